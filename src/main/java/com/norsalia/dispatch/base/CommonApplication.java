/*
 * Keeps the application instance for static access and starts JPush at launch only when the
 * "isfirst_login" preference is already false. Otherwise init is left for a caller to run later,
 * after the privacy agreement is accepted.
 */
package com.norsalia.dispatch.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.dispatch.tools.SPreUtils;

public class CommonApplication extends Application {
    private static CommonApplication instance;

    public static CommonApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init so code reached during startup can already use getInstance.
        instance = this;
        //已同意隐私协议时直接初始化
        if (!(boolean) SPreUtils.getParam(this, "isfirst_login", true)) {
            init();
        }
    }

    /** 同意隐私协议后初始化第三方SDK */
    public void init() {
        JPushInterface.init(this);
    }
}
