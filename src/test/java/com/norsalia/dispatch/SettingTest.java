/*
 * Drives the settings screen of a logged-in rider, one test per row: cache size and clearing,
 * password change, feedback, voice notification switches, agreement pages, logout and account
 * removal. Each test starts from openSettings, which logs in as 13800000001 with password 123456
 * and taps the settings entry. The checks look at visible text, the latest toast, saved
 * preferences, the cache folder and the activity that ends up showing.
 */
package com.norsalia.dispatch;

import static com.norsalia.dispatch.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.norsalia.dispatch.activitys.LoginAct;
import com.norsalia.dispatch.activitys.MainDrawerLayout;
import com.norsalia.dispatch.activitys.SettingAct;
import com.norsalia.dispatch.base.ContactUitls;
import com.norsalia.dispatch.tools.SPreUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTest {

    private static void openSettings() throws Exception {
        startLoggedIn("13800000001", "123456");
        tap("设置");
    }

    @Test
    public void showsVersionAndClearsCache() throws Exception {
        // Writes 30000 zero bytes into the cache folder before settings opens, so the size row has
        // something to count; 30000 bytes at two decimals reads 0.03MB.
        Files.write(new File(app().getCacheDir(), "page.tmp").toPath(), new byte[30000]);
        openSettings();
        see("#version_code \"V2.0.6\"");
        see("#clear_size \"0.03MB\"");
        tap("清除缓存");
        see("#clear_size \"0.00MB\"");
        // Clearing must delete the files themselves, not just reset the label to 0.00MB.
        assertEquals(0, app().getCacheDir().list().length);
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        openSettings();
        tap("修改密码");
        // The wrong old password 000000 goes in with two matching new ones, so the old password is
        // the only thing to refuse; the stub server's updatePassword call answers 原密码错误 in that
        // case.
        type("old_pass_et", "000000");
        type("new_pass_et", "111111");
        type("again_pass_et", "111111");
        tap("submit_btn");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Only the old field is retyped; the new fields still hold 111111 from the first try.
        type("old_pass_et", "123456");
        tap("submit_btn");
        on(SettingAct.class);
        // A successful change must also replace the password saved in preferences.
        assertEquals("111111", SPreUtils.getParam(app(), "password", ""));
        logout("退出登录");
        // The old password must now be refused and the new one accepted, which holds because the
        // stub server writes the new password into the account it keeps for the session.
        login("13800000001", "123456");
        on(LoginAct.class);
        login("13800000001", "111111");
        on(MainDrawerLayout.class);
    }

    @Test
    public void feedbackIsSentAndEmptyOneRefused() throws Exception {
        openSettings();
        tap("意见反馈");
        tap("submit_btn");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // The empty submit just before gets 反馈内容不能为空, the same text the stub server gives for
        // blank content.
        type("content_et", "派单太慢");
        tap("submit_btn");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        on(SettingAct.class);
    }

    @Test
    public void voiceSwitchesKeepTheirStates() throws Exception {
        openSettings();
        tap("语音通知设置");
        // Tapping two of the three switches and then leaving and reopening the screen checks that
        // each state was kept. The untouched gaipai switch must still read checked, so a tap
        // changes only its own switch.
        tap("人工派单");
        tap("关闭订单");
        tap("back_iv");
        tap("语音通知设置");
        see("#rengong_switch \"人工派单\" [unchecked]\n#gaipai_switch \"改派订单\" [checked]");
        see("#close_switch \"关闭订单\" [unchecked]");
    }

    @Test
    public void agreementRowsOpenTheirPages() throws Exception {
        openSettings();
        tap("隐私政策");
        see("#title_tv \"隐私政策\"");
        // The privacy row loads a fixed page with appType=1 into the screen's WebView.
        assertEquals("https://m.dispatch.example/riderprivacy?appType=1",
                shadowOf((WebView) top().findViewById(R.id.webview)).getLastLoadedUrl());
        tap("back_iv");
        tap("用户协议");
        see("#title_tv \"用户协议\"");
    }

    @Test
    public void logoutAndAccountRemovalReturnToLogin() throws Exception {
        openSettings();
        logout("退出登录");
        // Logging out sets IS_LOGOUT to 1 and puts USERKEY back to 0.
        assertEquals("1", SPreUtils.getParam(app(), "IS_LOGOUT", "0"));
        assertEquals("0", ContactUitls.USERKEY);
        // Account removal needs a fresh login and a second visit to settings, because the logout
        // above left the login screen showing.
        login("13800000001", "123456");
        tap("设置");
        logout("注销账号");
    }

    /**
     * For 注销账号 the second tap hits the confirm text 是否确定注销该账号. For plain logout the confirm is
     * tapped by the same text as the row. Either way the login screen must end up showing.
     */
    private static void logout(String row) throws Exception {
        tap(row);
        tap(row.equals("注销账号") ? "是否确定注销该账号" : row);
        on(LoginAct.class);
    }
}
