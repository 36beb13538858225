/*
 * Shows one body-fat record. It reads an id from the launching intent and posts it to the
 * body_info endpoint. Gson then parses the response, and processFraction fills the score, time,
 * reminder text and a three-column grid of values. Nothing is drawn until a response with non-null
 * data arrives, and failures leave the screen as laid out.
 */
package com.evnolia.amss.juniorPage.health;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.adapter.ScalesDetailsAdapter;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ScalesDetailsBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;

import java.util.HashMap;

public class ScalesDetailsActivity extends BaseActivity {
    private ImageView image, ivBack;
    private TextView tvFraction, tvTime, tvIntroduction;

    private RecyclerView rvContent;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scales_details);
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
     * Set only by the network response; processFraction requires it to be non-null.
     */
    ScalesDetailsBean.DataBean data;

    private void processFraction() {
        // A null score or time is shown as "--" instead of being left blank.
        if (data.getScore() != null) {
            tvFraction.setText(data.getScore());
        } else {
            tvFraction.setText("--");
        }
        if (data.getTime() != null) {
            tvTime.setText(data.getTime());
        } else {
            tvTime.setText("--");
        }
        tvIntroduction.setText(data.getRemind());
        // The span of 3 must match the modulus in SpaceItemDecoration, or the wrong column loses
        // its left gap.
        rvContent.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvContent.setAdapter(new ScalesDetailsAdapter(mContext, this.data));
        rvContent.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.scales_deatils_Spacing)));

    }

    private void bindViews() {
        tvFraction = (TextView) findViewById(R.id.tvFraction);
        tvTime = (TextView) findViewById(R.id.tvTime);
        image = (ImageView) findViewById(R.id.image);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvIntroduction = (TextView) findViewById(R.id.tvIntroduction);
        rvContent = (RecyclerView) findViewById(R.id.rvContent);
    }

    @Override
    public void processUIByNet() {
        // A missing "id" extra falls back to 0, which is still sent.
        int id = getIntent().getIntExtra("id", 0);
        // params carries the g/m/a routing values and map carries the request body field.
        HashMap<String, String> params = new HashMap<>();
        params.put("g", "Api");
        params.put("m", "Bodyfat");
        params.put("a", "body_info");

        HashMap<String, String> map = new HashMap<>();
        map.put("id", id + "");
        PostSubscribe.getData(params, map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String data) {
                ScalesDetailsBean scalesDetailsBean = new Gson().fromJson(data, ScalesDetailsBean.class);
                ScalesDetailsActivity.this.data = scalesDetailsBean.getData();
                // A response without data leaves the screen unfilled.
                if (ScalesDetailsActivity.this.data != null) {
                    processFraction();
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mContext, true));
    }

    /**
     * Adds the same spacing below every grid cell and to the left of every cell not in the first
     * column.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            // Example: with a span of 3, positions 0, 3 and 6 get no left gap, while positions 1,
            // 2, 4 and 5 keep it.
            int pos = parent.getChildLayoutPosition(view);
            // first column of the 3-column grid gets no left spacing
            if (pos % 3 == 0) {
                outRect.left = 0;
            }

        }
    }
}
