/*
 * List row model that wraps one CollectionEntryResponse and always reports view type 126; the
 * no-argument constructor leaves the data unset until setData is called.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.managers.cloudservice.response.CollectionEntryResponse;

public class HDCollectionBoxModel extends BaseRvViewModel<CollectionEntryResponse> {

    public HDCollectionBoxModel() {
    }

    public HDCollectionBoxModel(CollectionEntryResponse data) {
        setData(data);
    }

    @Override
    public int getViewType() {
        return 126;
    }
}
