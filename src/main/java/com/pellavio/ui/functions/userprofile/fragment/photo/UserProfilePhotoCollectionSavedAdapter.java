/*
 * Shows a list of collection items as rows inside NetworkViewStateAdapter. The base class asks
 * this subclass for the row count, the view type, the holder and the binding of its "other" rows,
 * and this subclass supplies all four from the collectionItems list. That list is stored by
 * reference, so changes the caller makes to it are what later binds read. A tap on a row passes
 * the holder's layout position to the ItemClick listener, and the caller maps that position back
 * to an item.
 */
package com.pellavio.ui.functions.userprofile.fragment.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;

import java.util.List;

public class UserProfilePhotoCollectionSavedAdapter extends NetworkViewStateAdapter {
    ItemClick onCollectionListener;
    private LayoutInflater inflater;
    private List<CollectionItem> collectionItems;

    public UserProfilePhotoCollectionSavedAdapter(Context context, List<CollectionItem> collectionItems, boolean isCurentUser, ItemClick onCollectionListener, INetWorkViewStateListener iNetWorkViewStateListener) {
        super(context, iNetWorkViewStateListener);
        this.collectionItems = collectionItems;
        this.onCollectionListener = onCollectionListener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int itemCount() {
        return collectionItems.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        return 0;
    }

    @Override
    protected NetworkViewStateAdapter.ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Inflates with the inflater stored in the constructor rather than the one the base class
        // passes in. Both come from the same kind of context.
        View view = this.inflater.inflate(R.layout.profile_collection_photo_saved_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, onCollectionListener);
        return viewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder baseHolder, int position, int viewType) {
        ViewHolder holder = (ViewHolder) baseHolder;
        CollectionItem collectionItem = collectionItems.get(position);
        // getPhoto() must not be null, or binding throws. The fixed argument 200 is passed to
        // getPath to choose the image URL.
        ImageLoader.getInstance().load(holder.avatar.getContext(), holder.avatar, collectionItem.getPhoto().getPath(200));
        int count = collectionItem.getTotalChildItem();
        // The plural form follows the count. For example, 1 gives the "one" quantity string and 5
        // gives the "other" one, shown as "5 " plus that word.
        String countString = holder.resAddress.getResources().getQuantityString(R.plurals.TEXT_PHOTO, count);
        holder.resAddress.setText(count + " " + countString);
        holder.resName.setText(collectionItem.getName());

        // The private marker is hidden only when the type equals "public" in any letter case. A
        // null or any other type leaves the marker visible.
        holder.vPrivate.setVisibility("public".equalsIgnoreCase(collectionItem.getType()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds the row's views and forwards taps on the whole row to the shared listener.
     */
    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder implements View.OnClickListener {

        ImageView avatar;
        View vPrivate;
        TextView resName;
        TextView resAddress;
        private final ItemClick onCollectionListener;

        public ViewHolder(View itemView, ItemClick onCollectionListener) {
            super(itemView);
            this.onCollectionListener = onCollectionListener;

            this.avatar = findId(itemView, R.id.imgResImage);
            this.resName = findId(itemView, R.id.resName);
            this.resAddress = findId(itemView, R.id.resAddress);
            this.vPrivate = findId(itemView, R.id.vPrivate);

            itemView.setOnClickListener(this);
        }

        /**
         * An unchecked generic cast, so a view of the wrong type fails with ClassCastException
         * only when it is assigned to the field.
         */
        private <V extends View> V findId(View itemView, int p) {
            return (V) itemView.findViewById(p);
        }

        @Override
        public void onClick(View v) {
            v.getId();
            onCollectionListener.onClickItem(this.getLayoutPosition());
        }
    }
}
