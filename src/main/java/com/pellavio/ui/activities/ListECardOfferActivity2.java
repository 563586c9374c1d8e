/*
 * Shows a list of e-card offers in a child ListECardOfferFragment, under a three-tab filter bar
 * for sort order, type and location. Tapping the sort or type tab replaces the offer list with a
 * list menu built on demand. Picking an entry passes the choice to the child fragment, relabels
 * the tab and closes the menu. The location tab toggles a district/street chooser, whose callbacks
 * push location filters to the child and reload it. The presenter keeps the last sort and type ids
 * so a reopened menu marks the current choice, and it hides the offer content while an overlay is
 * open.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Street;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.listecard.MenuBaEcardrAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.ListECardOfferFragment;
import com.pellavio.ui.functions.chooselocation.ChooseCityActivityOld;
import com.pellavio.ui.functions.homescreen.menubar.MenuBarAdapter;
import com.pellavio.ui.functions.homescreen.menubar.MenuBarItem;
import com.pellavio.ui.views.countries.cities.districs.ChooseDistrictViewImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListECardOfferActivity2 extends BaseFragment<ListECardOfferActivity2.ViewPT> {

    public static boolean startFromEcard = false;

    private TextView tabLatest;
    private TextView tabType;
    private TextView tabLocation;

    private ListECardOfferFragment listECardOfferFragment;

    /**
     * Holds the item list of the menu on screen, keyed by tab type. It is cleared before each menu
     * opens, so it holds at most one entry.
     */
    private Map<MenuBarAdapter.TYPE, List<MenuBarItem>> menuBarItems = new HashMap<>();

    private ChooseDistrictViewImpl chooseStreet;

    private LinearLayout ecard_sort_content;

    private MenuBaEcardrAdapter menuBarAdapter;

    private ListView ecard_content_listview;

    private LinearLayout llTextViewMenuLatest, llTextViewMenuType, llTextViewMenuLocation;

    /**
     * prop and countryId are overwritten each time the type menu is built. filterType is only read
     * when typeSelectedId is null.
     */
    private SearchFilterProperties prop;
    private String countryId;
    private String filterType;
    /**
     * Ids of the last picked type and sort entries, compared with Property ids when a menu is
     * rebuilt. "0" matches none of the sort ids "2" to "5", so at first no sort entry is marked.
     */
    private String typeSelectedId = "0";
    private String sortSelectedId = "0";

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(getActivity());
    }

    /**
     * Holds all views and UI logic. It also receives the street chooser's callbacks and the child
     * fragment's requests to set the toolbar subtitle and restore the sort tab label.
     */
    public class ViewPT extends BaseViewPresenter
            implements ChooseDistrictViewImpl.IStreetListener, ListECardOfferFragment.OnUpdateSubtitleListener, ListECardOfferFragment.OnRevertTabSelectionListener {

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.list_card_offer_layout;
        }

        /**
         * The tab bar is wired before the child exists, but its listeners only read
         * listECardOfferFragment when a tab or menu entry is used. The child gets this fragment's
         * own arguments and fills the R.id.content container that the menus hide and show.
         */
        @Override
        protected void initUI(View view) {
            setupMenuBar();
            listECardOfferFragment = ListECardOfferFragment.newInstance();
            listECardOfferFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.content, listECardOfferFragment).commit();
        }

        @Override
        protected void initEvents() {
        }

        @Override
        public void initData() {

        }

        private void setupMenuBar() {
            llTextViewMenuLatest = findViewById(R.id.ll_text_view_menu_latest);
            llTextViewMenuType = findViewById(R.id.ll_text_view_menu_type);
            llTextViewMenuLocation = findViewById(R.id.ll_text_view_menu_location);
            ecard_sort_content = findViewById(R.id.ecard_sort_content);
            tabLatest = findViewById(R.id.tabLatest);
            tabType = findViewById(R.id.tabType);
            tabLocation = findViewById(R.id.tabLocation);
            chooseStreet = findViewById(R.id.chooseStreet);
            // Street selection is switched off on the chooser, which reports back through the
            // IStreetListener methods below.
            chooseStreet.showStreetSelection(false);
            chooseStreet.setActivity(getActivity());
            chooseStreet.setStreetListener(this);

            // Starts with both overlays hidden and the offer content visible.
            hideMenu();

            // The sort tab starts labelled "newest" and red, though sortSelectedId stays "0" until
            // an entry is picked.
            setTabSelection(MenuBarAdapter.TYPE.LATEST
                    , getString(R.string.TITLE_MEMBER_SORT_NEWEST), false);

            tabType.setText(getString(R.string.TEXT_TITLE_ALL_TYPE));
            tabLocation.setText(GlobalData.getInstance().getCurrentCity().getName());

            ecard_content_listview = findViewById(R.id.ecard_sort_listview);

            tabLatest.setOnClickListener(view -> showListMenu(MenuBarAdapter.TYPE.LATEST));

            tabType.setOnClickListener(view -> showListMenu(MenuBarAdapter.TYPE.TYPE));

            // Each tap toggles the chooser and rebuilds its data for the current city, even when
            // the tap closes it. Nothing is rebuilt if no current city is set.
            tabLocation.setOnClickListener(view -> {
                if (chooseStreet.isShown()) {
                    hideStreetList();
                } else {
                    showStreetList();
                }

                City city = GlobalData.getInstance().getCurrentCity();
                if (city != null) {
                    chooseStreet.buildData(city.getId(), city.getName());
                }
            });
        }

        /**
         * Tapping the tab of the menu already open closes it. Any other tap rebuilds that menu
         * from scratch, hides the offer content and shows the list. Tab backgrounds are reset
         * first, so only the tab whose menu is opening ends up highlighted.
         */
        private void showListMenu(final MenuBarAdapter.TYPE type) {

            resetStateMenuItem();

            if (isOpen(type)) {
                hideMenu();
            } else {
                findViewById(R.id.content).setVisibility(View.GONE);
                menuBarItems.clear();
                showMenu(type);
                menuBarItems.put(type, getListMenuData(type));
                // A new adapter is made for each opening, and its type field is what isOpen
                // compares on the next tap.
                menuBarAdapter = new MenuBaEcardrAdapter(getActivity(), menuBarItems.get(type), type);
                ecard_content_listview.setAdapter(menuBarAdapter);
                // The listener captures this opening's type, so a pick applies to the tab that
                // opened the list. For sort, the list position goes to the child and the entry's
                // id ("2" to "5") is remembered. For type, the id goes to the child as its filter.
                ecard_content_listview.setOnItemClickListener((adapterView, view, position, id) -> {
                    MenuBarItem item = (MenuBarItem) adapterView.getItemAtPosition(position);
                    switch (type) {
                        case LATEST:
                            listECardOfferFragment.onSortItemClick(position, false);
                            sortSelectedId = item.property.getId();
                            break;
                        case TYPE:
                            listECardOfferFragment.setTypeFilter(item.property.getId());
                            typeSelectedId = item.property.getId();
                            break;
                    }
                    // The third argument is true only for the "all types" entry, whose id is
                    // empty, so that pick returns the type tab to its normal color.
                    setTabSelection(type, item.displayTitle, TextUtils.isEmpty(item.property.getId()));
                    setItemSelection(item);
                    hideMenu();
                });
                // Cancel only closes the menu and changes no filter.
                findViewById(R.id.ecard_sort_cancel).setOnClickListener(view -> hideMenu());
            }
        }

        /**
         * The sort tab always turns red once set. The type tab turns red only for a real type and
         * uses the normal filter color when defaultId is true. Other tab types are ignored.
         */
        private void setTabSelection(MenuBarAdapter.TYPE type, String title, boolean defaultId) {
            switch (type) {
                case LATEST:
                    tabLatest.setText(title);
                    tabLatest.setTextColor(Color.RED);
                    break;
                case TYPE:
                    tabType.setText(title);
                    if (!defaultId) {
                        tabType.setTextColor(Color.RED);
                    } else {
                        tabType.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_new_filter_text));
                    }
                    break;
            }
        }

        /**
         * Marks the picked entry and redraws the list. Earlier marks are not cleared here, because
         * the menu closes right after and is rebuilt from the stored ids when it next opens.
         */
        private void setItemSelection(MenuBarItem item) {
            if (item != null) {
                item.isSelected = true;
                menuBarAdapter.notifyDataSetChanged();
            }
        }
        /**
         * Only TYPE and LATEST have entries; any other type gives an empty menu.
         */
        private List<MenuBarItem> getListMenuData(MenuBarAdapter.TYPE type) {
            List<MenuBarItem> items;
            switch (type) {
                case TYPE:
                    items = buildTypeMenu();
                    break;
                case LATEST:
                    items = buildLatestMenu();
                    break;
                default:
                    items = new ArrayList<>();
            }
            return items;
        }

        /**
         * Builds the four sort entries with fixed ids "2" to "5" in list order, so positions 0 to
         * 3 match ids 2 to 5. For example, position 1 is "nearest" with id "3". onSortItemClick
         * receives the position, and onRevertSortTabSelectionListener maps a sort order back
         * through these ids.
         */
        private List<MenuBarItem> buildLatestMenu() {
            List<MenuBarItem> items = new ArrayList<>(4);
            MenuBarItem newest = new MenuBarItem(getString(R.string.TITLE_MEMBER_SORT_NEWEST),
                    getString(R.string.TITLE_MEMBER_SORT_NEWEST));
            newest.property = new Property("2", getString(R.string.TITLE_MEMBER_SORT_NEWEST));
            items.add(newest);

            MenuBarItem nearest = new MenuBarItem(getString(R.string.TITLE_MEMBER_SORT_NEAREST), getString(R.string.TITLE_MEMBER_SORT_NEAREST));
            nearest.property = new Property("3", getString(R.string.TITLE_MEMBER_SORT_NEAREST));
            items.add(nearest);

            MenuBarItem hottest = new MenuBarItem(getString(R.string.TITLE_MEMBER_SORT_HOTEST),
                    getString(R.string.TITLE_MEMBER_SORT_HOTEST));
            hottest.property = new Property("4", getString(R.string.TITLE_MEMBER_SORT_HOTEST));
            items.add(hottest);

            MenuBarItem savings = new MenuBarItem(getString(R.string.TITLE_MEMBER_SORT_PROMOTION),
                    getString(R.string.TITLE_MEMBER_SORT_PROMOTION));
            savings.property = new Property("5", getString(R.string.TITLE_MEMBER_SORT_PROMOTION));
            items.add(savings);

            if (!TextUtils.isEmpty(sortSelectedId)) {
                for (MenuBarItem menuBarItem : items) {
                    if (sortSelectedId.equals(menuBarItem.property.getId())) {
                        menuBarItem.isSelected = true;
                    }
                }
            }
            return items;
        }


        /**
         * With a country stored in the default search filter properties, the types come from that
         * country's entries; otherwise they come from the general type list. An "all types" entry
         * with an empty id is put first, but only when the list has items.
         */
        private List<MenuBarItem> buildTypeMenu() {
            List<MenuBarItem> items = new ArrayList<>();
            prop = new SearchFilterProperties(null);
            countryId = prop.getProperty("country", null);

            // Only when no type is stored, the first id in the comma-separated "loaidiadiem" value
            // is used. For example, "7,12" gives "7", and an empty value gives "".
            if (typeSelectedId == null) {
                SearchFilterProperties filterProp = new SearchFilterProperties(filterType);
                String selected = filterProp.getProperty("loaidiadiem", "");
                typeSelectedId = selected.split(",")[0];
            }
            List<Property> typeList;
            if (countryId != null) {
                Country countrySelected = GlobalData.getInstance().getMetaData().getCountryById(countryId);
                typeList = GlobalData.getInstance().getSearchFilterCitiesByCountId(countrySelected.getId());
            } else {
                typeList = GlobalData.getInstance().getSearchFilterResTypes();
            }

            boolean hasItemSelected = false;
            for (Property property : typeList) {
                MenuBarItem menuBarItem = new MenuBarItem(property.getName(), property.getName());
                menuBarItem.property = property;
                // Only entries whose id equals typeSelectedId are marked; if none matches, the
                // "all types" entry added below is marked instead. For example, with the default
                // "0" and no type of id "0", "all types" shows as selected.
                menuBarItem.isSelected = typeSelectedId.equals(property.getId());
                if (menuBarItem.isSelected) {
                    hasItemSelected = true;
                }
                items.add(menuBarItem);
            }

            if (items.size() > 0) {
                MenuBarItem item = new MenuBarItem(getString(R.string.TEXT_TITLE_ALL_TYPE), getString(R.string.TEXT_TITLE_ALL_TYPE));
                item.property = new Property("", getString(R.string.TEXT_TITLE_ALL_TYPE));
                if (!hasItemSelected) {
                    item.isSelected = true;
                }
                items.add(0, item);
            }

            return items;
        }

        /**
         * A menu counts as open only when the current adapter belongs to this tab and the menu
         * container is visible. Before the first opening, menuBarAdapter is null and every tab
         * counts as closed.
         */
        private boolean isOpen(MenuBarAdapter.TYPE type) {
            return menuBarAdapter != null && menuBarAdapter.type == type && ecard_sort_content.getVisibility() == View.VISIBLE;
        }

        public MenuBarAdapter getMenuBarAdapter() {
            return menuBarAdapter;
        }

        /**
         * Returns all three tab backgrounds to the white, unpressed drawable.
         */
        private void resetStateMenuItem() {
            llTextViewMenuLatest.setBackgroundResource(R.drawable.background_filter_button_white);
            llTextViewMenuType.setBackgroundResource(R.drawable.background_filter_button_white);
            llTextViewMenuLocation.setBackgroundResource(R.drawable.background_filter_button_white);
        }

        /**
         * Closes both the street chooser and the menu, shows the offer content again and clears
         * all tab highlights.
         */
        public void hideMenu() {
            chooseStreet.setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
            ecard_sort_content.setVisibility(View.GONE);
            resetStateMenuItem();
        }

        /**
         * Hides the street chooser first so the menu and chooser never show together, then
         * highlights the tab of the opened menu.
         */
        private void showMenu(MenuBarAdapter.TYPE type) {
            ecard_sort_content.setVisibility(View.VISIBLE);

            resetStateLocation();

            switch (type) {
                case LATEST:
                    llTextViewMenuLatest.setBackgroundColor(getResources().getColor(R.color.home_menu_background_color_pressed));
                    break;

                case TYPE:
                    llTextViewMenuType.setBackgroundColor(getResources().getColor(R.color.home_menu_background_color_pressed));
                    break;

                default:
                    break;
            }
        }

        /**
         * Clears only the location highlight and leaves the sort and type tab highlights as they
         * are.
         */
        private void hideStreetList() {
            ecard_sort_content.setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
            resetStateLocation();
        }

        /**
         * Hides the menu and the offer content so the chooser takes their place, and highlights
         * only the location tab.
         */
        private void showStreetList() {
            resetStateMenuItem();
            ecard_sort_content.setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.GONE);
            llTextViewMenuLocation.setBackgroundColor(getResources().getColor(R.color.home_menu_background_color_pressed));

            chooseStreet.setVisibility(View.VISIBLE);
        }

        private void resetStateLocation() {
            llTextViewMenuLocation.setBackgroundResource(R.drawable.background_filter_button_white);
            chooseStreet.setVisibility(View.GONE);
        }

        /**
         * Filters offers by the picked district id, leaving the country and city arguments null.
         * The chooser is closed even when district is null.
         */
        @Override
        public void onDistrict(District district) {
            if (district != null) {
                updateDistrictAndStreetSelected(district.getName(), true);
                listECardOfferFragment.setFilter(null, null, district.getId());
            }

            hideStreetList();
        }

        /**
         * Only the tab label follows the street, and no filter is set here. The child is shown
         * loading and refreshed.
         */
        @Override
        public void onStreet(District district, Street street) {
            if (street != null) {
                updateDistrictAndStreetSelected(street.getName(), true);
            }

            hideStreetList();
            listECardOfferFragment.showLoadingView();
            listECardOfferFragment.refresh();
        }

        /**
         * Returns to the whole current city: the tab shows the city name in the normal color, the
         * child's filter is reset, then country and city ids are set with no district.
         */
        @Override
        public void onDefault() {
            City city = GlobalData.getInstance().getCurrentCity();
            updateDistrictAndStreetSelected(city.getName(), false);
            hideStreetList();
            listECardOfferFragment.resetFilter();
            listECardOfferFragment.setFilter(city.getCountryId(), city.getId(), null);
        }

        /**
         * Opens the city picker with request code 185; its result arrives in onActivityResult
         * below.
         */
        @Override
        public void onChangeCity() {
            FoodyAction.openChooseCityScreen(this.getActivity(), 185, false,
                    GlobalData.getInstance().getCurrentCity().getId()
                    , null, ChooseCityActivityOld.SettingType.GLOBAL, true);
            hideStreetList();
        }

        @Override
        public void onDistrictListViewClose() {
            hideStreetList();
        }

        /**
         * The highlight color marks a narrowed location. Empty text leaves both label and color
         * unchanged.
         */
        private void updateDistrictAndStreetSelected(String text, boolean isHighlightColor) {
            int colorId;
            if (isHighlightColor) {
                colorId = com.pellavio.base.R.color.menu_tab_text_color_pressed;
            } else {
                colorId = R.color.home_new_filter_text;
            }
            if (!TextUtils.isEmpty(text)) {
                tabLocation.setTextColor(ContextCompat.getColor(getContext(), colorId));
                tabLocation.setText(text);
            }
        }

        /**
         * Any result that carries data is handled as a location choice, whatever its request or
         * result code. The "CityName" extra labels the tab, and the "array_id_selected" extra is
         * passed as setFilter's second argument.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (data != null) {
                String districtId = data.getStringExtra("array_id_selected");
                String districtName = data.getStringExtra("CityName");

                updateDistrictAndStreetSelected(districtName, true);

                listECardOfferFragment.setFilter(null, districtId, null);

                hideStreetList();
            }
        }

        /**
         * Shows the child's subtitle on the toolbar found in this layout.
         */
        @Override
        public void onSubtitleUpdated(String subtitle) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setSubtitle(subtitle);
        }

        /**
         * Restores the sort tab label for a sort order by matching it against the ids built above;
         * for example, 4 gives the "hottest" title. An order outside 2 to 5 changes nothing, and
         * sortSelectedId is not updated here.
         */
        @Override
        public void onRevertSortTabSelectionListener(int sortOrder) {
            for (MenuBarItem item : buildLatestMenu()) {
                if (item.property.getId().equals(String.valueOf(sortOrder))) {
                    setTabSelection(MenuBarAdapter.TYPE.LATEST, item.displayTitle, false);
                    break;
                }
            }
        }
    }
}
