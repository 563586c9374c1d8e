/*
 * Base for two-column collection list screens whose current tab (topview, foody, subscribed, me)
 * is held in currentType; subclasses supply the banner request, the collection request and the ads
 * analytics tag. loadData clears ad tracking, asks for the banner, then defers to the base list
 * loading, while onRequestData fetches the collections. Login and logout events either refresh at
 * once or set isLoginChanged, which onTabVisible consumes to pick the tab. Ad rows seen on screen
 * are reported once per position through adsTracked, which is emptied on load, resume and reset so
 * they are reported again.
 */
package com.pellavio.ui.functions.collection;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.divider.BaseDividerItemDecoration;
import com.pellavio.common.base.divider.DividerItemDecoration;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.base.viewmodel.BannerViewModel;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.events.ChangeDomainEvent;
import com.pellavio.events.CollectionDeletedEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.collection.detailcollection.DetailCollectionActivity;
import com.pellavio.ui.functions.collection.placecollection.fragments.CollectionFragmentPresenter;
import com.pellavio.ui.functions.collection.placecollection.fragments.ICollectionFragmentView;
import com.pellavio.ui.functions.collection.viewfactory.CollectionViewHolderFactory;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;
import com.pellavio.vn.activity.CustomApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCollectionCategoriedFragment<Response extends CloudResponse> extends BaseCommonListFragment<Response> implements ICollectionFragmentView {
    protected static final String TAG = BaseCollectionCategoriedFragment.class.getName();
    protected BottomMenuView bottomMenuView;
    protected BannerViewModel groupAdsBanner;
    protected TypeCollection currentType = TypeCollection.topview;
    /**
     * Last ad item reported at each list position; keyed by position so the same ad at the same
     * spot sends one Show event until the map is cleared.
     */
    protected Map<Integer, CollectionItem> adsTracked = new HashMap<>();
    /**
     * Set by login or logout events while a tab that needs no login is showing; read and reset on
     * the next onTabVisible.
     */
    private boolean isLoginChanged = false;

    public enum TypeCollection {
        topview, foody, subscribed, me
    }

    public void setCurrentType(TypeCollection currentType) {
        this.currentType = currentType;
    }

    public TypeCollection getCurrentType() {
        return currentType;
    }

    @Override
    protected void initData() {
        // switchPage does nothing in this class, so this has an effect only where a subclass
        // overrides it.
        switchPage(currentType);
    }

    @Override
    public void loadData() {
        adsTracked.clear();
        getCollectionBanner();
        super.loadData();
    }

    protected abstract void getCollectionBanner();

    protected abstract void getCategoriedCollection();

    @Override
    public void onResume() {
        super.onResume();
        // Forgets earlier impressions so that ads still on screen after returning to the fragment
        // are reported again.
        adsTracked.clear();
        trackAdsShowing();
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // When isIndoServer is false, a logged-in user is sent to the me tab; in the other branch
        // it is the foody tab. Logged-out users go to topview, though after a login change only if
        // they are not already on it.
        if (!FoodySettings.getInstance().isIndoServer()) {
            if (isLoginChanged) {
                if (LoginUtils.isLogin()) {
                    switchPage(TypeCollection.me);
                } else if (!TypeCollection.topview.name().equals(currentType.name())) {
                    switchPage(TypeCollection.topview);
                }
                isLoginChanged = false;
            }

            // The first time the tab is shown, the page is chosen from the login state; both this
            // block and the login-change block can run in the same call.
            if (!isFirstClicked()) {
                if (LoginUtils.isLogin()) {
                    switchPage(TypeCollection.me);
                } else {
                    switchPage(TypeCollection.topview);
                }
                setIsFirstClicked(true);
            }
        } else {
            ///Đã login mới hiện tab Foody
            if (isLoginChanged) {
                if (LoginUtils.isLogin()) {
                    switchPage(TypeCollection.foody);
                } else if (!TypeCollection.topview.name().equals(currentType.name())) {
                    switchPage(TypeCollection.topview);
                }
                isLoginChanged = false;
            }

            if (!isFirstClicked()) {
                if (LoginUtils.isLogin()) {
                    switchPage(TypeCollection.foody);
                } else {
                    switchPage(TypeCollection.topview);
                }
                setIsFirstClicked(true);
            }
        }
    }

    @Override
    public void onRequiredLoginViewClicked() {
        // Passes the current type name along with the login request; if the user is already logged
        // in, the list reloads directly.
        boolean isLogin = FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(null, getClass().getName(), currentType.name()));
        if (isLogin)
            loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tabMyCollection: {
                currentType = TypeCollection.me;
                break;
            }
            case R.id.tabFeatureCollection: {
                currentType = TypeCollection.foody;
                break;
            }
            case R.id.tabSubscribedCollection: {
                currentType = TypeCollection.subscribed;
                break;
            }
            // Any view id other than the three tabs selects topview.
            default:
                currentType = TypeCollection.topview;
                break;
        }
        // currentType is already changed when canSwitchPage refuses, so a logged-out tap on a
        // login-only tab leaves that type current and shows the login prompt instead of data.
        if (canSwitchPage(currentType)) {
            loadData();
        }
    }

    @Override
    protected int getNumberColumn() {
        return 2;
    }

    public void onRequestData() {
        getCategoriedCollection();
    }

    @Override
    public void onScrollToTop() {
        super.onScrollToTop();
        trackAdsShowing();
    }

    @Override
    public void onScrollToBottom() {
        super.onScrollToBottom();
        trackAdsShowing();
    }

    @Override
    public void reset() {
        super.reset();
        adsTracked.clear();
    }

    protected boolean getEnabledRefresh() {
        return true;
    }

    @Override
    protected boolean hideHeaderWhenScroll() {
        return false;
    }

    /**
     * Init ViewHolderFactiory
     *
     * @return ViewHolderFactiory
     */
    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new CollectionViewHolderFactory(getActivity());
    }

    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new DividerItemDecoration(adapter
                , getNumberColumn()
                , getResources().getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8)
                , true);
    }

    @Override
    public void onFoodyEvent(FoodyEvent e) {
        super.onFoodyEvent(e);
        if (CollectionDeletedEvent.class.isInstance(e)) {
            CollectionDeletedEvent collectionDeletedEvent = (CollectionDeletedEvent) e;
            // The event's data is the adapter position of the deleted collection.
            int positionDeleted = collectionDeletedEvent.getData();
            onDeleteItem(positionDeleted);
        } else if (ChangeDomainEvent.class.isInstance(e)) {
            refresh();
        } else if (LocationChangedEvent.class.isInstance(e)) {
            refresh();
        } else if (ActionLoginRequestEvent.class.isInstance(e)) {
            if (LoginUtils.isLogin()) {
                // On a login-only tab the list refreshes now; on other tabs the change is only
                // flagged and applied at the next onTabVisible.
                if (getCurrentType() != TypeCollection.subscribed && getCurrentType() != TypeCollection.me) {
                    isLoginChanged = true;
                } else {
                    refresh();
                }
            }
        } else if (UserLogoutEvent.class.isInstance(e)) {
            // Logout follows the same split but does not check login state.
            if (getCurrentType() != TypeCollection.subscribed && getCurrentType() != TypeCollection.me) {
                isLoginChanged = true;
            } else {
                refresh();
            }
        }
    }

    @Override
    protected void onItemClicked(View view, int position) {
        if (CollectionItem.class.isInstance(data.get(position))) {
            CollectionItem item = (CollectionItem) data.get(position);
            if (item != null) {
                // The add-places row opens the add flow. Any other collection opens its detail
                // screen with its id and list position and, if it is an ad, counts as an ad click.
                if (item.getViewType() == FoodyRvViewHolderType.TYPE_ADDED_PLACES_ITEM) {
                    FoodyAction.openAddPlaces(getActivity());
                } else {
                    String collectionId = item.getId();
                    Intent intent = new Intent(getActivity(), DetailCollectionActivity.class);
                    intent.putExtra(Constants.EXTRA_COLLECTION_ID, collectionId);
                    intent.putExtra(Constants.EXTRA_COLLECTION_POSITION, position);
                    getActivity().startActivity(intent);
                    trackAds(position, true);
                }
            }
        }
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    protected void switchPage(TypeCollection currentType) {

    }

    protected boolean canSwitchPage(TypeCollection currentType) {
        // Subscribed and own collections need a logged-in user. Without one, the require-login
        // view is shown, a login request is raised, and false stops the caller from loading.
        if ((currentType == TypeCollection.subscribed || currentType == TypeCollection.me) && UserManager.getInstance().getLoginUser() == null) {
            showRequireLoginView();
            FoodyAction.checkLogin(getActivity(), new ActionLoginRequestEvent(getClass().getName(), getCurrentType().name()));
            return false;
        } else
            return true;
    }

    @Override
    public int getHeaderHeight() {
        return getResources().getDimensionPixelOffset(com.pellavio.base.R.dimen.height_bottom_bar);
    }

    @Override
    public int getFooterHeight() {
        return getResources().getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    protected synchronized void trackAdsShowing() {
        if (recyclerView != null) {
            // Only children currently attached to the RecyclerView are checked, each mapped to its
            // layout position in the adapter.
            int visibleChildCount = recyclerView.getChildCount();
            for (int i = 0; i < visibleChildCount; i++) {
                View visibleChild = recyclerView.getChildAt(i);
                int position = recyclerView.getChildViewHolder(visibleChild).getLayoutPosition();
                trackAds(position, false);
            }
        }
    }

    protected abstract String getAdsTag();

    protected void trackAds(int position, boolean isClicked) {
        // Skips positions past the end of data and rows that are not a CollectionItem, such as the
        // banner.
        if (data.size() > position && data.get(position) instanceof CollectionItem) {
            CollectionItem collectionItem = (CollectionItem) data.get(position);
            trackAds(collectionItem, position, isClicked);
        }

    }

    @Override
    protected boolean isNeedLogin2Saw() {
        // Same login-only set of types as canSwitchPage.
        return TypeCollection.subscribed == currentType || TypeCollection.me == currentType;
    }

    protected synchronized void trackAds(CollectionItem collectionItem, int pos, boolean isClicked) {
        // Nothing is sent when the subclass gives an empty ads tag or the item is not an ad.
        if (!TextUtils.isEmpty(getAdsTag()) && collectionItem != null && collectionItem.isAds()) {
            if (!isClicked) {
                CollectionItem tracked = adsTracked.get(pos);
                // A Show for an id already recorded at this position is dropped. Example: ad "A"
                // at position 3 sends Show once; scrolling away and back sends nothing until
                // adsTracked is cleared, and a recorded click also suppresses later Shows there.
                if (tracked != null && collectionItem.getId().equals(tracked.getId()))
                    return;
                FLog.d(TAG, "Track Ads Show " + getAdsTag() + "_" + collectionItem.getId());
                CustomApplication.getInstance().sendEventGoogleAnalytics(getAdsTag(), "Show", collectionItem.getId(), getScreenName());
            } else {
                FLog.d(TAG, "Track Ads Click " + getAdsTag() + "_" + collectionItem.getId());
                CustomApplication.getInstance().sendEventGoogleAnalytics(getAdsTag(), "Click", collectionItem.getId(), getScreenName());
            }
            // Shows and clicks are both recorded, replacing any earlier item at this position.
            adsTracked.put(pos, collectionItem);
        }
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        return new CollectionFragmentPresenter(this);
    }

    public void handleSpecialDataReceived(int type, CloudResponse cloudResponse) {
    }

    protected void displayBannerResponse(GroupAdsBannerResponse groupAdsBannerResponse) {
        // Old banner rows are removed first, scanning from the end so each removal does not shift
        // indexes that are still to be visited.
        if (groupAdsBanner != null && !data.isEmpty()) {
            for (int i = data.size() - 1; i > -1; i--) {
                if (BannerViewModel.class.isInstance(data.get(i))) {
                    data.remove(i);
                }
            }
            groupAdsBanner = null;
        }

        if (groupAdsBannerResponse != null && groupAdsBannerResponse.getListAdsBanner() != null && groupAdsBannerResponse.getListAdsBanner().size() > 0) {
            groupAdsBanner = new BannerViewModel();
            // the row type that the collection factories make a banner row for
            groupAdsBanner.setViewType(RvViewHolderType.TYPE_BANNER);
            groupAdsBanner.setData(groupAdsBannerResponse.getListAdsBanner());
            // The banner goes to the top only when the list already has rows and totalCount is
            // positive; otherwise groupAdsBanner is kept but not shown. Example: an empty list
            // with three banners stays empty.
            if (data.size() > 0) {
                if (totalCount > 0) {
                    if (!BannerViewModel.class.isInstance(data.get(0))) {
                        data.add(0, groupAdsBanner);
                    }
                }
            }
        }
    }

    protected String getScreenName() {
        return "Collection Screen";
    }
}
