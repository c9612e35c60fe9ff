package com.norsalia.dispatch.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norsalia.dispatch.net.OkHttpUtils;

import java.util.UUID;

public class Tools {

    /** 设备号：系统设备号，取不到时用 ANDROID_ID，再取不到时随机生成 */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }

    /** 版本名 */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 加载头像，圆形由 RoundedImageView 绘制 */
    public static void loadRoundImg(Context context, String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context.getApplicationContext()).load(OkHttpUtils.resolve(url).toString()).into(imageView);
        }
    }
}
