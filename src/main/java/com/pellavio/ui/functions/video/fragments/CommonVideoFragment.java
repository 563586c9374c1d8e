/*
 * Shows videos in a single-column list and loads them page by page. Each request to VideosLoader
 * carries the current city, the first domain of the current country, the source, nextItemId and a
 * fixed count of 5. Each response is converted to VideoModel rows and appended to the shared data
 * list. The first load happens when the fragment becomes visible as a tab for the first time, or
 * right away if the arguments set needReload. Tapping a row opens a slide viewer with every loaded
 * video and the paging state, so the viewer can carry on from there.
 */
package com.pellavio.ui.functions.video.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.divider.BaseDividerItemDecoration;
import com.pellavio.common.base.divider.SimpleDividerItemDecoration;
import com.pellavio.common.base.fragment.BaseCommonListFragment;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.viewmodel.LoadMoreViewModel;
import com.pellavio.common.managers.cloudservice.response.VideoListResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.video.VideoModel;
import com.pellavio.ui.functions.video.VideoViewHolderFactory;
import com.pellavio.ui.functions.video.VideosLoader;
import com.pellavio.ui.functions.video.presenter.VideoPresenter;
import com.pellavio.utils.TransformUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommonVideoFragment extends BaseCommonListFragment {
    private List<Video> videoList;
    /**
     * reqCount is the page size, sent as the string "5"; it is set in initData.
     */
    private String city, category, reqCount;
    private VideosLoader videosLoaderTask;
    /**
     * source is protected so it can be set outside this class. It goes both to each loader request
     * and to the slide viewer.
     */
    protected String source;

    @Override
    protected int getNumberColumn() {
        return 1;
    }

    @Override
    protected void onItemClicked(View view, int position) {

    }

    @Override
    @NonNull
    protected BaseRvViewHolderFactory createHolderFactory() {
        // The factory's open callback passes the adapter position straight to openSlideVideos.
        return new VideoViewHolderFactory(getActivity()) {
            @Override
            public void onOpen(int pos) {
                openSlideVideos(pos);
            }
        };
    }

    @NonNull
    @Override
    protected BaseFragmentPresenter createPresenter() {
        return new VideoPresenter(this, this);
    }

    @Override
    protected void initData() {

        city = GlobalData.getInstance().getCurrentCity().getId();
        // The category is the id of the country's first domain. An empty domain list makes get(0)
        // throw.
        category = GlobalData.getInstance().getCurrentCountry().getListDomain().get(0).getId();

        // finish() only asks the activity to close, so the rest of initData still runs with the
        // missing values.
        if (city == null || category == null || city.length() == 0 || category.length() == 0) {
            getActivity().finish();
        }

        reqCount = "5";
        Bundle bundle = getArguments();
        // Without needReload, nothing loads until onTabVisible fires for the first time.
        if (bundle != null && bundle.getBoolean("needReload")) {
            getVideoList();
        }
    }

    public void openSlideVideos(int pos) {
        List<VideoModel> videoTotal = new ArrayList<>();
        // A trailing load-more row is dropped. Because it is always last, the indices of the video
        // rows, and so pos, stay the same.
        if (data.get(data.size() - 1) instanceof LoadMoreViewModel) {
            videoTotal.addAll(data.subList(0, data.size() - 1));
        } else {
            // The cast through a raw Collection gets past the generic types. It assumes every
            // element is a VideoModel.
            videoTotal.addAll((Collection<? extends VideoModel>) (Collection) data);
        }

        ArrayList<Photo> photos = new ArrayList<>();
        for (VideoModel video : videoTotal) {
            photos.add(Photo.createFrom(video.getData()));
        }
        // resultCount, totalCount and nextItemId are passed along so the viewer can keep paging
        // where the list stopped.
        PhotoSlideDetailActivity.openVideosGroup(getActivity(), category, source, photos, pos,
                resultCount, totalCount, nextItemId, totalCount);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    public void getVideoList() {
        // Any pending loader is cancelled first, so two overlapping requests cannot both append
        // their pages.
        UtilFuntions.checkAndCancelTasks(videosLoaderTask);
        videosLoaderTask = new VideosLoader(
                getActivity(),
                category,
                city,
                source,
                nextItemId,
                reqCount,

                new OnAsyncTaskCallBack<VideoListResponse>() {
                    @Override
                    public void onPostExecute(VideoListResponse response) {
                        onDataReceived(response, 1);
                    }
                });
        videosLoaderTask.execute();
    }

    @Override
    public void handleDataReceived(CloudResponse response) {
        if (response instanceof VideoListResponse) {
            videoList = ((VideoListResponse) response).getData();
            if (!ValidUtil.isListEmpty(videoList)) {
                List<VideoModel> wrapperResults = TransformUtil.transformVideoModel(videoList);
                data.addAll(wrapperResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getActivity(), R.drawable.transparant);
    }

    @Override
    public void onTabInvisible() {
        super.onTabInvisible();
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // This flag guards the load, so it runs only on the first time the tab becomes visible and
        // not on later tab switches.
        if (!isFirstClicked()) {
            setIsFirstClicked(true);
            getVideoList();
        }
    }
}
