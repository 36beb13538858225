/*
 * Shows a list of store records as cards. Each card has store details, an audit-status icon, a
 * level, an evaluation text and two nested grids of checkbox options and evaluate-select
 * conditions. BooleanMap keeps each row's view/edit mode by adapter position. OptionsMap and
 * ConditionMap hold per-row lists that are rebuilt on every bind and read by the two inner
 * adapters. Leaving edit mode posts the level, the evaluation and both option maps as Gson JSON to
 * the server. The audit dialog posts a pass/fail status and refreshes the list on success. The
 * context must be a MyAreaActivity, because several click handlers cast it and call its methods.
 */
package com.evnolia.amss.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.area.MyAreaActivity;
import com.evnolia.amss.juniorPage.customer.CustomerClassifyActivity;
import com.evnolia.amss.juniorPage.shop.ShopDataActivity;
import com.evnolia.amss.net.bean.ErrorInfoJson;
import com.evnolia.amss.net.bean.MyAreaBean;
import com.evnolia.amss.net.netsubscribe.PostSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.ToastUtil;
import com.evnolia.amss.web.ShowWebActivity;
import com.evnolia.amss.widget.FixedEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One card per store record. The context is cast to Activity to start screens and to
 * MyAreaActivity to open pickers, so it cannot be an application context.
 */
public class MyAreaAdapter extends RecyclerView.Adapter<MyAreaAdapter.VH> {
    /**
     * Backing list read by every bind and click handler; getItemCount returns its size.
     */
    List<MyAreaBean.DataBean.ListBean> mdate;
    Context mContext;
    List<String> mLevel_list;
    /**
     * Per-row option lists keyed by outer adapter position. onBindViewHolder refills the entry
     * before it attaches the inner adapter, because MyAreaOptionsAdapter.getItemCount reads it.
     */
    HashMap<Integer, ArrayList<MyAreaBean.DataBean.ListBean.CheckboxBean>> OptionsMap = new HashMap<>();
    /**
     * Per-row condition lists keyed by outer position, filled the same way as OptionsMap and read
     * by MyAreaConditionAdapter.
     */
    HashMap<Integer, ArrayList<MyAreaBean.DataBean.ListBean.EvaluateSelectBean>> ConditionMap = new HashMap<>();
    /**
     * Row mode by adapter position: true means view mode, false means edit mode. A position with
     * no entry is set to true on its first bind.
     */
    HashMap<Integer, Boolean> BooleanMap = new HashMap<>();


    /**
     * level_list is indexed by each record's getLevel() value when the level text is bound.
     */
    public MyAreaAdapter(Context context, List<MyAreaBean.DataBean.ListBean> Date, List<String> level_list) {
        this.mdate = Date;
        this.mContext = context;
        this.mLevel_list = level_list;

    }

    /**
     * Only swaps the list reference. The caller must notify the adapter so the rows rebind against
     * the new list.
     */
    public void setData(List<MyAreaBean.DataBean.ListBean> date) {
        this.mdate = date;
    }

    /**
     * Builds and shows the pass/fail audit dialog for one row. pass equal to "0" preselects fail,
     * and any other value preselects pass. Only a successful submit writes the chosen status back
     * into the row at pposition.
     */
    private void Dialog(int pposition, String userId, String pass) {
        String app = mContext.getPackageName();
        final Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_pass, null);
        dialog.setContentView(view);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tvSubmit);

        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        RelativeLayout rlPass = (RelativeLayout) view.findViewById(R.id.rlPass);
        final ImageView ivSelectPass = (ImageView) view.findViewById(R.id.ivSelectPass);
        RelativeLayout rlFail = (RelativeLayout) view.findViewById(R.id.rlFail);
        final ImageView ivSelectFail = (ImageView) view.findViewById(R.id.ivSelectFail);
        // A one-element array, so the anonymous click listeners can change the choice while the
        // reference stays effectively final. It holds 1 for pass and 0 for fail.
        final int[] passState = new int[1];
        // For example, a row whose status is "0" opens with the fail mark set and passState 0; a
        // status of "1" opens with pass set and passState 1.
        if (pass.equals("0")) {
            ivSelectFail.setSelected(true);
            passState[0] = 0;
        } else {
            ivSelectPass.setSelected(true);
            passState[0] = 1;
        }
        // The two option rows act as radio buttons: each selects its own mark, clears the other
        // and records 1 or 0.
        rlPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSelectPass.setSelected(true);
                ivSelectFail.setSelected(false);
                passState[0] = 1;
            }
        });
        rlFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivSelectPass.setSelected(false);
                ivSelectFail.setSelected(true);
                passState[0] = 0;
            }
        });
        // Sends the route parameters in head and the row's user id with the chosen status as the
        // text "0" or "1".
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> head = new HashMap<String, String>();
                head.put("g", "Api");
                head.put("m", "Store");
                head.put("a", "audititng_statu");
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", userId);
                map.put("auditing_statu", passState[0] + "");
                PostSubscribe.getData(head, map,
                        new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onSuccess(String result) {
                                // After success, the new status is stored on the bean and the
                                // whole list is rebound, so the status icon in onBindViewHolder
                                // switches; then the dialog closes.
                                mdate.get(pposition).setAuditing_statu(passState[0] + "");
                                notifyDataSetChanged();
                                dialog.cancel();
                            }

                            @Override
                            public void onFault(String errorMsg) {


                            }
                        }, mContext, true));

            }

        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Touching outside does not close the dialog; only cancel or a successful submit closes
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call itself.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        ((Activity) mContext).startActivity(intent);

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the inflated layout's root element are not
        // applied from a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_area, null);
        VH vh = new VH(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Stores the bound position so the listeners created once in the VH constructor know which
        // record they serve.
        holder.position = position;
        holder.tvShopName.setText("店名：" + mdate.get(position).getStore_name());
        holder.tvName.setText("姓名：" + mdate.get(position).getUser_name());
        holder.tvID.setText("ID号：" + mdate.get(position).getUser_id());
        holder.tvTime.setText("加盟时间：" + mdate.get(position).getSubscribe_time());
        holder.tvPrincipal.setText("本店负责人：" + mdate.get(position).getResponsibility());
        holder.tvMemberNum.setText("会员数：" + mdate.get(position).getCount());
        holder.tvPhone.setText("电话：" + mdate.get(position).getPhone());
        holder.tvAdress.setText("地址：" + mdate.get(position).getAddress());
        holder.etEvaluate.setEnabled(holder.mEnabled);
        holder.tvLevel.setEnabled(holder.mEnabled);
        // getLevel() is used as an index into the level list; for example, level 2 shows the third
        // entry.
        holder.tvLevel.setText(mLevel_list.get(mdate.get(position).getLevel()));
        holder.tvUpdateTime.setText("更新时间：" + mdate.get(position).getEvaluate_time());
        // The evaluation field shows a fixed label ahead of the editable text. setText then loads
        // the stored evaluation, which also runs the text watcher with the same value.
        holder.etEvaluate.setEdtHint("店面评价：", " ");
        holder.etEvaluate.setFixText("店面评价：",R.color.black);
        holder.etEvaluate.setText( mdate.get(position).getEvaluate());
        // A status of "0" shows the fail icon; any other value shows the pass icon.
        if (mdate.get(position).getAuditing_statu().equals("0")) {
            holder.ivState.setBackgroundResource(R.drawable.district_manage_item_fail_icon);
        } else {
            holder.ivState.setBackgroundResource(R.drawable.district_manage_item_pass_icon);
        }
        // is_perfect "0" gives the shop button the red shape; any other value gives the grey
        // shape.
        if (mdate.get(position).getIs_perfect().equals("0")) {
            holder.tvShop.setBackgroundResource(R.drawable.classify_state_red_shape);
        } else {
            holder.tvShop.setBackgroundResource(R.drawable.classify_state_hui_shape);

        }
        // Loads the avatar as a circle crop and shows app_logo while loading and on error.
        // RESOURCE caching stores the transformed image rather than the source.
        Glide.with(mContext).load(mdate.get(position).getHeadimg()).
                apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.app_logo)
                        .error(R.drawable.app_logo)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.ivHead);
        // A row bound for the first time starts in view mode.
        if (!BooleanMap.containsKey(position)) {
            BooleanMap.put(position, true);
        }
        // These two branches must match the tvEdit click branches, or a recycled row would show a
        // different mode from the one recorded in BooleanMap.
        if (BooleanMap.get(position)) {
            holder.tvEdit.setText("编辑");
            holder.tvEdit.setTextColor(Color.parseColor("#333333"));
            holder.tvEdit.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.my_area_save), null, null, null);
            holder.llBttom.setBackgroundResource(R.color.transparent);
            holder.mEnabled = false;
            holder.etEvaluate.setEnabled(holder.mEnabled);
            holder.tvLevel.setEnabled(holder.mEnabled);

        } else {
            holder.tvEdit.setText("保存");
            holder.tvEdit.setTextColor(Color.parseColor("#a5007f"));
            holder.tvEdit.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.my_area_edit), null, null, null);
            holder.llBttom.setBackgroundResource(R.drawable.classify_state_hui_shape);
            // Lets the bottom bar take focus in edit mode.
            holder.llBttom.setFocusableInTouchMode(true);
            holder.llBttom.setFocusable(true);
            holder.mEnabled = true;
            holder.etEvaluate.setEnabled(holder.mEnabled);
            holder.tvLevel.setEnabled(holder.mEnabled);
        }

        //遍历map获得每一个list<CheckboxBean>
        String[] checkboxArr = mdate.get(position).getCheckbox().keySet().toArray(new String[0]);
        //map中的list集合
        ArrayList<MyAreaBean.DataBean.ListBean.CheckboxBean> checkbox = new ArrayList<>();
        // Flattens the record's checkbox map into a list in the map's key iteration order; the
        // grid shows the options in that order.
        for (String num : checkboxArr) {
            checkbox.add(mdate.get(position).getCheckbox().get(num));
        }
        // A new inner adapter is created on each bind, carrying this row's position and current
        // mode.
        holder.myAreaOptionsAdapter = new MyAreaOptionsAdapter(position, holder.mEnabled);
        // Must be stored before setAdapter, because the inner adapter reads this entry for its
        // item count and cells.
        OptionsMap.put(position, checkbox);
        // Options are laid out four per grid row.
        GridLayoutManager mgr = new GridLayoutManager(mContext, 4);
        holder.rvOptions.setLayoutManager(mgr);
        holder.rvOptions.setAdapter(holder.myAreaOptionsAdapter);


        //遍历map获得每一个list<evaluate_select>
        String[] Evaluate_selectArr = mdate.get(position).getEvaluate_select().keySet().toArray(new String[0]);
        //map中的list集合
        ArrayList<MyAreaBean.DataBean.ListBean.EvaluateSelectBean> EvaluateSelect = new ArrayList<>();
        // Values are added in the same key order as Evaluate_selectArr, so key i and list element
        // i describe the same condition.
        for (String num : Evaluate_selectArr) {
            EvaluateSelect.add(mdate.get(position).getEvaluate_select().get(num));
        }
        // The key array goes with the adapter so the activity's picker receives the keys aligned
        // with the list.
        holder.myAreaConditionAdapter = new MyAreaConditionAdapter(position, holder.mEnabled, Evaluate_selectArr);
        ConditionMap.put(position, EvaluateSelect);
        // Conditions are laid out six per grid row.
        GridLayoutManager mgrCondition = new GridLayoutManager(mContext, 6);
        holder.rvCondition.setLayoutManager(mgrCondition);
        holder.rvCondition.setAdapter(holder.myAreaConditionAdapter);

    }

    @Override
    public int getItemCount() {
        return mdate.size();
    }


    /**
     * Listeners are attached once per holder and read the position field written on each bind, so
     * a recycled holder acts on its current row.
     */
    class VH extends RecyclerView.ViewHolder {
        private TextView tvShopName;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvID;
        private TextView tvTime;
        private TextView tvPrincipal;
        private TextView tvPrincipals;
        private TextView tvShop;
        private ImageView ivState;
        private TextView tvMemberNum;
        private TextView tvPhone;
        private TextView tvAdress;
        private LinearLayout llBttom;
        private TextView tvLevel;
        private TextView tvUpdateTime;
        private TextView tvEdit;
        private RecyclerView rvOptions;
        private RecyclerView rvCondition;
        private MyAreaOptionsAdapter myAreaOptionsAdapter;
        private MyAreaConditionAdapter myAreaConditionAdapter;
        private FixedEditText etEvaluate;
        private int position;
        /**
         * Mirrors the row's mode for the editors: true while editing.
         */
        boolean mEnabled = false;

        public VH(View view) {

            super(view);
            tvShopName = (TextView) view.findViewById(R.id.tvShopName);
            tvShopName = (TextView) view.findViewById(R.id.tvShopName);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvID = (TextView) view.findViewById(R.id.tvID);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvPrincipal = (TextView) view.findViewById(R.id.tvPrincipal);
            tvPrincipals = (TextView) view.findViewById(R.id.tvPrincipals);
            tvShop = (TextView) view.findViewById(R.id.tvShop);
            ivState = (ImageView) view.findViewById(R.id.ivState);
            tvMemberNum = (TextView) view.findViewById(R.id.tvMemberNum);
            tvPhone = (TextView) view.findViewById(R.id.tvPhone);
            tvAdress = (TextView) view.findViewById(R.id.tvAdress);
            llBttom = (LinearLayout) view.findViewById(R.id.llBttom);
            tvLevel = (TextView) view.findViewById(R.id.tvLevel);
            tvUpdateTime = (TextView) view.findViewById(R.id.tvUpdateTime);
            tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            rvOptions = (RecyclerView) view.findViewById(R.id.rvOptions);
            rvCondition = (RecyclerView) view.findViewById(R.id.rvCondition);
            etEvaluate = (FixedEditText) view.findViewById(R.id.etEvaluate);

            // Opens the shop data screen for result with request code 111, passing the user id and
            // judge "m". It first sets judgeData on the activity.
            tvShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyAreaActivity) mContext).judgeData = true;
                    // While the row is in edit mode, a toast asks the user to save first, and
                    // nothing opens.
                    if (!BooleanMap.get(position)){
                        ToastUtil.show(mContext.getResources().getDrawable(R.drawable.toast_x_ima),"请先保存当前内容");
                        return;
                    }
                    // Only a non-null, non-empty user id opens the screen.
                    if (mdate.get(position).getUser_id() != null && !mdate.get(position).getUser_id().equals("")) {
                        Intent intent = new Intent(mContext, ShopDataActivity.class);
                        intent.putExtra("userId", mdate.get(position).getUser_id());
                        intent.putExtra("judge", "m");
                        ((Activity) mContext).startActivityForResult(intent,111);

                    }
                }
            });
            // Opens the customer classification screen for this store's user id.
            tvMemberNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipped when the count is null, empty or the literal "暂无".
                    if (mdate.get(position).getCount() != null && !mdate.get(position).getCount().equals("") && !mdate.get(position).getCount().equals("暂无")) {
                        Intent intent = new Intent(mContext, CustomerClassifyActivity.class);
                        intent.putExtra("userId", mdate.get(position).getUser_id());
                        ((Activity) mContext).startActivity(intent);

                    }
                }
            });
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the member count; a valid number opens the dialer through
                    // callPhone.
                    if ((mdate.get(position).getPhone() != null && !mdate.get(position).getPhone().equals("") && !mdate.get(position).getPhone().equals("暂无"))) {
                        callPhone(mdate.get(position).getPhone());
                    }
                }
            });
            tvAdress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A usable map address is passed as "url" to the web screen; null, empty or
                    // "暂无" does nothing.
                    if ((mdate.get(position).getMap_address() != null && !mdate.get(position).getMap_address().equals("") && !mdate.get(position).getMap_address().equals("暂无"))) {

                        Intent intent = new Intent(mContext, ShowWebActivity.class);
                        intent.putExtra("url", mdate.get(position).getMap_address());
                        ((Activity) mContext).startActivity(intent);
                    }
                }
            });
            ivState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's current status decides which option the dialog preselects.
                    Dialog(position, mdate.get(position).getUser_id(), mdate.get(position).getAuditing_statu());
                }
            });

            // Hands the current level, row position and this TextView to the activity's picker.
            // tvLevel is disabled outside edit mode, and a disabled view fires no click, so this
            // runs only while editing.
            tvLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyAreaActivity) mContext).Principals(mdate.get(position).getLevel(), position, tvLevel);
                }
            });
            // Keeps the row's evaluation in its bean, so a rebind shows the text being edited.
            etEvaluate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Also runs when bind loads text with setText, writing the same value back
                    // into the bean.
                    mdate.get(position).setEvaluate(s.toString());
                }
            });
            // Toggles the row between view and edit. Leaving edit mode saves: the local state
            // flips first, and a failed save shows its message and puts the row back in edit
            // mode.
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is in view mode, so it switches to edit mode: the save-style label
                    // and color, grey bar and enabled editors.
                    if (BooleanMap.get(position)) {
                        BooleanMap.put(position, false);
                        tvEdit.setText("保存");
                        tvEdit.setTextColor(Color.parseColor("#a5007f"));
                        tvEdit.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.my_area_edit), null, null, null);
                        llBttom.setBackgroundResource(R.drawable.classify_state_hui_shape);
                        llBttom.setFocusableInTouchMode(true);
                        llBttom.setFocusable(true);
                        mEnabled = true;
                        etEvaluate.setEnabled(mEnabled);
                        tvLevel.setEnabled(mEnabled);
                    } else {
                        // Leaving edit mode records view mode at once and then posts the save. A
                        // failure reverses this in onFault.
                        BooleanMap.put(position, true);
                        tvEdit.setText("编辑");
                        tvEdit.setTextColor(Color.parseColor("#333333"));
                        tvEdit.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.my_area_save), null, null, null);
                        llBttom.setBackgroundResource(R.color.transparent);
                        mEnabled = false;
                        etEvaluate.setEnabled(mEnabled);
                        tvLevel.setEnabled(mEnabled);
                        Map<String, String> head = new HashMap<String, String>();
                        head.put("g", "Api");
                        head.put("m", "Store");
                        head.put("a", "edit_evaluate");
                        Map<String, String> map = new HashMap<String, String>();
                        // The save sends the store user id, the level as text, the field's current
                        // text and both option maps serialized by Gson with pretty printing.
                        map.put("store_user", mdate.get(position).getUser_id());
                        map.put("level", mdate.get(position).getLevel() + "");
                        map.put("evaluate", etEvaluate.getText().toString());
                        GsonBuilder builder = new GsonBuilder();
                        builder.setPrettyPrinting();
                        Gson gson = builder.create();
                        map.put("checkbox", gson.toJson(mdate.get(position).getCheckbox()));
                        map.put("evaluate_select", gson.toJson(mdate.get(position).getEvaluate_select()));
                        // Captures the position at click time, because the holder's position field
                        // can change if it is rebound before the response arrives.
                        final int saved = position;
                        PostSubscribe.getData(head, map,
                                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                                    @Override
                                    public void onSuccess(String result) {


                                    }

                                    @Override
                                    public void onFault(String errorMsg) {
                                        // errorMsg is parsed as ErrorInfoJson and its message is
                                        // toasted. The row is set back to edit mode, and rebinding
                                        // that position restores the edit appearance.
                                        ErrorInfoJson infoJson = new Gson().fromJson(errorMsg, ErrorInfoJson.class);
                                        ToastUtil.show(mContext.getResources().getDrawable(R.drawable.toast_x_ima), infoJson.getMessage());
                                        BooleanMap.put(saved, false);
                                        notifyItemChanged(saved);
                                    }
                                }, mContext, true));
                    }
                    // Runs in both branches right away, without waiting for the server. The inner
                    // grids get the new enabled flag and rebind, so their cells accept or ignore
                    // taps.
                    myAreaConditionAdapter.setData(mEnabled);
                    myAreaOptionsAdapter.setData(mEnabled);
                    myAreaConditionAdapter.notifyDataSetChanged();
                    myAreaOptionsAdapter.notifyDataSetChanged();
                }
            });
        }


    }

    //rvOptions的Adapter
    public class MyAreaOptionsAdapter extends RecyclerView.Adapter<MyAreaOptionsAdapter.VH> {
        /**
         * Outer row position used as the OptionsMap key.
         */
        int mPosition;
        boolean mEnabled;

        public MyAreaOptionsAdapter(int Position, boolean Enabled) {

            this.mPosition = Position;
            this.mEnabled = Enabled;
        }

        /**
         * Only stores the flag; the caller must notify for cells to pick it up.
         */
        public void setData(boolean Enabled) {
            this.mEnabled = Enabled;
        }

        @Override
        public MyAreaOptionsAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_area_options, null);
            MyAreaOptionsAdapter.VH vh = new MyAreaOptionsAdapter.VH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyAreaOptionsAdapter.VH holder, final int position) {
            holder.position = position;
            // A disabled cell ignores taps, so options change only in edit mode.
            holder.rl.setEnabled(mEnabled);
            holder.itemView.setTag(position);
            // State "0" shows the cell unselected; any other state shows it selected.
            if (OptionsMap.get(mPosition).get(position).getState().equals("0")) {
                holder.imS.setSelected(false);
            } else {
                holder.imS.setSelected(true);
            }
            // A null name is shown as empty text.
            if (OptionsMap.get(mPosition).get(position).getName() == null) {
                holder.tvS.setText("");
            } else {
                holder.tvS.setText(OptionsMap.get(mPosition).get(position).getName());
            }

        }

        @Override
        public int getItemCount() {
            // Requires an OptionsMap entry for mPosition; the outer bind stores it before
            // attaching this adapter.
            return OptionsMap.get(mPosition).size();
        }


        class VH extends RecyclerView.ViewHolder {
            private ImageView imS;
            private TextView tvS;
            private RelativeLayout rl;
            private int position;

            public VH(View view) {
                super(view);
                imS = (ImageView) view.findViewById(R.id.imS);
                tvS = (TextView) view.findViewById(R.id.tvS);
                rl = (RelativeLayout) view.findViewById(R.id.rl);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Flips the bean between "0" and "1" and updates the mark directly without
                        // a rebind. Any state other than "0" becomes "0".
                        if (OptionsMap.get(mPosition).get(position).getState().equals("0")) {

                            imS.setSelected(true);
                            OptionsMap.get(mPosition).get(position).setState("1");
                        } else {
                            imS.setSelected(false);
                            OptionsMap.get(mPosition).get(position).setState("0");
                        }

                    }
                });
            }
        }
    }

    /**
     * Shows one cell per evaluate-select entry of an outer row: the entry name and the option text
     * for its current state. Tapping a cell opens the activity's picker.
     */
    public class MyAreaConditionAdapter extends RecyclerView.Adapter<MyAreaConditionAdapter.VH> {
        int mPosition;
        boolean mEnabled;
        /**
         * Keys of the record's evaluate_select map, in the same order as this row's ConditionMap
         * list.
         */
        String[] mConditionStrings;

        public MyAreaConditionAdapter(int Position, boolean Enabled, String[] ConditionStrings) {
            this.mPosition = Position;
            this.mEnabled = Enabled;
            this.mConditionStrings = ConditionStrings;
        }

        /**
         * Only stores the flag; the caller must notify to rebind the cells.
         */
        public void setData(boolean Enabled) {
            this.mEnabled = Enabled;
        }


        @Override
        public MyAreaConditionAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_area_condition, null);
            MyAreaConditionAdapter.VH vh = new MyAreaConditionAdapter.VH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyAreaConditionAdapter.VH holder, final int position) {
            holder.position = position;
            // Disabled cells ignore taps, so conditions can be changed only in edit mode.
            holder.lr.setEnabled(mEnabled);
            if (ConditionMap.get(mPosition).get(position).getName() == null) {
                holder.tvTittle.setText("");
            } else {
                holder.tvTittle.setText(ConditionMap.get(mPosition).get(position).getName());
            }
            // A null state shows empty text. Otherwise the text is looked up in the entry's
            // getList() using the state.
            if (ConditionMap.get(mPosition).get(position).getState() == null) {
                holder.tvS.setText("");
            } else {
                holder.tvS.setText(ConditionMap.get(mPosition).get(position).getList().get(ConditionMap.get(mPosition).get(position).getState()));
            }

        }

        @Override
        public int getItemCount() {
            // Requires a ConditionMap entry for mPosition, stored by the outer bind before this
            // adapter is attached.
            return ConditionMap.get(mPosition).size();
        }


        class VH extends RecyclerView.ViewHolder {
            private TextView tvTittle;
            private TextView tvS;
            private RelativeLayout lr;
            private int position;

            public VH(View view) {
                super(view);
                tvTittle = (TextView) view.findViewById(R.id.tvTittle);
                tvS = (TextView) view.findViewById(R.id.tvS);
                lr = (RelativeLayout) view.findViewById(R.id.lr);
                // Passes the row's condition list, the outer and inner positions, the cell's
                // TextView and the aligned keys, so the activity can update both the bean and the
                // shown text.
                lr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MyAreaActivity) mContext).ConditionPrincipals(ConditionMap.get(mPosition), mPosition, position, tvS, mConditionStrings);
                    }
                });
            }
        }
    }
}
