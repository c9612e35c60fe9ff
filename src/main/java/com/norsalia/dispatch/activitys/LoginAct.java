/*
 * Collects the account and password and writes them to shared preferences together with IS_LOGOUT
 * set to "0". It then restarts through WelcomeAct.restart instead of calling any login request
 * itself.
 */
package com.norsalia.dispatch.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.dispatch.R;
import com.norsalia.dispatch.base.BaseActivity;
import com.norsalia.dispatch.tools.SPreUtils;

/**
 * 登录：保存账号密码后经 WelcomeAct 的自动登录完成登录
 */
public class LoginAct extends BaseActivity {
    private EditText accountEt;
    private EditText passwordEt;

    @Override
    protected boolean onBeforeSetContent() {
        return false;
    }

    @Override
    public int getLayout() {
        return R.layout.act_login;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        ((TextView) findViewById(R.id.title_tv)).setText("登录");
        // Hidden because this page offers no back action; only the login button and the register
        // link get listeners.
        findViewById(R.id.back_iv).setVisibility(View.GONE);
        accountEt = findViewById(R.id.account_et);
        passwordEt = findViewById(R.id.password_et);
        // Prefills the last saved account; the empty-string default covers a launch where nothing
        // was saved yet.
        accountEt.setText((String) SPreUtils.getParam(this, "account", ""));
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.register_tv).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        // Any click that is not the register link comes from the login button.
        if (v.getId() == R.id.register_tv) {
            startActivity(RegisterAct.class);
            return;
        }
        SPreUtils.setParam(this, "account", accountEt.getText().toString());
        SPreUtils.setParam(this, "password", passwordEt.getText().toString());
        // All three values are written before the restart, so the restarted flow finds the new
        // account, password and flag together.
        SPreUtils.setParam(this, "IS_LOGOUT", "0");
        WelcomeAct.restart(this);
    }
}
