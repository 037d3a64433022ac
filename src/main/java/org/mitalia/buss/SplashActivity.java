/*
 * Runs the launch screen: it goes fullscreen, checks for an emulator (calling the application's
 * exit if one is found) and logs a rooted system, then gates entry on the listed permissions
 * before loading a mediated splash ad into mSplashContainer. The ad is reached only after
 * delayEntryPage has run, either directly once permissions are settled or from
 * onRequestPermissionsResult after a grant. If the ad SDK was not ready at that point,
 * InvokeFromTTSDK loads the ad later through the static splashActivity reference. Load or render
 * failures and closing the ad all go through goToMainActivity, which opens AppActivity and
 * finishes this screen.
 */
package org.mitalia.buss;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ads.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.mitalia.umeng.UmengUtils;

import uni.UNIEE9D54B.R;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private static final int REQUEST_PERM_STATE = 0;
    /**
     * Static handle set in onCreate so InvokeFromTTSDK can reach the live screen when the ad SDK
     * finishes starting after it.
     */
    public static SplashActivity splashActivity;
    private TTAdNative mTTAdNative;

    private FrameLayout mSplashContainer;
    
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    private String mCodeId =null;
    /**
     * Permissions checked on API 23 and later; only those not yet granted are requested.
     */
    String [] permissions = {
            Manifest.permission.READ_PHONE_STATE
            ,Manifest.permission.READ_EXTERNAL_STORAGE
            ,Manifest.permission.ACCESS_FINE_LOCATION
            ,Manifest.permission.ACCESS_COARSE_LOCATION
    };
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Becomes true once delayEntryPage runs; InvokeFromTTSDK loads the ad only after that, so an
     * SDK callback arriving while permissions are pending does not start it early.
     */
    private boolean mShowRequestPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        mCodeId = AppConst.getSplashADCode();

        // Runtime permissions exist only from API 23, so older versions go straight to
        // delayEntryPage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(this);
        }else{
            delayEntryPage();
        }
        checkSafe();
    }
    public void checkPermissions(Context mContext){
        mPermissionList.clear();
        for(int i=0; i < permissions.length;i++){
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) !=
                    PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(permissions[i]);
            }
        }
        // If CommonUtil.CheckGPSEnabled returns false, the method returns before both branches, so
        // neither delayEntryPage nor a permission request starts from here.
        if(!CommonUtil.CheckGPSEnabled(this, false)){
            return;
        }
        if (mPermissionList.isEmpty()){
            delayEntryPage();
        }else {
            // Request code 1024 is the one onRequestPermissionsResult checks before proceeding;
            // e.g. with only the two location permissions missing, a two-element array is
            // requested.
            requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1024);
        }
    }
    private void delayEntryPage() {
        mShowRequestPermission = true;
        
        // Records consent with Umeng; UmengUtils.preInit must have run first because it creates
        // the preferences helper this method reads.
        UmengUtils.Inst().submitPolicyGrantResult(this);
        BuglyUtil.location();
        try{
            // If the ad SDK is not ready yet, nothing loads here and InvokeFromTTSDK does it
            // later, because the flag above is already set.
            if(TTAdManagerHolder.isLoadSucc){
                loadAndShowSplashAd();
            }
        }catch (Exception e){
            Log.e(TAG, "delayEntryPage: ",e);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result of -1 is taken to mean every permission was granted; any other value is used as
        // the index of a denied permission.
        int index_status = CommonUtil.hasAllPermissionsGranted(grantResults);

        if(requestCode==1024 && index_status == -1){
            delayEntryPage();
        }else{
            Log.i(TAG, "onRequestPermissionsResult: "+permissions[index_status]+":"+requestCode);
            // Passes the arrays and the denied index to CommonUtil.RequestPermission; entry
            // proceeds only when a later result with code 1024 reports -1.
            CommonUtil.RequestPermission(this, permissions, index_status);
        }
    }


    private void checkSafe() {
        // A detected emulator triggers the application's exit, while a rooted system is only
        // logged and the screen carries on.
        if(EmulatorDetectUtil.isEmulatorFromAll(this)){
            Log.e(TAG, "isEmulator" );
            GameApplication.getInstance().exit();
        }
        if(CheckSimulator.isRootSystem()){
            Log.e(TAG, "isRoot" );
        }
    }
    public static void InvokeFromTTSDK(boolean load){
        if(load && splashActivity!=null && splashActivity.mShowRequestPermission){
            splashActivity.loadAndShowSplashAd();
        }
    }
    private void loadAndShowSplashAd() {
        Log.i(TAG, "loadAndShowSplashAd: "+TTAdManagerHolder.isLoadSucc );
        final String ks_app_id = "YOUR_KS_APP_ID";
        // Mediation request info naming the "ks" network, its app id and AppConst.getAppID(); the
        // empty braces create an anonymous subclass.
        MediationSplashRequestInfo mediationSplashRequestInfo = new MediationSplashRequestInfo("ks",ks_app_id,AppConst.getAppID(),null) {
        };
        // Asks for an image sized to the full screen in pixels, e.g. 1080 by 2340 on such a
        // display, with bid notification on.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .setMediationAdSlot(new MediationAdSlot
                        .Builder()
                        .setBidNotify(true)
                        .setMediationSplashRequestInfo(mediationSplashRequestInfo)
                        .build())
                .build();
        // Must run before loadSplashAd, because mCSJSplashAdListener is passed by value on the
        // next line and would otherwise be null on the first load.
        initListeners();

        // 3500 is passed as the load timeout in milliseconds.
        mTTAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }


    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash render success");
                // The field is read when this callback runs, after initListeners has assigned it,
                // so the close listener is attached.
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);
                View splashView = csjSplashAd.getSplashView();
                // Detaching first avoids the IllegalStateException Android throws when a view that
                // already has a parent is added.
                UIUtils.removeFromParent(splashView);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(splashView);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d(TAG, "splash load fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d(TAG, "splash render fail, errCode: " + csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                goToMainActivity();
            }
        };

        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.d(TAG, "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                Log.d(TAG, "splash close");
                // Every close leads to the game screen; closeType is not inspected.
                goToMainActivity();
            }
        };
    }
    private void goToMainActivity() {
        Intent goToMainActivity = new Intent(SplashActivity.this, AppActivity.class);
        // REORDER_TO_FRONT brings an existing AppActivity instance forward instead of stacking a
        // second one.
        goToMainActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(goToMainActivity);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        SplashActivity.this.finish();
    }
}
