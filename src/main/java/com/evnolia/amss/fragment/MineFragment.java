/*
 * Shows the signed-in user's profile screen: avatar, nickname, points, ID, order-status badges, a
 * membership block and a grid of service entries. onCreateView binds the views and their fixed
 * click handlers in processUI, then starts two requests in processUIByNet. Each response is parsed
 * with Gson into mInfoData or mPersonalData, and setInfo or setPersonal fills the views only when
 * that data is non-null. Handlers that open order or web pages set BaseConstant.SELECTED_FRAGMENT
 * to 3 before starting the activity. Copying the ID and opening the personal page read mInfoData,
 * which stays null until the info request succeeds.
 */
package com.evnolia.amss.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.myServerAdapter;
import com.evnolia.amss.app.BaseConstant;
import com.evnolia.amss.common.DefaultMethodInterface;
import com.evnolia.amss.juniorPage.member.MemberActivity;
import com.evnolia.amss.juniorPage.member.MemberCodeActivity;
import com.evnolia.amss.juniorPage.member.MemberStoreActivity;
import com.evnolia.amss.juniorPage.order.OrderActivity;
import com.evnolia.amss.juniorPage.personal.PersonalActivity;
import com.evnolia.amss.juniorPage.set.SetActivity;
import com.evnolia.amss.net.bean.InfoBean;
import com.evnolia.amss.net.bean.PersonalBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.ToastUtil;
import com.evnolia.amss.web.ShowWebActivity;
import com.evnolia.amss.widget.FadingScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineFragment extends Fragment implements DefaultMethodInterface, View.OnClickListener {

    /**
     * Root view from onCreateView; findView looks every widget up inside it, so it must be
     * assigned before processUI runs.
     */
    View inflate;
    private FadingScrollView fsv;
    private RelativeLayout rlUser;
    private RelativeLayout rlUserClick;
    private ImageView ivPortrait;
    private TextView tvUserName;
    private TextView tvSign;
    private TextView tvVIP;
    private TextView tvNumber;
    private TextView tvUserIntegral;
    private RelativeLayout rlMemberNo;
    private RelativeLayout rlMember;
    private TextView tvTittle;
    private TextView tvIntroduce;
    private TextView tvCount;
    private TextView tvAllOrder;
    private ImageView ivMorev;
    private RelativeLayout llPayment;
    private TextView tvPaymentNum;
    private RelativeLayout llDropShipping;
    private TextView tvDropShippingNum;
    private RelativeLayout llReceiving;
    private TextView tvReceivingNum;
    private RelativeLayout llEvaluate;
    private TextView tvEvaluateNum;
    private RecyclerView rvServe;
    private TextView tvTop;
    private ImageView ivSet;
    /**
     * The hosting activity, captured in onCreateView and used for intents, Glide, the clipboard
     * and dialogs.
     */
    Context mContext;
    private ImageView ivCode;
    /**
     * Shared by the tvSign handler and onClick; each click overwrites it with a new intent.
     */
    Intent intent;
    /**
     * Filled by the get_info response; read later by copy, the user-row click and the member-code
     * click.
     */
    InfoBean.DataBean mInfoData;
    /**
     * Service entries from the index response, shown in the four-column grid.
     */
    ArrayList<PersonalBean.DataBean> mPersonalData;


    public MineFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout_ attributes are not applied; the
        // fragment manager attaches the returned view itself.
        inflate = inflater.inflate(R.layout.fragment_mine, null);
        mContext = getActivity();
        // Views are bound before the requests start, so a response can never reach setInfo or
        // setPersonal with unbound fields.
        processUI();
        processUIByNet();
        return inflate;
    }

    @Override
    public void processUI() {
        findView();
        // The top title starts fully transparent and is handed to fsv as the view it fades.
        tvTop.setAlpha(0);
        fsv.setFadingView(tvTop);
        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetActivity.class);
                startActivity(intent);
            }
        });
        rlUserClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonalActivity.class);
                Bundle bundle = new Bundle();
                // Whatever mInfoData holds at click time goes under the key "PersonalActivity",
                // including null if the info request has not completed.
                bundle.putSerializable("PersonalActivity", mInfoData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(mContext, ShowWebActivity.class);
                // Set before leaving, the same way every order entry in onClick does.
                BaseConstant.SELECTED_FRAGMENT = 3;
                intent.putExtra("url", "https://shop.example/index.php?g=App&m=Jifen&a=index");
                mContext.startActivity(intent);
            }
        });
        rlMemberNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberStoreActivity.class);
                startActivity(intent);
            }
        });
        rlMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberActivity.class);
                startActivity(intent);
            }
        });
        // Tapping the ID line copies the ID; see copy.
        tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy();
            }
        });

    }

    /**
     * Each cast must match the view type declared in fragment_mine, or the lookup throws
     * ClassCastException.
     */
    private void findView() {
        fsv = (FadingScrollView) inflate.findViewById(R.id.fsv);
        rlUser = (RelativeLayout) inflate.findViewById(R.id.rlUser);
        rlUserClick = (RelativeLayout) inflate.findViewById(R.id.rlUserClick);
        ivPortrait = (ImageView) inflate.findViewById(R.id.ivPortrait);
        tvUserName = (TextView) inflate.findViewById(R.id.tvUserName);
        tvSign = (TextView) inflate.findViewById(R.id.tvSign);
        tvVIP = (TextView) inflate.findViewById(R.id.tvVIP);
        tvNumber = (TextView) inflate.findViewById(R.id.tvNumber);
        tvUserIntegral = (TextView) inflate.findViewById(R.id.tvUserIntegral);
        rlMemberNo = (RelativeLayout) inflate.findViewById(R.id.rlMemberNo);
        rlMember = (RelativeLayout) inflate.findViewById(R.id.rlMember);
        tvTittle = (TextView) inflate.findViewById(R.id.tvTittle);
        tvIntroduce = (TextView) inflate.findViewById(R.id.tvIntroduce);
        tvCount = (TextView) inflate.findViewById(R.id.tvCount);
        tvAllOrder = (TextView) inflate.findViewById(R.id.tvAllOrder);
        ivMorev = (ImageView) inflate.findViewById(R.id.ivMorev);
        llPayment = (RelativeLayout) inflate.findViewById(R.id.llPayment);
        tvPaymentNum = (TextView) inflate.findViewById(R.id.tvPaymentNum);
        llDropShipping = (RelativeLayout) inflate.findViewById(R.id.llDropShipping);
        tvDropShippingNum = (TextView) inflate.findViewById(R.id.tvDropShippingNum);
        llReceiving = (RelativeLayout) inflate.findViewById(R.id.llReceiving);
        tvReceivingNum = (TextView) inflate.findViewById(R.id.tvReceivingNum);
        llEvaluate = (RelativeLayout) inflate.findViewById(R.id.llEvaluate);
        tvEvaluateNum = (TextView) inflate.findViewById(R.id.tvEvaluateNum);
        rvServe = (RecyclerView) inflate.findViewById(R.id.rvServe);
        tvTop = (TextView) inflate.findViewById(R.id.tvTop);
        ivSet = (ImageView) inflate.findViewById(R.id.ivSet);
        ivCode = (ImageView) inflate.findViewById(R.id.ivCode);

    }

    @Override
    public void processUIByNet() {
        // The two requests run independently and their callbacks may arrive in either order; each
        // one only touches its own views.
        getData("get_info", InfoBean.class);
        getData("index", PersonalBean.class);
    }

    /**
     * Does nothing until the info request has filled mInfoData; afterwards it puts the user ID on
     * the clipboard as plain text labelled "text" and confirms with a hint dialog.
     */
    public void copy() {
        if (mInfoData == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", mInfoData.getId() + ""));

        final Dialog dialog = new Dialog(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_hint, null);
        // A transparent window background lets the dialog layout draw its own shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(inflate);

        TextView tvContent = (TextView) inflate.findViewById(R.id.tvContent);
        TextView tvSubmit = (TextView) inflate.findViewById(R.id.tvSubmit);

        tvContent.setText("已复制到剪切版");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Sends a request with the query map g=Api, m=User, a=action; the action string picks the
     * parsing branch in onSuccess, and className must be the bean class for that branch, as
     * processUIByNet passes InfoBean with "get_info" and PersonalBean with "index".
     */
    private void getData(final String action, final Class className) {
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("a", action);
        map.put("m", "User");
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // An action other than these two is parsed by neither branch.
                switch (action) {
                    case "get_info":
                        InfoBean bean = (InfoBean) new Gson().fromJson(result, className);
                        // A response without data leaves mInfoData null, so the screen keeps its
                        // inflated defaults.
                        mInfoData = bean.getData();
                        if (mInfoData != null) {
                            setInfo();
                        }
                        break;
                    case "index":
                        PersonalBean bean1 = (PersonalBean) new Gson().fromJson(result, className);
                        mPersonalData = (ArrayList<PersonalBean.DataBean>) bean1.getData();
                        if (mPersonalData != null) {
                            setPersonal();
                        }
                        break;
                }
            }

            // A failed request leaves the screen unchanged and shows no message.
            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }

    private void setPersonal() {

        // Four columns per row; for example ten entries lay out as rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rvServe.setLayoutManager(gridLayoutManager);
        // A new adapter is built on each call, replacing any earlier one.
        myServerAdapter myServerAdapter = new myServerAdapter(mContext, mPersonalData);
        rvServe.setAdapter(myServerAdapter);
    }

    private void setInfo() {

        // The avatar is circle-cropped; sex "0" picks man_btn and any other value woman_btn, used
        // while loading, on load failure and when the image address is null.
        Glide.with(mContext).load(mInfoData.getImg()).apply(RequestOptions.bitmapTransform(new CircleCrop()).
                error("0".equals(mInfoData.getSex()) ? R.drawable.man_btn : R.drawable.woman_btn).
                placeholder("0".equals(mInfoData.getSex()) ? R.drawable.man_btn : R.drawable.woman_btn).
                fallback("0".equals(mInfoData.getSex()) ? R.drawable.man_btn : R.drawable.woman_btn)).
                into(ivPortrait);
        tvUserName.setText(mInfoData.getNickname());
        // Points and ID are shown with a fixed text prefix before the value.
        tvUserIntegral.setText("积分：" + mInfoData.getJifen());
        tvNumber.setText("ID：" + mInfoData.getId());
        // Badge mapping: daifu to payment, daishou to receiving, daifa to drop-shipping, yishou to
        // evaluate; setNum hides empty or zero counts.
        setNum(tvPaymentNum, mInfoData.getDaifu());
        setNum(tvReceivingNum, mInfoData.getDaishou());
        setNum(tvDropShippingNum, mInfoData.getDaifa());
        setNum(tvEvaluateNum, mInfoData.getYishou());


        // Order entries get their listener only here, so taps before the info request succeeds do
        // nothing.
        llPayment.setOnClickListener(this);
        llDropShipping.setOnClickListener(this);
        llEvaluate.setOnClickListener(this);
        llReceiving.setOnClickListener(this);
        tvAllOrder.setOnClickListener(this);
        // The VIP date is hidden by default and shown again only for a card member below.
        tvVIP.setVisibility(View.GONE);

        // vip_member "0" defers to is_vip: "0" shows the purchase block, "1" shows the member
        // card, any other value leaves both blocks as inflated; any vip_member other than "0"
        // hides both blocks.
        if (mInfoData.getVip_member().equals("0")) {
            if (mInfoData.getIs_vip().equals("0")) {

                rlMemberNo.setVisibility(View.VISIBLE);
                rlMember.setVisibility(View.GONE);
                tvVIP.setVisibility(View.GONE);
            } else if (mInfoData.getIs_vip().equals("1")) {
                rlMemberNo.setVisibility(View.GONE);
                rlMember.setVisibility(View.VISIBLE);
                // code_state and code_message are read from mInfoData when tapped: "0" opens
                // MemberCodeActivity, any other state shows a toast with the server's message.
                ivCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mInfoData.getCode_state().equals("0")) {
                            Intent intent = new Intent(mContext, MemberCodeActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(mContext.getResources().getDrawable(R.drawable.toast_x_ima), mInfoData.getCode_message());
                        }
                    }
                });
                tvTittle.setText(mInfoData.getCard_name());
                tvVIP.setVisibility(View.VISIBLE);
                tvVIP.setText(mInfoData.getVip_date());
                tvCount.setText(mInfoData.getCycle_info());
            }

        } else {
            rlMemberNo.setVisibility(View.GONE);
            rlMember.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the badge for null, empty or "0"; for example "3" is shown as 3, while "0" hides it.
     */
    private void setNum(TextView textView, String s) {
        if (s == null || s.equals("") || s.equals("0")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(s);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order entries open OrderActivity on a tab chosen by the "id" extra: payment "1",
     * drop-shipping "2", receiving "3", evaluate "4"; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPayment:
                intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("id", "1");
                BaseConstant.SELECTED_FRAGMENT = 3;
                mContext.startActivity(intent);
                break;
            case R.id.llDropShipping:
                intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("id", "2");
                BaseConstant.SELECTED_FRAGMENT = 3;
                mContext.startActivity(intent);
                break;
            case R.id.llReceiving:
                intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("id", "3");
                BaseConstant.SELECTED_FRAGMENT = 3;
                mContext.startActivity(intent);
                break;
            case R.id.llEvaluate:
                intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("id", "4");
                BaseConstant.SELECTED_FRAGMENT = 3;
                mContext.startActivity(intent);
                break;
            // No "id" extra here, so OrderActivity opens without a preselected status.
            case R.id.tvAllOrder:
                intent = new Intent(mContext, OrderActivity.class);
                BaseConstant.SELECTED_FRAGMENT = 3;
                mContext.startActivity(intent);
                break;
        }
    }
}
