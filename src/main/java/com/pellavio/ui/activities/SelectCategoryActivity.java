/*
 * Lets the user pick one category of a domain from a list and returns the choice to the caller.
 * onCreate inflates the layout, then initalize reads domainId, domainIdSelected and
 * categoryIdSelected from the intent, turns the domain's resTypes into row maps and puts a header
 * row in front, named after the domain, with category id "-1". currentPositionSelectd tracks the
 * highlighted row in data. A tap, or the action button with id 1, reads that row and finishes with
 * RESULT_OK, carrying the domain and category ids; the back action finishes with RESULT_CANCELED.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCategoryActivity extends BaseActivity {

    private ListView listView;
    private String domainId;
    private String domainIdSelected;
    private String categoryIdSelected;
    private List<HashMap<String, Object>> data = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * Index into data of the highlighted row, with the header counted at 0; it stays -1 until
     * initalize picks a row.
     */
    private int currentPositionSelectd = -1;

    public void setCategoryIdSelected(String categoryIdSelected) {
        this.categoryIdSelected = categoryIdSelected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected String getScreenName() {
        return "SelectCategoryScreen";
    }

    /**
     * Builds data only when the intent has extras and GlobalData knows the domain; otherwise data
     * stays empty and no adapter is set.
     */
    private void initalize() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            domainId = getIntent().getStringExtra("domainId");
            domainIdSelected = getIntent().getStringExtra("domainIdSelected");
            categoryIdSelected = getIntent().getStringExtra("categoryIdSelected");
            Domain domain = GlobalData.getInstance().getDomainById(domainId);
            if (domain != null) {
                for (int i = 0; i < domain.getResTypes().size(); i++) {
                    Property r = domain.getResTypes().get(i);
                    HashMap<String, Object> m = new HashMap<>();
                    m.put("categoryId", r.getId());
                    m.put("textListName", r.getName());
                    m.put("textListNameColor", Color.parseColor("#666666"));
                    m.put("textListNameStyle", MyTypeface.DEFAULT);
                    // A category is highlighted only if its id matches and the domain being shown
                    // is the one the selection came from, so the same id under another domain
                    // stays plain.
                    if (categoryIdSelected.equals(r.getId()) && domainId.equals(domainIdSelected)) {
                        m.put("chkRestaurantAddedToList", R.drawable.stick_icon);
                        m.put("textListNameColor", Color.parseColor("#cc0000"));
                        m.put("textListNameStyle", MyTypeface.BOLD);
                        // Stores i + 1 because the header row is inserted at index 0 afterwards; a
                        // match at resTypes index 2 ends up at list position 3.
                        currentPositionSelectd = i + 1;
                    }
                    data.add(m);

                }
                // Each key in from feeds the view at the same index in to; text, colour and style
                // all target textListName.
                String[] from = {"textListName", "chkRestaurantAddedToList", "textListNameColor", "textListNameStyle"};
                int[] to = {R.id.textListName, R.id.chkRestaurantAddedToList, R.id.textListName, R.id.textListName};
                HashMap<String, Object> m = new HashMap<>();
                String nameFirstItem = domain.getName();
                m.put("categoryId", "-1");
                m.put("textListName", nameFirstItem);
                m.put("textListNameColor", Color.parseColor("#666666"));
                m.put("textListNameStyle", MyTypeface.DEFAULT);
                // An incoming "-1" selects the header row, which stands for the whole domain
                // rather than one category.
                if ("-1".equals(categoryIdSelected)) {
                    m.put("chkRestaurantAddedToList", R.drawable.stick_icon);
                    m.put("textListNameColor", Color.parseColor("#cc0000"));
                    m.put("textListNameStyle", MyTypeface.BOLD);
                    currentPositionSelectd = 0;
                }else {
                    // nothing matched: mark the first item as selected
                    if (currentPositionSelectd == -1) {
                        m.put("chkRestaurantAddedToList", R.drawable.stick_icon);
                        m.put("textListNameColor", Color.parseColor("#cc0000"));
                        m.put("textListNameStyle", MyTypeface.BOLD);
                        currentPositionSelectd = 0;
                    }
                }

                // Inserting at 0 shifts every category row down by one, which the i + 1 above
                // already accounts for.
                data.add(0, m);
                adapter = new SimpleAdapter(this, data, R.layout.select_category_item, from, to);
                listView = (ListView) findViewById(R.id.listViewCategory);
                listView.setAdapter(adapter);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAction(R.layout.select_category_activity, 0);
        listView = (ListView) findViewById(R.id.listViewCategory);
        initalize();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the highlight first, so currentPositionSelectd equals the tapped position
                // before it is read below.
                updateStatusItem(position);

                // Here data is still the field list; the Intent named data below hides it only
                // from its own declaration on.
                HashMap<String, Object> m = data.get(currentPositionSelectd);
                categoryIdSelected = m.get("categoryId").toString();

                Intent data = new Intent();
                data.putExtra("domainIdSelected", domainId);
                data.putExtra("categoryIdSelected", categoryIdSelected);

                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        setTitle(R.string.TITLE_SELECT_CATEGORY);
    }

    /**
     * Swaps the highlight: the new row gets the bold red style and the tick icon, the old row goes
     * back to grey default with icon 0, and the adapter is told to redraw. Tapping the row that is
     * already highlighted changes nothing.
     */
    private void updateStatusItem(int positionSelectd) {
        if (positionSelectd != currentPositionSelectd) {
            data.get(positionSelectd).put("textListNameStyle", MyTypeface.BOLD);
            data.get(positionSelectd).put("textListNameColor", Color.parseColor("#cc0000"));
            data.get(positionSelectd).put("chkRestaurantAddedToList", R.drawable.stick_icon);

            data.get(currentPositionSelectd).put("textListNameStyle", MyTypeface.DEFAULT);
            data.get(currentPositionSelectd).put("textListNameColor", Color.parseColor("#666666"));
            data.get(currentPositionSelectd).put("chkRestaurantAddedToList", 0);
            currentPositionSelectd = positionSelectd;

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionBackClick(int viewId) {
        // Cancels without a result intent, so the caller receives no ids.
        setResult(Activity.RESULT_CANCELED);
        finish();

    }

    @Override
    public void onActionClick(int viewId) {
        switch (viewId) {
            case 1:
                // Action id 1 confirms whichever row is highlighted, giving the same result as
                // tapping it.
                HashMap<String, Object> m = data.get(currentPositionSelectd);
                if (m == null) {
                    finish();
                    return;
                }
                categoryIdSelected = m.get("categoryId").toString();
                Intent data = new Intent();
                data.putExtra("domainIdSelected", domainId);
                data.putExtra("categoryIdSelected", categoryIdSelected);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * kiem tra category id de set icon reource
     */
    Integer setIconResource(String categoryId) {
        // Maps category ids "1" to "8" to their icons; any other id, null included, keeps
        // icon_cuoihoi, which "8" also returns.
        int _id = R.drawable.icon_cuoihoi;
        if ("1".equals(categoryId)) {
            _id = R.drawable.icon_anuong;
        } else if ("2".equals(categoryId)) {
            _id = R.drawable.icon_giaitri;
        } else if ("3".equals(categoryId)) {
            _id = R.drawable.icon_lamdep;
        } else if ("4".equals(categoryId)) {
            _id = R.drawable.icon_suckhoe;
        } else if ("5".equals(categoryId)) {
            _id = R.drawable.icon_dulich;
        } else if ("6".equals(categoryId)) {
            _id = R.drawable.icon_muasam;
        } else if ("8".equals(categoryId)) {
            _id = R.drawable.icon_cuoihoi;
        } else if ("7".equals(categoryId)) {
            _id = R.drawable.icon_giaoduc;
        }
        return _id;
    }

}
