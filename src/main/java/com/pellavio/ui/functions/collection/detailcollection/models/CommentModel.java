package com.pellavio.ui.functions.collection.detailcollection.models;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Comment;

/**
 * A comment row of a collection detail list.
 */
public class CommentModel extends BaseRvViewModel<Comment> {
}
