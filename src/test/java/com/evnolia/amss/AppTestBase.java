package com.evnolia.amss;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.tools.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the server stand-in; requests run on the
 * calling thread, so letting the main looper run delivers their replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start();
        }
    }

    @Before
    public void syncRequests() {
        server.requests.clear();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetSettings() {
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("amss.") && !key.equals("amss.server")) {
                System.clearProperty(key);
            }
        }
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

    /** Lets the main looper run what is due now. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run what falls due within the given time. */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

    /** Taps a view and lets the app react. */
    protected static void tap(View view) {
        view.performClick();
        settle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
