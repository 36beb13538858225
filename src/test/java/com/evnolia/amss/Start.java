/*
 * Runs the stub server, then runs the Launch test through JUnitCore so Robolectric starts
 * LeadActivity, and prints each visible text of the first screen and of any showing dialog.
 * Failure traces are printed and the server is stopped. The process exit code is 0 only when the
 * run succeeded.
 */
package com.evnolia.amss;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.home.LeadActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the server stand-in, launches the launcher activity under Robolectric through the real
 * MyApplication and prints what the first screen and its dialog show. Not a test of its own.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start();
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            LeadActivity activity = Robolectric.buildActivity(LeadActivity.class).setup().get();
            // Idling the main looper runs work the activity posted during setup, so the printed
            // views reflect it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog may have been created, or it may already be dismissed; either way only the
            // activity is printed.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }

        private static void print(View view) {
            // Returning here also skips all children of a hidden group, so nothing inside it is
            // printed.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
