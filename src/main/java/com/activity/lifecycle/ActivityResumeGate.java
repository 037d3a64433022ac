/*
 * Watches the app-wide activity lifecycle for one or two chosen activities and passes their resume
 * events to a single callback. The constructor holds both activities weakly and registers a
 * lifecycle callback through the primary activity's Application. A resume of either activity fires
 * ResumeCallback.onReady, and a pause of either sets the paused flag. A destroy of either drops
 * the listener and unregisters the callback. The loaded and enabled flags are plain state that
 * callers set, and isLoadedAndPaused combines loaded with the lifecycle-driven paused flag.
 */
package com.activity.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 目的是获取 Activity Resume 状态，并且由两个 Activity产生
 * */
public class ActivityResumeGate {

    /**
     * Weak references keep this gate from holding the activities alive. Once an activity is
     * collected, get() returns null and no longer matches any lifecycle event.
     */
    private WeakReference<Activity> primaryActivity;
    /**
     * Stays null when no secondary activity is passed, which is why every match check tests it for
     * null first.
     */
    private WeakReference<Activity> secondaryActivity;
    private boolean loaded = false;
    private boolean paused = false;
    private boolean enabled = false;
    private ResumeCallback listener;

    public interface ResumeCallback {
        void onReady();
    }

    public ActivityResumeGate(Activity primary, Activity secondary) {
        this.primaryActivity = new WeakReference<>(primary);
        if(secondary != null) {
            this.secondaryActivity = new WeakReference<>(secondary);
        }
        registerLifecycleCallbacks();
    }

    private void registerLifecycleCallbacks() {
        Activity activity = primaryActivity.get();
        if (activity != null) {
            // The callback is registered on the Application, so it sees every activity; the
            // identity checks below keep only the two tracked ones. If the primary activity is
            // already gone, nothing is registered and the callback never fires.
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // no-op
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // no-op
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if ((primaryActivity != null && primaryActivity.get() == activity) || (secondaryActivity != null && secondaryActivity.get() == activity)) {
                        // Fires on every resume of either tracked activity, whatever loaded,
                        // paused or enabled hold.
                        if (listener != null)
                            listener.onReady();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if ((primaryActivity != null && primaryActivity.get() == activity) || (secondaryActivity != null && secondaryActivity.get() == activity)) {
                        paused = true;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // no-op
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    // no-op
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying either tracked activity, not only both, ends tracking for both at
                    // once.
                    if ((primaryActivity != null && primaryActivity.get() == activity) || (secondaryActivity != null && secondaryActivity.get() == activity)) {
                        listener = null;
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }

    public void setListener(ResumeCallback listener) {
        this.listener = listener;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoadedAndPaused() {
        return loaded && paused;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
