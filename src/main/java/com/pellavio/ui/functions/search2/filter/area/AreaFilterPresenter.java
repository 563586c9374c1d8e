/*
 * Shows a city's districts as tabs in a list header and the streets of checked districts as a
 * horizontal list, and keeps the chosen district and street IDs for a search filter.
 * createDataInteractor loads the city's data through StreetLoader, and handleSuccessDataReceived
 * then rebuilds the tabs (initTab) and the street items (updateStreets). Picking a tab toggles its
 * district, and tapping a street toggles that street; both edit the shared districtIds and
 * streetIds lists and report to ISearchFilterScreen2. updateFilter and clear replace these lists
 * from outside, and getDistrictIds and getStreetIds hand them back as a single string.
 */
package com.pellavio.ui.functions.search2.filter.area;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.viewholder.FakeViewHolderHorizontal;
import com.pellavio.common.base.viewmodel.FakeViewHorizontalModel;
import com.pellavio.common.managers.cloudservice.response.StreetofCityStatsResponse;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Street;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.filter2.ISearchFilterScreen2;
import com.pellavio.ui.views.countries.cities.districs.loader.StreetLoader;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab state lives in districtFilterModels, whose index must match each tab's position, because
 * every tab callback looks the model up by position.
 */
public class AreaFilterPresenter extends BaseHFLVRefreshPresenter<StreetofCityStatsResponse, BaseRvViewHolderFactory, BaseDataInteractor<StreetofCityStatsResponse>> implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    ISearchFilterScreen2 iSearchFilterScreen;
    private StreetLoader streetLoader;
    private List<District> listDistricts;
    private TabLayout tabBar;
    /**
     * Filled in initTab in the same order the tabs are added, so index i always describes tab i.
     */
    private List<DistrictFilterModel> districtFilterModels = new ArrayList<>();
    /**
     * Selected district IDs; the add helpers keep out duplicates, but updateFilter copies the
     * incoming lists as they are.
     */
    public List<String> districtIds = new ArrayList<>();
    public List<String> streetIds = new ArrayList<>();
    private int itemWidth;
    private int screenWidth;
    private LinearLayout llOverlay;
    private AppCompatImageView vMoreStreet;
    /**
     * False while initTab is adding tabs, so that the automatic selection of the first tab does
     * not toggle that district.
     */
    private boolean ready;

    public AreaFilterPresenter(FragmentActivity fragmentActivity, ISearchFilterScreen2 iSearchFilterScreen) {
        super(fragmentActivity);
        this.iSearchFilterScreen = iSearchFilterScreen;
        screenWidth = FUtils.getScreenWidth();
    }

    private void addDistrict(String id) {
        if (!districtIds.contains(id))
            districtIds.add(id);
    }

    private void removeDistrict(String id) {
        if (districtIds.contains(id))
            districtIds.remove(id);
    }

    private void addStreet(String id) {
        if (!streetIds.contains(id))
            streetIds.add(id);
    }

    private void removeStreet(String streetId) {
        if (streetIds.contains(streetId))
            streetIds.remove(streetId);
    }

    private boolean containStreet(String streetId) {
        return streetIds.contains(streetId);
    }

    private boolean containDistrict(String districtId) {
        return districtIds.contains(districtId);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
        // Tabs live in the list header, so tabBar stays null until this callback runs; initTab and
        // the other tab helpers rely on it being set.
        addHeaderView(R.layout.area_filter_layout, headerView -> {
            tabBar = headerView.findViewById(R.id.tab_bar);
            addTabListener();
        });
    }

    private void addTabListener() {
        // Removing first means re-running this callback does not register the presenter twice.
        tabBar.removeOnTabSelectedListener(this);
        tabBar.addOnTabSelectedListener(this);
    }

    @Override
    public void initUI(View root) {
        super.initUI(root);
        llOverlay = findViewById(R.id.llOverlay);
        // The overlay covers the right quarter of the screen; for example, a width of 1080 gives
        // 270 px, which matches the spacer that updateStreets appends.
        int orverLayWidth = screenWidth / 4;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(orverLayWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        llOverlay.setLayoutParams(layoutParams);

        vMoreStreet = findViewById(R.id.vMoreStreet);
        vMoreStreet.setOnClickListener(this);
    }

    @Override
    public int layoutId() {
        return R.layout.area_filter_street_layout;
    }

    private void removeTabListener() {
        tabBar.removeOnTabSelectedListener(this);
    }

    private void addTab(@NonNull DistrictFilterModel searchFilterDistrictModel) {
        TabLayout.Tab tab = tabBar.newTab();
        tab.setCustomView(R.layout.district_filter_item);
        View tabView = tab.getCustomView();
        // If the custom view did not inflate, no tab is added at all, which would leave
        // districtFilterModels one entry longer than the tab count.
        if (tabView != null) {
            int greenColor = FUtils.getColor(com.pellavio.login.R.color.green_rating);
            int grayColor = FUtils.getColor(com.pellavio.base.R.color.micro_site_title_sub);
            final TextView tvTitle = tabView.findViewById(R.id.tv_title);
            final AppCompatImageView imgChecked = tabView.findViewById(com.pellavio.tablenow.R.id.img_checked);
            tvTitle.setText(searchFilterDistrictModel.getName());
            if (searchFilterDistrictModel.isChecked()) {
                imgChecked.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(greenColor);
            } else {
                imgChecked.setVisibility(View.GONE);
                tvTitle.setTextColor(grayColor);
            }
            tabBar.addTab(tab);
            tabBar.setMinimumHeight(tabView.getMeasuredHeight());
        }
    }

    /**
     * Redraws an existing tab after its model was toggled, with the same check mark and color
     * rules as addTab.
     */
    private void updateTab(TabLayout.Tab tab, DistrictFilterModel searchFilterDistrictModel) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            int greenColor = FUtils.getColor(com.pellavio.login.R.color.green_rating);
            int grayColor = FUtils.getColor(com.pellavio.base.R.color.micro_site_title_sub);

            final TextView tvTitle = tabView.findViewById(R.id.tv_title);
            final AppCompatImageView imgChecked = tabView.findViewById(com.pellavio.tablenow.R.id.img_checked);


            tvTitle.setText(searchFilterDistrictModel.getName());
            if (searchFilterDistrictModel.isChecked()) {
                imgChecked.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(greenColor);
            } else {
                imgChecked.setVisibility(View.GONE);
                tvTitle.setTextColor(grayColor);
            }
        }
    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        // Each street item gets a third of the screen width (360 px on a 1080 px screen);
        // ViewHolder.initView applies this value, so it must be set before any holder is created.
        itemWidth = screenWidth / 3;
        return new BaseRvViewHolderFactory(activity, isLayoutHorizontal()) {
            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // Only viewType 1 (streets) and 1029 (the spacer added in updateStreets) are
                // handled; any other type yields null.
                if (viewType == 1) {
                    return new ViewHolder(parent, R.layout.street_filter_item, this);
                } else if (viewType == 1029) {
                    // horizontal spacer appended after the street items
                    return new FakeViewHolderHorizontal(parent, com.pellavio.login.R.layout.fake_layout);
                }
                return null;
            }
        };
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 3;
    }

    @Override
    protected void handleSuccessDataReceived(StreetofCityStatsResponse result) {
        // The district list is kept so that initTab can rebuild the tabs later, for example after
        // clear or updateFilter.
        listDistricts = result.getListDistrict();
        initTab();
        updateStreets();
    }

    @Override
    public void handleStatusResponse(int status, String msg, String msgDetail) {
        // A successful response that leaves no street items still shows the content view, because
        // the tabs in the header stay useful, instead of going through the base handling.
        if (status == 200 && getViewDataPresenter().getData().isEmpty()) {
            showContentView();
            return;
        }
        super.handleStatusResponse(status, msg, msgDetail);
    }

    public void initTab() {
        // With no districts loaded yet, the tabs and the ready flag are left as they are.
        if (ValidUtil.isListEmpty(listDistricts)) {
            return;
        }
        readyCheck(false);
        districtFilterModels.clear();
        tabBar.removeAllTabs();
        // Each model is added to districtFilterModels before addTab, because TabLayout selects the
        // first tab it adds and onTabSelected then reads the model at position 0 right away.
        TransformUtil.transformList(listDistricts, district -> {
            DistrictFilterModel searchFilterDistrictModel = new DistrictFilterModel();
            searchFilterDistrictModel.setProperty(district);
            districtFilterModels.add(searchFilterDistrictModel);
            // A district's checked state comes from districtIds, so tabs rebuilt after clear or
            // updateFilter show the stored selection.
            boolean checked = containDistrict(district.getId());
            searchFilterDistrictModel.setChecked(checked);
            addTab(searchFilterDistrictModel);
            return searchFilterDistrictModel;
        });
        readyCheck(true);
    }

    private void readyCheck(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onItemClicked(View view, int position, Object object) {
        // The position indexes the adapter data directly; the trailing spacer is not a
        // StreetRvModel, so taps on it are ignored.
        BaseRvViewModel baseRvViewModel = getViewDataPresenter().getData().get(position);
        if (baseRvViewModel instanceof StreetRvModel) {
            StreetRvModel streetRvModel = (StreetRvModel) baseRvViewModel;
            // The model is flipped and redrawn before streetIds is changed, so the screen and the
            // ID list agree once the click ends.
            streetRvModel.setChecked(!streetRvModel.isChecked());
            getViewDataPresenter().notifyDataSetChanged();

            DistrictFilterModel districtFilterModel = districtFilterModels.get(tabBar.getSelectedTabPosition());
            String districtId = districtFilterModel.getProperty().getId();
            String streetId = streetRvModel.getData().getId();
            if (streetRvModel.isChecked()) {
                addStreet(streetId);
            } else {
                removeStreet(streetId);
            }
            iSearchFilterScreen.updateFilterCount(1);
        }
    }

    /**
     * Applies a district's current checked state to the ID lists; the caller must already have
     * toggled the model.
     */
    @DebugLog
    private void onTabDistrict(DistrictFilterModel districtFilterModel) {
        String districtId = districtFilterModel.getProperty().getId();
        if (districtFilterModel.isChecked()) {
            addDistrict(districtId);
        } else {
            // Unchecking a district also drops each of its streets from streetIds, so no street
            // stays selected after its district has been removed from the list.
            removeDistrict(districtId);

            List<Street> streets = districtFilterModel.getProperty().getStreets();
            for (Street street : streets) {
                removeStreet(street.getId());
            }
        }
        // The street list is rebuilt on every district change, so streets of newly checked
        // districts show up and those of unchecked ones vanish.
        updateStreets();
        iSearchFilterScreen.updateFilterCount(1);
    }

    @DebugLog
    private void updateStreets() {
        List<BaseRvViewModel> baseRvViewModels = new ArrayList<>();
        // Streets are gathered in tab order from checked districts only; a street's checked state
        // comes from streetIds.
        for (DistrictFilterModel districtFilterModel : districtFilterModels) {
            if (districtFilterModel.isChecked()) {
                List<Street> streets = districtFilterModel.getProperty().getStreets();
                List<StreetRvModel> streetRvModels = TransformUtil.transformList(streets, street -> {
                    StreetRvModel baseRvViewModel = new StreetRvModel();
                    baseRvViewModel.setData(street);
                    boolean checked = containStreet(street.getId());
                    baseRvViewModel.setChecked(checked);
                    return baseRvViewModel;
                });
                baseRvViewModels.addAll(streetRvModels);
            }
        }
        // The adapter data is replaced outright, which also removes the spacer from the previous
        // rebuild before a new one is added.
        getViewDataPresenter().getData().clear();
        getViewDataPresenter().getData().addAll(baseRvViewModels);
        // The spacer is as wide as the overlay, a quarter of the screen, so the last street can
        // scroll clear of it; with no streets both the overlay and the spacer are left out.
        if (baseRvViewModels.size() > 0) {
            llOverlay.setVisibility(View.VISIBLE);
            FakeViewHorizontalModel fakeViewHorizontalModel = new FakeViewHorizontalModel();
            fakeViewHorizontalModel.setWidth(screenWidth / 4);
            fakeViewHorizontalModel.setHeight(1);
            fakeViewHorizontalModel.setViewType(1029);
            getViewDataPresenter().getData().add(fakeViewHorizontalModel);
        } else {
            llOverlay.setVisibility(View.GONE);
        }
        getViewDataPresenter().notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // While ready is false (inside initTab), the district keeps its stored state;
        // onTabDistrict still runs to apply it to the ID lists and the street list.
        DistrictFilterModel districtFilterModel = districtFilterModels.get(tab.getPosition());
        if (isReady())
            districtFilterModel.setChecked(!districtFilterModel.isChecked());
        onTabDistrict(districtFilterModel);
        updateTab(tab, districtFilterModel);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        DistrictFilterModel districtFilterModel = districtFilterModels.get(position);
        districtFilterModel.setChecked(!districtFilterModel.isChecked());
        onTabDistrict(districtFilterModel);
        updateTab(tab, districtFilterModel);
    }

    private void updateAllTab() {
        for (int i = 0; i < tabBar.getTabCount(); i++) {
            TabLayout.Tab tab = tabBar.getTabAt(i);
            DistrictFilterModel districtFilterModel = districtFilterModels.get(i);
            updateTab(tab, districtFilterModel);
        }
    }

    /**
     * Street item; unlike the tabs, an unchecked item hides its check mark with INVISIBLE, so the
     * title stays in the same place whether it is checked or not.
     */
    private class ViewHolder extends BaseRvViewHolder<StreetRvModel, BaseViewListener, BaseRvViewHolderFactory> {
        private TextView tvTitle;
        private AppCompatImageView imgChecked;
        private int greenColor;
        private int grayColor;

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutId, BaseRvViewHolderFactory viewHolderFactory) {
            super(parent, layoutId, viewHolderFactory);
        }

        @Override
        protected void initView() {
            tvTitle = findViewById(R.id.tv_title);
            imgChecked = findViewById(com.pellavio.tablenow.R.id.img_checked);
            greenColor = FUtils.getColor(com.pellavio.login.R.color.green_rating);
            grayColor = FUtils.getColor(com.pellavio.base.R.color.micro_site_title_sub);

            // Sets the width to the itemWidth from createHolderFactory, which fixes three street
            // columns across the screen.
            itemView.getLayoutParams().width = itemWidth;
        }

        @Override
        protected void renderData(@NonNull StreetRvModel baseRvModel, int position) {
            tvTitle.setText(baseRvModel.getData().getName());
            if (baseRvModel.isChecked()) {
                imgChecked.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(greenColor);
            } else {
                imgChecked.setVisibility(View.INVISIBLE);
                tvTitle.setTextColor(grayColor);
            }

        }
    }

    @Override
    public BaseDataInteractor<StreetofCityStatsResponse> createDataInteractor() {
        return new BaseDataInteractor<StreetofCityStatsResponse>(getViewDataPresenter(), getTaskManager()) {
            @Override
            public void onRequestData() {
                // Without a city ID no request is sent, and the list is left as it is.
                String cityId = iSearchFilterScreen.getCityId();
                if (cityId != null) {
                    streetLoader = new StreetLoader(AreaFilterPresenter.this.activity, cityId);
                    streetLoader.setCallBack(new OnAsyncTaskCallBack<StreetofCityStatsResponse>() {
                        @Override
                        public void onPostExecute(StreetofCityStatsResponse streetofCityStatsResponse) {
                            // The result goes back through the view data presenter, which leads to
                            // handleSuccessDataReceived.
                            getViewDataPresenter().onDataReceived(streetofCityStatsResponse);
                        }
                    });
                    streetLoader.setShowLoading(false);

                    AreaFilterPresenter.this.getTaskManager().executeTaskMultiMode(streetLoader);
                }
            }
        };
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }


    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected boolean hasScrollingViewBehavior() {
        return false;
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        return false;
    }

    /**
     * Only districts are counted; selected streets do not add to this number.
     */
    public int getFilterCount() {
        return districtIds.size();
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        final BaseDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getContext(), R.drawable.bg_white);
        return itemDecoration;
    }

    /**
     * Resets both ID lists, and then initTab rebuilds every tab as unchecked; it does nothing to
     * the tabs if no districts have been loaded.
     */
    public void clear() {
        districtIds.clear();
        streetIds.clear();
        initTab();
        getViewDataPresenter().notifyDataSetChanged();
    }

    /**
     * Replaces the current selection with the IDs from the given model; if updateData is false,
     * only the lists change, and the tabs and streets keep showing the old state until they are
     * rebuilt.
     */
    public void updateFilter(SearchFilterPlaceModel searchFilterPlaceModel, boolean updateData) {
        districtIds.clear();
        streetIds.clear();

        List<String> districtIdList = SearchFilterPlaceModel.getIds(searchFilterPlaceModel.districtIds);
        if (!ValidUtil.isListEmpty(districtIdList)) {
            districtIds.addAll(districtIdList);
        }

        List<String> streetIdList = SearchFilterPlaceModel.getIds(searchFilterPlaceModel.streetIds);
        if (!ValidUtil.isListEmpty(streetIdList)) {
            streetIds.addAll(streetIdList);
        }

        if (updateData) {
            initTab();
            updateStreets();
        }
    }

    /**
     * Packs the district IDs into one string with SearchFilterPlaceModel.convert, the same helper
     * getStreetIds uses.
     */
    public String getDistrictIds() {
        return SearchFilterPlaceModel.convert(districtIds);
    }

    public String getStreetIds() {
        return SearchFilterPlaceModel.convert(streetIds);
    }

    @Override
    public void onClick(View view) {
        // Only the "more streets" button is handled; it hands the choice to the screen instead of
        // changing local state.
        if (view == vMoreStreet) {
            iSearchFilterScreen.chooseStreetAndDistrict();
        }
    }
}
