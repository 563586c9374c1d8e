package com.pellavio.ui.functions.search2.filter;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * {@link Filter} that keeps the items of the original list matching a search keyword.
 */
public abstract class SearchableFilter<F> extends Filter {
    /**
     * Private copy, so later changes to the list passed in are not seen by the filter.
     */
    private final List<F> originalList;

    public List<F> getOriginalList() {
        return originalList;
    }

    protected SearchableFilter(List<F> originalList) {
        // get a copy of the existing list
        this.originalList = new LinkedList<F>(originalList);
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        // Each call builds its own list, so results.values from an earlier run do not change
        // when a new filtering starts.
        final List<F> filteredList = new ArrayList<F>();
        final FilterResults results = new FilterResults();

        // An empty or null constraint keeps every item.
        if (TextUtils.isEmpty(constraint)) {
            filteredList.addAll(originalList);
        } else {
            // Perform filtering
            for (F user : originalList) {
                if (match(user, constraint)) {
                    filteredList.add(user);
                }
            }
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
    }

    /**
     * Checks if a item in the {@link #originalList} matches with the keyword
     * which acts a filter.
     *
     * @return {@code true} if it matches, {@code false} otherwise
     */
    protected abstract boolean match(F item, CharSequence constraint);
}
