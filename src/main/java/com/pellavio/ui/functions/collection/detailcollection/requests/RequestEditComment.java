package com.pellavio.ui.functions.collection.detailcollection.requests;

import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;

/**
 * The comment being edited and its position in the list.
 */
public class RequestEditComment {
    public CommentModel commentModel;
    public int position;
}
