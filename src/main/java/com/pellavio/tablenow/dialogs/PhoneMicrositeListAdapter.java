/*
 * RecyclerView adapter that shows one text row per phone string. Each ViewHolder forwards row taps
 * with its layout position to the listener given at construction.
 */
package com.pellavio.tablenow.dialogs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listener.RecyclerItemClickListener;
import com.pellavio.tablenow.R;

import java.util.List;

public class PhoneMicrositeListAdapter extends RecyclerView.Adapter<PhoneMicrositeListAdapter.ViewHolder> {

    private RecyclerItemClickListener.OnItemClickListener itemClick;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so changes to the caller's list are seen on the next bind or
     * count once the adapter is notified.
     */
    private List<String> phones;

    public PhoneMicrositeListAdapter(Context context, List<String> phones, RecyclerItemClickListener.OnItemClickListener itemClick) {
        this.itemClick = itemClick;
        inflater = LayoutInflater.from(context);
        this.phones = phones;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with parent but attachToRoot false, so RecyclerView attaches the row itself
        // while layout params still come from the parent.
        View view = inflater.inflate(R.layout.tn_phone_item_1, parent, false);
        ViewHolder holder = new ViewHolder(view, itemClick);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(phones.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the constructor needs a non-null list.
        return phones.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;
        private RecyclerItemClickListener.OnItemClickListener itemClick;

        public ViewHolder(View itemView, RecyclerItemClickListener.OnItemClickListener itemClick) {
            super(itemView);

            this.itemClick = itemClick;
            text = (TextView) itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row as currently laid out. The listener uses it to index
            // the phones list, and a null listener throws on tap.
            itemClick.onItemClick(v, getLayoutPosition());
        }


    }
}
