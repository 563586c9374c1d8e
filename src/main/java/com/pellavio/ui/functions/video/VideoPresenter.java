/*
 * Drives a single-column video list. A BaseDataInteractor fetches pages through VideosLoader,
 * handleSuccessDataReceived wraps each Video in a VideoModel and appends it, and the holder
 * factory's onOpen hands the whole list to the slide viewer. City and category are read once from
 * GlobalData at construction, so later changes to the current city or domain do not reach an
 * existing presenter. The source string chosen by the hosting fragment is passed unchanged to
 * every request and to the slide viewer.
 */
package com.pellavio.ui.functions.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.VideoListResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.payment.R;
import com.pellavio.ui.functions.mainscreen.orderhistory.coming.IncomingDividerItemDecoration;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoPresenter extends BaseLVRefreshPresenter<VideoListResponse, VideoViewHolderFactory, BaseDataInteractor<VideoListResponse>> {
    public VideoPresenter(FragmentActivity context, String source) {
        super(context);
        this.source = source;

        // Either id stays null when GlobalData has no current city or domain, and that null is
        // then passed to VideosLoader.
        if (GlobalData.getInstance().getCurrentCity() != null)
            city = GlobalData.getInstance().getCurrentCity().getId();

        if (GlobalData.getInstance().getCurrentDomain() != null)
            category = GlobalData.getInstance().getCurrentDomain().getId();
    }

    private String city;
    private String category;
    protected String source;

    @Override
    @NonNull
    protected VideoViewHolderFactory createHolderFactory() {
        return new VideoViewHolderFactory(getActivity()) {


            @Override
            public void onOpen(int pos) {
                openSlideVideos(pos);
            }

        };
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    /**
     * Items are added in response order, and the existing list is not cleared here, so load-more
     * pages append after earlier ones.
     */
    @Override
    protected void handleSuccessDataReceived(VideoListResponse data) {
        for (Video item : data.getData()) {
            VideoModel model = new VideoModel();
            model.setData(item);
            addData(model);
        }
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

    }

    /**
     * Collects every VideoModel currently in the list, skipping other row models, and converts
     * each one to a Photo. It then opens PhotoSlideDetailActivity at pos, passing the interactor's
     * counts and next item id.
     */
    public void openSlideVideos(int pos) {
        ArrayList<Photo> photos = new ArrayList<>();
        Iterator iterator = ((BaseListViewPresenter) getViewDataPresenter()).getData().iterator();
        while (iterator.hasNext()) {
            BaseRvViewModel viewModel = (BaseRvViewModel) iterator.next();
            if (VideoModel.class.isInstance(viewModel)) {
                photos.add(Photo.createFrom(((VideoModel) viewModel).getData()));
            }
        }
        PhotoSlideDetailActivity.openVideosGroup(getActivity(),category, source, photos, pos, getDataInteractor().getResultCount(), getDataInteractor().getTotalCount(), getDataInteractor().getNextItemId(), getDataInteractor().getTotalCount());
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Divider spacing uses the item_offset8 dimension and the current column count, which
        // getDefaultNumberColumn sets to 1.
        return new IncomingDividerItemDecoration(getAdapter(), getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset8), true);
    }

    @Override
    public BaseDataInteractor<VideoListResponse> createDataInteractor() {
        return new BaseDataInteractor<VideoListResponse>(this, getTaskManager()) {
            private VideosLoader videosLoaderTask;

            @Override
            public void onRequestData() {
                getVideoList();
            }

            @Override
            public void onRequestLoadMore() {
                getVideoList();
            }

            // The initial load and load-more share this path. Any previous loader is cancelled
            // before a new one starts, and each request asks for "10" items starting from
            // nextItemId.
            public void getVideoList() {
                UtilFuntions.checkAndCancelTasks(videosLoaderTask);
                videosLoaderTask = new VideosLoader(getActivity(), VideoPresenter.this.category, VideoPresenter.this.city, VideoPresenter.this.source, nextItemId, "10", new OnAsyncTaskCallBack<VideoListResponse>() {
                    @Override
                    public void onPostExecute(VideoListResponse videoListResponse) {
                        VideoPresenter.this.onDataReceived(videoListResponse);
                    }
                });
                VideoPresenter.this.getTaskManager().executeTaskMultiMode(videosLoaderTask);
            }
        };
    }
}
