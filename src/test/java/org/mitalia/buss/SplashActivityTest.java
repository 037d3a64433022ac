/*
 * Exercises the launcher's splash screen through the app's own launch intent. With permissions
 * already held it shows one splash ad, opens AppActivity afterwards and stores the policy grant.
 * An emulator fingerprint kills the process. Each permission answer is checked for what follows
 * it. Splash loads are counted from log lines, and started activities are read from Robolectric's
 * record, skipping system screens that carry no component.
 */
package org.mitalia.buss;

import static org.cocos2dx.javascript.GameEvents.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import uni.UNIEE9D54B.R;

/** The start: the launcher's splash ad, the policy grant, the emulator check and the permission answers. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The two permissions the answers below refer to; the result arrays follow this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        // a new process, whose ad SDK has started by the time the splash opens
        SplashActivity.splashActivity = null;
        idle(0);
        // The launcher's intent, so the splash starts just as a tap on the home screen would start
        // it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The next started activity of this app, passing over system screens such as the permission dialog. */
    private Intent nextAppActivity() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private int splashLoads() {
        int loads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SplashActivity")) {
            // Each load logs a line with this prefix, so the count equals the number of splash ad
            // requests.
            if (item.msg.startsWith("loadAndShowSplashAd")) {
                loads++;
            }
        }
        return loads;
    }

    @Test
    public void launchShowsTheSplashAdThenOpensTheGame() {
        // Granting all four permissions up front means no permission dialog, so the splash goes
        // straight to loading its ad.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = launch();
        idle(100);
        assertEquals(1, splashLoads());
        FrameLayout container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        // The game must not open while the ad is still showing.
        assertNull(nextAppActivity());

        // Once the ad's time has passed, the splash hands over to the game and finishes.
        idle(3000);
        assertEquals(AppActivity.class.getName(), nextAppActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The stored flag shows the policy grant was remembered under the same key that
        // UmengUtilsTest checks.
        assertEquals("1", app.getSharedPreferences("Umeng", Context.MODE_PRIVATE).getString("uminit", null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void emulatorEndsTheApp() {
        ShadowBuild.setFingerprint("google/sdk_gphone64_arm64/emu64a:15/AE3A.240806.005/12228598:user/release-keys");
        launch();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void permissionAnswers() {
        SplashActivity splash = launch();
        idle(100);
        // no splash before the answer
        assertEquals(0, splashLoads());
        // all granted: the splash goes on
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, splashLoads());

        // the second refused while the system still lets the app ask: asked again for that one
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Only the refused permission is asked for again, so it alone appears in the new request.
        assertEquals(PERMISSIONS[1], shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // refused for good: the app's page in the system settings, and no splash
        int loads = splashLoads();
        // This time the first permission is refused, and its rationale flag was never set, so the
        // app may not ask for it again.
        splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Intent settings = shadowOf(app).getNextStartedActivity();
        // Other started intents, such as a repeated permission dialog, are skipped until the
        // settings screen appears.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(app).getNextStartedActivity();
        }
        // The settings screen opens on this app through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals(loads, splashLoads());
    }
}
