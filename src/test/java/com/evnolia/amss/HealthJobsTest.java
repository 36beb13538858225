/*
 * Robolectric tests drive the health centre, scale measurement, trend, recipe, food and nutrition
 * screens by taps, then check three things: the requests the stub server recorded (method, form
 * and query), the SPUtils preferences and the views shown. Most health tests log in and store
 * GUIDE as "true" before opening HealthActivity. enterHealthCentre does not, and there the guide
 * image appears. HealthActivity's fragments are reached by index: 0 is the history list, 1 is
 * measuring and 2 is trends. The scale is simulated through the amss.scale.* system properties.
 * MyApplication.foodList is static, so the nutrition tests clear it before and after use. The
 * helper open delays network replies until an activity is laid out, until polls the looper for a
 * condition, and band reads the band text the metric screen shows for a hand-made record.
 */
package com.evnolia.amss;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.health.FillPersonageActivity;
import com.evnolia.amss.juniorPage.health.HealthActivity;
import com.evnolia.amss.juniorPage.health.HealthSetActivity;
import com.evnolia.amss.juniorPage.health.ScalesDetailsActivity;
import com.evnolia.amss.juniorPage.health.ScalesDetailsClickActivity;
import com.evnolia.amss.juniorPage.health.ScalesListFragment;
import com.evnolia.amss.juniorPage.health.ScalesSelectSurveyingFragment;
import com.evnolia.amss.juniorPage.recipe.FoodActivity;
import com.evnolia.amss.juniorPage.recipe.MyCollectActivity;
import com.evnolia.amss.juniorPage.recipe.NutritionCalculateActivity;
import com.evnolia.amss.juniorPage.recipe.NutritionLibraryActivity;
import com.evnolia.amss.juniorPage.recipe.RecipeActivity;
import com.evnolia.amss.juniorPage.recipe.RecipeAndFoodActivity;
import com.evnolia.amss.net.bean.ScalesDetailsBean;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.widget.NumberPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health centre, body-fat scale, recipe and nutrition jobs. */
public class HealthJobsTest extends AppTestBase {

    /**
     * Walks from the home screen's health icon through the permission dialog into the health
     * centre, then checks the first-time guide and the two preferences that tapping it stores.
     */
    @Test
    public void enterHealthCentre() {
        login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        tap(home.findViewById(R.id.ivHomeHealth));
        tap(text(dialog().getWindow().getDecorView(), "去操作"));
        // The user allows the asked permissions and the system answers the request.
        grant(home, shadowOf(home).getLastRequestedPermission());
        // Granting the permission leads to a GET of Bodyfat/is_bodyinfo, which is checked while
        // still on home; next then yields the intent that starts HealthActivity.
        assertEquals("GET", server.sent("Bodyfat/is_bodyinfo").get(0).method);
        Intent next = next(home, HealthActivity.class);

        HealthActivity health = open(HealthActivity.class, next);
        assertNotNull(text(health, "小明"));
        // With GUIDE not stored, the guide starts hidden and shows only after about 5 s of app
        // time; one tap stores both GUIDE and ADVERTISING_DISTURB as "true".
        View guide = health.findViewById(R.id.ivGuide);
        assertEquals(View.GONE, guide.getVisibility());
        wait(5000);
        assertEquals(View.VISIBLE, guide.getVisibility());
        tap(guide);
        assertEquals("true", SPUtils.getSP(SPUtils.GUIDE));
        assertEquals("true", SPUtils.getSP(SPUtils.ADVERTISING_DISTURB));
    }

    /**
     * Edits the profile (sex, height and birth month), checks the saved form, then checks the
     * screen when the profile reply is an error.
     */
    @Test
    public void fillBodyProfile() throws Exception {
        login();
        SPUtils.saveSP(SPUtils.GUIDE, "true");
        HealthActivity health = open(HealthActivity.class, null);
        tap(list(health).rlUser);
        FillPersonageActivity fill = open(FillPersonageActivity.class, shadowOf(health).getNextStartedActivity());
        assertNotNull(text(fill, "小明"));
        assertNotNull(text(fill, "1994-5"));
        // Choosing rlWoman is what makes the form carry sex "1".
        tap(fill.findViewById(R.id.rlWoman));
        tap(text(fill, "170.5cm"));
        // The height dialog has two wheels; the values 72 and 5 set here come out as tall "172.5"
        // in the saved form below.
        List<NumberPicker> wheels = wheels(fill.getWindow().getDecorView());
        wheels.get(0).setValue(72);
        wheels.get(1).setValue(5);
        tap(text(fill, "确定"));
        // Year 1990 and month 3 come out zero-padded as "1990-03" in y_birthday.
        pickTime(text(fill, "1994-5"), 1990, 3);
        tap(text(fill, "完成"));
        StubServer.Request save = last("Bodyfat/set_user_info");
        Map<String, String> form = save.form;
        assertEquals("POST", save.method);
        assertEquals("1", form.get("sex"));
        assertEquals("172.5", form.get("tall"));
        // Weight was never entered, so it is sent as an empty string rather than left out of the
        // form.
        assertEquals("", form.get("weight"));
        assertEquals("1990-03", form.get("y_birthday"));
        assertEquals("tok1001", form.get("token"));
        // Finishing starts HealthActivity and closes the fill screen.
        next(fill, HealthActivity.class);
        assertTrue(fill.isFinishing());

        // The profile could not be loaded: nothing is prefilled, and finishing asks for the height first.
        reply("Bodyfat/set_user_info", "{\"code\":500,\"message\":\"网络错误\",\"data\":null}");
        // After the code 500 reply nothing is prefilled, so the empty form's finish stops at the
        // height prompt.
        FillPersonageActivity empty = open(FillPersonageActivity.class, null);
        tap(text(empty, "完成"));
        assertNotNull(text(empty, "请选择身高"));
        // Counting only POSTs ignores any load request to the same route; a count of 1 proves the
        // second finish sent no save.
        assertEquals(1, server.sent("Bodyfat/set_user_info").stream().filter(r -> r.method.equals("POST")).count());
    }

    /**
     * Measures with a simulated scale whose address and reading come from system properties,
     * starting with Bluetooth off so the enable request runs.
     */
    @Test
    public void measureWithScale() {
        login();
        SPUtils.saveSP(SPUtils.GUIDE, "true");
        // The scale ID shown later, "0F", is the last part of this address.
        System.setProperty("amss.scale.mac", "AA:BB:CC:DD:EE:0F");
        System.setProperty("amss.scale.reading", "weight_kg=65.2,bmi=22.1,bodyFatPercent=22.5,subcutaneousFatPercent=18,"
                + "visceralFat=7,musclePercent=40,bmr=1500,boneMass=2.8,moisturePercent=55,physicalAge=30,proteinPercent=17");
        // Bluetooth is off, so confirming the popup starts a request for the user to switch it on.
        BluetoothAdapter.getDefaultAdapter().disable();
        HealthActivity health = open(HealthActivity.class, null);
        // Menu tab 1 shows the measuring fragment, which is fragment 1 in the manager.
        tap(health.ctlMenu.getChildAt(1));
        ScalesSelectSurveyingFragment measure = (ScalesSelectSurveyingFragment) health.getSupportFragmentManager().getFragments().get(1);
        assertEquals(View.VISIBLE, measure.rlPopup.getVisibility());
        tap(measure.tvConfirm);
        // The user lets Bluetooth on: a discoverable request answers with its duration.
        BluetoothAdapter.getDefaultAdapter().enable();
        // Answering the started request with result code 250 stands for the discoverable duration
        // the system returns; settle then lets the search begin.
        shadowOf(health).receiveResult(shadowOf(health).getNextStartedActivityForResult().intent, 250, null);
        settle();
        assertEquals("设备查找中，请勿上秤...", measure.tvText.getText().toString());
        // The reading and the upload to Bodyfat/add_bodyinfo arrive at different times, so each
        // gets its own until.
        until(() -> measure.tvReceive.getVisibility() == View.VISIBLE);
        assertEquals("0F", measure.tvScalesID.getText().toString());
        assertEquals("65.2", measure.tvWeight.getText().toString());
        until(() -> !server.sent("Bodyfat/add_bodyinfo").isEmpty());
        StubServer.Request upload = last("Bodyfat/add_bodyinfo");
        assertEquals("65.2", upload.form.get("weight"));
        assertEquals("22.5", upload.form.get("bodyfat"));
        assertEquals("1500", upload.form.get("bmr"));
        // The id of the uploaded record, 1, is passed to ScalesDetailsActivity.
        Intent details = next(health, ScalesDetailsActivity.class);
        assertEquals(1, details.getIntExtra("id", 0));
    }

    /**
     * Covers three search outcomes in one measuring fragment: no scale found, several listed for a
     * pick, and an automatic choice with anti-interference on.
     */
    @Test
    public void scaleChoiceRule() {
        login();
        SPUtils.saveSP(SPUtils.GUIDE, "true");
        BluetoothAdapter.getDefaultAdapter().enable();
        HealthActivity health = open(HealthActivity.class, null);
        // The fragment is fetched before its tab is tapped; index 1 depends on the activity's
        // fragment order.
        ScalesSelectSurveyingFragment measure = (ScalesSelectSurveyingFragment) health.getSupportFragmentManager().getFragments().get(1);
        // No scale answers: after a minute of searching the possible reasons are shown.
        tap(health.ctlMenu.getChildAt(1));
        // until allows up to 90 s of app time, enough for the minute-long search to give up.
        until(() -> measure.rlNotFound.getVisibility() == View.VISIBLE);
        // Several scales: the user picks one by the end of its address.
        System.setProperty("amss.scale.mac", "AA:BB:CC:DD:EE:0F,AA:BB:CC:DD:EE:1A,AA:BB:CC:DD:EE:2B");
        // Signal strengths pair with the addresses in order: 0F at -85, 1A at -60, 2B at -70.
        System.setProperty("amss.scale.rssi", "-85,-60,-70");
        tap(measure.tvAgainSearch);
        until(() -> measure.llList.getVisibility() == View.VISIBLE);
        // With anti-interference off, all three scales appear as rows, each labelled by the end of
        // its address.
        assertEquals(3, measure.llList.getChildCount());
        assertNotNull(text(measure.llList, "设备ID：0F"));
        // Anti-interference: far scales are dropped and the nearest connects by itself.
        SPUtils.saveSP(SPUtils.ADVERTISING_DISTURB, "true");
        // Leaving and re-entering the tab starts a new search that reads the changed setting.
        tap(measure.ivBack);
        tap(health.ctlMenu.getChildAt(1));
        until(() -> measure.tvScalesID.getVisibility() == View.VISIBLE);
        // Worked case: -60 is the strongest of -85, -60 and -70, so 1A connects and no list is
        // shown.
        assertEquals("1A", measure.tvScalesID.getText().toString());
        assertEquals(View.GONE, measure.llList.getVisibility());
    }

    /**
     * Checks the history summary and rows, then deletes from the top until one record remains.
     */
    @Test
    public void historyAndDelete() {
        login();
        SPUtils.saveSP(SPUtils.GUIDE, "true");
        HealthActivity health = open(HealthActivity.class, null);
        View list = list(health).getView();
        // The first page of history is asked for with p=1.
        assertEquals("1", server.sent("Bodyfat/body_list").get(0).form.get("p"));
        assertEquals("129.6", ((TextView) list.findViewById(R.id.tvWeight)).getText().toString());
        assertEquals("22.1%", ((TextView) list.findViewById(R.id.tvFat)).getText().toString());
        assertEquals("标准", ((TextView) list.findViewById(R.id.tvStandard)).getText().toString());
        assertEquals("相比上次，体重下降0.4斤,体脂下降0.1%", ((TextView) list.findViewById(R.id.tvCompare)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rvContent);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The date label appears on row 0 but not on row 1.
        assertNotNull(text(rows.getChildAt(0), "05月02日"));
        assertNull(text(rows.getChildAt(1), "05月02日"));

        tap(rows.getChildAt(0).findViewById(R.id.tvDelete));
        // Row 0 holds record id 3; once it is gone, row 0 holds id 2, which the details intent and
        // the next delete both confirm.
        assertEquals("3", last("Bodyfat/del_bodyinfo").form.get("id"));
        assertEquals(2, rows.getAdapter().getItemCount());
        // After a delete, the comparison line shows two decimals, where the first load showed one,
        // so both formats are pinned.
        assertEquals("相比上次，体重下降1.00斤,体脂下降0.30%", ((TextView) list.findViewById(R.id.tvCompare)).getText().toString());
        tap(rows.getChildAt(0).findViewById(R.id.rlScalesContent));
        Intent details = next(health, ScalesDetailsActivity.class);
        assertEquals(2, details.getIntExtra("id", 0));
        // Down to the last record.
        tap(rows.getChildAt(0).findViewById(R.id.tvDelete));
        assertEquals("2", last("Bodyfat/del_bodyinfo").form.get("id"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void reportAndMetricDetail() {
        login();
        // The record id goes in as an int extra and reaches the server as the string "2".
        ScalesDetailsActivity report = open(ScalesDetailsActivity.class, new Intent().putExtra("id", 2));
        assertEquals("2", last("Bodyfat/body_info").form.get("id"));
        assertNotNull(text(report, "85"));
        assertNotNull(text(report, "2024-05-02 08:00"));
        assertNotNull(text(report, "身体状况良好，继续保持"));
        RecyclerView grid = report.findViewById(R.id.rvContent);
        // The grid has 12 metric cells; cell 1 is body fat, the same position band uses for fat.
        assertEquals(12, grid.getAdapter().getItemCount());
        View fat = grid.getChildAt(1);
        assertNotNull(text(fat, "22.2%"));
        tap(fat);
        // The metric screen is opened with the intent that the cell tap started.
        ScalesDetailsClickActivity metric = open(ScalesDetailsClickActivity.class, shadowOf(report).getNextStartedActivity());
        assertEquals("体脂率", ((TextView) metric.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("22.2%", ((TextView) metric.findViewById(R.id.tvContent)).getText().toString());
        // A man of 30 counts 22-27 % as high.
        assertEquals("偏高", ((TextView) metric.findViewById(R.id.tvStandard)).getText().toString());
    }

    /**
     * band needs no login or server reply, because the record travels in the intent; the four BMI
     * values 17.0, 22.0, 26.0 and 30.0 land in four successive bands.
     */
    @Test
    public void metricBandRule() {
        String bmi = "{\"bmi\":\"%s\"}";
        assertEquals("偏低", band(2, String.format(bmi, "17.0")));
        assertEquals("标准", band(2, String.format(bmi, "22.0")));
        assertEquals("偏高", band(2, String.format(bmi, "26.0")));
        assertEquals("超高", band(2, String.format(bmi, "30.0")));
        // Body-fat bands depend on sex and on age under or over 30.
        String fat = "{\"bodyfat\":\"%s\",\"sex\":%d,\"age\":%d}";
        // The same 21.5 with sex 0 is high at age 25 but standard at 35, so the age-30 split moves
        // the band; sex 1 is what the woman choice sends.
        assertEquals("偏高", band(1, String.format(fat, "21.5", 0, 25)));
        assertEquals("标准", band(1, String.format(fat, "21.5", 0, 35)));
        assertEquals("标准", band(1, String.format(fat, "23.0", 1, 25)));
        assertEquals("优", band(1, String.format(fat, "15.0", 1, 25)));
    }

    @Test
    public void bodyTrends() {
        login();
        SPUtils.saveSP(SPUtils.GUIDE, "true");
        HealthActivity health = open(HealthActivity.class, null);
        tap(health.ctlMenu.getChildAt(2));
        assertEquals("GET", last("Bodyfat/trend").method);
        // After menu tab 2 is tapped, fragment 2 holds the trend page and its chart.
        View trend = health.getSupportFragmentManager().getFragments().get(2).getView();
        LineChart chart = trend.findViewById(R.id.lcChart);
        assertEquals(65.0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        // The x-axis formatter turns index 1 into the label "05.02".
        assertEquals("05.02", chart.getXAxis().getValueFormatter().getFormattedValue(1f));
        assertEquals("132.0", ((TextView) trend.findViewById(R.id.tvWeightB)).getText().toString());
        assertEquals("较差", ((TextView) trend.findViewById(R.id.tvState1)).getText().toString());
        assertEquals("异常", ((TextView) trend.findViewById(R.id.tvState4)).getText().toString());
        assertNotNull(text(trend, "饮食规律良好"));
        // Switching to body fat changes the unit label and replaces the data in the same chart
        // object.
        tap(trend.findViewById(R.id.tvFat));
        assertEquals("体脂率(%)", ((TextView) trend.findViewById(R.id.tvUnits)).getText().toString());
        assertEquals(22.2f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        tap(trend.findViewById(R.id.ivHelp));
        // The help icon starts a web screen whose url extra ends in id=4.
        assertEquals("http://app.example/index.php?g=App&m=Agreement&a=help&id=4",
                shadowOf(health).getNextStartedActivity().getStringExtra("url"));
    }

    /**
     * Flips the health settings switches, opens help, and checks that back on the list asks for a
     * second press.
     */
    @Test
    public void healthSettings() {
        login();
        SPUtils.saveSP(SPUtils.GUIDE, "true");
        HealthActivity health = open(HealthActivity.class, null);
        tap(list(health).ivSet);
        HealthSetActivity set = open(HealthSetActivity.class, shadowOf(health).getNextStartedActivity());
        // Each tap flips its preference between "true" and "false"; the third tap turns disturb
        // off again while hand-over stays on.
        tap(set.findViewById(R.id.ssDisturbButton));
        assertEquals("true", SPUtils.getSP(SPUtils.ADVERTISING_DISTURB));
        tap(set.findViewById(R.id.ssHandoverButton));
        assertEquals("true", SPUtils.getSP(SPUtils.ADVERTISING_HANDOVER));
        tap(set.findViewById(R.id.ssDisturbButton));
        assertEquals("false", SPUtils.getSP(SPUtils.ADVERTISING_DISTURB));
        tap(set.findViewById(R.id.rlHelp));
        assertEquals(View.VISIBLE, set.findViewById(R.id.tvContent).getVisibility());
        // With the hand-over on, back on the list asks for a second press before leaving.
        health.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One ACTION_DOWN is enough to raise the toast; no ACTION_UP is sent.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(health.isFinishing());
    }

    /**
     * Browses recipes from the home screen without logging in.
     */
    @Test
    public void browseRecipes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        tap(home.findViewById(R.id.ivHomeRecipe));
        RecipeAndFoodActivity recipes = open(RecipeAndFoodActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("GET", last("Bodyfat/recipes_banner").method);
        tap(recipes.findViewById(R.id.ivLunch));
        RecipeActivity lunch = open(RecipeActivity.class, shadowOf(recipes).getNextStartedActivity());
        assertNotNull(text(lunch, "纤体午餐"));
        // The lunch list asks for type 2 and its first page through query parameters, not a form.
        assertEquals("2", last("Bodyfat/recipes_list").query.get("type"));
        assertEquals("1", last("Bodyfat/recipes_list").query.get("p"));
        RecyclerView rows = lunch.findViewById(R.id.rvSearchList);
        assertNotNull(text(rows, "燕麦粥"));
        tap(rows.getChildAt(1).findViewById(R.id.rl));
        // Row 1 links to page/recipe2 under the base address held in amss.server.
        assertEquals(System.getProperty("amss.server") + "page/recipe2", shadowOf(lunch).getNextStartedActivity().getStringExtra("url"));
        tap(recipes.findViewById(R.id.ivFood));
        next(recipes, FoodActivity.class);
    }

    @Test
    public void lookUpFood() {
        FoodActivity food = open(FoodActivity.class, null);
        // The food list starts at classify type 1, and tapping tag 1 asks for type 2.
        assertEquals("1", last("Bodyfat/food_list").query.get("type"));
        TagFlowLayout tags = food.findViewById(R.id.tflClassify);
        assertEquals(3, tags.getChildCount());
        RecyclerView rows = food.findViewById(R.id.rvClassifyList);
        assertNotNull(text(rows, "大米"));
        tap(tags.getChildAt(1));
        assertEquals("2", last("Bodyfat/food_list").query.get("type"));
        ((EditText) food.findViewById(R.id.etSearch)).setText("燕麦");
        tap(text(food, "搜索"));
        // Search sends word and p as form fields, starting at page 1.
        assertEquals("燕麦", last("Bodyfat/search_food").form.get("word"));
        assertEquals("1", last("Bodyfat/search_food").form.get("p"));
        assertEquals(1, rows.getAdapter().getItemCount());
        // Pulling up at the end asks the search for its next page.
        drag(food.findViewById(R.id.srlRefresh), -300);
        assertEquals("2", last("Bodyfat/search_food").form.get("p"));
        assertEquals(2, rows.getAdapter().getItemCount());
        tap(rows.getChildAt(0).findViewById(R.id.rl));
        // Tapping a row opens the bottom panel with the food's score and ingredients.
        assertEquals(View.VISIBLE, food.findViewById(R.id.rlBottom).getVisibility());
        assertNotNull(text(food, "食物评分:9.0"));
        assertNotNull(text(food.findViewById(R.id.rvBottomIngredient), "热量：367"));
    }

    @Test
    public void nutritionBasket() {
        // foodList is a static basket shared across tests; it is cleared here and at the end so
        // counts start from zero.
        MyApplication.foodList.clear();
        FoodActivity food = open(FoodActivity.class, null);
        RecyclerView rows = food.findViewById(R.id.rvClassifyList);
        NumberPickerView amount = food.findViewById(R.id.npvNumber);
        tap(rows.getChildAt(0).findViewById(R.id.rl));
        tap(text(food, "加入营养库"));
        assertEquals("营养库已添加1种食物，去计算>>", ((TextView) food.findViewById(R.id.tvNutrition)).getText().toString());
        tap(rows.getChildAt(1).findViewById(R.id.rl));
        ((EditText) amount.getChildAt(1)).setText("");
        tap(text(food, "加入营养库"));
        assertEquals("数量超出范围", toast());
        assertEquals("1", ((EditText) amount.getChildAt(1)).getText().toString());
        // After two "+" taps the amount is accepted and the second food is added.
        tap(text(amount, "+"));
        tap(text(amount, "+"));
        tap(text(food, "加入营养库"));
        assertEquals("添加成功，在营养库等你亲~", toast());
        tap(food.findViewById(R.id.tvNutrition));
        NutritionLibraryActivity library = open(NutritionLibraryActivity.class, shadowOf(food).getNextStartedActivity());
        assertNotNull(text(library, "大米"));
        tap(text(library, "计算"));
        NutritionCalculateActivity result = open(NutritionCalculateActivity.class, shadowOf(library).getNextStartedActivity());
        // The total weight 199 is the sum of the oats' 100 g and the rice's 99 g.
        assertEquals("199", ((TextView) result.findViewById(R.id.rlCalculateResult).findViewById(R.id.tvWeight)).getText().toString());
        RecyclerView totals = result.findViewById(R.id.rvCalculateResult);
        // 367 per 100 g of oats at 100 g plus 346 per 100 g of rice at 99 g.
        assertNotNull(text(totals, "热量：709.54"));
        MyApplication.foodList.clear();
    }

    /**
     * Collects and un-collects a calculation, then lists, deletes and reopens saved ones, and
     * finally checks paging after an empty first page.
     */
    @Test
    public void saveAndReviewCalculations() throws Exception {
        login();
        MyApplication.foodList.clear();
        FoodActivity food = open(FoodActivity.class, null);
        tap(((RecyclerView) food.findViewById(R.id.rvClassifyList)).getChildAt(0).findViewById(R.id.rl));
        tap(text(food, "加入营养库"));
        NutritionCalculateActivity result = open(NutritionCalculateActivity.class, null);
        tap(result.findViewById(R.id.ivCollect));
        // food_data is a JSON array of id and weight strings; here it holds one food, id 1, at
        // 100.
        assertEquals("[{\"id\":\"1\",\"foodweight\":\"100\"}]", last("Bodyfat/add_nutrition_log").form.get("food_data"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        tap(result.findViewById(R.id.ivCollect));
        // A second tap on the collect icon undoes it with a GET carrying id 1 in the query,
        // whereas deleting from the saved list uses a POST form.
        assertEquals("GET", last("Bodyfat/del_nutrition_log").method);
        assertEquals("1", last("Bodyfat/del_nutrition_log").query.get("id"));

        tap(result.findViewById(R.id.imMyCollect));
        MyCollectActivity saved = open(MyCollectActivity.class, shadowOf(result).getNextStartedActivity());
        RecyclerView rows = saved.findViewById(R.id.rvList);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertNotNull(text(rows.getChildAt(0), "2024年05月02日"));
        // Deleting row 1 sends id 2 and leaves one row.
        tap(rows.getChildAt(1).findViewById(R.id.tvDelete));
        assertEquals("POST", last("Bodyfat/del_nutrition_log").method);
        assertEquals("2", last("Bodyfat/del_nutrition_log").form.get("id"));
        assertEquals(1, rows.getAdapter().getItemCount());
        tap(rows.getChildAt(0).findViewById(R.id.llRoot));
        NutritionCalculateActivity record = open(NutritionCalculateActivity.class, shadowOf(saved).getNextStartedActivity());
        assertEquals("1", last("Bodyfat/info_nutrition_log").query.get("id"));
        assertNotNull(text(record, "2024-05-02 12:00:00"));
        assertNotNull(text(record, "重量：100克"));
        // A record reopened from the saved list hides the collect icon.
        assertEquals(View.GONE, record.findViewById(R.id.ivCollect).getVisibility());
        MyApplication.foodList.clear();
        // An empty first page, then a later page with records.
        saved = afterEmptyFirstPage("Bodyfat/list_nutrition_log", () -> open(MyCollectActivity.class, new Intent()), R.id.srlRefresh);
        assertEquals("2", last("Bodyfat/list_nutrition_log").query.get("p"));
        assertNotNull(text(saved, "2024年05月02日"));
    }

    /** Lets the looper run until the condition holds (at most 90 s of app time). */
    private static void until(BooleanSupplier condition) {
        // The condition is checked before each 100 ms step, so it costs no wait if it already
        // holds; 900 steps give the 90 s limit.
        for (int i = 0; i < 900 && !condition.getAsBoolean(); i++) {
            wait(100);
        }
        // The final assert turns a timeout into a failure instead of a silent pass.
        assertTrue(condition.getAsBoolean());
    }

    /** The band the metric screen gives the metric at the position for a record. */
    private static String band(int position, String record) {
        // Gson builds the DataBean from the JSON, and fields missing from it keep Gson's defaults;
        // the position goes under the extra key "ScalesDetailsClickActivityPostion" as spelled.
        Intent intent = new Intent().putExtra("ScalesDetailsClickActivity", new Gson().fromJson(record, ScalesDetailsBean.DataBean.class))
                .putExtra("ScalesDetailsClickActivityPostion", position);
        return ((TextView) open(ScalesDetailsClickActivity.class, intent).findViewById(R.id.tvStandard)).getText().toString();
    }

    private static ScalesListFragment list(HealthActivity health) {
        // Index 0 holds the history list fragment, which is where rlUser and ivSet live.
        return (ScalesListFragment) health.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Starts an activity on the slow network, so its replies land after the first layout as on a device (requests
     * here otherwise answer at once, before the screen's fragments exist); later requests answer at once again.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Replies are held until setup has built the fragments.
        slowNetwork();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // network is called only after setup, so the held replies land on a laid-out screen;
        // fastNetwork then makes later requests answer at once.
        network();
        fastNetwork();
        return activity;
    }
}
