/*
 * Looks up the back icon, title text and web view by id in the given root and assigns them to
 * XieyiAct's fields, throwing if an id is missing. unbind nulls those fields and the target, so a
 * second unbind throws.
 */
package com.norsalia.dispatch.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalia.dispatch.R;

public class XieyiAct_ViewBinding<T extends XieyiAct> implements Unbinder {
  protected T target;

  public XieyiAct_ViewBinding(T target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // The web view's id is webview, which differs from the field name xieyiWv.
    target.xieyiWv = Utils.findRequiredViewAsType(source, R.id.webview, "field 'xieyiWv'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIv = null;
    target.titleTv = null;
    target.xieyiWv = null;

    this.target = null;
  }
}
