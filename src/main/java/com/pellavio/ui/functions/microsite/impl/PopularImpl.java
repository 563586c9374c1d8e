/*
 * Loads the restaurant's popular photos in pages and pushes them into the microsite screen.
 * loadPopularItem resets the paging state and asks for a first page of 4; loadPopularItemMore
 * keeps the cursor and asks for 16 more. Both go through buildData, which cancels any running
 * loader before it starts a new one. The shared callback stores the counters and cursor from each
 * response, keeps a running photos list for the slideshow, and reports each page and the load
 * state to the pusher.
 */
package com.pellavio.ui.functions.microsite.impl;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.IPopular;
import com.pellavio.ui.functions.microsite.loader.PopularFoodLoader;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;

public class PopularImpl implements IPopular {
    public PopularImpl(IMicrosite microsite) {
        this.iMicrosite = microsite;
    }

    private int totalCount, resultCount;
    private String nextItemId;
    private IMicrosite iMicrosite;
    private boolean isLoadMore;
    private BaseAsyncTask popularFoodLoader;
    ArrayList<Photo> photos = new ArrayList<>();
    /**
     * One callback serves first and later pages. isLoadMore is read when the response arrives and
     * decides whether the kept list is replaced or appended to.
     */
    private OnAsyncTaskCallBack callback = new OnAsyncTaskCallBack<ListUserPhotoResponse>() {
        @Override
        public void onPostExecute(ListUserPhotoResponse listUserPhotoResponse) {
            if (listUserPhotoResponse != null && listUserPhotoResponse.isHttpStatusOK()) {
                List<Photo> _photos = listUserPhotoResponse.getListPhoto();
                if (_photos != null && _photos.size() > 0) {
                    // totalCount is 0 only until the first non-empty page after a reset, so the
                    // slideshow total is fixed at that point and capped at 20: a reported total of
                    // 57 gives 20, and a total of 12 gives 12.
                    if (totalCount == 0)
                        totalPhoto = Math.min(listUserPhotoResponse.getTotalCount(), 20);
                    totalCount = listUserPhotoResponse.getTotalCount();
                    resultCount = listUserPhotoResponse.getResultCount();
                    nextItemId = listUserPhotoResponse.getNextItemId();
                    if (!isLoadMore) {
                        photos.clear();
                    }
                    photos.addAll(_photos);
                    iMicrosite.getPusher().pushPopular(_photos, isLoadMore);
                    iMicrosite.getPusher().pushPopularViewMore(totalCount, resultCount, isLoadMore);
                }
            }
            // State and redraw run on every response, including null, failed or empty ones, so the
            // pusher gets the outcome even when no photos were added.
            iMicrosite.getPusher().updateStatePopular(listUserPhotoResponse);
            iMicrosite.notifyData(200);
        }
    };

    @Override
    public void loadPopularItemMore() {
        isLoadMore = true;
        buildData();
    }

    /**
     * Restores first-page state: the cursor goes back to "0" and the counters to 0, which also
     * lets the callback recompute totalPhoto on the next page.
     */
    private void resetRequest() {
        resultCount = 0;
        totalCount = 0;
        nextItemId = "0";
        isLoadMore = false;
    }

    @Override
    public void loadPopularItem() {
        resetRequest();
        buildData();
    }

    private void buildData() {
        UtilFuntions.checkAndCancelTasks(popularFoodLoader);
        // The first page asks for 4 photos and each later page for 16, starting from the
        // nextItemId of the previous response.
        String pageSize = isLoadMore ? "16" : "4";
        popularFoodLoader = new PopularFoodLoader(iMicrosite.getActivity(), iMicrosite.getResId(),
                nextItemId, pageSize);
        popularFoodLoader.setCallBack(callback);
        // -1 marks the popular section as loading
        iMicrosite.getPusher().updateStatePopular(-1);
        iMicrosite.notifyData(200);
        popularFoodLoader.executeTaskMultiMode();
    }

    @Override
    public void onViewSlideShowPhotos(Photo photo) {
        // photos holds every page loaded since the last reset, so the slideshow opens at the
        // tapped photo's index in that list, with totalPhoto as its count.
        PhotoSlideDetailActivity.openPopular(iMicrosite.getActivity(), iMicrosite.getResId(), photos,
                photos.indexOf(photo), 0, 0, null, totalPhoto);
        ApplicationConfigs.getInstance().getBaseApplication()
                .sendEventGoogleAnalytics(TrackingConstants.getMicrositeScreenName(), "ViewPhoto",
                        CommonGlobalData.getInstance().getCurrentCityName(), false);
    }

    @Override
    public void cancelResquest() {
        UtilFuntions.checkAndCancelTasks(popularFoodLoader);
    }

    /**
     * Photo count for the slideshow, taken from the first page's total and capped at 20.
     */
    private int totalPhoto;
}
