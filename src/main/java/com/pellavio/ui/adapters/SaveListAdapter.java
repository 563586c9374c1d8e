/*
 * A list adapter over maps of field values, with a filter that keeps each row where any word of a
 * mapped String field starts with the typed text, ignoring case. The first filter run copies the
 * current rows into mUnfilteredData, later runs filter that copy, and publishResults puts the
 * result into mData. The filter also has two helpers. The first flips a row's "checked" entry and
 * shows its progress bar. The second restores the check mark and restyles the row to match
 * "checked".
 */
package com.pellavio.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.pellavio.ui.activities.MyTypeface;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaveListAdapter extends SimpleAdapter {
    private SimpleFilter mFilter;

    @Override
    public Filter getFilter() {
        // The filter is created on the first request and the same instance is returned after that.
        if (mFilter == null) {
            mFilter = new SimpleFilter();
        }
        return mFilter;
    }

    public SaveListAdapter(Context context, List<? extends Map<String, Object>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    public SaveListAdapter(Context context, List<? extends Map<String, Object>> data, int resource, String[] from,
                           int[] to, int separatorResource, String[] separatorFrom, int[] separatorTo) {
        super(context, data, resource, from, to, separatorResource, separatorFrom, separatorTo);
    }

    public SaveListAdapter(Context context, List<? extends Map<String, Object>> data, int resource,
                           String[] from, int[] to, int[] separatorResource, ViewGroup.LayoutParams[] separatorLLParams) {
        super(context, data, resource, from, to, separatorResource, separatorLLParams);
    }

    public class SimpleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Only the first run copies mData. After that the same snapshot is the source for
            // every query, including an empty one, which restores the full snapshot.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<Map<String, Object>>(mData);
            }

            if (prefix == null || prefix.length() == 0) {
                ArrayList<Map<String, Object>> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is per word. With prefix "Ca" and a field value "Best Cafe", the value
                // splits on single spaces into "Best" and "Cafe"; "cafe" starts with "ca", so the
                // row is kept.
                String prefixString = prefix.toString().toLowerCase();

                final ArrayList<Map<String, Object>> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();

                final ArrayList<Map<String, ?>> newValues = new ArrayList<Map<String, ?>>(count);

                for (int i = 0; i < count; i++) {
                    final Map<String, ?> h = unfilteredValues.get(i);
                    if (h != null) {
                        // Only the first mTo.length keys of mFrom are checked, and only values
                        // that are Strings. Null rows are skipped.
                        int len = mTo.length;

                        fields:
                        for (int j = 0; j < len; j++) {
                            if (h.get(mFrom[j]) instanceof String) {
                                String str =  (String)h.get(mFrom[j]);

                                String[] words = str.split(" ");
                                int wordCount = words.length;

                                for (int k = 0; k < wordCount; k++) {
                                    final String word = words[k];
                                    // The break leaves the field loop too, so a row is added
                                    // at most once.
                                    if (word.toLowerCase().startsWith(prefixString)) {
                                        newValues.add(h);
                                        break fields;
                                    }
                                }
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        public void updateItemStatus(int currentSelectItem) {
            // Flips the boolean "checked" entry of the row at this index in the current, possibly
            // filtered, mData. It also shows the row's progress bar in place of its check mark.
            Map<String, Object> item = mData.get(currentSelectItem);
            item.put("checked", !(boolean) item.get("checked"));
            item.put("progressBar", new ViewVisibility(View.VISIBLE));
            item.put("showCheck", new ViewVisibility(View.GONE));
            notifyDataSetChanged();
        }

        public void updateFilter(int currentSelectItem) {

            // With -1 nothing changes. Otherwise the check mark returns, the colors and typeface
            // follow "checked", and "numOfList" moves by one: "3" becomes "4" when checked and "2"
            // when not.
            if(currentSelectItem != -1){
                Map<String, Object> item = mData.get(currentSelectItem);

                boolean isCheck = (Boolean) item.get("checked");

                item.put("progressBar", new ViewVisibility(View.GONE));
                item.put("showCheck", new ViewVisibility(View.VISIBLE));
                item.put("hightlight", isCheck ? Color.parseColor("#cc0000") : Color.parseColor("#000000"));
                item.put("hightlightNumber", isCheck ? Color.parseColor("#cc0000") : Color.parseColor("#000000"));
                item.put("hightlightBold", isCheck ? MyTypeface.BOLD : MyTypeface.DEFAULT);
                item.put("checked", isCheck);
                String numOfListText = item.get("numOfList").toString();

                int numOfList = NumberParseUtils.newInstance().parseInt(numOfListText);
                if (isCheck) {
                    numOfList++;
                } else {
                    numOfList--;
                }
                item.put("numOfList", "" + numOfList);
                notifyDataSetChanged();
            }

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mData = (List<Map<String, Object>>) results.values;
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
