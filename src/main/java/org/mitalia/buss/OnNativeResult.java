/*
 * Builds a JSON object through chained calls and sends it to the game's JavaScript as a WX_SERVICE
 * event via UIUtils.RunJS with no delay.
 */
package org.mitalia.buss;

import org.json.JSONException;
import org.json.JSONObject;

// 拼装回传给游戏的微信结果
public class OnNativeResult {
    private JSONObject result = new JSONObject();

    public OnNativeResult JsonClear() {
        result = new JSONObject();
        return this;
    }

    public OnNativeResult AddResultParam(String key, Object value) {
        try {
            // A JSONException, for example from a NaN double, is printed, the key is skipped, and
            // the chain carries on.
            result.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public void send() {
        UIUtils.RunJS("WX_SERVICE", result.toString(), 0);
    }
}
