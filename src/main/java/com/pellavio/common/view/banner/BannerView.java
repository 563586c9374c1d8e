/*
 * Shows a paged, auto-scrolling ad banner whose pages come from a list of GroupAdsBanner items,
 * built by onCreateItemView with optional top and bottom dividers. Scrolling runs only while the
 * view is on screen: checkStartBanner is re-run on every global layout, window focus change,
 * screen on/off change and page tracking, and either resumes scrolling or pauses it. The first
 * start also registers the click and page-change listeners, which send Show and Click analytics
 * events tagged with the ad type and a screen name and open an ad's link through the attached
 * activity.
 */
package com.pellavio.common.view.banner;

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

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.R;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.common.view.banner.widget.banner.BaseIndicatorBanner;
import com.pellavio.common.view.banner.widget.banner.base.BaseBanner;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.ValidUtil;

public class BannerView extends BaseIndicatorBanner<GroupAdsBanner, BannerView>{
    private AdsType adsType = AdsType.Feed_Place_Banner;
    public enum GroupKey{ANDROID_HOMEBANNER,ANDROID_HOME_PHOTO,ANDROID_MICROSITE,ANDROID_TIMKIEM,ANDROID_COLLECTION,ANDROID_PHOTO_COLLECTION}
    public enum AdsType{Feed_Place_Banner,Feed_Photo_Banner, Microsite_Banner, Search_Banner, Collection_Banner, Photo_Collection_Banner}
    private boolean showBottomDivider = true;
    private boolean showTopDivider = true;
    private ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
    private View topDivider;
    private View bottomDivider;
    /**
     * Starts as the transparent color resource; it is read in onCreateItemView, so setDividerColor
     * affects only pages built afterwards.
     */
    private int dividerColor = getResources().getColor(R.color.transparent);
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public BannerView(Context context) {
        this(context, null, 0);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept in a field so the same instance can be removed in onDetachedFromWindow.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkStartBanner();

            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach, so layout passes re-check visibility
        // only while attached.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /** Callback <b>#{checkStartBanner}</b>, {@link #pauseScroll()}.*/
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen off pauses scrolling; any other state re-runs the visibility check instead of
        // resuming unconditionally.
        if (screenState == BannerView.SCREEN_STATE_OFF){
            onDestroyBanner();
        } else
        {
            checkStartBanner();
        }
    }

    /** Dừng cuộn banner khi view bị gỡ khỏi window.*/
    @Override
    protected void onDetachedFromWindow() {
        // Matches the registration in onAttachedToWindow; without it the listener would keep
        // re-running checkStartBanner on a detached view.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
        onDestroyBanner();
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        checkStartBanner();
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        // An empty list, an out-of-range position, a missing photo or an empty title all leave the
        // TextView untouched, so its previous text stays.
        if (!ValidUtil.isListEmpty(list) && position >=0 && position < list.size()){
            GroupAdsBanner item = list.get(position);
            if (item.getPhoto() != null && !TextUtils.isEmpty(item.getPhoto().getPostTitle()))
                tv.setText(item.getPhoto().getPostTitle());
        }
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.banner_view_item, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.imgAdsBanner);
        // These fields are overwritten for every page built, so they end up holding the last
        // page's dividers.
        topDivider = inflate.findViewById(R.id.top_divider);
        bottomDivider = inflate.findViewById(R.id.bottom_divider);

        if (showTopDivider)
            topDivider.setVisibility(VISIBLE);
        else topDivider.setVisibility(GONE);
        if (showBottomDivider)
            bottomDivider.setVisibility(VISIBLE);
        else bottomDivider.setVisibility(GONE);

        topDivider.setBackgroundColor(dividerColor);
        bottomDivider.setBackgroundColor(dividerColor);

        GroupAdsBanner item = list.get(position);

        ImageResource imgSource = item.getPhoto().getBestImageForSize(itemWidth);
        if (iv != null && imgSource != null){
            // Only the first page sets the pager height, so every page shares the height derived
            // from the first image.
            if (position == 0){
                // Example: itemWidth 1080 with a 540x300 image gives ratio 2 and itemHeight 600;
                // with both dividers and a 16px offset the pager becomes 632px tall.
                float ratio = itemWidth / imgSource.getWidth();
                // set height theo image.
                itemHeight = (int) (imgSource.getHeight() * ratio);

                // One offset covers exactly one visible divider; it is doubled when both show and
                // zero when neither does.
                int heightDivider = getResources().getDimensionPixelOffset(R.dimen.item_offset8);
                if (showTopDivider && showBottomDivider)
                    heightDivider = getResources().getDimensionPixelOffset(R.dimen.item_offset8) * 2;
                else if (!(showTopDivider || showBottomDivider))
                    heightDivider = 0;
                // cộng thêm chiều cao của divider
                vp.getLayoutParams().height = itemHeight + heightDivider;
            }
            ImageLoader.getInstance().loadNoCrop(iv.getContext(), iv, imgSource.getURL());
        }
        return inflate;
    }
    private void checkStartBanner(){
        int loc[] = new int[2];
        Rect scrollBounds = new Rect();
        this.getHitRect(scrollBounds);
        getLocationOnScreen(loc);

        // getLocalVisibleRect overwrites scrollBounds and returns true only if some part of the
        // view is visible; scrolling also needs the screen to be on.
        if (getLocalVisibleRect(scrollBounds) && isScreenOn(context)){
            onStartBanner();
        } else {
            onDestroyBanner();
        }
        // Checked after the branch so a view hidden by itself or by an ancestor is paused even
        // when a visible rectangle was reported.
        if (!isShown() || getVisibility() != VISIBLE )
            onDestroyBanner();
    }

    /**
     * Called once from onStartBanner; each further call would add another page-change listener.
     */
    public void initListeners(){
        setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                GroupAdsBanner adsBanner = list.get(position);
                if (adsBanner != null)
                    adsClick(adsBanner);
            }

            @Override
            public void onTrackItem() {
                // Item tracking always reports the first page.
                trackAds(0);
            }
        });

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                trackAds(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void trackAds(int pos){
        // Positions at or past the list size are ignored entirely, including the visibility
        // re-check below.
        if (list.size() > pos){
            GroupAdsBanner adsBanner = list.get(pos);
            if (adsBanner!=null) {
                Log.d(TAG, adsType.toString() + " Track Banner " + pos);
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(adsType.name(), "Show", adsBanner.getId(),getScreenName());
            }
            // Each tracked page also re-checks whether scrolling should continue.
            checkStartBanner();
        }
    }


    private void adsClick(GroupAdsBanner adsBanner) {
        try {
            String action = adsBanner.getLink();
            String bannerId = adsBanner.getId();
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(adsType.name(), "Click", bannerId, getScreenName());
            // An exception from the analytics call or the redirect is logged rather than thrown,
            // so a bad link does not escape the click handler.
            CommonFUtils.redirectFromLink(getActivity(), action);
        } catch (Exception ex) {
            Log.e(TAG, "Open Ads Error: " + ex.getMessage());
        }
    }
    private void onDestroyBanner(){
        pauseScroll();
    }
    private boolean listenersInitialized = false;
    private void onStartBanner(){
        goOnScroll();
        // Listeners are registered the first time scrolling starts.
        if (!listenersInitialized) {
            listenersInitialized = true;
            initListeners();
        }
    }

    public void setAdsType(AdsType adsType) {
        this.adsType = adsType;
    }


    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }
    public void setShowTopDivider(boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
    }
    private String getScreenName(){
        String screenName = null;
        // Photo_Collection_Banner has no case, so its analytics events carry a null screen name.
        switch (adsType) {
            case Feed_Photo_Banner:
                screenName = "Home Photo Feed";
                break;
            case Feed_Place_Banner:
                screenName = "Home Place Feed";
                break;
            case Microsite_Banner:
                screenName = "Microsite Screen";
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
    public boolean isScreenOn(Context context) {
        // Defaults to true, so a null context or a failing PowerManager call never pauses the
        // banner by itself.
        boolean screenOn = true;
        if (context != null) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            try {
            // isInteractive exists from API 20; older versions fall back to isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // screen on api 20
                screenOn = pm.isInteractive();
            } else {
                screenOn = pm.isScreenOn();
            }
            } catch (Exception ex) {
            }
        }
        return screenOn;
    }

    /**
     * Used only as the redirect target on click; it stays null until setActivity is called.
     */
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
