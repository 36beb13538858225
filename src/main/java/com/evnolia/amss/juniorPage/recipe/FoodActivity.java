/*
 * Shows a food catalogue screen with a carousel, a single-select category tag row, a paged food
 * list with keyword search, and a bottom panel that lists one food's nutrients and lets a gram
 * amount be added to the shared MyApplication.foodList. onCreate runs processUI to bind views and
 * listeners, then processUIByNet to send the carousel, category and first list requests. Three
 * fields drive paging: judge chooses between category and search mode, parameter holds the
 * category id or keyword, and num is the current page. Both list requests end in processData,
 * which replaces the list on page 1 and appends on later pages, and in cancelLoading, which closes
 * the load-more footer. Leaving through back() clears foodList.
 */
package com.evnolia.amss.juniorPage.recipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.support.v4.widget.NestedScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.FoodAdapter;
import com.evnolia.amss.adapter.FoodBottomAdapter;
import com.evnolia.amss.adapter.ListErrorAdapter;
import com.evnolia.amss.app.MyApplication;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.net.bean.FoodListBean;
import com.evnolia.amss.net.bean.FoodTypeBean;
import com.evnolia.amss.net.bean.RecipeCarouselBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.GlideImageLoader;
import com.evnolia.amss.tools.GlideImgCacheLoadUtil;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.tools.SoftHideKeyBoardUtil;
import com.evnolia.amss.tools.ToastUtil;
import com.evnolia.amss.web.ShowWebActivity;
import com.evnolia.amss.widget.NumberPickerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for the food catalogue; the list state lives in the fields below and is shared by every
 * request callback.
 */
public class FoodActivity extends BaseActivity {

    private LinearLayout ll;
    private ImageView ivBack;
    private EditText etSearch;
    private ImageView ivDelete;
    private TextView tvSearch;
    private SmartRefreshLayout srlRefresh;
    private NestedScrollView sv;
    private TagFlowLayout tflClassify;
    private RecyclerView rvClassifyList;
    private TextView tvNutrition;
    private ImageView imMyCollect;
    private RelativeLayout rlBottom;
    private TextView tvShadow;
    private TextView tvFoodName;
    private ImageView ivClose;
    private ImageView ivFoodImage;
    private LinearLayout rlFoodCount;
    private NumberPickerView npvNumber;
    private RecyclerView rvBottomIngredient;
    private TextView tvFoodScore;
    private TextView tvAddNutrition;
    private RelativeLayout rlLoading;
    private ImageView ivLoading;

    Context mContext;
    FoodAdapter adapter;
    /**
     * Current list page, starting at 1. Load-more increments it, a new category or search resets
     * it to 1, and a failed request rolls it back by one when it is above 1.
     */
    int num = 1;
    /**
     * List shown by FoodAdapter. Page 1 replaces this reference, later pages are appended into it,
     * and item clicks index into it.
     */
    List<FoodListBean.DataBean> data;
    FoodBottomAdapter bottomAdapter;
    private Banner banner;
    /**
     * True pages the category list through requestListData; false pages keyword results through
     * getSearchData.
     */
    Boolean judge = true;
    Animation rotate;
    /**
     * Carousel response, kept so a banner click can look up the URL for the clicked position.
     */
    RecipeCarouselBean been;
    private TextView tvClassifyName;
    ListErrorAdapter listErrorAdapter;
    /**
     * Category id or search keyword that the next load-more request sends; it starts as category
     * "1".
     */
    String parameter;
    ArrayList<Integer> integers;
    boolean collectSelect = false;

    /**
     * setContentView must run before processUI because bindViews looks views up in that layout.
     * processUIByNet comes after because its callbacks and the search listener use the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        //软键盘顶起UI
        SoftHideKeyBoardUtil.assistActivity(this);
        mContext=this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls everything.
        rvClassifyList.setHasFixedSize(true);
        rvClassifyList.setNestedScrollingEnabled(false);
        rvClassifyList.setLayoutManager(new LinearLayoutManager(mContext));
        rvBottomIngredient.setLayoutManager(new GridLayoutManager(mContext,3));

        // Shows the clear icon only while the search box holds text and hides it again once the
        // box is emptied.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etSearch.getText().toString().equals("")) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //删除keyword
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // Sets up the load-more footer before any list request can finish and call finishLoadMore
        // on it.
        setRefresh();
        tvNutrition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,NutritionLibraryActivity.class);
                startActivity(intent);
            }
        });
        // Opens MyCollectActivity only when a non-null, non-empty ADVERTISING_UID is stored;
        // otherwise it opens InitializeActivty.
        imMyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SPUtils.getSP(SPUtils.ADVERTISING_UID)!=null&&!"".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID))){
                    Intent intent = new Intent(mContext,MyCollectActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext,InitializeActivty.class);
                    startActivity(intent);
                }

            }
        });
        // The gram picker starts at 100 with a minimum of 1. Subtract and add shift the value the
        // picker reports by 49 in either direction, so a reported 51 on add becomes 100.
        npvNumber.setCurrentNum(100).setMinDefaultNum(1).setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
            @Override
            public void onWarningMinInput(int minNum) {
                toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),"数量超出范围");
            }

            @Override
            public void subListener(int currentNum) {
                npvNumber.setCurrentNum(currentNum - 49);
            }

            @Override
            public void addListener(int currentNum) {
                npvNumber.setCurrentNum(currentNum + 49);
            }

            // Typed negatives are reset to 1 with a toast here. A typed 0 is not caught until the
            // panel background or the add button is tapped, where both check for values of 0 or
            // less.
            @Override
            public void editListener(int currentNum) {
                if (currentNum < 0) {
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),"数量超出范围");
                    npvNumber.setCurrentNum(1);
                }
            }

            @Override
            public void onWarningMaxInput(int maxNum) {
            }

            @Override
            public void onWarningForInventory(int inventory) {

            }
        });
        // Starts with the nutrient panel hidden and the summary text filled in.
        nutritionCount();
        // Tapping the panel background hides the keyboard and fixes a non-positive typed amount,
        // so an edit in progress is checked before anything is added.
        rlBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(FoodActivity.this);
                if (npvNumber.getNumText() <= 0) {
                    npvNumber.setCurrentNum(1);
                    toast(getResources().getDrawable(R.drawable.toast_v_ima),"数量超出范围");
                }
            }
        });
        // Giving the shadow a click listener makes it clickable, so taps on the dimmed area are
        // consumed instead of reaching the list underneath.
        tvShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 刷新控件
     */
    public void setRefresh() {
        srlRefresh.setRefreshFooter(new ClassicsFooter(this));
        //不启用下拉刷新
        srlRefresh.setEnableRefresh(false);
        // num is raised before the request is sent, and onFault lowers it again if the page fails.
        // For example, category "3" showing page 2 becomes requestListData("3", "3") on the next
        // pull.
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                num++;
                if(judge){
                    requestListData(parameter,""+num);
                }else{
                    getSearchData(parameter,""+num);
                }
            }
        });
    }

    /**
     * Tag labels are built in the same order as data, so a clicked tag position indexes straight
     * into data to find its type id.
     */
    private void setClassify(List<FoodTypeBean.DataBean> data) {
        final ArrayList list = new ArrayList();
        for (FoodTypeBean.DataBean item : data) {
            list.add(item.getType_name());
        }
        tflClassify.setVisibility(View.VISIBLE);
        tflClassify.removeAllViews();
        TagAdapter<String> adapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) (LayoutInflater.from(mContext).inflate(R.layout.textview, tflClassify, false));
                tv.setText(s);
                return tv;
            }

            /**
             * 内容选中
             * @param position
             * @param view
             */
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                view.setClickable(true);
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                ((TextView) view).setBackground(getResources().getDrawable(R.drawable.text_yzzs_shape));
            }

            /**
             * 内容不选中
             * @param position
             * @param view
             */
            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                view.setClickable(false);
                ((TextView) view).setTextColor(Color.parseColor("#333333"));
                ((TextView) view).setBackground(getResources().getDrawable(R.drawable.text_gray_shape));
            }
        };
        tflClassify.setAdapter(adapter);
        // The first category is preselected, which matches the initial request for category "1". A
        // max select count of 1 keeps the row single-choice.
        adapter.setSelectedList(0);
        tflClassify.setMaxSelectCount(1);
        tflClassify.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // processData reads num to choose between replacing and appending, so num must be
                // 1 by the time this page-1 response is handled. judge switches back to category
                // mode.
                requestListData(data.get(position).getType_id(),"1");
                parameter=data.get(position).getType_id();
                judge=true;
                num=1;
                return true;
            }
        });
    }

    /**
     * 获取控件
     */
    private void bindViews() {
        ll = (LinearLayout) findViewById(R.id.ll);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        srlRefresh = (SmartRefreshLayout) findViewById(R.id.srlRefresh);
        sv = (NestedScrollView) findViewById(R.id.sv);
        tvClassifyName = (TextView) findViewById(R.id.tvClassifyName);
        tflClassify = (TagFlowLayout) findViewById(R.id.tflClassify);
        rvClassifyList = (RecyclerView) findViewById(R.id.rvClassifyList);
        tvNutrition = (TextView) findViewById(R.id.tvNutrition);
        imMyCollect = (ImageView) findViewById(R.id.imMyCollect);
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        tvShadow = (TextView) findViewById(R.id.tvShadow);
        tvFoodName = (TextView) findViewById(R.id.tvFoodName);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivFoodImage = (ImageView) findViewById(R.id.ivFoodImage);
        rlFoodCount = (LinearLayout) findViewById(R.id.rlFoodCount);
        npvNumber = (NumberPickerView) findViewById(R.id.npvNumber);
        rvBottomIngredient = (RecyclerView) findViewById(R.id.rvBottomIngredient);
        tvFoodScore = (TextView) findViewById(R.id.tvFoodScore);
        tvAddNutrition = (TextView) findViewById(R.id.tvAddNutrition);
        rlLoading = (RelativeLayout) findViewById(R.id.rlLoading);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        banner = (Banner) findViewById(R.id.banner);
    }

    /**
     * Collects one image URL per carousel entry, in response order, so a banner position matches
     * an index in img_list.
     */
    public void setBanner() {
        final ArrayList<String> list = new ArrayList<>();
        for (RecipeCarouselBean.DataBean.ImgListBean list1 : been.getData().getImg_list()) {
            list.add(list1.getImglist());
        }
        banner.setBannerStyle(4);
        //设置图片集合
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        banner.startAutoPlay();
        // Opens the web page only when the entry has a non-null, non-empty URL; otherwise clicks
        // do nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (been.getData().getImg_list().get(position).getUrl() != null
                        && !been.getData().getImg_list().get(position).getUrl().equals("")) {
                    Intent intent = new Intent(mContext, ShowWebActivity.class);
                    intent.putExtra("url", been.getData().getImg_list().get(position).getUrl());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * GET request where g, m and a select the server action, type is the category id and p is the
     * page number as a string.
     */
    public void requestListData(String type,String page) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("g", "Api");
        parameter.put("m", "Bodyfat");
        parameter.put("a", "food_list");
        parameter.put("type",type);
        parameter.put("p",page);
        GetSubscribe.getData(parameter, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // cancelLoading runs before parsing, so the footer is released even when data is
                // null and nothing is shown.
                cancelLoading();
                FoodListBean been = new Gson().fromJson(result,FoodListBean.class);
                if(been.getData()!=null){
                    processData(been.getData());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                if(num>1){
                    num--;
                }
                cancelLoading();
                if(listErrorAdapter==null){
                    listErrorAdapter = new ListErrorAdapter();
                }
                listErrorAdapter.setData("暂无数据");
                rvClassifyList.setAdapter(listErrorAdapter);
            }
        }, mContext, true));

    }

    /**
     * Handles both category and search results. On page 1 it binds the adapter to the new list; on
     * later pages it appends into that same list.
     */
    private void processData(List<FoodListBean.DataBean> data) {
        rvClassifyList.setAdapter(adapter);
        if(num==1){
            if(data!=null){
                // The adapter is created once and then reused for every later page-1 load.
                if (adapter == null) {
                    adapter = new FoodAdapter();
                }
                this.data = data;
                rvClassifyList.setAdapter(adapter);
                adapter.setData(this.data,this);
                adapter.notifyDataSetChanged();
                // The click handler reads the field rather than the parameter, so positions on
                // appended pages still resolve to the right item.
                adapter.setOnItemClickListener(new FoodAdapter.RecipeItemClickListener() {
                    @Override
                    public void itemClick(int i) {
                        imMyCollect.setVisibility(View.GONE);
                        bottomData(FoodActivity.this.data.get(i));
                    }
                });
            }else{
                if(listErrorAdapter==null){
                    listErrorAdapter = new ListErrorAdapter();
                }
                listErrorAdapter.setData("暂无数据");
                rvClassifyList.setAdapter(listErrorAdapter);
            }
        }else{
            // A later page that arrives while there is no page-1 list to append to is dropped.
            if(this.data==null){
                return;
            }
            this.data.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the screen to its browsing state: the nutrient panel and shadow are hidden, the
     * amount is reset to 100, and the summary shows how many foods foodList holds, or an empty
     * message when it holds none.
     */
    private void nutritionCount() {
        //底部食物收藏
        imMyCollect.setVisibility(View.VISIBLE);
        //重置食物数量
        npvNumber.setCurrentNum(100);
        //底部食物
        rlBottom.setVisibility(View.GONE);
        //底部阴影
        tvShadow.setVisibility(View.GONE);
        //底部文本
        if(MyApplication.foodList.size()==0){
            tvNutrition.setText("营养库空空如也~~");
        }else{
            tvNutrition.setText("营养库已添加"+MyApplication.foodList.size()+"种食物，去计算>>");
        }
    }

    /**
     * Runs on every return to this screen, so the summary count catches up with changes made in
     * NutritionLibraryActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        nutritionCount();
    }

    /**
     * Fills and shows the panel for one food. The close and add listeners are set again on each
     * call so they act on the current bodyItem.
     */
    public void bottomData(FoodListBean.DataBean bodyItem){
        //底部食物
        rlBottom.setVisibility(View.VISIBLE);
        //底部阴影
        tvShadow.setVisibility(View.VISIBLE);
        //关闭食物营养结构图
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nutritionCount();
            }
        });
        //使用缓存加载图片
        GlideImgCacheLoadUtil.setIma(bodyItem.getImg(), ivFoodImage, null);
        //食物名称
        tvFoodName.setText(bodyItem.getName());
        // Seventeen label-and-value strings, starting with the edible part in grams, shown in the
        // three-column grid.
        ArrayList list = new ArrayList();
        list.add("营养成分/"+bodyItem.getEdible_part()+"g");
        list.add("热量："+bodyItem.getEnergy());
        list.add("水分："+bodyItem.getWater());
        list.add("碳水化合物："+bodyItem.getCarbohydrate());
        list.add("蛋白质："+bodyItem.getProtein());
        list.add("脂肪："+bodyItem.getFat());
        list.add("膳食纤维："+bodyItem.getDietary_fiber());
        list.add("维生素A："+bodyItem.getVitamin_a());
        list.add("维生素B1："+bodyItem.getVitamin_b1());
        list.add("维生素B2："+bodyItem.getVitamin_b2());
        list.add("维生素B3："+bodyItem.getVitamin_b3());
        list.add("维生素C："+bodyItem.getVitamin_c());
        list.add("维生素E："+bodyItem.getVitamin_e());
        list.add("钠："+bodyItem.getSodium());
        list.add("钙："+bodyItem.getCalcium());
        list.add("铁："+bodyItem.getIron());
        list.add("胆固醇："+bodyItem.getCholesterol());
        if (bottomAdapter == null) {
            bottomAdapter = new FoodBottomAdapter();
        }
        bottomAdapter.setData(list);
        bottomAdapter.notifyDataSetChanged();
        rvBottomIngredient.setAdapter(bottomAdapter);
        // The score text is the same for every food.
        tvFoodScore.setText("食物评分:9.0");//固定评分
        tvAddNutrition.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Amounts of 0 or less are reset to 1 and nothing is added.
                if (npvNumber.getNumText() <= 0) {
                    npvNumber.setCurrentNum(1);
                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),"数量超出范围");
                } else {
                    boolean b = false;
                    int index = -1;
                    // Matches by id across the whole list; if more than one entry matched, the
                    // last one would be used.
                    for (int i = 0; i < MyApplication.foodList.size(); i++) {
                        if (MyApplication.foodList.get(i).getId().equals(bodyItem.getId())) {
                            index = i;
                            b = true;
                        }
                    }
                    if (b && index >= 0) {
                        // An existing entry grows by the chosen grams, so 150 already stored plus
                        // a picked 100 gives 250.
                        MyApplication.foodList.get(index).setWeight(MyApplication.foodList.get(index).getWeight() + npvNumber.getNumText());
                    } else {
                        // A new food stores the weight on the list item itself and adds that same
                        // object to foodList, so a later add with the same id takes the branch
                        // above.
                        bodyItem.setWeight(npvNumber.getNumText());
                        MyApplication.foodList.add(bodyItem);
                    }

                    toast(mContext.getResources().getDrawable(R.drawable.toast_v_ima),"添加成功，在营养库等你亲~");
                    // Resets the panel and updates the count in the summary text.
                    nutritionCount();
                }
            }
        });
    }

    /**
     * Passes the icon and text through to ToastUtil.show.
     */
    public void toast(Drawable drawable,String msg){
        ToastUtil.show(drawable,msg);
    }

    /**
     * Sends the carousel and category requests, then loads page 1 of category "1". The search
     * button also gets its listener here.
     */
    @Override
    public void processUIByNet() {
        requestBanner();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("g", "Api");
        parameter.put("m", "Bodyfat");
        parameter.put("a", "food_type");
        GetSubscribe.getData(parameter, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                cancelLoading();
                FoodTypeBean been = new Gson().fromJson(result,FoodTypeBean.class);
                if(been.getData()!=null){
                    setClassify(been.getData());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                cancelLoading();
            }
        }, mContext, true));
        // num and parameter are set to match this first request, so load-more continues from page
        // 1 of category "1".
        requestListData("1","1");
        num=1;
        this.parameter="1";
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A search scrolls back to the top, loads page 1 for the typed keyword, and
                // switches load-more into search mode using that keyword.
                hideKeyboard(FoodActivity.this);
                sv.scrollTo(0,0);
                getSearchData(etSearch.getText().toString(),"1");
                num=1;
                judge=false;
                FoodActivity.this.parameter=etSearch.getText().toString();
            }
        });
    }

    /**
     * Fetches the carousel. A null parse result is skipped, and a failure shows only a toast.
     */
    private void requestBanner() {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("g", "Api");
        parameter.put("m", "Bodyfat");
        parameter.put("a", "recipes_index");
        GetSubscribe.getData(parameter, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                been = new Gson().fromJson(result, RecipeCarouselBean.class);
                if (been != null) {
                    processData();
                }
            }

            @Override
            public void onFault(String errorMsg) {

                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));

    }
    /**
     * Carousel counterpart of processData(List); it only builds the banner.
     */
    private void processData() {
        setBanner();
    }

    /**
     * POST search. The routing keys go in the first map and the keyword and page in the second;
     * both callbacks behave like those in requestListData.
     */
    public void getSearchData(String word,String page){
        Map<String, String> parameter = new HashMap<>();
        parameter.put("g", "Api");
        parameter.put("m", "Bodyfat");
        parameter.put("a", "search_food");
        Map<String, String> parameter1 = new HashMap<>();
        parameter1.put("word",word);
        parameter1.put("p",page);
        PostSubscribe.getData(parameter,parameter1,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                cancelLoading();
                FoodListBean been = new Gson().fromJson(result,FoodListBean.class);
                if(been.getData()!=null){
                    processData(been.getData());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                if(num>1){
                    num--;
                }
                cancelLoading();
                if(listErrorAdapter==null){
                    listErrorAdapter = new ListErrorAdapter();
                }
                listErrorAdapter.setData("暂无数据");
                rvClassifyList.setAdapter(listErrorAdapter);
            }
        },mContext,true));
    }

    /**
     * Disables the search button, shows the overlay and starts a linear rotation on the spinner,
     * which cancelLoading later undoes.
     */
    public void loading(){
        tvSearch.setEnabled(false);
        rlLoading.setVisibility(View.VISIBLE);
        rotate = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        ivLoading.setAnimation(rotate);
        rotate.start();
    }

    public void cancelLoading(){
        tvSearch.setEnabled(true);
        rlLoading.setVisibility(View.GONE);
        // rotate stays null until loading() has run, so the check guards callbacks that arrive
        // without a spinner ever started.
        if(rotate !=null){
            rotate.cancel();
        }


        // Every list response ends here. finishLoadMore stops the footer's loading state, so the
        // next pull can trigger another page.
        srlRefresh.finishLoadMore();
    }

    /**
     * Sends the hardware back key through back() so foodList is cleared, and returns true so the
     * default handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Clears the shared nutrition list before closing, so foods added here do not outlive this
     * screen.
     */
    private void back() {
        MyApplication.foodList.clear();
        finish();
    }

    /**
     * 动态隐藏软键盘
     *
     * @param activity 传入Activity
     */
    public void hideKeyboard(Activity activity) {
        // Hides the keyboard using the decor view's window token, so it works whichever view has
        // focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
