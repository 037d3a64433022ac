/*
 * Plays WeChat's side against WXEntryActivity and WxShareUtils. WeChat is faked by installing a
 * package with the signature the SDK expects, and each call that would open it is found among the
 * started intents. Login answers come from a local HTTP server whose address replaces
 * AppConst.wxApiHost. Share and pay results go straight to onResp, and each outcome is read as the
 * last WX_SERVICE or PAY_SERVICE event. Every test first builds an AppActivity because wxLogin and
 * wxShareImg use its static instance.
 */
package uni.UNIEE9D54B.wxapi;

import static org.cocos2dx.javascript.GameEvents.idle;
import static org.cocos2dx.javascript.GameEvents.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitalia.buss.AppConst;
import org.mitalia.buss.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** WeChat's jobs: login, share, pay result and opening from a message, with WeChat's answers given to WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WXEntryActivity entry;
    /**
     * Saved so tearDown can restore the JVM-wide proxy setting.
     */
    private ProxySelector defaultProxySelector;

    @Before
    public void setUp() {
        // Sets AppActivity.ccActivity, which the bridge methods below depend on.
        Robolectric.buildActivity(AppActivity.class).setup();
        entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // the SDK's own HTTPS config fetch must not leave the machine
        defaultProxySelector = ProxySelector.getDefault();
        // Sends every connection through a proxy on local port 9, so such requests fail without a
        // reply.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(defaultProxySelector);
        // wxApiHost is static; restoring it keeps the fake server's address out of later tests.
        AppConst.wxApiHost = "https://api.weixin.qq.com";
    }

    /** Stands in for the WeChat app: a package com.tencent.mm with WeChat's signature. */
    private void installWeChat() throws Exception {
        // The SDK compares an installed package against this constant, so it is read by reflection
        // to make the fake package pass the check.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) field.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * Returns the next started intent aimed at the WeChat package and drops any others on the way;
     * null means WeChat was not started since the last read.
     */
    private Intent startedWeChat() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !"com.tencent.mm".equals(intent.getComponent().getPackageName()));
        return intent;
    }

    /** Runs WXEntryActivity's AsyncTask work on a real thread, then lets the main looper deliver its result. */
    private void respondOnWorker(BaseResp resp) throws Exception {
        // A fresh single-thread executor for each answer, shut down below so that awaitTermination
        // returns once the task ends.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // AsyncTask work goes to this real thread instead of Robolectric's paused scheduler, so
        // the blocking HTTP calls can complete.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        try {
            entry.onResp(resp);
            worker.shutdown();
            // Waiting for the worker before idling means the result's main-thread delivery is
            // already queued when the looper runs.
            worker.awaitTermination(10, TimeUnit.SECONDS);
        } finally {
            // Cleared in finally so the override never outlasts this call, even if onResp throws.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        idle(0);
    }

    /**
     * Builds a login answer as WeChat sends it: an error code and, on success, the one-time code.
     */
    private SendAuth.Resp authResp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void loginSendsTheUserToTheGame() throws Exception {
        installWeChat();
        AppActivity.wxLogin();
        // In the SDK's command types, 1 is the login request and 2, used below, is a shared
        // message.
        assertEquals(1, startedWeChat().getIntExtra("_wxapi_command_type", 0));

        // WeChat's sign-in API: a token for the code "good", the user for that token
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String body = "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
                // Matching "code=good&" with the trailing ampersand keeps a longer code such as
                // goodbye from matching. Any other request gets the invalid-code error body.
                if (exchange.getRequestURI().getPath().equals("/sns/oauth2/access_token") && query.contains("code=good&")) {
                    body = "{\"access_token\":\"T1\",\"openid\":\"O1\",\"refresh_token\":\"R1\"}";
                } else if (exchange.getRequestURI().getPath().equals("/sns/userinfo") && query.contains("access_token=T1&openid=O1")) {
                    body = "{\"openid\":\"O1\",\"nickname\":\"Nick\",\"headimgurl\":\"https://img.example/a.png\",\"sex\":1}";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        api.start();
        // Points the app's API calls at this server for the rest of the test.
        AppConst.wxApiHost = "http://127.0.0.1:" + api.getAddress().getPort();
        try {
            // The user event combines both replies: refresh_token comes from the token reply and
            // the rest from the user-info reply.
            respondOnWorker(authResp(BaseResp.ErrCode.ERR_OK, "good"));
            JSONObject user = last("WX_SERVICE");
            assertEquals("WX_USER_LOGIN", user.getString("type"));
            assertEquals("Nick", user.getString("nickName"));
            assertEquals("https://img.example/a.png", user.getString("avatarUrl"));
            assertEquals("O1", user.getString("openid"));
            assertEquals(1, user.getInt("sex"));
            assertEquals("R1", user.getString("refresh_token"));

            respondOnWorker(authResp(BaseResp.ErrCode.ERR_OK, "bad"));
            // When the token call fails, the game receives the rejected code itself in errCode.
            assertEquals("bad", last("WX_SERVICE").getString("errCode"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the port open.
            api.stop(0);
        }

        // A cancelled login is handled without the worker thread, and the event carries the SDK's
        // cancel code unchanged.
        entry.onResp(authResp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        idle(0);
        JSONObject cancel = last("WX_SERVICE");
        assertEquals("WX_USER_LOGIN", cancel.getString("type"));
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, cancel.getInt("errCode"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareStartsWeChatAndItsResultReachesTheGame() throws Exception {
        Bitmap thumb = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        WxShareUtils.shareWeb(app, "YOUR_WX_APP_ID", "https://game.example", "title", "content", thumb);
        // Without the WeChat package installed, no share intent is started.
        assertNull(startedWeChat());

        installWeChat();
        WxShareUtils.shareWeb(app, "YOUR_WX_APP_ID", "https://game.example", "title", "content", thumb);
        assertEquals(2, startedWeChat().getIntExtra("_wxapi_command_type", 0));

        File png = File.createTempFile("share", ".png");
        png.deleteOnExit();
        // A real PNG file on disk, larger than the 300 by 300 thumbnail bounds.
        ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        AppActivity.wxShareImg(png.getAbsolutePath());
        Intent shared = null;
        // The image loads asynchronously, so the loop alternates looper runs with 20 ms real
        // sleeps, 250 times or about five seconds at most, until WeChat is started.
        for (int i = 0; shared == null && i < 250; i++) {
            idle(0);
            Thread.sleep(20);
            shared = startedWeChat();
        }
        assertEquals(2, shared.getIntExtra("_wxapi_command_type", 0));
        // the picture stays whole in the image loader, for its next user
        final Bitmap[] cached = new Bitmap[1];
        // The assertion expects the callback to have run before into returns.
        Glide.with(app).load(png.getAbsolutePath()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                cached[0] = resource;
            }
        });
        assertFalse(cached[0].isRecycled());
        // a picture already of thumbnail size
        WxShareUtils.shareImage(app, "YOUR_WX_APP_ID", null, "title", "content", Bitmap.createBitmap(new int[300 * 300], 300, 300, Bitmap.Config.ARGB_8888));
        assertEquals(2, startedWeChat().getIntExtra("_wxapi_command_type", 0));

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // A share result is reported as WX_SHARE_SUCCESS with errCode 0 on success and 1 on
        // cancel, rather than the SDK's own cancel code.
        entry.onResp(resp);
        idle(0);
        assertEquals(0, last("WX_SERVICE").getInt("errCode"));
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        idle(0);
        assertEquals("WX_SHARE_SUCCESS", last("WX_SERVICE").getString("type"));
        assertEquals(1, last("WX_SERVICE").getInt("errCode"));
    }

    @Test
    public void thumbnailKeepsItsAspectWithinBounds() {
        // thumbBmp scales by the smaller ratio. Fitting 600 by 200 into 300 by 300 gives a factor
        // of 0.5, so 300 by 100; 100 by 400 gives 0.75, so 75 by 300.
        Bitmap wide = WxShareUtils.thumbBmp(Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888), 300, 300);
        assertEquals(300, wide.getWidth());
        assertEquals(100, wide.getHeight());
        Bitmap tall = WxShareUtils.thumbBmp(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 300, 300);
        assertEquals(75, tall.getWidth());
        assertEquals(300, tall.getHeight());
    }

    /**
     * Passes one pay result to the entry activity and returns the PAY_SERVICE event it produced.
     */
    private JSONObject payResult(int errCode, String errStr) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        entry.onResp(resp);
        idle(0);
        return last("PAY_SERVICE");
    }

    @Test
    public void payResultReachesTheGame() throws Exception {
        JSONObject ok = payResult(BaseResp.ErrCode.ERR_OK, null);
        // Success gives result 0 with platform 1; cancel maps to 1 and any other error to 2.
        assertEquals(0, ok.getInt("result"));
        assertEquals(1, ok.getInt("platform"));
        assertEquals(1, payResult(BaseResp.ErrCode.ERR_USER_CANCEL, null).getInt("result"));
        JSONObject failed = payResult(BaseResp.ErrCode.ERR_COMM, "支付 失败&");
        assertEquals(2, failed.getInt("result"));
        // The error text is form-encoded in UTF-8, so the space becomes + and & becomes %26.
        assertEquals("%E6%94%AF%E4%BB%98+%E5%A4%B1%E8%B4%A5%26", failed.getString("msg"));
    }

    @Test
    public void openedFromAWeChatMessage() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "x";
        req.message = new WXMediaMessage(ext);
        // Opening from a message copies extInfo, wrapped in brackets, to the clipboard and then
        // starts the launcher's splash.
        entry.onReq(req);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[x]", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
    }
}
