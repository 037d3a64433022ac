/*
 * Builds WeChat share requests for a web page or an image and sends them to a chat session through
 * the WeChat open SDK. shareImg loads a picture from a URL with Glide and passes a copy to
 * shareImage. shareImage shrinks the picture to fit within 300 by 300 and encodes that thumbnail
 * to bytes with bmpToByteArray. Each share method creates its own IWXAPI from the given appId. If
 * WeChat is not installed, the method only logs and returns without sending anything.
 */
package uni.UNIEE9D54B.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxShareUtils {

    private static String Tag = "WxShareUtils";


    /**
     * 分享网页到微信好友
     *
     * @param context     上下文
     * @param appId       appID
     * @param webUrl      分享的网址
     * @param messageType 分享的标题
     * @param content     分享的内容
     * @param bitmap      分享的缩略图
     */

    public static void shareWeb(final Context context, String appId, final String webUrl, final String messageType, final String content, final Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        if (!api.isWXAppInstalled()) {
            Log.e(Tag, "您还没有安装微信");
            return;
        }

        final WXWebpageObject webpage = new WXWebpageObject();
        //分享的网址
        webpage.webpageUrl = webUrl;

        // The thumbnail is attached as the caller's Bitmap, with no scaling or byte limit, unlike
        // shareImage.
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //分享的标题
        msg.title = messageType;
        //分享的内容
        msg.description = content;
        //分享的缩略图
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every web share uses this same fixed transaction string, while shareImage uses the
        // current time in milliseconds.
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享图片
     *
     * @param context     上下文
     * @param appId       appID
     * @param messageType 分享的标题
     * @param content     分享的内容
     * @param bmp         图片
     */

    public static void shareImage(final Context context, String appId, String webUrl, final String messageType, final String content, final Bitmap bmp) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
        if (!iwxapi.isWXAppInstalled()) {
            Log.e(Tag, "您还没有安装微信");
            return;
        }

        WXImageObject wxImageObject = new WXImageObject(bmp);

        // The thumbnail keeps the source's aspect ratio. For example, a 1200 by 600 image becomes
        // 300 by 150.
        Bitmap lastBmp = thumbBmp(bmp, 300, 300);

        // createScaledBitmap can return the input itself when the size already matches. The source
        // is therefore recycled only when a separate thumbnail was made.
        if (lastBmp != bmp) {
            bmp.recycle();
        }

        WXMediaMessage msg = new WXMediaMessage(wxImageObject);
        //分享的标题
        if (messageType != null) {
            msg.title = messageType;
        }
        //分享的内容
        if (content != null) {
            msg.description = content;
        }
        //分享的缩略图
        if (lastBmp != null) {
            // The quality limit of 30 keeps the encoded thumbnail near 30 KB when JPEG re-encoding
            // can reach it.
            msg.thumbData = bmpToByteArray(lastBmp, 30);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//发送到会话0，朋友1，收藏2
        iwxapi.sendReq(req);
    }

    /**
     * 在主线程异步加载图片，加载成功后分享给微信好友
     *
     * @param context 上下文
     * @param appId   微信appID
     * @param imgUrl  图片地址
     */
    public static void shareImg(final Context context, final String appId, final String imgUrl) {
        // The handler is bound to the main looper, so the Glide request starts on the main thread
        // even when shareImg is called from another thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //使用glide插件通过url获取图片
                    Glide.with(context).load(imgUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Log.i(Tag, "加载图片成功............................");

                            // A copy is passed because shareImage may recycle the bitmap it
                            // receives, while the loaded resource stays with Glide. The title and
                            // description are fixed here.
                            shareImage(context, appId, null, "开来体验吧！", "邀请好友加入红包多多", resource.copy(resource.getConfig(), false));
                        }
                    });
                }
            }
        };
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }


    /**
     * Scales the bitmap to fit inside assignWidth by assignHeight. The side with the smaller ratio
     * fills its limit and the other side shrinks in proportion. For example, 600 by 300 into 300
     * by 300 gives ratios 0.5 and 1.0, so the result is 300 by 150.
     */
    public static Bitmap thumbBmp(Bitmap bmp, int assignWidth, int assignHeight) {
        // 按比例缩放到指定宽高范围内
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        double widthRatio = assignWidth / (double) w;
        double heightRatio = assignHeight / (double) h;
        int scaledWidth = assignWidth;
        int scaledHeight = assignHeight;
        if (widthRatio > heightRatio) {
            scaledWidth = (int) (heightRatio * w);
        } else {
            scaledHeight = (int) (widthRatio * h);
        }

        return Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
    }

    /**
     * Encodes as PNG first. If that is too large, it re-encodes as JPEG at quality 100, 90 and so
     * on down to 20. It returns the last attempt even if that is still over the limit.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int allow_max_kb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        // The size test divides by 1024 with integer division. With a limit of 30, 31743 bytes
        // passes and 31744 bytes does not.
        while (output.toByteArray().length / 1024 > allow_max_kb && options != 10) {
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        return output.toByteArray();
    }

}
