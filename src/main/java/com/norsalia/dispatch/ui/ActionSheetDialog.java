package com.norsalia.dispatch.ui;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** 底部选项列表，带取消；点击选项后执行并关闭 */
public class ActionSheetDialog {
    private final AlertDialog.Builder builder;
    private final List<String> names = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        builder = new AlertDialog.Builder(context).setNegativeButton("取消", null);
    }

    public ActionSheetDialog addSheetItem(String name, OnSheetItemClickListener listener) {
        names.add(name);
        listeners.add(listener);
        return this;
    }

    public void show() {
        builder.setItems(names.toArray(new String[0]), (dialog, which) -> listeners.get(which).onClick(which)).show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
