/*
 * Shows a horizontal list of featured places fetched from the cloud and reports analytics for
 * them. Loading follows the root view: attaching it refreshes, which starts a
 * RestaurantFeaturedAsyncTask through the data interactor, and detaching it destroys the
 * presenter. Each result goes first to onDataReceived and then to the optional callback. A
 * non-empty result is appended, and every place is marked view type 1 and reported as shown.
 * Tapping a RestaurantSaved row opens its microsite and reports a click.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.featurebox;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.payment.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByDividerItemDecoration;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

public class HomeFeatureBoxViewPresenter extends BaseListViewPresenter<RestaurantEntryResponse, HomeFeatureBoxItemViewFactory, BaseDataInteractor<RestaurantEntryResponse>> {

    /**
     * Gates show events in trackAds; the constructor sets it false.
     */
    private boolean tracked;
    /**
     * Passed as the last argument of every show and click event.
     */
    private String screenName = "Home Place Feed";
    /**
     * Optional listener that receives each load result after the presenter has handled it; may be
     * null.
     */
    private OnAsyncTaskCallBack<RestaurantEntryResponse> callBack;

    public HomeFeatureBoxViewPresenter(FragmentActivity activity, OnAsyncTaskCallBack<RestaurantEntryResponse> callBack) {
        super(activity);
        this.callBack = callBack;
        tracked = false;
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Loading is tied to window attachment, so every re-attach triggers a new request and
        // every detach calls destroy().
        getViewRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                destroy();
            }
        });
    }

    /**
     * Left empty because loading starts from the attach listener in initDefault.
     */
    @Override
    public void initData() {
    }

    @Override
    public void refresh() {
        super.refresh();
        // The interactor is marked as refreshing before the request, after the superclass refresh
        // has run.
        getDataInteractor().setRefresh(true);
        getDataInteractor().onRequestData();
    }

    @Override
    @NonNull
    protected HomeFeatureBoxItemViewFactory createHolderFactory() {
        return new HomeFeatureBoxItemViewFactory(getActivity());
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Override
    @Nullable
    protected BaseDividerItemDecoration createItemDecoration() {
        // Spaces the horizontal cards by the item_offset8 dimension from the payment module's
        // resources.
        return new HomeNearByDividerItemDecoration(getAdapter(), getDefaultNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected synchronized void handleSuccessDataReceived(RestaurantEntryResponse restaurantEntryResponse) {
        // A null or empty restaurants list adds nothing and tracks nothing, leaving the current
        // rows in place.
        if (!ValidUtil.isListEmpty(restaurantEntryResponse.restaurants)) {
            addAllData(restaurantEntryResponse.restaurants);
            for (RestaurantSaved restaurantSavedItem : restaurantEntryResponse.restaurants) {
                // the row type that HomeFeatureBoxItemViewFactory makes a place row for
                restaurantSavedItem.setViewType(1);
                trackAds(restaurantSavedItem, false);
            }
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // isInstance is false for null and for other types, so those taps do nothing.
        if (RestaurantSaved.class.isInstance(item)) {
            RestaurantSaved restaurantSavedItem = (RestaurantSaved) item;
            FoodyAction.openMicrosite(restaurantSavedItem.getId(), getActivity());
            trackAds(restaurantSavedItem, true);
        }
    }

    private synchronized void trackAds(Restaurant restaurantSavedItem, boolean isTrackingClick) {
        if (restaurantSavedItem != null) {
            // %s inserts the type id as text. For example, type id 12 gives
            // "Home_CatGroup12_Place", and a null id gives "Home_CatGroupnull_Place".
            String label = String.format("Home_CatGroup%s_Place", restaurantSavedItem.getResTypeId());
            if (!isTrackingClick) {
                // Show events go out only while tracked is false; click events are sent on every
                // tap.
                if (!tracked) {
                    FLog.d(TAG, "Track Ads Show " + label + " _ " + restaurantSavedItem.getId());
                    CustomApplication.getInstance().sendEventGoogleAnalytics(label, "Show", restaurantSavedItem.getId(), screenName);
                }
            } else {
                FLog.d(TAG, "Track Ads Click " + label);
                CustomApplication.getInstance().sendEventGoogleAnalytics(label, "Click", restaurantSavedItem.getId(), screenName);
            }
        }
    }

    @Override
    public BaseDataInteractor<RestaurantEntryResponse> createDataInteractor() {
        return new BaseDataInteractor<RestaurantEntryResponse>(this, getTaskManager()) {
            private RestaurantFeaturedAsyncTask restaurantFeaturedAsyncTask;

            @Override
            public void onRequestData() {
                loadData();
            }

            private void loadData() {
                // The earlier task, if any, is handed to checkAndCancelTasks before a new one
                // replaces the field, so a refresh does not leave a previous load running
                // alongside.
                FUtils.checkAndCancelTasks(restaurantFeaturedAsyncTask);
                restaurantFeaturedAsyncTask = new RestaurantFeaturedAsyncTask(getActivity(), new OnAsyncTaskCallBack<RestaurantEntryResponse>() {
                    @Override
                    public void onPostExecute(RestaurantEntryResponse result) {
                        // The presenter handles the result before the external callback sees it.
                        HomeFeatureBoxViewPresenter.this.onDataReceived(result);
                        if (HomeFeatureBoxViewPresenter.this.callBack != null) {
                            HomeFeatureBoxViewPresenter.this.callBack.onPostExecute(result);
                        }
                    }
                });
                HomeFeatureBoxViewPresenter.this.getTaskManager().executeTaskMultiMode(restaurantFeaturedAsyncTask);
            }

            @Override
            public void handleDataReceived(CloudResponse cloudResponse) {
                super.handleDataReceived(cloudResponse);
                // After the base handling, the interactor's currentTotalCount is set to its
                // resultCount.
                currentTotalCount = resultCount;
            }
        };
    }
}
