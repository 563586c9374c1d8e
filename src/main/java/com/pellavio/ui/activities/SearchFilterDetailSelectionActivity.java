package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.listview.RvItemClickSupport;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.RecyclerItemClickListener;
import com.pellavio.ui.adapters.SearchFilterDetailSelectionAdapter;
import com.pellavio.ui.functions.chooselocation.ChooseCountryActivity;
import com.pellavio.ui.views.CountryBar;
import com.pellavio.ui.views.DividerItemDecoration;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chiến lược cho xử lí filter
 * filter_level_0
 * - filter_level_1
 * - filter_level_1
 */
public class SearchFilterDetailSelectionActivity extends BaseActivity implements View.OnClickListener,
        RecyclerItemClickListener.OnItemClickListener, TextWatcher {

    /**
     * Set of ids currently ticked, keyed and valued by the same id; it is the only source for the
     * comma-separated result built on accept, so rows and this map must be changed together
     * through setSelectedForItem.
     */
    ArrayMap<String, String> idSelectedMap = new ArrayMap<>();
    private boolean singleSelection = true;
    private boolean country_bar_visible = false;
    private String countryIdSelected = null;
    private CountryBar mCountryBar;


    private ArrayList<Property> listProperties = new ArrayList<>();
    /**
     * Rows the adapter shows; the adapter holds this same list, so it must be cleared and refilled
     * in place, never reassigned.
     */
    private List<Model> data_filter = new ArrayList<>();
    /**
     * Full flattened tree (level 0 rows followed by their level 1 children) kept so a search can
     * rebuild data_filter from it.
     */
    private List<Model> listSelection = new ArrayList<>();
    private RecyclerView rcvListFilter;
    private RecyclerView.LayoutManager rvcLayoutManager;
    private RecyclerView.Adapter rcvAdapter;
    private String idCountryCurrent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryIdSelected = getIntent().getStringExtra("country_id");
        // The default here is false, unlike the field's initial true, so callers that omit the
        // extra get multi-selection with the accept button.
        singleSelection = getIntent().getBooleanExtra("single_selection", false);
        country_bar_visible = getIntent().getBooleanExtra("country_bar_visible", false);
        listProperties = (ArrayList<Property>) getIntent().getSerializableExtra("properties");
        String array_id_selected = getIntent().getStringExtra("array_id_selected");
        if (array_id_selected != null) {
            array_id_selected = array_id_selected.trim();
        } else {
            array_id_selected = "";
        }
        idSelectedMap.clear();
        if (!ValidUtil.isTextEmpty(array_id_selected)) {
            // Duplicate ids in the incoming string collapse into one map entry; ids are not
            // trimmed individually, so "1, 2" stores " 2".
            String[] idsSelected = array_id_selected.split(",");
            for (String id : idsSelected) {
                idSelectedMap.put(id, id);
            }
        }
        initViews();
        initDatas();
    }

    /**
     * Khởi tạo dữ liệu
     */
    private void initDatas() {
        // When a country id is given, the passed "properties" are replaced by that country's city
        // filters; getCountryById must find the country or getId throws.
        if (countryIdSelected != null) {
            Country countrySelected = GlobalData.getInstance().getMetaData().getCountryById(countryIdSelected);
            listProperties = GlobalData.getInstance().getSearchFilterCitiesByCountId(countrySelected.getId());
        }
        if (listProperties != null) {
            for (Property prop : listProperties) {
                Model item = new Model();
                item.propertyName = prop.getName();
                item.propertyId = prop.getId();
                item.selected = Boolean.FALSE;
                item.childLevel = 0;
                if (idSelectedMap.get(prop.getId()) != null) {
                    item.selected = Boolean.TRUE;
                }

                listSelection.add(item);
                data_filter.add(item);

                // Only one child level is flattened, so every row built here has childLevel 0 or 1
                // and the level 2 branch in onItemClick is never reached from this data.
                if (prop.getChildren() != null && prop.getChildren().size() > 0) {
                    ArrayList<Property> childLevel1 = prop.getChildren();
                    for (Property prop1 : childLevel1) {
                        //Property:>level 1
                        Model item1 = new Model();
                        // Two tab characters indent children visually; they are part of
                        // propertyName, so search matching and the name returned on single
                        // selection include them.
                        item1.propertyName = "\t\t" + prop1.getName();
                        item1.propertyId = prop1.getId();
                        item1.selected = Boolean.FALSE;
                        item1.childLevel = 1;
                        item1.parentId = prop.getId();
                        // Parents with children are excluded from search results in actionSearch.
                        item.hasChild = true;
                        if (idSelectedMap.get(prop1.getId()) != null) {
                            item1.selected = Boolean.TRUE;
                        }

                        listSelection.add(item1);
                        data_filter.add(item1);
                    }
                }
            }
            // Runs only when there are properties; with null properties the list stays empty and
            // nothing is notified.
            rcvAdapter.notifyDataSetChanged();
        }
    }

    private View spaceBottomList;

    /**
     * Khởi tạo view lên
     */
    private void initViews() {
        setContentView(R.layout.search_filter_single_selection);
        final View actionAcceptSelection = findViewById(R.id.actionAcceptSelection);
        if (singleSelection) {
            actionAcceptSelection.setVisibility(View.GONE);
        } else {
            actionAcceptSelection.setVisibility(View.VISIBLE);
        }

        actionAcceptSelection.setOnClickListener(this);
        //Config recyclerview
        rcvListFilter = (RecyclerView) findViewById(R.id.rcvListFilter);
        rcvListFilter.setHasFixedSize(true);
        rvcLayoutManager = new LinearLayoutManager(this);
        rcvListFilter.setLayoutManager(rvcLayoutManager);
        // Adapter must exist before initDatas runs, because initDatas calls notifyDataSetChanged
        // on it.
        rcvAdapter = new SearchFilterDetailSelectionAdapter(data_filter);
        rcvListFilter.setAdapter(rcvAdapter);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        rcvListFilter.addItemDecoration(itemDecoration);
        RvItemClickSupport.addTo(rcvListFilter).setOnItemClickListener(
                (recyclerView1, position1, v) -> onItemClick(v, position1));

        findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(this);
        imClear = findViewById(com.pellavio.tablenow.R.id.imageView2);
        spaceBottomList = findViewById(R.id.space_bottom_list);
        spaceBottomList.setOnClickListener(this);

        //overlay filter header
        boolean showHeaderFitler = getIntent().getBooleanExtra("show_overlay_h_filter", false);
        // Tapping this space closes the screen; its height is 30% of the screen, e.g. 1920 px tall
        // gives 576 px.
        spaceBottomList.getLayoutParams().height = (int) (FUtils.getScreenHeight() * 0.3);
        spaceBottomList.setVisibility(showHeaderFitler ? View.VISIBLE : View.GONE);
        imClear.setOnClickListener(this);
        ((EditText) findViewById(com.pellavio.tablenow.R.id.searchFilter)).addTextChangedListener(this);
        ((TextView) findViewById(com.pellavio.payment.R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        ((EditText) findViewById(com.pellavio.tablenow.R.id.searchFilter)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    actionSearch(v.getText().toString());
                    hideSoftKeyboard();
                    return true;
                }
                return false;
            }

        });
    }

    @Override
    protected String getScreenName() {
        return "SearchFilterDetailSelectionScreen";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Index into the metadata country list; a missing extra falls back to the first
            // country.
            int countryIndexSelected = data.getIntExtra("country_selected_pos", 0);
            Country countrySelected = GlobalData.getInstance().getMetaData().getListCountry().get(countryIndexSelected);
            countryIdSelected = countrySelected.getId();

            List<City> listCity = countrySelected.getListCity();

            if (listCity != null && !listCity.isEmpty()) {
                mCountryBar.updateCountryName(countrySelected);
                // Both lists are cleared before refilling, or initDatas would append the new
                // country's cities after the old rows.
                listSelection.clear();
                data_filter.clear();
                initDatas();
            } else {
                Toast.makeText(this, R.string.TEXT_NOT_UPDATED_DATA, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (singleSelection) {
            // Reuses the launching intent, so all original extras are sent back with the result.
            Intent resultIntent = getIntent();
            // position indexes data_filter, which may be a filtered search result, not the full
            // list.
            String propertyId = data_filter.get(position).propertyId;
            String propertyName = data_filter.get(position).propertyName;
            resultIntent.putExtra("array_id_selected", propertyId);
            resultIntent.putExtra("propertyName", propertyName);

            if (countryIdSelected != null) {
                Country countrySelected = GlobalData.getInstance().getMetaData().getCountryById(countryIdSelected);
                List<City> listCity = countrySelected.getListCity();
                // Looks up the city by the row's position in the full list, so it matches only while
                // listSelection lists cities in the country's order with no child rows.
                resultIntent.putExtra("city_id", listCity.get(listSelection.indexOf(data_filter.get(position))).getId());
                resultIntent.putExtra("country_id", countrySelected.getId());
            }

            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else {
            //Chiến lược for : level 0> level 1> level 2
            String propertyId = data_filter.get(position).propertyId;
            String parentId = "";
            if (data_filter.get(position).parentId != null) {
                parentId = data_filter.get(position).parentId.toString();
            }
            Boolean isSelected = data_filter.get(position).selected;
            int childLevel = data_filter.get(position).childLevel;
            if (2 == childLevel) {
                //Không có item con, click> notify
                for (Model item : data_filter) {
                    // Matches every row with the same id, so a property appearing in several
                    // places toggles everywhere.
                    if (propertyId.equals(item.propertyId)) {
                        setSelectedForItem(propertyId, !isSelected, item);
                    }
                }
                setCheckParent(parentId);
            } else if (childLevel == 1) {
                //Có item cha và item con
                //Click vào item cha: remove/push toàn bộ id-select
                for (Model item : data_filter) {
                    String itemParentId = item.parentId;
                    // Toggles the clicked parent and all its children to the same new state; the
                    // map is updated with the parent's id each time, so child ids are not added or
                    // removed.
                    if (propertyId.equals(item.propertyId) || (itemParentId != null && propertyId.equals(itemParentId.toString()))) {
                        setSelectedForItem(propertyId, !isSelected, item);
                    }
                }
                rcvAdapter.notifyDataSetChanged();
            } else if (childLevel == 0) {
                for (Model item : data_filter) {
                    if (propertyId.equals(item.propertyId)) {
                        // A level 0 row with children cannot be toggled directly; only childless
                        // top rows change on click.
                        boolean hasChild = false;
                        for (Model item1 : data_filter) {
                            if (propertyId.equals(item1.parentId)) {
                                hasChild = true;
                                break;
                            }
                        }
                        if (!hasChild) {
                            setSelectedForItem(propertyId, !isSelected, item);
                        }
                    }
                }
            }
            rcvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cập nhật trạng thái item và idSelectedMap
     */
    private void setSelectedForItem(String propertyId, boolean newSelected, Model item) {
        item.selected = newSelected;
        if (newSelected) {
            idSelectedMap.put(propertyId, propertyId);
        } else {
            idSelectedMap.remove(propertyId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.base.R.id.llBack:
            case R.id.space_bottom_list:
                finish();
                break;
            case com.pellavio.tablenow.R.id.imageView2:
                onClick_ClearSearch(v);
                break;
            case R.id.actionAcceptSelection:
                onClick_Accept(v);
                break;
            default:
                break;
        }
    }

    private View imClear;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ValidUtil.isTextEmpty(s)) {
            imClear.setVisibility(View.GONE);
        } else {
            imClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        actionSearch(s.toString());
    }

    /**
     * Tìm kiếm
     */
    private void actionSearch(String s) {
        // Blank text restores the full list; a null string falls to the search branch.
        if (s != null && "".equals(s.trim())) {
            rcvListFilter.setVisibility(View.VISIBLE);
            findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
            data_filter.clear();
            listSelection.clear();
            initDatas();
        } else {
            data_filter.clear();
            rcvAdapter.notifyDataSetChanged();
            for (int i = 0; i < listSelection.size(); i++) {
                Model item = listSelection.get(i);
                // Parents with children never appear in results, only leaves and childless top
                // rows.
                if (!item.hasChild) {
                    String value = item.propertyName.toString();
                    // Matching ignores case and accents on both sides, and the name includes the
                    // leading tabs of child rows.
                    if (AccentRemover.removeAccent(value.toLowerCase()).contains(AccentRemover.removeAccent(s.toLowerCase()))) {
                        data_filter.add(item);
                    }
                }
            }
            rcvAdapter.notifyDataSetChanged();
            if (data_filter.isEmpty()) {
                // The empty view is shown only for searches; clearing restores the list in
                // onClick_ClearSearch.
                rcvListFilter.setVisibility(View.GONE);
                findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
            } else {
                rcvListFilter.setVisibility(View.VISIBLE);
                findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
            }
        }
    }

    private void onClick_ClearSearch(View v) {
        ((EditText) findViewById(com.pellavio.tablenow.R.id.searchFilter)).setText("");
        data_filter.clear();
        listSelection.clear();
        rcvListFilter.setVisibility(View.VISIBLE);
        findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
        initDatas();
    }

    private void onClick_Accept(View v) {
        String ids = "";
        for (String id : idSelectedMap.keySet()) {
            // Comma-joins ids in map key order, e.g. keys "3" and "7" give "3,7"; no selection
            // sends an empty string.
            if ("".equals(ids.trim())) {
                ids = id;
            } else {
                ids += "," + id;
            }
        }
        Intent resultIntent = getIntent();
        resultIntent.putExtra("array_id_selected", ids);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Lấy ra danh sách các item cấp con của parent
     */
    private ArrayList<Property> getChildPropertyById(String id) {
        Property property = getPropertyById(listProperties, id);
        return property != null ? property.getChildren() : null;
    }

    /**
     * Lấy thông tin của item theo id
     */
    private Property getPropertyById(ArrayList<Property> root, String id) {
        // Searches at most three levels deep; getChildren must not return null for any visited
        // node.
        for (Property item1 : root) {
            if (item1.getId().equals(id)) {
                return item1;
            } else {
                if (!item1.getChildren().isEmpty()) {
                    for (Property item2 : item1.getChildren()) {
                        if (item2.getId().equals(id)) {
                            return item2;
                        } else {
                            if (!item2.getChildren().isEmpty()) {
                                for (Property item3 : item2.getChildren()) {
                                    if (item3.getId().equals(id)) {
                                        return item3;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check parent khi tất cả các item ở cấp con được select
     *
     * @param id PropertyId cần change status
     */
    private void setCheckParent(String id) {
        int positionParent = -1;
        String parentIdLevel0 = "";
        boolean hasParentLevel0 = false;

        for (int i = 0; i < data_filter.size(); i++) {
            Model item = data_filter.get(i);
            String objectParentId = item.propertyId;
            String objectParentIdLevel0 = item.parentId;
            if (objectParentId != null && objectParentId.toString().equals(id)) {
                positionParent = i;
                if (objectParentIdLevel0 != null) {
                    hasParentLevel0 = true;
                    parentIdLevel0 = objectParentIdLevel0.toString();
                }
            }

            String parentIdValue = item.parentId;
            Boolean isSelected = item.selected;
            // Only rows listed after the parent are seen once positionParent is set; an unselected
            // child found before the parent row does not clear it.
            if (parentIdValue != null && parentIdValue.toString().equals(id) && !isSelected) {
                if (positionParent != -1) {
                    setSelectedForItem(id, false, data_filter.get(positionParent));
                    if (hasParentLevel0) {
                        setCheckParent(parentIdLevel0);
                    }
                    return;
                }
            }
        }

        // Reached when no unselected child followed the parent; the parent is ticked and the check
        // climbs one level up.
        if (positionParent != -1) {
            setSelectedForItem(id, true, data_filter.get(positionParent));
            String s = "";
            if (data_filter.get(positionParent).parentId != null) {
                s = data_filter.get(positionParent).parentId.toString();
            }
            if (!"".equals(s)) {
                setCheckParent(s);
            }
        }
    }

    private void openDialogChangeCountry() {
        Intent intent = new Intent(SearchFilterDetailSelectionActivity.this, ChooseCountryActivity.class);
        intent.putExtra("countryIdSelected", countryIdSelected);
        startActivityForResult(intent, 0);
    }

    @Override
    public void finish() {
        // Background is cleared before closing so the overlay area does not stay tinted during the
        // exit.
        spaceBottomList.setBackgroundColor(ContextCompat.getColor(this, com.pellavio.login.R.color.transparent));
        super.finish();
    }

    /**
     * One flattened row; childLevel is 0 for top rows and 1 for children, parentId is set only on
     * children.
     */
    public class Model {
        public String propertyName;
        public String propertyId;
        public boolean selected;
        public int childLevel = 0;
        public String parentId;
        public boolean hasChild;
    }

}
