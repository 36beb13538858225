/*
 * Shows a nutrition calculation in one of two modes, chosen by the "id" intent extra. With an id,
 * it loads a saved record through info_nutrition_log and shows that record's foods and totals,
 * with both collect buttons hidden. Without an id, it shows the shared MyApplication.foodList and
 * totals computed locally by calculateNutrition. Checking the collect toggle posts the food list
 * with add_nutrition_log and keeps the returned record id in id; unchecking sends
 * del_nutrition_log for that id. The collect toggle and the my-collect entry both require a stored
 * ADVERTISING_UID first, and otherwise open InitializeActivty.
 */
package com.evnolia.amss.juniorPage.recipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.CalculateAdapter;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.adapter.NutritionCalculateAdapter;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.net.bean.CollectClickDetailsBean;
import com.evnolia.amss.net.bean.FoodListBean;
import com.evnolia.amss.net.bean.NutritionBean;
import com.evnolia.amss.net.bean.postComplexBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.net.utils.DoubleUtil;
import com.evnolia.amss.tools.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NutritionCalculateActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvTime;
    private RecyclerView rvList;
    private RelativeLayout rlCalculateResult;
    private ImageView ivCollect;
    private RecyclerView rvCalculateResult;
    private ImageView imMyCollect;
    private TextView tvWeight;
    private TextView tvFigure;

    Context mContext;
    NutritionCalculateAdapter adapter;
    CalculateAdapter bottomAdapter;
    ListImageTextErrorAdapter listErrorAdapter;

    /**
     * Whether the current calculation is marked as collected. It flips as soon as the toggle is
     * tapped and is reverted by the network fault handlers.
     */
    boolean collectSelect = false;
    /**
     * True when showing a saved record from the "id" extra. It decides which argument bottomData
     * reads, and it is passed on to the list adapter.
     */
    boolean judgeData = false;

    /**
     * Server id of the record created by add_nutrition_log; 0 means no id has been received yet.
     */
    int id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_calculate);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The nutrient totals are laid out three per row.
        rvCalculateResult.setLayoutManager(new GridLayoutManager(mContext, 3));
        imMyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty ADVERTISING_UID sends the user to InitializeActivty instead
                // of the collect list.
                if (SPUtils.getSP(SPUtils.ADVERTISING_UID) == null || "".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID))) {
                    Intent intent = new Intent(mContext, InitializeActivty.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(mContext, MyCollectActivity.class);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTime = (TextView) findViewById(R.id.tvTime);
        rvList = (RecyclerView) findViewById(R.id.rvList);
        rlCalculateResult = (RelativeLayout) findViewById(R.id.rlCalculateResult);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        rvCalculateResult = (RecyclerView) findViewById(R.id.rvCalculateResult);
        imMyCollect = (ImageView) findViewById(R.id.imMyCollect);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvFigure = (TextView) findViewById(R.id.tvFigure);
    }

    @Override
    public void processUIByNet() {
        String stringExtra = getIntent().getStringExtra("id");
        // A non-empty id extra switches to saved-record mode. The collect buttons are hidden, so
        // only local mode can create or delete records.
        if (stringExtra != null && !stringExtra.equals("")) {
            judgeData = true;
            requestData(stringExtra);
            ivCollect.setVisibility(View.GONE);
            imMyCollect.setVisibility(View.GONE);
        } else {
            judgeData=false;
            // In local mode, the list shows MyApplication.foodList as it is, and the totals come
            // from the same list. An empty list gives all-zero totals.
            processData(MyApplication.foodList,null);
            bottomData(calculateNutrition(MyApplication.foodList),null);
        }
        // This listener is attached in both modes, but in saved-record mode the button is already
        // hidden.
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtils.getSP(SPUtils.ADVERTISING_UID) == null || "".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID))) {
                    Intent intent = new Intent(mContext, InitializeActivty.class);
                    startActivity(intent);
                    return;
                }
                // The icon and collectSelect change at once, before the server answers, and the
                // fault handlers put them back if the request fails.
                if (collectSelect) {
                    anim();
                    collectSelect = false;
                    ivCollect.setBackground(getResources().getDrawable(R.drawable.collect_btn_c));
                    tvFigure.setText("-1");
                    // Unchecking before add_nutrition_log has answered finds id 0, so the delete
                    // is sent once that response arrives.
                    cancelLoadData();
                } else {
                    tvFigure.setText("+1");
                    anim();
                    collectSelect = true;
                    ivCollect.setBackground(getResources().getDrawable(R.drawable.collect_btn_s));
                    uploadData();
                }
            }
        });
    }

    private void requestData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Bodyfat");
        map.put("a", "info_nutrition_log");
        map.put("id", id);
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A null data object leaves both the list and the totals unfilled, while a fault
                // only shows the error toast.
                CollectClickDetailsBean bean = new Gson().fromJson(result, CollectClickDetailsBean.class);
                if (bean.getData() != null) {
                    requestDataList(bean.getData().getFood_data());
                    requestDataBottom(bean.getData());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    private void requestDataList(List<CollectClickDetailsBean.DataBean.FoodDataBean> data) {
        // Saved-record mode passes only the detail list, so foodList is null here.
        processData(null,data);
    }

    private void requestDataBottom(CollectClickDetailsBean.DataBean data) {
        // Only the detail bean is passed; bottomData reads it because judgeData is true in this
        // mode.
        bottomData(null,data);
    }

    public void anim(){
        tvFigure.setVisibility(View.VISIBLE);
        // The Handler is created on the click's UI thread, so the hide runs there after 1000 ms.
        // Each tap schedules its own hide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvFigure.setVisibility(View.GONE);
            }
        },1000);
    }

    public void cancelLoadData() {
        // Without a server id there is nothing to delete yet. uploadData's success handler calls
        // this method again once id is set.
        if(id==0){
            return;
        }
        Map map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Bodyfat");
        map.put("a", "del_nutrition_log");
        map.put("id", id+"");
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            // A successful delete changes nothing else, and id keeps its old value until the next
            // add replaces it.
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed delete sets collectSelect back to true and restores the collected icon.
                collectSelect = true;
                ivCollect.setBackground(getResources().getDrawable(R.drawable.collect_btn_s));
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    public void uploadData() {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("g", "Api");
        parMap.put("m", "Bodyfat");
        parMap.put("a", "add_nutrition_log");
        List<postComplexBean> postComplexes = new ArrayList<>();
        // Each food in the shared list becomes an id and weight pair, with the weight turned into
        // a string. The pairs are sent as one JSON array under food_data in the second map, while
        // the g, m and a keys go in the first map.
        for (FoodListBean.DataBean bean : MyApplication.foodList) {
            postComplexBean postComplexBean = new postComplexBean();
            postComplexBean.setId(bean.getId());// 食物ID
            postComplexBean.setFoodweight(bean.getWeight()+"");// 食物重量
            postComplexes.add(postComplexBean);
        }
        Gson gson = new Gson();
        Map<String, String> parMap2 = new HashMap<>();
        parMap2.put("food_data", gson.toJson(postComplexes));
        PostSubscribe.getData(parMap, parMap2, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The response's data field is taken as the new record's id.
                NutritionBean bean = gson.fromJson(result, NutritionBean.class);
                id=bean.getData();
                // If collectSelect is already false when the id arrives, the new record is deleted
                // right away and the success toast is skipped.
                if (!collectSelect) {
                    cancelLoadData();
                    return;
                }
                Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed add sets the toggle back to not collected; id keeps whatever value it
                // had before.
                collectSelect = false;
                ivCollect.setBackground(getResources().getDrawable(R.drawable.collect_btn_c));
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    private FoodListBean.DataBean calculateNutrition(ArrayList<FoodListBean.DataBean> foodList) {
        // Totals are kept as decimal strings for DoubleUtil and start at "0", so an empty list
        // returns zero for every nutrient.
        FoodListBean.DataBean resultBean = new FoodListBean.DataBean();
        resultBean.setEdible_part("0");
        resultBean.setEnergy("0");
        resultBean.setWater("0");
        resultBean.setCarbohydrate("0");
        resultBean.setProtein("0");
        resultBean.setFat("0");
        resultBean.setDietary_fiber("0");
        resultBean.setVitamin_a("0");
        resultBean.setVitamin_b1("0");
        resultBean.setVitamin_b2("0");
        resultBean.setVitamin_b3("0");
        resultBean.setVitamin_c("0");
        resultBean.setVitamin_e("0");
        resultBean.setSodium("0");
        resultBean.setCalcium("0");
        resultBean.setIron("0");
        resultBean.setCholesterol("0");
        // Each nutrient value is taken as an amount per 100 of weight: it is divided by 100,
        // multiplied by the food's weight and added to the total. Example: energy "200" with
        // weight 150 gives 200 / 100 = 2, and 2 times 150 = 300 is added.
        for (FoodListBean.DataBean bean : foodList) {
            resultBean.setEdible_part(DoubleUtil.add(resultBean.getEdible_part(), DoubleUtil.mul(DoubleUtil.div(bean.getEdible_part(), "100"), bean.getWeight() + "")));
            resultBean.setEnergy(DoubleUtil.add(resultBean.getEnergy(), DoubleUtil.mul(DoubleUtil.div(bean.getEnergy(), "100"), bean.getWeight() + "")));
            resultBean.setWater(DoubleUtil.add(resultBean.getWater(), DoubleUtil.mul(DoubleUtil.div(bean.getWater(), "100"), bean.getWeight() + "")));
            resultBean.setCarbohydrate(DoubleUtil.add(resultBean.getCarbohydrate(), DoubleUtil.mul(DoubleUtil.div(bean.getCarbohydrate(), "100"), bean.getWeight() + "")));
            resultBean.setProtein(DoubleUtil.add(resultBean.getProtein(), DoubleUtil.mul(DoubleUtil.div(bean.getProtein(), "100"), bean.getWeight() + "")));
            resultBean.setFat(DoubleUtil.add(resultBean.getFat(), DoubleUtil.mul(DoubleUtil.div(bean.getFat(), "100"), bean.getWeight() + "")));
            resultBean.setDietary_fiber(DoubleUtil.add(resultBean.getDietary_fiber(), DoubleUtil.mul(DoubleUtil.div(bean.getDietary_fiber(), "100"), bean.getWeight() + "")));
            resultBean.setVitamin_a(DoubleUtil.add(resultBean.getVitamin_a(), DoubleUtil.mul(DoubleUtil.div(bean.getVitamin_a(), "100"), bean.getWeight() + "")));
            resultBean.setVitamin_b1(DoubleUtil.add(resultBean.getVitamin_b1(), DoubleUtil.mul(DoubleUtil.div(bean.getVitamin_b1(), "100"), bean.getWeight() + "")));
            resultBean.setVitamin_b2(DoubleUtil.add(resultBean.getVitamin_b2(), DoubleUtil.mul(DoubleUtil.div(bean.getVitamin_b2(), "100"), bean.getWeight() + "")));
            resultBean.setVitamin_b3(DoubleUtil.add(resultBean.getVitamin_b3(), DoubleUtil.mul(DoubleUtil.div(bean.getVitamin_b3(), "100"), bean.getWeight() + "")));
            resultBean.setVitamin_c(DoubleUtil.add(resultBean.getVitamin_c(), DoubleUtil.mul(DoubleUtil.div(bean.getVitamin_c(), "100"), bean.getWeight() + "")));
            resultBean.setVitamin_e(DoubleUtil.add(resultBean.getVitamin_e(), DoubleUtil.mul(DoubleUtil.div(bean.getVitamin_e(), "100"), bean.getWeight() + "")));
            resultBean.setSodium(DoubleUtil.add(resultBean.getSodium(), DoubleUtil.mul(DoubleUtil.div(bean.getSodium(), "100"), bean.getWeight() + "")));
            resultBean.setCalcium(DoubleUtil.add(resultBean.getCalcium(), DoubleUtil.mul(DoubleUtil.div(bean.getCalcium(), "100"), bean.getWeight() + "")));
            resultBean.setIron(DoubleUtil.add(resultBean.getIron(), DoubleUtil.mul(DoubleUtil.div(bean.getIron(), "100"), bean.getWeight() + "")));
            resultBean.setCholesterol(DoubleUtil.add(resultBean.getCholesterol(), DoubleUtil.mul(DoubleUtil.div(bean.getCholesterol(), "100"), bean.getWeight() + "")));
            // Weight is summed as a plain number rather than through DoubleUtil.
            resultBean.setWeight(resultBean.getWeight() + bean.getWeight());//总重量
        }
        return resultBean;
    }

    private void processData(List<FoodListBean.DataBean> foodList,List<CollectClickDetailsBean.DataBean.FoodDataBean> detailList) {
        // The placeholder appears only when both lists are null, for example a saved record whose
        // food_data is missing. An empty list still goes to the adapter.
        if (foodList==null&&detailList==null) {
            if (listErrorAdapter == null) {
                listErrorAdapter = new ListImageTextErrorAdapter();
            }
            listErrorAdapter.setData("还没有食物计算记录，去收藏吧~~", R.drawable.count_empty_im);
            rvList.setAdapter(listErrorAdapter);
        } else {
            // One adapter is reused. It receives both lists, one of them null depending on the
            // mode, together with the mode flag.
            if (adapter == null) {
                adapter = new NutritionCalculateAdapter();
            }
            // The adapter is set again to replace a placeholder that may have been shown earlier.
            rvList.setAdapter(adapter);
            adapter.setData(foodList,detailList,judgeData,this);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back arrow, so the cleanup in back() runs for
        // both.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void bottomData(FoodListBean.DataBean foodListBean,CollectClickDetailsBean.DataBean detailBean) {
        ArrayList<String> list = new ArrayList<>();
        // Only the bean for the current mode is read. Each caller passes null for the other
        // argument.
        if(judgeData){
            // A saved record shows the server's add_time and stored weight, while a local
            // calculation shows today's date and the summed weight.
            tvTime.setText(detailBean.getAdd_time());
            tvWeight.setText(detailBean.getFoodweight()+"");
            // Both branches build the same sixteen labelled lines in the same order, so the
            // three-column grid lays them out the same way.
            list.add("热量：" + detailBean.getEnergy());
            list.add("水分：" + detailBean.getWater());
            list.add("脂肪：" + detailBean.getFat());
            list.add("碳水化合物：" + detailBean.getCarbohydrate());
            list.add("蛋白质：" + detailBean.getProtein());
            list.add("膳食纤维：" + detailBean.getDietary_fiber());
            list.add("维生素A：" + detailBean.getVitamin_a());
            list.add("维生素B1：" + detailBean.getVitamin_b1());
            list.add("维生素B2：" + detailBean.getVitamin_b2());
            list.add("维生素B3：" + detailBean.getVitamin_b3());
            list.add("维生素C：" + detailBean.getVitamin_c());
            list.add("维生素E：" + detailBean.getVitamin_e());
            list.add("钠：" + detailBean.getSodium());
            list.add("钙：" + detailBean.getCalcium());
            list.add("铁：" + detailBean.getIron());
            list.add("胆固醇：" + detailBean.getCholesterol());
        }else{
            long date = System.currentTimeMillis();
            // Today's date is formatted as year, month and day, each followed by its Chinese unit
            // character.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                    ("yyyy年MM月dd日");
            Date date1 = new Date(date);
            String time = simpleDateFormat.format(date1);
            tvTime.setText(time);
            tvWeight.setText(foodListBean.getWeight()+"");
            list.add("热量：" + foodListBean.getEnergy());
            list.add("水分：" + foodListBean.getWater());
            list.add("脂肪：" + foodListBean.getFat());
            list.add("碳水化合物：" + foodListBean.getCarbohydrate());
            list.add("蛋白质：" + foodListBean.getProtein());
            list.add("膳食纤维：" + foodListBean.getDietary_fiber());
            list.add("维生素A：" + foodListBean.getVitamin_a());
            list.add("维生素B1：" + foodListBean.getVitamin_b1());
            list.add("维生素B2：" + foodListBean.getVitamin_b2());
            list.add("维生素B3：" + foodListBean.getVitamin_b3());
            list.add("维生素C：" + foodListBean.getVitamin_c());
            list.add("维生素E：" + foodListBean.getVitamin_e());
            list.add("钠：" + foodListBean.getSodium());
            list.add("钙：" + foodListBean.getCalcium());
            list.add("铁：" + foodListBean.getIron());
            list.add("胆固醇：" + foodListBean.getCholesterol());
        }
        bottomDataSet(list);
    }

    private void bottomDataSet(ArrayList<String> list) {
        // The adapter is created once. Each call replaces its data, notifies it, then attaches it
        // to the grid.
        if (bottomAdapter == null) {
            bottomAdapter = new CalculateAdapter();
        }
        bottomAdapter.setData(list, this);
        bottomAdapter.notifyDataSetChanged();
        rvCalculateResult.setAdapter(bottomAdapter);
    }

    private void back() {
        // Leaving after collecting clears the shared food list, so the next calculation starts
        // empty. If exactly one activity is registered in allActivities, that activity is also
        // finished and the registry is emptied.
        if(collectSelect){
            MyApplication.foodList.clear();
            if (MyApplication.allActivities.size() == 1) {
                MyApplication.allActivities.get(0).finish();
                MyApplication.allActivities.clear();
            }
        }
        finish();
    }

    /**
     * 隐藏软件盘
     *
     * @param mActivity
     */
    public void hideKeyboard(Activity mActivity) {
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
