/*
 * Shows collection search results as a two-column grid of cards. handleSuccessDataReceived wraps
 * each CollectionItem in a CollectionVMD and appends it to the shared data list. The nested
 * factory creates the card holders that render those models, and onItemClicked maps a tapped
 * position back to its model to open that collection. The span lookup and the item decoration both
 * test the adapter's view type. Collection cards and view type 1 take one column with spacing, and
 * every other row spans the full width and uses the default spacing rule.
 */
package com.pellavio.ui.functions.search2.groupsearch.collection.result;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchListPresenter;
import com.pellavio.ui.functions.search2.groupsearch.collection.CollectionVMD;
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class CollectionResultSearchViewPresenter extends SearchListPresenter<CollectionResponse, CollectionResultSearchViewPresenter.CollectionResultSearchFactory, CollectionResultSearchDI, ISearchEvent> {

    public CollectionResultSearchViewPresenter(FragmentActivity activity) {
        super(activity, null);
    }

    @Override
    @NonNull
    protected CollectionResultSearchFactory createHolderFactory() {
        return new CollectionResultSearchFactory(activity);
    }

    @Override
    protected int getDefaultNumberColumn() {
        // Also the value getNumberColumn is compared against in the span lookup below. With 2
        // columns, a one-column card fills half a row.
        return 2;
    }

    public class CollectionResultSearchFactory extends BaseRvViewHolderFactory {
        public CollectionResultSearchFactory(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
            // The same card holder is returned for every viewType. It inflates collection_item and
            // receives this factory.
            return new BaseRvViewHolder<CollectionVMD, BaseViewListener, BaseRvViewHolderFactory>(parent, R.layout.collection_item, this) {
                private Mobile3GView m3GView;
                private ImageViewTrapezoid pImg;
                private TextView pCollectionName;
                private TextView pBy;
                private TextView pTotalResSavedView;

                @Override
                protected void initView() {
                    pImg = (ImageViewTrapezoid) findViewById(R.id.imgDescription);
                    pCollectionName = (TextView) findViewById(R.id.tvCollectionName);
                    pTotalResSavedView = (TextView) findViewById(R.id.txt_total_res_saved_view_count);
                    pBy = (TextView) findViewById(R.id.txt_by);
                    // The by line is hidden in every card. The creator's display name is instead
                    // passed to showTotalResSavedCreatorOfCollection.
                    pBy.setVisibility(View.GONE);
                    pImg.setTypeRec169();
                    m3GView = (Mobile3GView) findViewById(R.id.m3GView);
                }

                @Override
                protected void renderData(@NonNull CollectionVMD item, int pos) {
                    CollectionItem collectionItem = item.getData();
                    // When an item has no photo, no image, background colour or m3GView target is
                    // set.
                    if (collectionItem.getPhoto() != null) {
                        // One URL, chosen by getBestResourceURLForSize for getWidthItem(), is
                        // shared by the image loader and m3GView.
                        String imgLink = collectionItem.getPhoto().getBestResourceURLForSize(getWidthItem());
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse, so getBgcolor must return a valid colour string.
                        pImg.setBackgroundColor(Color.parseColor(collectionItem.getPhoto().getBgcolor()));
                        ImageLoader.getInstance().load(pImg.getContext(), pImg, imgLink);
                        m3GView.setTargetAndUrl(pImg, imgLink);
                    }
                    pCollectionName.setText(collectionItem.getName());
                    // The subscribe count is shown unless it is 0, in which case the user-saved
                    // count is used. For example, subscribeCount 0 with userSaved 5 passes 5, and
                    // subscribeCount 3 passes 3. getUser() is dereferenced directly, so each item
                    // needs a user.
                    UIUtil.showTotalResSavedCreatorOfCollection(getActivity(), pTotalResSavedView, collectionItem.getTotalChildItem(), collectionItem.getSubscribeCount() == 0 ? collectionItem.getUserSaved() : collectionItem.getSubscribeCount(), collectionItem.getUser().getDisplayName(), false);
                }
            };
        }
    }

    @Override
    protected int getItemNormalType() {
        return FoodyRvViewHolderType.TYPE_COLLECTION_ITEM;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void handleSuccessDataReceived(CollectionResponse data) {
        List<CollectionItem> list = data.getCollections();
        // A null or empty list adds nothing and skips indexing.
        if (!ValidUtil.isListEmpty(list)) {
            for (CollectionItem collectionItem : list) {
                CollectionVMD collectionVMD = new CollectionVMD();
                collectionVMD.setData(collectionItem);
                // Models are appended to this.data, and this method never clears it.
                this.data.add(collectionVMD);
            }
            // Only a non-empty list reaches indexCollections.
            GoogleUniversal.indexCollections(list);
        }
    }

    @Override
    public void onItemClicked(View view, int pos, Object object) {
        // pos indexes this.data directly. The instanceof check ignores any model that is not a
        // collection.
        BaseRvViewModel baseViewModel = data.get(pos);
        if (baseViewModel instanceof CollectionVMD) {
            CollectionVMD collectionVMD = (CollectionVMD) baseViewModel;
            FoodyAction.openCollection(getActivity(), collectionVMD.getData().getId());
        }
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position at or past getItemCount falls through to a full-row span. For
                // example, with 2 columns a collection card returns 1 and any other view type
                // returns 2.
                if (adapter.getItemCount() > position) {
                    int itemViewType = adapter.getItemViewType(position);
                    // view type 1 is the fake footer, 1036 a collection item
                    if (itemViewType == 1 || itemViewType == FoodyRvViewHolderType.TYPE_COLLECTION_ITEM) {
                        return 1;
                    }
                }
                return getNumberColumn();
            }
        };
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Creating the decoration also sets the list background to gray_light.
        recyclerView.setBackgroundColor(ContextCompat.getColor(activity, com.pellavio.base.R.color.gray_light));
        // Spacing is item_offset8 pixels, laid out over getNumberColumn columns.
        return new DividerItemDecoration(adapter, getNumberColumn(), FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8), true) {
            @Override
            public boolean isNeedSpacing(int position) {
                if (adapter.getItemCount() > position) {
                    int itemViewType = adapter.getItemViewType(position);
                    // This uses the same test as the span lookup, so each one-column cell gets
                    // spacing.
                    if (itemViewType == 1 || itemViewType == FoodyRvViewHolderType.TYPE_COLLECTION_ITEM) {
                        return true;
                    }
                }
                // Rows that span the full width, and positions beyond the item count, fall back to
                // the base spacing rule.
                return super.isNeedSpacing(position);
            }
        };
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public int getCurrentFooterHeight() {
        // The fake footer is tab_height pixels tall.
        return FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.tab_height);
    }

    @Override
    public void loadData() {
        super.loadData();
        // The empty-state title is set after super.loadData has run.
        getLoadingStateView().setEmptyTitle(FUtils.getString(R.string.SEARCH_RESULT_SCREEN_EMPTY));
    }
}
