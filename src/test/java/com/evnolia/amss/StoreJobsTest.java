/*
 * Drives the store-owner and regional-service screens under Robolectric and checks what each one
 * sends and shows. A typical test logs in, builds an activity, lets pending work settle, taps
 * views and then asserts on the latest request recorded for an endpoint, on shown text and on
 * toasts. Screens that hand off to one another are chained by building the next activity from the
 * Intent the previous one started, and by feeding results back with receiveResult. Some state
 * outlives a single test: the static BaseConstant.SELECTED_FRAGMENT and the amss.* system
 * properties. Canned replies set with reply change what the next matching request returns.
 */
package com.evnolia.amss;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.appointment.AppointmentActivity;
import com.evnolia.amss.juniorPage.appointment.AppointmentListActivity;
import com.evnolia.amss.juniorPage.appointment.CustomerAppointmentActivity;
import com.evnolia.amss.juniorPage.appointment.StoreSetActivity;
import com.evnolia.amss.juniorPage.area.MyAreaActivity;
import com.evnolia.amss.juniorPage.customer.CustomerClassifyActivity;
import com.evnolia.amss.juniorPage.customer.CustomerDetailsActivity;
import com.evnolia.amss.juniorPage.customer.CustomerServiceActivity;
import com.evnolia.amss.juniorPage.map.MyMapActivity;
import com.evnolia.amss.juniorPage.member.MemberAnalyseActivity;
import com.evnolia.amss.juniorPage.member.MemberBillLogActivity;
import com.evnolia.amss.juniorPage.member.MemberSelectTimeActivity;
import com.evnolia.amss.juniorPage.member.MemberShopsActivity;
import com.evnolia.amss.juniorPage.member.MemberVerificationActivity;
import com.evnolia.amss.juniorPage.shop.DistrictManageActivity;
import com.evnolia.amss.juniorPage.shop.DistrictManageSearchActivity;
import com.evnolia.amss.juniorPage.shop.ShopDataActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store owner and regional service jobs. */
public class StoreJobsTest extends AppTestBase {

    /** Where the Baidu stand-in places the device: lat,lng,province,city,district,poi. */
    private static final String PLACE = "22.55,113.94,广东省,深圳市,福田区,市民中心";

    /**
     * Checks the home grid: a tile without permission only toasts, and each other tile opens its
     * screen and sets the selected tab to 3.
     */
    @Test
    public void openServiceEntry() {
        HomeActivity home = mine();
        // This tile is expected to be refused, so nothing may be started after the toast.
        tap(tile(home, "专用码"));
        assertEquals("暂无权限", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
        String[] names = {"门店查询", "门店预约", "我的客户", "商家服务", "客户服务", "门店资料", "区域管理", "我的区域"};
        // names and screens are parallel arrays, so index i of one must match index i of the
        // other.
        Class<?>[] screens = {MyMapActivity.class, AppointmentActivity.class, CustomerClassifyActivity.class,
                MemberShopsActivity.class, CustomerServiceActivity.class, ShopDataActivity.class,
                DistrictManageActivity.class, MyAreaActivity.class};
        for (int i = 0; i < names.length; i++) {
            // Resetting the static before each tap means the assert on 3 below proves that this
            // tap set it, not an earlier one.
            BaseConstant.SELECTED_FRAGMENT = 0;
            tap(tile(home, names[i]));
            // The tile name is the assert message, so a failure reports which tile opened the
            // wrong screen.
            assertEquals(names[i], screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(3, BaseConstant.SELECTED_FRAGMENT);
        }
        // The static field is shared by every test in the JVM, so it is put back to 0 before
        // leaving.
        BaseConstant.SELECTED_FRAGMENT = 0;
    }

    /**
     * Checks that the merchant page loads by GET, that its third time tab changes the shown total,
     * and that the card link opens the web page.
     */
    @Test
    public void merchantDashboard() {
        MemberShopsActivity shops = open(MemberShopsActivity.class);
        assertEquals("GET", last("Vip/business_services").method);
        assertNotNull(text(shops, "小明门店"));
        assertNotNull(text(shops, "店主：小明"));
        assertNotNull(text(shops, "99.00"));
        CommonTabLayout tabs = shops.findViewById(R.id.stlTimeSelect);
        // Index 2 picks the third tab, which is expected to replace 99.00 with 990.00.
        tap(tabs.getChildAt(2));
        assertNotNull(text(shops, "990.00"));
        assertNotNull(text(shops, "卡券管理"));
        tap(shops.findViewById(R.id.llCars));
        // The page URL is built from the amss.server property, so the expected value is derived
        // the same way rather than written out.
        assertEquals(System.getProperty("amss.server") + "page/cards", shadowOf(shops).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Checks that scanning a payment link sends its code to write-off and that the result screen
     * shows the member and the amount.
     */
    @Test
    public void redeemMemberCode() {
        MemberShopsActivity shops = open(MemberShopsActivity.class);
        // The scan only goes ahead once the camera permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanned text comes from this property, and the code query parameter PC1001 is what
        // the request must carry.
        System.setProperty("amss.scan.text", "https://app.example/pay?id=7&code=PC1001");
        tap(shops.findViewById(R.id.rlScan));
        Intent next = shadowOf(shops).getNextStartedActivity();
        // The verification screen is built from the Intent the scan started, as if the system had
        // launched it.
        Activity verify = Robolectric.buildActivity(MemberVerificationActivity.class, next).setup().get();
        settle();
        // The code travels as a query parameter, not in the form body.
        assertEquals("PC1001", last("Vip/write_off").query.get("code"));
        assertNotNull(text(verify, "VIP会员：张三"));
        assertNotNull(text(verify, "本次结算金额：24.75元，已存入您的钱包了！"));
    }

    /**
     * Checks the bill log: the first load has no time filter, an incomplete range is refused, a
     * picked range is sent as epoch seconds, and paging moves past an empty first page.
     */
    @Test
    public void billLogByTimeRange() throws Exception {
        MemberShopsActivity shops = open(MemberShopsActivity.class);
        tap(shops.findViewById(R.id.tvBillDetails));
        MemberBillLogActivity log = Robolectric.buildActivity(MemberBillLogActivity.class,
                shadowOf(shops).getNextStartedActivity()).setup().get();
        settle();
        // With no range picked yet, start_time is sent as an empty string rather than left out.
        assertEquals("", last("Vip/bill_info").form.get("start_time"));
        assertNotNull(text(log, "49.50"));
        assertNotNull(text(log, "+24.75"));
        tap(log.findViewById(R.id.rlQuery));
        // The log opens the time picker for a result, so the request Intent is kept to match the
        // reply below.
        Intent ask = shadowOf(log).getNextStartedActivityForResult().intent;
        MemberSelectTimeActivity select = Robolectric.buildActivity(MemberSelectTimeActivity.class, ask).setup().get();
        // Tapping query before both times are picked must only toast.
        tap(select.findViewById(R.id.tvQuery));
        assertEquals("请选择时间", toast());
        pickTime(select.findViewById(R.id.tvStart), 2024, 5, 1, 8, 0);
        pickTime(select.findViewById(R.id.tvEnd), 2024, 5, 2, 20, 30);
        tap(select.findViewById(R.id.tvQuery));
        // The picker reports success with result code 200, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(select).getResultCode());
        shadowOf(log).receiveResult(ask, 200, shadowOf(select).getResultIntent());
        settle();
        // SimpleDateFormat uses the JVM default zone, so the expected seconds follow the test
        // machine's zone, unlike chinaDay which fixes GMT+8.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        StubServer.Request r = last("Vip/bill_info");
        // getTime() is in milliseconds; dividing by 1000 and appending "" gives the seconds string
        // the form field holds.
        assertEquals(f.parse("2024-05-01 08:00").getTime() / 1000 + "", r.form.get("start_time"));
        assertEquals(f.parse("2024-05-02 20:30").getTime() / 1000 + "", r.form.get("end_time"));
        // A new range starts again from page 1.
        assertEquals("1", r.form.get("p"));
        // An empty first page, then a later page with bills.
        log = afterEmptyFirstPage("Vip/bill_info", () -> open(MemberBillLogActivity.class), R.id.refreshLayout);
        // The second page is requested because the first came back empty.
        assertEquals("2", last("Vip/bill_info").form.get("p"));
        assertNotNull(text(log, "49.50"));
    }

    /**
     * Checks the sales analysis: day figures and their change label, then the month view with its
     * bar chart values and axis labels.
     */
    @Test
    public void salesAnalysis() {
        MemberShopsActivity shops = open(MemberShopsActivity.class);
        tap(shops.findViewById(R.id.llStore));
        MemberAnalyseActivity analyse = Robolectric.buildActivity(MemberAnalyseActivity.class,
                shadowOf(shops).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("GET", last("Vip/analysis").method);
        assertNotNull(text(analyse, "49.50"));
        assertNotNull(text(analyse, "+100%"));
        assertNotNull(text(analyse, "与前一日"));
        // Switching to the month view changes both the percentage and its comparison label.
        tap(analyse.findViewById(R.id.tvMonth));
        assertNotNull(text(analyse, "-92%"));
        assertNotNull(text(analyse, "与上一月"));
        BarChart month = analyse.findViewById(R.id.bcChart2);
        assertEquals(View.VISIBLE, month.getVisibility());
        // The second bar of the first data set carries 990, and the formatter labels index 1 as
        // 4月.
        assertEquals(990f, month.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);
        assertEquals("4月", month.getXAxis().getValueFormatter().getFormattedValue(1));
    }

    /**
     * Checks that the booking page shows the settings entry and the booked-people link for an
     * owner, and only the booking button when user_member is 0.
     */
    @Test
    public void storeBookingPage() throws Exception {
        AppointmentActivity owner = open(AppointmentActivity.class);
        assertEquals("GET", last("Store/booking").method);
        assertNotNull(text(owner, "今日营业"));
        assertNotNull(text(owner, "设置"));
        tap(text(owner, "已预约2人"));
        next(owner, AppointmentListActivity.class);
        // This reply makes the next Store/booking load return a non-member view, so the second
        // screen takes the customer path.
        reply("Store/booking", "{\"code\":200,\"message\":\"成功\",\"data\":{\"user_member\":0,\"user_count\":\"0\","
                + "\"store_state\":1,\"store_name\":\"小明门店\",\"notice\":\"欢迎预约\"}}");
        AppointmentActivity customer = open(AppointmentActivity.class);
        // A null result means the settings text is not shown at all for this reply.
        assertNull(text(customer, "设置"));
        tap(text(customer, "我要预约"));
        next(customer, CustomerAppointmentActivity.class);
    }

    /**
     * Checks the customer booking form: a short phone number is refused without a request, a valid
     * one sends the picked afternoon slot, and withdrawing sends the booking id.
     */
    @Test
    public void bookAndWithdraw() {
        CustomerAppointmentActivity book = open(CustomerAppointmentActivity.class);
        assertEquals("张三", book.etName.getText().toString());
        assertEquals("来测体脂", book.etReason.getText().toString());
        // Ten digits, one short of the eleven accepted below, so only the toast follows.
        book.etPhone.setText("1390000000");
        tap(book.tvFinish);
        assertEquals("请输入正确的手机号", toast());
        // No add_booking_user request may be sent for the refused phone number.
        assertTrue(server.sent("Store/add_booking_user").isEmpty());
        book.etPhone.setText("13900000001");
        // Next year is used so the picked day always lies in the future, whatever day the test
        // runs.
        int year = LocalDate.now().getYear() + 1;
        // Hour 15 falls in the afternoon, so the field shows 下午 and time_type is sent as pm.
        pickTime(book.tvTime, year, 6, 14, 15);
        assertEquals(year + "年06月14日 下午", book.tvTime.getText().toString());
        tap(book.tvFinish);
        StubServer.Request r = last("Store/add_booking_user");
        assertEquals("3001", r.form.get("id"));
        // The day goes out as midnight GMT+8 in seconds; for 2024-06-14 chinaDay gives 1718294400.
        assertEquals(chinaDay(year, 6, 14), r.form.get("time"));
        assertEquals("pm", r.form.get("time_type"));
        assertEquals("13900000001", r.form.get("phone"));
        assertEquals("来测体脂", r.form.get("content"));
        assertEquals("预约成功", toast());
        // The screen closes after a delay; advancing 3000 ms is enough for isFinishing to turn
        // true.
        wait(3000);
        assertTrue(book.isFinishing());

        CustomerAppointmentActivity withdraw = open(CustomerAppointmentActivity.class);
        tap(withdraw.tvWithdraw);
        assertEquals("3001", last("Store/del_booking_user").form.get("id"));
        assertEquals("撤销预约成功", toast());
    }

    /**
     * Checks that today's booking list loads by GET and shows the count, a name and the booking
     * text.
     */
    @Test
    public void todaysBookings() {
        AppointmentActivity owner = open(AppointmentActivity.class);
        tap(text(owner, "已预约2人"));
        Activity list = Robolectric.buildActivity(AppointmentListActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("GET", last("Store/booking_user_list").method);
        assertNotNull(text(list, "今日预约(2人)"));
        assertNotNull(text(list, "李四"));
        assertNotNull(text(list, "预约内容：上午来测体脂"));
    }

    /**
     * Checks closing the store: the reason field switches to closing, an end before the start is
     * refused, a valid range is sent, and the owner page shows closed after it resumes.
     */
    @Test
    public void setStoreClosed() throws Exception {
        login();
        // The controller is kept so the owner page can be paused and resumed later, which makes it
        // load again.
        ActivityController<AppointmentActivity> page = Robolectric.buildActivity(AppointmentActivity.class, new Intent()).setup();
        settle();
        AppointmentActivity owner = page.get();
        tap(text(owner, "设置"));
        StoreSetActivity set = Robolectric.buildActivity(StoreSetActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        assertEquals("小明门店", set.etStoreName.getText().toString());
        assertEquals("欢迎预约", set.etReason.getText().toString());
        // Choosing the second radio button relabels the reason field and fills it with the closing
        // reason.
        tap(set.findViewById(R.id.rb2));
        assertEquals("停业原因", set.tvReasonName.getText().toString());
        assertEquals("店内装修", set.etReason.getText().toString());
        int year = LocalDate.now().getYear() + 1;
        pickTime(set.tvTimeUp, year, 6, 20);
        // The end day, the 10th, is before the start day, the 20th, so the save must be refused
        // with no request.
        pickTime(set.tvTimeDown, year, 6, 10);
        tap(set.tvFinish);
        assertEquals("停业时间设置有误", toast());
        assertTrue(server.sent("Store/booking_set").isEmpty());
        pickTime(set.tvTimeDown, year, 6, 25);
        // This reply is what the owner page reads when it resumes, so it must report store_state 0
        // before the save.
        reply("Store/booking", "{\"code\":200,\"message\":\"成功\",\"data\":{\"user_member\":1,\"user_count\":\"0\",\"store_state\":0,"
                + "\"store_name\":\"小明门店\",\"stop_notice\":\"店内装修\",\"start_time\":\"1907481600\",\"end_time\":\"1907913600\"}}");
        tap(set.tvFinish);
        StubServer.Request r = last("Store/booking_set");
        assertEquals("0", r.form.get("store_state"));
        // notice keeps the opening text while stop_notice carries the closing reason; both fields
        // are sent.
        assertEquals("欢迎预约", r.form.get("notice"));
        assertEquals("店内装修", r.form.get("stop_notice"));
        assertEquals("06:00", r.form.get("am_start"));
        assertEquals(chinaDay(year, 6, 20), r.form.get("start_time"));
        assertEquals(chinaDay(year, 6, 25), r.form.get("end_time"));
        assertEquals("设置成功", toast());
        assertTrue(set.isFinishing());
        // Pausing and resuming the kept controller triggers the reload that picks up the reply
        // above.
        page.pause().resume();
        settle();
        assertNotNull(text(owner, "今日停业"));
        assertNull(text(owner, "已预约0人"));
    }

    /**
     * Checks the customer list: its filters and sort toggling, and opening one customer's details
     * and edit page.
     */
    @Test
    public void customersAndDetail() {
        CustomerClassifyActivity customers = open(CustomerClassifyActivity.class);
        StubServer.Request r = last("User/customer");
        assertEquals("whole", r.form.get("time_slot"));
        // The first load sends an empty sort value.
        assertEquals("", r.form.get("sort"));
        assertNotNull(text(customers, "会员数:2人"));
        assertNotNull(text(customers, "累计下秤:6斤"));
        assertNotNull(text(customers, "饮食配合"));
        tap(customers.tvClassify);
        // Opening the classify menu and choosing the week entry resends with time_slot week and
        // relabels the button.
        tap(customers.tvWeekClassify);
        assertEquals("week", last("User/customer").form.get("time_slot"));
        assertEquals("本周\n顾客", customers.tvClassify.getText().toString());
        tap(customers.llStateSelect.getChildAt(1));
        assertEquals("coordination_desc", last("User/customer").form.get("sort"));
        // Tapping the same column twice turns descending into ascending and keeps the chosen time
        // slot.
        tap(customers.llStateSelect.getChildAt(1));
        r = last("User/customer");
        assertEquals("coordination_asc", r.form.get("sort"));
        assertEquals("week", r.form.get("time_slot"));
        // Tapping the first row opens the details for that customer, whose id 2001 must be sent.
        tap(customers.rvContent.getChildAt(0).findViewById(R.id.rlContent));
        Activity details = Robolectric.buildActivity(CustomerDetailsActivity.class,
                shadowOf(customers).getNextStartedActivity()).setup().get();
        settle();
        assertEquals("2001", last("User/customer_info").form.get("user_id"));
        assertNotNull(text(details, "ID:2001"));
        assertNotNull(text(details, "当前用户体型：偏高"));
        assertNotNull(text(details, "24.8%"));
        assertNotNull(text(details, "代谢正常"));
        tap(details.findViewById(R.id.ivEditing));
        assertEquals(System.getProperty("amss.server") + "page/customer_edit", shadowOf(details).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Checks editing the store profile: phone check, region picker, address from the map screen,
     * camera photo, and the fields and file that the submit sends.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Config(shadows = ShadowFileImageDecoder.class)
    public void editStoreProfile() throws Exception {
        ShopDataActivity shop = open(ShopDataActivity.class);
        assertEquals("GET", last("Store/store_info_new").method);
        assertNotNull(text(shop, "华南区"));
        assertNotNull(text(shop, "广东省 深圳市 南山区"));
        EditText phone = shop.findViewById(R.id.etPhone);
        // A ten-digit phone number is refused by submit with a toast.
        phone.setText("1380000000");
        tap(shop.findViewById(R.id.tvSubmit));
        assertEquals("请输入正确的联系电话", toast());
        phone.setText("13800000001");
        tap(shop.findViewById(R.id.tvShopArea));
        // Dragging the picker up by 50 moves the choice to another region, which submit sends as
        // jmqy 2.
        drag(shop.findViewById(R.id.pickerview), -50);
        tap(shop.findViewById(R.id.tvBootomSubmit));
        assertNotNull(text(shop, "华东区"));
        tap(shop.findViewById(R.id.tvAcquireMap));
        Intent ask = shadowOf(shop).getNextStartedActivityForResult().intent;
        grantLocation();
        // The map screen's location fix and address lookup come from this property.
        System.setProperty("amss.location", "22.54,113.95,广东省,深圳市,南山区,科技园1号");
        MyMapActivity map = map(ask);
        // The map opens with a dialog that has to be closed before its controls are used.
        tap(dialog().findViewById(R.id.ivClose));
        tap(map.tvSite);
        pickArea(map.rlProvinces.findViewById(R.id.apvAddress), "广东省", "深圳市", "宝安区");
        map.etSiteDetail.setText("宝安中心");
        tap(text(map, "确定"));
        // The map's result is fed back to the profile screen with the same request Intent it
        // started.
        shadowOf(shop).receiveResult(ask, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertNotNull(text(shop, "广东省 深圳市 宝安区"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(shop.findViewById(R.id.tvUploadIma));
        tap(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ask = shadowOf(shop).getNextStartedActivityForResult().intent;
        // The camera writes the photo into the file that the app's FileProvider address names.
        Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The copy has to happen before the result comes back, since the screen reads the photo
        // from that file when it gets RESULT_OK.
        Files.copy(Paths.get("stubs/server/replies/img/x.png"),
                new File(shop.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()).toPath());
        // The result data is null because the photo is found through the output Uri, not the
        // returned Intent.
        shadowOf(shop).receiveResult(ask, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) shop.findViewById(R.id.ivShow)).getDrawable());
        tap(shop.findViewById(R.id.tvSubmit));
        StubServer.Request r = last("Store/edit_store");
        assertEquals("13800000001", r.form.get("user_phone"));
        assertEquals("2", r.form.get("jmqy"));
        assertEquals("22.54", r.form.get("latitude"));
        // The district is sent in the field named country, as the form spells it.
        assertEquals("宝安区", r.form.get("country"));
        assertEquals("宝安中心", r.form.get("detail_address"));
        assertEquals("1714521600", r.form.get("join_time"));
        // Only one file part is sent, named image.
        assertEquals(Collections.singletonList("image"), r.files);
        assertEquals("门店资料修改成功", toast());
    }

    /**
     * Checks the store map: a search with no address is refused, an address the map service
     * doesn't know keeps the user's pick, and a known one moves the map and is sent with the
     * search.
     */
    @Test
    public void findStoresByArea() {
        login();
        grantLocation();
        MyMapActivity map = map(new Intent());
        assertNotNull(text(map, "门店查询"));
        tap(text(map, "开店查询"));
        // The latest toast is read straight from ShadowToast here.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        assertTrue(server.sent("User/map_list").isEmpty());
        // Setting the property after the map opened affects only the lookups that follow.
        System.setProperty("amss.location", PLACE);
        // An address that the map service doesn't know is not found: the user's pick stays.
        tap(map.tvSite);
        pickArea(map.rlProvinces.findViewById(R.id.apvAddress), "河南省", "洛阳市", "涧西区");
        map.etSiteDetail.setText("建设路");
        tap(map.tvSearch);
        assertEquals("河南省 洛阳市 涧西区", map.tvSite.getText().toString());
        tap(map.tvSite);
        pickArea(map.rlProvinces.findViewById(R.id.apvAddress), "广东省", "深圳市", "福田区");
        map.etSiteDetail.setText("市民中心");
        tap(map.tvSearch);
        // The known address moves the map centre to the latitude in PLACE.
        assertEquals(22.55, map.mMap.getMap().getMapStatus().target.latitude, 0);
        tap(text(map, "开店查询"));
        StubServer.Request r = last("User/map_list");
        assertEquals("22.55", r.form.get("latitude"));
        assertEquals("广东省", r.form.get("t_province"));
        // The district field is named t_contry in the request.
        assertEquals("福田区", r.form.get("t_contry"));
        assertEquals(System.getProperty("amss.server") + "page/map_list", shadowOf(map).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Checks region management: state filter, empty-search check, distance sort, audit,
     * assignment, call, member and shop links, search page and paging past an empty first page.
     */
    @Test
    public void regionManagement() throws Exception {
        DistrictManageActivity region = open(DistrictManageActivity.class);
        // The first load sends an empty state, meaning all stores.
        assertEquals("", last("Store/region_manag").form.get("state"));
        assertNotNull(text(region, "全部(2)"));
        tap(text(region, "未通过(1)"));
        assertEquals("no", last("Store/region_manag").form.get("state"));
        tap(text(region, "搜索"));
        // Searching with an empty ID field only toasts.
        assertEquals("请填写ID", toast());
        grantLocation();
        // Distance sorting needs the location fix, so permissions and the place are set before the
        // sort is picked.
        System.setProperty("amss.location", PLACE);
        tap(region.findViewById(R.id.tvClassify));
        tap(text(region, "距离排序"));
        StubServer.Request r = last("Store/region_manag");
        assertEquals("distance", r.form.get("sort"));
        assertEquals("22.55", r.form.get("latitude"));
        // The reply's distance is shown here as 1.20km; the search page below writes the unit as
        // KM.
        assertNotNull(text(region, "距离：1.20km"));
        RecyclerView rows = region.findViewById(R.id.rvContent);
        tap(rows.getChildAt(0).findViewById(R.id.ivState));
        tap(dialog().findViewById(R.id.rlFail));
        // Choosing the fail option and submitting sends auditing_statu 0 for the first row's user.
        tap(dialog().findViewById(R.id.tvSubmit));
        assertEquals("1001", last("Store/audititng_statu").form.get("user_id"));
        assertEquals("0", last("Store/audititng_statu").form.get("auditing_statu"));
        tap(text(rows.getChildAt(0), "立即分配"));
        drag(region.findViewById(R.id.pickerview), -50);
        tap(region.findViewById(R.id.tvBootomSubmit));
        assertEquals("2", last("Store/edit_responsibility").form.get("responsibility"));
        assertNotNull(text(rows.getChildAt(0), "小华"));
        tap(rows.getChildAt(0).findViewById(R.id.tvPhone));
        // Tapping the phone starts a dial Intent with a tel: Uri, not a direct call.
        assertEquals("tel:13800000000", shadowOf(region).getNextStartedActivity().getDataString());
        tap(rows.getChildAt(0).findViewById(R.id.tvMemberNum));
        assertEquals("1001", shadowOf(region).getNextStartedActivity().getStringExtra("userId"));
        tap(rows.getChildAt(0).findViewById(R.id.tvShop));
        // The shop link starts the profile screen for a result, and the request Intent is kept for
        // the reply below.
        Intent ask = shadowOf(region).getNextStartedActivityForResult().intent;
        ShopDataActivity shop = Robolectric.buildActivity(ShopDataActivity.class, ask).setup().get();
        settle();
        assertEquals("1001", last("Store/store_info_new").query.get("user_id"));
        // The edit reply carries the updated row, which the region list is expected to show once
        // the result arrives.
        reply("Store/edit_store", "{\"code\":200,\"message\":\"修改成功\",\"data\":{\"store_name\":\"小明新店\",\"user_id\":\"1001\","
                + "\"responsibility\":\"小华\",\"auditing_statu\":\"1\",\"is_perfect\":\"1\",\"distance\":\"1200\"}}");
        tap(shop.findViewById(R.id.tvSubmit));
        tap(shop.findViewById(R.id.ivBack));
        // Going back returns the profile screen's result, which updates the first row's store
        // name.
        shadowOf(region).receiveResult(ask, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        settle();
        assertNotNull(text(region, "店名：小明新店"));
        ((EditText) region.findViewById(R.id.etSearch)).setText("1001");
        tap(text(region, "搜索"));
        Activity search = Robolectric.buildActivity(DistrictManageSearchActivity.class, shadowOf(region).getNextStartedActivity()).setup().get();
        settle();
        // The search page sends the typed ID as user_id.
        r = last("Store/region_search");
        assertEquals("1001", r.form.get("user_id"));
        assertNotNull(text(search, "距离：1.20KM"));
        // An empty first page, then a later page with shops.
        DistrictManageActivity empty = afterEmptyFirstPage("Store/region_manag", () -> open(DistrictManageActivity.class), R.id.srlRefresh);
        assertEquals("2", last("Store/region_manag").form.get("p"));
        assertNotNull(text(empty, "店名：小明门店"));
    }

    /**
     * Checks my region: level filter, edit mode blocking navigation, level, option and condition
     * choices, the saved fields, a resume reload, a failed save and paging.
     */
    @Test
    public void myRegion() throws Exception {
        login();
        // The controller is kept so a pause and resume can be checked for a reload below.
        ActivityController<MyAreaActivity> page = Robolectric.buildActivity(MyAreaActivity.class, new Intent()).setup();
        settle();
        MyAreaActivity area = page.get();
        // The first load sends level_id 0, and one picker step up changes it to 1.
        assertEquals("0", last("Store/my_region").form.get("level_id"));
        assertNotNull(text(area, "第一组"));
        tap(area.findViewById(R.id.rlPacketRankShow));
        drag(area.pickerview, -50);
        tap(area.tvBootomSubmit);
        assertEquals("1", last("Store/my_region").form.get("level_id"));
        assertNotNull(text(area, "B级"));
        View row = ((RecyclerView) area.findViewById(R.id.rvContent)).getChildAt(0);
        tap(text(row, "编辑"));
        tap(row.findViewById(R.id.tvShop));
        // While the row is in edit mode, opening the shop is refused and nothing is started.
        assertEquals("请先保存当前内容", toast());
        assertNull(shadowOf(area).getNextStartedActivity());
        tap(row.findViewById(R.id.tvLevel));
        // A drag of -100 moves the level further than -50 did, giving C级.
        drag(area.pickerview, -100);
        tap(area.tvBootomSubmit);
        assertNotNull(text(row, "C级"));
        tap(((RecyclerView) row.findViewById(R.id.rvOptions)).getChildAt(1).findViewById(R.id.rl));
        tap(((RecyclerView) row.findViewById(R.id.rvCondition)).getChildAt(1).findViewById(R.id.lr));
        drag(area.pickerview, -50);
        tap(area.tvBootomSubmit);
        assertNotNull(text(row, "一般"));
        ((EditText) row.findViewById(R.id.etEvaluate)).setText("客流稳定");
        tap(text(row, "保存"));
        StubServer.Request r = last("Store/edit_evaluate");
        assertEquals("1001", r.form.get("store_user"));
        assertEquals("2", r.form.get("level"));
        assertEquals("客流稳定", r.form.get("evaluate"));
        // Whitespace is removed first so the check does not depend on how the JSON is laid out;
        // here state is a quoted string.
        assertTrue(r.form.get("checkbox").replaceAll("\\s", "").contains("{\"name\":\"有秤\",\"state\":\"1\"}"));
        // In evaluate_select, state is sent as an unquoted number.
        assertTrue(r.form.get("evaluate_select").replaceAll("\\s", "").contains("\"name\":\"位置\",\"state\":1"));
        // The row drawn again, after a pass/fail change, keeps the saved text.
        tap(row.findViewById(R.id.ivState));
        // After the pass/fail dialog the list draws its rows again, so the row is looked up afresh
        // from the RecyclerView.
        tap(text(dialog().getWindow().getDecorView(), "确定"));
        RecyclerView rows = area.findViewById(R.id.rvContent);
        row = rows.getChildAt(0);
        assertEquals("客流稳定", ((EditText) row.findViewById(R.id.etEvaluate)).getText().toString());
        tap(row.findViewById(R.id.tvShop));
        Intent shop = shadowOf(area).getNextStartedActivityForResult().intent;
        assertEquals("1001", shop.getStringExtra("userId"));
        // The shop screen is asked for with userId and judge m.
        assertEquals("m", shop.getStringExtra("judge"));
        int loads = server.sent("Store/my_region").size();
        page.pause().resume();
        // One pause and resume adds exactly one my_region request.
        assertEquals(loads + 1, server.sent("Store/my_region").size());
        // A failed save says why and leaves the row in edit mode.
        reply("Store/edit_evaluate", "{\"code\":500,\"message\":\"网络错误\",\"data\":null}");
        tap(text(rows.getChildAt(0), "编辑"));
        tap(text(rows.getChildAt(0), "保存"));
        assertEquals("网络错误", toast());
        // The save button is still shown, so the row stays in edit mode after the failure.
        assertNotNull(text(rows.getChildAt(0), "保存"));
        // An empty first page, then a later page with shops.
        area = afterEmptyFirstPage("Store/my_region", () -> open(MyAreaActivity.class), R.id.srlRefresh);
        assertEquals("2", last("Store/my_region").form.get("p"));
        assertNotNull(text(area, "店名：小明门店"));
    }

    /**
     * Checks the service page: a permission prompt with request code 7, the contact rows written
     * once permissions are granted, and the phone and training links.
     */
    @Test
    public void customerServiceContacts() {
        CustomerServiceActivity service = open(CustomerServiceActivity.class);
        tap(service.ivFixPhone);
        // Confirming the dialog asks for permissions instead of writing contacts.
        tap(text(dialog().getWindow().getDecorView(), "去操作"));
        assertEquals(7, shadowOf(service).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        tap(service.ivFixPhone);
        assertEquals("通讯录更新成功", toast());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(service.getContentResolver()).getInsertStatements();
        // Each insert into the content resolver is recorded, and 18 are expected in all.
        assertEquals(18, rows.size());
        assertEquals("示例客服5", rows.get(16).getContentValues().getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        // The number is kept as written, dash included.
        assertEquals("0000—10000006", rows.get(17).getContentValues().getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        tap(service.ivPhone);
        assertEquals("tel:4000000000", shadowOf(service).getNextStartedActivity().getDataString());
        tap(service.ivTrain);
        // The training page URL carries its title as a query parameter.
        assertTrue(shadowOf(service).getNextStartedActivity().getStringExtra("url").contains("title=培训中心"));
    }

    /** The grid tile that shows the given name. */
    private static View tile(Activity activity, String name) {
        // The tile is the parent of the matched text view, so tapping it hits the tile's own click
        // handler.
        return (View) text(activity, name).getParent();
    }

    /** A screen opened, behind the login, with the plain Intent its caller uses. */
    private static <T extends Activity> T open(Class<T> screen) {
        // Login comes first so the screen loads as a signed-in user.
        login();
        T activity = Robolectric.buildActivity(screen, new Intent()).setup().get();
        // Settling lets the screen's first requests finish before the caller asserts on them.
        settle();
        return activity;
    }

    /** The map screen started with the caller's Intent, after its first fixes and geocoding. */
    private static MyMapActivity map(Intent intent) {
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, intent).setup().get();
        // Settling lets the first location fix and address lookup finish before the screen is
        // returned.
        settle();
        return map;
    }

    /** Grants the location screens' permissions; fixes and geocoding answer from amss.location (Baidu stand-in). */
    private static void grantLocation() {
        // Storage and phone state are granted along with both location permissions for the map
        // screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** Midnight of the given day in China (GMT+8), in epoch seconds, as the app sends it. */
    private static String chinaDay(int year, int month, int day) {
        // The day's midnight at +08:00, in epoch seconds, as a string; for 2024-05-01 this gives
        // 1714492800, eight hours before UTC midnight.
        return LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.ofHours(8)).toEpochSecond() + "";
    }
}
