package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.ui.functions.collection.detailcollection.models.HeaderLoadMoreComment;

/**
 * Told when the row over a collection's comments is clicked, to load all of them.
 */
public interface OnClickHeaderCommentListener {

    void OnClickHeaderComment(HeaderLoadMoreComment headerLoadMoreComment);
}
