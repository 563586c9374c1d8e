/*
 * Shows collection suggestions as rows built from item_suggest_search. Each row has a small photo,
 * the collection name and a "creator - N places" line, and ad collections get a tinted background.
 * handleSuccessDataReceived appends one CollectionVMD per returned item to the shared data list
 * and then refreshes the list. onItemClicked reads the tapped position from that same list to open
 * the collection.
 */
package com.pellavio.ui.functions.search2.groupsearch.collection.suggest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.collection.CollectionVMD;
import com.pellavio.ui.functions.search2.groupsearch.collection.result.CollectionResultSearchDI;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.List;

public class CollectionSuggestSearchViewPresenter extends SearchListPresenter<CollectionResponse, CollectionSuggestSearchViewPresenter.CollectionResultSearchFactory, CollectionResultSearchDI, ISearchEvent> {

    public CollectionSuggestSearchViewPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    @Override
    @NonNull
    protected CollectionResultSearchFactory createHolderFactory() {
        return new CollectionResultSearchFactory(activity);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 2;
    }

    public class CollectionResultSearchFactory extends BaseRvViewHolderFactory {
        public CollectionResultSearchFactory(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // Every viewType gets the same row holder. The holder is given the outer presenter's
            // getHolderFactory() rather than this factory instance.
            return new BaseRvViewHolder<CollectionVMD, BaseViewListener, BaseRvViewHolderFactory>(parent, R.layout.item_suggest_search, CollectionSuggestSearchViewPresenter.this.getHolderFactory()) {

                private View mMainItem;
                private ImageView pResImage;
                private TextView pResName;
                private TextView pResAddress;
                private TextView pCurrentDistance;
                @Override
                protected void initView() {
                    mMainItem = findViewById(R.id.ll_main_item);
                    pResImage = (ImageView)findViewById(R.id.imgResAvatar);
                    pResName = (TextView)findViewById(R.id.txtResName);
                    pResAddress = (TextView)findViewById(R.id.txtResAddress);
                    pCurrentDistance = (TextView)findViewById(R.id.txtCurrentDistanceInstance);
                }

                @Override
                protected void renderData(@NonNull CollectionVMD baseVM, int pos) {
                    CollectionItem collectionItem = baseVM.getData();
                    // As in the result card, the photo is null-checked here, so a collection
                    // without one gets no image link.
                    String imgLink = collectionItem.getPhoto() != null ? collectionItem.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM_SMALL) : null;
                    ImageLoader.getInstance().load(pResImage.getContext(), pResImage, imgLink);
                    pResName.setText(collectionItem.getName());
                    // The address TextView shows the creator and the place count, not an address.
                    showNameAndTotalRes(pResAddress.getContext(), pResAddress, collectionItem);
                    // The application instance is used as the Context for the ads colour lookup.
                    CustomApplication activity = CustomApplication.getInstance();
                    // Ad items get color_search_ads, and others get 0, which is fully transparent.
                    // Setting both cases every time means a rebound row never keeps the previous
                    // item's ad tint.
                    mMainItem.setBackgroundColor(!collectionItem.isAds()? 0: ContextCompat.getColor(activity, com.pellavio.base.R.color.color_search_ads));
                }

                private void showNameAndTotalRes(Context context, TextView textView, CollectionItem collectionItem) {
                    int totalRes = collectionItem.getTotalChildItem();
                    // The plural form is picked by totalRes and then formatted with it. For
                    // example, creator name N and 3 places gives N, then " - ", then
                    // TEXT_D_PLACE's quantity-3 string filled with 3.
                    String text = collectionItem.getUser().getDisplayName() + " - " + String.format(context.getResources().getQuantityString(R.plurals.TEXT_D_PLACE, totalRes), totalRes);
                    textView.setText(text);
                }
            };
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void handleSuccessDataReceived(CollectionResponse data) {
        List<CollectionItem> list = data.getCollections();
        // A null or empty list adds nothing and triggers no refresh.
        if (!ValidUtil.isListEmpty(list)) {
            for (CollectionItem collectionItem : list) {
                CollectionVMD collectionVMD = new CollectionVMD();
                collectionVMD.setData(collectionItem);
                // Models are appended to this.data without clearing it first.
                this.data.add(collectionVMD);
            }
            // The list is refreshed only when at least one item was added.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(View view, int pos, Object object) {
        // pos indexes this.data directly. Non-collection models are ignored.
        BaseRvViewModel baseViewModel = data.get(pos);
        if (baseViewModel instanceof CollectionVMD) {
            CollectionVMD collectionVMD = (CollectionVMD) baseViewModel;
            FoodyAction.openCollection(getActivity(), collectionVMD.getData().getId());
        }
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        // The fake footer is tab_height pixels tall, the same as in the result grid.
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The empty-state title is applied after super.loadData.
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));
    }
}
