package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.common.model.CollectionItem;
import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;

/**
 * The collection detail screen around the list: its header, its state views and the comment box.
 */
public interface IWrapperDetailCollectionFragmentView {

    void updateHeaderDetailCollection(CollectionItem collectionItem);

    void onClickEditComment(CommentModel commentModel, int position);

    void setExpanded(boolean expanded);

    void hideViewState();

    void showErrorView(String title, String message);

    void showErrorView(String title, String message, int errorCode);

    void showErrorView();

    void showLoadingView();
}
