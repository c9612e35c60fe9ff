package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK, which cannot be had here: it only logs what the app hands it.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.i(TAG, "setTags " + tags);
    }
}
