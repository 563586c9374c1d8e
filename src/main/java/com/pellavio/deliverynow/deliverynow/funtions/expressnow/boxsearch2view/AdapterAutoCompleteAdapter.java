/*
 * Supplies the drop-down rows of delivery addresses for an auto-complete text field, and fetches
 * those rows from a place lookup as the user types. The Filter it builds passes the typed text to
 * PlaceAutoCompleteApi in performFiltering, which Android runs on a worker thread. publishResults
 * then runs on the UI thread, refills the adapter's list and tells the widget to redraw. getCount,
 * getItem and getView all read that one list, and the code here changes it only inside
 * publishResults. Tapping a row hands that row's address to the listener given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters.OnClickItemAutoCompleteListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters.OnPlaceAutoCompleteListener;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class AdapterAutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * The list the drop-down shows; it starts empty, so getCount returns 0 until the first lookup
     * succeeds.
     */
    private ArrayList<DeliverAddress> deliverAddresses = new ArrayList<>();
    private PlaceAutoCompleteApi placeAutoCompleteApi;
    private OnClickItemAutoCompleteListener<DeliverAddress> onClickItemAutoCompleteListener;
    private Context context;

    /**
     * Either placeAutoCompleteApi or listener may be null: a null api makes every filter pass
     * return no results, and a null listener makes row taps do nothing.
     */
    public AdapterAutoCompleteAdapter(@NonNull Context context, PlaceAutoCompleteApi placeAutoCompleteApi, OnClickItemAutoCompleteListener<DeliverAddress> listener) {
        this.context = context;
        this.placeAutoCompleteApi = placeAutoCompleteApi;
        this.onClickItemAutoCompleteListener = listener;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View recyclerView, @NonNull ViewGroup parent) {
        // The convertView argument is ignored, so each call inflates a fresh row.
        View view = LayoutInflater.from(context).inflate(R.layout.dn_item_place_auto_complete, parent, false);

        final DeliverAddress address = deliverAddresses.get(position);

        TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);
        txtAddress.setText(address.getAddress());

        // The click handler captures this row's address, so a tap reports the item drawn in this
        // row even if the list is refilled later.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemAutoCompleteListener != null) {
                    onClickItemAutoCompleteListener.onClickItem(address);
                }
            }
        });

        return view;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return deliverAddresses.size();
    }

    @Override
    @Nullable
    public DeliverAddress getItem(int position) {
        // Like ArrayList.get, this throws IndexOutOfBoundsException for a position outside 0 to
        // getCount() - 1.
        return deliverAddresses.get(position);
    }

    @Override
    @NonNull
    public Filter getFilter() {
        // Each call builds a new Filter, which keeps no state of its own and works through the
        // adapter's fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final Filter.FilterResults results = new Filter.FilterResults();
                // A null constraint skips the lookup, so count stays 0 and publishResults only
                // invalidates the data.
                if (placeAutoCompleteApi != null && constraint != null) {
                    // The results are filled only if the listener runs before performFiltering
                    // returns; if it is called back later, results keeps count 0.
                    placeAutoCompleteApi.autocomplete(constraint.toString(), new OnPlaceAutoCompleteListener() {
                        @Override
                        public void onPlaceAutoComplete(ArrayList<DeliverAddress> addresses) {
                            // If ValidUtil reports the answer empty, count stays 0 and the earlier
                            // suggestions are left in the adapter's list.
                            if (!ValidUtil.isListEmpty(addresses)) {
                                // The answer's own list; publishResults puts it into the adapter's
                                // list on the UI thread, which reads that list.
                                results.values = addresses;
                                results.count = addresses.size();
                            }
                        }

                        @Override
                        public void onFail() {
                        }
                    });
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a non-empty answer replaces the list; with count 0 the old entries stay in
                // deliverAddresses and the widget is only told the data is invalidated.
                if (results != null && results.count > 0) {
                    // Clearing and then adding copies the answer into the adapter's own list, so
                    // getView keeps reading the same list object.
                    deliverAddresses.clear();
                    deliverAddresses.addAll((ArrayList<DeliverAddress>) results.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }};
    }
}
