/*
 * Receives WeChat SDK callbacks: each incoming intent is handed to IWXAPI.handleIntent, which
 * calls onReq or onResp, and the activity then finishes right away. onResp tells share, pay and
 * login results apart and reports them to the game. Shares and logins are sent as messages built
 * with onNativeResult, and payments go through AppActivity.payFinished. A successful login carries
 * an auth code, which a background AsyncWork exchanges for tokens and then user info over HTTP
 * before reporting. Messages opened from WeChat have their extra info copied to the clipboard, and
 * the app's launcher activity is then started.
 */
package uni.UNIEE9D54B.wxapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.mitalia.buss.AppConst;
import org.mitalia.buss.OnNativeResult;

/**
 * 微信登录，分享，支付等回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Shared builder for messages to the game; each message is chained from JsonClear through
     * AddResultParam calls to send.
     */
    private OnNativeResult onNativeResult = new OnNativeResult();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // handleIntent dispatches the intent's request or response to this activity's onReq or
        // onResp; finish follows because the activity sets no content of its own.
        api.handleIntent(getIntent(), this);
        finish();
        Log.i("weixin", "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the new delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
        Log.i("weixin", "onNewIntent");

    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("weixin", "onReq:" + req.getType());
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                WXMediaMessage wxMsg = ((ShowMessageFromWX.Req)req).message;
                // Assumes the message carries a WXAppExtendObject; e.g. extInfo abc becomes [abc]
                // on the clipboard.
                WXAppExtendObject obj = (WXAppExtendObject)wxMsg.mediaObject;
                String message = "["+obj.extInfo+"]";
                JSdoCopyToPasteBoard(message);
                // Finds the launcher activity of the package AppActivity reports, so the game
                // comes forward after the copy.
                Intent launchIntent = getAppOpenIntentByPackageName(WXEntryActivity.this,AppActivity.getPackageNameString());
                startActivity(launchIntent);
                break;
        }
    }

    public void startAsyncWorkWithWXLoginSuccess(final String code) {
        AsyncWork asyncWork = new AsyncWork(new Runnable() {
            // The auth code is copied into this field by setCode, which returns the Runnable so it
            // can be passed inline to AsyncWork.
            String code;

            public Runnable setCode(String authCode) {
                code = authCode;
                return this;
            }

            @Override
            public void run() {
                Log.i("weixin", "errCode==0" + " " + "YOUR_WX_APP_ID");
                StringBuffer loginUrl = new StringBuffer();
                // Exchanges the auth code for tokens; all parameters go in the query string, and
                // the posted form body is empty.
                loginUrl.append(AppConst.wxApiHost + "/sns/oauth2/access_token")
                        .append("?appid=").append("YOUR_WX_APP_ID")
                        .append("&secret=").append("YOUR_WX_APP_SECRET")
                        .append("&code=").append(code)
                        .append("&grant_type=authorization_code");
                HttpPost httpPost = new HttpPost(loginUrl.toString());
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
                    Log.i("weixin", httpResponse.getStatusLine().getStatusCode() + "");
                    String strResult = EntityUtils.toString(httpResponse.getEntity());
                    Log.i("weixin", strResult);
                    JSONObject jsonObject = new JSONObject(strResult);
                    // JSONObject.get throws if a key is missing, so an error reply without openid
                    // lands in the catch below.
                    String openId = (String) jsonObject.get("openid");

                    String accessToken = (String) jsonObject.get("access_token");
                    String refreshToken = (String) jsonObject.get("refresh_token");
                    Log.i("weixin", openId);

                    StringBuffer getUserInfoUrl = new StringBuffer();
                    // Fetches the profile using the new access token and openid.
                    getUserInfoUrl.append(AppConst.wxApiHost + "/sns/userinfo")
                            .append("?access_token=").append(accessToken)
                            .append("&openid=").append(openId);

                    Log.i("weixin", "http1");
                    HttpGet httpGet = new HttpGet(getUserInfoUrl.toString());
                    Log.i("weixin", "http");
                    HttpResponse userInfoResponse = new DefaultHttpClient().execute(httpGet);
                    Log.i("weixin", userInfoResponse.getStatusLine().getStatusCode() + "get");
                    // Only a 200 reply sends the login message; any other status sends nothing.
                    if (userInfoResponse.getStatusLine().getStatusCode() == 200) {
                        String userInfoResult = EntityUtils.toString(userInfoResponse.getEntity(), "UTF-8");
                        Log.i("weixin", userInfoResult);
                        JSONObject result = new JSONObject(userInfoResult);
                        // Sends the profile fields headimgurl, nickname, openid and sex under the
                        // names avatarUrl, nickName, openid and sex, together with the refresh
                        // token and app id.
                        onNativeResult.JsonClear().AddResultParam("type", "WX_USER_LOGIN")
                                .AddResultParam("refresh_token", refreshToken)
                                .AddResultParam("appid", "YOUR_WX_APP_ID")
                                .AddResultParam("avatarUrl", result.get("headimgurl"))
                                .AddResultParam("nickName", result.get("nickname"))
                                .AddResultParam("openid", result.get("openid"))
                                .AddResultParam("sex", result.get("sex")).send();
                    }
                    Log.i("weixin", "strResult");

                } catch (Exception ex) {
                    // Any failure, including network errors and missing JSON keys, reports
                    // WX_USER_LOGIN with the auth code itself as errCode.
                    onNativeResult.JsonClear().AddResultParam("type", "WX_USER_LOGIN")
                            .AddResultParam("errCode", code).send();
                    ex.printStackTrace();
                }
            }
        }.setCode(code));
        // Runs the exchange off the main thread, where Android forbids network calls.
        asyncWork.execute();
    }

    @Override
    public void onResp(BaseResp resp) {

        // Share responses are matched by class name and pay responses by type; every other
        // response is treated as a login.
        if ("com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp".equals(resp.getClass().getCanonicalName())) {
            String result = "back";
            // Codes other than the three listed keep "back"; only Success maps to errCode 0, and
            // every other result maps to 1.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "Success";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "refuse";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "Cancel";
                    break;
            }
            onNativeResult.JsonClear().AddResultParam("type", "WX_SHARE_SUCCESS");
            if (result.equals("Success")) {
                onNativeResult.AddResultParam("errCode", 0);
            } else {
                onNativeResult.AddResultParam("errCode", 1);
            }
            onNativeResult.send();
        }else if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            try{
                //errCode = 0（成功），-1（错误），-2（用户取消）
                int code = 2;
                String msg = "";
                if(resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    code = 0;
                }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                    code = 1;
                }else{
                    code = 2;
                    if(resp.errStr != null){
                        msg = URLEncoder.encode(resp.errStr, "utf-8");
                    }
                }
                JSONObject root = new JSONObject();
                root.put("result", code);
                root.put("platform", 1);
                root.put("msg", msg);
                AppActivity.payFinished(root.toString());
            }catch (Exception e){
                e.printStackTrace();
                // The toast is shown on AppActivity.ccActivity because this activity has already
                // finished.
                Toast.makeText(AppActivity.ccActivity, "Wechat finish callback failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The cast assumes every remaining response is a SendAuth.Resp; its auth code
                    // starts the token exchange.
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String authCode = authResp.code;
                    startAsyncWorkWithWXLoginSuccess(authCode);
                    break;
                default:
                    // Denied or cancelled logins report the WeChat error code directly.
                    onNativeResult.JsonClear().AddResultParam("type", "WX_USER_LOGIN")
                            .AddResultParam("errCode", resp.errCode).send();
                    break;
            }
        }

    }

    /**
     * Scans launcher activities for the first one whose package matches and returns an intent
     * targeting it, or null when no launcher entry matches the package.
     */
    public static Intent getAppOpenIntentByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent resultIntent = new Intent(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        List<ResolveInfo> list = pm.queryIntentActivities(resultIntent, PackageManager.GET_ACTIVITIES);
        String activity_name = "";
        for (int i = 0; i < list.size(); i++) {
            final ResolveInfo ri = list.get(i);
            if (ri.activityInfo.packageName.equals(packageName)) {
                activity_name = list.get(i).activityInfo.name;
                break;
            }
        }
        if (TextUtils.isEmpty(activity_name)) {
            return null;
        }
        ComponentName componentName = new ComponentName(packageName, activity_name);
        resultIntent.setComponent(componentName);
        return resultIntent;
    }

    /**
     * Minimal AsyncTask whose background step just runs the given Runnable and returns null; no
     * progress or result is delivered.
     */
    private class AsyncWork extends AsyncTask<Object, Object, Object> {
        Runnable task;

        public AsyncWork(Runnable r) {
            task = r;
        }

        @Override
        protected Object doInBackground(Object... params) {
            task.run();
            return null;
        }
    }
    //复制文本到剪贴板
    public void JSdoCopyToPasteBoard(String asText) {
        try {
            Log.d("JSdoCopyToPasteBoard", asText);
            // Replaces the primary clip with plain text labelled JSdoCopyToPasteBoard; failures
            // are only printed.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("JSdoCopyToPasteBoard", asText);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
