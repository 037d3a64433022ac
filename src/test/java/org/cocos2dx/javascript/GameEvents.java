/*
 * Test helpers that advance the main looper in virtual time and recover the JSON payloads sent to
 * the game. They find these by scanning the log lines the engine bridge writes for each script
 * call. received filters the lines by event name, and last picks the newest.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/** Test helper: what reached the game's JS, read from the engine stand-in's log. */
public final class GameEvents {

    private GameEvents() {
    }

    public static void idle(long ms) {
        // Runs every main-looper task due within the given virtual time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The payloads of every cc.game.emit(event, ...) so far, in order. */
    public static List<JSONObject> received(String event) throws JSONException {
        String prefix = "cc.game.emit(\"" + event + "\", ";
        List<JSONObject> payloads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            if (item.msg.startsWith(prefix)) {
                // Strips the prefix and the closing parenthesis. For example,
                // cc.game.emit("AD_SERVICE", {"type":"videoload"}) yields {"type":"videoload"}.
                payloads.add(new JSONObject(item.msg.substring(prefix.length(), item.msg.length() - 1)));
            }
        }
        return payloads;
    }

    public static JSONObject last(String event) throws JSONException {
        List<JSONObject> payloads = received(event);
        // Returns null when the event was never sent, so a caller fails when it dereferences the
        // result.
        return payloads.isEmpty() ? null : payloads.get(payloads.size() - 1);
    }
}
