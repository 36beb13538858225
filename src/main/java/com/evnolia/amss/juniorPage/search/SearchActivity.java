/*
 * Drives a search screen: while the box is empty it shows recent searches and hot search tags
 * fetched from the server, and on a search it posts the word and lists matching products and
 * courses. processUIByNet fills the start panels, requestSearch sends a query and
 * processSearchDate swaps the panels for result rows, with allGone hiding the shared panels before
 * each switch. The field SEARCH_STRING carries the last searched word from the search button or a
 * tag tap to the "查看更多" links, which open ResultListActivity with type "1" for products or "2" for
 * courses. Clearing the box, by the clear icon or by back while the start panel is hidden, returns
 * to the start panels and reloads them.
 */
package com.evnolia.amss.juniorPage.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.business.BusinessDetailsActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.net.bean.BusinessDetailsBean;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.HotSearchBean;
import com.evnolia.amss.net.bean.SearchBean;
import com.evnolia.amss.net.bean.SearchHistoryBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 主页面-推荐-搜索
* */
public class SearchActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etSearch;
    private ImageView ivEmptySearch;
    private TextView tvSearch;
    /**
     * Start panel; its visibility is what back() tests, and it becomes visible again when the box
     * is cleared or when the hot search reply carries data.
     */
    private LinearLayout llSearchContent;
    // 搜索历史
    private TagFlowLayout tflHistory;
    // 热搜
    private TagFlowLayout tflHot;
    // 搜索到结果
    private LinearLayout llSearchResult;
    /**
     * Products section of the results; llGoodsList is rebuilt from scratch on each search, and
     * tvSearchGoodsMore switches between a "没有更多了" label and a "查看更多" link.
     */
    private LinearLayout llGoods;
    private LinearLayout llGoodsList;
    private TextView tvSearchGoodsMore;
    /**
     * Tapping it deletes the search history on the server and then reloads both start panels.
     */
    private TextView tvEmptyHistory;
    /**
     * Courses section of the results, handled the same way as the products section with its own
     * list and more label.
     */
    private LinearLayout llCourse;
    private LinearLayout llCourseList;
    private TextView tvSearchCourseMore;
    /**
     * Set to this activity in onCreate and used by the listeners and network callbacks, which run
     * after onCreate has returned.
     */
    Context mContext;
    /**
     * History header row; it stays hidden unless the history request returns data.
     */
    private RelativeLayout rlHistory;
    // 保存搜索的字符串
    String SEARCH_STRING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before processUI, because bindViews looks up every view in it,
        // and processUIByNet then needs those bound views.
        setContentView(R.layout.activity_search);
        mContext = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        // bindViews must run first, since search() and the listener below dereference the view
        // fields.
        bindViews();
        search();
        tvEmptyHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Server calls are routed by the g and a keys; here a asks for the history to be
                // deleted, and on success the start panels are fetched again so the emptied
                // history disappears from the screen.
                Map<String, String> httpMap = new HashMap<>();
                httpMap.put("g", "Api");
                httpMap.put("a", "del_search_word");
                GetSubscribe.getData(httpMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        processUIByNet();
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }, mContext, true));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through back() and true is returned, which stops the default
        // handling that would finish the activity; every other key goes to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://模拟点击返回按钮
                back();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 返回按钮
     * */
    private void back() {
        // 0(VISIBLE)
        // 8(GONE)
        if (llSearchContent.getVisibility() == 0) {
            // A visible start panel means there is nothing to clear, so back leaves the screen by
            // starting HomeActivity and finishing this one.
            startActivity(new Intent(mContext, HomeActivity.class));
            finish();
        } else {
            // Clearing the box brings back the start panels and reloads them.
            etSearch.setText("");
        }
    }

    /*
     * 点击搜索
     * */
    private void search() {
        // 返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        //关闭按钮
        ivEmptySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher below, which restores and reloads the start
                // panels.
                etSearch.setText("");
            }
        });
        // 输入框内容改变监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns to the start panels, reloaded, and hides the clear
                // button. Any text makes the button visible.
                if (etSearch.getText().toString().equals("")) {
                    allGone();
                    llSearchContent.setVisibility(View.VISIBLE);
                    ivEmptySearch.setVisibility(View.GONE);
                    // processUIByNet calls allGone again, so llSearchContent is hidden once more
                    // until the hot search reply sets it visible.
                    processUIByNet();
                } else {
                    ivEmptySearch.setVisibility(View.VISIBLE);
                }
            }
        });
        // 搜索按钮点击事件
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                // The typed text is stored in SEARCH_STRING before the request because the "查看更多"
                // links built from the reply read that field; an empty box is sent as it is.
                SEARCH_STRING = etSearch.getText().toString();
                requestSearch(SEARCH_STRING);
            }
        });
    }

    /*
     * 调用接口进行搜索
     * */
    public void requestSearch(String SEARCH_STRING){
        // 请求搜索结果
        HashMap<String, String> httpMap = new HashMap<>();
        // The parameter shadows the SEARCH_STRING field, so the posted word is the argument, while
        // the result links read the field. Route keys go in the first map and form fields in the
        // second, with state fixed at "1".
        httpMap.put("g", "Api");
        httpMap.put("a", "search");

        HashMap<String, String> httpMap1 = new HashMap<>();
        httpMap1.put("word", SEARCH_STRING);
        httpMap1.put("state", "1");

        PostSubscribe.getData(httpMap, httpMap1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                SearchBean SearchBean = new Gson().fromJson(result, SearchBean.class);
                SearchBean.DataBean data = SearchBean.getData();
                // A reply whose data is null leaves the current panels as they are and shows no
                // message.
                if (data != null) {
                    processSearchDate(data);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    /*
     * 处理页面内容
     * */
    private void processSearchDate(final SearchBean.DataBean data) {
        // Hides the start panels and both result sections; each section below is shown again only
        // when its count or its list is present, so a section whose count and list are both null
        // stays hidden.
        allGone();
        llSearchContent.setVisibility(View.GONE);
        llSearchResult.setVisibility(View.VISIBLE);
        // 处理商品内容
        if (data.getShop_count() != null && data.getShop_count().equals("0")) {
            // A count of exactly "0" replaces the rows with a single search_error message and
            // hides the more label.
            llGoods.setVisibility(View.VISIBLE);
            llGoodsList.removeAllViews();
            View view = getLayoutInflater().inflate(R.layout.search_error, null);
            TextView tvError = view.findViewById(R.id.tvError);
            tvError.setText("没有你想要搜索的产品...");
            llGoodsList.addView(view);
            tvSearchGoodsMore.setVisibility(View.GONE);
        } else {
            // Any count other than "0", null included, lands here; rows are built only for a
            // non-null list, and reaching Integer.parseInt below requires the count to be a
            // decimal integer string.
            if (data.getShop() != null) {
                // Old rows are removed first so that repeated searches do not stack their results.
                llGoodsList.removeAllViews();
                llGoods.setVisibility(View.VISIBLE);
                for (int i = 0; i < data.getShop().size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.search_goods, null);
                    // 产品图片
                    ImageView ivSearchResultImage = view.findViewById(R.id.ivSearchResultImage);
                    // Glide shows app_logo while the image loads and when it fails to load.
                    Glide.with(mContext)
                            .load(data.getShop().get(i).getImage())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.app_logo)
                                    .error(R.drawable.app_logo)
                                    // 缓存处理后的图像
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(ivSearchResultImage);

                    // 产品名字
                    TextView ivSearchResultName = view.findViewById(R.id.ivSearchResultName);
                    ivSearchResultName.setText(data.getShop().get(i).getName());
                    // 产品简介
                    TextView ivSearchResultContent = view.findViewById(R.id.ivSearchResultContent);
                    ivSearchResultContent.setText(data.getShop().get(i).getIntroduce());
                    // 旧价
                    TextView tvSearchResultOldPrice = view.findViewById(R.id.tvSearchResultOldPrice);
                    // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags draws the old price
                    // struck through while keeping the view's other paint flags.
                    tvSearchResultOldPrice.setPaintFlags(tvSearchResultOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvSearchResultOldPrice.setText("¥" + data.getShop().get(i).getOld_price());
                    // 现价
                    TextView tvSearchResultPrice = view.findViewById(R.id.tvSearchResultPrice);
                    tvSearchResultPrice.setText("¥" + data.getShop().get(i).getPrice());
                    // 销量
                    TextView tvSearchResultSales = view.findViewById(R.id.tvSearchResultSales);
                    tvSearchResultSales.setText("销量：" + data.getShop().get(i).getSales_volume() + "件");

                    // Anonymous listeners can only capture effectively final locals, so the index
                    // is copied; each row then opens its own shop_url in ShowWebActivity.
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 链接
                            Intent intent = new Intent(mContext, ShowWebActivity.class);
                            intent.putExtra("url", data.getShop().get(finalI).getShop_url());
                            startActivity(intent);
                        }
                    });
                    llGoodsList.addView(view);
                }
                int shop_count = Integer.parseInt(data.getShop_count());
                // The label defaults to "没有更多了" with its listener cleared, so a link from an
                // earlier search does not carry over; only a count above 4 turns it into a "查看更多"
                // link, so "5" shows the link and "4" keeps the plain label.
                tvSearchGoodsMore.setVisibility(View.VISIBLE);
                tvSearchGoodsMore.setText("没有更多了");
                tvSearchGoodsMore.setOnClickListener(null);
                if (shop_count > 4) {
                    tvSearchGoodsMore.setVisibility(View.VISIBLE);
                    tvSearchGoodsMore.setText("查看更多");
                    tvSearchGoodsMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The extra key is the class name; the word comes from the
                            // SEARCH_STRING field, and type "1" marks a product list.
                            Intent intent = new Intent(mContext, ResultListActivity.class);
                            intent.putExtra("ResultListActivity", SEARCH_STRING);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                    });
                }
            }
        }

        // 处理课程内容
        if (data.getContext_count() != null && data.getContext_count().equals("0")) {
            // Same zero-count handling as for products: one search_error row replaces the course
            // rows and the more label is hidden.
            llCourseList.removeAllViews();
            llCourse.setVisibility(View.VISIBLE);
            View view = getLayoutInflater().inflate(R.layout.search_error, null);
            TextView tvError = view.findViewById(R.id.tvError);
            tvError.setText("没有你想要搜索的课程...");
            tvSearchCourseMore.setVisibility(View.GONE);
            llCourseList.addView(view);
        } else {
            if (data.getContext() != null) {
                llCourseList.removeAllViews();
                llCourse.setVisibility(View.VISIBLE);
                for (int i = 0; i < data.getContext().size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.search_course, null);
                    // 课程图片
                    ImageView ivSearchCourseImage = view.findViewById(R.id.ivSearchCourseImage);
                    Glide.with(mContext)
                            .load(data.getContext().get(i).getIcon_img())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.app_logo)
                                    .error(R.drawable.app_logo)
                                    // 缓存处理后的图像
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .into(ivSearchCourseImage);
                    // 课程名字
                    TextView ivSearchCourseName = view.findViewById(R.id.ivSearchCourseName);
                    ivSearchCourseName.setText(data.getContext().get(i).getTitle());
                    // 更新时间
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                    // create_time is read as seconds since the epoch; the 1000L operand makes the
                    // multiply run in long, so 1000 seconds becomes 1000000 ms without int
                    // overflow, and SimpleDateFormat formats it in the device's default time zone.
                    String time = df.format(Integer.parseInt(data.getContext().get(i).getCreate_time()) * 1000L);
                    TextView tvSearchCourseTime = view.findViewById(R.id.tvSearchCourseTime);
                    tvSearchCourseTime.setText("更新时间：" + time);
                    // 浏览量
                    TextView tvSearchCourseViews = view.findViewById(R.id.tvSearchCourseViews);
                    tvSearchCourseViews.setText("浏览量：" + data.getContext().get(i).getView_num());
                    // 课程是否加密
                    if (data.getContext().get(i).getEncryption().equals("0")) {
                        TextView tvStar = view.findViewById(R.id.tvStar);
                        tvStar.setVisibility(View.GONE);
                    } else {
                        TextView tvStar = view.findViewById(R.id.tvStar);
                        tvStar.setVisibility(View.VISIBLE);
                    }
                    final int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 判断用户是否登录，未登录返回登陆页面
                            if (SPUtils.getSP(SPUtils.ADVERTISING_UID) == null || "".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID))) {
                                // With no stored value, or an empty one, under
                                // SPUtils.ADVERTISING_UID, the tap opens InitializeActivty instead
                                // of the course.
                                Intent intent = new Intent(mContext, InitializeActivty.class);
                                mContext.startActivity(intent);
                            } else {
                                // 获取网络源数据
                                Map<String, String> map = new HashMap<>();
                                // Course details are fetched before anything opens, even for type
                                // "3" rows, because the type is checked only inside the success
                                // callback.
                                map.put("g", "Api");
                                map.put("m", "Course");
                                map.put("a", "course_info");

                                Map<String, String> map1 = new HashMap<>();
                                map1.put("course_id", data.getContext().get(finalI).getId());
                                PostSubscribe.getData(map, map1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        BusinessDetailsBean BusinessDetailsBean = new Gson().fromJson(result, BusinessDetailsBean.class);
                                        // When the reply's data is null, nothing is opened.
                                        if (BusinessDetailsBean.getData() != null) {
                                            // 判断是否是第三方链接
                                            if (data.getContext().get(finalI).getType().equals("3")) {
                                                // Type "3" opens the row's url in ShowWebActivity
                                                // with weixin set to true, and the fetched details
                                                // are not passed on.
                                                Intent intent = new Intent(mContext, ShowWebActivity.class);
                                                intent.putExtra("url", data.getContext().get(finalI).getUrl());
                                                intent.putExtra("weixin", true);
                                                mContext.startActivity(intent);
                                            } else {
                                                if (data.getContext().get(finalI).getId() != null && !data.getContext().get(finalI).getId().equals("")) {
                                                    // Other types open only when the row has a non-empty
                                                    // id; the fetched details travel as the been extra
                                                    // together with that course_id.
                                                    Intent intent = new Intent(mContext, BusinessDetailsActivity.class);
                                                    intent.putExtra("been", BusinessDetailsBean.getData());
                                                    intent.putExtra("course_id", data.getContext().get(finalI).getId());
                                                    ((Activity) mContext).startActivity(intent);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFault(String errorMsg) {
                                        // Unlike the other fault handlers in this class, this one
                                        // expects errorMsg to be JSON shaped like ErrorInfoJson
                                        // and shows its message in the custom toast with the
                                        // toast_x_ima icon.
                                        ErrorInfoJson ErrorInfoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                                        toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), ErrorInfoJson.getMessage());
                                    }
                                }, mContext, true));
                            }
                        }
                    });

                    llCourseList.addView(view);
                    // Each built row makes the label visible as "没有更多了"; the count check after the
                    // loop may then turn it into a link.
                    tvSearchCourseMore.setVisibility(View.VISIBLE);
                    tvSearchCourseMore.setText("没有更多了");
                }
                // As for products, a course count above 4 shows "查看更多", which opens
                // ResultListActivity with type "2"; the listener is cleared first so an older link
                // is dropped.
                int Context_count = Integer.parseInt(data.getContext_count());
                tvSearchCourseMore.setOnClickListener(null);
                if (Context_count > 4) {
                    tvSearchCourseMore.setVisibility(View.VISIBLE);
                    tvSearchCourseMore.setText("查看更多");
                    tvSearchCourseMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ResultListActivity.class);
                            intent.putExtra("ResultListActivity", SEARCH_STRING);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        }
                    });
                }
            }
        }

    }

    private void allGone() {
        // Hides the start panel, the history row and its tags, and both result sections;
        // llSearchResult keeps its current visibility, and tflHot is not touched here.
        llSearchContent.setVisibility(View.GONE);
        llCourse.setVisibility(View.GONE);
        llGoods.setVisibility(View.GONE);
        rlHistory.setVisibility(View.GONE);
        tflHistory.setVisibility(View.GONE);
    }

    /*
     * 绑定控件
     * */
    private void bindViews() {
        // Every view used elsewhere in the class is looked up here, so this must run before any
        // listener is attached or any visibility is changed.
        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.etSearch);
        ivEmptySearch = findViewById(R.id.ivEmptySearch);
        tvSearch = findViewById(R.id.tvSearch);
        llSearchContent = findViewById(R.id.llSearchContent);
        tflHistory = findViewById(R.id.tflHistory);
        tflHot = findViewById(R.id.tflHot);
        llSearchResult = findViewById(R.id.llSearchResult);
        llGoods = findViewById(R.id.llGoods);
        llGoodsList = findViewById(R.id.llGoodsList);
        tvSearchGoodsMore = findViewById(R.id.tvSearchGoodsMore);
        tvEmptyHistory = findViewById(R.id.tvEmptyHistory);
        llCourse = findViewById(R.id.llCourse);
        llCourseList = findViewById(R.id.llCourseList);
        tvSearchCourseMore = findViewById(R.id.tvSearchCourseMore);
        llCourse = findViewById(R.id.llCourse);
        rlHistory = findViewById(R.id.rlHistory);
    }

    /*
     * 加载处理网络数据
     * */
    @Override
    public void processUIByNet() {
        // Starts from a blank screen; the history and hot search requests below run independently,
        // and each one reveals only its own panel when its reply carries data, in whatever order
        // the replies arrive.
        allGone();
        // 最近搜索
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("a", "search_word_list");
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                SearchHistoryBean SearchHistoryBean = new Gson().fromJson(result, SearchHistoryBean.class);
                // Null data leaves rlHistory and tflHistory hidden, as allGone left them.
                if (SearchHistoryBean.getData() == null) {
                    return;
                }
                rlHistory.setVisibility(View.VISIBLE);
                // 搜索历史
                // 初始数据
                List<String> list = new ArrayList<>();
                for (int i = 0; i < SearchHistoryBean.getData().size(); i++) {
                    list.add(SearchHistoryBean.getData().get(i).getWord());
                }
                // 根据数据源，生成View
                tflHistory.setVisibility(View.VISIBLE);
                // Tags from an earlier load are removed before the new adapter builds one TextView
                // per word from the textview layout.
                tflHistory.removeAllViews();
                tflHistory.setAdapter(new TagAdapter<String>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.textview, tflHistory, false);
                        tv.setText(s);
                        return tv;
                    }
                });
                tflHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // A tapped tag fills the box, puts the cursor at its end and searches at
                        // once; setText fires the text watcher, which for non-empty text only
                        // shows the clear icon.
                        SEARCH_STRING = list.get(position);
                        etSearch.setText(SEARCH_STRING);
                        etSearch.setSelection(SEARCH_STRING.length());
                        requestSearch(SEARCH_STRING);
                        return true;
                    }
                });
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));

        // 热门
        Map<String, String> map1 = new HashMap<>();
        map1.put("g", "Api");
        map1.put("a", "hot_search");
        GetSubscribe.getData(map1, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                HotSearchBean HotSearchBean = new Gson().fromJson(result, HotSearchBean.class);
                // A null or empty data string stops here and leaves llSearchContent hidden, as
                // allGone left it.
                if (HotSearchBean.getData() == null || HotSearchBean.getData().equals("")) {
                    return;
                }
                llSearchContent.setVisibility(View.VISIBLE);
                // 热搜
                // 初始数据
                final String[] split = HotSearchBean.getData().split(",");

                tflHot.setAdapter(new TagAdapter<String>(split) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.textview, tflHot, false);
                        tv.setText(s);
                        return tv;
                    }
                });
                tflHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Works like a history tag: the tapped word becomes SEARCH_STRING, fills
                        // the box and is searched at once.
                        SEARCH_STRING = split[position];
                        etSearch.setText(SEARCH_STRING);
                        requestSearch(SEARCH_STRING);
                        etSearch.setSelection(SEARCH_STRING.length());
                        return true;
                    }
                });
            }

            @Override
            public void onFault(String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    /*
     * 自定义Toast
     * Drawable img 所需要的toast提示图片资源
     * String string toast提示内容
     * */
    public void toast(Drawable img, String string) {
        // Builds a toast from toast_layout, with the given drawable as the icon background and the
        // given text; it is shown for the short duration and centered vertically.
        View view = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
        ImageView ivImage = view.findViewById(R.id.ivImage);
        ivImage.setBackground(img);
        TextView tvText = view.findViewById(R.id.tvText);
        tvText.setText(string);

        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /*
     * 隐藏软键盘
     * */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
