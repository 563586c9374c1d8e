/*
 * Forwards the list view's data requests to the fragment's own loader. Both the first request and
 * each load-more request call getVideoList, but only when the view is a FeaturedVideoFragment or a
 * NewVideoFragment. For any other view both calls do nothing.
 */
package com.pellavio.ui.functions.video.presenter;

import android.support.annotation.NonNull;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.fragment.IBaseListFragmentView;
import com.pellavio.common.managers.cloudservice.response.VideoListResponse;
import com.pellavio.ui.functions.video.fragments.FeaturedVideoFragment;
import com.pellavio.ui.functions.video.fragments.NewVideoFragment;

public class VideoPresenter extends BaseFragmentPresenter {
    /**
     * The view is kept under its list-view interface and is cast back to a concrete fragment only
     * when a request arrives.
     */
    private IBaseListFragmentView<VideoListResponse> baseFragmentView;
    private ITaskManager taskManager;

    public VideoPresenter(@NonNull IBaseListFragmentView baseFragmentView, @NonNull ITaskManager taskManager) {
        this.baseFragmentView = baseFragmentView;
        this.taskManager = taskManager;
    }

    @Override
    public void onRequestData() {
        // The first load and paging end in the same call. The fragment's nextItemId is what tells
        // them apart.
        if (baseFragmentView instanceof FeaturedVideoFragment) {
            ((FeaturedVideoFragment) baseFragmentView).getVideoList();
        } else if (baseFragmentView instanceof NewVideoFragment) {
            ((NewVideoFragment) baseFragmentView).getVideoList();
        }
    }

    @Override
    public void onRequestLoadMore() {
        // Load-more repeats the same dispatch; the next page comes from state held in the
        // fragment.
        if (baseFragmentView instanceof FeaturedVideoFragment) {
            ((FeaturedVideoFragment) baseFragmentView).getVideoList();
        } else if (baseFragmentView instanceof NewVideoFragment) {
            ((NewVideoFragment) baseFragmentView).getVideoList();
        }
    }
}
