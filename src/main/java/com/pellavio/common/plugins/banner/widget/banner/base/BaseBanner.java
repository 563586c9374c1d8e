package com.pellavio.common.plugins.banner.widget.banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of pages, one per item of its source, that turns to the next page every few seconds
 * and starts again after the last. Subclasses build the page of each item; the bar at the bottom
 * shows the title of the current page (through onTitleSlect) and room for indicators.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    protected static final String TAG = "BaseBanner";
    private static final long DEFAULT_PERIOD_MS = 5000;

    /**
     * Told when a page is tapped, and when the banner starts showing.
     */
    public interface OnItemClickL {
        void onItemClick(int position);

        default void onTrackItem() {
        }
    }

    protected Context context;
    protected List<E> list = new ArrayList<>();
    protected ViewPager vp;
    protected int itemWidth;
    protected int itemHeight;
    protected LinearLayout bottomBar;
    protected TextView tvTitle;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickL onItemClickL;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean autoScroll;
    private long period = DEFAULT_PERIOD_MS;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScroll && list.size() > 1) {
                vp.setCurrentItem((vp.getCurrentItem() + 1) % list.size(), true);
                handler.postDelayed(this, period);
            }
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        itemWidth = context.getResources().getDisplayMetrics().widthPixels;
        itemHeight = itemWidth / 2;
        vp = new ViewPager(context);
        vp.setId(View.generateViewId());
        addView(vp, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setSingleLine(true);
        bottomBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_BOTTOM, vp.getId());
        addView(bottomBar, barParams);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTitleSlect(tvTitle, position);
                onPageChanged(position);
            }
        });
    }

    /**
     * The page of the item at position.
     */
    public abstract View onCreateItemView(int position);

    /**
     * Puts the title of the item at position in the bar.
     */
    public abstract void onTitleSlect(TextView tv, int position);

    /**
     * Called when another page is shown.
     */
    protected void onPageChanged(int position) {
    }

    /**
     * A hook for reporting that the page at pos was shown.
     */
    public void trackAds(int pos) {
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> source) {
        list = source != null ? source : new ArrayList<E>();
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setPeriod(long periodMs) {
        this.period = periodMs;
        return (T) this;
    }

    /**
     * Pages turn by this transformer, created from its class.
     */
    @SuppressWarnings("unchecked")
    public T setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        try {
            vp.setPageTransformer(true, transformerClass.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return (T) this;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    /**
     * The banner's one page listener: a new one takes the place of the last (BannerView adds its
     * own once, the first time it starts).
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        vp.removeOnPageChangeListener(onPageChangeListener);
        onPageChangeListener = listener;
        vp.addOnPageChangeListener(listener);
    }

    /**
     * Builds the pages of the source and starts turning them.
     */
    public void startScroll() {
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = onCreateItemView(position);
                page.setOnClickListener(v -> {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (!list.isEmpty()) {
            onTitleSlect(tvTitle, 0);
            onPageChanged(0);
        }
        if (onItemClickL != null) {
            onItemClickL.onTrackItem();
        }
        goOnScroll();
    }

    /**
     * Turns the pages again after pauseScroll.
     */
    public void goOnScroll() {
        handler.removeCallbacks(scrollTask);
        autoScroll = true;
        if (list.size() > 1) {
            handler.postDelayed(scrollTask, period);
        }
    }

    public void pauseScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            goOnScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
