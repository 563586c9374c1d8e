/*
 * Hosts the image-mode bucket grid by building a MediaBucketPresenter for images. The presenter
 * reads the gallery presenter from this fragment's field on each call, so setGalleryPresenter may
 * run after the presenter is created.
 */
package com.pellavio.common.plugins.gallery.bucket;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.IGalleryPresenter;

public class BucketImageFragment extends BaseFragment<MediaBucketPresenter> {

    @NonNull
    private IGalleryPresenter galleryPresenter;

    public void setGalleryPresenter(IGalleryPresenter galleryPresenter) {
        this.galleryPresenter = galleryPresenter;
    }

    @NonNull
    @Override
    public MediaBucketPresenter createViewPresenter() {
        return new MediaBucketPresenter(getActivity(), IMedia.MediaType.IMAGE) {
            @NonNull
            @Override
            protected IGalleryPresenter getGalleryPresenter() {
                return galleryPresenter;
            }
        };
    }

    public void addLatestEntry(String imageUrl, boolean isVideoMode){
        // A new entry that arrives before the presenter exists is dropped rather than queued.
        if (viewPresenter != null) {
            viewPresenter.addLatestEntry(imageUrl, isVideoMode);
        }
    }
}
