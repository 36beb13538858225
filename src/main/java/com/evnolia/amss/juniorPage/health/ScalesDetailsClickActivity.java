/*
 * Shows one body-composition measure from a scale reading on a detail screen: the value, a
 * coloured banded bar with a pointer, a verdict text, advice text and a reference note. onCreate
 * inflates the layout, processUI binds the views and wires the back icon, and processUIByNet then
 * reads a serialized DataBean and a position index from the launching intent's extras and hands
 * both to setdata. setdata picks one of twelve measures by position, fills the header views, and
 * builds per-band arrays and thresholds. setSBV turns those into bar segments, a pointer value and
 * the texts for the matching band. The views bound in bindViews are shared state that every later
 * step writes to, so binding must run before any data is shown.
 */
package com.evnolia.amss.juniorPage.health;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.ScalesDetailsBean;
import com.zhouyou.view.segmentedbar.Segment;
import com.zhouyou.view.segmentedbar.SegmentedBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Activity whose view fields are all assigned in bindViews and then written by each setdata
 * branch, so every branch relies on that binding having run first.
 */
public class ScalesDetailsClickActivity extends BaseActivity {

   Context mContext;
    private RelativeLayout rlBC;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Receives the name of the band the measured value falls into, set by setSBV.
     */
    private TextView tvStandard;
    /**
     * Segmented bar; setSBV gives it segments that together cover 0 to 100 and a pointer value
     * mapped onto that same scale.
     */
    private SegmentedBarView sbvIndicate;
    /**
     * Receives the verdict sentence for the chosen band, taken from the first text array passed to
     * setSBV.
     */
    private TextView tvIndicateText;
    private ImageView ivReference;

    /**
     * Wraps tvSuggestion; positions 0, 4 and 11 hide it, so their advice arrays are filled but
     * never seen.
     */
    private RelativeLayout rlSuggestion;
    private TextView tvSuggestion;

    /**
     * Wraps the reference note; only position 11 hides it as a whole.
     */
    private RelativeLayout rlReference;
    /**
     * Position 0 hides this text view itself rather than its container, so the reference header
     * and image stay visible there.
     */
    private TextView tvReference;

    private TextView tvName;
    private TextView tvContent;
    private TextView tvReferenceName;
    private TextView tvSuggestionName;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in bindViews, or the later setText calls
        // fail.
        setContentView(R.layout.activity_details_click);
        mContext = ScalesDetailsClickActivity.this;
        // Order matters: processUI binds the views that processUIByNet then fills, so swapping the
        // two calls would write to unassigned fields.
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        // Binding comes first because the listener below is attached to ivBack.
        bindViews();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit as the hardware back key handled in onKeyDown.
                back();
            }
        });
    }

    /**
     * Looks up each widget by id in the layout set in onCreate. It only finds them after
     * setContentView has run.
     */
    private void bindViews() {
        ivBack=findViewById(R.id.ivBack);
        tvTitle=findViewById(R.id.tvTitle);
        rlBC=findViewById(R.id.rlBC);
        tvName=findViewById(R.id.tvName);
        tvContent=findViewById(R.id.tvContent);

        tvStandard=findViewById(R.id.tvStandard);
        sbvIndicate=findViewById(R.id.sbvIndicate);
        tvIndicateText=findViewById(R.id.tvIndicateText);

        rlSuggestion=findViewById(R.id.rlSuggestion);

        tvSuggestionName=findViewById(R.id.tvSuggestionName);
        tvSuggestion=findViewById(R.id.tvSuggestion);

        rlReference=findViewById(R.id.rlReference);
        tvReferenceName=findViewById(R.id.tvReferenceName);
        tvReference=findViewById(R.id.tvReference);
        ivReference=findViewById(R.id.ivReference);
    }

    @Override
    public void processUIByNet() {

        // Reads extras from the launching intent; getSerializable is called on the result
        // directly, so the caller is expected to supply extras.
        Bundle bundle = this.getIntent().getExtras();

        // The record is stored under a key equal to the class name string and cast to DataBean;
        // any other serialized type under that key makes the cast throw ClassCastException.
        ScalesDetailsBean.DataBean bodyfatbean = (ScalesDetailsBean.DataBean) bundle.getSerializable("ScalesDetailsClickActivity");

        // The index selects which measure setdata shows. With no such key it defaults to 0, the
        // weight view.
        int position = bundle.getInt("ScalesDetailsClickActivityPostion",0);

        // With no record nothing is drawn, and the views keep their layout defaults.
        if (bodyfatbean == null){
                return;
        }

        setdata(bodyfatbean,position);

    }

    /**
     * Each numbered case follows the same steps. It shows the raw reading, with a fallback when it
     * is null or empty, and sets the header texts and images. It then defines per-band verdicts,
     * advice, colours, names, equal-width start and end positions and top labels, and calls setSBV
     * with the reading, the band thresholds and a maxValue that caps the pointer. In every case
     * the threshold count is one less than the band count, which setSBV needs to pick its branch.
     */
    private   void   setdata(ScalesDetailsBean.DataBean DataBean, int position){
        if(DataBean != null){
            //保留小数点后一位
            DecimalFormat decimalFormat = new DecimalFormat("#.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
            switch (position){
                case 0://体重
                    // An empty weight shows as 0 instead of blank text.
                    if (DataBean.getWeight() == null || DataBean.getWeight().equals("")){
                        tvContent.setText("0");
                    }else {
                        tvContent.setText(DataBean.getWeight());
                    }


                    // The weight view shows no advice and no reference text, so the advice
                    // container and the reference text are hidden and the text is cleared below.
                    rlSuggestion.setVisibility(View.GONE);
                    tvReference.setVisibility(View.GONE);
                    setDetailData("体重(斤)",R.drawable.weight_bc,R.drawable.weight_ima);
                    // Five verdicts, one per band from lowest to highest, matched by index to
                    // names and colors below.
                    String[] strings1 = new String[]{"体重偏轻~可能与饮食习惯和个人体质有关，根据小美的建议让身体强壮起来吧。","体重在标准范围内~身体棒棒哒~继续保持合理的饮食习惯和健康的运动生活方式。","体重偏重~请保持合理的饮食和健康的生活方式，促进身体改善。","体重超重了~当前首要任务是以减轻体重为主，循序渐进增加有氧运动以及保持健康饮食。","体重已经达到肥胖级别~当前重中之重就是是以减轻体重为主，循序渐进增加有氧运动以及保持健康饮食。"};
                    // The advice entries are empty because the advice block is hidden here, but
                    // setSBV can still index any of the five.
                    String[] SVGATexts = new String[]{"","","","",""};
                    tvReference.setText("");
                    int[]colors = new int[]{getResources().getColor(R.color.blue),getResources().getColor(R.color.cyan),getResources().getColor(R.color.yellow),getResources().getColor(R.color.orange),getResources().getColor(R.color.red)};
                    String[] names = new String[]{"偏低","标准","偏胖","超高","肥胖"};
                    // Five equal bands of 20 on the bar's 0 to 100 scale; setSBV uses
                    // endValues[0], the width 20, as the span of every band.
                    float[] starts = new float[]{0,20f,40f,60f,80f};
                    float[] endValues = new float[]{20f,40f,60f,80f,100f};
                    // 按身高把 BMI 分界值换算成体重（斤）
                    String[] descriptions = new String[]{"",
                            decimalFormat.format(DataBean.getTall()*DataBean.getTall()/10000.0*18.5*2.0)+"&"
                                    +decimalFormat.format(DataBean.getTall()*DataBean.getTall()/10000.0*24.0*2.0),
                            "&"+decimalFormat.format(DataBean.getTall()*DataBean.getTall()/10000.0*28.0*2.0),
                            "&"+decimalFormat.format(DataBean.getTall()*DataBean.getTall()/10000.0*32.0*2.0),""};
                    // The pointer is driven by BMI, not weight. The descriptions above turn each
                    // BMI limit into a weight for the user's height: tall squared over 10000,
                    // times the limit, times 2. For tall 170, 1.7 squared is 2.89; times 18.5
                    // gives 53.465, and doubled that is 106.93, formatted as 106.9. The second
                    // band's top label is therefore 106.9&138.7. getBmi must hold a number, or
                    // parseFloat throws.
                    float value = Float.parseFloat(DataBean.getBmi());
                    // Example: BMI 23 lies between 18.5 and 24, the second band, so the pointer
                    // sits at (23-18.5)/(24-18.5)*20+20, about 36.4. Any BMI above 50 pins it at
                    // 100.
                    setSBV(strings1,SVGATexts,starts,endValues,colors,names,descriptions,value,new float[]{18.5f,24.0f,28.0f,32.0f},50f);
                    break;
                case 1://体脂率
                    // The body fat reading is shown with a percent sign; an empty one shows 0.0%.
                    if (DataBean.getBodyfat() == null || DataBean.getBodyfat().equals("")){
                        tvContent.setText("0.0%");
                    }else {
                        tvContent.setText(DataBean.getBodyfat()+"%");
                    }

                    setDetailData("体脂率",R.drawable.body_fat_bc,R.drawable.body_fat_ima);
                    // Four verdicts and four advice texts, one per band from lowest to highest.
                    strings1 = new String[]{"恭喜您的体脂率状态达到优的级别，不过千万不能放松警惕哟！您与健美身材还有一定距离，建议您适当增脂，继续加油，你就是被羡慕嫉妒恨的那一个呢~","恭喜您属于标准体型，是不是平时自我感觉身体倍棒，吃嘛嘛香呢？但您与健美身材还有一定距离哟，建议您适当减脂，增加肌肉。继续加油，你就是被羡慕嫉妒恨的那一个呢~","您属于体型微胖结实型身材，您的精神状态和个人形象有很大的提升空间哟！下面的一些建议，有益您长远的健康~","您属于体重肥胖型，从医学观点，肥胖不是疾病，肥胖导致的其它方面障碍是种疾病。不过没关系，您需要跟着小美达到减少脂肪的摄取，或者把脂肪消耗掉的目的。"};
                    SVGATexts = new String[]{"饮食建议\n" +
                            "早餐记得一定要吃哦，坚持每天一杯酸奶，多吃蔬菜和粗茶淡饭，少吃油腻和大鱼大肉，多喝水但尽量少喝碳酸饮料。\n" +
                            "\n" +
                            "运动建议\n" +
                            "您的生活方式比较健康，请继续保持。坚持一周两次的有氧运动（跑步、游泳、骑自行车、羽毛球等），每次不少于 30 分钟。其他时间可适当进行无氧运动例如：深蹲、俯卧撑、卷腹、平板支撑。","饮食建议\n" +
                            "早餐记得一定要吃哦一坚持每天一杯酸奶，多吃蔬菜和粗茶淡饭，少吃油腻和大鱼大肉，多喝水但尽量少喝碳酸饮料。\n" +
                            "\n" +
                            "运动建议\n" +
                            "您的生活方式比较健康，请继续保持。坚持一周两次的有氧运动（跑步、游泳、骑自行车、羽毛球等），每次不少于 30 分钟。其他时间可适当进行无氧运动例如：深蹲、俯卧撑、卷腹、平板支撑。","饮食建议\n" +
                            "保证三餐主食的摄入，可多吃玉米、高粱、燕麦等粗粮，但鸡鸭猪等家禽要少碰哟（鸡胸肉除外），一切面食和甜食是长肉的根源，甜食、炸煎类食品和零食要尽量克制自己哟。\n" +
                            "\n" +
                            "运动建议\n" +
                            "以有氧运动为主的阶段，进行慢跑、无氧为辅。在饭后 2 小时后跳绳、散步、自行车、游泳、篮球、足球等活动可有效消耗脂肪。","饮食建议\n" +
                            "以清淡饮食为主，可多吃黄瓜、柿子椒、西红柿、芹菜、苹果等，忌高蛋白和高热量食物（如家禽类、鱼类、甜食等）。建议每天运动 20 - 30 分钟，锻炼之前可喝一些牛奶、麦片等调节身体平衡。\n" +
                            "\n" +
                            "运动建议\n" +
                            "坚持每周运动 4 - 5 次，每次不小于 1 小时。应用慢跑、变速跑、游泳、跳绳、爬楼梯、做家务、跳舞等一系列活动。"};

                    tvReference.setText("参考标准\n" +
                            "身体脂肪率又称体脂肪百分比。体脂率是将脂肪占总体重的百分比的形式表示。体脂秤利用 BIA （生物电阻抗法）测量人体阻抗值，进而推导计算出脂肪的含量。");

                    // Four bands of width 25 each, so setSBV steps band starts by 25.
                    float[] starts1 = new float[]{0,25f,50f,75f};
                    float[] endValues1 = new float[]{25f,50f,75f,100f};



                    colors = new int[]{getResources().getColor(R.color.green),getResources().getColor(R.color.cyan),getResources().getColor(R.color.yellow),getResources().getColor(R.color.red)};

                    names = new String[]{"优","标准","偏高","超高"};


                    String[] descriptions1 ;

                    // Unlike the other positions, an empty body fat reading is guarded here and
                    // treated as 0, which lands in the lowest band with the pointer at 0.
                    value = (DataBean.getBodyfat() == null || DataBean.getBodyfat().equals("")) ? 0f : Float.parseFloat(DataBean.getBodyfat());
                    // Age and sex pick one of four threshold sets. Sex 0 takes the branch marked 男
                    // and any other value takes the other branch; within each, an age under 30
                    // selects the first set.
                    float age = DataBean.getAge();
                    float sex = DataBean.getSex();
                    if (sex == 0){//男
                        if (age < 30){
                            descriptions1 = new String[]{"","10%&21%",
                                    "&26%",""};
                             // Example for sex 0 under 30 with 18%: (18-10)/(21-10)*25+25, about
                             // 43.2, in the second band. Above the cap of 50 the pointer goes to
                             // 100.
                             setSBV(strings1,SVGATexts,starts1,endValues1,colors,names,descriptions1,value,new float[]{10f,21f,26f},50f);
                        }else {
                            descriptions1 = new String[]{"","11%&22%",
                                    "&27%",""};
                            setSBV(strings1,SVGATexts,starts1,endValues1,colors,names,descriptions1,value,new float[]{11f,22f,27f},50f);
                        }
                    }else {//女
                        if (age < 30){
                            descriptions1 = new String[]{"","16%&24%",
                                    "&30%",""};
                            setSBV(strings1,SVGATexts,starts1,endValues1,colors,names,descriptions1,value,new float[]{16f,24f,30f},50f);
                        }else {
                            descriptions1 = new String[]{"","19%&27%",
                                    "&30%",""};
                            setSBV(strings1,SVGATexts,starts1,endValues1,colors,names,descriptions1,value,new float[]{19f,27f,30f},50f);
                        }
                    }

                    break;
                case 2://bmi
                    // Shows the BMI string as stored, or 0 when it is empty.
                    if (DataBean.getBmi() == null || DataBean.getBmi().equals("")){
                        tvContent.setText("0");
                    }else {
                        tvContent.setText(DataBean.getBmi());
                    }
                    setDetailData("BMI",R.drawable.bmi_bc,R.drawable.bmi_ima);
                    strings1 = new String[]{"BMI指数较低，体重偏轻，适当的锻炼和增加饮食蛋白质的摄入，会更加年轻有活力哟。","BMI指数标准，体重标准，请通过多运动，少食多餐，多吃健康食品，继续保持。","BMI指数略高，体重偏重，请通过多运动，一日三餐按时就餐，控制饮食来感受身体变化吧。","BMI指数超高，体重超重，您应该以减脂、减重为目标，大量的无氧运动和适量的饮食将对你有益处。"};
                    SVGATexts = new String[]{"饮食建议\n" +
                            "建议您在饮食方面增加优质蛋白、多吃粗粮和米饭小麦等高碳水化合物的食物。\n" +
                            "\n" +
                            "运动建议\n" +
                            "坚持每日力量锻炼＋有氧（哑铃＋俯卧撑＋跑步+跳绳等），终将变成标准身材。"
                    ,"饮食建议\n" +
                            "饮食方面以健康饮食为主（鸡蛋、牛奶、瘦肉、豆、大米小麦等），可每日食一包坚果。\n" +
                            "\n" +
                            "运动建议\n" +
                            "平时进行每周两次的有氧运动（打球、跳舞、跑步、散步等）和定量的力量训练（哑铃推举、站姿侧平举、俯卧撑，仰卧起坐等）。"
                    ,"饮食建议\n" +
                            "请注意饮食习惯，减少高油热量食物，摄入蔬菜和水果，少吃油炸食品和零食。\n" +
                            "\n" +
                            "运动建议\n" +
                            "推荐做一些有氧运动（慢跑、瑜伽、游泳等），同时也要注意劳逸结合，早睡早起。"
                    ,"饮食建议\n" +
                            "油脂摄入过多或身体机能代谢减弱等导致。要想恢复好身材，饮食以清淡饮食为主，高热，高蛋白食物少量摄入。\n" +
                            "\n" +
                            "运动建议\n" +
                            "定时锻炼，时间大于 45 分钟，多做有氧运动如：慢跑、打球、游泳、骑车、跳舞等，坚持下去，相信您很快就会看到变化。"};

                    tvReference.setText("参考标准\n" +
                            "BMI：身体质量指数（ BMI, Body Mass Index ）是国际上通用的衡量人体肥胖程度和是否健康的重要标准，主要用于统计分析。");

                    colors = new int[]{getResources().getColor(R.color.blue),getResources().getColor(R.color.cyan),getResources().getColor(R.color.yellow),getResources().getColor(R.color.red)};

                    names = new String[]{"偏低","标准","偏高","超高"};
                    // Same four-band layout as body fat, but the BMI limits are fixed and do not
                    // depend on age or sex.
                    starts = new float[]{0,25f,50f,75f};
                    endValues = new float[]{25f,50f,75f,100f};


                    descriptions = new String[]{"","18.5&24.0",
                            "&28.0",""};

                    value = Float.parseFloat(DataBean.getBmi());
                    // Example: BMI 30 is at or above 28, the last band, giving
                    // (30-28)/(50-28)*25+75, about 77.3.
                    setSBV(strings1,SVGATexts,starts,endValues,colors,names,descriptions,value,new float[]{18.5f,24.0f,28.0f},50f);

                    break;
                case 3:
                    // Position 3 is muscle rate; an empty reading shows 0.0%.
                    if (DataBean.getMuscle() == null || DataBean.getMuscle().equals("")){
                        tvContent.setText("0.0%");
                    }else {
                        tvContent.setText(DataBean.getMuscle()+"%");
                    }

                    setDetailData("肌肉率",R.drawable.muscle_bc,R.drawable.muscle_ima);
                    strings1 = new String[]{"肌肉含量偏低，增加肌肉量能让您更快地消耗热量，以最健康的方式减掉多余脂肪和体重, 请保持适当的运动量和健康的饮食习惯。","肌肉含量标准，增加肌肉量能让您更快地消耗热量，以最健康的方式减掉多余脂肪和体重，请保持适当的运动量和健康的饮食习惯。","肌肉含量为优，增加肌肉量能让您更快地消耗热量，以最健康的方式减掉多余脂肪和体重，请保持适当的运动量和健康的饮食习惯。"};
                    SVGATexts = new String[]{"饮食建议\n" +
                            "饮食方面应多吃含蛋白质的食物如蛋清、三文鱼、酸奶、牛肉、花椰菜等。\n" +
                            "\n" +
                            "运动建议\n" +
                            "要从最基本的身体素质进行训练，循序渐进，激活全身各个部位的肌肉。比如，简单的空手硬拉、徒手慢速深蹲、单腿站立抬腿、留桥、卷腹、跪姿俯卧撑等简单的动作。\n" +
                            "1.多练一些肌肉就可以提高基础代谢率。 \n" +
                            "2.肌肉多一点则身型会好一点。 \n" +
                            "3.肌肉多,骨骼也会受到相当的力量拉扯可维持骨骼健康。","饮食建议\n" +
                            "少脂肪，多保持蛋白质的摄入，多吃鸡蛋、牛奶、牛肉、花椰菜等。\n" +
                            "\n" +
                            "运动建议\n" +
                            "在保证营养补充和睡眠充足的情况下，如果是增肌的话，建议你有氧与无氧一起做，这样效果才会明显，因为有氧运动主要是减脂，要想达到塑形或是减脂速度过慢，就必须加上无氧运动。如果你想增强腹部肌肉建议平板支撑、俯卧撑、山羊挺身。如果是臀部肌肉就深蹲、负重深蹲、仰卧举腿、站姿后抬腿等。","饮食建议\n" +
                            "适当吃碳水化合物类食物和多吃蛋白质，全面膳食，补充身体必备的营养素：纤维素（大豆、坚果、燕麦、水果）＋维生素 A ＋维生素 C ＋矿物质元素（可从 30 度左右开水中补充）\n" +
                            "\n" +
                            "运动建议\n" +
                            "以大肌肉群为主，严格训练，每周 3 - 4 次。例如：俯卧撑、负重深蹲、仰卧起坐等。"};

                    tvReference.setText("参考标准\n" +
                            "肌肉是保持体温及身体动作以及维护心脏跳动，制造能量的组织，肌肉量包含骨骼肌、平滑肌（内脏等）和水分量的值。");

                    colors = new int[]{getResources().getColor(R.color.blue),getResources().getColor(R.color.cyan),getResources().getColor(R.color.green)};

                    names = new String[]{"偏低","标准","优"};
                    // Three bands of about a third each. setSBV steps by endValues[0], which is
                    // 33, so in the third band the pointer runs from 67 to 100.
                    starts = new float[]{0,33f,67f};
                    endValues = new float[]{33f,67f,100f};

                    // Needs a numeric getMuscle: parseFloat throws on null or empty, even though
                    // the text above handled that case.
                    value = Float.parseFloat(DataBean.getMuscle());
                    sex = DataBean.getSex();
                    if (sex == 0){//男
                        // Example for sex 0: 50% lies between 40 and 60, so (50-40)/(60-40)*33+33
                        // gives 49.5. 70% is past 60 and gives (70-60)/(100-60)*33+67, 75.25.
                        setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","40%&60%",""},value,new float[]{40f,60f},100f);

                    }else {//女
                        setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","30%&50%",""},value,new float[]{30f,50f},100f);

                    }
                    break;
                case 4:
                    // Position 4 is body age, shown without a unit.
                    if (DataBean.getBody_age() == null || DataBean.getBody_age().equals("")){
                        tvContent.setText("0");
                    }else {
                        tvContent.setText(DataBean.getBody_age());
                    }
                    setDetailData("身体年龄",R.drawable.body_age_bc,R.drawable.body_age_ima);
                    strings1 = new String[]{"您的身体年龄超级完美，请继续保持哟~","没有好看的衣服，只有好看的身材，你拥有年轻的身材，一切皆有可能~","我们在变老，而如果运动，你就有保持年轻的资本~"};
                    SVGATexts = new String[]{"","",""};
                    // Body age has no advice, so the advice container is hidden while empty
                    // strings still fill the three advice slots.
                    rlSuggestion.setVisibility(View.GONE);
                    tvReference.setText("参考标准\n" +
                            "你的身体多大年龄啦？就算身体老了点也没有关系，按小美的减龄锦囊行动起来，身体年龄可不是你的岁数，想要逆转，从此刻开始吧： \n" +
                            "1 ．保持好心情，少吃伤心食物，心态好的人更加年轻哦。 \n" +
                            "2 ．少吃“伤心”食物：高钠食物（酸辣汤、番茄沙司、牛肉干等），以及油炸熏烤加工食物（炸鸡、炸薯条、熏肉、香肠等）。\n" +
                            "3 ．让有氧运动来帮你！除了有助身体燃脂，有氧运动还能改善记忆。小美推荐平时可以尝试间歇跑、动感单车和瑜伽等运动，加强肌耐力并且锻炼心肺功能，延长运动时间，从而消耗更多热量。\n" +
                            " 4 ．富有弹性的皮肤可是年轻的证明！怎样延缓胶原蛋白流失？第一步，远离刺激性食物，第二步，注意防晒，第三步，少喝酒抽烟。\n" +
                            "5 ．算是为了能享受到更多的美味，都要保证一口好牙。不然，那些好吃的该有多寂寞呢~");

                    colors = new int[]{getResources().getColor(R.color.green),getResources().getColor(R.color.cyan),getResources().getColor(R.color.yellow)};

                    names = new String[]{"优","标准","偏高"};
                    starts = new float[]{0,33f,67f};
                    endValues = new float[]{33f,67f,100f};

                    value = Float.parseFloat(DataBean.getBody_age());
                    // The thresholds are the user's age minus one and plus one, so the middle band
                    // is a two-year window. For age 30 they are 29 and 31, and a body age of 28
                    // falls in the first band at 28/29*33, about 31.9. The top labels are built
                    // from the same two sums.
                    setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"",DataBean.getAge()-1+"&"+(DataBean.getAge()+1),""},value,new float[]{DataBean.getAge()-1,DataBean.getAge()+1},100f);

                    break;
                case 5:
                    // Position 5 is body water rate, shown with a percent sign.
                    if (DataBean.getMoisture() == null || DataBean.getMoisture().equals("")){
                        tvContent.setText("0.0%");
                    }else {
                        tvContent.setText(DataBean.getMoisture()+"%");
                    }
                    // Reuses the body fat background and reference image.
                    setDetailData("水分率",R.drawable.body_fat_bc,R.drawable.body_fat_ima);
                    strings1 = new String[]{"身体水分指标偏低。此数据和肌肉有着极其密切的关系,因为肌肉中含大量水分(大概70%)，这项指标能够反应减重的方式是否正确。如果体水分率下降，不但有损健康，更会令体脂肪率上升。","身体水分指标正常。您的身体水分率在正常范围内，人体水含量和水平衡的变化，与人体年龄、减重保健、体育训练等比赛的关系是非常重要的，健身能有效控制体内水分含量，使皮肤不干燥油腻。建议继续保持下去~","身体水分指标达到优的级别。人体水含量和水平衡的变化，与人体年龄、减重保健、体育训练等比赛的关系是非常重要的，健身能有效控制体内水分含量，使皮肤不干燥油腻。建议继续保持下去~"};
                    SVGATexts = new String[]{"建议\n" +
                            "健康饮水，一般成年人每天至少饮水 1.2L - 1.5L 即可 ( 因为每天饮食也会摄入大约 1L 的水，运动者还要额外补充水分，不要在单一小时内喝太多水），多喝温水,30 摄氏度以下的温开水最好。"
                     ,"建议\n" +
                            "在合理饮食和充足睡眠下，正常饮水，每天建议饮水 1 - 1.2L 水，锻炼前后额外补充多余水分，多吃水果和蔬菜。"
                     ,"建议\n" +
                            "在合理饮食和充足睡眠下，正常饮水，每天建议饮水 1 - 1.2L 水，锻炼前后额外补充多余水分，多吃水果和蔬菜。"};

                    tvReference.setText("参考标准\n" +
                            "身体水分占体重的百分比，此数据和肌肉量有着极其密切的关系，因为肌肉中含大量水分（大概 70 % ) ，这项指标能够反应减重的方式是否正确，如果体水分率下降，不但有损健康，更会令体脂肪率上升。");

                    colors = new int[]{getResources().getColor(R.color.blue),getResources().getColor(R.color.cyan),getResources().getColor(R.color.green)};

                    names = new String[]{"偏低","标准","优"};
                    starts = new float[]{0,33f,67f};
                    endValues = new float[]{33f,67f,100f};

                    value = Float.parseFloat(DataBean.getMoisture());
                    sex = DataBean.getSex();
                    if (sex == 0){//男
                        // Example for sex 0: 60% lies between 55 and 65, giving
                        // (60-55)/(65-55)*33+33, 49.5.
                        setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","55%&65%",""},value,new float[]{55f,65f},100f);

                    }else {//女
                        setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","45%&60%",""},value,new float[]{45f,60f},100f);

                    }
                    break;
                case 6:
                    // Position 6 is basal metabolic rate, shown with a kcal suffix.
                    if (DataBean.getBmr() == null || DataBean.getBmr().equals("")){
                        tvContent.setText("0.0 kcal");
                    }else {
                        tvContent.setText(DataBean.getBmr()+" kcal");
                    }
                    setDetailData("基础代谢率",R.drawable.bmr_bc,R.drawable.bmr_ima);
                    strings1 = new String[]{"基础代谢率偏低, 保持适量的运动，增加肌肉可以提高基础代谢，较高的基础代谢率对减脂具有重要作用哦。","基础代谢率正常，增加锻炼，增加肌肉，继续维持较高的代谢率对减脂、减重、维持良好的体型具有重要的作用。"};
                    SVGATexts = new String[]{"饮食建议\n" +
                            "少食多餐，每顿吃到不饿但不要吃到饱～间隔一段时间（如每周或每二周）一次的高碳水饮食食谱（米、面、土豆、粗粮）有助于你在维持体重的情况下提高基础代谢率。\n" +
                            "\n" +
                            "运动建议\n" +
                            "首先要降低长距离慢速跑的减脂运动形式 （比如：长距离慢速游泳、长距离慢速骑自行车、长距离慢速爬山等），增加高强度间歇训练法 （ 网上可搜 Hln －运动方法）来增加肌肉含量，提高代谢率。"
                     ,"饮食建议\n" +
                            "少食多餐，营养要均衡，吃的食物蛋白质和热量充足多喝水、保持维生素和其他微量元素的摄入。\n" +
                            "运动建议\n" +
                            "运动我们当然是要继续坚持的，但是在日常生活中，我们也可以没事多站站，多走走，多做深呼吸，来增加自己的身体活动的热量消耗。"};
                    tvReference.setText("基础代谢率参考标准\n" +
                            "基础代谢率是指人体在清醒而又极端安静的状态下，不受肌肉活动、环境温度、食物及精神紧张等影响时的能量代谢率。基础代谢能力一旦减弱，体内血流、水分流动就会受阻，体内废物排不出去，燃烧率降低，会导致肥胖哟。");

                    colors = new int[]{getResources().getColor(R.color.blue),getResources().getColor(R.color.cyan)};
                    names = new String[]{"偏低","标准"};
                    // Two halves of the bar: below the computed threshold, and at or above it.
                    starts = new float[]{0,50f};
                    endValues = new float[]{50f,100f};

                    // Sex selects the coefficient and constant sets passed to getTopNames, which
                    // computes the single threshold from weight and age.
                    if (DataBean.getSex() == 0){//男
                         descriptions = getTopNames(DataBean,new float[]{60.9f,22.7f,17.5f,15.3f,11.6f},new float[]{54,495,651,679,879});
                    }else {//女
                         descriptions = getTopNames(DataBean,new float[]{61f,22.5f,12.2f,14.7f,8.7f},new float[]{51,499,746,496,820});

                    }

                    // 取出 "xxx kcal&" 中的数值作为分界值
                    float bmrValue = Float.parseFloat(descriptions[1].split("&")[0].split(" ")[0]);

                    // The threshold is read back out of the label. The text before '&' looks like
                    // '1750 kcal', and the part before the space parses to 1750. With the sex 0
                    // set, age 25 and weight 140 jin give 15.3*70+679, or 1750. A BMR of 1500 then
                    // puts the pointer at 1500/1750*50, about 42.9, and 2000 puts it at
                    // (2000-1750)/(3000-1750)*50+50, which is 60.
                    setSBV(strings1,SVGATexts,starts,endValues,colors,names,descriptions,Float.parseFloat(DataBean.getBmr()),new float[]{bmrValue},3000f);
                    break;

                case 7:
                    if (DataBean.getProtein() == null || DataBean.getProtein().equals("")){
                        // Position 7 is protein rate, shown with a percent sign.
                        tvContent.setText("0.0%");
                    }else {
                        tvContent.setText(DataBean.getProtein()+"%");
                    }
                    setDetailData("蛋白率",R.drawable.protein_bc,R.drawable.protein_ima);
                    strings1 = new String[]{"蛋白质水平偏低。说明您体内蛋白质含量较少，保持健康的饮食习惯和合理的运动，对于体内蛋白质的吸收和合成有重要作用。蛋白质较少会使基础代谢的次数减少，即使运动了脂肪也很难燃烧，减肥效果也会变差哦。","蛋白质水平标准。保持健康的饮食习惯和合理的运动量，对于体内蛋白质的吸收和合成有重要作用。","蛋白质水平为优。体内蛋白质水平优是身体质量良好的保障，但也要适当控制体内蛋白质含量，过量的蛋白质会破坏细胞的渗透平衡。关键在于对“度’的把握哟。"};
                    SVGATexts = new String[]{"饮食建议\n" +
                            "建议饮食上增加优质蛋白质的摄入比例（畜禽肉类、水产品、蛋类、奶及奶制品、豆类及豆制品都属于优质蛋白质）。对于普通健康成年人来说．每天吃 5 - 8 两主食、 300 克奶类、 1 个鸡蛋、 3 两瘦肉和 2 - 3 两豆制品，就足以满足一天所需蛋白质。\n" +
                            "\n" +
                            "运动建议\n" +
                            "不宜进行高强度、持久性的运动，但要保持适量的运动（跑步、跳绳等）。运动时由于饮食的摄入的增加，也能达到增加蛋白质摄入量的目的。"
                           ,"饮食建议\n" +
                            "建议三餐的饮食规律，适量的控制高蛋白的摄入（禽畜肉类、蛋类等），谷类也会是你摄入蛋白质的不二选择（大米、小麦、玉米等）。充足的水分可以增强身体代谢能力，从每天八杯水开始吧。\n" +
                            "\n" +
                            "运动建议\n" +
                            "您的生活方式很健康，继续保持。建议平时有氧运动（瑜伽、跑步、散步等）和定量的力量训练（俯卧撑、仰卧起坐等）相结合，在每日补充蛋白质的同时，也能适量消耗蛋白质，促进代谢循环。"
                          ,"饮食建议\n" +
                            "建议您注意饮食习惯，多吃蔬菜水果，动物食品里面含有高蛋白质且热量比较高，适当减少摄入量。相比之下，大豆之类的植物性蛋白质中的热量要低得多。因此如果你在减肥期间就更要选择热量低的高蛋白食物啦。\n" +
                            "运动建议\n" +
                            "有氧运动相比之下更能消耗蛋白质，每餐之后轻量运动或步行。"};

                    tvReference.setText("蛋白率参考标准\n" +
                            "蛋白质：是大型生物分子或高分子，由一个或多个氨基酸组成的长链条组成，蛋白质占人体体重的比例即为蛋白质含量。");

                    colors = new int[]{getResources().getColor(R.color.blue),getResources().getColor(R.color.cyan),getResources().getColor(R.color.green)};

                    names = new String[]{"偏低","标准","优"};
                    starts = new float[]{0,33f,67f};
                    endValues = new float[]{33f,67f,100f};

                    value = Float.parseFloat(DataBean.getProtein());
                    sex = DataBean.getSex();
                    if (sex == 0){//男
                        // Example for sex 0: 17% lies between 16 and 18, giving
                        // (17-16)/(18-16)*33+33, 49.5. The cap is 50, so any value above it moves
                        // the pointer to 100.
                        setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","16%&18%",""},value,new float[]{16f,18f},50f);

                    }else {//女
                        setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","14%&16%",""},value,new float[]{14f,16f},50f);

                    }
                    break;
                case 8:
                    if (DataBean.getSkinfat() == null || DataBean.getSkinfat().equals("")){
                        // Position 8 is subcutaneous fat rate, shown with a percent sign.
                        tvContent.setText("0.0%");
                    }else {
                        tvContent.setText(DataBean.getSkinfat()+"%");
                    }
                    setDetailData("皮下脂肪率",R.drawable.skin_fat_bc,R.drawable.skin_fat_ima);
                    strings1 = new String[]{"您的皮下脂肪状态偏低，您与健美身材还有一定距离哟，建议您适当增脂，继续加油，你就是被羡慕嫉妒恨的那一个呢~","恭喜您属于标准体型，是不是平时自我感觉身体倍棒，吃嘛嘛香呢？但您与健美身材还有一定距离哟，建议您适当减脂，增加肌肉。继续加油，你就是被羡慕嫉妒恨的那一个呢~","您属于体型微胖结实型身材，您的精神状态和个人形象有很大的提升空间哟！下面的一些建议，有益您长远的健康~"};
                    SVGATexts = new String[]{"饮食建议\n" +
                            "早餐记得一定要吃哦。坚持每天一杯酸奶，多吃蔬菜和粗茶淡饭，少吃油腻和大鱼大肉，多喝水但尽量少喝碳酸饮料。\n" +
                            "\n" +
                            "运动建议\n" +
                            "您的生活方式比较健康，请继续保持。坚持一周两次的有氧运动（跑步、游泳、骑自行车、羽毛球等），每次不少于 30 分钟。其他时间可适当进行无氧运动，例如：深蹲、俯卧撑、卷腹、平板支撑等。","饮食建议\n" +
                            "早餐记得一定要吃哦。坚持每天一杯酸奶，多吃蔬菜和粗茶淡饭，少吃油腻和大鱼大肉，多喝水但尽量少喝碳酸饮料。\n" +
                            "\n" +
                            "运动建议\n" +
                            "您的生活方式比较健康，请继续保持。坚持一周两次的有氧运动（跑步、游泳、骑自行车、羽毛球等），每次不少于 30 分钟。其他时间可适当进行无氧运动，例如：深蹲、俯卧撑、卷腹、平板支撑等。","饮食建议\n" +
                            "注意控制饮食，避免吃油腻食物，不要吃零食和油炸食品。多做一些户外体育锻炼，控制体重，可以吃一些青菜和水果。 \n" +
                            "\n" +
                            "运动建议\n" +
                            "以有氧运动为主，阶段性进行慢跑，无氧为辅。在饭后 2 小时进行跳绳、散步、自行车、游泳、篮球、足球等活动可有效消耗定量脂肪。"};
                    tvReference.setText("参考标准\n" +
                            "皮下脂肪是贮存于皮下的脂肪组织，在真皮层以下，筋膜层以上。 与贮存于腹腔的内脏脂肪组织和存在于骨髓的黄色脂肪组织对应，共同组成人体的脂肪组织。");

                    colors = new int[]{getResources().getColor(R.color.blue),getResources().getColor(R.color.cyan),getResources().getColor(R.color.yellow)};

                    names = new String[]{"偏低","标准","偏高"};
                    starts = new float[]{0,33f,67f};
                    endValues = new float[]{33f,67f,100f};

                    value = Float.parseFloat(DataBean.getSkinfat());
                    sex = DataBean.getSex();
                    if (sex == 0){//男
                        // Example for sex 0: 20% is at or above 15, so the pointer sits at
                        // (20-15)/(50-15)*33+67, about 71.7.
                        setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","7%&15%",""},value,new float[]{7f,15f},50f);

                    }else {//女
                        setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","11%&17%",""},value,new float[]{11f,17f},50f);

                    }
                    break;

                case 9:
                    if (DataBean.getVisceralfat() == null || DataBean.getVisceralfat().equals("")){
                        // Position 9 is a visceral fat level, a plain number without a unit.
                        tvContent.setText("0");
                    }else {
                        tvContent.setText(DataBean.getVisceralfat());
                    }
                    setDetailData("内脏脂肪",R.drawable.visceral_fat_bc,R.drawable.visceral_fat_ima);
                    strings1 = new String[]{"内脏脂肪等级标准。继续保持健康的生活和饮食习惯。","内脏脂肪等级略高。可能与日常饮食习惯有关，控制卡路量，增加运动，以标准、健康为目标。","内脏脂肪等级高。容易使外部体型偏胖，也会增加心脏病、糖尿病、脂肪肝等的风险。关键是缺乏健康的饮食和运动方式哦。"};
                    SVGATexts = new String[]{"饮食建议\n" +
                            "建议三餐的饮食规律，早餐必不可少，不吃夜宵．拒绝零食。多吃粗粮（糙米、地瓜、绿豆等）和蔬果 （胡萝卜、芹菜、苹果等），有效的排除体内多余的毒素和脂肪。\n" +
                            "\n" +
                            "运动建议\n" +
                            "养成定时做运动的习惯，有氧运动（游泳、慢跑、跳舞等）在减少内脏脂肪含量上起到了积极的作用。运动可以帮助身体提高新陈代谢的能力，控制和降低内脏脂肪含量。","饮食建议\n" +
                            "建议三餐的饮食规律拒绝零食。早餐必不可少，不吃夜宵。多吃粗粮水果（胡萝卜、芹菜、糙米、地瓜、绿豆和蔬菜水果等），有效的排除体内多余脂肪和毒素。\n" +
                            "\n" +
                            "运动建议\n" +
                            "养成定时做运动的习惯，有氧运动（游泳、慢跑、跳舞等）在减少内脏脂肪含量上起到了积极的作用。运动可以帮助身体提高新陈代谢的能力，控制和降低内脏脂肪含量",
                            "饮食建议\n" +
                            "内脏脂肪等级偏高。容易使外部体型偏胖，也会增加心脏病、糖尿病、脂肪肝等的风险。关键是缺乏健康的饮食和运动方式哦。\n" +
                            "\n" +
                            "运动建议\n" +
                            "养成定时做运动的习惯，有氧运动（游泳、慢跑、跳舞等）在减少内脏脂肪含量上起到了积极的作用。运动可以帮助身体提高新陈代谢的能力，控制和降低内脏脂肪含量。"};



                    tvReference.setText("参考标准\n" +
                            "内脏脂肪：是腹腔内内脏缝隙间所附带的脂肪，内脏脂肪一般用等级表示， 10 的等级相当于内脏脂肪面积为 100cm2 。");

                    colors = new int[]{getResources().getColor(R.color.cyan),getResources().getColor(R.color.yellow),getResources().getColor(R.color.red)};

                    names = new String[]{"标准","偏高","超高"};
                    starts = new float[]{0,33f,67f};
                    endValues = new float[]{33f,67f,100f};

                    value = Float.parseFloat(DataBean.getVisceralfat());
                    // The limits 9 and 14 are fixed for everyone: level 10 gives
                    // (10-9)/(14-9)*33+33, 39.6.
                    setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","9&14",""},value,new float[]{9f,14f},50f);

                    break;

                case 10:
                    if (DataBean.getBone_num() == null || DataBean.getBone_num().equals("")){
                        // Position 10 is bone mass, shown as stored.
                        tvContent.setText("0");
                    }else {
                        tvContent.setText(DataBean.getBone_num());
                    }
                    setDetailData("骨量",R.drawable.bone_num_bc,R.drawable.bone_num_ima);
                    strings1 = new String[]{"骨量水平偏低。骨量代表骨骼的健康状况，在适当补充钙的前提下，早睡早起，促进骨骼发育和重塑。","骨量水平标准。骨量代表骨骼的健康状况，在适当补充钙的前提下，早睡早起，促进骨骼发育和重塑，维持骨含量正常即可。","骨量达到优的级别。骨量代表骨骼的健康状况，在适当补充钙的前提下，早睡早起，促进骨骼发育和重塑，维持骨含量正常即可。"};
                    SVGATexts = new String[]{"饮食建议\n" +
                            "补充骨量除了补充钙（避免与含有草酸、磷酸的食品一起服用）还应保持胶原蛋白的不流失，防止钙的流失。多补充钙（牛奶、鸡蛋、豆制品、海带、蔬菜等），多吃点鱼皮、肉皮和蔬菜水果即可。不要熬夜，早睡早起，适当运动，促进骨骼重塑。\n" +
                            "\n" +
                            "运动建议\n" +
                            "不要熬夜，早睡早起，适当运动，促进骨骼重塑。","饮食标准\n" +
                            "保持骨量在正常饮食的基础上适当补充钙（避免与含有草酸、磷酸的食品一起服用）还应保持胶原蛋白的不流失，防止钙的流失。多补充钙（牛奶、鸡蛋、豆制品、海带、蔬菜等），多吃点鱼皮、肉皮和蔬菜水果即可。不要熬夜，早睡早起，适当运动，促进骨骼重塑。\n" +
                            "\n" +
                            "运动标准\n" +
                            "在您的体重范围下．骨量在正常范围内，继续保持不要熬夜，早睡早起，适当运动．促进骨骼重塑。"
                    ,"饮食标准\n" +
                            "保持骨量在正常饮食的基础上适当补充钙（避免与含有草酸、磷酸的食品一起服用）还应保持胶原蛋白的不流失，防止钙的流失。多补充钙（牛奶、鸡蛋、豆制品、海带、蔬菜等），多吃点鱼皮、肉皮和蔬菜水果即可。不要熬夜，早睡早起，适当运动，促进骨骼重塑。\n" +
                            "\n" +
                            "运动标准\n" +
                            "在您的体重范围下，骨量在正常范围内，继续保持不要熬夜，早睡早起，适当运动，促进骨骼重塑。"};

                    tvReference.setText("参考标准\n" +
                            "骨量是指单位体积内，骨组织【骨矿物质（钙、磷等）和骨基质（骨胶原、蛋白质、无机盐等等）】含量。骨量是用来代表骨骼的健康情况。不同年龄时间段人体骨量是不同的，增加骨量不仅要补钙，还要补充胶原蛋白。");

                    colors = new int[]{getResources().getColor(R.color.blue),getResources().getColor(R.color.cyan),getResources().getColor(R.color.green)};

                    names = new String[]{"偏低","标准","优"};
                    starts = new float[]{0,33f,67f};
                    endValues = new float[]{33f,67f,100f};

                    // The band limits depend on body weight as well as sex. getWeight is halved
                    // just below to turn jin into kilograms, as the note says, so it must parse as
                    // a number here too.
                    value = Float.parseFloat(DataBean.getBone_num());
                    //体重（斤）换算为公斤
                    float weight = Float.parseFloat(DataBean.getWeight())/2;
                    sex = DataBean.getSex();
                    if (sex == 0){//男
                        // Example: sex 0 at 140 jin gives 70 kg, which selects the middle pair 2.8
                        // and 3.0. A bone mass of 2.9 then lands at (2.9-2.8)/(3.0-2.8)*33+33,
                        // about 49.5, and the cap of 5 pins anything larger at 100.
                        if (weight < 60){
                            setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","2.4&2.6",""},value,new float[]{2.4f,2.6f},5f);

                        }else if ( weight >= 60 && weight < 75){
                            setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","2.8&3.0",""},value,new float[]{2.8f,3.0f},5f);

                        }else {
                            setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","3.1&3.3",""},value,new float[]{3.1f,3.3f},5f);

                        }
                    }else {//女
                        // Any sex other than 0 uses kilogram cut points of 45 and 60 to choose
                        // among three limit pairs.
                        if (weight < 45){
                            setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","1.7&1.9",""},value,new float[]{1.7f,1.9f},5f);

                        }else if ( weight >= 45 && weight < 60){
                            setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","2.1&2.3",""},value,new float[]{2.1f,2.3f},5f);

                        }else {
                            setSBV(strings1,SVGATexts,starts,endValues,colors,names,new String[]{"","2.4&2.6",""},value,new float[]{2.4f,2.6f},5f);

                        }
                    }

                    break;



                case 11:

                    // Position 11 is the overall body score. It sets name, title and background
                    // itself instead of calling setDetailData, so the reference header and image
                    // keep their layout defaults.
                    tvName.setText("身体得分");
                    tvTitle.setText("身体得分");
                    if (DataBean.getScore() == null || DataBean.getScore().equals("")){
                        tvContent.setText("0");
                    }else {
                        tvContent.setText(DataBean.getScore());
                    }
                    rlBC.setBackground(getResources().getDrawable(R.drawable.score_bc));
                    // No advice or reference block here; both containers are hidden.
                    rlSuggestion.setVisibility(View.GONE);
                    rlReference.setVisibility(View.GONE);
                        strings1 = new String[]{"您的身体可能位于健康与疾病的警戒线上，也就是亚健康状态，意味着身体多处亮起了红灯。处于“及格线”的人可能存在一些疾病前期表现，比如血压高、血糖高、腿抽筋等小问题。同时注意自己的膳食并做一些适当的运动，循序渐进，慢慢让身体重回正轨。“就算衣食无忧，你的身体也应处处被照顾，想让它健康，唯有运动和美食不可辜负~” , 加油吧！","您的身体状态一般：一般，不一般，最怕一般，突破自己的一般，成就不一般的自己。此分数段的人往往身体状况比较“偏科”，有些地方可能存在问题，比如运动耐力和核心肌群都不太令人满意，也可能因工作压力大造成精神紧张、失眠、健忘，只要及时弥补不足，很快就会见效。","您的身体状态良好：不知疲倦的翻越每一个山丘，运动也是一种自我挑战。能在这样一个高压力、高竞争的环境下保持好体格，实属不易。建议继续保持现有的生活方式和饮食习惯，同时带动你身边的人，把健康传递给每个人。","您的身体状态健康：拦住一方懒散溪，构筑一道保健坝，蓄积一湖清淡水，发起一路快乐电，送来一片幸福光。愿你保存青春，保障睡眠，保全开心，保藏营养，保重健康。多做运动勤锻炼，疾病统统靠边站，闲来无事做保健，无灾无病远医院，营养均衡宜清谈，瓜果蔬菜都吃遍；心态平和怒伤肝，快快乐乐人人羡。健康不易，好好珍惜哟~"};
                    SVGATexts = new String[]{"","","",""};
                    tvReference.setText("");

                    colors = new int[]{getResources().getColor(R.color.red),getResources().getColor(R.color.yellow),getResources().getColor(R.color.cyan),getResources().getColor(R.color.green)};
                    names = new String[]{"亚健康","一般","良好","健康"};
                    starts = new float[]{0,25f,50f,75f};
                    endValues = new float[]{25f,50f,75f,100f};
                    descriptions = new String[]{"","70&80", "&90",""};
                    value = Float.parseFloat(DataBean.getScore());

                    // Example: a score of 85 falls between 80 and 90, giving
                    // (85-80)/(90-80)*25+50, 62.5. Scores under 70 share the first quarter, so 35
                    // sits at 12.5.
                    setSBV(strings1,SVGATexts,starts,endValues,colors,names,descriptions,value,new float[]{70f,80f,90f},100f);
                    break;


                // Any other position leaves every view at its layout default.
                default:

                    break;

            }

        }

    }


    // 按年龄段计算基础代谢标准值，体重由斤换算为公斤
    private  String[] getTopNames(ScalesDetailsBean.DataBean dataBean,float[] values,float[] values1){

        // Builds the three top labels for the BMR bar; only the middle entry is filled, as a whole
        // number followed by ' kcal&'. It picks one coefficient and one constant by age band
        // (under 3, 3 to 9, 10 to 17, 18 to 29, or 30 and over) and multiplies the coefficient by
        // the weight halved. The under-3 band subtracts its constant and the others add it. The
        // (int) cast drops the fraction of the whole sum, and getWeight must parse, or
        // Double.parseDouble throws.
        String []descriptions = new String[]{};

        // Example for age 2, weight 24 jin and the sex 0 set: 60.9*12-54 gives 676.8, which the
        // cast truncates to 676.
        if (dataBean.getAge() < 3){

            descriptions = new String[]{
                    "", (int) (values[0]*Double.parseDouble(dataBean.getWeight())/2-values1[0])+" kcal&",
                    ""};

        }else if ( dataBean.getAge() >= 3 &&  dataBean.getAge() <= 9){

            descriptions = new String[]{
                    "", (int) (values[1]*Double.parseDouble(dataBean.getWeight())/2+values1[1])+" kcal&",
                    "",};

        }else if (  dataBean.getAge() >= 10 &&  dataBean.getAge() <= 17){

            descriptions = new String[]{
                    "", (int) (values[2]*Double.parseDouble(dataBean.getWeight())/2+values1[2])+" kcal&",
                    ""};

        }else if (  dataBean.getAge() >= 18 &&  dataBean.getAge() <= 29){

            descriptions = new String[]{
                    "", (int) (values[3]*Double.parseDouble(dataBean.getWeight())/2+values1[3])+" kcal&",
                    ""};

        }else if (    dataBean.getAge() >= 30){

            descriptions = new String[]{
                    "", (int) (values[4]*Double.parseDouble(dataBean.getWeight())/2+values1[4])+" kcal&",
                    "",};

        }

        return descriptions;
    }


    /**
     * Draws the bar and picks the band. It first makes one segment per entry of starts, taking
     * colour, band name and top label by the same index, so colors, names and descriptions need at
     * least that many entries. Then indicates.length + 1, the band count, chooses a branch for 2
     * to 5 bands. That branch places the pointer and sets the name, verdict and advice texts from
     * the matching index.
     */
    private void setSBV(String[] sugicons,String[] SVGATexts,float[] starts,float[] endValues,int[]colors,String[] names,String[] descriptions,float value,float[] indicates,float maxValue){
        ArrayList<Segment> segments = new ArrayList<>();

        for (int i = 0; i < starts.length; i++) {
            //添加一条分段数据
            segments.add(new Segment(starts[i], endValues[i], "", colors[i])
                    .setDescriptionText(names[i])
                    .setTopDescriptionText(descriptions[i])
            );
        }
        sbvIndicate.setShowDescriptionText(true);
        sbvIndicate.setSegments(segments);


        // Without thresholds only the segments are drawn, and the texts are left as they were.
        if (indicates == null)return;

        // Each branch tests the value against the thresholds in ascending order, so they must be
        // sorted low to high for the right band to match.
        switch (indicates.length + 1){
            case 2:

                if (value < indicates[0]){
                    // Below the first threshold the pointer scales from 0: the value's share of
                    // indicates[0], times the first band's width.
                    sbvIndicate.setValue(value/indicates[0]*(endValues[0]));
                    tvStandard.setText(names[0]);
                    tvIndicateText.setText(sugicons[0]);
                    tvSuggestion.setText(SVGATexts[0]);
                }else if (value >= indicates[0]) {

                    // At or above the single threshold, the rest of the range up to maxValue maps
                    // onto the second band, offset by endValues[0].
                    sbvIndicate.setValue((value-indicates[0])/(maxValue-indicates[0])*(endValues[0])+endValues[0]);
                    tvStandard.setText(names[1]);
                    tvIndicateText.setText(sugicons[1]);
                    tvSuggestion.setText(SVGATexts[1]);

                }

                //超出最大值
                if (value > maxValue){
                    // Values past maxValue would run beyond the bar, so the pointer is pinned at
                    // the right end; the texts keep the band chosen above.
                    sbvIndicate.setValue(100f);
                }


                break;
            case 3:

                if (value < indicates[0]){
                    sbvIndicate.setValue(value/indicates[0]*(endValues[0]));
                    tvStandard.setText(names[0]);
                    tvIndicateText.setText(sugicons[0]);
                    tvSuggestion.setText(SVGATexts[0]);
                }else if (value >= indicates[0] && value < indicates[1]) {

                    // Inside a middle band, the fraction between its two thresholds is scaled by
                    // endValues[0], used as every band's width, and added to the band's start,
                    // which is the previous band's end value.
                    sbvIndicate.setValue((value-indicates[0])/(indicates[1]-indicates[0])*(endValues[0])+endValues[0]);
                    tvStandard.setText(names[1]);
                    tvIndicateText.setText(sugicons[1]);
                    tvSuggestion.setText(SVGATexts[1]);

                }else if (value >= indicates[1]){

                    // The last band spans from the last threshold up to maxValue and starts at
                    // endValues[1], the third band's start.
                    sbvIndicate.setValue((value-indicates[1])/(maxValue-indicates[1])*(endValues[0])+endValues[1]);
                    tvStandard.setText(names[2]);
                    tvIndicateText.setText(sugicons[2]);
                    tvSuggestion.setText(SVGATexts[2]);
                }

                //超出最大值
                if (value > maxValue){
                    sbvIndicate.setValue(100f);
                }
                break;
            case 4:
                if (value < indicates[0]){
                    sbvIndicate.setValue(value/indicates[0]*(endValues[0]));
                    tvStandard.setText(names[0]);
                    tvIndicateText.setText(sugicons[0]);
                    tvSuggestion.setText(SVGATexts[0]);
                }else if (value >= indicates[0] && value < indicates[1]) {

                    sbvIndicate.setValue((value-indicates[0])/(indicates[1]-indicates[0])*(endValues[0])+endValues[0]);
                    tvStandard.setText(names[1]);
                    tvIndicateText.setText(sugicons[1]);
                    tvSuggestion.setText(SVGATexts[1]);

                }else if (value >= indicates[1] && value < indicates[2]){

                    sbvIndicate.setValue((value-indicates[1])/(indicates[2]-indicates[1])*(endValues[0])+endValues[1]);
                    tvStandard.setText(names[2]);
                    tvIndicateText.setText(sugicons[2]);
                    tvSuggestion.setText(SVGATexts[2]);
                }else if (value >= indicates[2]){

                    // With four bands of 25 each, the top band starts at endValues[2], which is
                    // 75.
                    sbvIndicate.setValue((value-indicates[2])/(maxValue-indicates[2])*(endValues[0])+endValues[2]);
                    tvStandard.setText(names[3]);
                    tvIndicateText.setText(sugicons[3]);
                    tvSuggestion.setText(SVGATexts[3]);
                }

                //超出最大值
                if (value > maxValue){
                    sbvIndicate.setValue(100f);
                }
                break;
            case 5:
                if (value < indicates[0]){
                    sbvIndicate.setValue(value/indicates[0]*(endValues[0]));
                    tvStandard.setText(names[0]);
                    tvIndicateText.setText(sugicons[0]);
                    tvSuggestion.setText(SVGATexts[0]);
                }else if (value >= indicates[0] && value < indicates[1]) {

                    sbvIndicate.setValue((value-indicates[0])/(indicates[1]-indicates[0])*(endValues[0])+endValues[0]);
                    tvStandard.setText(names[1]);
                    tvIndicateText.setText(sugicons[1]);
                    tvSuggestion.setText(SVGATexts[1]);

                }else if (value >= indicates[1] && value < indicates[2]){

                    sbvIndicate.setValue((value-indicates[1])/(indicates[2]-indicates[1])*(endValues[0])+endValues[1]);
                    tvStandard.setText(names[2]);
                    tvIndicateText.setText(sugicons[2]);
                    tvSuggestion.setText(SVGATexts[2]);
                }else if (value >= indicates[2] && value < indicates[3]){

                    sbvIndicate.setValue((value-indicates[2])/(indicates[3]-indicates[2])*(endValues[0])+endValues[2]);
                    tvStandard.setText(names[3]);
                    tvIndicateText.setText(sugicons[3]);
                    tvSuggestion.setText(SVGATexts[3]);
                }else if (value >= indicates[3]){

                    // The weight view reaches this branch for BMI at or above 32: BMI 40 gives
                    // (40-32)/(50-32)*20+80, about 88.9.
                    sbvIndicate.setValue((value-indicates[3])/(maxValue-indicates[3])*(endValues[0])+endValues[3]);
                    tvStandard.setText(names[4]);
                    tvIndicateText.setText(sugicons[4]);
                    tvSuggestion.setText(SVGATexts[4]);
                }

                //超出最大值
                if (value > maxValue){
                    sbvIndicate.setValue(100f);
                }
                break;

            // Band counts outside 2 to 5 draw the segments with no pointer update and no texts.
            default:
                break;
        }


    }


    /**
     * Fills the title and name views and the reference header with the measure name, with the
     * header wrapped in left- and right-pointing triangles. It also sets the header background and
     * the reference image from the given drawable ids.
     */
    private void setDetailData(String name,int bc , int ima){
        tvName.setText(name);
        tvTitle.setText(name);

        tvReferenceName.setText("\u25c0 "+name+"参考标准 \u25b6");
        rlBC.setBackground(getResources().getDrawable(bc));
        ivReference.setImageDrawable(getResources().getDrawable(ima));
    }

    /**
     * Closes the screen; both the back icon and the hardware back key end here.
     */
    private void back(){
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true after finishing; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
