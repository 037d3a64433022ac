/*
 * Holds the process-wide Application instance and runs startup setup in onCreate, while exit kills
 * the process outright.
 */
package org.mitalia.buss;

import android.app.Application;
import android.os.Process;

import com.ads.config.TTAdManagerHolder;

import org.mitalia.umeng.UmengUtils;

public class GameApplication extends Application {
    private static GameApplication instance;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the analytics and ad setup below, so getInstance returns null only
        // before onCreate has run.
        instance = this;
        UmengUtils.Inst().preInit(this);
        TTAdManagerHolder.init(this);
    }

    public void exit() {
        Process.killProcess(Process.myPid());
    }
}
