package com.norsalia.dispatch.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/** 隐私协议弹窗，文字中的链接可点击，不能通过返回键或点击外部关闭 */
public class XieYiDialog extends AlertDialog {
    private DialogBtnClickListener listener;

    public XieYiDialog(Context context, int theme) {
        super(context, theme);
        setTitle("用户协议和隐私政策");
        setCancelable(false);
        setBtnText("同意", "不同意");
    }

    public void setShowText(CharSequence text) {
        setMessage(text);
    }

    public void setBtnText(String sure, String cancel) {
        setButton(BUTTON_POSITIVE, sure, (dialog, which) -> listener.sureBtn());
        setButton(BUTTON_NEGATIVE, cancel, (dialog, which) -> listener.cancelBtn());
    }

    public void setDialogBtnClick(DialogBtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface DialogBtnClickListener {
        void cancelBtn();

        void sureBtn();
    }
}
