/*
 * Robolectric tests drive the home feed, search, QR scan, ranking, mall and college web tabs,
 * WeChat payment, orders, points sign-in and the course screens through taps and calls on the
 * pages' JS bridge. Each test checks three things: the requests the stub server recorded, the
 * intents started and the views shown. The static values in BaseConstant are changed by several
 * tests and reset after each one. The pay tests pause the pay screen, build WXPayEntryActivity
 * with an answer and then resume, which stands for the round trip to WeChat. The helpers find
 * HomeActivity's fragments by class and web URL, reach the "android" JS bridge, and turn request
 * forms into stable strings.
 */
package com.evnolia.amss;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.fragment.HomeFragment;
import com.evnolia.amss.fragment.ShowWebFragment;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.business.BusinessDetailsActivity;
import com.evnolia.amss.juniorPage.business.BusinessListActivity;
import com.evnolia.amss.juniorPage.business.BusinessLogActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.juniorPage.member.MemberSelectTimeActivity;
import com.evnolia.amss.juniorPage.order.OrderActivity;
import com.evnolia.amss.juniorPage.ranking.RankingActivity;
import com.evnolia.amss.juniorPage.scan.ScanActivity;
import com.evnolia.amss.juniorPage.search.ResultListActivity;
import com.evnolia.amss.juniorPage.search.SearchActivity;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;
import com.evnolia.amss.wxapi.WXPayEntryActivity;
import com.evnolia.amss.wxapi.wxPay.WXPayActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feed, search, scan, ranking, mall, order and college jobs. */
public class HomeJobsTest extends AppTestBase {

    /** A WeChat order as the mall page hands it over. */
    private static final String ORDER = "{\"success\":1,\"order_arr\":{\"appid\":\"wx_app\",\"partnerid\":\"1900001\","
            + "\"prepayid\":\"wx_prepay_5001\",\"noncestr\":\"n5001\",\"timestamp\":\"1714521600\",\"package\":\"Sign=WXPay\","
            + "\"sign\":\"s5001\"}}";

    /**
     * SELECTED_FRAGMENT, MEMBER_PAY and PAY_CODE are static and outlive a test, so they are reset
     * after each one to keep the tests independent of run order; -5 is the PAY_CODE value the pay
     * tests check at their end.
     */
    @After
    public void restoreStatics() {
        BaseConstant.SELECTED_FRAGMENT = 0;
        BaseConstant.MEMBER_PAY = false;
        BaseConstant.PAY_CODE = -5;
    }

    /**
     * Checks the feed content, card links, the login gate on courses, pull-to-refresh, and a home
     * with fewer entries than cards.
     */
    @Test
    public void browseHomeFeed() throws IOException {
        HomeActivity home = home(0);
        // Creating the home screen sends exactly one Index/index.
        assertEquals(1, server.sent("Index/index").size());
        for (String shown : new String[]{"营养课", "(共12节课)", "共学习次数：300", "燕麦片", "¥39.00", "销量：50件",
                "体脂秤", "减脂饮食小知识", "浏览量:66", "健康早餐怎么吃"}) {
            // Each text serves as its own failure message, so a missing one is named.
            assertNotNull(shown, text(home, shown));
        }
        tap(home.findViewById(R.id.llProductOne));
        // next returns the intent that was started; each card's url is the amss.server base plus a
        // page path.
        assertEquals(System.getProperty("amss.server") + "page/goods1", next(home, ShowWebActivity.class).getStringExtra("url"));
        tap(home.findViewById(R.id.rlInformationO));
        assertEquals(System.getProperty("amss.server") + "page/article1", next(home, ShowWebActivity.class).getStringExtra("url"));
        tap(((ViewGroup) home.findViewById(R.id.banner)).getChildAt(1));
        assertEquals(System.getProperty("amss.server") + "page/slide2", next(home, ShowWebActivity.class).getStringExtra("url"));
        // Courses need a login.
        tap(home.findViewById(R.id.llCourseO));
        // While logged out, the course card starts InitializeActivty instead of the course list.
        next(home, InitializeActivty.class);
        login();
        tap(home.findViewById(R.id.llCourseT));
        assertEquals("2", next(home, BusinessListActivity.class).getStringExtra("id"));
        // A drag of +80 pulls down to refresh, which sends a second Index/index and a second
        // Index/get_uid.
        drag(tab(home, HomeFragment.class, null).getView().findViewById(R.id.refreshLayout), 80);
        assertEquals(2, server.sent("Index/index").size());
        assertEquals(2, server.sent("Index/get_uid").size());
        // A home of one course category, one product and one article shows them; the second
        // article's card then leads nowhere.
        reply("Index/index", firstOnly("Index/index", "category", "heat_goods", "articletext"));
        wait(2000);
        drag(tab(home, HomeFragment.class, null).getView().findViewById(R.id.refreshLayout), 80);
        assertEquals(3, server.sent("Index/index").size());
        assertNotNull(text(home, "减脂饮食小知识"));
        tap(home.findViewById(R.id.rlInformationT));
        // next without a class gives null when nothing was started, so the card with no article
        // does nothing.
        assertNull(next(home));
    }

    @Test
    public void searchProductsAndCourses() {
        login();
        HomeActivity home = home(0);
        tap(home.findViewById(R.id.tv_search));
        Activity search = open(home, SearchActivity.class);
        assertNotNull(text(search, "早餐"));
        assertNotNull(text(search, "体脂秤"));
        ((EditText) search.findViewById(R.id.etSearch)).setText("燕麦");
        tap(search.findViewById(R.id.tvSearch));
        // The search action has no module, so sent looks it up under "null/search".
        StubServer.Request sent = sent("search").get(0);
        assertEquals("POST", sent.method);
        assertEquals("燕麦", sent.form.get("word"));
        // The first search sends state 1; "查看更多" then sends type 1 with the same word for the
        // product list.
        assertEquals("1", sent.form.get("state"));
        for (String shown : new String[]{"燕麦片", "¥39.00", "销量：50件", "减脂入门", "燃脂训练", "浏览量：80"}) {
            assertNotNull(shown, text(search, shown));
        }
        tap(text(search, "查看更多"));
        Activity more = open(search, ResultListActivity.class);
        assertEquals("1", sent("search").get(1).form.get("type"));
        assertEquals("燕麦", sent("search").get(1).form.get("word"));
        assertNotNull(text(more, "代餐粉"));
        tap(((ViewGroup) search.findViewById(R.id.llCourseList)).getChildAt(0));
        // Tapping a course row first asks for course_info for id 11, then opens the details with
        // the same course_id.
        assertEquals("11", server.sent("Course/course_info").get(0).form.get("course_id"));
        assertEquals("11", next(search, BusinessDetailsActivity.class).getStringExtra("course_id"));
        // Back to the start panel: clear the history, search a hot word.
        tap(search.findViewById(R.id.ivBack));
        tap(search.findViewById(R.id.tvEmptyHistory));
        assertEquals(1, sent("del_search_word").size());
        tap(((ViewGroup) search.findViewById(R.id.tflHot)).getChildAt(2));
        // Hot tag 2 fills the search box and sends the third search.
        assertEquals("体脂秤", sent("search").get(2).form.get("word"));
        assertEquals("体脂秤", ((EditText) search.findViewById(R.id.etSearch)).getText().toString());
    }

    @Test
    public void scanQrCodeFromHome() {
        login();
        HomeActivity home = home(0);
        tap(home.findViewById(R.id.im_scan));
        tap(text(dialog().getWindow().getDecorView(), "去操作"));
        // The camera request uses request code 6.
        assertEquals(6, shadowOf(home).getLastRequestedPermission().requestCode);
        // The grant is made in the shadow application and the callback is called directly with the
        // same code 6.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onRequestPermissionsResult(6, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent open = next(home, ScanActivity.class);
        // An unreadable code keeps the scanner open.
        Activity scan = Robolectric.buildActivity(ScanActivity.class, open).setup().get();
        settle();
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        System.setProperty("amss.scan.text", "https://app.example/page/qr1");
        scan = Robolectric.buildActivity(ScanActivity.class, open).setup().get();
        settle();
        assertTrue(scan.isFinishing());
        // The scanner's result is handed to home under the original intent, as the system would do
        // after the scanner finishes.
        shadowOf(home).receiveResult(open, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        settle();
        assertEquals("https://app.example/page/qr1", next(home, ShowWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void viewBodyFatRanking() {
        HomeActivity home = home(0);
        // The ranking screen loads Bodyfat/rank with a GET and shows the user's card and the
        // lists.
        tap(home.findViewById(R.id.ivRanking));
        Activity rank = open(home, RankingActivity.class);
        assertEquals("GET", server.sent("Bodyfat/rank").get(0).method);
        assertNotNull(text(rank, "每天称重，坚持减脂"));
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ivRanking).getVisibility());
        assertNotNull(text(rank, "5.0斤"));
        assertNotNull(text(rank, "你距离上一名仅差1.5斤，距离第一名相差3.0斤，继续加油！"));
        assertNotNull(text(rank, "8.0斤"));
        // The month list is longer than the screen; its last row is laid out too.
        laidOut(rank, "1.2斤");
        // Tab 1 switches the card and list to another period's numbers.
        tap(((ViewGroup) rank.findViewById(R.id.stlTimeSelect)).getChildAt(1));
        assertNotNull(text(rank, "你距离上一名仅差0.5斤，距离第一名相差1.0斤，继续加油！"));
        assertNotNull(text(rank, "3.0斤"));
    }

    @Test
    public void shopInMallTab() {
        // homeOn returns the controller so that pause and resume can be driven later in the test.
        ActivityController<HomeActivity> c = homeOn(0);
        HomeActivity home = c.get();
        tap(((ViewGroup) home.findViewById(R.id.ctlMenu)).getChildAt(1));
        WebView page = web(tab(home, ShowWebFragment.class, BaseConstant.MALL_URL).getView());
        // While logged out, the page URL carries uid=APP; after login, the same page reloads with
        // uid=1001.
        assertEquals(BaseConstant.MALL_URL + "&uid=APP&interactive=1", page.getUrl());
        // A link followed inside the page opens in ShowWebActivity with the same url.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://shop.example/goods/7");
        assertEquals("https://shop.example/goods/7", next(home, ShowWebActivity.class).getStringExtra("url"));
        // The bridge calls stand for the page's own script: getIsLogin while logged out opens the
        // login screen, and category("2") opens list id "2".
        js(page).getIsLogin("");
        next(home, InitializeActivty.class);
        js(page).category("2");
        assertEquals("2", next(home, BusinessListActivity.class).getStringExtra("id"));
        // Back from the login the page reloads as the user.
        login();
        // Pause then resume stands for coming back from the login screen; the reload with the
        // user's uid happens on resume.
        c.pause().resume();
        assertEquals(BaseConstant.MALL_URL + "&uid=1001&interactive=1", page.getUrl());
    }

    @Test
    public void payWebMallOrderWithWeChat() {
        BaseConstant.MEMBER_PAY = false;
        BaseConstant.PAY_CODE = -5;
        login();
        HomeActivity home = home(1);
        WebView mall = web(tab(home, ShowWebFragment.class, BaseConstant.MALL_URL).getView());
        shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, "https://shop.example/order/5001");
        // The order page is built from the intent the link started, so it has its own web view and
        // bridge.
        Activity order = Robolectric.buildActivity(ShowWebActivity.class, next(home, ShowWebActivity.class)).setup().get();
        // The order page hands its WeChat order to the app; an unsuccessful one is refused.
        js(web(order.getWindow().getDecorView())).wxPay("{\"success\":0}");
        // An order whose success is 0 still opens the pay screen, but paying only shows a failure
        // toast.
        Activity refused = Robolectric.buildActivity(WXPayActivity.class, next(order, WXPayActivity.class)).setup().get();
        tap(refused.findViewById(R.id.tvPay));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        js(web(order.getWindow().getDecorView())).wxPay(ORDER);
        ActivityController<WXPayActivity> pay = Robolectric.buildActivity(WXPayActivity.class, next(order, WXPayActivity.class)).setup();
        // No WeChat on the device: the order stays unpaid.
        tap(pay.get().findViewById(R.id.tvPay));
        // Pause and resume with no answer leave the selection panel visible and hide the success
        // panel.
        pay.pause().resume();
        assertEquals(View.VISIBLE, pay.get().findViewById(R.id.rlSelect).getVisibility());
        assertEquals(View.GONE, pay.get().findViewById(R.id.rlSuccess).getVisibility());
        // WeChat answers that the order was paid.
        pay.pause();
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(0)).setup();
        pay.resume();
        assertEquals(View.VISIBLE, pay.get().findViewById(R.id.rlSuccess).getVisibility());
        // Viewing the order closes the web order page and opens the member order list for type 2.
        tap(pay.get().findViewById(R.id.tvOrder));
        assertTrue(order.isFinishing());
        assertEquals("https://app.example/index.php?g=App&m=Index&a=memberorder&type=2",
                next(pay.get(), ShowWebActivity.class).getStringExtra("url"));
        // PAY_CODE is back to -5 once the answer has been handled.
        assertEquals(-5, BaseConstant.PAY_CODE);
    }

    @Test
    public void manageMyOrders() {
        // mine opens the home screen on its Mine tab.
        HomeActivity home = mine();
        tap(home.findViewById(R.id.llPayment));
        Activity orders = open(home, OrderActivity.class);
        // The payment tab asks for orders of type 1, and the waiting-for-delivery tab asks for
        // type 3.
        assertEquals("1", last("Shop/order").query.get("type"));
        for (String shown : new String[]{"等待买家付款", "39.00", "燕麦片", "x1", "118.00", "蛋白棒"}) {
            assertNotNull(shown, text(orders, shown));
        }
        RecyclerView list = orders.findViewById(R.id.rvContent);
        tap(list.getChildAt(0).findViewById(R.id.tvCancel));
        assertEquals("5001", last("Shop/del_order").query.get("orderid"));
        // wait(20) gives the list time to take the reply before it is checked.
        wait(20);
        assertNull(text(orders, "燕麦片"));
        tap(list.getChildAt(0).findViewById(R.id.tvEdit));
        // With order 5001 cancelled, row 0 is order 5002, and its pay button opens page/pay5002.
        assertEquals(System.getProperty("amss.server") + "page/pay5002", next(orders, ShowWebActivity.class).getStringExtra("url"));
        tap(orders.findViewById(R.id.tvWaitReceiving));
        assertEquals("3", last("Shop/order").query.get("type"));
        wait(20);
        assertNotNull(text(orders, "待收货"));
        tap(list.getChildAt(0).findViewById(R.id.tvExpress));
        assertEquals(System.getProperty("amss.server") + "page/kuaidi5001", next(orders, ShowWebActivity.class).getStringExtra("url"));
        tap(list.getChildAt(0).findViewById(R.id.tvConfirm));
        // Confirming receipt sends order 5001 and leaves one row.
        assertEquals("5001", last("Shop/confirm_order").query.get("orderid"));
        wait(20);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void openPointsSignIn() {
        HomeActivity home = mine();
        // SELECTED_FRAGMENT is set to 0 first, so the later 3 can come only from the sign-in tap.
        BaseConstant.SELECTED_FRAGMENT = 0;
        tap(home.findViewById(R.id.tvSign));
        Activity sign = Robolectric.buildActivity(ShowWebActivity.class, next(home, ShowWebActivity.class)).setup().get();
        // The sign-in page loads the points URL with interactive=1 appended.
        assertEquals("https://shop.example/index.php?g=App&m=Jifen&a=index&interactive=1",
                web(sign.getWindow().getDecorView()).getUrl());
        // Coming back shows the Mine tab again.
        assertEquals(3, BaseConstant.SELECTED_FRAGMENT);
    }

    @Test
    public void browseCollegeTab() {
        login();
        HomeActivity home = home(0);
        // The college fragment exists before its tab is shown, so it is found by its URL prefix.
        View college = tab(home, ShowWebFragment.class, BaseConstant.COLLEGE_URL).getView();
        // ivBusiness stays hidden until a category is opened through the page bridge.
        assertEquals(View.GONE, college.findViewById(R.id.ivBusiness).getVisibility());
        tap(((ViewGroup) home.findViewById(R.id.ctlMenu)).getChildAt(2));
        // Showing tab 2 loads the college URL with the logged-in uid 1001.
        assertEquals(BaseConstant.COLLEGE_URL + "&uid=1001&interactive=1", web(college).getUrl());
        js(web(college)).category("1");
        assertEquals("1", next(home, BusinessListActivity.class).getStringExtra("id"));
        assertEquals(View.VISIBLE, college.findViewById(R.id.ivBusiness).getVisibility());
        tap(college.findViewById(R.id.ivBusiness));
        next(home, BusinessLogActivity.class);
    }

    @Test
    public void browseCourseCategory() {
        login();
        HomeActivity home = home(0);
        tap(home.findViewById(R.id.llCourseO));
        Activity list = open(home, BusinessListActivity.class);
        StubServer.Request first = last("Course/course_list");
        assertEquals("POST", first.method);
        // The first request's form, sorted by key: default sort, DESC, page 1, whole 1.
        assertEquals("{category_id=1, p=1, sort=default, sort_type=DESC, whole=1}", sorted(first.form));
        for (String shown : new String[]{"营养课", "王老师", "共2节课，共学习300次", "学会吃对每一餐", "吃对早餐", "共学习：120次",
                "更新于：2024-05-02"}) {
            assertNotNull(shown, text(list, shown));
        }
        RecyclerView rows = list.findViewById(R.id.rvContent);
        // The star is hidden on row 0 and shown on row 1.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tvStar).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tvStar).getVisibility());
        // Sorting: another tab sorts newest first, the same tab again turns the order round.
        View byTime = ((ViewGroup) list.findViewById(R.id.llStateSelect)).getChildAt(1);
        tap(byTime);
        assertEquals("time DESC 1", sort(last("Course/course_list")));
        tap(byTime);
        assertEquals("time ASC 1", sort(last("Course/course_list")));
        // A drag of -80 loads page 2 with the same sort, so rows grow from 2 to 4; a drag of +80
        // reloads page 1 and leaves 2 rows.
        drag(list.findViewById(R.id.srlRefresh), -80);
        assertEquals("time ASC 2", sort(last("Course/course_list")));
        assertEquals(4, rows.getAdapter().getItemCount());
        drag(list.findViewById(R.id.srlRefresh), 80);
        assertEquals("time ASC 1", sort(last("Course/course_list")));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void studyCourseAndEarnPoints() throws Exception {
        // The simulated video lasts 1500 ms.
        System.setProperty("amss.video.duration", "1500");
        Activity course = course();
        assertEquals("11", last("Course/course_info").form.get("course_id"));
        for (String shown : new String[]{"吃对早餐", "授课人：王老师", "发布于：2024-05-01", "共学习：120次"}) {
            assertNotNull(shown, text(course, shown));
        }
        assertEquals(System.getProperty("amss.server") + "media/11.mp4", ((NiceVideoPlayer) course.findViewById(R.id.nvpVideo)).getUrl());
        // The playback clock ticks each second on its own thread: a video of 1.5 s earns the points once.
        untilThreads(() -> !server.sent("Course/add_jifen").isEmpty());
        // Two more seconds of real time let the clock tick again; the count then staying at 1
        // shows the points are earned once.
        Thread.sleep(2000);
        settle();
        tap(course.findViewById(R.id.ivBack));
        assertEquals(1, server.sent("Course/add_jifen").size());
        assertEquals("11", last("Course/add_jifen").form.get("course_id"));
        assertNotNull(text(dialog().getWindow().getDecorView(), "恭喜获得10积分"));
        // After the points are earned, the course_id preference reads "%11".
        assertEquals("%11", SPUtils.getSP("course_id"));
        assertTrue(course.isFinishing());
        // An audio course (type 1) earns them too, and the listening time is stored.
        reply("Course/course_info", stored("Course/course_info").replace("\"type\":2", "\"type\":1").replace("11.mp4", "11.mp3"));
        System.setProperty("amss.audio.duration", "1500");
        // course_id is cleared first so that the audio run starts from empty, and afterwards it
        // reads "%11" again.
        SPUtils.saveSP("course_id", "");
        Activity audio = course();
        untilThreads(() -> server.sent("Course/add_jifen").size() > 1);
        assertEquals("11", last("Course/add_jifen").form.get("course_id"));
        assertEquals("%11", SPUtils.getSP("course_id"));
        tap(audio.findViewById(R.id.ivBack));
    }

    @Test
    public void shareCourseToWeChat() {
        List<BaseReq> toWeChat = new ArrayList<>();
        IWXAPI real = MyApplication.app.wxapi;
        // A dynamic proxy around the app's wxapi records each sendReq argument and passes every
        // call on to the real object.
        MyApplication.app.wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        toWeChat.add((BaseReq) args[0]);
                    }
                    return method.invoke(real, args);
                });
        Activity course = course();
        tap(course.findViewById(R.id.ivShare));
        assertEquals(View.VISIBLE, course.findViewById(R.id.rlShare).getVisibility());
        tap(course.findViewById(R.id.ivWXFriend));
        assertEquals(View.GONE, course.findViewById(R.id.rlShare).getVisibility());
        tap(course.findViewById(R.id.ivShare));
        tap(course.findViewById(R.id.ivWXFriendCircle));
        tap(course.findViewById(R.id.ivBack));
        // Two share requests were sent: the friend share first, then the timeline share.
        assertEquals(2, toWeChat.size());
        SendMessageToWX.Req friend = (SendMessageToWX.Req) toWeChat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        // The shared page URL is the amss.server base plus the course info path for id 11; the
        // title and the HTML description come from the course data.
        assertEquals(System.getProperty("amss.server") + "index.php?g=App&m=Course&a=info&id=11",
                ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        assertEquals("吃对早餐", friend.message.title);
        assertEquals("<p>早餐要吃好</p>", friend.message.description);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) toWeChat.get(1)).scene);
    }

    @Test
    public void viewLearningRecord() throws IOException {
        login();
        HomeActivity home = home(0);
        tap(((ViewGroup) home.findViewById(R.id.ctlMenu)).getChildAt(2));
        tap(tab(home, ShowWebFragment.class, BaseConstant.COLLEGE_URL).getView().findViewById(R.id.ivBusiness));
        Activity log = open(home, BusinessLogActivity.class);
        // The first request has empty start and end times and page 1.
        assertEquals("{end_time=, p=1, start_time=}", sorted(last("Course/course_log").form));
        for (String shown : new String[]{"比昨天多5分钟", "听了2节课", "2024-05-02", "晚餐少吃", "+5.5"}) {
            assertNotNull(shown, text(log, shown));
        }
        assertEquals(10, ((RecyclerView) log.findViewById(R.id.rvLikeList)).getAdapter().getItemCount());
        // The list has 10 rows, and laidOut checks that the last one, "2024-04-23", is drawn.
        laidOut(log, "2024-04-23");
        tap(log.findViewById(R.id.tvMonth));
        assertNotNull(text(log, "比上月多20分钟"));
        assertNotNull(text(log, "听了12节课"));
        BarChart chart = log.findViewById(R.id.bcChart);
        // On the month tab, the bar at index 1 is 320.
        assertEquals(320f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);
        tap(log.findViewById(R.id.tvDay));
        // A date range: nothing picked is refused, then the picked range is asked for.
        tap(log.findViewById(R.id.rlQuery));
        Intent ask = next(log, MemberSelectTimeActivity.class);
        Activity range = Robolectric.buildActivity(MemberSelectTimeActivity.class, ask).setup().get();
        tap(range.findViewById(R.id.tvQuery));
        // Querying with no time picked gives a toast and sends nothing back.
        assertEquals("请选择时间", toast());
        pickTime(range.findViewById(R.id.tvStart), 2024, 5, 1, 8, 0);
        pickTime(range.findViewById(R.id.tvEnd), 2024, 5, 31, 20, 30);
        tap(range.findViewById(R.id.tvQuery));
        assertTrue(range.isFinishing());
        shadowOf(log).receiveResult(ask, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        settle();
        StubServer.Request asked = last("Course/course_log");
        // GregorianCalendar counts months from 0, so 4 is May; dividing the milliseconds by 1000
        // gives the epoch seconds the form carries, in the default time zone.
        assertEquals(new GregorianCalendar(2024, 4, 1, 8, 0).getTimeInMillis() / 1000 + "", asked.form.get("start_time"));
        assertEquals(new GregorianCalendar(2024, 4, 31, 20, 30).getTimeInMillis() / 1000 + "", asked.form.get("end_time"));
        assertEquals("1", asked.form.get("p"));
        // An empty first page, then a later page with records.
        log = afterEmptyFirstPage("Course/course_log",
                () -> Robolectric.buildActivity(BusinessLogActivity.class, new Intent()).setup().get(), R.id.refreshLayout);
        assertEquals("2", last("Course/course_log").form.get("p"));
        assertNotNull(text(log, "听了2节课"));
    }

    /** The search footers by count: 0 says nothing was found, up to 4 says there is no more. */
    @Test
    public void searchFooterByCount() throws IOException {
        reply("_/search", "{\"code\":200,\"message\":\"成功\",\"data\":{\"shop_count\":\"0\",\"context_count\":\"1\","
                + "\"context\":[{\"title\":\"减脂入门\",\"create_time\":\"1714521600\",\"view_num\":\"100\",\"encryption\":\"0\","
                + "\"id\":\"11\",\"type\":\"2\"}]}}");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        ((EditText) search.findViewById(R.id.etSearch)).setText("入门");
        tap(search.findViewById(R.id.tvSearch));
        // Worked: shop_count 0 shows the no-product text and hides the more link; context_count 1
        // is at most 4, so the course footer says there is no more.
        assertNotNull(text(search, "没有你想要搜索的产品..."));
        assertEquals(View.GONE, search.findViewById(R.id.tvSearchGoodsMore).getVisibility());
        assertNotNull(text(search, "减脂入门"));
        assertEquals("没有更多了", ((TextView) search.findViewById(R.id.tvSearchCourseMore)).getText().toString());
    }

    /** My rank card by place: a cheer for the first, a number below the third, a note without data. */
    @Test
    public void rankCardByPlace() throws IOException {
        // Month place 1 gets the cheer and the icon; week place 5 shows its number, hides the icon
        // and fills the gap line from differ and max_differ; the third tab has no entry.
        reply("Bodyfat/rank", "{\"code\":200,\"message\":\"成功\",\"data\":{\"month_rank\":{\"paixu\":1,\"t\":\"9.0\"},"
                + "\"week_rank\":{\"paixu\":5,\"t\":\"1.0\",\"differ\":\"0.2\",\"max_differ\":\"2.0\"},"
                + "\"arr_month\":[],\"arr_week\":[]}}");
        Activity rank = Robolectric.buildActivity(RankingActivity.class).setup().get();
        settle();
        ViewGroup tabs = rank.findViewById(R.id.stlTimeSelect);
        assertNotNull(text(rank, "您已成为第一名，请继续保持！"));
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ivRanking).getVisibility());
        tap(tabs.getChildAt(1));
        assertEquals("5", ((TextView) rank.findViewById(R.id.tvRanking)).getText().toString());
        assertEquals(View.GONE, rank.findViewById(R.id.ivRanking).getVisibility());
        assertNotNull(text(rank, "你距离上一名仅差0.2斤，距离第一名相差2.0斤，继续加油！"));
        tap(tabs.getChildAt(2));
        assertEquals(View.GONE, rank.findViewById(R.id.rlRankingInfo).getVisibility());
        assertNotNull(text(rank, "暂无您的体脂数据！"));
        assertNotNull(text(rank, "暂无排行数据"));
    }

    /** WeChat's pay answers other than paid: failed and cancelled each say so and leave the order open. */
    @Test
    public void payAnswerByCode() {
        BaseConstant.MEMBER_PAY = false;
        ActivityController<WXPayActivity> pay = Robolectric.buildActivity(WXPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayActivity.class).putExtra("WX", ORDER)).setup();
        tap(pay.get().findViewById(R.id.tvPay));
        String[] says = {"支付失败", "用户取消支付"};
        for (int i = 0; i < 2; i++) {
            pay.pause();
            // The answer codes are -1 - i, so -1 (failed) comes first and then -2 (cancelled);
            // each leaves the selection panel visible.
            Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(-1 - i)).setup();
            pay.resume();
            assertNotNull(text(dialog().getWindow().getDecorView(), says[i]));
            assertEquals(View.VISIBLE, pay.get().findViewById(R.id.rlSelect).getVisibility());
        }
        assertEquals(-5, BaseConstant.PAY_CODE);
    }

    /** Opens category 1's course list and its first course, as a logged-in user. */
    private static Activity course() {
        // Logs in, opens the course list for category "1", taps its first row and returns the
        // details screen that the tap started.
        login();
        Activity list = Robolectric.buildActivity(BusinessListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessListActivity.class).putExtra("id", "1")).setup().get();
        settle();
        tap(((RecyclerView) list.findViewById(R.id.rvContent)).getChildAt(0).findViewById(R.id.rlContent));
        return open(list, BusinessDetailsActivity.class);
    }

    /** The page's JS bridge "android". */
    private static ShowWebFragment.AndroidJSInteractive js(WebView page) {
        // The bridge is registered under the name "android".
        return (ShowWebFragment.AndroidJSInteractive) shadowOf(page).getJavascriptInterface("android");
    }

    private static String sorted(Map<String, String> form) {
        // A TreeMap orders the keys, so a form compares as a stable string.
        return new TreeMap<>(form).toString();
    }

    private static String sort(StubServer.Request r) {
        // Packs a request's sort, sort_type and p into one string, for example "time DESC 1".
        return r.form.get("sort") + " " + r.form.get("sort_type") + " " + r.form.get("p");
    }

    /** The fragment of HomeActivity of the given class (a web page: whose URL starts as given). */
    private static <T extends Fragment> T tab(HomeActivity home, Class<T> cls, String url) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // web(f.getView()) is only evaluated when a url is given, so non-web fragments can be
            // matched by class alone.
            if (cls.isInstance(f) && (url == null || web(f.getView()).getUrl().startsWith(url))) {
                return cls.cast(f);
            }
        }
        // When no fragment matches, the error names the class and the url.
        throw new AssertionError(cls + " " + url);
    }

    /** The requests to an action of the route without a module. */
    private static List<StubServer.Request> sent(String action) {
        // Routes without a module are recorded under the "null/" prefix.
        return server.sent("null/" + action);
    }
}
