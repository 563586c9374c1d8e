/*
 * A RecyclerView adapter that shows each facility as an icon and a label. The icon index comes
 * from parsing the facility id as a number and subtracting one, and indexes the facility_icons
 * typed array. A null id, or one that parses below 1, gets the failure icon. The typed array is
 * obtained in the constructor and held until recycle() is called.
 */
package com.pellavio.ui.functions.microsite.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.Facility;
import com.pellavio.id.activity.R;
import com.pellavio.utils.NumberParseUtils;

import java.util.List;

public class FacilityMicrositeListAdapter extends RecyclerView.Adapter<FacilityMicrositeListAdapter.ViewHolder> {

    private LayoutInflater inflater;

    /**
     * Obtained once in the constructor. Binding must not happen after recycle() releases it.
     */
    private TypedArray arrayFacilities;


    private List<Facility> listFacilities;

    public FacilityMicrositeListAdapter(Context context, List<Facility> listFacilities) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.listFacilities = listFacilities;
        arrayFacilities = context.getResources().obtainTypedArray(R.array.facility_icons);
    }

    protected void recycle() {
        arrayFacilities.recycle();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.facility_item_scroll_ui, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For example, id "3" gives key 2 after the decrement, the third icon. A null id gives 0,
        // then -1, which selects icon_failed.
        int key = (listFacilities.get(position).getId() == null) ? 0 : NumberParseUtils.newInstance().parseInt(listFacilities.get(position).getId());
        key--;
        if (key < 0) {
            holder.iconFacility.setImageResource(R.drawable.icon_failed);
        } else {
            // The default 0 is returned when the entry at key holds no resource id.
            holder.iconFacility.setImageResource(arrayFacilities.getResourceId(key, 0));
        }
        // The label is the facility's value, regardless of which icon was chosen.
        holder.txtFacilityItem.setText(listFacilities.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return listFacilities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconFacility;
        TextView txtFacilityItem;

        public ViewHolder(View itemView) {
            super(itemView);
            iconFacility = (ImageView) itemView.findViewById(R.id.iconFacility);
            txtFacilityItem = (TextView) itemView.findViewById(R.id.txtFacilityItem);
        }
    }
}
