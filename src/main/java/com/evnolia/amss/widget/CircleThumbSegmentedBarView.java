/*
 * Draws a custom thumb for a segmented bar: a filled rectangle in the thumb colour, sized to one
 * drawable, with a second drawable centred on top. The SegmentedBarView base calls drawCustomThumb
 * with the thumb centre passed as lineWidth and barHeight, and both shapes are placed around that
 * point.
 */
package com.evnolia.amss.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evnolia.amss.R;
import com.zhouyou.view.segmentedbar.SegmentedBarView;

public class CircleThumbSegmentedBarView extends SegmentedBarView{

    public CircleThumbSegmentedBarView(Context context) {
        super(context);
    }

    public CircleThumbSegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 这里是自定义小锲子的绘制
     * @param canvas     画布
     * @param lineWidth  锲子中心的x坐标
     * @param barHeight  锲子中心的y坐标
     * @param color      对应的thumbColor 颜色
     * @param paint      默认生成的paint
     */
    @Override
    protected void drawCustomThumb(Canvas canvas, int i, int count, float lineWidth,
                                   float barHeight, int color, Paint paint) {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 背景矩形的大小取自该图片的尺寸

        Bitmap bitmap=
                BitmapFactory.decodeResource(this.getResources(),R.drawable.calculate);
        int h=bitmap.getHeight();
        int w=bitmap.getWidth();

        paint.setColor(color);
        // Example: a 40x20 image centred at (100, 50) gives left 81, top 41, right 120, bottom 60;
        // the +1 trims one pixel from the left and top edges.
        canvas.drawRect(lineWidth-w/2+1, barHeight-h/2+1, lineWidth+w/2, barHeight+h/2, paint);

        Bitmap bitmap1=
                BitmapFactory.decodeResource(this.getResources(),R.drawable.segmented_bar_slider_ima);
        int h1=bitmap1.getHeight();
        int w1=bitmap1.getWidth();
        // Subtracting half the width and height puts the slider image's centre on the thumb
        // centre; integer halving rounds odd sizes down.
        canvas.drawBitmap(bitmap1,lineWidth-w1/2,barHeight-h1/2,paint);
    }
}
