/*
 * View, screen and manifest helpers plus the bridge that posts events to the game's JavaScript.
 * RunJS can be called from any thread: it posts to the main looper, waits the delay, then hands
 * off to the game's GL thread through AppActivity.ccActivity, where it builds a cc.game.emit call
 * from the event name and raw JSON text.
 */
package org.mitalia.buss;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UIUtils {
    private static final String TAG = UIUtils.class.getSimpleName();

    public static void removeFromParent(View view) {
        // The instanceof check is also false for a null parent, so a detached view is left as is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus
        // 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 渠道名，取自 AndroidManifest 的 UMENG_CHANNEL
    public static String getChannel(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getChannel: ", e);
            return "";
        }
    }

    // 延迟 delayMs 后在游戏的 GL 线程派发事件给 JS
    public static void RunJS(final String event, final String json, int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppActivity.ccActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // json is inserted unquoted as the second argument, so it has to be valid
                        // JavaScript text such as a JSON object string.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit(\"" + event + "\", " + json + ")");
                    }
                });
            }
        }, delayMs);
    }
}
