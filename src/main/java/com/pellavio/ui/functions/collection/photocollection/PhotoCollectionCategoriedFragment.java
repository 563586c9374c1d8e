/*
 * Shows photo collections in two tabs, the viewer's own ("me") and the most viewed ("topview"),
 * with an optional ads banner row at the top. switchPage sets currentType and the bottom menu
 * position, then calls loadData. getCategoriedCollection runs a task for the current type,
 * starting at nextItemId, and hands its response to onDataReceived. handleDataReceived then
 * appends rows to the inherited data list. getCollectionBanner loads the banner on its own and
 * passes it to displayBannerResponse, and taps on collection rows open the detail screen.
 */
package com.pellavio.ui.functions.collection.photocollection;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoCollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PhotoCollectionItem;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.common.views.BannerView;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.collection.BaseCollectionCategoriedFragment;
import com.pellavio.ui.functions.collection.photocollection.task.GetPhotoCollectionCategoriedTask;
import com.pellavio.ui.functions.collection.viewfactory.PhotoCollectionViewHolderFactory;
import com.pellavio.ui.tasks.BannerAsyncTask;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.TrackingConstants;

public class PhotoCollectionCategoriedFragment extends BaseCollectionCategoriedFragment<PhotoCollectionResponse> {
    protected static final String TAG = PhotoCollectionCategoriedFragment.class.getName();
    private GetPhotoCollectionCategoriedTask getPhotoCollectionCategoriedTask;
    private BannerAsyncTask adsBannerLoader;
    /**
     * Id of the user whose "me" list was last refreshed. onTabVisible compares against it, so
     * showing the tab again for the same user does not reload it.
     */
    private String currentUserID = "";

    @Override
    protected String getAdsTag() {
        return "Collection_Photo";
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The header layout depends on the isIndoServer setting, but both layouts are wired up by
        // the same initHeaderUI.
        if (FoodySettings.getInstance().isIndoServer()){
            addHeaderView(R.layout.header_photo_collection_categoried_layout_id,this::initHeaderUI);
        }else{
            addHeaderView(R.layout.header_photo_collection_categoried_layout,this::initHeaderUI);
        }
    }

    protected void initHeaderUI(View view) {
        // bottomMenuView is only set once the header view exists, and switchPage does nothing
        // visible until then.
        bottomMenuView = (BottomMenuView) findViewById(view, R.id.bottom_menu);
        bottomMenuView.setListeners(this);
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        CustomApplication.getInstance().sendViewGoogleAnalytic("Collection Photo Screen");
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // Only the "me" tab depends on who is logged in, so it is refreshed only when the
        // logged-in id differs from the one last seen.
        if (loginUser != null && currentType == TypeCollection.me) {
            Log.d("Photo.Fragment", "refresh me");
            if (!currentUserID.equals(loginUser.getId())) {
                refresh();
                currentUserID = loginUser.getId();
            }
        }
    }

    @Override
    @NonNull
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new PhotoCollectionViewHolderFactory(getActivity());
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        boolean nextActionWorked = false;
        if(!nextActionWorked)
            super.onFoodyEvent(ev);
    }

    @Override
    public void showEmptyView(String message, String subMsg) {
        // The message argument is ignored: the no-collection text is always shown, and the retry
        // button is hidden because retrying an empty list gives nothing new.
        super.showEmptyView(getActivity().getString(R.string.TEXT_NO_COLLECTION), subMsg);
        hiddenButtonRetry();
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
        // Any earlier fetch goes through checkAndCancelTasks before the field is replaced, so the
        // field only ever holds the newest task.
        UtilFuntions.checkAndCancelTasks(getPhotoCollectionCategoriedTask);

        // currentType.name() sends the enum constant's name ("me" or "topview") as the type, and
        // nextItemId picks the page.
        getPhotoCollectionCategoriedTask = new GetPhotoCollectionCategoriedTask(getActivity()
                    , currentType.name(), nextItemId, new OnAsyncTaskCallBack<PhotoCollectionResponse>() {
                @Override
                public void onPostExecute(PhotoCollectionResponse photoCollectionResponse) {
                    onDataReceived(photoCollectionResponse, 1);
                }
        });
        getPhotoCollectionCategoriedTask.execute();
    }

    @Override
    public void handleDataReceived(PhotoCollectionResponse responseResult) {
        // The banner row is added only while the list is still empty, a banner is loaded and
        // totalCount is positive. For example, a first page of 10 collections gives 11 rows with
        // the banner at index 0, and later pages append without it.
        if (data.size() == 0 && groupAdsBanner != null && totalCount > 0) {
            data.add(groupAdsBanner);
        }
        for (PhotoCollectionItem collection : responseResult.getCollections()) {
            // the row type that PhotoCollectionViewHolderFactory makes a collection row for
            collection.setViewType(1);
        }
        data.addAll(responseResult.getCollections());
    }

    @Override
    protected void onItemClicked(View v, int position) {
        // The banner row is not a CollectionItem, so only collection rows open the detail screen,
        // but trackAds is called for every tapped position.
        if (CollectionItem.class.isInstance(data.get(position))) {
            CollectionItem collectionItem = (CollectionItem) data.get(position);
            String idCollection = collectionItem.getId();
            FoodyAction.openPhotoCollectionDetail(getActivity(), idCollection);
        }
        trackAds(position, true);
    }

    @Override
    protected void switchPage(TypeCollection type) {
        // Nothing changes, not even the analytics event, unless canSwitchPage allows the switch.
        if(canSwitchPage(type)){
            int position = 0;
            switch (type) {
                case me:
                    currentType = TypeCollection.me;
                    // Tab order is reversed on the isIndoServer setting: "me" sits at index 1 and
                    // "topview" at 0 there, and the other way round otherwise.
                    position = FoodySettings.getInstance().isIndoServer() ? 1 : 0;
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            TrackingConstants.getDiscoveryPhotoCollectionScreenName(), "ViewCollectionTab", "You", false);
                    break;
                // Any type other than "me" is treated as "topview".
                default:
                    currentType = TypeCollection.topview;
                    position = FoodySettings.getInstance().isIndoServer() ? 0 : 1;
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            TrackingConstants.getDiscoveryPhotoCollectionScreenName(), "ViewCollectionTab", "Topview", false);
                    break;
            }

            // Data is reloaded only when the bottom menu exists, so a switch made before
            // initHeaderUI changes currentType without loading.
            if(bottomMenuView!= null){
                bottomMenuView.setCurrentPosition(position);
                loadData();
            }
        }
    }

    @Override
    public void getCollectionBanner() {
        // Same cancel-then-replace pattern as the collection fetch, so only one banner request is
        // tracked at a time.
        UtilFuntions.checkAndCancelTasks(adsBannerLoader);


        adsBannerLoader = new BannerAsyncTask(getActivity(), BannerView.AdsType.Photo_Collection_Banner,
                new OnAsyncTaskCallBack<GroupAdsBannerResponse>() {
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
