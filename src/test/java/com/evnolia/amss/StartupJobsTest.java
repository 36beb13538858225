/*
 * Robolectric tests walk the app's start-up path one screen at a time. They cover the agreement
 * dialog and permission prompt on the lead screen, then the guide or the splash, then the home
 * shell with its tabs, push targets, update offer and agreement pages. Each screen is built from
 * the Intent the previous one started, so a test follows the same hand-offs a user would. Stub
 * server replies decide which branch is taken. Shared preferences and a few static fields carry
 * state between screens, and restoreStatics resets two of those statics after every test.
 */
package com.evnolia.amss;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.AdvertisingActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.home.LeadActivity;
import com.evnolia.amss.home.PresentationActivity;
import com.evnolia.amss.juniorPage.appointment.AppointmentActivity;
import com.evnolia.amss.juniorPage.health.HealthActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.juniorPage.set.AboutActivity;
import com.evnolia.amss.juniorPage.set.SetActivity;
import com.evnolia.amss.juniorPage.stepCount.StepLikeActivity;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and system jobs. */
public class StartupJobsTest extends AppTestBase {

    /**
     * Location and Bluetooth scan/connect permissions. agreed(true) grants all four before launch,
     * so the lead screen has nothing to ask for.
     */
    private static final String[] BLE = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * Tests change these app-wide statics (the selected tab and the pending push type). Resetting
     * them to 0 and null stops one test's leftovers from steering the next test's home screen.
     */
    @After
    public void restoreStatics() {
        BaseConstant.SELECTED_FRAGMENT = 0;
        MyApplication.type = null;
    }

    @Test
    public void launchAgreeAndGrantPermission() {
        // setup() runs create, start and resume, so the agreement dialog is already up when the
        // first check runs.
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        settle();
        // Finding the exit button shows that the dialog now on top is the agreement, not a later
        // one.
        assertNotNull(text(dialog().getWindow().getDecorView(), "退出应用"));
        tap(text(dialog().getWindow().getDecorView(), "同意"));
        // 2900 is just short of the 3000 that agreed() waits. By then the agreement dialog has
        // closed, and only in the next 100 does the permission dialog appear.
        wait(2900);
        assertFalse(dialog().isShowing());
        wait(100);
        View ask = dialog().getWindow().getDecorView();
        assertNotNull(text(ask, "艾美瘦身需要以下权限\n才能继续提供服务"));
        tap(text(ask, "开启权限"));
        // The shadow records the system permission request, so the test can answer it itself
        // instead of a real prompt.
        ShadowActivity.PermissionsRequest request = shadowOf(lead).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // With permissions granted and the guide not yet seen (PRESENTATION unset), the lead
        // screen goes to the guide and finishes itself.
        grant(lead, request);
        next(lead, PresentationActivity.class);
        assertTrue(lead.isFinishing());
    }

    @Test
    public void routeAfterPermissionAnswer() {
        // Refused in the system prompt: a hint; giving up still goes on to the splash.
        LeadActivity lead = agreed(false);
        tap(text(dialog().getWindow().getDecorView(), "开启权限"));
        ShadowActivity.PermissionsRequest request = shadowOf(lead).getLastRequestedPermission();
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so only the first
        // permission is refused. That single refusal is enough to bring up the hint.
        int[] refused = new int[request.requestedPermissions.length];
        refused[0] = PackageManager.PERMISSION_DENIED;
        lead.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        View hint = dialog().getWindow().getDecorView();
        assertNotNull(text(hint, "检测到位置权限、设备权限已被禁止，请手动授予权限"));
        // Giving up still leaves the lead screen and goes straight to the splash.
        tap(text(hint, "放弃使用"));
        next(lead, AdvertisingActivity.class);
        // Guide already passed and permission granted in the prompt: the splash.
        SPUtils.saveSP(SPUtils.PRESENTATION, "true");
        lead = agreed(false);
        tap(text(dialog().getWindow().getDecorView(), "开启权限"));
        grant(lead, shadowOf(lead).getLastRequestedPermission());
        next(lead, AdvertisingActivity.class);
    }

    @Test
    public void firstRunGuideToHome() {
        // Permissions are held before launch, so there is no prompt; with the guide unseen, the
        // lead screen opens it directly.
        LeadActivity lead = agreed(true);
        Intent intent = next(lead, PresentationActivity.class);
        PresentationActivity guide = Robolectric.buildActivity(PresentationActivity.class, intent).setup().get();
        // The start button stores the string "true" under PRESENTATION, the value later launches
        // compare against.
        tap(text(guide, "立即体验"));
        assertEquals("true", SPUtils.getSP(SPUtils.PRESENTATION));
        next(guide, HomeActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void splashChecksSessionAndSkips() {
        // A stored token makes the splash check the session; the tsid is used as the push alias.
        SPUtils.saveSP(SPUtils.ID, "tok1001");
        SPUtils.saveSP(SPUtils.ADVERTISING_TSID, "ts1001");
        // Removing the alias first means the alias check below proves the splash set it, not an
        // earlier test.
        MiPushClient.unsetAlias(RuntimeEnvironment.getApplication(), "ts1001", null);
        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        settle();
        // The session check is a POST with the stored token as a form field. Its reply supplies
        // the uid 1001 that the splash saves.
        StubServer.Request sent = server.sent("User/is_login").get(0);
        assertEquals("POST", sent.method);
        assertEquals("tok1001", sent.form.get("token"));
        assertEquals("1001", SPUtils.getSP(SPUtils.ADVERTISING_UID));
        assertTrue(MiPushClient.getAllAlias(ad).contains("ts1001"));
        // After one second of countdown the skip label reads 3s.
        wait(1000);
        assertNotNull(text(ad, "跳过3s"));
        // No ad link stored yet: tapping the ad does nothing.
        tap(ad.findViewById(R.id.rl));
        assertNull(shadowOf(ad).getNextStartedActivity());
        // The skip label goes home and finishes the splash.
        tap(ad.findViewById(R.id.tvCilik));
        next(ad, HomeActivity.class);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void splashRoutes() throws Exception {
        // Home stores the ad link and the picture that start_page names: the next splash shows the picture, and
        // the tap opens the link; leaving the page goes home.
        home(0);
        // Waits on background threads until home has stored ADVERTISING_IMG, so the next splash
        // has a picture to load.
        untilThreads(() -> !SPUtils.getSP(SPUtils.ADVERTISING_IMG).isEmpty());
        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        ImageView picture = ad.findViewById(R.id.iv);
        // The picture is loaded off the main thread too, so the test waits again until the
        // ImageView has a drawable.
        untilThreads(() -> picture.getDrawable() != null);
        // The stand-in's picture (img/x.png) is plain grey #9E9E9E.
        assertEquals(0xFF9E9E9E, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));
        tap(ad.findViewById(R.id.rl));
        Intent web = next(ad);
        // The stored link is the server base from the amss.server property plus page/ad.
        assertEquals(System.getProperty("amss.server") + "page/ad", web.getStringExtra("url"));
        ShowWebActivity page = Robolectric.buildActivity(ShowWebActivity.class, web).setup().get();
        // Back from the ad page goes home, not back to the splash.
        tap(page.findViewById(R.id.ivBack));
        next(page, HomeActivity.class);
        // Handover set: the countdown ends in the health screen.
        SPUtils.saveSP(SPUtils.ADVERTISING_HANDOVER, "true");
        SPUtils.deleteSP(SPUtils.ADVERTISING_URL);
        ad = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        // With handover set, letting the full 5000 countdown run out leads to HealthActivity
        // instead of home.
        wait(5000);
        next(ad, HealthActivity.class);
        // Session refused: skipping forgets the token and the uid.
        reply("User/is_login", "{\"code\":401,\"message\":\"请重新登录\",\"data\":null}");
        login();
        ad = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        settle();
        tap(ad.findViewById(R.id.tvCilik));
        // Skipping after a refused session sets both the token (ID) and the uid to empty strings.
        assertEquals("", SPUtils.getSP(SPUtils.ID));
        assertEquals("", SPUtils.getSP(SPUtils.ADVERTISING_UID));
        next(ad, HomeActivity.class);
        // Leaving the splash with back ends its countdown: nothing opens later.
        ActivityController<AdvertisingActivity> left = Robolectric.buildActivity(AdvertisingActivity.class).setup();
        // Destroying the splash must cancel its countdown: after the full 5000, next() finds
        // nothing started.
        left.pause().stop().destroy();
        wait(5000);
        assertNull(next(left.get()));
    }

    @Test
    public void mainShellTabsAndLoginBar() throws IOException {
        ActivityController<HomeActivity> controller = homeOn(0);
        HomeActivity home = controller.get();
        // The shell's first request is the uid lookup, sent as a GET.
        assertEquals("GET", server.sent("Index/get_uid").get(0).method);
        // With no uid known, the login bar shows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlLogin).getVisibility());
        assertNotNull(home.findViewById(R.id.rlLogin).getBackground());
        ViewGroup tabs = home.findViewById(R.id.ctlMenu);
        ViewPager pager = home.findViewById(R.id.vpFrame);
        // The tabs are ctlMenu's children in pager order, so child 1 selects page 1.
        tap(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        // The mall page loads MALL_URL with uid=APP because no user is known yet.
        assertEquals(BaseConstant.MALL_URL + "&uid=APP&interactive=1",
                web(home.getSupportFragmentManager().getFragments().get(1).getView()).getUrl());
        // Logged out, the personal tab and the login bar lead to the login screen.
        tap(tabs.getChildAt(3));
        next(home, InitializeActivty.class);
        // Coming back from the login screen (pause then resume) puts the shell on tab 0 and marks
        // that tab selected.
        controller.pause().resume();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
        tap(home.findViewById(R.id.tvLogin));
        next(home, InitializeActivty.class);
        // The server knows this device's user: the uid is kept and the login bar goes.
        reply("Index/get_uid", "{\"code\":200,\"message\":\"成功\",\"data\":\"1001\"}");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals("1001", SPUtils.getSP(SPUtils.ADVERTISING_UID));
        assertEquals(View.GONE, home.findViewById(R.id.rlLogin).getVisibility());
    }

    @Test
    public void pushNotificationOpensBooking() {
        // The guide is seen and the user is logged in, so the lead screen routes to the splash.
        SPUtils.saveSP(SPUtils.PRESENTATION, "true");
        login();
        // The push type travels as an extra, and each following screen is built from the Intent
        // the previous one started.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LeadActivity.class).putExtra("type", "storeBooking");
        LeadActivity lead = agreed(true, push);
        AdvertisingActivity ad = Robolectric.buildActivity(AdvertisingActivity.class, next(lead)).setup().get();
        settle();
        // The full 5000 countdown ends the splash by itself; home then acts on the pending type.
        wait(5000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(ad)).setup().get();
        next(home, AppointmentActivity.class);
        // Home clears MyApplication.type once it opens the booking screen, so the push is acted on
        // only once.
        assertNull(MyApplication.type);
    }

    @Test
    public void pushTypes() {
        // Each pair maps a push type to the activity class home should open.
        String[][] cases = {{"email", ShowWebActivity.class.getName()}, {"fire", StepLikeActivity.class.getName()}};
        for (String[] c : cases) {
            Intent push = new Intent(RuntimeEnvironment.getApplication(), LeadActivity.class).putExtra("type", c[0]);
            // Only create() runs: creating the lead screen with the extra is enough for home to
            // pick up the type.
            Robolectric.buildActivity(LeadActivity.class, push).create();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            Intent opened = next(home.get());
            assertEquals(c[1], opened.getComponent().getClassName());
            if (c[0].equals("email")) {
                assertEquals("https://app.example/index.php?g=App&m=Index&a=proposal_list", opened.getStringExtra("url"));
            }
            // Handled once: the next return to the shell stays there.
            home.pause().resume();
            assertNull(next(home.get()));
        }
    }

    @Test
    public void updateCheckAtStartAndFromSettings() throws IOException {
        login();
        // Template with two slots: the server's versionCode and the constraint flag that makes the
        // update forced.
        String update = "{\"code\":200,\"message\":\"成功\",\"data\":{\"versionCode\":\"%s\",\"update\":\"Yes\","
                + "\"new_version\":\"1.1\",\"apk_file_url\":\"https://app.example/amss.apk\",\"update_log\":\"修复问题\","
                + "\"target_size\":\"20M\",\"constraint\":%s}}";
        // versionCode 2 is newer than the installed one, so the check at start offers an update,
        // and constraint false allows putting it off.
        reply("Index/version_update", String.format(update, "2", "false"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        AlertDialog offer = offer();
        tap(text(offer.getWindow().getDecorView(), "以后再说"));
        assertFalse(offer.isShowing());
        // Personal tab, settings, check the version: a forced update has no 以后再说 and stays on back; update opens the apk link.
        reply("Index/version_update", String.format(update, "2", "true"));
        tap(((ViewGroup) home.findViewById(R.id.ctlMenu)).getChildAt(3));
        tap(home.findViewById(R.id.ivSet));
        SetActivity set = Robolectric.buildActivity(SetActivity.class, next(home)).setup().get();
        View row = set.findViewById(R.id.rlVersion);
        // performClick instead of tap lets the row be read before pending work runs. It is
        // disabled while the check is in flight and enabled again once the reply is handled.
        row.performClick();
        assertFalse(row.isEnabled());
        settle();
        assertTrue(row.isEnabled());
        offer = offer();
        // A forced update has no button to put it off, and back does not dismiss it.
        assertNull(text(offer.getWindow().getDecorView(), "以后再说"));
        offer.onBackPressed();
        assertTrue(offer.isShowing());
        tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button starts an Intent whose data is the apk link, built on the
        // amss.server base.
        assertEquals(System.getProperty("amss.server") + "amss.apk", next(set).getDataString());
        // The server's versionCode is the installed one: not newer, though its update says Yes; a toast says so.
        reply("Index/version_update", String.format(update, "1", "false"));
        tap(row);
        assertNull(offer());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // Index 2 is the third version check here (start-up, forced, this one); each check is a
        // GET.
        assertEquals("GET", server.sent("Index/version_update").get(2).method);
    }

    @Test
    public void agreementsAndAbout() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        settle();
        TextView content = dialog().findViewById(R.id.tvContent);
        Spanned spanned = (Spanned) content.getText();
        // The agreement text in tvContent carries clickable spans; the second one opens the
        // agreement page whose URL ends with id=5.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        links[1].onClick(content);
        assertTrue(next(lead).getStringExtra("url").endsWith("a=Index&id=5"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // About shows the version name 1.0.
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        tap(text(about, "用户协议"));
        ShowWebActivity page = Robolectric.buildActivity(ShowWebActivity.class, next(about)).setup().get();
        assertEquals("https://app.example/index.php?g=App&m=Agreement&a=index&id=3&interactive=1",
                web(page.getWindow().getDecorView()).getUrl());
        tap(page.findViewById(R.id.ivBack));
        assertTrue(page.isFinishing());
    }

    /** Launches LeadActivity and agrees; with granted, the permissions are held already. */
    private LeadActivity agreed(boolean granted) {
        // A plain launch Intent with no extras.
        return agreed(granted, new Intent(RuntimeEnvironment.getApplication(), LeadActivity.class));
    }

    private LeadActivity agreed(boolean granted, Intent intent) {
        // Granting BLE before the screen exists means the permission check after agreeing passes
        // and no prompt is shown.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLE);
        }
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class, intent).setup().get();
        settle();
        tap(text(dialog().getWindow().getDecorView(), "同意"));
        // 3000 covers the delay after agreeing, so on return either the permission dialog is up or
        // the next screen's Intent has been started.
        wait(3000);
        return lead;
    }

    /** The open update offer (among the loading dialogs of the screens). */
    private static AlertDialog offer() {
        // getShownDialogs also lists closed dialogs and the screens' loading dialogs. Each one is
        // checked for being open and for the 1.1 title; the method returns null when none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && text(d.getWindow().getDecorView(), "发现新版本 1.1") != null) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
