package com.pellavio.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the restaurant types of the current domain. Picking one stores its id in the saved search
 * filter.
 */
public class CategoriesFragment extends com.pellavio.vn.activity.BaseFragment implements AdapterView.OnItemClickListener {
    private ListView lvCategories;
    private List<HashMap<String, Object>> data;
    private SimpleAdapter adapter;

    public CategoriesFragment() {
        super();
        // Created once in the constructor; createView empties it before adding the types again.
        data = new ArrayList<HashMap<String, Object>>();
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.home_categories);

        lvCategories = (ListView) findViewById(R.id.lvCategoies);
        Domain dom = GlobalData.getInstance().getCurrentDomain();
        // With no current domain, no adapter or click listener is set and the list stays empty.
        if (dom != null) {
            data.clear();
            for (Property prop : dom.getResTypes()) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("catName", prop.getName());
                item.put("catId", prop.getId());
                data.add(item);
            }

            adapter = new SimpleAdapter(getActivity(), data,
                    R.layout.category_list_item, new String[]{"catName"}, new int[]{com.pellavio.login.R.id.text1});
            lvCategories.setAdapter(adapter);
            lvCategories.setOnItemClickListener(this);
        }
    }

    @Override
    public void onDestroyFragment() {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * This callback method is called when an item in an AdapterView has
     * been clicked. The implementation of this method should specify how
     * to respond to a click on the AdapterView, such as showing an information
     *
     * @param parent
     * @param view
     * @param pos
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Load, then reset, then set: the saved filter is cleared so that only the chosen type
        // remains, and save writes it back. The cast assumes getId returns a String.
        SearchFilterProperties prop = new SearchFilterProperties("search_filter");
        prop.load();
        prop.reset();
        prop.setProperty("loaidiadiem", (String) data.get(pos).get("catId"));
        prop.save();

    }


}
