/*
 * Receives deep-link data from Umeng's link SDK. init asks for install parameters with the shared
 * umlinkAdapter listener, and it caches the context and channel in static fields. When a link
 * carries query parameters, onLink stores the channel, scene and invite code in the static uLink
 * object for other code to read. An install callback that carries a clipboard URI feeds it back
 * through handleUMLinkURI with the same listener.
 */
package org.mitalia.umeng;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.mitalia.buss.UIUtils;

public class UmLinkUtils {
    public static Context mContext;
    public static String channel;
    public static JSONObject uLink;
    public static HashMap<String,Object> hashMap = new HashMap<>();
    public static void init(Context context){
        mContext = context;
        boolean isInstalled = true;
        // The context is stored first because onInstall and HandleUMLinkURI pass mContext back to
        // the SDK.
        MobclickLink.getInstallParams(context, isInstalled, umlinkAdapter);

        channel = UIUtils.getChannel(context);
    }
    public static UMLinkListener umlinkAdapter = new UMLinkListener() {
        @Override
        public void onLink(String path, HashMap<String, String> query_params) {
            Log.e("UmLinkUtils", "onLink" );
            // 当unilink跳转行为发生时，您的应用会接收一个path值和一个query_params字典对象
            if(!path.isEmpty()){
                Log.e("UmLinkUtils", "path:"+path);
            }
            if (!query_params.isEmpty()) {
                Log.e("UmLinkUtils", "query_params:"+query_params.toString());

                try{
                    // A new object replaces uLink on each link; Android's JSONObject.put drops the
                    // key when the value is null, so a link without invite_code yields no
                    // invite_code key.
                    uLink = new JSONObject();

                    uLink.put("channel",channel);
                    uLink.put("scene",query_params.get("_scene_"));
                    uLink.put("invite_code",query_params.get("invite_code"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }


        }

        @Override
        public void onInstall(HashMap<String, String> install_params, Uri uri) {
            Log.e("UmLinkUtils", "onInstall" );
            // 首次安装可以获取渠道参数，剪切板链接参数等
            if (install_params.isEmpty() && uri.toString().isEmpty()) {
                Log.e( "UmLinkUtils","没有匹配到新装参数");
            } else {
                if (!install_params.isEmpty()) { // 渠道参数
                    Log.e("UmLinkUtils", "install_params:"+install_params.toString());
                } if (!uri.toString().isEmpty()) { // 剪切板链接参数
                    // 将跟踪到唤醒URI传递给友盟
                    MobclickLink.handleUMLinkURI(mContext, uri ,umlinkAdapter);
                }
            }
        }

        @Override
        public void onError(String error) {
            Log.e("UmLinkUtils", "网络异常" );
            // 错误回调
        }
    };

    /**
     * Requires init to have run, since it uses the cached mContext.
     */
    public static void HandleUMLinkURI(Uri uri){
        MobclickLink.handleUMLinkURI(mContext, uri ,umlinkAdapter);
    }
}
