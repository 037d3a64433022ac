/*
 * Wraps Umeng SDK startup behind a lazily created singleton and a "uminit" preference that records
 * consent. preInit must run first: it creates the preferences helper, pre-initializes, and does
 * the full init at once only if consent was already stored as "1". submitPolicyGrantResult stores
 * the flag, reports the grant and initializes, but only on the first call.
 */
package org.mitalia.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UmengUtils {
    SharedPreferencesHelper sharedPreferencesHelper;
    public static UmengUtils _I;
    public static UmengUtils Inst() {
        if(_I!=null)
            return _I;

        _I = new UmengUtils();
        return _I;
    }

    public void preInit(Context context){
        sharedPreferencesHelper = new SharedPreferencesHelper(context, "Umeng");
        //初始化日志开关  默认会在Logcat中输出error级别的日志，true会输出详细日志
        UMConfigure.setLogEnabled(false);
        //预初始化函数
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Umeng");
        if(sharedPreferencesHelper.getSharedPreference("uminit","").equals("1"))
            init(context);
    }

    public void init(Context context){
        //初始化组件化基础库
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
    public void submitPolicyGrantResult(Context context){
        if(!sharedPreferencesHelper.getSharedPreference("uminit","").equals("1")){
            sharedPreferencesHelper.put("uminit","1");
            UMConfigure.submitPolicyGrantResult(context, true);
            init(context);
        }
    }
}
