/*
 * Walks through the app's startup as a device would. It builds the launch activity, then advances
 * the main looper one second at a time for up to ten seconds, following each activity the app
 * starts next, for at most five in a row. An intent with no component is a system screen; a
 * permission request is answered by granting everything asked. Progress is printed to standard
 * output and nothing is asserted.
 */
package org.mitalia.buss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start, as Android does it: Robolectric is the host. Not in the default test run (see README):
 * mvn test -Dtest=AppStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + " created");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        // build each activity the app starts, letting the main looper run its splash and loads
        for (int i = 0; intent != null && i < 5; i++) {
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Starting " + activityClass.getName());
            front = Robolectric.buildActivity(activityClass, intent).setup().get();
            // Cleared so that the inner loop waits for the next activity started from this one.
            intent = null;
            // Up to ten one-second steps; after each step it checks whether the app started
            // another activity.
            for (int second = 0; intent == null && second < 10; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("System screen: " + intent.getAction());
                    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                        // the permission dialog, answered as a user who allows them all
                        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
                        shadowOf(app).grantPermissions(request.requestedPermissions);
                        front.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                                new int[request.requestedPermissions.length]);
                        System.out.println("Allowed: " + String.join(", ", request.requestedPermissions));
                    }
                    // System screens are not built, and the wait continues for the app's own next
                    // activity.
                    intent = null;
                }
            }
        }
        // Reports the last activity built, the one the walk ended on.
        System.out.println("In front: " + front.getClass().getName());
    }
}
