// Stand-in for the Cocos2d-x engine's JS bridge (org.cocos2dx.lib), an engine not rebuilt here:
// the game's JS is not here, so a script that reaches it is written to the log under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
