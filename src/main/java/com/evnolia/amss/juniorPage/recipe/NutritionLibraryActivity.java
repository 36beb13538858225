/*
 * Lists the foods held in the static MyApplication.foodList, with today's date and a calculate
 * button, or shows an empty-state image and message when that list is null or empty. onCreate
 * binds views and listeners in processUI, then processUIByNet reads the list and hands it to
 * processData, which picks either NutritionAdapter or ListImageTextErrorAdapter. The calculate
 * button first raises any zero weight to 1 and stops there, and only a list with no zero weights
 * opens NutritionCalculateActivity. Tapping the background hides the soft keyboard, and both the
 * back key and the back icon finish the activity.
 */
package com.evnolia.amss.juniorPage.recipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ListImageTextErrorAdapter;
import com.evnolia.amss.adapter.NutritionAdapter;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.FoodListBean;
import com.evnolia.amss.tools.SoftHideKeyBoardUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NutritionLibraryActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTime;
    Context mContext;
    private RecyclerView rvList;
    private TextView tvCalculate;
    private RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_library);
        SoftHideKeyBoardUtil.assistActivity(this);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        // The date is formatted once, in the device's default locale, as a four-digit year and a
        // two-digit month and day, each followed by its unit character. It does not update if the
        // screen stays open past midnight.
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(currentTimeMillis);
        String format = sdf.format(date);
        tvTime.setText(format);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setHasFixedSize(true);
        // With nested scrolling off, the list does not pass its scroll gestures to a scrolling
        // parent.
        rvList.setNestedScrollingEnabled(false);

        // Clicks that reach the root layout, meaning those not taken by a child view, hide the
        // soft keyboard.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(NutritionLibraryActivity.this);
            }
        });
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTime = (TextView) findViewById(R.id.tvTime);
        rvList = (RecyclerView) findViewById(R.id.rvList);
        tvCalculate = (TextView) findViewById(R.id.tvCalculate);
        root = (RelativeLayout) findViewById(R.id.root);
    }

    @Override
    public void processUIByNet() {
        // No request is made here. The list comes straight from the static MyApplication.foodList,
        // so later changes to it appear only when processData runs again.
        List<FoodListBean.DataBean> list = MyApplication.foodList;
        processData(list);

        tvCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // b records whether any weight was zero. Example: weights 0 and 150 become 1 and
                // 150, the list refreshes, the toast shows and navigation is skipped; a second tap
                // finds no zero and goes on. The beans are changed in place inside
                // MyApplication.foodList.
                boolean b = false;
                for (FoodListBean.DataBean bean : MyApplication.foodList) {
                    if (bean.getWeight() == 0) {
                        bean.setWeight(1);
                        b = true;
                    }
                }
                if (b) {
                    adapter.notifyDataSetChanged();
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima), "数量超出范围");
                    return;
                }
                // The activity is registered in MyApplication.allActivities and is not finished
                // here, so it stays open beneath the calculation screen.
                MyApplication.allActivities.add(NutritionLibraryActivity.this);
                Intent intent = new Intent(mContext, NutritionCalculateActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Switches to the same empty state that processData shows for an empty list, reusing the error
     * adapter if it already exists.
     */
    public void listEmpty() {
        if (listErrorAdapter == null) {
            listErrorAdapter = new ListImageTextErrorAdapter();
        }
        listErrorAdapter.setData("营养库空空如也，去添加吧~~", R.drawable.nutrition_empty_im);
        rvList.setAdapter(listErrorAdapter);
        tvTime.setVisibility(View.GONE);
        tvCalculate.setVisibility(View.GONE);
    }

    NutritionAdapter adapter;
    ListImageTextErrorAdapter listErrorAdapter;

    /**
     * A null or zero-size list hides the date and the calculate button and shows the empty-state
     * adapter. Otherwise both are made visible, and the single NutritionAdapter, created on first
     * use, is rebound to the list. Both adapters are kept in fields and reused on later calls.
     */
    private void processData(List<FoodListBean.DataBean> list) {

        if (list == null || list.size() == 0) {
            tvTime.setVisibility(View.GONE);
            tvCalculate.setVisibility(View.GONE);
            if (listErrorAdapter == null) {
                listErrorAdapter = new ListImageTextErrorAdapter();
            }
            listErrorAdapter.setData("营养库空空如也，去添加吧~~", R.drawable.nutrition_empty_im);
            rvList.setAdapter(listErrorAdapter);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvCalculate.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new NutritionAdapter();
            }
            rvList.setAdapter(adapter);
            adapter.setData(list, this);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only back() runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Activity activity) {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Builds a short toast from the custom toast_layout, with the drawable set as the image's
     * background and the string as its text, centred vertically on screen.
     */
    public void toast(Drawable drawable, String string) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View toastLayout = inflater.inflate(R.layout.toast_layout, null);

        ImageView ivImage = (ImageView) toastLayout.findViewById(R.id.ivImage);
        ivImage.setBackground(drawable);
        TextView tvText = (TextView) toastLayout.findViewById(R.id.tvText);
        tvText.setText(string);

        Toast toast = new Toast(this);//上下文
        toast.setView(toastLayout);//加载布局
        toast.setDuration(Toast.LENGTH_SHORT);//显示时间
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//设置位置居中
        toast.show();//显示Toast
    }

}
