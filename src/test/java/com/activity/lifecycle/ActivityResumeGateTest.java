/*
 * Checks an ActivityResumeGate bound to two activities. Its listener must fire each time either of
 * them resumes and must not fire for an unrelated activity. isLoadedAndPaused must become true
 * only when the gate is marked loaded and its activity is paused.
 */
package com.activity.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityResumeGateTest {

    @Test
    public void toldWhenEitherOfItsActivitiesResumes() {
        ActivityController<Activity> primary = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> secondary = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).create().start();
        // The gate watches only these two activities; other is a third activity that shows the
        // gate ignores the rest.
        ActivityResumeGate gate = new ActivityResumeGate(primary.get(), secondary.get());
        final AtomicInteger ready = new AtomicInteger();
        gate.setListener(new ActivityResumeGate.ResumeCallback() {
            @Override
            public void onReady() {
                ready.incrementAndGet();
            }
        });

        primary.resume();
        assertEquals(1, ready.get());
        other.resume();
        assertEquals(1, ready.get());
        // another activity going away leaves the gate listening
        other.pause().stop().destroy();
        secondary.resume();
        assertEquals(2, ready.get());

        // Pausing alone leaves the check false. It turns true only after setLoaded(true), so both
        // conditions are needed.
        primary.pause();
        assertFalse(gate.isLoadedAndPaused());
        gate.setLoaded(true);
        assertTrue(gate.isLoadedAndPaused());
    }
}
