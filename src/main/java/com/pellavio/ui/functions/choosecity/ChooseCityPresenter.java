/*
 * Backs a searchable city picker: a search box in the list header feeds an Android Filter that
 * narrows check-list items built from getCities, one item per city. getListCity wraps each city in
 * an ItemCheckListModel, marks it checked when its id matches citySelected, and caches the list in
 * itemCountryListModels. The filter copies that cache on first use and matches the query against
 * each city name and its district names. It then hands its results to the main list presenter
 * after a 200 ms debounce on the handler.
 */
package com.pellavio.ui.functions.choosecity;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.City;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Property;
import com.pellavio.common.presenter.SimpleMultiCheckListPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChooseCityPresenter<E extends City> extends BaseHFCommonPresenter<SimpleMultiCheckListPresenter> implements Filterable {
    /**
     * Cached check-list items, filled by getListCity and shared by the list presenter and, from
     * the first getFilter call, by the filter.
     */
    ArrayList<ItemCheckListModel<E>> itemCountryListModels = new ArrayList<>();
    private OnItemRvClickedListener<E> onItemRvClickedListener;
    /**
     * Created lazily by getFilter; it keeps its own copy of the items taken at creation, so later
     * rebuilds of itemCountryListModels do not reach it.
     */
    protected ChooseCityPresenter<E>.SearchFilter filter;
    protected EditText edtSearch;
    protected LinearLayout llHeadSearch; // header item

    /**
     * Debounces publishResults; built with no looper argument, so it posts to the looper of the
     * thread that constructs the presenter.
     */
    private Handler handler;
    private City citySelected;
    private View btnDelete;

    public ChooseCityPresenter(FragmentActivity activity, OnItemRvClickedListener<E> onItemRvClickedListener, City citySelected) {
        super(activity);
        setCitySelected(citySelected);
        this.onItemRvClickedListener = onItemRvClickedListener;
        this.handler = new Handler();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
    }

    protected void setCitySelected(City citySelected) {
        this.citySelected = citySelected;
    }

    /**
     * Returns null at this level, so getListCity builds an empty list unless a subclass overrides
     * this.
     */
    protected List<E> getCities(){
        return null;
    }

    @Override
    protected SimpleMultiCheckListPresenter<E> createMainViewPresenter() {
        return new SimpleMultiCheckListPresenter<E>(getActivity()) {

            @Override
            public int layoutId() {
                return R.layout.layout_recycler_view_box_search;
            }

            @Override
            public void initUI(View viewRoot) {
                super.initUI(viewRoot);
                llHeadSearch = (LinearLayout) findViewById(R.id.llHeadSearch);
                edtSearch = (EditText) findViewById(com.pellavio.login.R.id.edt_search);
                btnDelete = findViewById(com.pellavio.payment.R.id.btn_delete);
                edtSearch.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The delete button shows only while the trimmed text is non-empty; a
                        // query of only spaces hides it.
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            if (btnDelete.getVisibility() != View.VISIBLE) {
                                btnDelete.setVisibility(View.VISIBLE);
                            }
                        }else {
                            btnDelete.setVisibility(View.GONE);
                        }
                        // The untrimmed text is filtered, so a query of " a" keeps its leading
                        // space and matches only names containing " a".
                        getFilter().filter(s.toString());
                    }

                    public void afterTextChanged(Editable s) {

                    }
                });
                edtSearch.setOnEditorActionListener((v, actionId, event) -> {
                    // The search action hides the keyboard and consumes the event; any other
                    // action returns false so default handling runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        UIUtil.hideKeyboard(getContext(), edtSearch);
                        return true;
                    }
                    return false;
                });
                btnDelete.setOnClickListener(v -> {
                    // Clearing the text fires onTextChanged with an empty string, which hides this
                    // button and filters with an empty constraint, restoring every item.
                    edtSearch.setText("");
                });
            }

            @Override
            public void initData() {
                // Passes reNew as true, so items are rebuilt from getCities each time data is
                // initialised.
                setData(getListCity(true));
            }

            @Override
            protected boolean isShowAvatar() {
                return false;
            }

            @Override
            public void onItemClicked(View view, int position, ItemCheckListModel<E> item) {
                // Base handling runs before the listener, which receives the wrapped city rather
                // than the list item.
                super.onItemClicked(view, position, item);
                if (onItemRvClickedListener != null) {
                    onItemRvClickedListener.onItemClicked(view, position, item.getData());
                }
            }
        };
    }

    public ArrayList<ItemCheckListModel<E>> getListCity(boolean reNew) {
        // Rebuilds when the cache is empty or reNew is true; otherwise the same list object is
        // returned, so every caller shares it.
        if (ValidUtil.isListEmpty(itemCountryListModels) || reNew) {
            itemCountryListModels.clear();
            List<E> cities = getCities();
            if (!ValidUtil.isListEmpty(cities)) {
                for (E city : cities) {
                    ItemCheckListModel itemCheckListModel = new ItemCheckListModel<E>(city);
                    itemCheckListModel.setDescription(city.getName());
                    itemCheckListModel.setChecked(getChecked(city.getId()));
                    itemCountryListModels.add(itemCheckListModel);
                }
            }
        }
        return itemCountryListModels;
    }

    protected boolean getChecked(String idCity){
        // Compares with UtilFuntions.isTextEquals against the selected city's id, or against a
        // fixed fallback when no city is selected.
        return UtilFuntions.isTextEquals(idCity, citySelected != null ? citySelected.getId() : "");
    }

    public void hideKeyBoard() {
        UIUtil.hideKeyboard(getContext(), edtSearch);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Built from the cache without forcing a rebuild, so the filter's item set is whatever
            // getListCity holds on this first call.
            filter = new SearchFilter(getListCity(false));
        }
        return filter;
    }

    public class SearchFilter extends Filter {

        private final List<ItemCheckListModel<E>> originalList;

        public List<ItemCheckListModel<E>> getOriginalList() {
            return originalList;
        }

        protected SearchFilter(List<ItemCheckListModel<E>> originalList) {
            // Copied into a LinkedList so clearing itemCountryListModels later leaves the filter's
            // source intact; the items themselves are shared.
            this.originalList = new LinkedList<>(originalList);
        }

        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            // Each pass builds its own result list, so a list handed out by publishResults does
            // not change when the next pass runs.
            final List<ItemCheckListModel<E>> filteredList = new ArrayList<>();
            FilterResults results = new FilterResults();

            // An empty or null constraint passes every item through in its original order.
            if (TextUtils.isEmpty(constraint)) {
                filteredList.addAll(originalList);
            } else {
                for (ItemCheckListModel<E> city : originalList) {
                    ArrayList<Property> districts = city.getData().getDistricts();
                    boolean anyDistrictMatches = false;
                    if(!ValidUtil.isListEmpty(districts)) {
                        // Each district is a Property, so the Property overload of match is the
                        // one called here.
                        for (Property district : districts) {
                            if (match(district, constraint)) {
                                anyDistrictMatches = true;
                            }
                        }
                    }
                    // A city is added once if its own name or any district name matches, and its
                    // checked flag is set again from the selected city.
                    if(anyDistrictMatches || match(city.getData(), constraint)){
                        filteredList.add(city);
                        city.setChecked(getChecked(city.getData().getId()));
                    }
                }
            }

            results.values = filteredList;
            results.count = filteredList.size();

            return results;
        }

        protected boolean match(E user, CharSequence constraint) {
            // Both sides go through AccentRemover.removeAccent and lowercasing before a substring
            // test; for example, the query "AN" matches the name "Sultan" because "sultan"
            // contains "an". Empty names never match.
            String strContent = AccentRemover.removeAccent(constraint).toLowerCase();
            String name = user.getName();
            return (!TextUtils.isEmpty(name) && AccentRemover.removeAccent(name).toLowerCase().contains(strContent));
        }

        protected boolean match(District user, CharSequence constraint) {
            String strContent = AccentRemover.removeAccent(constraint).toLowerCase();
            String name = user.getName();
            return (!TextUtils.isEmpty(name) && AccentRemover.removeAccent(name).toLowerCase().contains(strContent));
        }

        protected boolean match(Property user, CharSequence constraint) {
            String strContent = AccentRemover.removeAccent(constraint).toLowerCase();
            String name = user.getName();
            return (!TextUtils.isEmpty(name) && AccentRemover.removeAccent(name).toLowerCase().contains(strContent));
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Drops any pending post before queuing the new one, so only the last result within
            // 200 ms is shown: with results published 100 ms apart, only the second applies, 200
            // ms after it arrives.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                List<ItemCheckListModel> checkListModels = (List<ItemCheckListModel>) results.values;
                getMainViewPresenter().setData(checkListModels, true);
            }, 200);
        }

    }

}
