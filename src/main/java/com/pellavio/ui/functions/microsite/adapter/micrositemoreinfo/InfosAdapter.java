/*
 * Lists name/value rows in a ListView, each built from a map with "name" and "value" keys. Odd
 * rows get a grey stripe, and each row has an edit button that passes its position to
 * IDisplay.showPopup. getView reuses recycled rows through a ViewHolder stored as the view's tag.
 * getItem and getItemId return the fixed values null and 0, so callers must identify rows by
 * position.
 */
package com.pellavio.ui.functions.microsite.adapter.micrositemoreinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.IDisplay;

import java.util.HashMap;
import java.util.List;

public class InfosAdapter extends BaseAdapter {

    IDisplay iDisplay;

    LayoutInflater inflater;
    /**
     * The constructor stores this list as given, so it must be non-null, or getCount throws.
     */
    private List<HashMap<String, String>> infos = null;

    public InfosAdapter(Context context, IDisplay iDisplay, List<HashMap<String, String>> infos) {
        this.iDisplay = iDisplay;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the layout parameters of the root element in
            // info_item.
            convertView = inflater.inflate(R.layout.info_item, null);
            holder.txtName = (TextView) convertView.findViewById(com.pellavio.tablenow.R.id.txtName);
            holder.txtValue = (TextView) convertView.findViewById(com.pellavio.tablenow.R.id.txtValue);
            holder.btnEdit = convertView.findViewById(R.id.editResInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so a recycled view reports the position it now shows.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iDisplay.showPopup(position);
            }
        });


        // Example: position 3 gives 3 % 2 = 1, so that row is painted #e6e6e6. Position 4 gives 0
        // and its background is not touched.
        if (position %2 != 0) {
            convertView.setBackgroundColor(Color.parseColor("#e6e6e6"));
        }

        if (infos.get(position).get("name") != null) {
            // Strips every "amp;" so an escaped "&amp;" shows as "&"; missing keys leave the
            // previous text of a recycled view in place.
            holder.txtName.setText(infos.get(position).get("name").replaceAll("amp;", ""));
        }

        // The value gets the same null check and "amp;" stripping as the name.
        if (infos.get(position).get("value") != null) {
            holder.txtValue.setText(infos.get(position).get("value").replaceAll("amp;", ""));
        }

        return convertView;
    }

    /**
     * Caches the three views of a row, so findViewById runs only when a new row is inflated.
     */
    class ViewHolder {
        TextView txtName;
        TextView txtValue;
        View btnEdit;
    }

}
