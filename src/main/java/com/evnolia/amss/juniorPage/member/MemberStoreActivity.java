/*
 * Fetches a list of membership cards from the server and shows them as swipeable cards in a
 * ViewPager. A row of indicator dots and a WebView holding the selected card's HTML description
 * sit alongside the pager. The fields been, cardId, CurrentItem and imageViews are shared by the
 * load step, the page listener and the buy flow, and stay aligned by list index. The buy button
 * first asks the is_store endpoint whether to confirm, then pay() posts the chosen card_id, sets
 * BaseConstant.MEMBER_PAY and starts WXPayActivity. When this screen resumes with
 * BaseConstant.MEMBER_PAY_STATE set, it forwards the saved pay data to MemberPayActivity and
 * finishes.
 */
package com.evnolia.amss.juniorPage.member;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MemberIsStoreBeen;
import com.evnolia.amss.net.bean.MemberPayBeen;
import com.evnolia.amss.net.bean.VIPMemberStoreBeen;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.wxapi.wxPay.WXPayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberStoreActivity extends BaseActivity {


    private ImageView ivBack;
    Context mContext;
    private TextView tvTitle, tvBuy;
    private ImageView tvActivate;

    private ViewPager vpPager;
    private LinearLayout llIndicator;
    private WebView wvDescription;


    /**
     * Parsed shop_card response; processData and the page listener index its data list by pager
     * position, so page i, dot i and list item i always describe the same card.
     */
    VIPMemberStoreBeen been;
    /**
     * One indicator dot per card, added in the same order as the cards.
     */
    ArrayList<ImageView> imageViews;
    /**
     * Index of the card shown first (the recommended one) and later of the selected page; stays 0
     * when no card is marked recommended.
     */
    int CurrentItem = 0;
    /**
     * Set only when a pay request succeeds with data; onResume reads it to hand the order data to
     * MemberPayActivity.
     */
    MemberPayBeen memberPayBeen;
    /**
     * card_id sent by pay(); stays empty until processData meets a recommended card or the user
     * selects a page.
     */
    String cardId = "";
    /**
     * Static handle to this screen, assigned just before WXPayActivity starts; nothing in this
     * class clears it.
     */
    public static MemberStoreActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_store);
        mContext = this;
        // processUI must run before processUIByNet, because the latter attaches a listener to
        // tvBuy and processData uses views that bindViews looks up.
        processUI();
        processUIByNet();
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvActivate = (ImageView) findViewById(R.id.tvActivate);
        vpPager = (ViewPager) findViewById(R.id.vpPager);
        llIndicator = (LinearLayout) findViewById(R.id.llIndicator);
        wvDescription = (WebView) findViewById(R.id.wvDescription);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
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

        tvActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberActivationActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void processUIByNet() {
        Map<String, String> stringMap = new HashMap<>();
        // The g, m and a keys pick the server endpoint; the same g and m values are reused below
        // with a different a for each call.
        stringMap.put("g", "Api");
        stringMap.put("a", "shop_card");
        stringMap.put("m", "Vip");

        GetSubscribe.getData(stringMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // When data is null or empty, processData never runs, so the pager stays empty and
                // cardId keeps its empty value.
                been = new Gson().fromJson(result, VIPMemberStoreBeen.class);
                if (been.getData() != null) {
                    if (been.getData().size() > 0) {
                        processData();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The fault text is parsed as ErrorInfoJson JSON, and its message is shown as a
                // toast.
                ErrorInfoJson errorInfo = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));


        // The buy listener is attached at once, whether or not the card list request has returned
        // yet.
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("g", "Api");
                stringMap.put("a", "is_store");
                stringMap.put("m", "Vip");
                GetSubscribe.getData(stringMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        MemberIsStoreBeen isStoreBeen = new Gson().fromJson(result, MemberIsStoreBeen.class);
                        // An is_store of "0" goes straight to payment, and "1" shows the server
                        // message and pays only after the user confirms. Any other value does
                        // nothing.
                        if (isStoreBeen.getData().getIs_store().equals("0")) {
                            pay();
                        } else if (isStoreBeen.getData().getIs_store().equals("1")) {
                            showDiolog(isStoreBeen.getData().getMessage());
                        }

                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ErrorInfoJson errorInfo = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                        Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, mContext, true));

            }
        });

    }

    /**
     * Modal confirmation built from the shared hint layout: the confirm button closes the dialog
     * and then calls pay(), and the cancel button only closes it.
     */
    private void showDiolog(String meaasge) {
        final Dialog diolog = new Dialog(mContext);

        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
        diolog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        diolog.getWindow().getAttributes().gravity = Gravity.CENTER;
        diolog.setContentView(view);

        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ImageView ivTitle = (ImageView) view.findViewById(R.id.ivTitle);
        // The shared layout has both a text title and an image title; this dialog shows the text
        // one and hides the image.
        tvTitle.setVisibility(View.VISIBLE);
        ivTitle.setVisibility(View.GONE);

        tvContent.setGravity(Gravity.CENTER);
        tvContent.setText(meaasge);

        TextView tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);
        tvSubmit.setText("确定");
        tvSubmit.setBackground(getResources().getDrawable(R.drawable.text_diolog_right_shape));
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diolog.cancel();
                pay();

            }
        });

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText("取消");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diolog.cancel();
            }
        });

        // Touches outside the dialog do not dismiss it, and the key listener below consumes the
        // first back press (repeat count 0). So in practice the two buttons are the way out.
        diolog.setCanceledOnTouchOutside(false);
        diolog.show();
        diolog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends the endpoint keys and the card_id as two separate maps through PostSubscribe, and uses
     * whatever cardId holds at the moment of the call.
     */
    private void pay() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("g", "Api");
        stringMap.put("a", "pay_vipcard");
        stringMap.put("m", "Vip");

        Map<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("card_id", cardId);


        PostSubscribe.getData(stringMap, stringHashMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                memberPayBeen = new Gson().fromJson(result, MemberPayBeen.class);
                if (memberPayBeen.getData() != null) {
                    // MEMBER_PAY is raised only when the response carries data, and onResume
                    // lowers it again whenever this screen comes back to the front.
                    BaseConstant.MEMBER_PAY = true;
                    Intent intent = new Intent(mContext, WXPayActivity.class);
                    // Only the wx_pay part of the response is passed on to WXPayActivity, under
                    // the extra key "WX".
                    intent.putExtra("WX", memberPayBeen.getData().getWx_pay());
                    instance = MemberStoreActivity.this;
                    startActivity(intent);

                }
            }

            @Override
            public void onFault(String errorMsg) {
                ErrorInfoJson errorInfo = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                Toast.makeText(mContext, errorInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mContext, true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MEMBER_PAY is cleared on every resume, including the first one after onCreate.
        // MEMBER_PAY_STATE is consumed and reset, so the jump to MemberPayActivity happens once
        // and this screen closes.
        BaseConstant.MEMBER_PAY = false;
        if (BaseConstant.MEMBER_PAY_STATE) {
            BaseConstant.MEMBER_PAY_STATE = false;
            Intent intent = new Intent(mContext, MemberPayActivity.class);
            // Passes the data from the last successful pay() response, which is stored in
            // memberPayBeen.
            intent.putExtra("memberPayBeen", memberPayBeen.getData());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs only with a non-empty card list. It builds the adapter, the dots and the description
     * view, then preselects the recommended card.
     */
    private void processData() {
        CardPagerAdapter mCardAdapter = new CardPagerAdapter();
        // JavaScript is enabled and the interface is registered under the name android, so the
        // script in onPageFinished can call AndroidJsInterface.setWebviewHeight.
        wvDescription.getSettings().setJavaScriptEnabled(true);
        AndroidJsInterface ajsInterface = new AndroidJsInterface();
        wvDescription.addJavascriptInterface(ajsInterface, "android");
        wvDescription.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each page load, this script reads document.body.scrollHeight and passes it
                // back, so the WebView can be resized to the full height of its content.
                wvDescription.loadUrl("javascript:window.android.setWebviewHeight(document.body.scrollHeight)");
                super.onPageFinished(view, url);
            }
        });
        imageViews = new ArrayList<>();
        for (int i = 0; i < been.getData().size(); i++) {
            // Each CardItem copies name, price, explain, recom and img from the list item at the
            // same index.
            mCardAdapter.addCardItem(new CardItem(been.getData().get(i).getCard_name(), been.getData().get(i).getPrice(),
                    been.getData().get(i).getExplain(), been.getData().get(i).getRecom(), been.getData().get(i).getImg()));
            ImageView imageView = new ImageView(mContext);
            // Dot size and left margin are raw pixel values (20 and 15), not scaled by screen
            // density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(15, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageViews.add(imageView);
            // A recom of "1" marks the recommended card, which sets the buy label, cardId, the
            // description and CurrentItem. If several cards are marked, the last one in the list
            // keeps those values, because each match overwrites them.
            if (been.getData().get(i).getRecom().equals("1")) {
                tvBuy.setText("购买VIP" + been.getData().get(i).getCard_name());
                cardId = been.getData().get(i).getCard_id();
                imageViews.get(i).setBackgroundResource(R.drawable.huang_circle_shape);
                // The HTML comes from the explain field and is loaded with a null base URL.
                wvDescription.loadDataWithBaseURL(null, been.getData().get(i).getExplain(), "text/html", "UTF-8", null);
                CurrentItem = i;
            } else {
                imageViews.get(i).setBackgroundResource(R.drawable.hui_circle_shape);
            }
            // Dots are appended in loop order, so dot i lines up with page i.
            llIndicator.addView(imageView);
        }
        // 显示两边阴影
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(vpPager, mCardAdapter);
        // 带动画的适配器
        vpPager.setAdapter(mCardAdapter);
        // 设置动画
        vpPager.setPageTransformer(false, mCardShadowTransformer);
        // 设置预加载的页面数
        vpPager.setOffscreenPageLimit(3);
        // 显示指定item
        vpPager.setCurrentItem(CurrentItem);
        // This listener is added after setCurrentItem, so the first jump to CurrentItem does not
        // fire it; the loop above has already set up that initial state.
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection reloads the description, updates the label and the dots, and sets
                // cardId from the list item at the selected position.
                wvDescription.loadDataWithBaseURL(null, been.getData().get(position).getExplain(), "text/html", "UTF-8", null);
                CurrentItem = position;

                tvBuy.setText("购买VIP" + been.getData().get(position).getCard_name());
                for (int i = 0; i < imageViews.size(); i++) {
                    if (position == i) {
                        imageViews.get(i).setBackgroundResource(R.drawable.huang_circle_shape);
                        cardId = been.getData().get(position).getCard_id();
                    } else {
                        imageViews.get(i).setBackgroundResource(R.drawable.hui_circle_shape);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Fills one inflated card page from a CardItem; instantiateItem calls it for each page it
     * creates.
     */
    private void bind(CardItem item, View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.tvName);
        TextView contentTextView = (TextView) view.findViewById(R.id.tvPrice);
        ImageView backgroundIma = (ImageView) view.findViewById(R.id.ivBackground);
        titleTextView.setText(item.getName());
        contentTextView.setText(item.getPrice());
        // Glide loads the image given by the img field into the card background.
        Glide.with(mContext).load(item.getIma()).into(backgroundIma);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through back(), so the default handling does
        // not run for it.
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
     * Plain holder for one card's fields, copied from the server data in processData.
     */
    public class CardItem {
        private String mName;
        private String mPrice;
        private String mIntro;
        private String mRecom;
        private String mIma;

        public CardItem(String mName, String mPrice, String mIntro, String mRecom, String mIma) {
            this.mName = mName;
            this.mPrice = mPrice;
            this.mIntro = mIntro;
            this.mRecom = mRecom;
            this.mIma = mIma;
        }

        public String getName() {
            return mName;
        }

        public String getPrice() {
            return mPrice;
        }

        public String getIntro() {
            return mIntro;
        }

        public String getRecom() {
            return mRecom;
        }

        public String getIma() {
            return mIma;
        }
    }

    /**
     * Produces the shadow and scale effect while swiping. onPageScrolled adjusts the current and
     * next cards from the scroll offset, while transformPage leaves views unchanged.
     */
    public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

        private ViewPager mViewPager;
        private CardAdapter mAdapter;
        /**
         * The positionOffset from the previous callback, compared with the new one to work out the
         * swipe direction.
         */
        private float mLastOffset;
        /**
         * Starts false, so card scaling is off until enableScaling(true) is called; elevation
         * changes happen either way.
         */
        private boolean mScalingEnabled;

        public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
            mViewPager = viewPager;
            viewPager.addOnPageChangeListener(this);
            mAdapter = adapter;
        }

        /**
         * Animates the current card between scale 1 and 1.1, but only when the flag actually
         * changes, then records the new state.
         */
        public void enableScaling(boolean enable) {
            if (mScalingEnabled && !enable) {
                // shrink main card
                CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

                if (currentCard != null) {
                    currentCard.animate().scaleY(1);
                    currentCard.animate().scaleX(1);
                }
            } else if (!mScalingEnabled && enable) {
                // grow main card
                CardView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

                if (currentCard != null) {
                    currentCard.animate().scaleY(1.1f);
                    currentCard.animate().scaleX(1.1f);
                }
            }

            mScalingEnabled = enable;
        }


        @Override

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            int realCurrentPosition;

            int nextPosition;

            float baseElevation = mAdapter.getBaseElevation();

            float realOffset;

            // The swipe is treated as going left when the offset shrinks, for example from 0.6 to
            // 0.4.
            boolean goingLeft = mLastOffset > positionOffset;

            // If we're going backwards, onPageScrolled receives the last position

            // instead of the current one

            if (goingLeft) {

                // Example: position 2 with offset 0.3 while going left gives a current card of 3,
                // a next card of 2 and a realOffset of 0.7.
                realCurrentPosition = position + 1;

                nextPosition = position;

                realOffset = 1 - positionOffset;

            } else {

                nextPosition = position + 1;

                realCurrentPosition = position;

                realOffset = positionOffset;

            }

            // Avoid crash on overscroll

            if (nextPosition > mAdapter.getCount() - 1

                    || realCurrentPosition > mAdapter.getCount() - 1) {

                // With 4 cards, a forward scroll at position 3 would make nextPosition 4, which is
                // past the last index, so no card is touched.
                return;

            }

            CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);


            if (currentCard != null) {

                if (mScalingEnabled) {

                    // The current card shrinks from 1.1 at realOffset 0 down to 1.0 at realOffset
                    // 1.
                    currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));

                    currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));

                }

                // Elevation falls from 5× the base at realOffset 0 to 1× at realOffset 1. For
                // example, base 2 with realOffset 0.25 gives 2 + 2·4·0.75 = 8, within the 5×
                // maximum set by the adapter.
                currentCard.setCardElevation((baseElevation + baseElevation

                        * 4 * (1 - realOffset)));

            }

            CardView nextCard = mAdapter.getCardViewAt(nextPosition);

            // We might be scrolling fast enough so that the next (or previous) card

            // was already destroyed or a card from a random position is now in

            // the next (or previous) position.

            if (nextCard != null) {

                if (mScalingEnabled) {

                    // The next card mirrors the current one, rising toward scale 1.1 and 5× the
                    // base elevation as realOffset nears 1.
                    nextCard.setScaleX((float) (1 + 0.1 * (realOffset)));

                    nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));

                }

                nextCard.setCardElevation((baseElevation + baseElevation

                        * 4 * (realOffset)));

            }

            // The raw positionOffset is stored, not realOffset, so the next direction check
            // compares values on the same scale.
            mLastOffset = positionOffset;

        }
        @Override

        public void onPageSelected(int i) {

        }



        @Override

        public void onPageScrollStateChanged(int i) {

        }



        @Override

        public void transformPage(View view, float v) {

        }

    }


    /**
     * Keeps the card data in mData and a parallel list of live CardViews in mViews. An entry in
     * mViews is null while its page is not instantiated.
     */
    public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

        private List<CardItem> mData;
        private List<CardView> mViews;
        /**
         * Taken from the first inflated card's layout elevation, and stays 0 until a page is
         * created.
         */
        private float mBaseElevation;

        public CardPagerAdapter() {
            mData = new ArrayList<>();
            mViews = new ArrayList<>();
        }

        @Override
        public float getBaseElevation() {
            return mBaseElevation;
        }

        public void addCardItem(CardItem item) {
            // The null placeholder keeps mViews the same size as mData, so the later set(position,
            // …) calls stay within range.
            mViews.add(null);
            mData.add(item);
        }

        @Override
        public CardView getCardViewAt(int position) {
            // Returns null for pages that are destroyed or not yet built, and ShadowTransformer
            // checks for that null.
            return mViews.get(position);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand, because a PagerAdapter must
            // put its page into the container itself.
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.adapter_member_store, container, false);
            container.addView(view);
            bind(mData.get(position), view);
            CardView cardView = (CardView) view.findViewById(R.id.rlItem);
            // Captured once from the first card, and every later card reuses that base.
            if (mBaseElevation == 0) {
                mBaseElevation = cardView.getCardElevation();
            }
            // 设置最大浮动的高度，5倍
            cardView.setMaxCardElevation(mBaseElevation * 5);
            // Records the live view so ShadowTransformer can find it by position.
            mViews.set(position, cardView);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the slot makes ShadowTransformer skip this page until it is built again.
            mViews.set(position, null);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated root view returned by instantiateItem serves as the page key.
            return view == object;
        }

    }

    /**
     * Exposed to page scripts as window.android by processData.
     */
    public class AndroidJsInterface {
        @JavascriptInterface
        public void setWebviewHeight(final String height) {
            try {
                // The height arrives as text and may carry a decimal part; splitting on "." keeps
                // the whole number, so "812.5" becomes 812. A parse failure is caught and printed,
                // and the height is left as it was.
                String mHeightString[] = height.split("[.]");
                int mHeightInt = Integer.parseInt(mHeightString[0]);
                // WebView calls interface methods off the UI thread, so the layout change is
                // posted to the view's own thread.
                wvDescription.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wvDescription.getLayoutParams();
                        // The CSS pixel height is scaled by screen density, so 812 at density 2.0
                        // becomes 1624 px. The cast assumes the WebView's parent is a
                        // RelativeLayout.
                        params.height = (int) (mHeightInt * getResources().getDisplayMetrics().density);
                        wvDescription.setLayoutParams(params);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
