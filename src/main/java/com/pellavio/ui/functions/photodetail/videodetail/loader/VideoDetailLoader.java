/*
 * Fetches the detail record for one video from the cloud service as an activity-bound result task.
 * The id is fixed when the loader is built and is the only input to the request.
 */
package com.pellavio.ui.functions.photodetail.videodetail.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse2;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class VideoDetailLoader extends BaseAsyncTaskResult<VideoDetailResponse2> {
    private String videoId;

    public VideoDetailLoader(Activity activity, String videoId) {
        super(activity);

        this.videoId = videoId;
    }

    @Override
    protected VideoDetailResponse2 doInBackgroundOverride(Object... params) {
        // The id is passed on as given; nothing here checks for null or empty.
        return CloudService.getVideoDetail2(videoId);
    }
}
