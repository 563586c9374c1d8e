/*
 * Binds the sync-error row, filling a localized message with the failed-item count from the
 * model's OfflineCollectionStatus. The row has no click handling of its own.
 * OfflineCollectionFragment treats a tap on it as a request to rerun the offline download.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.base.viewholder.SimpleBaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.offline.model.OfflineCollectionStatus;

public class OfflineCollectionErrorSyncViewHolder extends SimpleBaseRvViewHolder<OfflineCollectionErrorSyncModel> {

    private TextView txtRetry;

    public static OfflineCollectionErrorSyncViewHolder createViewHolder(ViewGroup parentView) {
        return new OfflineCollectionErrorSyncViewHolder(parentView, R.layout.item_offline_collection_error_sync);
    }

    public OfflineCollectionErrorSyncViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        this.txtRetry = (TextView) this.findViewById(R.id.txtRetry);
    }

    @Override
    protected void renderData(@NonNull OfflineCollectionErrorSyncModel data, int position) {
        OfflineCollectionStatus collectionStatus = data.getData();
        // A null status leaves the existing text as it was.
        if (collectionStatus != null) {
            String text = String.format(UtilFuntions.getString(R.string.text_offline_sync_error), collectionStatus.getNumError());
            this.txtRetry.setText(text);
        }

    }
}
