/*
 * Shows a step-count leaderboard inside StepCountActivity: the user's own summary card above a
 * ranked list, in either an overall or a store view. processUIByNet loads the overall board first.
 * processData posts the step_rank request, and on a non-null reply setData redraws the header,
 * records which board is shown in judgeCut and the user's store value in judgeShop, then builds a
 * fresh adapter. The cut button reads those two fields to either toggle boards or show a hint
 * dialog. Tapping a row plays a flame GIF once, posts click_fire for that user and reloads
 * whichever board is on screen.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.FoodAdapter;
import com.evnolia.amss.adapter.StepRankingAdapter;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.StepRankingbBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class StepRankingFragment extends Fragment {

    /**
     * Root view from onCreateView; bindViews looks every widget up in it, so it must be set before
     * processUI runs.
     */
    View inflate;
    private ImageView ivBack;
    private RelativeLayout rlShare;
    private RelativeLayout rlCut;
    private TextView tvCut;
    private ImageView ivAll;
    private TextView tvShop;
    private TextView tvStepNum;
    private TextView tvRankingNum;
    private TextView tvHotNum;
    private ImageView ivHead;
    private ImageView ivGif;
    private TextView tvHotClickNum;
    private TextView tvTittle;
    private TextView tvUserName;
    private RecyclerView rvList;
    /**
     * Replaced with a new instance on every setData, so its rows always come from the latest
     * response.
     */
    StepRankingAdapter adapter;
    /**
     * Set from getActivity() and later cast to StepCountActivity for back(), so the fragment only
     * works when hosted by that activity.
     */
    Context mContext;
    /**
     * True means the overall ranking ("") is selected and false means the store ranking. The flag
     * is set when ranking data comes back and is shown, not when the request is sent.
     */
    boolean judgeCut = true;
    /**
     * Copied from the info block's getStore_user() in setData; 0 makes the cut button show a hint
     * dialog instead of switching boards. It stays 0 until the first ranking reply arrives, so an
     * early tap also shows the hint.
     */
    int judgeShop = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the layout root's own layout_ attributes are not applied
        // against a container.
        inflate = inflater.inflate(R.layout.fragment_step_ranking, null);
        mContext = getActivity();
        // processUI binds views and listeners before processUIByNet, whose reply handler writes
        // into those views.
        processUI();
        processUIByNet();
        return inflate;
    }

    private void processUI() {
        bindViews();
        // 返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StepCountActivity) mContext).back();
            }
        });
        // 总排行榜切换门店

        rlCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user whose store value is 0 gets an explanatory dialog rather than a store
                // board; any other value lets the button toggle between the two boards.
                if (judgeShop == 0) {
                    final Dialog dialog = new Dialog(mContext);
                    // With both cancel flags off, back and outside taps do nothing, so the ivClose
                    // icon is the only way to close the dialog.
                    dialog.setCancelable(false);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_step_hint, null);
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(view);
                    ImageView ivClose = view.findViewById(R.id.ivClose);
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else if (judgeCut) {
                    // judgeCut true means the overall board is on screen, so the tap asks for the
                    // store board; the flag itself flips only after that reply is rendered.
                    processData("store");
                } else {
                    processData("");
                }
            }
        });
        //  初始化用户排名RecyclerView
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        // 分享
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StepCountActivity) getActivity()).pages = 1;
                Intent intent = new Intent(mContext, StepShareActivity.class);
                startActivity(intent);
            }
        });
        // Fixed size lets the RecyclerView skip re-measuring itself when its items change, and
        // with nested scrolling off the list does not drive a parent's nested scroll.
        rvList.setHasFixedSize(true);
        rvList.setNestedScrollingEnabled(false);
    }

    private void bindViews() {
        ivBack = inflate.findViewById(R.id.ivBack);
        rlShare = inflate.findViewById(R.id.rlShare);
        rlCut = inflate.findViewById(R.id.rlCut);
        tvCut = inflate.findViewById(R.id.tvCut);
        ivAll = inflate.findViewById(R.id.ivAll);
        tvShop = inflate.findViewById(R.id.tvShop);
        tvStepNum = inflate.findViewById(R.id.tvStepNum);
        tvRankingNum = inflate.findViewById(R.id.tvRankingNum);
        tvHotNum = inflate.findViewById(R.id.tvHotNum);
        ivHead = inflate.findViewById(R.id.ivHead);
        ivGif = inflate.findViewById(R.id.ivGif);
        tvHotClickNum = inflate.findViewById(R.id.tvHotClickNum);
        tvTittle = inflate.findViewById(R.id.tvTittle);
        tvUserName = inflate.findViewById(R.id.tvUserName);
        rvList = inflate.findViewById(R.id.rvList);
    }

    /**
     * 获取总步数排行数据
     */
    public void processUIByNet() {
        // The screen always opens on the overall board (empty type); the store board is reached
        // only through the cut button.
        processData("");
        ivHead.setFocusable(true);
        ivHead.setFocusableInTouchMode(true);
    }

    /**
     * Posts step_rank with type "" for the overall board or "store" for the store board. type is
     * final so the reply handler can pass the same value to setData, which picks the header texts
     * and judgeCut from it.
     */
    public void processData(final String type) {
        Map<String, String> urlMap = new HashMap<>();
        // These three keys together name the step_rank call; click_fire below reuses the same g
        // and m values with a different a.
        urlMap.put("g", "Api");
        urlMap.put("m", "Step");
        urlMap.put("a", "step_rank");

        Map<String, String> bizMap = new HashMap<>();
        bizMap.put("type", type);

        PostSubscribe.getData(urlMap, bizMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                StepRankingbBean stepRankingbBean = gson.fromJson(result, StepRankingbBean.class);
                // A reply without data leaves the screen and judgeCut as they were, so a switch
                // that returns nothing keeps showing the previous board.
                if (stepRankingbBean.getData() == null)
                    return;
                setData(stepRankingbBean.getData(), type);
            }

            // Errors from step_rank are ignored, so the screen keeps its last content.
            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext, true));
    }

    /**
     * 数据渲染
     */
    private void setData(final StepRankingbBean.DataBean dataBean, String type) {
        // Any type other than "" is treated as the store board; e.g. "store" sets judgeCut to
        // false, shows the store name and labels the button to switch back to the overall board.
        judgeCut = "".equals(type);
        if ("".equals(type)) {
            tvShop.setVisibility(View.GONE);
            ivAll.setVisibility(View.VISIBLE);
            tvTittle.setText("总排行榜");
            tvCut.setText("门店排行");
        } else {
            tvShop.setVisibility(View.VISIBLE);
            ivAll.setVisibility(View.GONE);
            tvTittle.setText("门店排行榜");
            tvCut.setText("总排行");
        }
        // The placeholder shows while the avatar loads; RESOURCE caching keeps only the decoded,
        // transformed image on disk.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.scales_logo).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext).load(dataBean.getInfo().getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).apply(options).into(ivHead);
        tvStepNum.setText(dataBean.getInfo().getStep_num());
        // Appending "" turns the rank into text, so setText is not handed a number it could take
        // as a string resource ID.
        tvRankingNum.setText(dataBean.getInfo().getRank() + "");
        tvHotNum.setText(dataBean.getInfo().getFire());
        tvHotClickNum.setText("你今日还剩余" + dataBean.getInfo().getSurplus_fire() + "次火力~");
        tvShop.setText(dataBean.getInfo().getStore_name());
        tvUserName.setText(dataBean.getInfo().getNickname());
        // judgeShop is refreshed from every reply, so the cut button always follows the latest
        // data.
        judgeShop = dataBean.getInfo().getStore_user();
        //初始化排名列表
        adapter = new StepRankingAdapter(mContext, dataBean.getRank());
        adapter.setOnItemClickListener(new FoodAdapter.RecipeItemClickListener() {
            @Override
            public void itemClick(final int position) {
                // The flame GIF is made visible at once and is meant to be hidden again after one
                // full play.
                ivGif.setVisibility(View.VISIBLE);
                Glide.with(mContext).asGif().load(R.drawable.hot).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Per-frame delays are read from Glide's internal GifDecoder by
                        // reflection, following GifDrawable.state to GifState.frameLoader to
                        // GifFrameLoader.gifDecoder; these are private members, so a Glide build
                        // with other member names fails at this point.
                        try {
                            //GifDrawable 中的 state 属性
                            Field fstate = GifDrawable.class.getDeclaredField("state");
                            fstate.setAccessible(true);

                            //GifFrameLoader frameLoader = state.frameLoader;
                            Field fframeLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            fframeLoader.setAccessible(true);
                            //GifDecoder decoder = frameLoader.gifDecoder;
                            Field fdecoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            fdecoder.setAccessible(true);

                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                            //得到这个加载Gif图片的GifDecoder
                            Object state = fstate.get(resource);
                            Object frameLoader = fframeLoader.get(state);
                            Object decoder = fdecoder.get(frameLoader);

                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);

                            //设置只播放一次
                            resource.setLoopCount(1);

                            //获取总帧数
                            int totalCount = resource.getFrameCount();

                            //计算这个Gif一共需要多长时间
                            int duration = 0;
                            // Sums getDelay for each frame index; e.g. 12 frames at 80 ms each
                            // give 960 ms, after which ivGif is hidden.
                            for (int i = 0; i < totalCount; i++) {
                                //累加duration
                                duration += (int) getDelay.invoke(decoder, i);
                            }

                            // The hide is posted on ivGif itself, so it runs on the UI thread once
                            // the play time has passed.
                            ivGif.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ivGif.setVisibility(View.GONE);
                                }
                            }, duration);

                        } catch (NoSuchFieldException e) {
                            // If any reflective step throws, the exception is only logged and no
                            // hide is scheduled, so ivGif stays visible.
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide go on to set the GIF into ivGif.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // false leaves the failure to Glide's default handling.
                        return false;
                    }
                }).into(ivGif);
                // 点赞
                Map<String, String> urlMap = new HashMap<>();
                urlMap.put("g", "Api");
                urlMap.put("m", "Step");
                urlMap.put("a", "click_fire");

                Map<String, String> bizMap = new HashMap<>();
                // The row's user_id is looked up by position in this response's rank list and sent
                // as the target of the click.
                bizMap.put("user_id", dataBean.getRank().get(position).getUser_id());

                PostSubscribe.getData(urlMap, bizMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // On success the board now on screen is reloaded, so the updated fire
                        // counts and remaining clicks appear.
                        if (judgeCut) {
                            processData("");
                        } else {
                            processData("store");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Gson gson = new Gson();
                        // The failure text is parsed as ErrorInfoJson, and its message is shown
                        // through the host activity's toast with the cross icon.
                        ErrorInfoJson json = gson.fromJson(errorMsg, ErrorInfoJson.class);
                        ((StepCountActivity) getActivity()).toast(mContext.getResources().getDrawable(R.drawable.toast_x_ima), json.getMessage());
                    }
                }, mContext, true));
            }
        });
        // Setting a new adapter replaces the previous list completely.
        rvList.setAdapter(adapter);
    }
}
