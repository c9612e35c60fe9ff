package com.norsalia.dispatch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 内容的加载中、空、出错状态；出错时可点击重新加载 */
public class DefineErrorLayout extends LinearLayout {
    private final TextView textView;
    private final Button button;
    private View content;

    public DefineErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        textView = new TextView(context);
        button = new Button(context);
        button.setText("重新加载");
        addView(textView);
        addView(button);
    }

    public void bindView(View content) {
        this.content = content;
    }

    public void setOnButtonClick(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void showSuccess() {
        show(null, false);
    }

    public void showError() {
        show("网络异常，请检查网络后重试", true);
    }

    public void showEmpty() {
        show("暂无数据", false);
    }

    public void showLoading() {
        show("加载中…", false);
    }

    private void show(String text, boolean retry) {
        content.setVisibility(text == null ? VISIBLE : GONE);
        setVisibility(text == null ? GONE : VISIBLE);
        textView.setText(text);
        button.setVisibility(retry ? VISIBLE : GONE);
    }
}
