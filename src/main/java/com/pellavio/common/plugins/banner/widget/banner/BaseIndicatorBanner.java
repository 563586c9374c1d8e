package com.pellavio.common.plugins.banner.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.common.plugins.banner.anim.select.ZoomInEnter;
import com.pellavio.common.plugins.banner.widget.banner.base.BaseBanner;

/**
 * A banner with a row of dots in its bottom bar, one per page, the dot of the current page
 * filled; the select animation, when set, plays on the dot that becomes current.
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    private final LinearLayout indicators;
    private Class<? extends ZoomInEnter> selectAnimClass;

    public BaseIndicatorBanner(Context context) {
        this(context, null);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicators = new LinearLayout(context);
        bottomBar.addView(indicators);
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends ZoomInEnter> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return (T) this;
    }

    @Override
    public void startScroll() {
        indicators.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size() && list.size() > 1; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicators.addView(dot, params);
        }
        super.startScroll();
    }

    @Override
    protected void onPageChanged(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            indicators.getChildAt(i).setBackground(shape);
        }
        if (selectAnimClass != null && position < indicators.getChildCount()) {
            try {
                selectAnimClass.newInstance().playOn(indicators.getChildAt(position));
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
