/*
 * Shows SearchFilterDetailSelectionActivity.Model entries as rows with a title and a check box,
 * one row per entry of the list given to the constructor. An entry with children gets the
 * transparent_white_50 background and a visible arrow. Other entries get a white background and no
 * arrow. The shown code adds no click handling.
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.SearchFilterDetailSelectionActivity;

import java.util.List;

public class SearchFilterDetailSelectionAdapter extends RecyclerView.Adapter<SearchFilterDetailSelectionAdapter.ViewHolder> {
    private List<SearchFilterDetailSelectionActivity.Model> listProperties;
    private int MenuID;

    public SearchFilterDetailSelectionAdapter(List<SearchFilterDetailSelectionActivity.Model> listProperties) {
        // The list is kept by reference, so the caller's later changes appear after a notify call.
        this.listProperties = listProperties;
    }

    @Override
    public SearchFilterDetailSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_list_stick_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SearchFilterDetailSelectionActivity.Model model = listProperties.get(position);
        String title = model.propertyName;
        holder.txtTitle.setText(title);
        boolean isChecked = model.selected;
        // Check state, background and arrow are set on every bind because holders are reused for
        // other entries.
        holder.chkRestaurantAddedToList.setChecked(isChecked);
        Context ctx = holder.itemView.getContext();
        int grayColor = ContextCompat.getColor(ctx, com.pellavio.base.R.color.transparent_white_50);
        int whiteColor = ContextCompat.getColor(ctx, com.pellavio.utils.R.color.white);
        holder.itemView.setBackgroundColor(model.hasChild ? grayColor : whiteColor);
        holder.arrow.setVisibility(model.hasChild ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return listProperties.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private CheckBox chkRestaurantAddedToList;
        private ImageView arrow;

        public ViewHolder(View v) {
            super(v);
            // Views are looked up once per holder. The arrow id comes from a different R class
            // than the title and check box ids.
            arrow = (ImageView) v.findViewById(com.pellavio.deliverynow.R.id.arrow);
            txtTitle = (TextView) v.findViewById(R.id.textListName);
            chkRestaurantAddedToList = (CheckBox) v.findViewById(R.id.chkRestaurantAddedToList);
        }
    }

}
