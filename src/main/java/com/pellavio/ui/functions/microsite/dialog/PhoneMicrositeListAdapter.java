/*
 * Shows each string of a phone list as a tappable row and reports taps by position through
 * ItemClick. The adapter keeps the caller's list rather than a copy, so the owner's additions
 * appear after a notify. The row layout depends on hasService, which is read each time a view
 * holder is created.
 */
package com.pellavio.ui.functions.microsite.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;

import java.util.List;

public class PhoneMicrositeListAdapter extends RecyclerView.Adapter<PhoneMicrositeListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<String> phones;

    private ItemClick itemClick;

    /**
     * Only view holders created after a change pick up the new layout. Rows already built keep the
     * old one.
     */
    private boolean hasService;

    public void setHasService(boolean hasService) {
        this.hasService = hasService;
    }

    public PhoneMicrositeListAdapter(Context context, List<String> phones, ItemClick itemClick) {
        this.itemClick = itemClick;
        inflater = LayoutInflater.from(context);
        this.phones = phones;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        int item = R.layout.phone_item_1;
        if (hasService) {
            item = R.layout.phone_item_2;
        }
        view = inflater.inflate(item, parent, false);
        ViewHolder holder = new ViewHolder(view, itemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes directly into the shared list, so the list must not shrink without
        // a notify.
        holder.text.setText(phones.get(position));
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView text;
        private ItemClick itemClick;

        public ViewHolder(View itemView, ItemClick itemClick) {
            super(itemView);
            this.itemClick = itemClick;
            text = (TextView) itemView.findViewById(com.facebook.R.id.text);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The layout position is the row's current place on screen, and the receiver uses it
            // as an index into the phone list.
            itemClick.onClickItem(getLayoutPosition());
        }
    }
}
