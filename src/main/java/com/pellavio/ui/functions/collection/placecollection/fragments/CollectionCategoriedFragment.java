/*
 * Shows a tabbed screen of place collections whose header bottom menu switches between featured,
 * top-viewed, subscribed and the user's own collections. Each switch sends a tab-view analytics
 * event, moves the menu selection and reloads. getCategoriedCollection fetches a page for
 * currentType starting at nextItemId and passes the response to onDataReceived. handleDataReceived
 * appends collections, first seeding an empty list with a created-places entry on the "me" tab and
 * the ad banner. The grid puts view type 1 and the added-places type in single columns and
 * everything else full width. notifyDataSetChanged tells the item decoration where those cells
 * begin.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.divider.BaseDividerItemDecoration;
import com.pellavio.common.base.divider.DividerItemDecoration;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.base.viewmodel.BannerViewModel;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.BannerView;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.collection.BaseCollectionCategoriedFragment;
import com.pellavio.ui.functions.collection.placecollection.tasks.GetCollectionCategoriedTask;
import com.pellavio.ui.tasks.BannerAsyncTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.TrackingConstants;

public class CollectionCategoriedFragment extends BaseCollectionCategoriedFragment<CollectionResponse> {


    protected static final String TAG = CollectionCategoriedFragment.class.getName();
    private BannerAsyncTask adsBannerLoader;
    private GetCollectionCategoriedTask mGetCollectionCategoriedTask;
    /**
     * Id of the user for whom the "me" tab was last refreshed in onTabVisible.
     */
    private String currentUserID = "";

    /**
     * Arguments start empty; callers may add "extra_default_collection_tab", which initData reads.
     */
    public static CollectionCategoriedFragment newInstance() {
        Bundle args = new Bundle();
        CollectionCategoriedFragment fragment = new CollectionCategoriedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getAdsTag() {
        return "Collection_Place";
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The header layout depends on the server flag; both variants are bound by initHeaderUI.
        if (FoodySettings.getInstance().isIndoServer()) {
            addHeaderView(R.layout.header_place_collection_categoried_layout_id, this::initHeaderUI);
        } else {
            addHeaderView(R.layout.header_place_collection_categoried_layout, this::initHeaderUI);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The stored int is used as a TypeCollection ordinal, so it must lie within the enum's
        // range or values() indexing throws.
        if (getArguments() != null && getArguments().containsKey("extra_default_collection_tab")) {
            int defaultTab = getArguments().getInt("extra_default_collection_tab");
            switchPage(TypeCollection.values()[defaultTab]);
        }
    }

    protected void initHeaderUI(View header) {
        // switchPage skips the menu update and the load while this is still null.
        bottomMenuView = (BottomMenuView) findViewById(header, R.id.bottom_menu);
        bottomMenuView.setListeners(this);
    }

    @Override
    public void notifyDataSetChanged() {
        // RecyclerView refuses notifications while computing a layout, so the call is skipped
        // then. The loop finds the first grid cell; for example, a banner at index 0 and the
        // added-places item at 1 gives a start of 1.
        if (recyclerView != null && !recyclerView.isComputingLayout() && adapter != null) {
            if (itemDecoration != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getViewType() == 1 || adapter.getItemViewType(i) == FoodyRvViewHolderType.TYPE_ADDED_PLACES_ITEM) {
                        itemDecoration.setStartPositionOfNormalType(i);
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Only grid cells get spacing; full-width rows such as the banner get none.
        return new DividerItemDecoration(adapter, getNumberColumn(),
                getResources().getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8), true) {
            @Override
            public boolean isNeedSpacing(int position) {
                return adapter.getItemViewType(position) == 1 ||
                        adapter.getItemViewType(position) == FoodyRvViewHolderType.TYPE_ADDED_PLACES_ITEM;
            }
        };
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the adapter's count fall through to a full-width span.
                if (adapter.getItemCount() > position) {
                    int viewType = adapter.getItemViewType(position);
                    if (viewType == 1 || viewType == FoodyRvViewHolderType.TYPE_ADDED_PLACES_ITEM) {
                        return 1;
                    }
                }
                return getNumberColumn();
            }
        };
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        Log.d("CollectionCategFragment", "onTabVisible");
        CustomApplication.getInstance().sendViewGoogleAnalytic("Collection Place Screen");
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // A refresh happens only on the "me" tab when the logged-in user differs from the one last
        // loaded, for example after switching accounts. The id is stored after the refresh.
        if (loginUser != null && currentType == TypeCollection.me) {
            Log.d("Place.Fragment","refresh me");
            if (!currentUserID.equals(loginUser.getId())) {
                refresh();
                currentUserID = loginUser.getId();
            }
        }
    }

    @Override
    protected void switchPage(TypeCollection typeCollection) {
        // canSwitchPage may veto the change, in which case no type, event or load changes.
        if (!canSwitchPage(typeCollection)) return;

        // pos is the bottom menu index and its mapping depends on the server flag. With the flag
        // set it is foody 0, topview 1, me 2 and subscribed 3; without it, me 0, topview 1, foody
        // 2 and subscribed 3.
        int pos = 1;
        switch (typeCollection) {
            case foody:
                currentType = TypeCollection.foody;
                pos = FoodySettings.getInstance().isIndoServer() ? 0 : 2;
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionScreenName(),
                        "ViewCollectionTab", "Featured", false);
                break;
            case subscribed:
                currentType = TypeCollection.subscribed;
                pos = 3;
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionScreenName(),
                        "ViewCollectionTab", "Saved", false);
                break;
            case me:
                currentType = TypeCollection.me;
                pos = FoodySettings.getInstance().isIndoServer() ? 2 : 0;
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionScreenName(),
                        "ViewCollectionTab", "You", false);
                break;
            case topview:
            // Any type not listed falls back to topview.
            default:
                currentType = TypeCollection.topview;
                pos = 1;
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getPlaceCollectionScreenName(),
                        "ViewCollectionTab", "Topview", false);
                break;
        }

        // Without the header menu bound, currentType still changes but nothing is loaded here.
        if (bottomMenuView != null) {
            bottomMenuView.setCurrentPosition(pos);
            loadData();
        }
    }

    @Override
    protected boolean isShowHeaderFakeView() {
        return true;
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public void getCategoriedCollection() {
        // Any earlier request task goes to checkAndCancelTasks before a new one replaces it, so
        // only the latest task's result is kept in the field.
        UtilFuntions.checkAndCancelTasks(mGetCollectionCategoriedTask);
        mGetCollectionCategoriedTask = new GetCollectionCategoriedTask(getActivity(), currentType.name(), nextItemId,
                new OnAsyncTaskCallBack<CollectionResponse>() {

                    @Override
                    public void onPreExecute() {
                        // isLoading is set as the request starts.
                        isLoading = true;
                    }

                    @Override
                    public void onPostExecute(CollectionResponse result) {
                        onDataReceived(result, 1);
                    }
                });
        // The task is told not to show its own loading UI.
        mGetCollectionCategoriedTask.setShowLoading(false);
        mGetCollectionCategoriedTask.execute();
    }

    @Override
    public void handleDataReceived(CollectionResponse result) {
        // Seeding happens only on the first page, while the list is empty. On the "me" tab a
        // synthetic added-places item is created, counting the logged-in user's suggested places.
        // The banner is then put at index 0 when totalCount is positive and the first item isn't
        // already a banner. For example, on "me": [added-places] becomes [banner, added-places],
        // and the collections follow.
        if (data.size() == 0) {
            if (TypeCollection.me.equals(getCurrentType())) {
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.setViewType(FoodyRvViewHolderType.TYPE_ADDED_PLACES_ITEM);
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null) {
                    int suggestPlace = loginUser.getSuggestPlaceCount();
                    collectionItem.setTotalChildItem(suggestPlace);
                }
                collectionItem.setName(FUtils.getString(R.string.SLIDING_MENU_PROFILE_CREATEDPLACE));
                data.add(collectionItem);
            }

            if (groupAdsBanner != null && totalCount > 0
                    && (data.size() == 0 || !BannerViewModel.class.isInstance(data.get(0)))) {
                data.add(0, groupAdsBanner);
            }
        }
        data.addAll(result.getCollections());
    }

    @Override
    public void showEmptyView(String title, String message) {
        // The caller's title is replaced by the no-collection text, and the retry button is
        // hidden.
        super.showEmptyView(getActivity().getString(R.string.TEXT_NO_COLLECTION), message);
        hiddenButtonRetry();
    }

    @Override
    public void getCollectionBanner() {
        // The previous banner task goes to checkAndCancelTasks first; the result goes to
        // displayBannerResponse.
        UtilFuntions.checkAndCancelTasks(adsBannerLoader);
        adsBannerLoader = new BannerAsyncTask(getActivity(), BannerView.AdsType.Collection_Banner
                , new OnAsyncTaskCallBack<GroupAdsBannerResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(GroupAdsBannerResponse groupAdsBannerResponse) {
                displayBannerResponse(groupAdsBannerResponse);
            }

        });
        adsBannerLoader.execute();
    }
}
