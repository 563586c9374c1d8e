/*
 * Shows a box of the logged-in user's saved restaurants on the discovery home screen, fetched by a
 * RestaurantSavedAsyncTask and hidden when the fetch brings nothing to show. The box starts hidden
 * in initView. It loads when the row attaches to the window, when renderData runs before a 200
 * response has been seen, and when a HomeReloadSavedBoxEvent arrives while the holder is
 * registered. loadSavedBox keeps one task in restaurantSavedAsyncTask and cancels the previous one
 * before starting another; the task's callback records httpCode and then fills or hides the box.
 * Detaching hides the box, cancels the task and unregisters from events.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.events.HomeReloadSavedBoxEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.homescreen.reataurantsaved.RestaurantChild;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDSavedBoxModel;
import com.pellavio.ui.functions.userprofile.LoginUserProfileData;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.ui.tasks.RestaurantSavedAsyncTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FunctionUtil;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.List;

public class HDSavedBoxViewHolder extends BaseRvViewHolder<HDSavedBoxModel, BaseViewListener, HomeDiscoveryViewHolderFactory>
        implements FoodyEventHandler {
    private LinearLayout homeNewRestaurantSavedHeader;
    private TextView homeNewRestaurantSavedTitle;
    private LinearLayout linearLayoutHomeNewUiRestaurantSavedList;
    private LinearLayout llViewMore;
    private TextView homeNewRestaurantSavedMore;
    /**
     * HTTP code of the last saved-box fetch, or -1 when the result was null. It starts at 100,
     * which is not 200, so the first renderData triggers a load.
     */
    private int httpCode = 100;
    /**
     * The fetch in flight, kept so that a new load or a detach can cancel it first.
     */
    private RestaurantSavedAsyncTask restaurantSavedAsyncTask;


    public HDSavedBoxViewHolder(ViewGroup parentView, @LayoutRes int rootViewId, HomeDiscoveryViewHolderFactory viewFactory) {
        super(parentView, rootViewId, viewFactory);
    }

    /**
     * Hides the row by setting it GONE and shrinking its layout height to 1 pixel. Showing sets it
     * VISIBLE again with WRAP_CONTENT height, so it sizes to its content. Both branches change the
     * existing LayoutParams in place.
     */
    private void goneMe(boolean hide) {
        if (hide) {
            itemView.setVisibility(View.GONE);
            itemView.getLayoutParams().height = 1;
        } else {
            itemView.setVisibility(View.VISIBLE);
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    protected void initView() {
        homeNewRestaurantSavedHeader = (LinearLayout) findViewById(R.id.home_new_restaurant_saved_header);
        homeNewRestaurantSavedTitle = (TextView) findViewById(R.id.home_new_restaurant_saved_title);
        linearLayoutHomeNewUiRestaurantSavedList = (LinearLayout) findViewById(R.id.linear_layout_home_new_ui_restaurant_saved_list);
        llViewMore = (LinearLayout) findViewById(R.id.ll_view_more);
        homeNewRestaurantSavedMore = (TextView) findViewById(R.id.home_new_restaurant_saved_more);

        // The box stays hidden until a fetch returns at least one saved restaurant.
        goneMe(true);

        // Loading and event registration happen when the row is attached, and detaching undoes
        // both, so events reach the holder only while it is attached. Exceptions in either step
        // are logged, not thrown.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                try {
                    loadSavedBox();
                    DefaultEventManager.getInstance().register(HDSavedBoxViewHolder.this);
                } catch (Exception ex) {
                    FLog.e(Log.getStackTraceString(ex));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    goneMe(true);
                    FUtils.checkAndCancelTasks(restaurantSavedAsyncTask);
                    DefaultEventManager.getInstance().unregister(HDSavedBoxViewHolder.this);
                } catch (Exception ex) {
                    FLog.e(Log.getStackTraceString(ex));
                }
            }
        });

        // The view-more link opens the user profile on its collections tab and sends an analytics
        // event with the current city name.
        llViewMore.setOnClickListener(v -> {
            FoodyAction.actionOpenUserProfile(getActivity(),
                    new LoginUserProfileData(null, UserProfileActivity.UserProfileTabs.collections, 1));
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getDiscoveryPlacesScreenName(),
                    "ViewMyCollections", CommonGlobalData.getInstance().getCurrentCityName(), false);
        });
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Only HomeReloadSavedBoxEvent triggers a reload; other events are ignored.
        if (HomeReloadSavedBoxEvent.class.isInstance(event)) {
            loadSavedBox();
        }
    }

    /**
     * The row model is not read here; the box content comes only from the fetch result.
     */
    @Override
    protected void renderData(@NonNull HDSavedBoxModel rowItem, int position) {
        if (httpCode != 200) { // reload until a successful response has been received
            loadSavedBox();
        }
    }

    /**
     * Does nothing unless there is a logged-in user with a non-empty id. A logged-out user
     * therefore leaves the box as it is, which after initView means hidden. The task runs through
     * the view factory's task manager.
     */
    public void loadSavedBox() {
        FUtils.checkAndCancelTasks(restaurantSavedAsyncTask);
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && !TextUtils.isEmpty(loginUser.getId()) && loginUser.isLoggedIn()) {
            FUtils.checkAndCancelTasks(restaurantSavedAsyncTask);
            restaurantSavedAsyncTask = new RestaurantSavedAsyncTask(getActivity(), null,
                    new OnAsyncTaskCallBack<RestaurantEntryResponse>() {
                        @Override
                        public void onPostExecute(RestaurantEntryResponse result) {
                            // httpCode is set before the response is checked, so a later
                            // renderData reloads after any non-200 reply.
                            if (result != null) {
                                httpCode = result.getHttpCode();
                            } else {
                                httpCode = -1;
                            }

                            // The box is shown only for a valid response with a non-empty list;
                            // otherwise it is hidden again.
                            if (CloudUtils.isResponseValid(result) && !ValidUtil.isListEmpty(result.restaurants)) {

                                goneMe(false);

                                homeNewRestaurantSavedTitle.setText(FUtils.getString(R.string.TEXT_RESTAURANT_SAVED));
                                List<RestaurantSaved> restaurantSavedItems = result.restaurants;

                                // Old children are removed first so that repeated loads do not
                                // stack rows.
                                linearLayoutHomeNewUiRestaurantSavedList.removeAllViews();
                                if (restaurantSavedItems != null) {
                                    // At most five saved restaurants are shown. With eight saved,
                                    // rows 0 to 4 are added, and the rest are reached through view
                                    // more.
                                    int minItem = Math.min(restaurantSavedItems.size(), 5);
                                    for (int i = 0; i < minItem; i++) {
                                        RestaurantChild item = new RestaurantChild(getActivity(),
                                                restaurantSavedItems.get(i), new RestaurantChild.OnRestaurantSavedItemListener() {
                                            @Override
                                            public void onClick(Restaurant restaurantSavedItem) {
                                                FunctionUtil.openMicroSite(restaurantSavedItem.getId(), getActivity());
                                            }

                                            @Override
                                            public void onViewMore() {
                                            }
                                        });
                                        linearLayoutHomeNewUiRestaurantSavedList.addView(item);
                                    }
                                    // View more depends on the server's total count, not on how
                                    // many rows were added, so it shows for any total above zero.
                                    if (result.getTotalCount() > 0) {
                                        llViewMore.setVisibility(View.VISIBLE);
                                    } else {
                                        llViewMore.setVisibility(View.GONE);
                                    }

                                }
                            } else {
                                goneMe(true);
                            }
                        }
                    });
            getViewFactory().getTaskManager().executeTaskMultiMode(restaurantSavedAsyncTask);
        }
    }
}
