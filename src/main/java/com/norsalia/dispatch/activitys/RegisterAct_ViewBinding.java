/*
 * Fills RegisterAct's view fields from the registration layout, as a ButterKnife Unbinder. The
 * constructor looks up each view by id in the given root and assigns it. unbind later sets every
 * one of those fields back to null and drops the target. Binding fails at once, with a message
 * naming the field, when an id is missing or its view is not of the stated class, so layout ids
 * and field types must stay in step. Each binding can be unbound only once.
 */
package com.norsalia.dispatch.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsalia.dispatch.R;

/**
 * The type parameter lets the same binding serve RegisterAct or any subclass of it.
 */
public class RegisterAct_ViewBinding<T extends RegisterAct> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects a repeated call.
   */
  protected T target;

  public RegisterAct_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view is missing or has the
    // wrong type.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.backTv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'backTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    // titleFg is taken as a plain View, so no class check is applied to it, unlike the other
    // lookups.
    target.titleFg = Utils.findRequiredView(source, R.id.title_fg, "field 'titleFg'");
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
    target.clearAccountIv = Utils.findRequiredViewAsType(source, R.id.clear_account_iv, "field 'clearAccountIv'", ImageView.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    target.clearPasswordIv = Utils.findRequiredViewAsType(source, R.id.clear_password_iv, "field 'clearPasswordIv'", ImageView.class);
    target.showPasswordIv = Utils.findRequiredViewAsType(source, R.id.show_password_iv, "field 'showPasswordIv'", ImageView.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'confirmPasswordEt'", EditText.class);
    target.clearConfirmPasswordIv = Utils.findRequiredViewAsType(source, R.id.clear_confirm_password_iv, "field 'clearConfirmPasswordIv'", ImageView.class);
    target.showConfirmPasswordIv = Utils.findRequiredViewAsType(source, R.id.show_confirm_password_iv, "field 'showConfirmPasswordIv'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // Field names mix camelCase and underscores; each string must match its field exactly for the
    // error message to point at the right member.
    target.register_protocol_tv = Utils.findRequiredViewAsType(source, R.id.register_protocol_tv, "field 'register_protocol_tv'", TextView.class);
    target.privacy_protocol_tv = Utils.findRequiredViewAsType(source, R.id.privacy_protocol_tv, "field 'privacy_protocol_tv'", TextView.class);
    target.registerTv = Utils.findRequiredViewAsType(source, R.id.registerTv, "field 'registerTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIv = null;
    target.backTv = null;
    target.titleTv = null;
    target.rightIv = null;
    target.rightTv = null;
    target.titleFg = null;
    target.accountEt = null;
    target.clearAccountIv = null;
    target.passwordEt = null;
    target.clearPasswordIv = null;
    target.showPasswordIv = null;
    target.confirmPasswordEt = null;
    target.clearConfirmPasswordIv = null;
    target.showConfirmPasswordIv = null;
    target.checkbox = null;
    target.register_protocol_tv = null;
    target.privacy_protocol_tv = null;
    target.registerTv = null;

    // Cleared last, after the fields, so the activity can be garbage collected and later calls hit
    // the guard above.
    this.target = null;
  }
}
