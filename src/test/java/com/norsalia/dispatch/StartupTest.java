/*
 * Covers start-up from the agreement screen to either the login screen or the main drawer. The
 * cases are accepting or refusing the agreement, auto-login from a saved login, the version
 * check's forced, optional and broken-off answers, a denied phone-state permission and device id,
 * and an unreachable server. The stub server reads the system properties stub.cut, stub.minimum
 * and stub.latest on each request, so a test sets them before the call it means to change.
 */
package com.norsalia.dispatch;

import static com.norsalia.dispatch.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.norsalia.dispatch.activitys.LoginAct;
import com.norsalia.dispatch.activitys.MainDrawerLayout;
import com.norsalia.dispatch.activitys.XieyiAct;
import com.norsalia.dispatch.tools.SPreUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartupTest extends AppTest {

    @Test
    public void agreeingRoutesToLoginWhenLoggedOut() throws Exception {
        start(true);
        tap("同意");
        on(LoginAct.class);
        // Agreeing clears the isfirst_login flag and saves a non-empty device_no.
        assertEquals(false, SPreUtils.getParam(app(), "isfirst_login", true));
        assertNotEquals("", SPreUtils.getParam(app(), "device_no", ""));
    }

    @Test
    public void disagreeingAsksAgainThenExits() throws Exception {
        start(true);
        // Refusing once offers 去同意, which leads back to the agreement; refusing again offers 退出应用.
        tap("不同意");
        tap("去同意");
        tap("不同意");
        // The welcome activity is captured before the exit tap, since it must be the one that
        // finishes and leaves the stack empty.
        Activity welcome = top();
        tap("退出应用");
        assertTrue(welcome.isFinishing());
        assertTrue(stack.isEmpty());
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        start(true);
        tap("《用户协议》");
        on(XieyiAct.class);
        see("#title_tv \"用户协议\"");
        // The user agreement page loads a fixed page with appType=1 into the WebView.
        assertEquals("https://m.dispatch.example/riderprotocol?appType=1",
                shadowOf((WebView) top().findViewById(R.id.webview)).getLastLoadedUrl());
        tap("back_iv");
        tap("《隐私政策》");
        see("#title_tv \"隐私政策\"");
    }

    @Test
    public void savedLoginLogsInByItself() throws Exception {
        saveLogin("13800000001", "123456");
        start(true);
        on(MainDrawerLayout.class);
    }

    @Test
    public void refusedAutoLoginShowsMessageAndLogin() throws Exception {
        // The wrong saved password makes the stub server answer 账号或密码错误, which must show as a
        // toast with the login screen.
        saveLogin("13800000001", "000000");
        start(true);
        on(LoginAct.class);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenOffAnswersShowRetryThenLogin() throws Exception {
        // With stub.cut set, the stub server declares one byte more than it sends for that call,
        // so the version check's answer ends early and a retry is offered.
        System.setProperty("stub.cut", "version/checkVersionUpdate");
        saveLogin("13800000001", "123456");
        start(true);
        see("重新加载");
        // Moving the cut to the login call lets the retried version check pass and the auto-login
        // break, which must fall back to the login screen.
        System.setProperty("stub.cut", "login/dispatchLogin");
        tap("重新加载");
        on(LoginAct.class);
    }

    @Test
    public void forcedUpdateHasNoCancelAndHandsDownloadToInstaller() throws Exception {
        // A minimum above the app's version makes the check answer isForced 2; for 2.0.6 against
        // 3.0.0, compare gives 2 - 3 = -1, which is below zero.
        System.setProperty("stub.minimum", "3.0.0");
        saveLogin("13800000001", "123456");
        start(true);
        see("确定");
        assertFalse(screen().contains("取消"));
        tap("确定");
        // Polls for the handed-on intent for at most 200 settle rounds, so a download that never
        // finishes fails the test instead of hanging it.
        for (int i = 0; i < 200 && handed == null; i++) {
            settle();
        }
        assertEquals("application/vnd.android.package-archive", handed.getType());
        assertEquals("content", handed.getData().getScheme());
        // The downloaded file must match, byte for byte in length, the dispatch.apk that the stub
        // server serves by name from stubs/files.
        assertEquals(new File("stubs/files/dispatch.apk").length(), new File(app().getFilesDir(), "dispatch.apk").length());
    }

    @Test
    public void optionalUpdateCancelledLogsIn() throws Exception {
        // A latest version above the app's with the data's own minimum gives isForced 3, an update
        // offer that can be cancelled.
        System.setProperty("stub.latest", "3.0.0");
        saveLogin("13800000001", "123456");
        start(true);
        tap("取消");
        on(MainDrawerLayout.class);
    }

    @Test
    public void deniedPermissionGoesOnWithEmptyDeviceId() throws Exception {
        saveLogin("13800000001", "123456");
        // The flag is set back to true so that the agreement screen, which startDenied taps
        // through, appears again even with a saved login.
        SPreUtils.setParam(app(), "isfirst_login", true);
        startDenied();
        on(MainDrawerLayout.class);
        // A denied permission still lets auto-login go on, and no device id is saved.
        assertEquals("", SPreUtils.getParam(app(), "device_no", ""));
    }

    @Test
    public void changedDeviceIdGoesToLogin() throws Exception {
        saveLogin("13800000001", "123456");
        SPreUtils.setParam(app(), "isfirst_login", true);
        // The saved device id differs from the empty one read after denial, so start-up must go to
        // the login screen instead of logging in.
        SPreUtils.setParam(app(), "device_no", "another-phone");
        startDenied();
        on(LoginAct.class);
    }

    private static void startDenied() throws Exception {
        start(false);
        tap("同意");
        // Calls the top activity's permission callback directly with READ_PHONE_STATE denied.
        top().onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
    }

    @Test
    public void unreachableServerShowsRetryThatWorks() throws Exception {
        start(true);
        // The server is cut off only after the agreement screen shows, so the failure happens on
        // agreeing and the retry is tried once it can be reached again.
        offline(true);
        tap("同意");
        see("重新加载");
        offline(false);
        tap("重新加载");
        on(LoginAct.class);
    }
}
