/*
 * Shows photo search suggestions as a one-column list. handleSuccessDataReceived converts each
 * PhotoFeedItem of a PhotoSuggestSearchResponse into a PhotoFeedItemViewModel, appends it to data
 * and refreshes the list. The inner factory builds anonymous holders that render a small image,
 * the post title and the restaurant name, tinting ad items. A row click opens
 * PhotoSlideDetailActivity for that item, and the list ends with a footer spacer.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.suggest;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.managers.cloudservice.response.PhotoSuggestSearchResponse;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.photo.result.holder.PhotoFeedItemViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.CustomApplication;

import java.util.List;

public class PhotoSuggestSearchViewPresenter extends SearchListPresenter<PhotoSuggestSearchResponse, PhotoSuggestSearchViewPresenter.PhotoSuggestSearchFactory, PhotoSuggestSearchDI, ISearchEvent> {

    public PhotoSuggestSearchViewPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    @NonNull
    @Override
    protected PhotoSuggestSearchViewPresenter.PhotoSuggestSearchFactory createHolderFactory() {
        return new PhotoSuggestSearchFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(PhotoSuggestSearchResponse response) {
        // Items are appended to data without clearing it first, so repeated calls add to the rows
        // already present.
        List<PhotoFeedItem> listArticleItems = response.getPhotoList();
        for (PhotoFeedItem articleItem : listArticleItems) {
            PhotoFeedItemViewModel articleItemVMD = new PhotoFeedItemViewModel(articleItem);
            data.add(articleItemVMD);
        }
        // A single refresh is issued after all items are appended, rather than one per item.
        notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // The type check skips any other kind of model in data, so only photo rows open the detail
        // screen.
        if (data.get(position) instanceof PhotoFeedItemViewModel) {
            PhotoFeedItemViewModel itemViewModel = (PhotoFeedItemViewModel) data.get(position);
            if (itemViewModel != null) {
                PhotoSlideDetailActivity.openPhoto(activity, itemViewModel.getData());
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The empty-state title is set after super.loadData(), so it replaces whatever the base
        // call configured.
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));

    }

    /**
     * Nothing is prepared here; rows come only from handleSuccessDataReceived.
     */
    @Override
    public void initData() {

    }

    @Override
    protected boolean isShowFooterFakeView() {
        // Turns on the fake footer, whose height is supplied by getCurrentFooterHeight.
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        // The footer spacer is as tall as the tab_height dimension, converted to pixels.
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    /**
     * The class is non-static so each created holder can reach the enclosing presenter's
     * getHolderFactory().
     */
    public class PhotoSuggestSearchFactory extends DefaultViewHolderFactory {
        public PhotoSuggestSearchFactory(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
            // Each call returns a new anonymous holder inflated from item_suggest_search, with
            // BaseViewListener as its event type.
            return new BaseRvViewHolder<PhotoFeedItemViewModel, BaseViewListener, BaseRvViewHolderFactory>(viewGroup, R.layout.item_suggest_search, PhotoSuggestSearchViewPresenter.this.getHolderFactory()) {

                private View mMainItem;
                private ImageView pResImage;
                private TextView pResName;
                private TextView pResAddress;
                private TextView pCurrentDistance;

                @Override
                protected void initView() {
                    mMainItem = findViewById(R.id.ll_main_item);
                    pResImage = (ImageView) findViewById(R.id.imgResAvatar);
                    pResName = (TextView) findViewById(R.id.txtResName);
                    pResAddress = (TextView) findViewById(R.id.txtResAddress);
                    pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistanceInstance);
                }

                @Override
                protected void renderData(@NonNull PhotoFeedItemViewModel collectionVMD, int i) {
                    PhotoFeedItem data = collectionVMD.getData();

                    // The small restaurant-item size is requested, because the image is only a
                    // thumbnail.
                    String url = data.getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM_SMALL);
                    ImageLoader.getInstance().load(pResImage.getContext(), pResImage, url);
                    pResName.setText(data.getPostTitle());
                    // The second text line shows the restaurant's name.
                    pResAddress.setText(data.getRestaurant().getName());
                    CustomApplication instance = CustomApplication.getInstance();
                    // Both branches set a color on every bind, with 0 (transparent) for normal
                    // items and color_search_ads for ads, so a recycled row never keeps an earlier
                    // item's tint.
                    mMainItem.setBackgroundColor(!data.isAds() ? 0 : ContextCompat.getColor(instance, com.pellavio.base.R.color.color_search_ads));


                }
            };
        }
    }
}
