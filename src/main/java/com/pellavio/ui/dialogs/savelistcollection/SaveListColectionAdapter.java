/*
 * Shows the user's collections as rows, each with the list name, its item count, and a checkbox
 * marking whether the collection already includes the place. Rows read the caller's list passed at
 * construction, and itemCount follows that list's current size. A pending map keyed by collection
 * id swaps a row's checkbox for a progress bar. Callers set that map through putItemState and must
 * refresh the affected rows themselves, because the adapter sends no change notification. A tap on
 * a row and a tap on its count text go to two separate ItemClick callbacks, each with the row's
 * layout position.
 */
package com.pellavio.ui.dialogs.savelistcollection;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;

import java.util.HashMap;
import java.util.List;

public class SaveListColectionAdapter extends NetworkViewStateAdapter {

    private ItemClick itemClick;
    private ItemClick itemCountClick;

    private List<CollectionItem> collectionItems;
    /**
     * Holds only true values, since putItemState removes the key instead of storing false; the
     * presence of a key alone therefore means pending.
     */
    private HashMap<String, Boolean> pending = new HashMap<String, Boolean>();

    public SaveListColectionAdapter(Context context, INetWorkViewStateListener iNetWorkViewStateListener,
            ItemClick itemClick,
            ItemClick itemCountClick,
            List<CollectionItem> collectionItems) {
        super(context, iNetWorkViewStateListener);
        this.itemClick = itemClick;
        this.itemCountClick = itemCountClick;
        this.collectionItems = collectionItems;
    }

    @Override
    public int itemCount() {
        return collectionItems.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // Every data row uses the same view type, 0.
        return 0;
    }

    @Override
    protected SaveListColectionAdapter.ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        View view = layoutInflater.inflate(R.layout.save_list_item, parent, false);
        SaveListColectionAdapter.ViewHolder viewHolder = new SaveListColectionAdapter.ViewHolder(view, itemClick, itemCountClick);
        return viewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder baseHolder, int position, int viewType) {
        CollectionItem item = collectionItems.get(position);
        SaveListColectionAdapter.ViewHolder holder = (SaveListColectionAdapter.ViewHolder) baseHolder;
        // The containsKey check comes first so get never returns null for auto-unboxing.
        boolean hide = pending.containsKey(item.getId()) && pending.get(item.getId());
        // A pending row shows the spinner in place of the checkbox, and the two are never visible
        // together.
        holder.progressBar.setVisibility(hide ? View.VISIBLE : View.GONE);
        holder.chkRestaurantAddedToList.setVisibility(hide ? View.GONE : View.VISIBLE);
        holder.textListName.setText(item.getName());
        holder.txvNumOfList.setText(String.valueOf(item.getTotalChildItem()));

        // A collection that includes the place gets a red, bold name and a red count; any other
        // gets a black, normal name and a grey count. Both branches set every style, because the
        // holders are reused across rows.
        if (item.hasInclude()) {
            holder.textListName.setTextColor(Color.parseColor("#cc0000"));
            holder.textListName.setTypeface(null, Typeface.BOLD);
            holder.txvNumOfList.setTextColor(Color.parseColor("#cc0000"));
        } else {
            holder.textListName.setTextColor(Color.parseColor("#000000"));
            holder.textListName.setTypeface(null, Typeface.NORMAL);
            holder.txvNumOfList.setTextColor(Color.parseColor("#666666"));
        }

        // The checkbox only mirrors hasInclude; selection is reported through the row click, not
        // through the checkbox.
        holder.chkRestaurantAddedToList.setChecked(item.hasInclude());
    }

    /**
     * For example, putItemState("a", true) then isPending("a") returns true, and putItemState("a",
     * false) removes "a" so it returns false. Clearing an id that was never set does nothing.
     */
    public void putItemState(String listId, boolean state) {
        if (state) {
            pending.put(listId, true);
        } else if (pending.containsKey(listId)) {
            pending.remove(listId);
        }
    }

    public boolean isPending(String listId) {
        return pending.containsKey(listId);
    }

    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder implements View.OnClickListener {

        private CheckBox chkRestaurantAddedToList;
        private TextView textListName;
        private TextView txvNumOfList;

        private ItemClick itemClick;
        private ItemClick itemCountClick;
        private ProgressBar progressBar;

        public ViewHolder(View itemView, ItemClick itemClick, ItemClick itemCountClick) {
            super(itemView);
            this.itemClick = itemClick;
            // The progress bar id comes from the base module's R, unlike the other views in the
            // row.
            progressBar = (ProgressBar) itemView.findViewById(com.pellavio.base.R.id.progressBar);
            chkRestaurantAddedToList = (CheckBox) itemView.findViewById(R.id.chkRestaurantAddedToList);
            textListName = (TextView) itemView.findViewById(R.id.textListName);
            txvNumOfList = (TextView) itemView.findViewById(R.id.txvNumOfList);
            this.itemCountClick = itemCountClick;
            txvNumOfList.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The whole row and the count text are the only views that register this listener, so
            // these two branches cover every click.
            if (v == itemView) {
                if (itemClick != null) {
                    // Reports getLayoutPosition, which the callback must map back to
                    // collectionItems itself.
                    itemClick.onClickItem(getLayoutPosition());
                }
            } else if (v == txvNumOfList) {
                if (itemCountClick != null) {
                    itemCountClick.onClickItem(getLayoutPosition());
                }
            }
        }
    }
}
