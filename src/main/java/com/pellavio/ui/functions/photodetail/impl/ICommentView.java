package com.pellavio.ui.functions.photodetail.impl;

import com.pellavio.ui.functions.photodetail.model.CommentModel;

import java.util.List;

/**
 * A screen with a list of comments, as its comment logic sees it.
 */
public interface ICommentView {

    void addComments(List<CommentModel> comments, CommentModel animationComment);

    void addNewComment(CommentModel newComment);

    void updateComment(CommentModel comment);

    void deleteComment(CommentModel comment);

    void removeAllComment(List<CommentModel> commentModels);

    void refeshCommment();

    void loadMoreCommentLoading();

    void showTotalComments(int totalComment);

    void showBoxInput(CommentModel commentModel);

    String getCommentIdFromNotification();

    void setCommentIdFromNotification(String id);
}
