/*
 * Shows photo search results in two columns and handles taps inside them. The presenter is its own
 * PhotoSearchEvent: the static factory gives it to every PhotoFeedItemViewHolder, which calls back
 * to open a user, a restaurant page or a photo. handleSuccessDataReceived wraps each returned
 * PhotoFeedItem in a view model, appends it and refreshes. createItemDecoration pairs a gray list
 * background with item spacing built from the column count.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.result;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.photo.result.holder.PhotoFeedItemViewHolder;
import com.pellavio.ui.functions.search2.groupsearch.photo.result.holder.PhotoFeedItemViewModel;
import com.pellavio.ui.functions.search2.groupsearch.photo.result.holder.PhotoSearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.photo.task.PhotoSearchResponse;
import com.pellavio.utils.FUtils;

import java.util.List;

public class PhotoResultSearchViewPresenter extends SearchListPresenter<PhotoSearchResponse,PhotoResultSearchViewPresenter.PhotoResultSearchFactory, PhotoResultSearchDI, ISearchEvent>
        implements PhotoSearchEvent {


    PhotoResultSearchViewPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    @NonNull
    @Override
    protected PhotoResultSearchFactory createHolderFactory() {
        return new PhotoResultSearchFactory(activity,this);
    }
    /**
     * As a static nested class it keeps no hidden reference to the presenter, so the event is
     * passed in explicitly. Every holder uses photo_feed_item.
     */
    static class PhotoResultSearchFactory extends DefaultViewHolderFactory {
        private PhotoSearchEvent photoEvent;
        PhotoResultSearchFactory(FragmentActivity activity, PhotoSearchEvent photoEvent) {
            super(activity);
            this.photoEvent=photoEvent;
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            PhotoFeedItemViewHolder holder = new PhotoFeedItemViewHolder(parent, R.layout.photo_feed_item, this);
            holder.setEvent(photoEvent);
            return holder;
        }
    }

    @Override
    protected void handleSuccessDataReceived(PhotoSearchResponse response) {
        // Each photo is appended after the existing data. notifyDataSetChanged is called after the
        // loop whether or not any photo was added.
        List<PhotoFeedItem> listArticleItems = response.getPhotos();

        for (PhotoFeedItem articleItem : listArticleItems) {

            PhotoFeedItemViewModel articleItemVMD = new PhotoFeedItemViewModel(articleItem);
            data.add(articleItemVMD);
        }
        notifyDataSetChanged();
    }

    /**
     * Taps inside rows reach the presenter through the PhotoSearchEvent methods below, not through
     * this method.
     */
    @Override
    public void onItemClicked(View view, int position, Object o) {
    }

    @Override
    public void loadData() {
        super.loadData();
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));
    }

    @Override
    public void initData() {
    }

    /**
     * The parameter named position is a User, and its id opens the user page.
     */
    @Override
    public void onOpenUser(User position) {
        FoodyAction.openUser(position.getId(),activity);
    }

    @Override
    public void onOpenRestaurant(Restaurant restaurant) {
        FoodyAction.openMicrosite(restaurant.getId(),activity);
    }

    @Override
    public void onOpenPhoto(PhotoFeedItem photo) {
        PhotoSlideDetailActivity.openPhoto(activity,photo);
    }

    /**
     * Video items open through the same PhotoSlideDetailActivity.openPhoto call as plain photos.
     */
    @Override
    public void onOpenPhotoVideo(PhotoFeedItem position) {
        PhotoSlideDetailActivity.openPhoto(activity,position);
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    /**
     * The value 2 also feeds DividerItemDecoration, so changing it here keeps the column count and
     * the spacing in step.
     */
    @Override
    protected int getDefaultNumberColumn() {
        return 2;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Setting the background is a side effect of building the decoration, so it happens only
        // when this method is called.
        recyclerView.setBackgroundColor(
                ContextCompat.getColor(activity, R.color.gray_line));
        // The spacing is the item_offset8 dimension from the payment module's resources, in
        // pixels.
        return new DividerItemDecoration(
                adapter, getDefaultNumberColumn(), FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8), false);
    }
}
