package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * Stand-in for Banner: after start() one ImageView per image (child i shows image i, loaded through
 * the ImageLoader), one visible at a time, moving on every delay while auto play runs, with centred
 * circle indicators. A tap on an image reports its position to the listener set at that time.
 */
public class Banner extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ImageLoader imageLoader;
    private List<?> images;
    private OnBannerListener listener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % getChildCount());
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Only circle indicators are drawn here. */
    public void setBannerStyle(int style) {
    }

    /** Indicators are always centred here. */
    public void setIndicatorGravity(int gravity) {
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /** Shows the images given so far, the first one in view. */
    public void start() {
        removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), images.get(i), image);
            final int position = i;
            image.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(position);
                }
            });
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
    }

    public void startAutoPlay() {
        removeCallbacks(next);
        if (autoPlay && getChildCount() > 1) {
            postDelayed(next, delayTime);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float radius = 3 * getResources().getDisplayMetrics().density;
        int count = getChildCount();
        float x = getWidth() / 2f - (count - 1) * 2 * radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * 4 * radius, getHeight() - 4 * radius, radius, paint);
        }
    }
}
