package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.utils.offline.model.OfflineCollectionStatus;

/**
 * The row that tells that some places of the offline list could not be downloaded.
 */
public class OfflineCollectionErrorSyncModel extends BaseRvViewModel<OfflineCollectionStatus> {

    @Override
    public int getViewType() {
        // Must match the sync error branch in OfflineViewHolderFactory.
        return FoodyRvViewHolderType.TYPE_OFFLINE_ERROR_SYNC;
    }
}
