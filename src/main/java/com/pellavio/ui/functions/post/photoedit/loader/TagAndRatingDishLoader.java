/*
 * Commits dish tags for a list of photo contents through the multi-request base. doBackGround
 * queues one callable per photo, runs them with execute, and then reads each result. A callable
 * returns null without calling the cloud when there is no POS service or the photo's tag is not
 * valid. The result list keeps only non-null responses that failed validation. An empty list
 * therefore means each request either succeeded or produced no response.
 */
package com.pellavio.ui.functions.post.photoedit.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.mainscreen.orderhistory.history.BaseAsynTaskMultilRequest;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.offline.threading.CallableThreadInfo;

import java.util.ArrayList;
import java.util.List;

public class TagAndRatingDishLoader extends BaseAsynTaskMultilRequest<Void, Void, List<TagAndRatingDishLoader.TagDishResponse>> {
    /**
     * Cloud response that can carry the PhotoContent it relates to, set through setContent.
     */
    public static class TagDishResponse extends CloudResponse {
        private PhotoContent content;

        public void setContent(PhotoContent content) {
            this.content = content;
        }

        public PhotoContent getContent() {
            return content;
        }
    }

    private List<PhotoContent> photoContents;

    public TagAndRatingDishLoader(Activity activity, PhotoContent photoContent) {
        super(activity);
        photoContents = new ArrayList<>();
        photoContents.add(photoContent);
    }

    public TagAndRatingDishLoader(Activity activity, List<PhotoContent> photoContents) {
        super(activity);
        this.photoContents = new ArrayList<>();
        // A null or empty list leaves photoContents empty, so doBackGround queues no callables and
        // returns an empty result.
        if (!ValidUtil.isListEmpty(photoContents))
            this.photoContents.addAll(photoContents);
    }

    @Override
    protected boolean isValidTask() {
        return true;
    }

    @Override
    protected void doBackGround(List<TagDishResponse> resultInstance) {
        List<CallableThreadInfo<TagDishResponse>> tagPhotoTaskInfos = new ArrayList<>();

        for (PhotoContent photoContent : photoContents) {
           CallableThreadInfo<TagDishResponse> callableThreadInfo = addTaskInfo(new CallableThreadInfo<>(() -> {
              if (!GlobalData.getInstance().hasPOSService() || !UtilFuntions.isValidTagDish(photoContent))
                  return null;
               return CloudService.commitRestaurantMenu(photoContent);
                }));
                tagPhotoTaskInfos.add(callableThreadInfo);
        }

        // Runs the queued callables. Results are read only after this call, through the
        // CallableThreadInfo references kept in tagPhotoTaskInfos.
        execute();

        List<TagDishResponse> tagDishResponses = new ArrayList<>();
        for (CallableThreadInfo<TagDishResponse> taskInfo : tagPhotoTaskInfos) {
            TagDishResponse cloudResponse = taskInfo.getResult();

            // Collects only non-null responses that fail validation. The list is added to
            // resultInstance.
            if (!CloudUtils.isResponseValid(cloudResponse) && cloudResponse != null) {
                tagDishResponses.add(cloudResponse);
            }
        }
        resultInstance.addAll(tagDishResponses);


    }

    @Override
    protected List<TagDishResponse> getResultInstance() {
        return new ArrayList<>();
    }

    @Override
    protected int getSize() {
        return 2;
    }
}
