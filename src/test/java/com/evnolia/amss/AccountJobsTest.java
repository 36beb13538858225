/*
 * Walks the account jobs through the app's own screens under Robolectric: WeChat and password
 * sign-in, registration, password reset, phone and WeChat binding, the profile, the delivery
 * address, settings, push and the Mine tab. The tests build screens and then type and tap through
 * AppTestBase's helpers. They check what the test server recorded through server.sent and last,
 * what SPUtils stored, the latest toast and dialog, and the next intent started. Replies come from
 * the stored reply files, and reply() swaps one action's reply for the rest of a test, often as a
 * one-field edit of stored().
 */
package com.evnolia.amss;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.adress.MyAdressActivity;
import com.evnolia.amss.juniorPage.login.BindingPhoneActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.juniorPage.login.LoginActivity;
import com.evnolia.amss.juniorPage.login.RegisterActivity;
import com.evnolia.amss.juniorPage.member.MemberActivity;
import com.evnolia.amss.juniorPage.member.MemberCodeActivity;
import com.evnolia.amss.juniorPage.member.MemberStoreActivity;
import com.evnolia.amss.juniorPage.personal.PersonalActivity;
import com.evnolia.amss.juniorPage.set.CloseAccountActivity;
import com.evnolia.amss.juniorPage.set.SetActivity;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and profile jobs. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void signInWithWeChat() throws Exception {
        // Flips bind from 1 to 0 in the stored wx_login reply, so the sign-in ends in the prompt
        // to bind a phone that is checked below.
        reply("User/wx_login", stored("User/wx_login").replace("\"bind\":\"1\"", "\"bind\":\"0\""));
        // Removes the alias first, so that finding it after sign-in shows the sign-in set it.
        MiPushClient.unsetAlias(RuntimeEnvironment.getApplication(), "ts1001", null);
        // Set to true here, so the empty value read after sign-in shows that the sign-in cleared
        // it.
        SPUtils.saveSP(SPUtils.ADVERTISING_HANDOVER, "true");
        ActivityController<InitializeActivty> c = Robolectric.buildActivity(InitializeActivty.class).setup();
        InitializeActivty screen = c.get();
        // WeChat must look installed before the tap, since the tap is expected to start WeChat's
        // entry activity, from which weChatAuth reads the request back.
        weChatInstalled();
        tap(screen.findViewById(R.id.rlWeiXin));
        SendAuth.Req req = weChatAuth();
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("diandi_wx_login", req.state);
        // Nothing goes to the server until WeChat answers with a code.
        assertTrue(server.requests.isEmpty());

        // The screen is paused while WeChat is in front and resumed after; the wx_login request
        // carrying the code is only checked after resume and settle.
        c.pause();
        // WXEntryActivity closes itself once it has handled the answer.
        assertTrue(weChatSignIn(req, "wx-code-1").isFinishing());
        c.resume();
        settle();
        assertEquals("wx-code-1", server.sent("User/wx_login").get(0).form.get("code"));
        assertEquals("tok1001", SPUtils.getSP(SPUtils.ID));
        assertEquals("1001", SPUtils.getSP(SPUtils.ADVERTISING_UID));
        assertEquals("", SPUtils.getSP(SPUtils.ADVERTISING_HANDOVER));
        assertTrue(MiPushClient.getAllAlias(screen).contains("ts1001"));
        // dialog() is the latest dialog shown; the phone-binding prompt is searched in its window.
        View prompt = dialog().getWindow().getDecorView();
        assertNotNull(text(prompt, "为了账户安全，请绑定手机"));
        tap(text(prompt, "去操作"));
        Intent next = next(screen, BindingPhoneActivity.class);
        // The extra names the screen the binding screen was opened from.
        assertEquals("InitializeActivty", next.getStringExtra("BindingPhoneActivity"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signInWithPhoneAndPassword() {
        LoginActivity screen = open(Robolectric.buildActivity(InitializeActivty.class).setup().get(), R.id.tvLogin, LoginActivity.class);
        // Ten digits: rejected with a toast before any User/login request.
        type(screen, R.id.etPhoneNum, "1380000000");
        type(screen, R.id.etPassworld, "abc123");
        tap(screen.findViewById(R.id.tvLogin));
        assertEquals("请输入正确的手机号", toast());
        assertTrue(server.sent("User/login").isEmpty());

        // Eleven digits pass the check, and with the fast network the reply is handled before the
        // tap returns.
        type(screen, R.id.etPhoneNum, "13800000000");
        tap(screen.findViewById(R.id.tvLogin));
        StubServer.Request sent = server.sent("User/login").get(0);
        assertEquals("13800000000", sent.form.get("phone"));
        assertEquals("abc123", sent.form.get("password"));
        // Token, user id and ts id are those of the stored User/login reply, the same values
        // login() writes.
        assertEquals("tok1001", SPUtils.getSP(SPUtils.ID));
        assertEquals("1001", SPUtils.getSP(SPUtils.ADVERTISING_UID));
        assertEquals("ts1001", SPUtils.getSP(SPUtils.ADVERTISING_TSID));
        assertTrue(screen.isFinishing());
        home(0);
        // HomeActivity's Index/get_uid request must carry, as its cookie, the session recorded for
        // the login request, so the session set at login is reused.
        assertEquals(sent.session, last("Index/get_uid").cookie);
    }

    @Test
    public void registerAnAccount() {
        // RegisterActivity opened from LoginActivity's register link; the same activity serves
        // password reset, told apart by its title.
        RegisterActivity screen = open(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tvRegister, RegisterActivity.class);
        assertEquals("注册账号", textOf(screen, R.id.tvTitle));
        // In register mode a prompt points users who already have WeChat data to WeChat login;
        // skipping closes it.
        View prompt = dialog().getWindow().getDecorView();
        assertNotNull(text(prompt, "如果您在微信公众号账号上已有信息，请使用微信登录。"));
        tap(text(prompt, "跳过"));
        assertFalse(dialog().isShowing());

        type(screen, R.id.etPhoneNum, "13900000001");
        tap(text(screen, "获取验证码"));
        StubServer.Request sms = server.sent("User/short_message").get(0);
        assertEquals("13900000001", sms.form.get("phone"));
        // Type 0 is sent for a registration code, and for the phone binding below; password reset
        // sends 1.
        assertEquals("0", sms.form.get("type"));
        // The code button turns into a countdown that starts at 60s.
        assertEquals("60s", textOf(screen, R.id.tvVerificationCode));
        type(screen, R.id.etPassworld, "abc123");
        tap(text(screen, "注册"));
        // A missing code is caught on the phone, so User/add_user gets nothing.
        assertEquals("请获取验证码", toast());
        assertTrue(server.sent("User/add_user").isEmpty());

        type(screen, R.id.etVerificationCode, "1234");
        tap(text(screen, "注册"));
        StubServer.Request sent = server.sent("User/add_user").get(0);
        assertEquals("13900000001", sent.form.get("phone"));
        assertEquals("1234", sent.form.get("code"));
        assertEquals("abc123", sent.form.get("password"));
        assertEquals("注册成功", toast());
        // wait(2100) lets the main looper run what falls due within 2.1 s, which must include the
        // move to LoginActivity after the success toast.
        wait(2100);
        next(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resetForgottenPassword() {
        // Opened by the forgot-password link: the same screen, with the reset title and no prompt.
        RegisterActivity screen = open(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.tvForget, RegisterActivity.class);
        assertEquals("找回密码", textOf(screen, R.id.tvTitle));
        assertNull(dialog());
        type(screen, R.id.etPhoneNum, "13800000000");
        tap(text(screen, "获取验证码"));
        assertEquals("1", server.sent("User/short_message").get(0).form.get("type"));
        type(screen, R.id.etVerificationCode, "5678");
        type(screen, R.id.etPassworld, "new456");
        // The title also reads 找回密码, so the button is found by id and its text checked, instead of
        // a text search that could return the title.
        tap(text(screen, "找回密码", R.id.tvConfirm));
        StubServer.Request sent = server.sent("User/save_pwd").get(0);
        assertEquals("13800000000", sent.form.get("phone"));
        assertEquals("5678", sent.form.get("code"));
        assertEquals("new456", sent.form.get("password"));
        assertEquals("修改成功", toast());
        wait(2100);
        next(screen, LoginActivity.class);
    }

    @Test
    public void bindPhoneNumber() {
        login();
        // Opened as after a WeChat sign-in, with the extra naming InitializeActivty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class)
                .putExtra("BindingPhoneActivity", "InitializeActivty");
        BindingPhoneActivity screen = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
        type(screen, R.id.etPhoneNum, "13900000002");
        tap(text(screen, "获取验证码"));
        assertEquals("0", server.sent("User/short_message").get(0).form.get("type"));
        type(screen, R.id.etVerificationCode, "1234");
        type(screen, R.id.etPassworld, "abc123");
        // The second password differs by one character: the mismatch toast shows and User/bind_app
        // is not called.
        type(screen, R.id.etAgainPassworld, "abc124");
        tap(text(screen, "确定"));
        assertEquals("密码不一致", toast());
        assertTrue(server.sent("User/bind_app").isEmpty());

        type(screen, R.id.etAgainPassworld, "abc123");
        tap(text(screen, "确定"));
        StubServer.Request sent = server.sent("User/bind_app").get(0);
        assertEquals("13900000002", sent.form.get("phone"));
        assertEquals("1234", sent.form.get("code"));
        assertEquals("abc123", sent.form.get("password"));
        assertEquals("手机认证成功", toast());
        wait(2100);
        next(screen, HomeActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bindWeChatToAccount() throws Exception {
        // Emptied first, as a static field can keep a value from an earlier test in the same
        // process.
        BaseConstant.CODE = "";
        ActivityController<PersonalActivity> c = started(mine(), R.id.rlUserClick, PersonalActivity.class);
        PersonalActivity screen = c.get();
        // The stored get_info reply has WeChat unbound, shown as 未绑定.
        assertEquals("未绑定", screen.tvWechat.getText().toString());
        weChatInstalled();
        tap(screen.rlWechat);
        SendAuth.Req req = weChatAuth();
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("diandi_wx_login", req.state);

        c.pause();
        // The code arrives while the screen is paused; the bind request is only expected after it
        // resumes.
        weChatSignIn(req, "wx-code-2");
        // What get_info returns after binding: bind 1 and a new WeChat nickname, so the refreshed
        // row proves the screen reloaded.
        reply("User/get_info", stored("User/get_info").replace("\"bind\":\"0\"", "\"bind\":\"1\"")
                .replace("\"wx_nickname\":\"小明\"", "\"wx_nickname\":\"明明\""));
        // Cleared so the counts below cover only the work done on resume.
        server.requests.clear();
        c.resume();
        settle();
        assertEquals("wx-code-2", server.sent("User/bind_wx").get(0).form.get("code"));
        assertEquals(1, server.sent("User/get_info").size());
        assertEquals("明明", screen.tvWechat.getText().toString());
        // A bound WeChat row no longer takes taps.
        assertFalse(screen.rlWechat.isEnabled());
    }

    @Test
    public void viewMyProfile() {
        // Each value comes from the stored User/get_info reply of user 1001.
        PersonalActivity screen = open(mine(), R.id.rlUserClick, PersonalActivity.class);
        assertEquals("小明", screen.tvNickname.getText().toString());
        assertEquals("1001", screen.tvHealthNumber.getText().toString());
        assertEquals("男", screen.tvSex.getText().toString());
        assertEquals("170", screen.tvCM.getText().toString());
        assertEquals("60", screen.tvKG.getText().toString());
        assertEquals("30", screen.tvYears.getText().toString());
        assertEquals("13800000000", screen.tvPhone.getText().toString());
        // With a phone on record the phone row takes no taps, while the unbound WeChat row still
        // does.
        assertFalse(screen.rlPhone.isEnabled());
        assertTrue(screen.rlWechat.isEnabled());

        tap(screen.rlSign);
        // The sign row opens a web page whose address travels in the url extra.
        assertEquals("https://app.example/index.php?g=App&m=Yuyue&a=my_user_info",
                shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        tap(screen.ivBack);
        next(screen, HomeActivity.class);
        // Back lands on HomeActivity with tab 3, the Mine tab, selected.
        assertEquals(3, BaseConstant.SELECTED_FRAGMENT);
    }

    @Test
    public void manageDeliveryAddress() {
        // Reached from the profile's address row, with the stored address already filled in.
        MyAdressActivity screen = open(open(mine(), R.id.rlUserClick, PersonalActivity.class), R.id.rlAdress,
                MyAdressActivity.class);
        EditText name = screen.findViewById(R.id.etName);
        TextView region = screen.findViewById(R.id.tvAdress);
        assertEquals("小明", name.getText().toString());
        assertEquals("广东省 深圳市 南山区", region.getText().toString());
        name.setText("");
        tap(text(screen, "保存"));
        assertEquals("请输入姓名", toast());
        // Requests to User/save_address are counted; the accepted save below is the second of
        // them, read at index 1.
        assertEquals(1, server.sent("User/save_address").size());

        name.setText("小红");
        tap(region);
        // pickArea picks each level by name in the picker's lists and confirms, after which the
        // picker panel is hidden.
        pickArea(screen.findViewById(R.id.apvAddress), "河南省", "洛阳市", "涧西区");
        assertEquals("河南省 洛阳市 涧西区", region.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rlProvinces).getVisibility());
        tap(text(screen, "保存"));
        StubServer.Request sent = server.sent("User/save_address").get(1);
        assertEquals("POST", sent.method);
        assertEquals("小红", sent.form.get("name"));
        // Phone and street address were not edited, so they go out as stored.
        assertEquals("13800000000", sent.form.get("phone"));
        assertEquals("河南省", sent.form.get("province"));
        assertEquals("洛阳市", sent.form.get("city"));
        assertEquals("涧西区", sent.form.get("county"));
        assertEquals("科技园1号", sent.form.get("address"));
        assertEquals("保存成功", toast());
        // The screen must have closed within 2 s after the success toast.
        wait(2000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logOut() {
        SetActivity screen = open(mine(), R.id.ivSet, SetActivity.class);
        // course_id lists 11 among its %-separated values and key 11 has a value of its own;
        // logout must empty both.
        SPUtils.saveSP("course_id", "11%12%");
        SPUtils.saveSP("11", "ts%30");
        // Set so that logout can be seen removing it.
        MiPushClient.setAlias(screen, "ts1001", null);
        tap(text(screen, "退出登录"));
        assertEquals("GET", server.sent("User/logout").get(0).method);
        assertEquals("", SPUtils.getSP(SPUtils.ID));
        assertEquals("", SPUtils.getSP(SPUtils.ADVERTISING_UID));
        assertEquals("", SPUtils.getSP("11"));
        assertEquals("", SPUtils.getSP("course_id"));
        assertFalse(MiPushClient.getAllAlias(screen).contains("ts1001"));
        next(screen, InitializeActivty.class);
        // The selected tab is reset to 0.
        assertEquals(0, BaseConstant.SELECTED_FRAGMENT);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeAccountPage() {
        // Settings, then the close-account row; the page only has to show and close on back.
        Activity screen = open(open(mine(), R.id.ivSet, SetActivity.class), R.id.rlCloseAccount, CloseAccountActivity.class);
        assertTrue(screen instanceof CloseAccountActivity);
        assertNotNull(text(screen, "注销账号"));
        tap(screen.findViewById(R.id.ivBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchPushNotifications() {
        // Push starts unpaused, so the first tap turns it off.
        MiPushClient.resumePush(RuntimeEnvironment.getApplication(), null);
        SetActivity screen = open(mine(), R.id.ivSet, SetActivity.class);
        // Cleared so the last check shows that switching push sends nothing to the server.
        server.requests.clear();
        View push = screen.findViewById(R.id.ssButton);
        // tap calls performClick, which SlideSwitchButton turns into a toggle reported to its
        // listener.
        tap(push);
        assertTrue(MiPushClient.isPaused());
        tap(push);
        assertFalse(MiPushClient.isPaused());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void sendFeedback() {
        SetActivity screen = open(mine(), R.id.ivSet, SetActivity.class);
        // The feedback row opens the page in a browser through ACTION_VIEW, not in an app screen.
        tap(screen.findViewById(R.id.rlFeedback));
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.example/index.php?g=App&m=Agreement&a=fankui", browser.getDataString());
    }

    @Test
    public void accountCentre() {
        login();
        // Home opens on tab 0, so moving to Mine is what triggers its loading.
        HomeActivity home = home(0);
        // Cleared so only the requests made by opening Mine are counted.
        server.requests.clear();
        // Child 3 of the tab bar is Mine.
        tap(((ViewGroup) home.findViewById(R.id.ctlMenu)).getChildAt(3));
        assertEquals(1, server.sent("User/get_info").size());
        assertEquals(1, server.sent("User/index").size());
        assertEquals("小明", textOf(home, R.id.tvUserName));
        assertEquals("积分：120", textOf(home, R.id.tvUserIntegral));
        assertEquals("1", textOf(home, R.id.tvPaymentNum));
        assertEquals(View.GONE, home.findViewById(R.id.tvDropShippingNum).getVisibility());
        assertEquals(9, ((RecyclerView) home.findViewById(R.id.rvServe)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlMember).getVisibility());
        assertEquals("月卡", textOf(home, R.id.tvTittle));
        assertEquals("2025-12-31到期", textOf(home, R.id.tvVIP));
        assertEquals("本期剩余3次", textOf(home, R.id.tvCount));

        // The ID label reads with its prefix, but only the number is copied, and a dialog
        // confirms.
        tap(text(home, "ID：1001"));
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(text(dialog().getWindow().getDecorView(), "已复制到剪切版"));
    }

    /** The membership card gate of the Mine tab: a member's card and its code, no card, other members. */
    @Test
    public void memberCardGate() throws Exception {
        // mine() logs in and opens Home on Mine with the stored reply: the member case.
        HomeActivity home = mine();
        // Each case below edits one field of this stored reply, not the previous case's reply.
        String info = stored("User/get_info");
        assertEquals(View.GONE, home.findViewById(R.id.rlMemberNo).getVisibility());
        tap(home.findViewById(R.id.rlMember));
        next(home, MemberActivity.class);
        tap(home.findViewById(R.id.ivCode));
        next(home, MemberCodeActivity.class);

        // code_state 1: the code is not usable, so the icon only toasts and starts nothing.
        reply("User/get_info", info.replace("\"code_state\":\"0\"", "\"code_state\":\"1\""));
        // reload switches tabs away and back, so Mine fetches the new reply.
        reload(home);
        tap(home.findViewById(R.id.ivCode));
        assertEquals("付款码暂不可用", toast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // is_vip 0: the card row is gone and the no-card row leads to the member store.
        reply("User/get_info", info.replace("\"is_vip\":\"1\"", "\"is_vip\":\"0\""));
        reload(home);
        assertEquals(View.GONE, home.findViewById(R.id.rlMember).getVisibility());
        tap(home.findViewById(R.id.rlMemberNo));
        next(home, MemberStoreActivity.class);

        // vip_member 1 while is_vip stays 1: neither row shows.
        reply("User/get_info", info.replace("\"vip_member\":\"0\"", "\"vip_member\":\"1\""));
        reload(home);
        assertEquals(View.GONE, home.findViewById(R.id.rlMember).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rlMemberNo).getVisibility());
    }

    /** On EMUI the push work goes to HMS instead of Mi push: login, the switch and logout. */
    @Test
    public void pushFollowsTheRom() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        // The token that must end up in ADVERTISING_TSID below; resetSettings clears amss.*
        // properties after each test.
        System.setProperty("amss.hms.token", "hw-token");
        // Mi push state is reset, so the checks below show that login and the switch leave it
        // alone.
        MiPushClient.unsetAlias(RuntimeEnvironment.getApplication(), "ts1001", null);
        MiPushClient.resumePush(RuntimeEnvironment.getApplication(), null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPhoneNum, "13800000000");
        type(login, R.id.etPassworld, "abc123");
        tap(login.findViewById(R.id.tvLogin));
        assertEquals("tok1001", SPUtils.getSP(SPUtils.ID));
        // On this device the login stores no ts id and sets no Mi alias.
        assertEquals("", SPUtils.getSP(SPUtils.ADVERTISING_TSID));
        assertFalse(MiPushClient.getAllAlias(login).contains("ts1001"));

        SetActivity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        View push = screen.findViewById(R.id.ssButton);
        // Turning push off leaves Mi push unpaused.
        tap(push);
        assertFalse(MiPushClient.isPaused());
        // Turning push back on must bring the HMS token in as the ts id; untilThreads polls every
        // 20 ms, up to 500 times, about 10 s.
        tap(push);
        // The app asks HMS for the token on a thread of its own.
        untilThreads(() -> !SPUtils.getSP(SPUtils.ADVERTISING_TSID).isEmpty());
        assertEquals("hw-token", SPUtils.getSP(SPUtils.ADVERTISING_TSID));

        // Set false first, so logout can be seen setting it to true.
        BaseConstant.HUAWEI_TOKEN_JUDGE = false;
        tap(text(screen, "退出登录"));
        assertTrue(BaseConstant.HUAWEI_TOKEN_JUDGE);
        assertEquals("", SPUtils.getSP(SPUtils.ID));
    }

    /** Plays WeChat answering the sign-in request with a code: WXEntryActivity gets the response as WeChat's intent carries it. */
    private static Activity weChatSignIn(SendAuth.Req req, String code) {
        // A response carrying the code and the request's own state, as WeChat answers.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = req.state;
        // weChatReply sends it through the SDK as if from WeChat's package and returns the intent
        // that started.
        Intent intent = weChatReply(resp, WXEntryActivity.class);
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Runs what WXEntryActivity posted while handling the answer.
        settle();
        return activity;
    }

    /** Leaves the Mine tab and comes back to it, which reloads it. */
    private static void reload(HomeActivity home) {
        ViewGroup tabs = home.findViewById(R.id.ctlMenu);
        // Tab 0, then tab 3 of the tab bar.
        tap(tabs.getChildAt(0));
        tap(tabs.getChildAt(3));
    }

    /** Taps the view with the id and starts the activity of the class that the tap asked for. */
    private static <T extends Activity> ActivityController<T> started(Activity from, int id, Class<T> cls) {
        tap(from.findViewById(id));
        // The AppTestBase overload checks the started intent's class and builds that activity from
        // it.
        return started(from, cls);
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return started(from, id, cls).get();
    }

    /** The view with the id, checked to show the text. */
    private static View text(Activity screen, String text, int id) {
        // Fails if the view's text differs, then returns the view for tapping.
        assertEquals(text, textOf(screen, id));
        return screen.findViewById(id);
    }

    private static String textOf(Activity screen, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
