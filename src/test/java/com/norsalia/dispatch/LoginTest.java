package com.norsalia.dispatch;

import static com.norsalia.dispatch.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.norsalia.dispatch.activitys.LoginAct;
import com.norsalia.dispatch.activitys.MainDrawerLayout;
import com.norsalia.dispatch.activitys.RegisterAct;
import com.norsalia.dispatch.activitys.XieyiAct;
import com.norsalia.dispatch.tools.SPreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loginOpensMainScreenAndIsSaved() throws Exception {
        startLoggedIn("13800000001", "123456");
        on(MainDrawerLayout.class);
        assertEquals("0", SPreUtils.getParam(app(), "IS_LOGOUT", "1"));
        assertEquals("123456", SPreUtils.getParam(app(), "password", ""));
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        openRegister("13900000009", "abcdef", "abcdef");
        tap("checkbox");
        tap("registerTv");
        on(LoginAct.class);
        login("13900000009", "abcdef");
        on(MainDrawerLayout.class);
    }

    @Test
    public void registerFormRules() throws Exception {
        openRegister("1390000000", "abcdef", "abcdef");
        see("#registerTv \"注册\" [disabled]");
        type("account_et", "13900000009");
        assertFalse(screen().contains("[disabled]"));
        type("confirm_password_et", "abcde");
        see("[disabled]");
        tap("clear_confirm_password_iv");
        see("#confirm_password_et \"\"");
        EditText password = top().findViewById(R.id.password_et);
        tap("show_password_iv");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap("show_password_iv");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        type("confirm_password_et", "abcdef");
        tap("registerTv");
        assertEquals("请先同意注册协议和隐私政策", ShadowToast.getTextOfLatestToast());
        tap("privacy_protocol_tv");
        on(XieyiAct.class);
        see("隐私政策");
    }

    @Test
    public void refusedRegistrationShowsServerMessage() throws Exception {
        openRegister("13800000001", "abcdef", "abcdef");
        tap("checkbox");
        tap("registerTv");
        assertEquals("该账号已注册", ShadowToast.getTextOfLatestToast());
        type("account_et", "13900000009");
        type("confirm_password_et", "abcdeg");
        tap("registerTv");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        on(RegisterAct.class);
    }

    private static void openRegister(String account, String password, String again) throws Exception {
        start(true);
        tap("同意");
        tap("register_tv");
        type("account_et", account);
        type("password_et", password);
        type("confirm_password_et", again);
    }
}
