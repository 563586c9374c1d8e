/*
 * Builds the home-feed row that lists collections from a CollectionEntryResponse and reports their
 * analytics. getView wires the header to onViewMoreClick and the "my collection" label to
 * onViewMyCollectionClick, then fills the list with one CollectionChild per item. A tap on a child
 * sends a Click analytics event and is then forwarded to onClick. trackBoxShowing sends one Show
 * event per item and sets tracked; after that, trackAds sends no more Show events for this
 * adapter, while Click events are sent on every tap.
 */
package com.pellavio.ui.functions.homescreen.collection;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.managers.cloudservice.response.CollectionEntryResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.vn.activity.CustomApplication;

import java.util.List;

public class CollectionAdapter implements DelegateAdapter {

    public static final String TAG = CollectionAdapter.class.getName();
    CollectionEntryResponse collectionEntry;
    Context mContext;
    OnCollectionItemListener mOnCollectionItemListener;
    /**
     * Set by trackBoxShowing; once it is true, Show events are suppressed for the rest of this
     * adapter's life.
     */
    private boolean tracked = false;
    /**
     * Screen label sent with every analytics event from this adapter.
     */
    private String screenName = "Home Place Feed";

    public CollectionAdapter(Context context, CollectionEntryResponse collectionEntry, OnCollectionItemListener mOnCollectionItemListener) {
        this.collectionEntry = collectionEntry;
        this.mContext = context;
        this.mOnCollectionItemListener = mOnCollectionItemListener;
    }

    @Override
    public View getView(int position, View convertView, LayoutInflater inflater, boolean isFlinging) {
        View v;
        ViewHolder holder;
        if (convertView == null) {
            v = inflater.inflate(R.layout.home_new_ui_collection_item, null);
            holder = new ViewHolder();
            holder.home_new_collection_more = (TextView) v.findViewById(R.id.home_new_collection_more);
            holder.linear_layout_home_new_ui_collection_list = (LinearLayout) v.findViewById(R.id.linear_layout_home_new_ui_collection_list);
            holder.home_my_collection = (TextView) v.findViewById(R.id.home_my_collection);
            holder.home_new_collection_header = (LinearLayout) v.findViewById(R.id.home_new_collection_header);
            // Header and label listeners are attached only when the row is first inflated. They
            // call through the adapter's listener field and need no per-row data.
            holder.home_new_collection_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCollectionItemListener != null) {
                        mOnCollectionItemListener.onViewMoreClick();
                    }
                }
            });

            holder.home_my_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCollectionItemListener != null) {
                        mOnCollectionItemListener.onViewMyCollectionClick();
                    }
                }
            });
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        // A recycled row still holds the children from the previous bind, so the list is emptied
        // and every CollectionChild is rebuilt on each call.
        holder.linear_layout_home_new_ui_collection_list.removeAllViews();
        List<CollectionItem> collectionItems = collectionEntry.collectionItems;
        if (collectionItems != null) {
            for (int i = 0; i < collectionItems.size(); i++) {
                CollectionChild item = new CollectionChild(mContext, collectionItems.get(i), new CollectionChild.OnCollectionItemListener() {
                    @Override
                    public void onClick(CollectionItem collectionItem) {
                        trackAds(collectionItem, true);
                        if (mOnCollectionItemListener != null) {
                            mOnCollectionItemListener.onClick(collectionItem);
                        }
                    }

                    @Override
                    public void onViewMore() {
                        // Unlike onClick, this path sends no analytics event.
                        mOnCollectionItemListener.onViewMoreClick();
                    }
                });
                holder.linear_layout_home_new_ui_collection_list.addView(item);
            }
        }
        return v;
    }

    @Override
    public int getViewType() {
        return HomeAdapter.RowsType.COLLECTION.ordinal();
    }

    @Override
    public void itemWhenIdle(int position, View convertView) {
    }

    /**
     * Shares the instance lock with trackAds. The first call sends one Show event per item because
     * tracked is still false. tracked is set even when the item list is null, so later calls send
     * nothing.
     */
    public synchronized void trackBoxShowing() {
        if (collectionEntry != null) {
            List<CollectionItem> collectionItems = collectionEntry.collectionItems;
            if (collectionItems != null) {
                for (int i = 0; i < collectionItems.size(); i++) {
                    trackAds(collectionItems.get(i), false);
                }
            }
            tracked = true;
        }
    }

    private synchronized void trackAds(CollectionItem collectionItem, boolean isClick) {
        if (collectionItem != null) {
            // Builds the event tag from the item id, so an item with id 12 yields
            // Home_CatGroup12_collection. The id is also passed as the event's third argument.
            String tag = String.format("Home_CatGroup%s_collection", collectionItem.getId());
            if (!isClick) {
                if (!tracked) {
                    Log.d(TAG, "Track Ads Show " + tag);
                    CustomApplication.getInstance().sendEventGoogleAnalytics(tag, "Show", collectionItem.getId(), screenName);
                }
            } else {
                Log.d(TAG, "Track Ads Click " + tag);
                CustomApplication.getInstance().sendEventGoogleAnalytics(tag, "Click", collectionItem.getId(), screenName);
            }
        }
    }

    /**
     * Implemented by the hosting screen to handle item taps, the header's view-more action and the
     * user's own collections.
     */
    public interface OnCollectionItemListener {
        void onClick(CollectionItem collection);

        void onViewMoreClick();

        void onViewMyCollectionClick();
    }

    private static class ViewHolder {
        TextView home_new_collection_more;
        TextView home_my_collection;
        LinearLayout linear_layout_home_new_ui_collection_list;
        LinearLayout home_new_collection_header;
    }
}
