package com.norsalia.dispatch.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/** 提示弹窗，不能通过返回键或点击外部关闭 */
public class NoticeDialog extends AlertDialog {
    private final int gravity;

    public NoticeDialog(Context context, String text, boolean showCancel, boolean showSure, int gravity,
                        DialogBtnClickListener listener) {
        super(context);
        this.gravity = gravity;
        setMessage(text);
        setCancelable(false);
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> listener.cancelBtn());
        }
        if (showSure) {
            setButton(BUTTON_POSITIVE, "确定", (dialog, which) -> listener.sureBtn());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(android.R.id.message)).setGravity(gravity);
    }

    public interface DialogBtnClickListener {
        void cancelBtn();

        void sureBtn();
    }
}
