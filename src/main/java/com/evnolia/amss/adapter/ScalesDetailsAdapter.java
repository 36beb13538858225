/*
 * Shows a fixed list of twelve body-composition rows from one ScalesDetailsBean.DataBean in a
 * RecyclerView. onBindViewHolder maps each adapter position to one metric: it sets a label,
 * formats the raw string value with its unit, and turns the metric's integer state code into a
 * coloured evaluation tag. Each holder records its position, and tapping an enabled row opens
 * ScalesDetailsClickActivity with the whole data bean plus that position, so the order of
 * positions here must match what that activity expects. The context passed in must be a
 * ScalesDetailsActivity, because the click handler casts it to one.
 */
package com.evnolia.amss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.juniorPage.health.ScalesDetailsActivity;
import com.evnolia.amss.juniorPage.health.ScalesDetailsClickActivity;
import com.evnolia.amss.net.bean.ScalesDetailsBean;

public class ScalesDetailsAdapter extends RecyclerView.Adapter<ScalesDetailsAdapter.VH> {



    /**
     * The single measurement record that every row reads and that is sent whole to the detail
     * screen on click. Every bind dereferences it, so it must be non-null.
     */
    ScalesDetailsBean.DataBean mData;

    /**
     * Resolves the tag drawables and starts the detail activity. It is cast to
     * ScalesDetailsActivity on click, so any other context type would throw ClassCastException
     * there.
     */
    Context mContext;

    public ScalesDetailsAdapter(Context context, ScalesDetailsBean.DataBean data) {
        this.mData = data;
        this.mContext = context;
    }

    /**
     * Every row uses the same layout, so viewType is ignored and one row is inflated per call.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scales_details, null);
        return new VH(view);
    }



    // Each position shows one body metric; a value of "0.0" means it was not measured
    @Override
    public void onBindViewHolder(VH holder, int postion) {
        // The position is stored in the holder because the click listener set up in VH's
        // constructor reads it later. Holders are reused, so it is refreshed on every bind.
        holder.postion=postion;
        // Re-enabling comes first because a recycled holder may have been disabled by an earlier
        // bind for an unmeasured metric. Without this step a measured row could stay untappable.
        holder.itemView.setEnabled(true);
        // Positions 0 to 11 cover exactly the getItemCount value of 12. A position outside that
        // range would match no case and leave the recycled views unchanged.
        switch (postion){
            // Weight row, shown without a unit suffix. A "0.0" value exits early with the grey tag
            // but, unlike the rows after it, leaves the row enabled and tappable.
            case 0:
                holder.tvName.setText("体重(斤)");
                // A null value shows "0" and still reaches the state switch, so the tag then
                // depends on weight_state alone. Only the exact string "0.0" triggers the early
                // return, so "0" or "0.00" would go on to the state switch.
                if(mData.getWeight()!=null){
                    holder.tvContent.setText(mData.getWeight());
                    if(mData.getWeight().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                         holder.tvEvaluate.setText("无");
                        return;
                    }
                }else {
                    holder.tvContent.setText("0");
                }


                // State codes 1 to 5 map to blue, cyan, yellow, orange and red tags, and any other
                // code, such as 0, gets the grey tag. For example, weight "120.5" with state 2
                // shows "120.5" and a cyan standard tag.
                switch (mData.getWeight_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_blue));
                        holder.tvEvaluate.setText("偏低");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_yellow));
                        holder.tvEvaluate.setText("偏高");
                        break;
                    case 4:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_orange));
                        holder.tvEvaluate.setText("超高");
                        break;
                    case 5:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_red));
                        holder.tvEvaluate.setText("肥胖");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Body-fat row. The value gets a "%" suffix, so "22.5" displays as "22.5%", and a null
            // value shows "0.0%".
            case 1:
                holder.tvName.setText("体脂率");
                if(mData.getBodyfat()!=null){
                    holder.tvContent.setText(mData.getBodyfat()+"%");
                    // From this row on, an unmeasured value shows the grey tag and also disables
                    // the row. The return skips the state switch, so that tag is not overwritten.
                    if(mData.getBodyfat().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0.0%");
                }
                // Body-fat codes run from 1 to 4, with 1 green and 4 red. Codes outside that range
                // get the grey tag.
                switch (mData.getBodyfat_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_green));
                        holder.tvEvaluate.setText("优");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_yellow));
                        holder.tvEvaluate.setText("偏高");
                        break;
                    case 4:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_red));
                        holder.tvEvaluate.setText("超高");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // BMI row. The value is shown as received with no unit, and null shows "0".
            case 2:
                holder.tvName.setText("BMI");
                if(mData.getBmi()!=null){
                    holder.tvContent.setText(mData.getBmi());
                    if(mData.getBmi().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0");
                }

                // BMI uses the same 1-to-4 scale as body fat, except that code 1 is blue instead
                // of green.
                switch (mData.getBmi_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_blue));
                        holder.tvEvaluate.setText("偏低");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_yellow));
                        holder.tvEvaluate.setText("偏高");
                        break;
                    case 4:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_red));
                        holder.tvEvaluate.setText("超高");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Muscle row, shown as a percentage, with "0.0%" for null.
            case 3:
                holder.tvName.setText("肌肉率");
                if(mData.getMuscle()!=null){
                    holder.tvContent.setText(mData.getMuscle()+"%");
                    if(mData.getMuscle().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0.0%");
                }
                // Only codes 1 to 3 are handled here and 3 is green, so a higher muscle code reads
                // as the best result. Code 4 gets the grey tag.
                switch (mData.getMuscle_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_blue));
                        holder.tvEvaluate.setText("偏低");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_green));
                        holder.tvEvaluate.setText("优");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Body-age row, shown without a unit. The "0.0" check is an exact string comparison,
            // so an age sent as "0" is not treated as unmeasured.
            case 4:
                holder.tvName.setText("身体年龄");
                if(mData.getBody_age()!=null){
                    holder.tvContent.setText(mData.getBody_age());
                    if(mData.getBody_age().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0");
                }
                // Codes 1 to 3 run green, cyan, yellow, so for body age code 1 is the best result.
                switch (mData.getBodyage_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_green));
                        holder.tvEvaluate.setText("优");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_yellow));
                        holder.tvEvaluate.setText("偏高");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Moisture row with a "%" suffix. Its codes use the same blue, cyan, green scale as
            // muscle.
            case 5:
                holder.tvName.setText("水分率");
                if(mData.getMoisture()!=null){
                    holder.tvContent.setText(mData.getMoisture()+"%");
                    if(mData.getMoisture().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0.0%");
                }
                switch (mData.getMoisture_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_blue));
                        holder.tvEvaluate.setText("偏低");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_green));
                        holder.tvEvaluate.setText("优");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Basal metabolic rate row. The value gets " kcal" with a leading space, so "1450"
            // displays as "1450 kcal", and null shows "0.0 kcal".
            case 6:
                holder.tvName.setText("基础代谢率");
                if(mData.getBmr()!=null){
                    holder.tvContent.setText(mData.getBmr()+" kcal");
                    if(mData.getBmr().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0.0 kcal");
                }
                // Only codes 1 and 2 are handled, so this metric never shows a yellow or red tag.
                switch (mData.getBmr_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_blue));
                        holder.tvEvaluate.setText("偏低");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Protein row with a "%" suffix, using the same three-code scale as muscle and
            // moisture.
            case 7:
                holder.tvName.setText("蛋白率");
                if(mData.getProtein()!=null){
                    holder.tvContent.setText(mData.getProtein()+"%");
                    if(mData.getProtein().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0.0%");
                }
                switch (mData.getProtein_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_blue));
                        holder.tvEvaluate.setText("偏低");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_green));
                        holder.tvEvaluate.setText("优");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Subcutaneous-fat row with a "%" suffix. Code 3 is yellow here, so a higher value
            // reads as a warning rather than a good result.
            case 8:
                holder.tvName.setText("皮下脂肪率");
                if(mData.getSkinfat()!=null){
                    holder.tvContent.setText(mData.getSkinfat()+"%");
                    if(mData.getSkinfat().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0.0%");
                }
                switch (mData.getSkinfat_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_blue));
                        holder.tvEvaluate.setText("偏低");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_yellow));
                        holder.tvEvaluate.setText("偏高");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Visceral-fat row, shown without a unit.
            case 9:
                holder.tvName.setText("内脏脂肪");
                if(mData.getVisceralfat()!=null){
                    holder.tvContent.setText(mData.getVisceralfat());
                    if(mData.getVisceralfat().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0");
                }
                // No case handles code 1, so a visceral-fat state of 1 gets the grey tag. Codes 2
                // to 4 run cyan, yellow, red.
                switch (mData.getVisceralfat_state()) {
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_yellow));
                        holder.tvEvaluate.setText("偏高");
                        break;
                    case 4:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_red));
                        holder.tvEvaluate.setText("超高");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
            // Bone-mass row, shown without a unit. Codes 1 to 3 map to blue, cyan and green.
            case 10:
                holder.tvName.setText("骨量");
                if(mData.getBone_num()!=null){
                    holder.tvContent.setText(mData.getBone_num());
                    if(mData.getBone_num().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0");
                }
                switch (mData.getBone_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_blue));
                        holder.tvEvaluate.setText("偏低");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("标准");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_green));
                        holder.tvEvaluate.setText("优");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }

                break;
            // Overall score row, shown without a unit.
            case 11:
                holder.tvName.setText("身体得分");
                if(mData.getScore()!=null){
                    holder.tvContent.setText(mData.getScore());
                    if(mData.getScore().equals("0.0")){
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        holder.itemView.setEnabled(false);
                        return;
                    }
                }else {
                    holder.tvContent.setText("0");
                }
                // Score codes 1 to 4 use their own wording, from green for the best band through
                // cyan and yellow to red for the lowest. Any other code gets the grey tag.
                switch (mData.getScore_state()) {
                    case 1:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_green));
                        holder.tvEvaluate.setText("健康");
                        break;
                    case 2:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_cyan));
                        holder.tvEvaluate.setText("良好");
                        break;
                    case 3:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_yellow));
                        holder.tvEvaluate.setText("一般");
                        break;
                    case 4:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_red));
                        holder.tvEvaluate.setText("亚健康");
                        break;
                    default:
                        holder.tvEvaluate.setBackground( mContext.getDrawable(R.drawable.text_hui));
                        holder.tvEvaluate.setText("无");
                        break;
                }
                break;
        }
    }

    /**
     * Fixed at 12 to match the switch cases in onBindViewHolder, so adding a metric needs both a
     * new case and a higher count.
     */
    @Override
    public int getItemCount() {
        return 12;
    }


    /**
     * A non-static inner class, so its click listener can read the adapter's mData and mContext
     * directly.
     */
    class VH extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvContent;
        TextView tvEvaluate;
        /**
         * Index of the metric this holder currently shows. onBindViewHolder writes it and the
         * click listener reads it.
         */
        int postion;

        public VH(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvEvaluate = (TextView) view.findViewById(R.id.tvEvaluate);

            // The listener is set once per holder but reads postion at click time, so it always
            // sends the metric currently bound, not the one present at creation.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The detail screen receives the whole record and the row index under two
                    // extra keys. For putExtra to accept mData, DataBean must be Serializable or
                    // Parcelable.
                    Intent intent =new Intent(mContext, ScalesDetailsClickActivity.class);
                    intent.putExtra("ScalesDetailsClickActivity",mData);
                    intent.putExtra("ScalesDetailsClickActivityPostion",postion);
                    ((ScalesDetailsActivity) mContext).startActivity(intent);
                }
            });

        }
    }

}
