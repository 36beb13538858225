/*
 * Builds the home screen. processUI inflates the layout, binds the views and registers this
 * fragment as their click handler. processUIByNet then fetches the index data and fills the
 * banner, the shortcut icons, and the course, goods and article sections. The fetched lists stay
 * in fields that onClick later reads to find the URL or id for the tapped slot, so list-backed
 * taps do nothing before a successful load. Some entries first pass through isLogin, and the scan
 * and body-fat entries also check a permission before continuing; the scan result comes back
 * through onActivityResult.
 */
package com.evnolia.amss.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvilio.icdevicemanager.ICDeviceManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.home.HomeActivity;
import com.evnolia.amss.juniorPage.business.BusinessListActivity;
import com.evnolia.amss.juniorPage.health.FillPersonageActivity;
import com.evnolia.amss.juniorPage.health.HealthActivity;
import com.evnolia.amss.juniorPage.login.InitializeActivty;
import com.evnolia.amss.juniorPage.ranking.RankingActivity;
import com.evnolia.amss.juniorPage.recipe.RecipeAndFoodActivity;
import com.evnolia.amss.juniorPage.scan.ScanActivity;
import com.evnolia.amss.juniorPage.search.SearchActivity;
import com.evnolia.amss.juniorPage.stepCount.StepCountActivity;
import com.evnolia.amss.net.bean.HomeBean;
import com.evnolia.amss.net.bean.JudgeSetUserBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.GlideImageLoader;
import com.evnolia.amss.tools.GlideImgCacheLoadUtil;
import com.evnolia.amss.tools.SPUtils;
import com.evnolia.amss.web.ShowWebActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing View.OnClickListener lets a single onClick serve every registered view by switching
 * on its view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * These view fields are filled only by processUI from rootView, so they stay null until
     * onCreateView has run and must not be touched earlier.
     */
    public ImageView im_sear;
    public TextView tv_search;
    public ImageView im_scan;
    public ImageView  ivRanking;
    public ImageView  ivStep;
    public Banner banner;
    public ImageView  ivHomeHealth;
    public ImageView  ivHomeRecipe;

    public TextView  tvMallConsult;
    //首页资料
    public RelativeLayout  rlInformationO;
    public RelativeLayout  rlInformationT;
    public ImageView  ivhot;
    public TextView  tvHotMore;

    public ImageView  ivMoreO;
    //商品1
    public ImageView  ivProductOne;
    public TextView  tvProductNameOne;
    public TextView  tvProductPriceOne;
    public TextView  tvProductNumOne;
    public LinearLayout  llProductOne;


    //商品2
    public ImageView  ivProductTwo;
    public TextView  tvProductNameTwo;
    public TextView   tvProductPriceTwo;
    public TextView   tvProductNumTwo;
    public LinearLayout  llProductTwo;
    //商品3
    public ImageView  ivProductT;
    public TextView  tvProductNameT;
    public TextView  tvProductPriceT;
    public TextView  tvProductNumT;
    public LinearLayout  llProductT;
    //商品4
    public ImageView  ivProductF;
    public TextView  tvProductNameF;
    public TextView  tvProductPriceF;
    public TextView  tvProductNumF;
    public LinearLayout  llProductF;
    //精品
    public ImageView  ivBoutique;
    public TextView  tvBoutiqueMore;
    //课程1
    public ImageView ivMoreT;
    public ImageView  ivCourseO;
    public TextView  tvCourseNameO;
    public TextView   tvCourseNameNumO;
    public TextView   tvCourseContentO;
    public TextView   tvCourseNumO;
    public LinearLayout  llCourseO;
    //课程2
    public ImageView ivCourseT;
    public TextView  tvCourseNameT;
    public TextView  tvCourseNameNumT;
    public TextView tvCourseContentT;
    public TextView tvCourseNumT;
    public LinearLayout  llCourseT;
    //资讯A模块
    public ImageView  ivInformationImageO;
    public TextView ivInformationTittleO;
    public TextView  tvInformationTimeO;
    public TextView  tvInformationBrowseNumO;
    //资讯B模块
    public ImageView   ivInformationImageT; //图片
    public TextView   ivInformationTittleT; //标题
    public TextView   tvInformationTimeT; //时间
    public TextView   tvInformationBrowseNumT; //浏览量

    public TextView tvUserRegister;
    public TextView tvUserPrivacy;

    /**
     * Set to getActivity() in onCreateView; the later casts of mContext to Activity depend on it
     * being that host.
     */
    Context mContext;
    /**
     * Holds the result of the CAMERA permission check made in the scan click case, compared
     * against PackageManager.PERMISSION_GRANTED.
     */
    int hasWriteStoragePermission; //摄像头权限
    /**
     * Shared by several click cases, initScan and skip; each use assigns a new Intent before
     * starting it, so no extras carry over.
     */
    Intent intent;

    View rootView;
    /**
     * Slides from the last successful load; banner position n corresponds to slideList index n,
     * which OnBannerClick relies on to find the URL.
     */
    ArrayList<HomeBean.DataBean.NewSlideBean> slideList;
    /**
     * Addresses for the three shortcut icons, applied by setImages.
     */
    HomeBean.DataBean.BannerBean  images;

    /**
     * Each list is replaced whole on every successful load and is read both by the set* fillers
     * and by onClick.
     */
    ArrayList<HomeBean.DataBean.CategoryBean> categoryList;
    ArrayList<HomeBean.DataBean.HeatGoodsBean>  goodsList;
    ArrayList<HomeBean.DataBean.ArticletextBean>  articletextList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before the fetch starts, because the success callback writes
        // straight into them.
        mContext = getActivity();
        processUI(inflater);
        processUIByNet();
        return rootView;
    }


    private void processUI(LayoutInflater inflater) {
        //加载布局
        rootView = inflater.inflate(R.layout.fragment_home,null);
       im_sear = (ImageView)rootView.findViewById(R.id.im_sear);
       tv_search = (TextView)rootView.findViewById(R.id.tv_search);
       im_scan = (ImageView)rootView.findViewById(R.id.im_scan);
       ivRanking = (ImageView)rootView.findViewById(R.id.ivRanking);
       ivStep = (ImageView)rootView.findViewById(R.id.ivStep);
       banner = (Banner)rootView.findViewById(R.id.banner);
       ivHomeHealth = (ImageView)rootView.findViewById(R.id.ivHomeHealth);
       ivHomeRecipe = (ImageView)rootView.findViewById(R.id.ivHomeRecipe);

       tvMallConsult = (TextView)rootView.findViewById(R.id.tvMallConsult);
       //首页资料
       rlInformationO = (RelativeLayout)rootView.findViewById(R.id.rlInformationO);
       rlInformationT = (RelativeLayout)rootView.findViewById(R.id.rlInformationT);
       ivhot = (ImageView)rootView.findViewById(R.id.ivhot);

       ivMoreO = (ImageView)rootView.findViewById(R.id.ivMoreO);
       //商品1
       ivProductOne = (ImageView)rootView.findViewById(R.id.ivProductOne);
       tvProductNameOne = (TextView)rootView.findViewById(R.id.tvProductNameOne);
       tvProductPriceOne = (TextView)rootView.findViewById(R.id.tvProductPriceOne);
       tvProductNumOne = (TextView)rootView.findViewById(R.id.tvProductNumOne);
       llProductOne = (LinearLayout) rootView.findViewById(R.id.llProductOne);


       //商品2
       ivProductTwo = (ImageView)rootView.findViewById(R.id.ivProductTwo);
       tvProductNameTwo = (TextView)rootView.findViewById(R.id.tvProductNameTwo);
       tvProductPriceTwo = (TextView)rootView.findViewById(R.id.tvProductPriceTwo);
       tvProductNumTwo = (TextView)rootView.findViewById(R.id.tvProductNumTwo);
       llProductTwo = (LinearLayout) rootView.findViewById(R.id.llProductTwo);
       //商品3
       ivProductT = (ImageView)rootView.findViewById(R.id.ivProductT);
       tvProductNameT = (TextView)rootView.findViewById(R.id.tvProductNameT);
       tvProductPriceT = (TextView)rootView.findViewById(R.id.tvProductPriceT);
       tvProductNumT = (TextView)rootView.findViewById(R.id.tvProductNumT);
       llProductT = (LinearLayout) rootView.findViewById(R.id.llProductT);
       //商品4
       ivProductF = (ImageView)rootView.findViewById(R.id.ivProductF);
       tvProductNameF = (TextView)rootView.findViewById(R.id.tvProductNameF);
       tvProductPriceF = (TextView)rootView.findViewById(R.id.tvProductPriceF);
       tvProductNumF = (TextView)rootView.findViewById(R.id.tvProductNumF);
       llProductF = (LinearLayout) rootView.findViewById(R.id.llProductF);
       //精品
       ivBoutique = (ImageView)rootView.findViewById(R.id.ivBoutique);
       //课程1
       ivMoreT = (ImageView)rootView.findViewById(R.id.ivMoreT);

       ivCourseO = (ImageView)rootView.findViewById(R.id.ivCourseO);
       tvCourseNameO = (TextView)rootView.findViewById(R.id.tvCourseNameO);
       tvCourseNameNumO = (TextView)rootView.findViewById(R.id.tvCourseNameNumO);
       tvCourseContentO = (TextView)rootView.findViewById(R.id.tvCourseContentO);
       tvCourseNumO = (TextView)rootView.findViewById(R.id.tvCourseNumO);
       llCourseO = (LinearLayout) rootView.findViewById(R.id.llCourseO);
       //课程2
       ivCourseT = (ImageView)rootView.findViewById(R.id.ivCourseT);
       tvCourseNameT = (TextView)rootView.findViewById(R.id.tvCourseNameT);
       tvCourseNameNumT = (TextView)rootView.findViewById(R.id.tvCourseNameNumT);
       tvCourseContentT = (TextView)rootView.findViewById(R.id.tvCourseContentT);
       tvCourseNumT = (TextView)rootView.findViewById(R.id.tvCourseNumT);
       llCourseT = (LinearLayout) rootView.findViewById(R.id.llCourseT);
       //资讯A模块
       ivInformationImageO = (ImageView)rootView.findViewById(R.id.ivInformationImageO);
       ivInformationImageT = (ImageView)rootView.findViewById(R.id.ivInformationImageT);
       ivInformationTittleO = (TextView)rootView.findViewById(R.id.ivInformationTittleO);
       ivInformationTittleT = (TextView)rootView.findViewById(R.id.ivInformationTittleT);
       tvInformationTimeO = (TextView)rootView.findViewById(R.id.tvInformationTimeO);
       tvInformationTimeT = (TextView)rootView.findViewById(R.id.tvInformationTimeT);
       tvInformationBrowseNumO = (TextView)rootView.findViewById(R.id.tvInformationBrowseNumO);
       tvInformationBrowseNumT = (TextView)rootView.findViewById(R.id.tvInformationBrowseNumT);

       tvHotMore = (TextView)rootView.findViewById(R.id.tvHotMore);
       tvBoutiqueMore = (TextView)rootView.findViewById(R.id.tvBoutiqueMore);

       tvUserRegister = (TextView) rootView.findViewById(R.id.tvUserRegister);
       tvUserPrivacy = (TextView) rootView.findViewById(R.id.tvUserPrivacy);

       // onRefresh re-runs the home fetch and asks the host, cast to HomeActivity, to reload the
       // user id, so this fragment must only be hosted by that activity.
       RefreshLayout refrshlayout =(RefreshLayout)rootView.findViewById(R.id.refreshLayout);
       refrshlayout.setRefreshHeader(new ClassicsHeader(mContext));
       refrshlayout.setOnRefreshListener(new OnRefreshListener() {
           @Override
           public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               processUIByNet();
               ((HomeActivity)getActivity()).getUID();
               // The header is closed after a fixed 2000 ms whether or not the request has
               // finished or failed.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       refreshLayout.finishRefresh();
                   }
               }, 2000);
           }
       });
       // Only views registered here reach onClick; a view left out never triggers its case.
       tv_search.setOnClickListener(this);
       im_scan.setOnClickListener(this);
       tvBoutiqueMore.setOnClickListener(this);
       tvHotMore.setOnClickListener(this);
       llCourseT.setOnClickListener(this);
       llCourseO.setOnClickListener(this);
       llProductOne.setOnClickListener(this);
       llProductTwo.setOnClickListener(this);
       llProductT.setOnClickListener(this);
       llProductF.setOnClickListener(this);
       ivHomeHealth.setOnClickListener(this);
       tvMallConsult.setOnClickListener(this);
       ivRanking.setOnClickListener(this);
       ivStep.setOnClickListener(this);
       ivHomeRecipe.setOnClickListener(this);
       rlInformationO.setOnClickListener(this);
       rlInformationT.setOnClickListener(this);
       tvUserRegister.setOnClickListener(this);
       tvUserPrivacy.setOnClickListener(this);
   }
    /**
     * Copies each slide's image address in order, so banner positions match slideList indexes. The
     * caller has already checked that slideList is non-null and non-empty.
     */
    public void setBanner() {
        List<String> list = new ArrayList<>();
        for(int i=0;i<slideList.size();i++){
            list.add(slideList.get(i).getImglist());
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(list);
        // Autoplay advances every 3000 ms. The later setBannerStyle call replaces the first, so
        // circle indicators are shown without titles.
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);//设置间隔时间
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A slide whose URL is null or empty ignores the tap; any other URL opens in
                // ShowWebActivity under the url extra.
                if(slideList.get(position).getUrl()==null||"".equals(slideList.get(position).getUrl())){

                }else{
                    Intent intent = new Intent(mContext, ShowWebActivity.class);
                    intent.putExtra("url", slideList.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
        // start applies the configuration set above, so it has to follow all the setters.
        banner.start();
        banner.startAutoPlay();
    }

    /**
     * Requests the home index through GetSubscribe, routed by the g, m and a keys. On success the
     * JSON is parsed into HomeBean.
     */
    public void processUIByNet(){
        Map<String, String> params = new HashMap<>();
        params.put("g", "Api");
        params.put("m", "Index");
        params.put("a", "index");
        GetSubscribe.getData(params,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                HomeBean bean = new Gson().fromJson(result,HomeBean.class);
                // All five fields are assigned before any filler runs, so the fillers and later
                // taps see the same response. A section whose data is null or empty is skipped and
                // keeps whatever it showed before.
                slideList = bean.getData().getNew_slide();
                categoryList = bean.getData().getCategory();
                goodsList = bean.getData().getHeat_goods();
                articletextList = bean.getData().getArticletext();
                images = bean.getData().getBanner();
               if(images!=null){
                   setImages();
               }
                if(slideList!=null&&slideList.size()>0){
                    setBanner();
                }
                if(categoryList!=null&&categoryList.size()>0){
                    setCategory();
                }
                if(goodsList!=null&&goodsList.size()>0){
                    setGoods();
                }
                if(articletextList!=null&&articletextList.size()>0){
                    setArticletext();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("","");
            }
        },getActivity(),true));
    }
   //设置页面的图片资源
   private  void setImages(){
       // Each icon is replaced only when its address is non-null and non-empty; otherwise the
       // layout's image stays. The mapping is body_fat to ivHomeHealth, ranking to ivStep, and
       // health to ivHomeRecipe.
       if(images.getBody_fat()!=null&&!images.getBody_fat().equals("")){
           GlideImgCacheLoadUtil.setIma(images.getBody_fat(), ivHomeHealth, "");
       }
       if(images.getRanking()!=null&&!images.getRanking().equals("")){
           GlideImgCacheLoadUtil.setIma(images.getRanking(), ivStep, "");
       }
       if(images.getHealth()!=null&&!images.getHealth().equals("")){
           GlideImgCacheLoadUtil.setIma(images.getHealth(), ivHomeRecipe, "");
       }
       if(images.getHealth()!=null){
           images.getHealth().equals("");
       }
   };
   /*设置资讯模块*/
   private  void setArticletext(){

       // The pattern gives a year, month and day date with Chinese unit characters, in the default
       // locale and time zone.
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

       // Index 1 of articletextList is read only when a second article exists. The caller only
       // checks size() > 0.
       GlideImgCacheLoadUtil.setIma(articletextList.get(0).getImg(), ivInformationImageO, "HomeFragment.ivInformationImageO");
       ivInformationTittleO.setText(articletextList.get(0).getTitle());
       // create_time is read as seconds in a decimal string. parseInt gives an int, and
       // multiplying by 1000L widens it to long milliseconds, so "86400" becomes 86400000. A value
       // that is not a base-10 int makes parseInt throw.
       String time1 = sdf.format(Long.valueOf(Integer.parseInt(articletextList.get(0).getCreate_time())*1000L));
       tvInformationTimeO.setText(time1);


       tvInformationBrowseNumO.setText("浏览量:"+articletextList.get(0).getView_num());

       // Returning here leaves the second slot untouched, so it keeps its earlier content or the
       // layout defaults.
       if (articletextList.size() < 2) return;
       GlideImgCacheLoadUtil.setIma(articletextList.get(1).getImg(), ivInformationImageT, "HomeFragment.ivInformationImageO");
       ivInformationTittleT.setText(articletextList.get(1).getTitle());
       String time12 = sdf.format(Long.valueOf(Integer.parseInt(articletextList.get(1).getCreate_time())*1000L));
       tvInformationTimeT.setText(time12);

       tvInformationBrowseNumT.setText("浏览量:"+articletextList.get(1).getView_num());
   }
    /*设置课程模块*/
    public void setCategory(){
        // Index 1 is read only when a second category exists. The caller only checks size() > 0.
        GlideImgCacheLoadUtil.setIma(categoryList.get(0).getApp_img(), ivCourseO, "HomeFragment.ivCourseO");
        tvCourseNameO.setText(categoryList.get(0).getName());
        // A count of 12 is shown as (共12节课).
        tvCourseNameNumO.setText("("+"共"+categoryList.get(0).getCount()+"节"+"课"+")");
        tvCourseContentO.setText(categoryList.get(0).getTitle());
        tvCourseNumO.setText("共学习次数："+categoryList.get(0).getView_num());

        // With a single category the second course slot is left as it was.
        if (categoryList.size() < 2) return;
        GlideImgCacheLoadUtil.setIma(categoryList.get(1).getApp_img(), ivCourseT, "HomeFragment.ivCourseT");
        tvCourseNameT.setText(categoryList.get(1).getName());
        tvCourseNameNumT.setText("("+"共"+categoryList.get(1).getCount()+"节"+"课"+")");
        tvCourseContentT.setText(categoryList.get(1).getTitle());
        tvCourseNumT.setText("共学习次数："+categoryList.get(1).getView_num());
    };
    /*设置热销产品模块*/
    public void setGoods(){
        // Indexes 1 to 3 are read only when that many goods exist. The caller only checks
        // size() > 0.
        GlideImgCacheLoadUtil.setIma(goodsList.get(0).getImage(), ivProductOne, "HomeFragment.ivProductOne");
        tvProductNameOne.setText(goodsList.get(0).getName());
        // A price of 9.9 and sales of 30 are shown as ¥9.9 and 销量：30件.
        tvProductPriceOne.setText("¥"+goodsList.get(0).getPrice());
        tvProductNumOne.setText("销量："+goodsList.get(0).getSales_total()+"件");

        // Each size check stops at the first missing slot; with two goods, slots three and four
        // keep their earlier content.
        if (goodsList.size() < 2) return;
        GlideImgCacheLoadUtil.setIma(goodsList.get(1).getImage(), ivProductTwo, "HomeFragment.ivProductTwo");
        tvProductNameTwo.setText(goodsList.get(1).getName());
        tvProductPriceTwo.setText("¥"+goodsList.get(1).getPrice());
        tvProductNumTwo.setText("销量："+goodsList.get(1).getSales_total()+"件");

        if (goodsList.size() < 3) return;
        GlideImgCacheLoadUtil.setIma(goodsList.get(2).getImage(), ivProductT, "HomeFragment.ivProductT");
        tvProductNameT.setText(goodsList.get(2).getName());
        tvProductPriceT.setText("¥"+goodsList.get(2).getPrice());
        tvProductNumT.setText("销量："+goodsList.get(2).getSales_total()+"件");

        if (goodsList.size() < 4) return;
        GlideImgCacheLoadUtil.setIma(goodsList.get(3).getImage(), ivProductF, "HomeFragment.ivProductF");
        tvProductNameF.setText(goodsList.get(3).getName());
        tvProductPriceF.setText("¥"+goodsList.get(3).getPrice());
        tvProductNumF.setText("销量："+goodsList.get(3).getSales_total()+"件");
    };

    @Override
    public void onResume() {
        super.onResume();
        // banner is bound in onCreateView, which runs before onResume, so it is set here; autoplay
        // restarts each time the fragment resumes.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping in onStop keeps the banner from cycling while the fragment is not visible;
        // onResume starts it again.
        banner.stopAutoPlay();
    }
    /**
     * Returns false when a non-empty ADVERTISING_UID is stored, so the caller continues. When the
     * value is null or empty it opens InitializeActivty and returns true, and every caller then
     * returns without acting.
     */
    private boolean isLogin(){
        if (SPUtils.getSP(SPUtils.ADVERTISING_UID) != null) {
            if (!"".equals(SPUtils.getSP(SPUtils.ADVERTISING_UID)))
                return false;
            else {
                startActivity(new Intent(mContext, InitializeActivty.class));
                return true;
            }

        } else {
            startActivity(new Intent(mContext, InitializeActivty.class));
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click re-enables the health icon, which initScan(5) disables while its request is
        // pending.
        ivHomeHealth.setEnabled(true);
        switch (v.getId()){
            case R.id.tv_search:
                intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.im_scan:
                //判断是否登陆，没有登陆跳转登陆页面
                if (isLogin()){
                    return;
                }
                // The check uses the application context; only PERMISSION_GRANTED goes straight to
                // the scanner.
                hasWriteStoragePermission = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), Manifest.permission.CAMERA);
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    //拥有权限，执行操作
                    initScan(6);
                }else {
                    // Without permission a hint dialog explains the need first, and the system
                    // prompt is shown only after the confirm button is tapped.
                    Dialog dialog = new Dialog(mContext);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
                    dialog.setContentView(view);

                    // A transparent window background lets the layout's own shape show instead of
                    // the default dialog frame.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView content = view.findViewById(R.id.tvContent);
                    content.setText("此功能需要系统连接权限，请在稍后弹出页面点击【始终允许】授权！");
                    TextView submitTv = view.findViewById(R.id.tvSubmit);
                    submitTv.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
                    submitTv.setText("去操作");
                    submitTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 6 equals the flag initScan uses for the scanner.
                            // Because the request is made on the activity, the result goes to the
                            // activity, not to this fragment.
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.CAMERA}, 6);
                            dialog.cancel();
                        }
                    });
                    TextView cancelTv = view.findViewById(R.id.tvCancel);
                    cancelTv.setVisibility(View.VISIBLE);
                    cancelTv.setText("放弃使用");
                    cancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    // Touches outside the dialog do not close it, so the user must choose one of
                    // the two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            case R.id.ivRanking:
                intent = new Intent(mContext, RankingActivity.class);
                startActivity(intent);
                break;
            case R.id.ivStep:
                //判断是否登陆，没有登陆跳转登陆页面
                if (isLogin()){
                    return;
                }
                intent = new Intent(mContext, StepCountActivity.class);
                startActivity(intent);
                break;
            case R.id.ivHomeHealth:
                //判断是否登陆，没有登陆跳转登陆页面
                if (isLogin()){
                    return;
                }
                //判断蓝牙权限
                if (ICDeviceManager.checkBlePermission(getActivity().getBaseContext())) {
                    initScan(5);
                } else {
                    Dialog dialog = new Dialog(mContext);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
                    dialog.setContentView(view);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView content = view.findViewById(R.id.tvContent);
                    content.setText("此功能需要系统连接权限，请在稍后弹出页面点击【始终允许】授权！");
                    TextView submitTv = view.findViewById(R.id.tvSubmit);
                    submitTv.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
                    submitTv.setText("去操作");
                    submitTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The device manager makes the permission request against the host
                            // activity, and the dialog closes right after.
                            ICDeviceManager.requestBlePermission(getActivity());
                            dialog.cancel();
                        }
                    });
                    TextView cancelTv = view.findViewById(R.id.tvCancel);
                    cancelTv.setVisibility(View.VISIBLE);
                    cancelTv.setText("放弃使用");
                    cancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            case R.id.ivHomeRecipe:
                intent = new Intent(mContext, RecipeAndFoodActivity.class);
                startActivity(intent);
                break;
            case R.id.tvMallConsult:
                // Opens a fixed mall article page through skip.
                skip("http://shop.example/index.php?g=App&m=Index&a=article_index");
                break;
            // articletextList, goodsList and categoryList are only assigned in the success callback
            // of processUIByNet. Until a load succeeds they are null, and the list-backed cases
            // below do nothing.
            case R.id.rlInformationO:
                /*跳转A资讯文件跳转*/
                if (articletextList == null || articletextList.size() < 1) break;
                // Article slots map to indexes 0 and 1 and open the article URL; each guard needs
                // as many items as its slot index plus one.
                skip(articletextList.get(0).getUrl());
                break;
            case R.id.rlInformationT:
                /*跳转B资讯文章跳转*/
                if (articletextList == null || articletextList.size() < 2) break;
                skip(articletextList.get(1).getUrl());
                break;
            case R.id.llProductOne:
                /*跳转商品页面*/
                if (goodsList == null || goodsList.size() < 1) break;
                // Goods slots map to indexes 0 to 3 and open shop_url, guarded the same way as the
                // slots setGoods fills.
                skip(goodsList.get(0).getShop_url());
                break;
            case R.id.llProductTwo:
                /*跳转商品页面*/
                if (goodsList == null || goodsList.size() < 2) break;
                skip(goodsList.get(1).getShop_url());
                break;
            case R.id.llProductT:
                /*跳转商品页面*/
                if (goodsList == null || goodsList.size() < 3) break;
               skip(goodsList.get(2).getShop_url());
                break;
            case R.id.llProductF:
                /*跳转商品页面*/
                if (goodsList == null || goodsList.size() < 4) break;
                skip(goodsList.get(3).getShop_url());
                break;
            case R.id.llCourseO:
                /*跳转课程列表页面*/
                if (isLogin()){
                    return;
                }
                if (categoryList == null || categoryList.size() < 1) break;
                // A null or empty category id ignores the tap; otherwise BusinessListActivity
                // receives it as the id extra.
                if(categoryList.get(0).getCategory_id()==null||categoryList.get(0).getCategory_id().equals("")){

                }else{
                    Intent intent1 = new Intent(mContext, BusinessListActivity.class);
                    intent1.putExtra("id", categoryList.get(0).getCategory_id());
                    ((Activity) mContext).startActivity(intent1);
                }
                break;
            case R.id.llCourseT:
                /*跳转课程列表页面*/
                if (isLogin()){
                    return;
                }
                if (categoryList == null || categoryList.size() < 2) break;
                // Same rule as the first course slot, applied to index 1.
                if(categoryList.get(1).getCategory_id()==null||categoryList.get(1).getCategory_id().equals("")){

                }else{
                    Intent intent2 = new Intent(mContext, BusinessListActivity.class);
                    intent2.putExtra("id", categoryList.get(1).getCategory_id());
                    ((Activity) mContext).startActivity(intent2);
                }
                break;
            case R.id.tvHotMore:
                /*查看更多热销商品*/
                skip(BaseConstant.MALL_URL);
                break;
            case R.id.tvBoutiqueMore:
                /*查看更多精品*/
                skip(BaseConstant.COLLEGE_URL);
                break;
            case R.id.tvUserRegister:
                /*用户注册协议*/
                intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", "https://shop.example/index.php?g=App&m=Agreement&a=index&id=3");
                intent.putExtra("isFinish","isFinish");
                startActivity(intent);
                break;
            case R.id.tvUserPrivacy:
                /*隐私政策*/
                intent = new Intent(mContext, ShowWebActivity.class);
                intent.putExtra("url", "https://shop.example/index.php?g=App&m=Agreement&a=index&id=5");
                intent.putExtra("isFinish","isFinish");
                startActivity(intent);
                break;
        }
    }

    //flag为5时检查体脂信息，为6时打开扫码页面
    public void initScan(int flag) {
        // Flag 5 disables the health icon so further taps cannot start a second is_bodyinfo
        // request while this one is pending. Both callbacks enable it again.
        if (flag==5){
            ivHomeHealth.setEnabled(false);
            HashMap<String,String> map = new HashMap<>();
            map.put("g","Api");
            map.put("m","Bodyfat");
            map.put("a","is_bodyinfo");
            GetSubscribe.getData(map,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    ivHomeHealth.setEnabled(true);
                    JudgeSetUserBean judgeSetUserBean = new Gson().fromJson(result,JudgeSetUserBean.class);
                    JudgeSetUserBean.DataBean dataBean = judgeSetUserBean.getData();
                    if (dataBean!=null){
                        // State "1" opens HealthActivity; "0", any other value or a null state
                        // opens FillPersonageActivity. A missing data object opens nothing.
                        if ("0".equals(dataBean.getState())){
                            intent = new Intent(mContext, FillPersonageActivity.class);
                            startActivity(intent);
                        }else if ("1".equals(dataBean.getState())){
                            intent = new Intent(mContext, HealthActivity.class);
                            startActivity(intent);
                        }else {
                            intent = new Intent(mContext, FillPersonageActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                @Override
                public void onFault(String errorMsg) {
                    ivHomeHealth.setEnabled(true);
                }
            },mContext,true));

        }
        // Flag 6 opens the scanner. Any flag other than 5 or 6 does nothing.
        if (flag==6){
            intent = new Intent(mContext, ScanActivity.class);
            // Starting it from the fragment sends the result to this fragment's onActivityResult,
            // where BaseConstant.REQUEST_CODE is matched.
            startActivityForResult(intent, BaseConstant.REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码结果：扫到的链接在网页中打开
        if (requestCode == BaseConstant.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            skip(data.getStringExtra("result"));
        }
    }

    /**
     * Opens the given url in ShowWebActivity. The value is passed on unchanged, including null or
     * empty ones.
     */
    void skip(String url){
        intent = new Intent(mContext, ShowWebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
