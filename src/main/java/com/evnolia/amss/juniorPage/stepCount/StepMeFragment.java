/*
 * Shows the current user's step profile: total steps, gold, the jifen value, nickname and avatar.
 * onCreateView inflates the layout, binds the views and click handlers, then requests the user
 * info. The reply fills the text views and loads the avatar through Glide with a circle crop.
 * Clicks on the back arrow and on the two rows are passed to the host, which the code casts to
 * StepCountActivity.
 */
package com.evnolia.amss.juniorPage.stepCount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.evnolia.amss.net.bean.StepMeBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.Map;

public class StepMeFragment extends Fragment implements View.OnClickListener {
    View inflate;
    private ImageView ivBack;
    private TextView tvStepNum;
    private TextView tvGoldNum;
    private TextView tvIntegralNum;
    Context mContext;
    private TextView tvUserName;
    private ImageView ivHead;
    private RelativeLayout rlIntegral;
    private RelativeLayout rlStep;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied; the root is
        // kept in inflate because bindViews finds every child through it.
        inflate = inflater.inflate(R.layout.fragment_step_me, null);
        mContext = getActivity();
        processUI();
        processUIByNet();
        return inflate;
    }

    private void processUI() {
        bindViews();
        ivBack.setOnClickListener(this);
        rlIntegral.setOnClickListener(this);
        rlStep.setOnClickListener(this);
    }

    private void bindViews() {
        ivBack = (ImageView) inflate.findViewById(R.id.ivBack);
        tvStepNum = (TextView) inflate.findViewById(R.id.tvStepNum);
        tvGoldNum = (TextView) inflate.findViewById(R.id.tvGoldNum);
        tvIntegralNum = (TextView) inflate.findViewById(R.id.tvIntegralNum);
        tvUserName = (TextView) inflate.findViewById(R.id.tvUserName);
        ivHead = (ImageView) inflate.findViewById(R.id.ivHead);
        rlIntegral = (RelativeLayout) inflate.findViewById(R.id.rlIntegral);
        rlStep = (RelativeLayout) inflate.findViewById(R.id.rlStep);
    }

    /**
     * Requests user_info from the Step module; the callback writes into the bound views, so
     * processUI must have run first.
     */
    public void processUIByNet() {
        Map<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Step");
        map.put("a", "user_info");

        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                StepMeBean bean = new Gson().fromJson(result, StepMeBean.class);
                // When data is null, every view keeps its layout default. A reply that comes after
                // the page's views or its activity are gone fills nothing.
                if (bean.getData() != null && getView() != null) {
                    tvStepNum.setText(bean.getData().getTotal_step());
                    tvGoldNum.setText(bean.getData().getGold());
                    tvIntegralNum.setText(bean.getData().getJifen());
                    tvUserName.setText(bean.getData().getNickname());
                    // Glide loads the head image from the reply and crops it to a circle before
                    // setting it on ivHead.
                    Glide.with(mContext).load(bean.getData().getHeadimg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(ivHead);
                }
            }

            // A failed request leaves every view at its layout value.
            @Override
            public void onFault(String errorMsg) {
            }
        }, mContext, true));
    }

    @Override
    public void onClick(View v) {
        // Every branch assumes the host is StepCountActivity; any other host makes the cast throw
        // ClassCastException.
        switch (v.getId()) {
            case R.id.ivBack:
                ((StepCountActivity) mContext).back();
                break;
            case R.id.rlIntegral:
                ((StepCountActivity) getActivity()).pages = 3;
                Intent intent = new Intent(mContext, StepGoldExchangeActivity.class);
                intent.putExtra("StepExchangeActivity", 1);
                startActivity(intent);
                break;
            case R.id.rlStep:
                ((StepCountActivity) getActivity()).pages = 3;
                Intent intent2 = new Intent(mContext, StepLogActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
