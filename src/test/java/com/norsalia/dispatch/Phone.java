package com.norsalia.dispatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.dispatch.net.OkHttpUtils;
import com.norsalia.dispatch.stubs.StubServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the phone's part around the app under Robolectric. It runs the stub server, grants the
 * manifest's permissions, gives a GPS fix and launches the launcher activity, then reads
 * "tap X", "type X TEXT", "back" and "quit" from standard input and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    static StubServer server;
    static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The latest intent that no screen of the app takes, such as the installer's. */
    static Intent handed;
    static Object toast;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(new JUnitCore().run(Phone.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        start(true);
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split(" ", 3);
            try {
                if (words[0].equals("tap")) {
                    tap(line.trim().substring(4));
                } else if (words[0].equals("type") && words.length == 3) {
                    type(words[1], words[2]);
                } else if (words[0].equals("back")) {
                    top().finish();
                    settle();
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.println(screen());
        }
        stop();
    }

    /** Starts the server, grants the permissions if asked, gives a location fix and launches the app. */
    public static void start(boolean grant) throws Exception {
        server = new StubServer();
        handed = null;
        System.setProperty("dispatch.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        if (grant) {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        LocationManager gps = app.getSystemService(LocationManager.class);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).simulateLocation(fix);
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
    }

    /** Closes every screen and stops the server. */
    public static void stop() {
        clear();
        server.stop();
    }

    static void clear() {
        for (ActivityController<? extends Activity> controller : stack) {
            controller.destroy();
        }
        stack.clear();
    }

    public static Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the network calls, the looper and the screens have settled. */
    public static void settle() throws Exception {
        Field field = OkHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(OkHttpUtils.getInstance());
        for (int round = 0, quiet = 0; quiet < 3 && round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean busy = client.dispatcher().runningCallsCount() > 0;
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                busy = true;
                if (intent.getComponent() == null) {
                    handed = intent;
                    System.out.println("(handed to the system: " + intent + ")");
                } else {
                    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                        clear();
                    }
                    stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup());
                }
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    controller.destroy();
                    stack.remove(controller);
                    busy = true;
                }
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** The dialog showing over the top screen, or null. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (context instanceof ContextWrapper && context != top()) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (shown.get(i).isShowing() && context == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    static View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Taps the view with that id name or text, or the link with that text. */
    public static void tap(String target) throws Exception {
        View view = find(root(), target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + target);
        }
        ClickableSpan span = link(view, target);
        if (span != null) {
            span.onClick(view);
        } else {
            while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        }
        settle();
    }

    public static void type(String id, String text) throws Exception {
        ((EditText) find(root(), id)).setText(text);
        settle();
    }

    static View find(View view, String target) {
        if (!view.isShown()) {
            return null;
        }
        if (target.equals(idName(view)) || view instanceof TextView
                && (target.contentEquals(((TextView) view).getText()) || link(view, target) != null)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), target);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ClickableSpan link(View view, String target) {
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            for (ClickableSpan span : spanned.getSpans(0, text.length(), ClickableSpan.class)) {
                if (target.contentEquals(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)))) {
                    return span;
                }
            }
        }
        return null;
    }

    static String idName(View view) {
        try {
            return view.getId() > 0 && view.getResources().getResourcePackageName(view.getId()).equals("com.norsalia.dispatch")
                    ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The top screen's class, the showing dialog's texts, each shown view and the latest toast. */
    public static String screen() {
        if (stack.isEmpty()) {
            return "== (no screen: the app has closed)";
        }
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        if (dialog() != null) {
            describe(dialog().getWindow().getDecorView(), out.append("-- dialog\n"));
            out.append("-- screen\n");
        }
        describe(top().getWindow().getDecorView(), out);
        if (toast != ShadowToast.getLatestToast()) {
            toast = ShadowToast.getLatestToast();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        if (id != null || text.length() > 0) {
            out.append(id == null ? "" : "#" + id + " ").append('"').append(text).append('"');
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
            }
            out.append(view.isEnabled() ? "\n" : " [disabled]\n");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
