/*
 * Shows a scrolling ads banner inside an inflated banner layout, fetching its contents in the
 * background each time the root view is attached to a window. initUI hides the banner first, and
 * initDefault registers an attach listener that calls loadData on attach and pauses and hides the
 * banner on detach. loadData cancels any earlier fetch before starting one for the current ads
 * type. The task callback reveals the banner only when the response is valid and holds at least
 * one banner, and a null ads type hides it instead. reloadAdsType swaps the type and fetches
 * again.
 */
package com.pellavio.ui.functions.mainscreen.home.banner;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.tasks.BannerAsyncTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class BannerViewPresenter extends BaseViewPresenter {
    private BannerView bannerView;
    /**
     * Null until it is set through a constructor, setAdsType or reloadAdsType; while it is null,
     * loadData hides the banner instead of fetching.
     */
    private BannerView.AdsType adsType = null;
    /**
     * Most recent fetch task, kept so the next loadData can cancel it before replacing it.
     */
    private BannerAsyncTask bannerAsyncTask;

    public BannerViewPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public BannerViewPresenter(@NonNull FragmentActivity activity, View viewRoot, BannerView.AdsType adsType) {
        super(activity, viewRoot);
        this.adsType = adsType;
    }

    public BannerViewPresenter(@NonNull FragmentActivity activity, BannerView.AdsType adsType) {
        super(activity);
        this.adsType = adsType;
    }

    public BannerView.AdsType getAdsType() {
        return adsType;
    }

    public void setAdsType(BannerView.AdsType adsType) {
        this.adsType = adsType;
    }

    @Override
    protected int layoutId() {
        return R.layout.banner_layout;
    }

    @Override
    protected void initUI(View view) {
        bannerView = findViewById(R.id.bannerView);
        bannerView.setShowTopDivider(true);
        bannerView.setShowBottomDivider(true);
        // Stays hidden until a fetch returns at least one banner, so an empty banner area is never
        // shown.
        bannerView.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initDefault() {
        // Reloads on every attach, so the banner is refreshed each time the view re-enters a
        // window, not only once.
        getViewRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                loadData();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops scrolling while off screen; any exception is logged rather than thrown out
                // of the detach callback.
                try {
                    bannerView.pauseScroll();
                    bannerView.setVisibility(View.GONE);
                } catch (Exception e) {
                    FLog.e(Log.getStackTraceString(e));
                }

            }
        });
    }

    @Override
    public void loadData() {
        if (adsType != null) {
            bannerView.setAdsType(adsType);
            // Cancelling first keeps an older, slower response from overwriting the banner after
            // the ads type has changed.
            FUtils.checkAndCancelTasks(bannerAsyncTask);
            bannerAsyncTask = new BannerAsyncTask(getActivity(), adsType, new OnAsyncTaskCallBack<GroupAdsBannerResponse>() {
                @Override
                public void onPostExecute(GroupAdsBannerResponse result) {
                    try {
                        // An invalid response and an empty banner list both count as no ads, so
                        // scrolling stops and the banner stays hidden.
                        if (!CloudUtils.isResponseValid(result) || ValidUtil.isListEmpty(result.getListAdsBanner())) {
                            bannerView.pauseScroll();
                            bannerView.setVisibility(View.GONE);
                            return;
                        }
                        bannerView.setAdsType(BannerView.AdsType.Feed_Place_Banner);
                        // setSource returns the banner view, so scrolling starts on the new list
                        // before the view is made visible.
                        bannerView.setSource(result.getListAdsBanner()).startScroll();
                        bannerView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        FLog.e(Log.getStackTraceString(e));
                    }

                }
            });
            getTaskManager().executeTaskMultiMode(bannerAsyncTask);
        } else {
            // With no ads type there is nothing to fetch, so any banner still showing from an
            // earlier type is paused and hidden.
            try {
                bannerView.pauseScroll();
                bannerView.setVisibility(View.GONE);
            } catch (Exception e) {
                FLog.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * A null argument hides the banner, and a non-null one starts a new fetch for that type.
     */
    public void reloadAdsType(BannerView.AdsType adsType) {
        this.adsType = adsType;
        loadData();
    }

}
