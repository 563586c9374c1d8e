/*
 * Builds the RecyclerView view holders for the collection detail list, picking a holder class and
 * layout for each view type and giving each holder the callbacks it needs. The constructor stores
 * the callbacks, and createViewHolder reads them when it builds a holder. It tests viewType
 * through an if/else chain, returns on the first match, and hands any unmatched type to the
 * superclass. Some holders get their callbacks through the constructor and others through setEvent
 * after they are built. The full restaurant holder and the collection holder also get a reference
 * to this factory.
 */
package com.pellavio.ui.functions.collection.detailcollection;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnClickECardListener;
import com.pellavio.listeners.PlaceMoreOptionListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.BottomActionBarItemListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnActionCommentListener3;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickCollectionItemListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickHeaderCommentListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickLoadMoreOtherCollectionListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickLoadMoreResByCityListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickPlayListener;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickSwipeMenuListener;
import com.pellavio.ui.functions.collection.detailcollection.views.CollectionViewHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.CommentHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.FullResCollectionHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.HeaderCityHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.HeaderCommentHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.HeaderOtherCollectionHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.LoadMoreOtherCollectionHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.LoadMoreResByCityHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.NoPlaceInCollectionHolder;
import com.pellavio.ui.functions.collection.detailcollection.views.ResCollectionHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResAvatarViewHolderEvent;

public class ItemCollectionFactory extends DefaultViewHolderFactory {

    /**
     * These callbacks live as long as the factory and are passed unchanged to the holders built in
     * createViewHolder, so a null stored here reaches the holder of that type as null.
     */
    private OnClickHeaderCommentListener onClickHeaderCommentListener;
    private OnActionCommentListener3 onActionCommentListener;
    private OnClickLoadMoreResByCityListener onClickLoadMoreResByCityListener;
    private OnClickLoadMoreOtherCollectionListener onClickLoadMoreOtherCollectionListener;
    private PlaceMoreOptionListener placeMoreOptionListener;
    private BottomActionBarItemListener bottomActionBarItemListener;
    private OnClickECardListener onClickECardListener;
    private OnClickPlayListener onClickPlayListener;
    private OnClickSwipeMenuListener onClickSwipeMenuListener;
    private HeaderOtherColectionAndLoadMoreEvent headerOtherColectionEvent;
    private HDResAvatarViewHolderEvent itemFullResEvent;
    private OnClickCollectionItemListener onClickCollectionItemListener;

    /**
     * Only the activity goes to the superclass. Every other argument is copied to the field of the
     * same name, and none is checked for null.
     */
    public ItemCollectionFactory(FragmentActivity activity,
                                 OnClickHeaderCommentListener onClickHeaderCommentListener,
                                 OnActionCommentListener3 onActionCommentListener,
                                 OnClickLoadMoreResByCityListener onClickLoadMoreResByCityListener,
                                 OnClickLoadMoreOtherCollectionListener onClickLoadMoreOtherCollectionListener,
                                 PlaceMoreOptionListener placeMoreOptionListener,
                                 BottomActionBarItemListener bottomActionBarItemListener,
                                 OnClickECardListener onClickECardListener,
                                 OnClickPlayListener onClickPlayListener,
                                 OnClickSwipeMenuListener onClickSwipeMenuListener,
                                 HeaderOtherColectionAndLoadMoreEvent headerOtherColectionEvent,
                                 HDResAvatarViewHolderEvent itemFullResEvent,
                                 OnClickCollectionItemListener onClickCollectionItemListener) {
        super(activity);
        this.onClickHeaderCommentListener = onClickHeaderCommentListener;
        this.onActionCommentListener = onActionCommentListener;
        this.onClickLoadMoreResByCityListener = onClickLoadMoreResByCityListener;
        this.onClickLoadMoreOtherCollectionListener = onClickLoadMoreOtherCollectionListener;
        this.placeMoreOptionListener = placeMoreOptionListener;
        this.bottomActionBarItemListener = bottomActionBarItemListener;
        this.onClickECardListener = onClickECardListener;
        this.onClickPlayListener = onClickPlayListener;
        this.onClickSwipeMenuListener = onClickSwipeMenuListener;
        this.headerOtherColectionEvent = headerOtherColectionEvent;
        this.itemFullResEvent = itemFullResEvent;
        this.onClickCollectionItemListener = onClickCollectionItemListener;
    }

    /**
     * Branches are tried in order and each one returns, so at most one holder is built per call.
     * Adding a view type means adding a branch before the final fall-through. Otherwise the type
     * silently goes to the superclass.
     */
    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The full restaurant item is the most heavily wired holder. Three callbacks go to its
        // constructor, the avatar event goes in through setEvent, and it also receives this
        // factory.
        if (viewType == FoodyRvViewHolderType.TYPE_FULL_ITEM_RES) {
            FullResCollectionHolder viewHolder = new FullResCollectionHolder(
                    activity,
                    placeMoreOptionListener,
                    bottomActionBarItemListener,
                    onClickECardListener,
                    parent,
                    R.layout.item_list_res_home);
            // Both setters run before the holder is returned, so the event and the factory are in
            // place before the caller gets the holder.
            viewHolder.setEvent(itemFullResEvent);
            viewHolder.setHolderFactory(this);
            return viewHolder;
        } else if (viewType == FoodyRvViewHolderType.TYPE_ITEM_RES) {
            // The compact restaurant row needs only the swipe menu callback, unlike the full item
            // above.
            return new ResCollectionHolder(
                    activity,
                    onClickSwipeMenuListener,
                    parent,
                    R.layout.restaurant_item);
        } else if (viewType == FoodyRvViewHolderType.TYPE_HEADER_CITY) {
            // The city header takes no activity and no callback, so it has no click handling wired
            // from here.
            return new HeaderCityHolder(
                    parent,
                    R.layout.item_city_header);
        } else if (viewType == FoodyRvViewHolderType.TYPE_LOAD_MORE_RES_BY_CITY) {
            // The "load more by city" row gets its callback through the constructor. The
            // other-collection load-more row below gets its callback through setEvent.
            return new LoadMoreResByCityHolder(
                    onClickLoadMoreResByCityListener,
                    parent,
                    R.layout.item_city_load_more);
        } else if (viewType == FoodyRvViewHolderType.TYPE_HEADER_COMMENT) {
            // The header that shows earlier comments is the only comment-related holder that also
            // receives the activity.
            return new HeaderCommentHolder(
                    activity,
                    onClickHeaderCommentListener,
                    parent,
                    R.layout.item_show_previous_comments_header);
        } else if (viewType == FoodyRvViewHolderType.TYPE_COMMENT) {
            return new CommentHolder(
                    onActionCommentListener,
                    parent,
                    R.layout.item_comment
            );
        } else if (viewType == FoodyRvViewHolderType.TYPE_HEADER_OTHER_COLLECTION) {
            // The event is set after construction, so it cannot be used inside the holder's
            // constructor.
            HeaderOtherCollectionHolder viewHolder = new HeaderOtherCollectionHolder(
                    activity,
                    parent,
                    R.layout.item_header_other_collection);
            viewHolder.setEvent(headerOtherColectionEvent);
            return viewHolder;
        } else if (viewType == FoodyRvViewHolderType.TYPE_OTHER_COLLECTION) {
            // The collection item receives this factory as well as the item click listener. Note
            // the argument order: parent and layout come first here, unlike most other branches.
            return new CollectionViewHolder(
                    parent,
                    R.layout.collection_item,
                    this,
                    onClickCollectionItemListener);
        } else if (viewType == FoodyRvViewHolderType.TYPE_LOAD_MORE_OTHER_COLLECTION) {
            // Its listener is attached with setEvent rather than passed to the constructor.
            LoadMoreOtherCollectionHolder viewHolder = new LoadMoreOtherCollectionHolder(
                    parent,
                    R.layout.item_collection_load_more);
            viewHolder.setEvent(onClickLoadMoreOtherCollectionListener);
            return viewHolder;
        } else if(viewType == FoodyRvViewHolderType.TYPE_NO_PLACE_IN_COLLECTION){
            // The empty-collection row gets the activity but no callback.
            return new NoPlaceInCollectionHolder(
                    activity,
                    parent,
                    R.layout.item_no_places_in_collection);
        }
        // Any viewType not matched above, for example a value with no branch here, is left to
        // DefaultViewHolderFactory to handle.
        return super.createViewHolder(parent, viewType);
    }
}
