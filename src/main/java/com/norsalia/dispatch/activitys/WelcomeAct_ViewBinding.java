/*
 * Binds WelcomeAct's content container and its DefineErrorLayout by id and nulls both on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.norsalia.dispatch.activitys;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.ui.DefineErrorLayout;

public class WelcomeAct_ViewBinding<T extends WelcomeAct> implements Unbinder {
  protected T target;

  public WelcomeAct_ViewBinding(T target, View source) {
    this.target = target;

    // The layout id is contentLL while the field is contentLl; the id must match the layout's
    // spelling, not the field's.
    target.contentLl = Utils.findRequiredViewAsType(source, R.id.contentLL, "field 'contentLl'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", DefineErrorLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLl = null;
    target.errorLayout = null;

    this.target = null;
  }
}
