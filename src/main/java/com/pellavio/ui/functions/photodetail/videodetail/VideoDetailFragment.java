/*
 * Shows a video's detail page inside the photo-detail pager, reusing the photo-detail fragment
 * with a video-specific presenter. newInstance packs the id, cover URL, video URI and type into
 * arguments, and initData copies the URI and type into the presenter. When a VideoDetailResponse2
 * arrives, handleDataReceived overwrites those values with the server's and inserts a header model
 * at the top of the list. The fragment subscribes to the activity's page changes in initUI, pauses
 * the video through the presenter on each change, and unsubscribes in onDestroy.
 */
package com.pellavio.ui.functions.photodetail.videodetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.VideoDetailResponse2;
import com.pellavio.common.model.Photo;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.photodetail.PhotoDetailFragment;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.photodetail.videodetail.model.VideoDetailHeaderModel;
import com.pellavio.utils.UtilFuntions;

public class VideoDetailFragment extends PhotoDetailFragment implements PhotoSlideDetailActivity.IPageChange {
    /**
     * Same object that createPresenter returns, kept with its concrete type so the video-only
     * setters can be called without casting.
     */
    private VideoFragmentPresenter videoFragmentPresenter;

    @Override
    protected void initUI() {
        super.initUI();
        // Fills the not-found message template with the localized word for video, so a missing
        // item reads as a missing video rather than a missing photo.
        setNotFoundContentMsg(String.format(getString(R.string.TEXT_NOT_EXISTS), getString(R.string.video)));
        // A video page takes no inline comment, so the input row inherited from the photo page is
        // hidden.
        boxInputComment.setVisibility(View.GONE);

        //video can duoc pause khi page change
        activityListener.addPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Seeds the presenter from the arguments set in newInstance, so a URI and type exist
        // before the network response replaces them in handleDataReceived.
        videoFragmentPresenter.setVideoURI(getArguments().getString(PhotoSlideDetailActivity.VIDEO_URL()));
        videoFragmentPresenter.setVideoType(getArguments().getString(PhotoSlideDetailActivity.VIDEO_TYPE()));
    }

    @NonNull
    @Override
    protected com.pellavio.common.base.fragment.BaseFragmentPresenter createPresenter() {
        // The presenter is built here and also stored in IMPL, so base-class code and onPageChange
        // reach the same instance that initData and handleDataReceived configure.
        videoFragmentPresenter = new VideoFragmentPresenter(this, this, getActivity());
        IMPL = videoFragmentPresenter;
        return videoFragmentPresenter;
    }

    @Override
    public void handleDataReceived(CloudResponse cloudResponse) {
        super.handleDataReceived(cloudResponse);
        // Other response types are left to the parent handler; only a video response builds a
        // header.
        if (cloudResponse instanceof VideoDetailResponse2) {
            VideoDetailResponse2 photoDetailResponse = (VideoDetailResponse2) cloudResponse;
            VideoDetailHeaderModel photoDetailHeader = new VideoDetailHeaderModel();
            Photo photo = photoDetailResponse.getPhoto();
            // With no photo in the response, nothing is set and no header row is added.
            if (photo != null) {
                videoFragmentPresenter.setVideoType(photo.getPhotoVideoType());
                videoFragmentPresenter.setVideoURI(photo.getPhotoVideoURI());
                videoFragmentPresenter.setId(photo.getId());
                photoDetailHeader.setPhoto(photo);
                videoFragmentPresenter.setAlbumId(photo.getPhotoAlbumId());
                videoFragmentPresenter.setResId(photoDetailResponse.getResId());
                videoFragmentPresenter.setResName(photoDetailResponse.getResName());
                // Picks the resource sized for the current screen width and hands it to the
                // presenter as the full URL.
                String url = photo.getBestResourceURLForSize(UtilFuntions.getScreenWidth());
                videoFragmentPresenter.setFullUrl(url);

                photoDetailHeader.mDelivery = photoDetailResponse.getDelivery();
                photoDetailHeader.tableBooking = photoDetailResponse.getTableBooking();
                photoDetailHeader.resAddress = photoDetailResponse.getResAddress();
                photoDetailHeader.resId = photoDetailResponse.getResId();
                photoDetailHeader.resName = photoDetailResponse.getResName();
                photoDetailHeader.resRating = photoDetailResponse.getResRating();
                photoDetailHeader.reviewId=photoDetailResponse.getReviewId();
                photoDetailHeader.reviewType=photoDetailResponse.getReviewType();
                // Index 0 puts the header first, ahead of any rows already in the list.
                getData().add(0, photoDetailHeader);
            }
        }
    }

    /**
     * Stores all four values as string arguments under the activity's keys; initData reads the URI
     * and type back with the same keys.
     */
    public static VideoDetailFragment newInstance(final String photoId,
                                                  final String photoURL,
                                                  final String videoURI,
                                                  final String videoType) {
        VideoDetailFragment photoDetailFragment = new VideoDetailFragment();
        final Bundle agrs = new Bundle();
        agrs.putString(Photo.ID(), photoId);
        agrs.putString(PhotoSlideDetailActivity.PHOTO_URL(), photoURL);
        agrs.putString(PhotoSlideDetailActivity.VIDEO_URL(), videoURI);
        agrs.putString(PhotoSlideDetailActivity.VIDEO_TYPE(), videoType);
        photoDetailFragment.setArguments(agrs);
        return photoDetailFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the play row asks the activity to zoom instead of playing here; every other
            // view falls through to the photo handling.
            case R.id.llPlayVideo:
                activityListener.zoom();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCoverClick() {
        activityListener.zoom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addPageChangeListener in initUI, so the activity stops calling back into a
        // destroyed fragment.
        activityListener.removePageChangeSubcriber(this);
    }

    @Override
    public void onPageChange() {
        // Pauses when the user moves to another page, so the video does not keep running on a page
        // that is no longer in view.
        IMPL.pauseVideo();
    }
}
