/*
 * Robolectric tests for the step-counting screens and the VIP card screens. Each test logs in,
 * builds an activity, lets the stub server answer, and checks both the requests sent and the views
 * shown. Step counts come from a shadow step-counter sensor, and each reading's sync is read back
 * from the server's request log, so walk() and server.sent() together trace how counter totals
 * become step_num. List rows are laid out by hand before they are read, and dialogs are found
 * through the shadow's record of shown dialogs. Payment flows run the pay screen, the WeChat
 * answer activity and the store screen in lifecycle order.
 */
package com.evnolia.amss;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.member.MemberActivationActivity;
import com.evnolia.amss.juniorPage.member.MemberActivity;
import com.evnolia.amss.juniorPage.member.MemberCodeActivity;
import com.evnolia.amss.juniorPage.member.MemberDeatailActivity;
import com.evnolia.amss.juniorPage.member.MemberLogActivity;
import com.evnolia.amss.juniorPage.member.MemberMyActivity;
import com.evnolia.amss.juniorPage.member.MemberOpenCardActivity;
import com.evnolia.amss.juniorPage.member.MemberPayActivity;
import com.evnolia.amss.juniorPage.member.MemberStoreActivity;
import com.evnolia.amss.juniorPage.stepCount.StepCountActivity;
import com.evnolia.amss.juniorPage.stepCount.StepExchangeLogActivity;
import com.evnolia.amss.juniorPage.stepCount.StepGoldExchangeActivity;
import com.evnolia.amss.juniorPage.stepCount.StepIntegralExchangeActivity;
import com.evnolia.amss.juniorPage.stepCount.StepLikeActivity;
import com.evnolia.amss.juniorPage.stepCount.StepLogActivity;
import com.evnolia.amss.juniorPage.stepCount.StepShareActivity;
import com.evnolia.amss.wxapi.WXPayEntryActivity;
import com.evnolia.amss.wxapi.wxPay.WXPayActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Step counting and VIP card jobs. */
public class StepMemberJobsTest extends AppTestBase {

    @Test
    public void countAndSyncSteps() throws Exception {
        login();
        slowNetwork();
        // Ensures a step-counter sensor exists before the screen registers for it.
        counter();
        // First use: the server has no weight yet.
        String usual = swap("Step/is_step", "{\"code\":200,\"message\":\"成功\",\"data\":{\"step_state\":0}}");
        ActivityController<StepCountActivity> first = Robolectric.buildActivity(StepCountActivity.class, new Intent()).setup();
        network();
        View weightDialog = shownDialog();
        // Confirming an empty weight gives the range toast.
        tap(text(weightDialog, "确定"));
        assertEquals("请输入正确的体重区间\n(40~360之间)", toast());
        ((EditText) weightDialog.findViewById(R.id.etWeight)).setText("120");
        // Once the weight is saved, the server has a record of today's steps.
        reply("Step/is_step", usual);
        tap(text(weightDialog, "确定"));
        network();
        assertEquals("60.0", server.sent("Step/save_weight").get(0).form.get("weight"));
        assertNull(shownDialog());
        // Counting starts at once, and stops when the page is closed.
        walk(1500);
        assertEquals(1, server.sent("Step/save_step").size());
        // Destroying the first screen ends its counting. Clearing the log makes the indices below
        // count only the second visit.
        first.pause().stop().destroy();
        server.requests.clear();

        // Next visit: 1200 steps on the server, and the phone's counter moves from 1500 to 1800.
        StepCountActivity steps = Robolectric.buildActivity(StepCountActivity.class, new Intent()).setup().get();
        network();
        walk(1500);
        // The reading of 1500 is save_step 0 and sets the base. The move to 1800 adds 300, so
        // save_step 1 sends the server's 1200 + 300 = 1500 as step_num and the raw 1800 as
        // step_phone.
        walk(1800);
        Map<String, String> sync = server.sent("Step/save_step").get(1).form;
        assertEquals("1500", sync.get("step_num"));
        assertEquals("1800", sync.get("step_phone"));
        assertEquals("0.75", sync.get("distance"));
        // The distance on screen is the same 0.75 that was sent.
        assertEquals("0.75", ((TextView) steps.findViewById(R.id.tvKM)).getText().toString());
        // The first task row's button reads as ready to exchange.
        assertEquals("去兑换", ((TextView) row(page(steps, 0), R.id.rvList, 0).findViewById(R.id.tvStateButton)).getText().toString());
    }

    @Test
    public void exchangeStepsForGold() {
        login();
        slowNetwork();
        StepCountActivity steps = Robolectric.buildActivity(StepCountActivity.class, new Intent()).setup().get();
        network();
        tap(row(page(steps, 0), R.id.rvList, 0).findViewById(R.id.rlState));
        Activity gold = open(steps, StepGoldExchangeActivity.class);
        network();
        assertNotNull(text(gold, "我的金币:50"));
        assertNotNull(text(gold, "3500"));
        tap(row(gold, R.id.rvList, 0).findViewById(R.id.tvExchange));
        network();
        // The first exchange row sends exchange_id 1.
        assertEquals("1", server.sent("Step/exchange_gold").get(0).form.get("exchange_id"));
        assertNotNull(text(shownDialog(), "恭喜兑换成功，金币+10"));
        // After exchanging, the gold info is fetched again, making two requests in all.
        assertEquals(2, server.sent("Step/exchange_gold_info").size());
    }

    @Test
    public void exchangeGoldForPoints() {
        login();
        Activity points = Robolectric.buildActivity(StepIntegralExchangeActivity.class, new Intent()).setup().get();
        settle();
        assertNotNull(text(points, "我的积分:120"));
        assertNotNull(text(points, "可兑换热敷兑换次热敷"));
        // Row 1 is the second option, so exchange_id 2 is sent.
        tap(row(points, R.id.rvList, 1).findViewById(R.id.tvExchange));
        assertEquals("2", server.sent("Step/exchange_jifen").get(0).form.get("exchange_id"));
        assertNotNull(text(shownDialog(), "恭喜兑换成功，积分+5"));
        tap(points.findViewById(R.id.tvHotBtn));
        // The button's web page is the amss.server base plus page/hot.
        assertEquals(System.getProperty("amss.server") + "page/hot", shadowOf(points).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void viewExchangeRecords() {
        login();
        Activity gold = Robolectric.buildActivity(StepGoldExchangeActivity.class, new Intent()).setup().get();
        settle();
        // Both exchange screens open the same StepExchangeLogActivity, titled for gold or points
        // by the screen that opened it.
        tap(gold.findViewById(R.id.ivLog));
        Activity goldLog = open(gold, StepExchangeLogActivity.class);
        assertNotNull(text(goldLog, "金币兑换记录"));
        assertNotNull(text(row(goldLog, R.id.rvSearchList, 0), "3000步"));
        assertNotNull(text(row(goldLog, R.id.rvSearchList, 0), "+10"));
        Activity points = Robolectric.buildActivity(StepIntegralExchangeActivity.class, new Intent()).setup().get();
        settle();
        tap(points.findViewById(R.id.ivLog));
        Activity pointsLog = open(points, StepExchangeLogActivity.class);
        assertNotNull(text(pointsLog, "积分兑换记录"));
        assertNotNull(text(row(pointsLog, R.id.rvSearchList, 1), "50个"));
        assertNotNull(text(row(pointsLog, R.id.rvSearchList, 1), "+5"));
        // The points log asks for page 1 first.
        assertEquals("1", server.sent("Step/jifen_log").get(0).form.get("p"));
    }

    @Test
    public void viewStepHistory() {
        login();
        Activity log = Robolectric.buildActivity(StepLogActivity.class, new Intent()).setup().get();
        settle();
        TextView km = log.findViewById(R.id.tvKM);
        // Before any bar is picked, the kilometre box shows 0.6.
        assertEquals("0.6", km.getText().toString());
        BarChart chart = log.findViewById(R.id.bcChart);
        // Three days of data give three bars; index 0 is formatted as the earliest date.
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("2024-04-30", chart.getXAxis().getValueFormatter().getFormattedValue(0));
        // Highlighting bar 0 with the callback flag set fires the chart's selection listener,
        // which fills the distance and gram boxes from that day.
        chart.highlightValue(new Highlight(0, 0, 0), true);
        assertEquals("4.0", km.getText().toString());
        assertEquals("25.0", ((TextView) log.findViewById(R.id.tvGram)).getText().toString());
        tap(log.findViewById(R.id.rlShare));
        next(log, StepShareActivity.class);
    }

    @Test
    public void saveStepSharePoster() throws Exception {
        login();
        Activity share = Robolectric.buildActivity(StepShareActivity.class, new Intent()).setup().get();
        settle();
        assertNotNull(text(share, "2024-05-02,我在示例健康计步运动"));
        assertNotNull(text(share, "1200"));
        // The save button asks for storage permissions with request code 1.
        tap(share.findViewById(R.id.rlBottomBtn));
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(1, shadowOf(share).getLastRequestedPermission().requestCode);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The test creates DCIM/Camera under external storage, where the poster is expected.
        camera.mkdirs();
        shadowOf(app()).grantPermissions(storage);
        // Answering the request with both permissions granted starts the save.
        share.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The poster is written on the app's own thread; its message comes back to the main looper.
        untilThreads(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存图库成功", ShadowToast.getTextOfLatestToast());
        File poster = new File(camera, "AuthCode.png");
        // The poster file has content and its path was passed to the media scanner.
        assertTrue(poster.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(poster.getPath()));
    }

    @Test
    public void rankStepsAndGiveFire() {
        login();
        slowNetwork();
        StepCountActivity steps = Robolectric.buildActivity(StepCountActivity.class, new Intent()).setup().get();
        network();
        // ctlMenu child 1 is the ranking page.
        tap(steps.ctlMenu.getChildAt(1));
        network();
        assertNotNull(text(steps, "总排行榜"));
        assertNotNull(text(steps, "你今日还剩余2次火力~"));
        // rlCut switches the board from overall to store.
        tap(steps.findViewById(R.id.rlCut));
        network();
        assertNotNull(text(steps, "门店排行榜"));
        assertNotNull(text(steps, "小明门店"));
        // Clearing the log makes index 0 below belong to the fire tap and the refresh it causes.
        server.requests.clear();
        tap(row(page(steps, 1), R.id.rvList, 0).findViewById(R.id.rlHot));
        network();
        // The fire goes to the row's user, 1002, and the board is fetched again with type store,
        // so it stays on the store board.
        assertEquals("1002", server.sent("Step/click_fire").get(0).form.get("user_id"));
        assertEquals("store", server.sent("Step/step_rank").get(0).form.get("type"));
    }

    @Test
    public void fireBoardAndLikes() throws Exception {
        login();
        slowNetwork();
        StepCountActivity steps = Robolectric.buildActivity(StepCountActivity.class, new Intent()).setup().get();
        network();
        // ctlMenu child 2 is the fire board.
        tap(steps.ctlMenu.getChildAt(2));
        network();
        assertNotNull(text(steps, "火力排行榜"));
        assertNotNull(text(steps, "NO:01"));
        assertEquals("小红", ((TextView) steps.findViewById(R.id.tvUserName1)).getText().toString());
        tap(steps.findViewById(R.id.ivLikeList));
        Activity likes = open(steps, StepLikeActivity.class);
        network();
        assertNotNull(text(row(likes, R.id.rvLikeList, 0), "小红"));
        assertNotNull(text(row(likes, R.id.rvLikeList, 0), "赞了2次"));
        tap(((ViewGroup) likes.findViewById(R.id.stlTimeSelect)).getChildAt(1));
        network();
        // The first fire_list request uses type 1; tapping tab 1 of stlTimeSelect asks again with
        // type 0.
        assertEquals("1", server.sent("Step/fire_list").get(0).form.get("type"));
        assertEquals("0", server.sent("Step/fire_list").get(1).form.get("type"));
        // An empty first page, then a later page with likes.
        reply("Step/fire_list", NO_DATA);
        tap(((ViewGroup) likes.findViewById(R.id.stlTimeSelect)).getChildAt(0));
        network();
        assertNotNull(text(likes, "暂无数据"));
        reply("Step/fire_list", stored("Step/fire_list"));
        // Dragging the refresh layout up by 200 fetches again, now with the stored reply holding
        // likes.
        drag(likes.findViewById(R.id.refreshLayout), -200);
        network();
        assertNotNull(text(row(likes, R.id.rvLikeList, 0), "小红"));
        // A board of fewer than three fills only those places.
        reply("Step/fire_rank", firstOnly("Step/fire_rank", "rank"));
        int asked = server.sent("Step/fire_rank").size();
        tap(steps.ctlMenu.getChildAt(0));
        tap(steps.ctlMenu.getChildAt(2));
        network();
        // Leaving the fire tab and coming back fetches the board exactly once more (asked + 1),
        // and the first place is still filled.
        assertEquals(asked + 1, server.sent("Step/fire_rank").size());
        assertEquals("小红", ((TextView) steps.findViewById(R.id.tvUserName1)).getText().toString());
    }

    @Test
    public void buyVipCard() {
        login();
        // These app-wide payment statics are set to a known start, because other tests may leave
        // them changed.
        BaseConstant.PAY_CODE = -5;
        BaseConstant.MEMBER_PAY_STATE = false;
        ActivityController<MemberStoreActivity> store = Robolectric.buildActivity(MemberStoreActivity.class, new Intent()).setup();
        settle();
        assertNotNull(text(store.get(), "购买VIP月卡"));
        tap(store.get().findViewById(R.id.tvBuy));
        View confirm = shownDialog();
        assertNotNull(text(confirm, "您将在小明门店使用此卡，确认购买吗？"));
        tap(text(confirm, "确定"));
        // Confirming orders card 1 before the pay screen opens.
        assertEquals("1", server.sent("Vip/pay_vipcard").get(0).form.get("card_id"));
        // Stopping the store, as when another screen covers it, lets restart().resume() bring it
        // back later.
        store.pause().stop();
        ActivityController<WXPayActivity> pay = Robolectric.buildActivity(WXPayActivity.class,
                shadowOf(store.get()).getNextStartedActivity()).setup();
        // No WeChat on the device: paying leaves the order unpaid.
        tap(pay.get().findViewById(R.id.tvPay));
        // Returning to the pay screen after a failed pay attempt leaves it open.
        pay.pause().resume();
        assertFalse(pay.get().isFinishing());

        // WeChat answers that the order was paid.
        pay.pause();
        // The answer activity is built while the pay screen is paused; code 0 is a paid answer,
        // and the pay screen finishes on resume.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(0)).setup();
        pay.resume();
        assertTrue(pay.get().isFinishing());
        // Back on the store, the paid result opens MemberPayActivity and the store finishes.
        store.restart().resume();
        Intent paid = shadowOf(store.get()).getNextStartedActivity();
        Activity done = Robolectric.buildActivity(MemberPayActivity.class, paid).setup().get();
        assertNotNull(text(done, "微信支付"));
        assertNotNull(text(done, "2024-05-02 10:00"));
        assertTrue(store.get().isFinishing());
    }

    @Test
    public void activateCardByQr() {
        login();
        // The scan result the test expects to find in the card field.
        System.setProperty("amss.scan.text", "CARD8866");
        Activity activate = Robolectric.buildActivity(MemberActivationActivity.class, new Intent()).setup().get();
        tap(text(activate, "激活"));
        assertEquals("请输入卡号", toast());
        // Without camera permission, the first tap shows a dialog; going on requests the
        // permission with code 6.
        tap(activate.findViewById(R.id.ivPhoto));
        tap(text(shownDialog(), "去操作"));
        assertEquals(6, shadowOf(activate).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // With camera granted, the tap scans and puts the text into etPassworld.
        tap(activate.findViewById(R.id.ivPhoto));
        assertEquals("CARD8866", ((EditText) activate.findViewById(R.id.etPassworld)).getText().toString());
        tap(text(activate, "激活"));
        // An unchecked agreement blocks activation with a toast; ivSelection checks it.
        assertEquals("请阅读并同意", toast());
        tap(activate.findViewById(R.id.ivSelection));
        tap(text(activate, "激活"));
        // The card number is sent as carmi, first to activation_info and then, after opening, to
        // activation_card.
        assertEquals("CARD8866", server.sent("Vip/activation_info").get(0).form.get("carmi"));
        tap(text(shownDialog(), "确定"));
        Activity open = open(activate, MemberOpenCardActivity.class);
        assertNotNull(text(open, "月卡"));
        tap(text(open, "立即激活"));
        assertEquals("CARD8866", server.sent("Vip/activation_card").get(0).form.get("carmi"));
        assertNotNull(text(shownDialog(), "开卡成功"));
        // After the success dialog, 3000 later the member page opens.
        wait(3000);
        next(open, MemberActivity.class);
    }

    @Test
    public void viewMembership() {
        login();
        BaseConstant.SELECTED_FRAGMENT = 0;
        Activity member = Robolectric.buildActivity(MemberActivity.class, new Intent()).setup().get();
        settle();
        assertNotNull(text(member, "月卡"));
        assertNotNull(text(member, "2024-05-01至2024-05-31"));
        assertEquals("8", ((TextView) member.findViewById(R.id.tvTotalDegree)).getText().toString());
        tap(member.findViewById(R.id.ivBack));
        next(member, HomeActivity.class);
        // Back from the member page sets SELECTED_FRAGMENT to 3 for the home shell, so the test
        // resets it afterwards.
        assertEquals(3, BaseConstant.SELECTED_FRAGMENT);
        BaseConstant.SELECTED_FRAGMENT = 0;
    }

    @Test
    public void showPaymentCode() throws Exception {
        login();
        slowNetwork();
        // code_state 1 blocks the payment code, and its code_message is shown as a toast.
        String usual = swap("Vip/vip_index", "{\"code\":200,\"message\":\"成功\",\"data\":{\"card_name\":\"月卡\","
                + "\"code_state\":1,\"code_message\":\"付款码暂不可用\"}}");
        Activity blocked = Robolectric.buildActivity(MemberActivity.class, new Intent()).setup().get();
        network();
        tap(blocked.findViewById(R.id.llPay));
        assertEquals("付款码暂不可用", toast());
        assertNull(shadowOf(blocked).getNextStartedActivity());

        reply("Vip/vip_index", usual);
        Activity member = Robolectric.buildActivity(MemberActivity.class, new Intent()).setup().get();
        network();
        tap(member.findViewById(R.id.llPay));
        Activity code = open(member, MemberCodeActivity.class);
        network();
        // The QR image must decode to the amss.server base plus pay?code=PC1001.
        assertEquals(System.getProperty("amss.server") + "pay?code=PC1001", decode((ImageView) code.findViewById(R.id.ivCode)));
        assertNotNull(text(code, "3"));
        tap(code.findViewById(R.id.tvRefresh));
        network();
        // Refresh fetches a new code, making two requests.
        assertEquals(2, server.sent("Vip/payment_code").size());
    }

    @Test
    public void viewCardPeriods() {
        login();
        Activity member = Robolectric.buildActivity(MemberActivity.class, new Intent()).setup().get();
        settle();
        tap(member.findViewById(R.id.rlCurDegree));
        Activity periods = open(member, MemberDeatailActivity.class);
        settle();
        assertNotNull(text(periods, "24.75"));
        View first = row(periods, R.id.rvLikeList, 0);
        assertNotNull(text(first, "第1周"));
        assertNotNull(text(first, "已用1次"));
        // The first period, used once, shows the used icon; the second shows the not-started icon.
        assertEquals(R.drawable.member_details_use_icon, iconOf(first));
        assertEquals(R.drawable.member_details_not_started_icon, iconOf(row(periods, R.id.rvLikeList, 1)));
    }

    @Test
    public void viewConsumptionLog() {
        login();
        Activity log = Robolectric.buildActivity(MemberLogActivity.class, new Intent()).setup().get();
        settle();
        RecyclerView list = log.findViewById(R.id.rvLikeList);
        assertNotNull(text(row(log, R.id.rvLikeList, 0), "消费门店：小明门店"));
        assertNotNull(text(row(log, R.id.rvLikeList, 0), "交易时间：2024-05-02 10:00"));
        drag(log.findViewById(R.id.refreshLayout), -200);
        // Dragging up asks for page 2, and the list then holds 4 rows from both pages.
        assertEquals("2", server.sent("Vip/spend_log").get(1).form.get("p"));
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void switchActiveCard() {
        login();
        Activity member = Robolectric.buildActivity(MemberActivity.class, new Intent()).setup().get();
        settle();
        tap(member.findViewById(R.id.llCars));
        Activity cards = open(member, MemberMyActivity.class);
        settle();
        assertNotNull(text(row(cards, R.id.rvLikeList, 1), "2024-07-31到期"));
        tap(text(row(cards, R.id.rvLikeList, 1), "去使用"));
        // Using the card in row 1 sends id 2 in the crad_id field and closes the card list.
        assertEquals("2", server.sent("Vip/click_use").get(0).form.get("crad_id"));
        assertTrue(cards.isFinishing());
    }

    /** The step count: a record of today grows by the counter's moves; another day, a restarted counter or phone. */
    @Test
    public void stepCountRule() throws Exception {
        login();
        slowNetwork();
        counter();
        // Fields shared by each case: 1200 steps already stored and a weight set, so no weight
        // dialog.
        String record = "\"step_state\":1,\"step_num\":\"1200\",\"parameter_motion\":0.8,\"parameter_fat\":7.7,\"weight\":60.0,";
        // A record with a time gives step_num 0 at a counter of 1500; the count starts over
        // instead of adding to 1200.
        assertEquals("0", firstSync(record + "\"equipment\":\"\",\"step_phone\":\"1000\",\"time\":\"1714521600\"", 1500));
        // With no time, a counter of 300 below the stored 9000 counts as restarted, so all 300 add
        // on: 1200 + 300 = 1500.
        assertEquals("1500", firstSync(record + "\"equipment\":\"\",\"step_phone\":\"9000\",\"time\":\"\"", 300));
        // The record names another device: the count stays at 1200 and a toast explains why.
        assertEquals("1200", firstSync(record + "\"equipment\":\"other\",\"step_phone\":\"100\",\"time\":\"\"", 1500));
        assertEquals("很抱歉，今日您已使用过其他设备参与活动，请明日再试或更换原来设备！", toast());
    }

    /** The first-use weight: 40 to 360 jin with one decimal, sent halved. */
    @Test
    public void firstUseWeightRule() throws Exception {
        login();
        slowNetwork();
        reply("Step/is_step", "{\"code\":200,\"message\":\"成功\",\"data\":{\"step_state\":0}}");
        Robolectric.buildActivity(StepCountActivity.class, new Intent()).setup();
        network();
        View dialog = shownDialog();
        EditText weight = dialog.findViewById(R.id.etWeight);
        // 39.9 and 360.1 lie just outside the 40 to 360 range.
        for (String tooFarOff : new String[]{"39.9", "360.1"}) {
            weight.setText(tooFarOff);
            tap(text(dialog, "确定"));
            assertEquals("请输入正确的体重区间\n(40~360之间)", toast());
        }
        weight.setText("");
        // Typing one character at a time lets the input filter drop the second decimal, so 40.25
        // becomes 40.2.
        for (char c : "40.25".toCharArray()) {
            weight.append(String.valueOf(c));
        }
        assertEquals("40.2", weight.getText().toString());
        tap(text(dialog, "确定"));
        network();
        assertEquals(1, server.sent("Step/save_weight").size());
        // 40.2 halved is 20.1, and only one save is sent.
        assertEquals("20.1", server.sent("Step/save_weight").get(0).form.get("weight"));
    }

    /** The store ranking is for members of a store only. */
    @Test
    public void storeRankingGate() throws Exception {
        login();
        slowNetwork();
        // store_user 0 and an empty store_name mark a user who belongs to no store.
        reply("Step/step_rank", "{\"code\":200,\"message\":\"成功\",\"data\":{\"info\":{\"step_num\":\"0\",\"rank\":\"9\","
                + "\"fire\":\"0\",\"surplus_fire\":\"3\",\"store_name\":\"\",\"nickname\":\"小明\",\"store_user\":0},\"rank\":[]}}");
        StepCountActivity steps = Robolectric.buildActivity(StepCountActivity.class, new Intent()).setup().get();
        network();
        tap(steps.ctlMenu.getChildAt(1));
        network();
        tap(steps.findViewById(R.id.rlCut));
        network();
        // Switching to the store board shows a closable dialog instead.
        assertNotNull(shownDialog().findViewById(R.id.ivClose));
        // No rank request asked for the store board: each sent type is empty.
        for (StubServer.Request rank : server.sent("Step/step_rank")) {
            assertEquals("", rank.form.get("type"));
        }
    }

    /** The VIP card purchase: with no store to confirm it pays at once; a cancelled WeChat payment buys nothing. */
    @Test
    public void vipPurchaseRule() throws Exception {
        login();
        BaseConstant.PAY_CODE = -5;
        BaseConstant.MEMBER_PAY_STATE = false;
        // is_store "0" means there is no store to confirm, so buying skips the dialog and pays at
        // once.
        reply("Vip/is_store", "{\"code\":200,\"message\":\"成功\",\"data\":{\"is_store\":\"0\",\"message\":\"\"}}");
        ActivityController<MemberStoreActivity> store = Robolectric.buildActivity(MemberStoreActivity.class, new Intent()).setup();
        settle();
        tap(store.get().findViewById(R.id.tvBuy));
        assertNull(shownDialog());
        assertEquals("1", server.sent("Vip/pay_vipcard").get(0).form.get("card_id"));
        store.pause().stop();
        ActivityController<WXPayActivity> pay = Robolectric.buildActivity(WXPayActivity.class,
                shadowOf(store.get()).getNextStartedActivity()).setup();
        tap(pay.get().findViewById(R.id.tvPay));
        pay.pause();
        // Code -2 is a cancelled answer; the pay screen still finishes.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(-2)).setup();
        pay.resume();
        assertTrue(pay.get().isFinishing());
        store.restart().resume();
        // The store then starts nothing and stays open.
        assertNull(shadowOf(store.get()).getNextStartedActivity());
        assertFalse(store.get().isFinishing());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SensorManager sensors() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /** The phone's step counter. */
    private static Sensor counter() {
        // If the shadow SensorManager has no step counter, one is added; later calls find and
        // reuse that same sensor.
        Sensor counter = sensors().getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter == null) {
            counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
            shadowOf(sensors()).addSensor(counter);
        }
        return counter;
    }

    /** The step counter reports the given total since the phone started. */
    private static void walk(float total) {
        // Each event carries the total since boot, the way the real counter reports, and network()
        // then lets the resulting save_step finish.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter())
                .setValues(new float[]{total}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        network();
    }

    /** The app starts afresh on the given record of today's steps; the counter reports once. Returns step_num sent. */
    private static String firstSync(String record, float total) throws Exception {
        // The listener list is copied so unregistering does not change the list being iterated.
        // Removing listeners from earlier screens stops them from syncing too.
        for (SensorEventListener old : new ArrayList<>(shadowOf(sensors()).getListeners())) {
            sensors().unregisterListener(old);
        }
        // Cleared so that save_step index 0 is this screen's first sync.
        server.requests.clear();
        reply("Step/is_step", "{\"code\":200,\"message\":\"成功\",\"data\":{" + record + "}}");
        Robolectric.buildActivity(StepCountActivity.class, new Intent()).setup();
        network();
        walk(total);
        return server.sent("Step/save_step").get(0).form.get("step_num");
    }

    /** Sets a reply for this test and returns the one it replaces. */
    private static String swap(String action, String json) throws Exception {
        // The reply in force for the action, returned so the caller can restore it.
        String old = stored(action);
        reply(action, json);
        return old;
    }

    private static View row(Activity activity, int list, int i) {
        return row(activity.getWindow().getDecorView(), list, i);
    }

    private static View row(View root, int list, int i) {
        RecyclerView rv = root.findViewById(list);
        // RecyclerView creates row views only in a layout pass. Measuring and laying out into 1000
        // by 4000 makes the rows in that area exist, and findViewByPosition returns null for a row
        // outside it.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** The newest dialog that is still showing. */
    private static View shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from the end so the newest open dialog wins; closed dialogs are skipped, and null
        // means none is open.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The view of a page of the step screen. */
    private static View page(StepCountActivity steps, int i) {
        // vpFrame is read straight from the activity; the pager adapter's getItem gives the
        // fragment for page i, whose view is searched.
        return ((FragmentPagerAdapter) steps.vpFrame.getAdapter()).getItem(i).getView();
    }

    private static int iconOf(View row) {
        // Robolectric's shadow keeps the resource id a drawable was made from, so the state icon
        // is compared by resource.
        return shadowOf(((ImageView) row.findViewById(R.id.ivState)).getDrawable()).getCreatedFromResId();
    }

    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills ARGB ints row by row, the form RGBLuminanceSource takes. HybridBinarizer
        // and QRCodeReader then read the code, and decode throws if none is found.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
