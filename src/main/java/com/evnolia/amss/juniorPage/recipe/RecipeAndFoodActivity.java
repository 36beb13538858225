/*
 * Menu screen with five image tiles. The breakfast, lunch, supper and night-snack tiles each open
 * RecipeActivity with "recipe" set to 1, 2, 3 or 4, and the food tile opens FoodActivity. Tile
 * pictures are loaded from the Bodyfat recipes_banner endpoint: the first energy entry goes to the
 * food tile, and the first four dietary entries go to the meal tiles in that order. A failed
 * request changes nothing, so the tiles keep the images from the layout.
 */
package com.evnolia.amss.juniorPage.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.evnolia.amss.R;
import com.evnolia.amss.home.BaseActivity;
import com.evnolia.amss.net.bean.RecipeCarouselBean;
import com.evnolia.amss.net.bean.RecipesBannerBean;
import com.evnolia.amss.net.netsubscribe.GetSubscribe;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultListener;
import com.evnolia.amss.net.netutils.OnSuccessAndFaultSub;
import com.evnolia.amss.tools.GlideImgCacheLoadUtil;

import java.util.HashMap;

public class RecipeAndFoodActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivFood, ivLunch, ivNightSnack, ivBreakfast, ivSupper, ivBack;
    /**
     * Set to this in onCreate and used as the context for the intents and the request, including
     * inside anonymous listeners.
     */
    RecipeAndFoodActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_health_recipe);
        mActivity = this;
        processUI();
        processUIByNet();
    }

    @Override
    public void processUI() {
        bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.back();
            }
        });
        // The activity itself handles the five tile clicks in onClick, dispatching on view id,
        // while the back icon has its own listener.
        ivLunch.setOnClickListener(this);
        ivNightSnack.setOnClickListener(this);
        ivBreakfast.setOnClickListener(this);
        ivSupper.setOnClickListener(this);
        ivFood.setOnClickListener(this);
    }

    private void bindViews() {
        ivLunch = (ImageView) findViewById(R.id.ivLunch);
        ivNightSnack = (ImageView) findViewById(R.id.ivNightSnack);
        ivBreakfast = (ImageView) findViewById(R.id.ivBreakfast);
        ivSupper = (ImageView) findViewById(R.id.ivSupper);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivFood = (ImageView) findViewById(R.id.ivFood);
    }

    @Override
    public void processUIByNet() {

        HashMap<String, String> map = new HashMap<>();
        map.put("g", "Api");
        map.put("m", "Bodyfat");
        map.put("a", "recipes_banner");
        GetSubscribe.getData(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                RecipesBannerBean bean = new Gson().fromJson(result, RecipesBannerBean.class);
                // Tiles are updated only when the response carries a data object.
                if (bean.getData() != null) {
                    setImages(bean.getData());
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }, mActivity, true));
    }

    /**
     * Requires at least one energy entry and four dietary entries. Dietary indexes 0 to 3 map to
     * breakfast, lunch, supper and night snack, matching the type values 1 to 4 that onClick
     * sends.
     */
    private void setImages(RecipesBannerBean.DataBean dataBean) {
        GlideImgCacheLoadUtil.setIma(dataBean.getEnergy().get(0), ivFood, "");
        GlideImgCacheLoadUtil.setIma(dataBean.getDietary().get(0), ivBreakfast, "");
        GlideImgCacheLoadUtil.setIma(dataBean.getDietary().get(1), ivLunch, "");
        GlideImgCacheLoadUtil.setIma(dataBean.getDietary().get(2), ivSupper, "");
        GlideImgCacheLoadUtil.setIma(dataBean.getDietary().get(3), ivNightSnack, "");
    }

    RecipeCarouselBean been;

    @Override
    public void onClick(View view) {

        // Each meal tile passes its type through the "recipe" extra. RecipeActivity uses that
        // value both for its title and as the request's type parameter.
        switch (view.getId()) {
            //食谱
            case R.id.ivBreakfast://早

                Intent intent_b = new Intent(mActivity, RecipeActivity.class);
                intent_b.putExtra("recipe", 1);
                startActivity(intent_b);
                break;
            case R.id.ivLunch://纤体午餐

                Intent intent = new Intent(mActivity, RecipeActivity.class);
                intent.putExtra("recipe", 2);
                startActivity(intent);
                break;
            case R.id.ivSupper://清新晚餐

                Intent intent_s = new Intent(mActivity, RecipeActivity.class);
                intent_s.putExtra("recipe", 3);
                startActivity(intent_s);
                break;
            case R.id.ivNightSnack://宵夜加餐

                Intent intent_n = new Intent(mActivity, RecipeActivity.class);
                intent_n.putExtra("recipe", 4);
                startActivity(intent_n);
                break;
            //健康膳纳
            case R.id.ivFood:

                // The food tile starts FoodActivity with no extras.
                Intent recipeIntent = new Intent(mActivity, FoodActivity.class);
                startActivity(recipeIntent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here makes it finish the activity the same way the back icon
        // does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }
}
