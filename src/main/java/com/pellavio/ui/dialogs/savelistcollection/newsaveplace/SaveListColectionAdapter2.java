/*
 * Shows a list of collections as rows with a name, a child count and an "included" checkbox, on
 * top of a base adapter that also tracks a network status. Rows whose id is marked pending show a
 * progress bar in place of the checkbox until the owner clears the mark. Taps on the name or the
 * checkbox go to one ItemClick callback, and taps on the count go to a second one. Both report the
 * row's layout position. The owner changes the pending marks through putItemState, and they take
 * effect only when the adapter is notified and the rows are rebound.
 */
package com.pellavio.ui.dialogs.savelistcollection.newsaveplace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;

import java.util.HashMap;
import java.util.List;

public class SaveListColectionAdapter2 extends NetworkViewStateAdapter {

    /**
     * Only true values are ever stored, because a false state removes the key. So the presence of
     * a key alone means the row is pending.
     */
    private HashMap<String, Boolean> pending = new HashMap<>();
    /**
     * The constructor keeps the caller's list reference, so when the owner clears or appends to
     * that list, the rows change after the next notify.
     */
    private List<CollectionItem> collectionItems;
    private ItemClick itemClick;

    @Override
    public int itemCount() {
        return collectionItems.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // All data rows share view type 0, so one layout and one holder class serve every
        // collection row.
        return 0;
    }

    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        View view = layoutInflater.inflate(R.layout.save_list_item2, parent, false);
        // Both callbacks are handed to each holder and may be null; the holder checks for null
        // before calling them.
        ViewHolder viewHolder = new ViewHolder(view, itemClick, itemCountClick);
        return viewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder baseHolder, int position, int type) {
        CollectionItem item = collectionItems.get(position);
        ViewHolder holder = (ViewHolder) baseHolder;
        // The containsKey check comes first because get returns null for a missing id, and
        // unboxing that null would throw.
        boolean pendingItem = pending.containsKey(item.getId()) && pending.get(item.getId());
        holder.progressBar.setVisibility(pendingItem
                ? View.VISIBLE : View.GONE);
        holder.chkRestaurantAddedToList.setVisibility(pendingItem
                ? View.GONE : View.VISIBLE);
        holder.textListName.setText(item.getName());
        holder.txvNumOfList.setText(String.valueOf(item.getTotalChildItem()));
        // The checked state always comes from the item, so a tap that toggles the box on screen is
        // replaced by the item's state at the next bind.
        holder.chkRestaurantAddedToList.setChecked(item.hasInclude());
    }


    /**
     * For example, putItemState("a", true) makes isPending("a") true, and a later
     * putItemState("a", false) removes the key so it returns false again.
     */
    public void putItemState(String id, boolean isPending) {
        if (isPending) {
            pending.put(id, isPending);
        } else if (pending.containsKey(id)) {
            pending.remove(id);
        }
    }

    public boolean isPending(String id) {
        return pending.containsKey(id);
    }

    private ItemClick itemCountClick;

    public SaveListColectionAdapter2(Context context, INetWorkViewStateListener iNetWorkViewStateListener, ItemClick itemClick,ItemClick countClick, List<CollectionItem> collectionItems) {
        super(context, iNetWorkViewStateListener);
        this.itemClick = itemClick;
        this.itemCountClick = countClick;
        this.collectionItems = collectionItems;
    }

    /**
     * Holds the row's views and sends their clicks to the adapter's two callbacks.
     */
    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder implements View.OnClickListener {
        private ProgressBar progressBar;
        private CheckBox chkRestaurantAddedToList;
        private ItemClick itemClick;
        private TextView textListName;
        private TextView txvNumOfList;
        private ItemClick itemCountClick;

        public ViewHolder(View itemView, ItemClick itemClick, ItemClick itemCountClick) {
            super(itemView);
            this.itemClick = itemClick;
            progressBar = (ProgressBar) itemView.findViewById(com.pellavio.base.R.id.progressBar);
            chkRestaurantAddedToList = (CheckBox) itemView.findViewById(R.id.chkRestaurantAddedToList);
            textListName = (TextView) itemView.findViewById(R.id.textListName);
            txvNumOfList = (TextView) itemView.findViewById(R.id.txvNumOfList);
            this.itemCountClick  = itemCountClick;

            // All three views share this holder as their listener, and onClick tells them apart by
            // identity.
            txvNumOfList.setOnClickListener(this);
            chkRestaurantAddedToList.setOnClickListener(this);
            textListName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == chkRestaurantAddedToList
                    || v == textListName) {
                // The layout position is used by the owner as an index into the same list the
                // adapter binds from.
                if (itemClick != null)
                    itemClick.onClickItem(getLayoutPosition());
            }else if (txvNumOfList == v){
                if (itemCountClick!=null){
                    itemCountClick.onClickItem(getLayoutPosition());
                }
            }
        }
    }

}
