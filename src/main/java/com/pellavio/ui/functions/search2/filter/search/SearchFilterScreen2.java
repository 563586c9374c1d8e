/*
 * Builds a search filter panel and returns the edited SearchFilterPlaceModel to the activity that
 * started it. initData defers post(), which adds the area section, an optional offer section and
 * the cuisine and restaurant-type sections to llContent, reads the model from the intent, fills in
 * the city and pushes the model into every section. filterPlaceModel is the shared state:
 * updateFilterCount pulls each section's selections back into it and refreshes two count badges,
 * and results from the advanced filter screen and the district picker replace or patch it. Apply
 * returns it with RESULT_OK; cancel and the bottom spacer just finish.
 */
package com.pellavio.ui.functions.search2.filter.search;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.SearchFilterByDistrictAndStreetActivity;
import com.pellavio.ui.functions.choosecity.ChooseCityAndCountryDialog2;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.area.AreaFilterPresenter;
import com.pellavio.ui.functions.search2.filter.filter2.ISearchFilterScreen2;
import com.pellavio.ui.functions.search2.filter.type.TypePresenter;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to the area, type and promotion presenters as their ISearchFilterScreen2, so they
 * can reach the shared model, the city id, the count refresh and the district picker through it.
 */
public class SearchFilterScreen2 extends BaseActivity<SearchFilterScreen2.ViewPT> implements ISearchFilterScreen2 {
    private LinearLayout llContent;
    private FrameLayout flArea;
    private TextView tvTitleCity;
    private LinearLayout llchooseCities;
    /**
     * Badge for the count from getCountWithout; hidden with INVISIBLE, so it keeps its space, when
     * the count is zero.
     */
    private TextView tvFillterCount;
    /**
     * Badge for the count from getCountWithoutPromotionAnd, which receives the restype, cuisine
     * and district id strings.
     */
    private TextView tvAdvandceCount;
    protected FrameLayout flAdvanceFilter;
    private TextView tvApply;
    private TextView tvCancle;
    private TextView tvClear;

    private AreaFilterPresenter areaFilterPresenter;

    private List<TypePresenter> typePresenters;
    private ChooseCityAndCountryDialog2 chooseCityDialog;
    private View spaceBottomList;


    /**
     * check() must return true before the advanced filter screen is opened from flAdvanceFilter.
     */
    protected DoubleTouchPrevent doubleTouchPrevent =new DoubleTouchPrevent(2000L);

    /**
     * Stays null until post() runs, and updateFilterCount, getCityId and the click handlers
     * dereference it. clearFilter and a result from the advanced screen replace the instance
     * rather than edit it.
     */
    protected SearchFilterPlaceModel filterPlaceModel;
    /**
     * Read from the "enable_filter_area" extra, defaulting to true. When false, the area views are
     * GONE and district ids are handed to getCountWithout for the main badge.
     */
    private boolean enableFilterArea;
    /**
     * Request code for the district and street picker; it must differ from
     * PLACE_REQUEST_CODE_FILTER (144) so onActivityResult can tell the two results apart.
     */
    private int REQUEST_CODE_CHANGE_DISTRICT = 12;

    /**
     * Created only for the domain with id "1"; it stays null otherwise, which is why every use is
     * null-checked.
     */
    protected PromotionPresenter promotionPresenter;

    /**
     * Filled by addType in build order: cuisine first (food domain only), then restype.
     */
    public SearchFilterScreen2() {
        typePresenters = new ArrayList<>();
    }

    @Override
    protected String getScreenName() {
        return "SearchFilterHomeScreen";
    }

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(this);
    }

    public class ViewPT extends BaseViewPresenter implements View.OnClickListener {

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.search_filter_screen2;
        }

        @Override
        protected void initUI(View v) {
            flArea = (FrameLayout) findViewById(R.id.flArea);

            tvApply = (TextView) findViewById(R.id.tvApply);

            tvAdvandceCount = (TextView) findViewById(R.id.tvAdvandceCount);

            spaceBottomList = findViewById(R.id.space_bottom_list);

            tvCancle = (TextView) findViewById(R.id.tvCancle);
            tvFillterCount = (TextView) findViewById(R.id.tvFillterCount);
            tvClear = (TextView) findViewById(R.id.tvClear);
            llchooseCities = (LinearLayout) findViewById(R.id.llchooseCities);
            tvTitleCity = (TextView) findViewById(R.id.tvTitleCity);
            flAdvanceFilter = (FrameLayout) findViewById(R.id.flAdvanceFilter);

            tvCancle.setOnClickListener(this);
            tvClear.setOnClickListener(this);
            llchooseCities.setOnClickListener(this);
            flAdvanceFilter.setOnClickListener(this);
            tvApply.setOnClickListener(this);

            // The spacer is 30% of the screen height, e.g. 600 px on a 2000 px screen. It becomes
            // visible after 300 ms, and tapping it closes the screen like cancel.
            spaceBottomList.getLayoutParams().height = (int) (FUtils.getScreenHeight() * 0.3);
            spaceBottomList.postDelayed(() -> spaceBottomList.setVisibility(View.VISIBLE), 300);
            spaceBottomList.setOnClickListener(this);

            // Every section view is appended to llContent in creation order, so the area section
            // comes first.
            llContent = ((LinearLayout)v.findViewById(com.pellavio.tablenow.R.id.llContent));
        }

        /**
         * The type key must be "cuisine" or "restype" for updateFilterCount to copy the section's
         * ids into the model. Registering the presenter in typePresenters is what lets clearing,
         * result handling and destroy reach it.
         */
        private void addType(ArrayList<Property> list, String title, String type) {
            TypePresenter typePresenter = new TypePresenter(activity,SearchFilterScreen2.this);
            typePresenter.setSearchFilter(list, type);
            typePresenter.setTitle(title);
            View view = typePresenter.createView(getContext(), null, llContent);
            typePresenter.setTaskManager(getTaskManager());
            llContent.addView(view);
            typePresenters.add(typePresenter);
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {
            // Posting to the decor view runs post() on a later pass of the main thread's message
            // queue, not inside initData.
            SearchFilterScreen2.this.getWindow().getDecorView().post(this::post);
        }


        private void post() {
            areaFilterPresenter = new AreaFilterPresenter(activity,SearchFilterScreen2.this);
            View areaView = areaFilterPresenter.createView(getContext(), null, llContent);
            areaFilterPresenter.setTaskManager(getTaskManager());
            llContent.addView(areaView);

            // The same flag is forwarded to the advanced filter screen in onClick.
            enableFilterArea = activity.getIntent().getBooleanExtra("enable_filter_area", true);

            if (enableFilterArea) {
                areaView.setVisibility(View.VISIBLE);
                flArea.setVisibility(View.VISIBLE);
            } else {
                areaView.setVisibility(View.GONE);
                flArea.setVisibility(View.GONE);
            }

            // The caller may send no model; a fresh one is created below, after the sections
            // exist.
            filterPlaceModel = (SearchFilterPlaceModel) activity.getIntent().getSerializableExtra(SearchFilterPlaceModel.class.getName());
            Domain domain = GlobalData.getInstance().getCurrentDomain();
            // Only the food domain gets the offer section and the cuisine section. addOffer runs
            // before addType, so the offer section is added ahead of cuisine.
            boolean isFoodCategory = domain != null && "1".equalsIgnoreCase(domain.getId());

            if (isFoodCategory) {
                ArrayList<Property> foodList = GlobalData.getInstance().getSearchFilterFoodStyles();
                addOffer();
                if (!ValidUtil.isListEmpty(foodList)) {
                    String title = UtilFuntions.getString(R.string.TITLE_FOOD);
                    addType(foodList, title, "cuisine");
                }
            }

            ArrayList<Property> typeList = GlobalData.getInstance().getSearchFilterResTypes();
            if (!ValidUtil.isListEmpty(typeList)) {
                String title = UtilFuntions.getString(R.string.TITLE_TYPE);
                addType(typeList, title, "restype");
            }
            if (filterPlaceModel == null) {
                filterPlaceModel = new SearchFilterPlaceModel();
            }

            City city = GlobalData.getInstance().getCurrentCity();
            // The current city is used only when the incoming model has none, so a city passed by
            // the caller wins.
            if (city != null && filterPlaceModel.cityId == null) {
                filterPlaceModel.cityId = city.getId();
            }
            // The area section gets the model before its initData. updateCity then sets the title
            // and refreshes it again for the resolved city.
            areaFilterPresenter.updateFilter(filterPlaceModel, false);
            areaFilterPresenter.initData();
            City cityObj = GlobalData.getInstance().getCityById(filterPlaceModel.cityId);
            updateCity(cityObj);
            for (TypePresenter item : typePresenters) {
                item.updateFilter(filterPlaceModel, false);
                item.initData();
            }
            if (promotionPresenter != null) {
                promotionPresenter.updatefilter();
            }
            // Pulls the sections' current selections into the model so the badges match them from
            // the start; the argument is ignored.
            updateFilterCount(0);
        }



        public void addOffer() {
            promotionPresenter = new PromotionPresenter(activity,SearchFilterScreen2.this);
            promotionPresenter.newView(llContent);
        }

        /**
         * Releases the area and type presenters after the base cleanup.
         */
        @Override
        public void destroy() {
            super.destroy();
            if (areaFilterPresenter != null) {
                areaFilterPresenter.destroy();
            }
            for (TypePresenter item : typePresenters) {
                item.destroy();
            }
        }

        /**
         * Last country picked in the city dialog. It is null until the dialog is used and is
         * written to GlobalData only on Apply.
         */
        private Country country;
        @Override
        public void onClick(View v) {
            // Dispatches by view identity.
            if (v == tvCancle || v == spaceBottomList) {
                SearchFilterScreen2.this.finish();
            } else if (v == tvClear) {
                clearFilter();
            } else if (v == llchooseCities) {
                // The dialog opens on the model's current city and the last picked country; its
                // selection arrives in onCityAndCounttrySelected.
                City city = GlobalData.getInstance().getCityById(filterPlaceModel.cityId);
                chooseCityDialog = new ChooseCityAndCountryDialog2(activity, city);
                chooseCityDialog.setCountry(country);
                chooseCityDialog.setCountryAndcityListener((view, position, countryCityPair) -> onCityAndCounttrySelected(countryCityPair));
                SearchFilterScreen2.this.chooseCityDialog.show();
            } else if (v == flAdvanceFilter) {
                if(SearchFilterScreen2.this.doubleTouchPrevent.check()) {
                    // Hands the current model to SearchFilterScreen. Its result comes back under
                    // PLACE_REQUEST_CODE_FILTER and replaces the model in onActivityResult.
                    Intent intent = new Intent(getActivity(), SearchFilterScreen.class);
                    intent.putExtra("enable_filter_area", SearchFilterScreen2.this.getIntent().getBooleanExtra("enable_filter_area", true));
                    intent.putExtra("show_overlay_h_filter", true);
                    intent.putExtra(SearchFilterPlaceModel.class.getName(), filterPlaceModel);
                    getActivity().startActivityForResult(intent, PLACE_REQUEST_CODE_FILTER());
                    activity.overridePendingTransition(R.anim.slide_in_up_home_panel, R.anim.slide_in_down_home_panel);
                }
            } else if (v == tvApply) {
                // Apply is the only place the picked country becomes global. The model goes back
                // under its class name as the extra key.
                if(country!=null){
                    GlobalData.getInstance().setCurrentCountry(country);
                }
                Intent data = new Intent();
                data.putExtra(SearchFilterPlaceModel.class.getName(), filterPlaceModel);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }

        /**
         * Changing city drops district and street ids, because they were chosen for the previous
         * city. Picking the same city, or one without an id, keeps them. The country and the
         * promotion tab are updated in both cases.
         */
        private void onCityAndCounttrySelected(Pair<Country, City> countryCityPair) {
            if (shouldUpdateCity(countryCityPair.second)) {
                filterPlaceModel.cityId = countryCityPair.second.getId();
                filterPlaceModel.districtIds = null;
                //clear district filter
                clearAreafiler();
                updateCity(countryCityPair.second);
            }
            country = countryCityPair.first;
            if (promotionPresenter != null) {
                promotionPresenter.updateTab(country, countryCityPair.second);
                promotionPresenter.updatefilter();
            }
        }
    }


    /**
     * Acts as a sync step as well as a counter: area and type selections are copied into the model
     * before counting, so callers use it after any selection change.
     */
    @Override
    public void updateFilterCount(int Filtercount) {
        filterPlaceModel.districtIds = areaFilterPresenter.getDistrictIds();
        filterPlaceModel.streetIds = areaFilterPresenter.getStreetIds();
        List<String> filterAdvance = new ArrayList<>();
        for (TypePresenter item : typePresenters) {
            // Sections with any other type key are skipped, and their ids never reach the model.
            if (item.getType().equals("restype")) {
                filterPlaceModel.restypeIds = item.getTypeIds();
                filterAdvance.add(filterPlaceModel.restypeIds);
            } else {
                if (item.getType().equals("cuisine")) {
                    filterPlaceModel.cuisineIds = item.getTypeIds();
                    filterAdvance.add(filterPlaceModel.cuisineIds);
                }
            }
        }

        // With the area filter enabled, null is passed; otherwise districtIds is passed to
        // getCountWithout.
        int fCount = filterPlaceModel.getCountWithout(enableFilterArea ? null : filterPlaceModel.districtIds);
        tvFillterCount.setVisibility(fCount > 0 ? View.VISIBLE : View.INVISIBLE);
        tvFillterCount.setText(String.valueOf(fCount));

        // District ids go after the type ids. Any of these entries may be null when nothing is
        // selected.
        filterAdvance.add(filterPlaceModel.districtIds);
        String[] filters = new String[filterAdvance.size()];
        filterAdvance.toArray(filters);
        int adsCount = filterPlaceModel.getCountWithoutPromotionAnd(filters);
        tvAdvandceCount.setVisibility(adsCount > 0 ? View.VISIBLE : View.INVISIBLE);
        tvAdvandceCount.setText(String.valueOf(adsCount));
    }

    @Override
    public String getCityId() {
        return filterPlaceModel.cityId;
    }

    @Override
    public SearchFilterPlaceModel getSearchFilter() {
        return filterPlaceModel;
    }

    /**
     * Sends the current district and street ids and the city to the picker; its answer is handled
     * under REQUEST_CODE_CHANGE_DISTRICT.
     */
    @Override
    public void chooseStreetAndDistrict() {
        Intent quanHuyenIntent = new Intent(this, SearchFilterByDistrictAndStreetActivity.class);
        quanHuyenIntent.putExtra("array_id_selected", getSearchFilter().districtIds);
        quanHuyenIntent.putExtra("show_overlay_h_filter", true);
        quanHuyenIntent.putExtra("title", FUtils.getString(R.string.TITLE_LOC_QUAN_HUYEN2));
        quanHuyenIntent.putExtra("array_id_selected_1", filterPlaceModel.streetIds);
        quanHuyenIntent.putExtra("cityID", getCityId());
        startActivityForResult(quanHuyenIntent, REQUEST_CODE_CHANGE_DISTRICT);
    }

    /**
     * The title changes only for a non-null city, but the area section is refreshed either way.
     */
    private void updateCity(City city) {
        if (city != null) {
            tvTitleCity.setText(city.getName());
        }
        areaFilterPresenter.refresh();
    }

    /**
     * Example: with model cityId "5", picking "5" returns false and keeps districts; picking "7"
     * returns true.
     */
    private boolean shouldUpdateCity(City city) {
        return city != null && city.getId() != null && !city.getId().equals(filterPlaceModel.cityId);
    }

    /**
     * getCityId reads the old model before it is replaced, so the new model keeps the current
     * city. The sections are cleared first so the later count reads empty selections.
     */
    private void clearFilter() {
        clearAreafiler();
        clearType();
        filterPlaceModel = new SearchFilterPlaceModel(GlobalData.getInstance().getCityById(getCityId()));
        if (promotionPresenter != null) {
            promotionPresenter.clear();
        }
        updateFilterCount(0);
    }

    private void clearType() {
        for (TypePresenter typePresenter : typePresenters) {
            typePresenter.clear();
        }
        filterPlaceModel.cuisineIds = null;
        filterPlaceModel.restypeIds = null;
    }

    /**
     * Shared by clearFilter and a city change; resets the area section and both id fields
     * together.
     */
    private void clearAreafiler() {
        areaFilterPresenter.clear();
        filterPlaceModel.districtIds = null;
        filterPlaceModel.streetIds = null;
    }


    /**
     * Only RESULT_OK results change the model.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE_REQUEST_CODE_FILTER()) {
                SearchFilterPlaceModel searchFilterPlaceModel = (SearchFilterPlaceModel) data.getSerializableExtra(SearchFilterPlaceModel.class.getName());
                if (searchFilterPlaceModel != null) {
                    City city = GlobalData.getInstance().getCityById(searchFilterPlaceModel.cityId);
                    // The city check must happen before the assignment, because shouldUpdateCity
                    // compares against the current model and would always see the same city
                    // afterwards.
                    boolean isChangeCity = shouldUpdateCity(city);
                    this.filterPlaceModel = searchFilterPlaceModel;
                    // A new city refreshes the area section through updateCity instead of pushing
                    // the model into it.
                    if (isChangeCity) {
                        updateCity(city);
                    } else {
                        areaFilterPresenter.updateFilter(searchFilterPlaceModel, true);
                    }
                    for (TypePresenter item : typePresenters) {
                        item.updateFilter(searchFilterPlaceModel, true);
                    }
                    if (promotionPresenter != null) {
                        promotionPresenter.updatefilter();
                    }
                    updateFilterCount(0);
                }
            } else if (requestCode == REQUEST_CODE_CHANGE_DISTRICT) {
                if (data != null) {
                    // Only ids the picker returned overwrite the model; absent extras keep the
                    // earlier selection.
                    if (data.hasExtra("array_id_selected")) {
                        filterPlaceModel.districtIds = data.getStringExtra("array_id_selected");
                    }
                    if (data.hasExtra("array_id_selected_1")) {
                        filterPlaceModel.streetIds = data.getStringExtra("array_id_selected_1");
                    }
                    areaFilterPresenter.updateFilter(filterPlaceModel, true);
                    updateFilterCount(0);
                }
            }
        }
        // Every result, whatever its code or status, is also forwarded to the city dialog while it
        // is showing.
        if (chooseCityDialog != null && chooseCityDialog.isShowing()) {
            chooseCityDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Hides the spacer before the exit slide animation runs.
        spaceBottomList.setVisibility(View.INVISIBLE);
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Protected so a subclass can return a different code; this class uses 144.
     */
    protected int PLACE_REQUEST_CODE_FILTER() {
        return 144;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Every activity started for a result from this screen gets the slide-in-from-right
        // transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
