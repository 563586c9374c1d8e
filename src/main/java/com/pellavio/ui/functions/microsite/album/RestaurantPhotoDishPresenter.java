/*
 * Loads a three-column grid of one dish's photos, page by page, and shows it. The data
 * interactor's requests start a PhotoDishMenuLoader, which fetches a page from CloudService using
 * dishId and the interactor's current nextItemId, then hands the result to onDataReceived.
 * handleSuccessDataReceived turns each photo that has a post date into a PhotoRvModel row and adds
 * it to listPhoto as well. A click opens the photo slide viewer on listPhoto together with the
 * interactor's paging counters. destroy cancels a loader that is still running.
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
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantPhotoDishResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RestaurantPhotoDishPresenter extends BaseHFLVRefreshPresenter<RestaurantPhotoDishResponse, AlbumRestaurantFactory,
        BaseDataInteractor<RestaurantPhotoDishResponse>> {

    private PhotoDishMenuLoader albumLoader;
    /**
     * Kept in step with the rows added through addData, in the same order, and skips the same
     * photos. Clearing it on a first-time load starts both over together.
     */
    private ArrayList<Photo> listPhoto = new ArrayList<> ();

    private String   resId, dishId;

    public RestaurantPhotoDishPresenter(FragmentActivity activity, String resId, String dishId) {
        super(activity);
        this.resId  = resId;
        this.dishId = dishId;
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
        // Spaces the list adapter's rows over its actual column count, using item_offset2 as the
        // spacing.
        return new AlbumDividerItemDecoration(((BaseListViewPresenter) mainViewPresenter.getViewDataPresenter()).getAdapter(),
                mainViewPresenter.getViewDataPresenter().getNumberColumn(), getItemPadding(), true);
    }

    @Override
    public int getItemPadding() {
        return FUtils.getDimensionPixelOffset(R.dimen.item_offset2);
    }

    @Override
    public void beginDataReceived(RestaurantPhotoDishResponse response, boolean isFirstTime) {
        // A refresh clears the grid rows here, so listPhoto starts over with them.
        if (isFirstTime)
            listPhoto.clear();
        super.beginDataReceived(response, isFirstTime);
    }

    @Override
    protected void handleSuccessDataReceived(RestaurantPhotoDishResponse data) {
        List<Photo> dataSource = data.getListPhotoAlbum();
        String userLoginId = "";
        // When nobody is logged in, the empty id is used for the owner comparison below.
        if (LoginUtils.isLogin()) {
            userLoginId = UserManager.getInstance().getLoginUser().getId();
        }
        for (Photo model : dataSource) {
            String postTime = model.getPostDate();
            if (!TextUtils.isEmpty(postTime)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                try {
                    // The interval computed here is the value compared with 60 below.
                    long miniuteBetweenDate = UtilFuntions.getIntervalDate(formatter.parse(postTime), 2);
                    // A photo is editable only if it was posted by the logged-in user and the
                    // interval is at most 60. For example, 45 makes it editable and 61 does not.
                    model.setEdit((model.getPostUser() != null && model.getPostUser().getId().equals(userLoginId)
                            && miniuteBetweenDate <= 60L));
                } catch (ParseException e) {
                    // A post date that fails to parse leaves the edit flag unset, but the photo is
                    // still added below.
                    e.printStackTrace();
                }
                // Photos with an empty post date never become rows or enter listPhoto.
                addData(new PhotoRvModel(model));
                listPhoto.add(model);
            }
        }
    }

    @Override
    public synchronized void onItemClicked(View view, int pos, Object o) {
        // The slide viewer always gets numShowMore 0 and tab "-1" from this screen, together with
        // the interactor's current paging values.
        int numShowMore = 0;
        String nextItemId = getDataInteractor().getNextItemId();
        int resultCount = getDataInteractor().getResultCount();
        int currentTotalCount = getDataInteractor().getCurrentTotalCount();
        int totalCount = getDataInteractor().getTotalCount();
        String tab = "-1";

        // pos indexes listPhoto directly, which relies on listPhoto matching the grid order.
        PhotoSlideDetailActivity.openPhotosFromAlbumRestaurant(getActivity(), tab, resId, listPhoto, pos,
                resultCount, currentTotalCount, nextItemId, totalCount, numShowMore);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels the loader only if it is still running, after the base teardown.
        if (FUtils.checkTaskRunning(albumLoader))
            albumLoader.cancel(true);
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public BaseDataInteractor<RestaurantPhotoDishResponse> createDataInteractor() {
        return new BaseDataInteractor<RestaurantPhotoDishResponse>((BaseCommonViewDIPresenter) mainViewPresenter, getTaskManager()) {
            @Override
            public void onRequestData() {
                // With a null or empty dishId no request is sent at all.
                if (!TextUtils.isEmpty(dishId)) {
                    // The previous loader is cancelled before albumLoader is replaced, so only one
                    // fetch is in flight.
                    FUtils.checkAndCancelTasks(albumLoader);
                    // Captures the interactor's nextItemId at call time, which is what moves
                    // paging forward.
                    albumLoader = new PhotoDishMenuLoader(getActivity(), dishId, nextItemId);
                    executeTaskMultiMode(albumLoader);
                }
            }

            @Override
            public void onRequestLoadMore() {
                // Loading more uses the same request, and nextItemId selects the next page.
                onRequestData();
            }
        };
    }

    private class PhotoDishMenuLoader extends BaseAsyncTask<Void, Void, RestaurantPhotoDishResponse> {

        private String dishId, nextItemId;

        PhotoDishMenuLoader(Activity context, String dishId, String nextItemId) {
            super(context);
            this.dishId     = dishId;
            this.nextItemId = nextItemId;
        }

        @Override
        protected RestaurantPhotoDishResponse doInBackgroundOverride(Void... params) {
            return CloudService.getPhotoDishMenu(dishId, nextItemId);
        }

        @Override
        protected void onPostExecuteOverride(RestaurantPhotoDishResponse result) {
            super.onPostExecuteOverride(result);
            // Sends the result back through the outer presenter's receive path.
            RestaurantPhotoDishPresenter.this.onDataReceived(result);
        }
    }
}
