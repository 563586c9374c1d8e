/*
 * Wraps a UserAction as the action bar row of a detail list; UploadDetailFragment builds it from
 * an UploadPhoto and appends it after the photo rows.
 */
package com.pellavio.ui.functions.post.review.detail.review.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.model.UserAction;

public class UserActionDetailActionBarModel
        extends BaseRvViewModel<UserAction> {

    public UserActionDetailActionBarModel(UserAction data) {
        setData(data);
        setViewType(FoodyRvViewHolderType.TYPE_USER_ACTION_ACTIONBAR);
    }

}
