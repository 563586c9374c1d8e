/*
 * Shows a restaurant's photos, either all of them or one album, in a three-column paged list and
 * opens the photo detail screen when an item is tapped. The data interactor starts an AlbumLoader
 * for the interactor's nextItemId, cancelling any earlier one. The loader hands its response to
 * onDataReceived and to the optional dataResultListener. Each received page of photos is added
 * both to the list as PhotoRvModel items and to listPhoto, in the same order, so a tapped position
 * also indexes listPhoto. A first-page request replaces listPhoto, while a load-more request
 * appends to it.
 */
package com.pellavio.ui.functions.microsite.album;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.data.interactor.DataResult;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RetaurantAlbumPresenter extends BaseHFLVRefreshPresenter<RestaurantAlbumPhotoResponse, AlbumRestaurantFactory, BaseDataInteractor<RestaurantAlbumPhotoResponse>> {

    /**
     * The value "-1" makes AlbumLoader fetch every photo of the restaurant instead of one album's
     * photos.
     */
    private String albumId = "-1";
    private String resId;
    /**
     * When false, initData loads nothing.
     */
    private boolean hasPhotoMenu;
    /**
     * Photos handed to the detail screen on a tap, kept in the same order as the list items.
     */
    private ArrayList<Photo> listPhoto = new ArrayList<>();
    /**
     * True while the pending request loads the first page, so its result replaces listPhoto.
     */
    private boolean resetPhotoList;
    /**
     * The latest request only; it is cancelled before a new one starts and on destroy.
     */
    private AlbumLoader albumLoader;
    /**
     * May be null; when set, it gets every loader response, null ones included.
     */
    private OnDataResultListener<RestaurantAlbumPhotoResponse> dataResultListener;

    public RetaurantAlbumPresenter(FragmentActivity activity, String resId, String albumId, boolean hasPhotoMenu, OnDataResultListener dataResultListener) {
        super(activity);
        this.resId = resId;
        this.albumId = albumId;
        this.hasPhotoMenu = hasPhotoMenu;
        this.dataResultListener = dataResultListener;
    }

    @NonNull
    @Override
    protected AlbumRestaurantFactory createHolderFactory() {
        return new AlbumRestaurantFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 3;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new AlbumDividerItemDecoration(((BaseListViewPresenter) mainViewPresenter.getViewDataPresenter()).getAdapter(), mainViewPresenter.getViewDataPresenter().getNumberColumn(), getItemPadding(), true);
    }

    @Override
    public int getItemPadding() {
        return FUtils.getDimensionPixelOffset(R.dimen.item_offset2);
    }

    @Override
    protected void handleSuccessDataReceived(RestaurantAlbumPhotoResponse restaurantAlbumPhotoResponse) {
        // Photos from each page are appended; a first-page result starts the list over.
        if (resetPhotoList) {
            listPhoto.clear();
            resetPhotoList = false;
        }
        List<Photo> listPhotoAlbum = restaurantAlbumPhotoResponse.getListPhotoAlbum();
        // Stays empty when no user is logged in.
        String currentUserId = "";
        if(LoginUtils.isLogin()){
            currentUserId = UserManager.getInstance().getLoginUser().getId();
        }
        for (Photo photo : listPhotoAlbum) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // A photo is marked editable only when its poster is the current user and
                // getIntervalDate, in mode 2, gives 60 or less for its post date.
                long date = UtilFuntions.getIntervalDate(format.parse(photo.getPostDate()), 2);
                boolean isEditPhoto = false;
                if(photo.getPostUser() != null && photo.getPostUser().getId().equals(currentUserId) && date <= 60){
                    isEditPhoto = true;
                }
                photo.setEdit(isEditPhoto);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            addData(new PhotoRvModel(photo));
            listPhoto.add(photo);
        }
    }

    @Override
    public synchronized void onItemClicked(View v, int position, Object o) {
        // The interactor's paging state is passed so the detail screen gets the next-page id and
        // the counts along with the photos loaded so far.
        String nextItemId = getDataInteractor().getNextItemId();
        int resultCount = getDataInteractor().getResultCount();
        int currentTotalCount = getDataInteractor().getCurrentTotalCount();
        int totalCount = getDataInteractor().getTotalCount();
        PhotoSlideDetailActivity.openPhotosFromAlbumRestaurant(getActivity(), albumId, resId, listPhoto, position, resultCount, currentTotalCount, nextItemId, totalCount, 0);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling stops a pending result from being delivered after the presenter is gone.
        if (FUtils.checkTaskRunning(albumLoader)) {
            albumLoader.cancel(true);
        }
    }

    @Override
    public void initData() {
        if (hasPhotoMenu)
            loadData();
    }

    @Override
    public BaseDataInteractor<RestaurantAlbumPhotoResponse> createDataInteractor() {
        return new BaseDataInteractor<RestaurantAlbumPhotoResponse>((BaseCommonViewDIPresenter) mainViewPresenter, getTaskManager()) {
            @Override
            public void onRequestData() {
                // With a null or empty restaurant id no request is made.
                if (!TextUtils.isEmpty(resId)) {
                    // Only one loader runs at a time, so pages cannot arrive out of order.
                    FUtils.checkAndCancelTasks(albumLoader);
                    resetPhotoList = true;
                    albumLoader = new AlbumLoader(getActivity(), resId, nextItemId);
                    executeTaskMultiMode(albumLoader);
                }
            }

            @Override
            public void onRequestLoadMore() {
                onRequestData();
                // The flag is cleared right after onRequestData set it, so the result of this
                // request is appended instead of replacing the list.
                resetPhotoList = false;
            }
        };
    }

    /**
     * Fetches one page of photos in the background, using the outer presenter's albumId.
     */
    class AlbumLoader extends BaseAsyncTask<Void, Void, RestaurantAlbumPhotoResponse> {

        private String resId;
        private String nextItemId;

        public AlbumLoader(Activity activity, String resId, String nextItemId) {
            super(activity);
            this.resId = resId;
            this.nextItemId = nextItemId;
        }

        @Override
        protected RestaurantAlbumPhotoResponse doInBackgroundOverride(Void... voids) {
            DebugLog.show("V2.6", "Background here: " + albumId);
            RestaurantAlbumPhotoResponse response = null;
            try {
                if ("-1".equals(albumId)) {
                    response = CloudService.getRestaurntAllPhoto(resId, nextItemId, true);
                } else {
                    response = CloudService.getRestaurantAlbumPhoto(resId, albumId, nextItemId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecuteOverride(RestaurantAlbumPhotoResponse response) {
            super.onPostExecuteOverride(response);
            onDataReceived(response);
            if(dataResultListener != null){
                dataResultListener.handeCallBackDataResult(new DataResult<>(response));
            }
        }
    }
}
