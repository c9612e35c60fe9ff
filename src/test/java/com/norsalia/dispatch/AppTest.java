package com.norsalia.dispatch;

import static com.norsalia.dispatch.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norsalia.dispatch.tools.SPreUtils;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app through Phone, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void tearDown() {
        stop();
        System.clearProperty("stub.latest");
        System.clearProperty("stub.minimum");
        System.clearProperty("stub.cut");
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void see(String text) {
        assertTrue(screen(), screen().contains(text));
    }

    static void on(Class<?> screen) {
        assertEquals(screen, top().getClass());
    }

    /** A start after an earlier one that agreed and logged in. */
    static void saveLogin(String account, String password) {
        SPreUtils.setParam(app(), "isfirst_login", false);
        SPreUtils.setParam(app(), "account", account);
        SPreUtils.setParam(app(), "password", password);
        SPreUtils.setParam(app(), "IS_LOGOUT", "0");
    }

    static void login(String account, String password) throws Exception {
        type("account_et", account);
        type("password_et", password);
        tap("login_btn");
    }

    /** First start, agree, log in. */
    static void startLoggedIn(String account, String password) throws Exception {
        start(true);
        tap("同意");
        login(account, password);
    }

    /** Points the app at a closed port, or back at the stub server. */
    static void offline(boolean off) throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("dispatch.server", off ? "http://127.0.0.1:" + closed.getLocalPort() : server.url());
        }
    }
}
