// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), an engine not rebuilt here:
// a plain Activity with no GL view, so the game's AppActivity can run.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /** There is no GL thread here: runs on the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
