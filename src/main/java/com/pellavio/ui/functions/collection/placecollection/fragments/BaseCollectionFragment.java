/*
 * Shows collection items in a two-column grid and reports ad impressions and clicks to Google
 * Analytics. setUpUI builds the grid manager, its span lookup and an endless-scroll listener whose
 * scroll-state callback rescans visible cells for ads. Binding each cell also calls trackAds for
 * its position. adsTracked maps an adapter position to the ad item already reported there, so a
 * "Show" event is sent once per item and position until onTrackAds or onRefresh clears the map.
 * Subclasses supply the screen name and may override the ad tag used as the event category.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.constants.Constants;
import com.pellavio.listeners.EndlessRecyclerOnScrollListener;
import com.pellavio.listeners.OnItemClickListener;
import com.pellavio.login.R;
import com.pellavio.ui.dividers.SpacingItemDecoration;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.ui.functions.collection.detailcollection.DetailCollectionActivity;
import com.pellavio.ui.functions.collection.detailcollection.views.CollectionViewHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCollectionFragment extends BaseListFragment<CollectionItem> implements OnItemClickListener {

    private static final String TAG = BaseCollectionFragment.class.getName();
    protected RecyclerView.ItemDecoration mDividerGridView;
    protected GridLayoutManager mGridLayoutManager;
    private static final int NUMBER_COLUMN = 2;
    /**
     * Pixel width used to pick each cell's image resource, computed in setUpUI from the screen
     * width.
     */
    private int mWidthItem;
    /**
     * Key is a list position and value is the ad item recorded there; a different item id at the
     * same position counts as a new impression.
     */
    private Map<Integer, CollectionItem> adsTracked = new HashMap<>();

    @Override
    protected void setUpUI() {
        super.setUpUI();
        mGridLayoutManager = new GridLayoutManager(getActivity(), NUMBER_COLUMN);
        // After the base listener handles paging for the scroll state, visible cells are rescanned
        // so ads scrolled into view get their "Show" event.
        mEndlessListener = new EndlessRecyclerOnScrollListener(mGridLayoutManager, this) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                trackAdsShowing();
            }
        };
        // Every view type takes one of the two columns except the load_more footer, which spans
        // both so the spinner sits on its own row.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = mAdapter.getItemViewType(position);
                if (viewType == Constants.ItemViewType.normal.ordinal()) {
                    return 1;
                } else {
                    if (viewType == Constants.ItemViewType.load_more.ordinal()) {
                        return NUMBER_COLUMN;
                    }
                    return 1;
                }
            }
        });
        // One listener drives both load-more paging and ad impression tracking.
        mRecyclerView.addOnScrollListener(mEndlessListener);
        mDividerGridView = getDividerGridView();
        hiddenErrorTitle();
        hiddenButtonRetry();
        // Half the screen minus one padding; for example a 1080 px screen with 16 px padding gives
        // 540 - 16 = 524 px per item.
        mWidthItem = (mWidthScreen / NUMBER_COLUMN) - getResources().getDimensionPixelOffset(R.dimen.padding);
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        CollectionViewHolder holder = new CollectionViewHolder(parent, com.pellavio.id.activity.R.layout.collection_item);
        return holder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder,int position) {
        final CollectionItem item = mData.get(position);
        final CollectionViewHolder holder= (CollectionViewHolder) baseHolder;

        if (item.getPhoto() != null) {
            // The background colour shows while the image loads; getBgcolor must be a string
            // Color.parseColor accepts, since that method throws IllegalArgumentException
            // otherwise.
            String url = item.getPhoto().getBestResourceURLForSize(mWidthItem);
            holder.pImg.setBackgroundColor(Color.parseColor(item.getPhoto().getBgcolor()));
            ImageLoader.getInstance().load(holder.pImg.getContext(),
                    holder.pImg, url);
            holder.m3GView.setTargetAndUrl(holder.pImg, url);
        }
        holder.pCollectionName.setText(item.getName());

        // The shown count is the subscribe count, falling back to the user-saved count only when
        // subscribers are zero; for example 0 subscribers and 5 saves shows 5.
        UIUtil.showTotalResSavedCreatorOfCollection(getActivity(), holder.pTotalResSavedView, item.getTotalChildItem(),
                (item.getSubscribeCount() == 0) ? item.getUserSaved() : item.getSubscribeCount(),
                item.getUser().getDisplayName(), false);
        // The click handler keeps the position from bind time and routes it through onItemClick so
        // navigation and click tracking stay together.
        holder.pMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        // Binding counts as an impression; trackAds drops non-ad items and repeats at the same
        // position.
        trackAds(position,false);
    }

    protected abstract String getScreenName();

    /**
     * Left empty here; subclasses supply the actual loading.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
    }

    @Override
    public void onTrackAds() {
        super.onTrackAds();
        //Cần clear hết Ads Viewed --> refresh hiện Ads từ item đầu tiên
        adsTracked.clear();
        // Rescanning right after the clear re-sends "Show" for every ad currently on screen.
        trackAdsShowing();
    }

    @Override
    public void onItemClick(int position) {
        final CollectionItem item = mData.get(position);
        if (item != null) {
            String collectionId = item.getId();
            Intent intent = new Intent(getActivity(), DetailCollectionActivity.class);
            intent.putExtra(Constants.EXTRA_COLLECTION_ID, collectionId);
            getActivity().startActivity(intent);
        }
        // The click is tracked even when the item is null, in which case trackAds does nothing.
        trackAds(position, true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After a reload, positions may hold different items, so earlier impressions are
        // forgotten.
        adsTracked.clear();
    }

    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        // No list divider is used; grid spacing comes from getDividerGridView instead.
        return null;
    }

    protected RecyclerView.ItemDecoration getDividerGridView() {
        return new SpacingItemDecoration(NUMBER_COLUMN, getResources().getDimensionPixelOffset(R.dimen.padding), true);
    }

    protected String getAdsTag(){
        return "Collection_Place";
    }

    /**
     * Synchronized on the fragment together with the trackAds overload, so map checks and updates
     * run one at a time. It walks only attached child views and uses their layout positions.
     */
    protected synchronized void trackAdsShowing() {

        if(mRecyclerView == null)return;
        int childSize = mRecyclerView.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View visibleChild = mRecyclerView.getChildAt(i);
            int pos = mRecyclerView.getChildViewHolder(visibleChild).getLayoutPosition();
            trackAds(pos,false);
        }
    }

    private void trackAds(int pos,boolean isClick){
        // Positions at or past the data size, such as the load-more footer, are skipped.
        if (mData.size() > pos) {
            CollectionItem collectionItem = mData.get(pos);

            trackAds(collectionItem,pos,isClick);
        }
    }

    /**
     * Only ad items are reported. A "Show" is skipped when the same item id is already recorded at
     * pos, while a "Click" is always sent. Both record the item at pos, so a click also suppresses
     * a later "Show" for that item there.
     */
    protected synchronized void trackAds(CollectionItem collectionItem, int pos, boolean isClick) {
        if (collectionItem != null && collectionItem.isAds()) {
            if(!isClick){
                CollectionItem tracked = adsTracked.get(pos);
                if(tracked != null && collectionItem.getId().equals(tracked.getId()))
                    return;
                Log.d(TAG,"Track Ads Show " + getAdsTag()+"_"+collectionItem.getId());
                CustomApplication.getInstance().sendEventGoogleAnalytics(getAdsTag(), "Show", collectionItem.getId(),getScreenName());
            }else {

                Log.d(TAG,"Track Ads Click " + getAdsTag()+"_"+collectionItem.getId());
                CustomApplication.getInstance().sendEventGoogleAnalytics(getAdsTag(), "Click", collectionItem.getId(),getScreenName());
            }
            adsTracked.put(pos,collectionItem);
        }
    }
}
