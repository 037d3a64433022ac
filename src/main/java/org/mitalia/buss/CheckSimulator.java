/*
 * Reports whether an su binary exists under any of a fixed list of directories.
 */
package org.mitalia.buss;

import java.io.File;

public class CheckSimulator {
    private static final String[] SU_PATHS = {
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/xbin/",
            "/data/local/bin/", "/data/local/"
    };

    public static boolean isRootSystem() {
        // Each path ends in a slash, so appending "su" gives e.g. /system/xbin/su, and the first
        // hit returns true.
        for (String path : SU_PATHS) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
