/*
 * Starts crash reporting against the application instance, so GameApplication.onCreate must have
 * run first.
 */
package org.mitalia.buss;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtil {

    // 用户同意隐私政策后再初始化 Bugly
    public static void location() {
        CrashReport.initCrashReport(GameApplication.getInstance(), "YOUR_BUGLY_APP_ID", false);
    }
}
