/*
 * Drives a three-column grid of media folders for one media type. The data interactor loads the
 * folders, and each response becomes MediaBucketItemViewModel rows; after the first response a
 * Videos folder may be appended in image mode. A click either switches the gallery to video mode
 * or opens the chooser for the folder, passing along the selection state taken from the gallery
 * presenter that subclasses supply.
 */
package com.pellavio.common.plugins.gallery.bucket;

import android.location.Location;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.IGalleryPresenter;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.login.R;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public abstract class MediaBucketPresenter extends BaseLVRefreshPresenter<MediaBucketResponse, MediaBucketViewHolderFactory, MediaBucketDataInteractor> {

    private IMedia.MediaType mediaType = IMedia.MediaType.IMAGE;
    /**
     * A 1000 ms DoubleTouchPrevent; onItemClicked acts only when its check passes.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);
    public MediaBucketPresenter(FragmentActivity context, IMedia.MediaType mediaType) {
        super(context);
        this.mediaType = mediaType;
    }

    @NonNull
    @Override
    protected MediaBucketViewHolderFactory createHolderFactory() {
        return new MediaBucketViewHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 3;
    }

    @Override
    public void handleFirstDataReceived(MediaBucketResponse response) {
        super.handleFirstDataReceived(response);
        // The Videos folder is added only after super has handled the first response, so it comes
        // after whatever super placed in the list.
        addVideoFolder();
    }

    @Override
    protected void handleSuccessDataReceived(MediaBucketResponse response) {
        // Each entry becomes one row of view type 1; the interactor always sets a list, so
        // iterating it directly does not meet a null.
        for (BucketEntry bm : response.getBucketEntries()) {
            MediaBucketItemViewModel mediaBucketItemViewModel = new MediaBucketItemViewModel(bm);
            addData(mediaBucketItemViewModel);
        }
    }


    @Override
    public void onItemClicked(View view, int position, Object data) {
        if(doubleTouchPrevent.check() && data instanceof  MediaBucketItemViewModel){
            BucketEntry bucketEntry = ((MediaBucketItemViewModel)data).getData();
            // In image mode a video folder only switches the gallery to video mode, and nothing
            // happens if no gallery presenter is set. Any other folder, or any folder in video
            // mode, opens the chooser with its URL and name plus the current selection and
            // counters.
            if(bucketEntry.isVideoMode && !isVideoMode()){
                if (getGalleryPresenter() != null) {
                    getGalleryPresenter().switchCurrentMode(IMedia.MediaType.VIDEO);
                }
            }else {
                MediaUtils.openMediaChooser(getActivity(), bucketEntry.bucketUrl, bucketEntry.bucketName, getResLocation(),
                        getSelectedModels(), bucketEntry.isVideoMode, getCurrentImageSelectedCounter(), getCurrentVideoSelectedCounter(), false);
            }
        }
    }

    @NonNull
    protected abstract IGalleryPresenter getGalleryPresenter();

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getAdapter(), getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset4), true) {
            @Override
            public boolean isNeedSpacing(int itemPosition) {
                // only bucket items (view type 1) get spacing around them
                int viewType = MediaBucketPresenter.this.getAdapter().getItemViewType(itemPosition);
                return viewType == 1;
            }
        };
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void destroy() {
        // The interactor is finished before super.destroy, so its load task is cancelled and any
        // open cursor closed while it is still reachable.
        getDataInteractor().onFinish();
        super.destroy();
    }

    @Override
    @Nullable
    public MediaBucketDataInteractor createDataInteractor() {
        return new MediaBucketDataInteractor(mediaType, this, getTaskManager());
    }

    public void addLatestEntry(String url, boolean isVideo){
        // Only URLs that contain this fixed substring trigger a full refresh; other URLs leave the
        // grid as it is.
        boolean isCameraMedia = url.contains("Foody");
        if (isCameraMedia) refresh();
    }

    public void addVideoFolder(){
        // All four conditions must hold: the video flag, the review video service, image mode, and
        // at least one video folder on the device.
        if(MediaConstants.showVideo && GlobalData.getInstance().hasReviewVideoService()
                && !isVideoMode() && MediaUtils.numberVideoFolder(getActivity()) > 0){
            // The id is the current row count and the name a localized label. The URL is the video
            // content URI path, which is non-empty, so the view holder uses it as the preview
            // path.
            BucketEntry bucketEntry = new BucketEntry(
                    ((BaseListViewPresenter) getViewDataPresenter()).getData().size(),
                    FUtils.getString(com.pellavio.id.activity.R.string.TEXT_VIDEOS),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath(),
                    true
            );
            if (!((BaseListViewPresenter) getViewDataPresenter()).getData().contains(bucketEntry)) {
                addData(new MediaBucketItemViewModel(bucketEntry));
            }
        }
    }

    private boolean isVideoMode(){
        return IMedia.MediaType.VIDEO.equals(mediaType);
    }

    private ArrayList<MediaModel> getSelectedModels(){
        // Without a gallery presenter, the chooser gets null selection and location and zero
        // counters.
        return getGalleryPresenter() != null ? getGalleryPresenter().getSelectedModels() : null;
    }

    private Location getResLocation(){
        return getGalleryPresenter() != null ? getGalleryPresenter().getResLocation() : null;
    }

    public int getCurrentImageSelectedCounter() {
        return getGalleryPresenter() != null ? getGalleryPresenter().getCurrentImageSelectedCounter() : 0;
    }

    public int getCurrentVideoSelectedCounter() {
        return getGalleryPresenter() != null ? getGalleryPresenter().getCurrentVideoSelectedCounter() : 0;
    }
}
