package com.pellavio.common.plugins.gallery.bucket;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * Wraps one BucketEntry as a list row.
 */
public class MediaBucketItemViewModel extends BaseRvViewModel<BucketEntry> {
    public static int MEDIA_VIEW_MORE_TYPE = 11112;
    public MediaBucketItemViewModel(BucketEntry bucketEntry) {
        super();
        setData(bucketEntry);
        // The row type that MediaBucketViewHolderFactory makes a holder for.
        setViewType(1);
    }
}
