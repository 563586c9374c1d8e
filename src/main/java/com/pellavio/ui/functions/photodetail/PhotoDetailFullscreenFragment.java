/*
 * Shows one photo, or a video's cover image, full screen. onStart reads the arguments and starts a
 * loader: a video detail loader when videoId is set, otherwise a photo detail loader. Its callback
 * loads the screen-width image into expandedImage, with this fragment as the image Callback.
 * onSuccess hides the loading view and shows the play button when a video URI is known. Failures
 * show an error view, and tapping it reruns loadImage. The host activity must implement
 * IPhotoDetailActivityListener.
 */
package com.pellavio.ui.functions.photodetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.PhotoDetailResponse;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse2;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.views.LoadingDataStateView;
import com.pellavio.common.views.OnDataViewStateListener;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.photodetail.loader.PhotoDetailLoader;
import com.pellavio.ui.functions.photodetail.videodetail.loader.VideoDetailLoader;
import com.pellavio.ui.views.MyImageView;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;

public class PhotoDetailFullscreenFragment extends Fragment implements Callback, View.OnClickListener, OnDataViewStateListener {

    private MyImageView expandedImage;
    private LinearLayout llPlayVideo;
    private String videoId;
    private String photoId;
    private String photoUrl;
    IPhotoDetailActivityListener listener;
    private String videoURI;
    private String videoType;
    private String resId;
    private LoadingDataStateView loadingDataEmpty;
    private PhotoDetailLoader mPhotoDetailLoader;
    private VideoDetailLoader mVideoDetailLoader;
    /**
     * On an OK response with a photo, it stores the best screen-width URL, starts the image load,
     * reports the photo to the activity and returns. Any other case, including a null response,
     * falls through to onError.
     */
    private OnAsyncTaskCallBack<PhotoDetailResponse> photoDetailCallback = new OnAsyncTaskCallBack<PhotoDetailResponse>() {
        @Override
        public void onPostExecute(PhotoDetailResponse rawResponse) {
            if (rawResponse != null && rawResponse.isHttpStatusOK()) {
                Photo photo = rawResponse.getPhoto();
                if (photo != null) {
                    photoUrl = photo.getBestResourceURLForSize(UtilFuntions.getScreenWidth());
                    Context context = getContext();
                    // After detach getContext is null, so the image load is skipped, but the
                    // activity is still told about the photo.
                    if (context != null) {
                        ImageLoader.getInstance().loadUrlWithOptions(
                                context,
                                expandedImage,
                                photoUrl,
                                12,
                                null,
                                null,
                                PhotoDetailFullscreenFragment.this,
                                true);
                    }
                    listener.requestUpdatePhoto(photo);
                    return;
                }
            }
            PhotoDetailFullscreenFragment.this.onError(rawResponse);
        }
    };
    private OnAsyncTaskCallBack<VideoDetailResponse2> videoDetailCallback = new OnAsyncTaskCallBack<VideoDetailResponse2>() {
        @Override
        public void onPostExecute(VideoDetailResponse2 rawResponse) {
            if (rawResponse != null && rawResponse.isHttpStatusOK()) {
                com.pellavio.common.model.Photo photo = rawResponse.getPhoto();
                if (photo != null) {
                    photoUrl = photo.getBestResourceURLForSize(UtilFuntions.getScreenWidth());
                    videoURI = photo.getPhotoVideoURI();
                    videoType = photo.getPhotoVideoType();
                    // The video's URI and type from the response replace the argument values, and
                    // the play button follows them right away.
                    llPlayVideo.setVisibility(TextUtils.isEmpty(videoURI) ? View.GONE : View.VISIBLE);
                    Context context = getContext();
                    if (context != null) {
                        ImageLoader.getInstance().loadUrlWithOptions(
                                context,
                                expandedImage,
                                photoUrl,
                                12,
                                null,
                                null,
                                PhotoDetailFullscreenFragment.this,
                                true);
                    }

                    listener.requestUpdatePhoto(photo);
                    return;
                }
            }
            PhotoDetailFullscreenFragment.this.onError(rawResponse);
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.foto_detail_full_screen_layout, container, false);
        expandedImage = (MyImageView) view.findViewById(R.id.expanded_image);
        llPlayVideo = (LinearLayout) view.findViewById(R.id.llPlayVideo);
        loadingDataEmpty = (LoadingDataStateView) view.findViewById(com.pellavio.tablenow.R.id.loading_data_state_view);
        // A black background and white default text suit the dark full-screen layout.
        loadingDataEmpty.setViewColor(com.pellavio.base.R.color.black);
        loadingDataEmpty.setDefaultTextColor(ContextCompat.getColor(CustomApplication.getInstance(), com.pellavio.utils.R.color.white));
        return view;
    }

    @Override
    public void onStart() {
        // onStart runs each time the fragment starts again, so the arguments are re-read and the
        // load restarts each time.
        super.onStart();
        Bundle agrs = getArguments();
        photoId = agrs.getString(Photo.ID());
        videoId = agrs.getString(PhotoSlideDetailActivity.VIDEO_ID());
        resId = agrs.getString("resId");
        photoUrl = agrs.getString(PhotoSlideDetailActivity.PHOTO_URL());
        videoURI = agrs.getString(PhotoSlideDetailActivity.VIDEO_URL());
        videoType = agrs.getString(PhotoSlideDetailActivity.VIDEO_TYPE());
        loadImage();
        llPlayVideo.setOnClickListener(this);
        loadingDataEmpty.setOnDataViewStateListener(this);
    }

    private void loadImage() {
        loadingDataEmpty.showLoadingView();
        // TextUtils.isEmpty is true for both null and "", so a missing video id loads the photo
        // instead.
        if (!TextUtils.isEmpty(videoId)) {
            reloadVideo();
        } else {
            reloadPhoto();
        }
    }

    private void reloadPhoto() {
        // Any previous loader is passed to checkAndCancelTasks before it is replaced, so two
        // requests are not left running together.
        UtilFuntions.checkAndCancelTasks(mPhotoDetailLoader);
        mPhotoDetailLoader = new PhotoDetailLoader(getActivity(), photoId);
        mPhotoDetailLoader.setCallBack(photoDetailCallback);
        mPhotoDetailLoader.executeTaskMultiMode();
    }

    private void reloadVideo() {
        UtilFuntions.checkAndCancelTasks(mVideoDetailLoader);
        mVideoDetailLoader = new VideoDetailLoader(getActivity(), photoId);
        mVideoDetailLoader.setCallBack(videoDetailCallback);
        mVideoDetailLoader.executeTaskMultiMode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (IPhotoDetailActivityListener) context;
    }

    @Override
    public void onSuccess() {
        // Reached from the image load; the play button is shown only for a non-empty videoURI, and
        // the image is set to fill the frame.
        loadingDataEmpty.hidden();
        llPlayVideo.setVisibility(TextUtils.isEmpty(videoURI) ? View.GONE : View.VISIBLE);
        expandedImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts from generic texts and then prefers the response's error title. The message becomes
     * photo-not-exists for 404, even if errorMsg is set; otherwise it uses errorMsg when
     * non-empty. A null response keeps both defaults.
     */
    public void onError(CloudResponse rawResponse) {
        String title = UtilFuntions.getString(R.string.TITLE_ERROR);
        String msg = UtilFuntions.getString(R.string.TEXT_ERROR_DATA);
        if (rawResponse != null) {
            String error = rawResponse.getErrorTitle();
            String errorMsg = rawResponse.getErrorMsg();
            if (!TextUtils.isEmpty(error)) {
                title = error;
            }
            if (rawResponse.getHttpCode() == 404) {
                msg = UtilFuntions.getString(R.string.text_photo_not_exists);
            } else if (!TextUtils.isEmpty(errorMsg)) {
                msg = errorMsg;
            }
        }
        // The retry button and empty title are hidden, but a tap on the error view still reaches
        // onErrorViewClicked.
        loadingDataEmpty.hiddenButtonRetry();
        loadingDataEmpty.hiddenEmptyTitle();
        loadingDataEmpty.showErrorView(title, msg);
        llPlayVideo.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        String title = UtilFuntions.getString(R.string.TITLE_ERROR);
        String msg = UtilFuntions.getString(R.string.TEXT_ERROR_DATA);
        loadingDataEmpty.showErrorView(title, msg);
        llPlayVideo.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == llPlayVideo) {
            FoodyAction.openVideo(getActivity(), getVideo(), resId, "Slide photo screen");
        }
    }

    public Video getVideo() {
        // Returns null unless both photoId and videoURI are non-empty.
        Video video = null;
        if(!TextUtils.isEmpty(photoId) && !TextUtils.isEmpty(videoURI)) {
            video = new Video();
            video.setId(photoId);
            video.setURL(videoURI);
            video.setTypeVideo(videoType);
        }
        return video;
    }

    /**
     * Writes the keys onStart reads; "resId" is not among them.
     */
    public static PhotoDetailFullscreenFragment newInstance(String videoId, final String photoId, String photoUrl, String videoUri, String videoType) {
        PhotoDetailFullscreenFragment photoDetailFragment = new PhotoDetailFullscreenFragment();
        Bundle agrs = new Bundle();
        agrs.putString(Photo.ID(), photoId);
        agrs.putString(PhotoSlideDetailActivity.VIDEO_ID(), videoId);
        agrs.putString(PhotoSlideDetailActivity.PHOTO_URL(), photoUrl);
        agrs.putString(PhotoSlideDetailActivity.VIDEO_URL(), videoUri);
        agrs.putString(PhotoSlideDetailActivity.VIDEO_TYPE(), videoType);
        photoDetailFragment.setArguments(agrs);
        return photoDetailFragment;
    }

    @Override
    public void onErrorViewClicked() {
        // Tapping the error view restarts the whole load through loadImage.
        loadImage();
    }

    /**
     * Empty, required-login and add-place actions do nothing in this viewer.
     */
    @Override
    public void onEmptyViewClicked() {

    }

    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }

    @Override
    public void onDestroyView() {
        // Both loaders are cancelled before the views their callbacks touch are released.
        if (mVideoDetailLoader != null) {
            mVideoDetailLoader.cancel(true);
        }
        if (mPhotoDetailLoader != null) {
            mPhotoDetailLoader.cancel(true);
        }
        super.onDestroyView();
    }

}
