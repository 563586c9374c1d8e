/*
 * A list row for one Photo plus a showCount number, where the row itself is its data. The
 * self-bounded type parameter lets subclasses narrow getData to their own type.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.Photo;

public class PhotoUserActionModel<D extends PhotoUserActionModel>
        extends BaseRvViewModel<PhotoUserActionModel<D>> {

    public Photo photo;
    public int showCount;

    @Override
    public PhotoUserActionModel<D> getData() {
        return this;
    }

    public PhotoUserActionModel(Photo photo) {
        // showCount defaults to 0.
        this(photo, 0);
    }

    public PhotoUserActionModel(Photo photo, int showCount) {
        this.photo = photo;
        this.showCount = showCount;
        // The view type is set last, so a subclass must set its own type after calling super.
        setViewType(FoodyRvViewHolderType.TYPE_USER_ACTION_DETAIL_PHOTO);
    }
}
