// Small working replacement for the emulator detector com.snail.antifake (not served here):
// it decides from android.os.Build's fields alone, without the native checks.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class EmulatorDetectUtil {
    private static final String[] EMULATOR_MARKS = {
            "generic", "goldfish", "ranchu", "emulator", "sdk_gphone", "google_sdk", "android sdk built for",
            "genymotion", "vbox", "nox", "ttvm", "mumu"
    };

    public static boolean isEmulatorFromAll(Context context) {
        String build = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.BRAND + "|"
                + Build.DEVICE + "|" + Build.PRODUCT + "|" + Build.HARDWARE).toLowerCase(Locale.ROOT);
        for (String mark : EMULATOR_MARKS) {
            if (build.contains(mark)) {
                return true;
            }
        }
        return false;
    }
}
