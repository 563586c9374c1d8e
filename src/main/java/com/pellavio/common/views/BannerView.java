/*
 * Ad banner carousel built on BaseIndicatorBanner, in which each page shows one GroupAdsBanner
 * image with optional top and bottom dividers. Auto-scroll starts or pauses on layout, focus,
 * screen-state and page-selection events, each time after checking the screen's power state, and
 * detaching pauses it. The first start also installs item-click and page-change listeners, once.
 * These send show and click events to analytics under a screen name derived from adsType, and
 * clicks open the banner's link through CommonFUtils. Divider flags and color are read only in
 * onCreateItemView, so they must be set before pages are created.
 */
package com.pellavio.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.plugins.banner.widget.banner.BaseIndicatorBanner;
import com.pellavio.common.plugins.banner.widget.banner.base.BaseBanner;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.login.R;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.TrackingConstants;

public class BannerView extends BaseIndicatorBanner<GroupAdsBanner, BannerView> {

    private AdsType adsType = AdsType.Feed_Place_Banner;
    private View topDivider;
    private boolean showBottomDivider = true;
    private boolean showTopDivider = true;
    private View bottomDivider;
    private ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
    private Activity activity;
    /**
     * Makes initListeners run only on the first onStartBanner, not on every restart, so the
     * listeners are not added twice.
     */
    private boolean listenersInitialized;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * This field initializer runs before the constructor body. The transparent default keeps the
     * divider space but shows no color.
     */
    private int dividerColor = getResources().getColor(R.color.transparent);

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built in the three-argument constructor, which the other two chain into, so every
        // instance has the listener before onAttachedToWindow registers it.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkStartBanner();
            }
        };
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        // The list may be empty or shorter than the pager position; in either case the title text
        // is left unchanged.
        if (ValidUtil.isListEmpty(list)) {
            return;
        }
        if (position < 0 || position >= list.size()) {
            return;
        }

        GroupAdsBanner banner = list.get(position);
        if (banner.getPhoto() != null && !TextUtils.isEmpty(banner.getPhoto().getPostTitle())) {
            tv.setText(banner.getPhoto().getPostTitle());
        }
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.banner_view_item, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.imgAdsBanner);
        // These fields are reassigned for each page created, so afterwards they refer to the most
        // recently inflated page's views.
        topDivider = inflate.findViewById(R.id.top_divider);
        bottomDivider = inflate.findViewById(R.id.bottom_divider);
        if (showTopDivider) {
            topDivider.setVisibility(VISIBLE);
        } else {
            topDivider.setVisibility(GONE);
        }

        if (showBottomDivider) {
            bottomDivider.setVisibility(VISIBLE);
        } else {
            bottomDivider.setVisibility(GONE);
        }

        topDivider.setBackgroundColor(dividerColor);
        bottomDivider.setBackgroundColor(dividerColor);

        GroupAdsBanner item = list.get(position);

        ImageResource imgSource = item.getPhoto().getBestImageForSize(itemWidth);
        if (iv != null && imgSource != null) {
            // Only the first page sets the ViewPager height: the scaled image height plus the
            // divider allowance. For example, with itemWidth 1080 and a 540x300 image, the ratio
            // is 2 and itemHeight is 600.
            if (position == 0) {
                float ratio = itemWidth / imgSource.getWidth();
                itemHeight = (int) (imgSource.getHeight() * ratio);

                int heightDivider = getResources().getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8);
                // The allowance is item_offset8 for one divider, twice that for both and zero for
                // none. With both dividers and an offset of 16 px, the 600 px page makes the pager
                // 632 px tall.
                if (showTopDivider && showBottomDivider) {
                    heightDivider = getResources().getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8) * 2;
                } else if (!showTopDivider && !showBottomDivider) {
                    heightDivider = 0;
                }

                vp.getLayoutParams().height = itemHeight + heightDivider;
            }

            ImageLoader.getInstance().loadNoCrop(iv.getContext(), iv, imgSource.getURL());
        }
        return inflate;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState == View.SCREEN_STATE_OFF) {
            // Screen off pauses auto-scroll; screen on reruns the same power check that layout
            // events use.
            onDestroyBanner();
        } else {
            // SCREEN_STATE_ON
            checkStartBanner();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
        onDestroyBanner();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        checkStartBanner();
    }


    private void checkStartBanner() {
        final int[] location = new int[2];
        final Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);
        getLocationOnScreen(location);
        // Only the screen's power state chooses between starting and pausing here; position and
        // local visibility are not consulted.
        if (isScreenOn(context)) {
            onStartBanner();
        } else {
            onDestroyBanner();
        }
    }

    public void initListeners() {
        setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                GroupAdsBanner item = list.get(position);
                if (item != null) {
                    adsClick(item);
                }
            }
        });

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                try {
                    // Tracks the page before the newly selected one and wraps position 0 to the
                    // last item. With 4 items, selecting 2 tracks item 1 and selecting 0 tracks
                    // item 3.
                    if (position > 0) {
                        trackAds(position - 1);
                    } else
                        trackAds(list.size() - 1);

                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void trackAds(int pos) {
        // The bounds check ignores the -1 that the wrap produces for an empty list. A valid
        // position also reruns checkStartBanner, so every page change re-evaluates the power
        // state.
        if (list.size() > pos && pos > -1) {
            GroupAdsBanner item = list.get(pos);
            if (item != null) {
                Log.d(TAG, adsType.toString() + " Track Banner " + pos);
                CustomApplication.getInstance().sendEventGoogleAnalytics(adsType.name(), "Show", item.getId(), getScreenName());
            }
            checkStartBanner();
        }
    }

    private void adsClick(GroupAdsBanner item) {
        // An exception while reading the item, sending the event or redirecting is logged here and
        // does not propagate out of the click.
        try {
            final String action = item.getLink();
            String bannerId = item.getId();

            CustomApplication.getInstance().sendEventGoogleAnalytics(adsType.name(), "Click", bannerId, getScreenName());
            // Uses the activity given to setActivity, which stays null until that method is
            // called.
            CommonFUtils.redirectFromLink(getActivity(), action);
        } catch (Exception ex) {
            Log.e(TAG, "Open Ads Error: " + ex.getMessage());
        }
    }

    private void onDestroyBanner() {
        pauseScroll();
    }

    private void onStartBanner() {
        // goOnScroll runs on every start, while the listeners are attached only the first time.
        goOnScroll();
        if (!listenersInitialized) {
            listenersInitialized = true;
            initListeners();
        }
    }

    public void setAdsType(AdsType adsType) {
        this.adsType = adsType;
    }

    /**
     * This and the two setters below take effect only for pages created after the call, since
     * onCreateItemView reads them.
     */
    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    public void setShowTopDivider(boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
    }

    private String getScreenName() {
        String screenName = null;
        // Photo_Collection_Banner and Campaign_Banner have no case, so for them the screen name
        // stays null.
        switch (adsType) {
            case Feed_Place_Banner:
                screenName = "Home Place Feed";
                break;
            case Feed_Photo_Banner:
                screenName = "Home Photo Feed";
                break;
            case Microsite_Banner:
                screenName = TrackingConstants.getMicrositeScreenName();
                break;
            case Search_Banner:
                screenName = "Search Screen";
                break;
            case Collection_Banner:
                screenName = "Collection Screen";
                break;
        }
        return screenName;
    }

    /**
     * Same power check as AutoDetectShowHideView: it returns true when the context is null or the
     * query throws.
     */
    public boolean isScreenOn(Context context) {
        boolean screenOn = true;
        if (context != null) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    screenOn = pm.isInteractive();
                } else {
                    screenOn = pm.isScreenOn();
                }
            } catch (Exception ex) {
                screenOn = true;
            }
        }
        return screenOn;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public enum AdsType {
        Feed_Place_Banner,
        Feed_Photo_Banner,
        Microsite_Banner,
        Search_Banner,
        Collection_Banner,
        Photo_Collection_Banner,
        Campaign_Banner
    }

    public enum GroupKey {
        ANDROID_HOMEBANNER,
        ANDROID_HOME_PHOTO,
        ANDROID_MICROSITE,
        ANDROID_TIMKIEM,
        ANDROID_COLLECTION,
        ANDROID_PHOTO_COLLECTION
    }
}
