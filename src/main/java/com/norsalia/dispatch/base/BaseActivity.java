/*
 * Base for every page. onCreate reads intent extras through initParms, lets onBeforeSetContent
 * close the page early, then sets the layout, binds ButterKnife views, calls initView on the
 * content root and finally doBusiness. Clicks from any view that uses the activity as its listener
 * go to widgetClick. It also provides toasts, one lazily created loading dialog that can be driven
 * from background threads, and page navigation helpers. Its permission flow keeps one listener at
 * a time and answers it directly or from onRequestPermissionsResult.
 */
package com.norsalia.dispatch.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.interfaces.PermissionListener;
import com.norsalia.dispatch.ui.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：依次调用 initParms、onBeforeSetContent、setContentView、ButterKnife.bind、initView、doBusiness
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    protected Context mContext;
    private Dialog loadingDialog;
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initParms so every later hook can already use mContext.
        mContext = this;
        // getExtras returns null when the intent has no extras, so initParms implementations must
        // accept null.
        initParms(getIntent().getExtras());
        if (onBeforeSetContent()) {
            finish();
            return;
        }
        // Skipped when onBeforeSetContent returned true, so a page closed early never inflates its
        // layout or runs initView and doBusiness.
        setContentView(getLayout());
        // Must follow setContentView, because ButterKnife looks the views up in the content just
        // inflated.
        ButterKnife.bind(this);
        // android.R.id.content is the frame that holds the page layout, not the layout's own root
        // view.
        initView(findViewById(android.R.id.content));
        doBusiness(this);
    }

    /** 返回true时关闭页面，不再加载内容 */
    protected abstract boolean onBeforeSetContent();

    public abstract int getLayout();

    public abstract void initParms(Bundle parms);

    public abstract void initView(View view);

    public abstract void widgetClick(View v);

    public abstract void doBusiness(Context mContext);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    /** 可在网络线程中调用 */
    public void showLoading() {
        // Posting to the UI thread lets network callbacks call this directly, since a dialog may
        // only be touched on the main thread.
        runOnUiThread(() -> {
            if (loadingDialog == null) {
                // Created once and then reused, so repeated showLoading calls show the same dialog
                // instead of stacking new ones.
                loadingDialog = new Dialog(this, R.style.CommonDialogStyle);
                loadingDialog.setContentView(new ProgressBar(this));
                loadingDialog.setCancelable(false);
            }
            // Skipping show while the activity is finishing avoids attaching a dialog window to a
            // page on its way out.
            if (!isFinishing()) {
                loadingDialog.show();
            }
        });
    }

    /** 可在网络线程中调用 */
    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @param showCancel 是否显示取消按钮
     * @param showSure   是否显示确定按钮
     * @param gravity    文字对齐方式
     */
    public void showNoticeDialog(String text, boolean showCancel, boolean showSure, int gravity,
                                 NoticeDialog.DialogBtnClickListener listener) {
        new NoticeDialog(this, text, showCancel, showSure, gravity, listener).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityFinishThis(Class<?> cls) {
        startActivity(cls);
        finish();
    }

    /** 全部已授权时立即回调 onGranted，否则向系统申请并在 onRequestPermissionsResult 中回调 */
    public void requestPermissions(PermissionListener listener, String... permissions) {
        // Stored for the asynchronous result path; a second call before the first result arrives
        // replaces the earlier listener.
        permissionListener = listener;
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            // Only the permissions not yet granted are requested. Request code 1 is not checked
            // when the result comes back.
            requestPermissions(denied.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first refused permission triggers onDenied and stops; for example, results {GRANTED,
        // DENIED} call onDenied only.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionListener.onDenied();
                return;
            }
        }
        permissionListener.onGranted();
    }
}
