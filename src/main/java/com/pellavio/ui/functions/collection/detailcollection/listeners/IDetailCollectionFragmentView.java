package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CollectionDetailResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;
import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;
import com.pellavio.ui.functions.collection.detailcollection.models.HeaderRestaurant;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;

/**
 * The list of a collection's places and comments, as its presenter sees it.
 */
public interface IDetailCollectionFragmentView extends OtherCollectionView {

    void onGetDetailCollection(CollectionDetailResponse response);

    void onGetComment(CommentResponse response);

    void onLoadMoreResByCity(HeaderRestaurant headerRestaurant, DiscoverEntryResponse response);

    void onLikeUnLikeComment(CloudResponse response, CommentModel comment, boolean isLike, int position);

    void onDeleteComment(CommentModel comment, int position);

    void onRemoveResInMyList(RestaurantModel restaurantModel, int adapterPosition);

    void hideViewState();

    void showErrorView(String title, String message);

    void showErrorView(String title, String message, int code);

    void showErrorView();

    void showLoadingView();

    /**
     * Stops every video playing in the collection list.
     */
    void pauseAllVideo();
}
