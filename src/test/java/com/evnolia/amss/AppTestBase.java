package com.evnolia.amss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Stream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the server stand-in; requests run on the
 * calling thread (unless slowNetwork()), so letting the main looper run delivers their replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    /** A reply with no data, as a list's empty page. */
    protected static final String NO_DATA = "{\"code\":200,\"message\":\"成功\",\"data\":null}";

    /** How long a request takes under slowNetwork(), in ms. */
    private static final int NET = 100;

    /** What reached RxJava's error handler or an uncaught exception handler during the test: on a device, a crash. */
    private static final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start();
        }
    }

    @Before
    public void syncRequests() {
        server.requests.clear();
        fastNetwork();
        crashes.clear();
        RxJavaPlugins.setErrorHandler(crashes::add);
        Thread.UncaughtExceptionHandler crash = (thread, e) -> crashes.add(e);
        Thread.setDefaultUncaughtExceptionHandler(crash);
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(crash);
    }

    @After
    public void failOnCrash() {
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    @After
    public void resetSettings() {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("amss.") && !key.equals("amss.server")) {
                System.clearProperty(key);
            }
        }
    }

    /** Requests run on the calling thread, so their replies come before the call returns. */
    protected static void fastNetwork() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    /**
     * Requests take NET ms, as on a device, so a screen lays out (its pager builds its pages) before its replies
     * come; network() lets them be answered.
     */
    protected static void slowNetwork() {
        Handler main = new Handler(Looper.getMainLooper());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(r -> main.postDelayed(r, NET)));
    }

    /** Lets requests made by now, and those their replies make, be answered. */
    protected static void network() {
        wait(10 * NET);
    }

    /** Stores the login state that the app's own login writes (the stand-in's user 1001). */
    protected static void login() {
        SPUtils.saveSP(SPUtils.ADVERTISING_UID, "1001");
        SPUtils.saveSP(SPUtils.ID, "tok1001");
        SPUtils.saveSP(SPUtils.ADVERTISING_TSID, "ts1001");
    }

    /** Makes the server answer module/action with the given reply for the rest of this test. */
    protected static void reply(String action, String json) throws IOException {
        if (System.getProperty("amss.replies") == null) {
            Path copy = Files.createTempDirectory("replies");
            Path from = Paths.get("stubs/server/replies");
            try (Stream<Path> files = Files.walk(from)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.copy(f, copy.resolve(from.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            System.setProperty("amss.replies", copy.toString());
        }
        File file = new File(System.getProperty("amss.replies"), action + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The stand-in's stored reply of an action. */
    protected static String stored(String action) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server/replies", action + ".json")), StandardCharsets.UTF_8);
    }

    /** The stand-in's stored reply of an action, each named list in its data cut to its first entry. */
    protected static String firstOnly(String action, String... lists) throws IOException {
        JsonObject reply = JsonParser.parseString(stored(action)).getAsJsonObject();
        for (String list : lists) {
            JsonArray entries = reply.getAsJsonObject("data").getAsJsonArray(list);
            while (entries.size() > 1) {
                entries.remove(1);
            }
        }
        return reply.toString();
    }

    /**
     * Opens a list screen whose first page of module/action comes back empty, then pulls up on its refresh layout
     * with the stored reply in place, so a later page is the first to bring rows.
     */
    protected static <T extends Activity> T afterEmptyFirstPage(String action, Supplier<T> open, int refresh) throws IOException {
        reply(action, NO_DATA);
        T screen = open.get();
        settle();
        reply(action, stored(action));
        drag(screen.findViewById(refresh), -200);
        return screen;
    }

    /** The last request the app sent to module/action. */
    protected static StubServer.Request last(String action) {
        List<StubServer.Request> sent = server.sent(action);
        assertFalse(action, sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    /** Lets the main looper run what is due now. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run what falls due within the given time. */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the app's own threads work and the main looper run what they post, until the condition holds (10 s at most). */
    protected static void untilThreads(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
    }

    /** The visible view whose text is the given one, or null. */
    protected static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** Asserts that the visible text sits in a row its list has laid out, within the list's height. */
    protected static void laidOut(Activity activity, String text) {
        View row = text(activity, text);
        assertNotNull(text, row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(text, row.getBottom() <= ((View) row.getParent()).getHeight());
    }

    /** Taps a view and lets the app react. */
    protected static void tap(View view) {
        view.performClick();
        settle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the app's own toast (ToastUtil's view) last shown. */
    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvText)).getText().toString();
    }

    /** A finger dragged over the middle of the view by dp, down (positive) or up (negative): down, two moves, up. */
    protected static void drag(View view, float dp) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float dy = dp * view.getResources().getDisplayMetrics().density;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0));
        }
        settle();
    }

    /** The wheels (NumberPickers) below the view, in layout order. */
    protected static List<NumberPicker> wheels(View root) {
        List<NumberPicker> found = new ArrayList<>();
        if (root instanceof NumberPicker) {
            found.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(wheels(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** Taps the field and sets the wheels of the picker dialog it opens (year, month, day, ...), then confirms. */
    protected static void pickTime(View field, int... values) {
        tap(field);
        View picker = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = wheels(picker);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        tap(text(picker, "确定"));
    }

    /** Picks province, city and district in the address picker (AddressPickerView), then confirms. */
    protected static void pickArea(View picker, String... names) {
        ViewGroup lists = (ViewGroup) ((ViewGroup) picker).getChildAt(1);
        for (int level = 0; level < names.length; level++) {
            ListView list = (ListView) lists.getChildAt(level);
            int i = 0;
            while (!names[level].equals(list.getAdapter().getItem(i))) {
                i++;
            }
            list.performItemClick(null, i, i);
            settle();
        }
        tap(text(picker, "确定"));
    }

    /** The system prompt's answer when the user allows every permission asked. */
    protected static void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        settle();
    }

    /** HomeActivity opened on the given tab, its replies delivered. */
    protected static ActivityController<HomeActivity> homeOn(int tab) {
        BaseConstant.SELECTED_FRAGMENT = tab;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return home;
    }

    protected static HomeActivity home(int tab) {
        return homeOn(tab).get();
    }

    /** HomeActivity opened on the Mine tab, behind the login. */
    protected static HomeActivity mine() {
        login();
        return home(3);
    }

    /** The intent of the next activity the screen started (null if none). */
    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next activity the screen started, checked to be of the given class. */
    protected static Intent next(Activity from, Class<? extends Activity> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the next activity the screen started, checked to be of the given class, with the app's own intent. */
    protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, next(from, cls)).setup();
        settle();
        return c;
    }

    protected static <T extends Activity> T open(Activity from, Class<T> cls) {
        return started(from, cls).get();
    }

    /** The WebView of a web page (ShowWebFragment's view). */
    protected static WebView web(View page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.containers)).getChildAt(0);
    }

    /** Plays WeChat as installed: its package, signed with the signature that the SDK holds and checks. */
    protected static void weChatInstalled() throws ReflectiveOperationException {
        Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sign.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        weChat.signatures = new Signature[] {new Signature((String) sign.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The auth request the app sent to WeChat's entry activity, read back as WeChat reads it. */
    protected static SendAuth.Req weChatAuth() {
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME, sent.getComponent().getClassName());
        return new SendAuth.Req(sent.getExtras());
    }

    /** The intent WeChat sends back with a pay result (0 paid, -1 failed, -2 cancelled). */
    protected static Intent weChatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx_prepay_5001";
        return weChatReply(resp, WXPayEntryActivity.class);
    }

    /** The intent WeChat sends back to the app's activity with the response, built as WeChat's side of the SDK builds it. */
    protected static Intent weChatReply(BaseResp resp, Class<? extends Activity> to) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = to.getName();
        args.bundle = bundle;
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
