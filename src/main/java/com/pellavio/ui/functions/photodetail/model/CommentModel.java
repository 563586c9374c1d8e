package com.pellavio.ui.functions.photodetail.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Comment;
import com.pellavio.ui.functions.photodetail.ButtonRetryLoading;

/**
 * A comment row of a detail list, with the state of its last post or edit: sent, being sent, or
 * failed and waiting for a retry.
 */
public class CommentModel extends BaseRvViewModel<Comment> {

    public ButtonRetryLoading.State state = ButtonRetryLoading.State.complete;

    public CommentModel() {
        // The comment row type of the detail list factories.
        setViewType(1004);
    }
}
