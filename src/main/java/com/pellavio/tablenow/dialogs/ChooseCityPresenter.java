/*
 * Shows a searchable single-column list of the current country's cities in a toolbar dialog and
 * reports each tapped city to the caller. The list presenter is built in createMainViewPresenter,
 * and its initData fills rows from TNGlobalData. Each keystroke in the search box rebuilds the
 * rows and keeps those whose accent-free, lowercased name contains the accent-free, lowercased
 * query. Checked state comes from listItemChecked for the full list. The filtered list takes it
 * from the presenter's own checked models, and both are matched by case-insensitive name.
 */
package com.pellavio.tablenow.dialogs;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.presenter.SimpleMultiCheckListPresenter;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ChooseCityPresenter extends BaseToolbarDialogPresenter<SimpleMultiCheckListPresenter<City>> {

    /**
     * Checked state supplied by the caller. If it is null or empty when initData runs, it is
     * replaced by the list presenter's checked models.
     */
    private ArrayList<ItemCheckListModel<City>> listItemChecked;
    private OnItemRvClickedListener<City> onItemRvClickedListener;
    private EditText edtSearch;
    private View btnDelete;

    public ChooseCityPresenter(final FragmentActivity activity, final ArrayList<ItemCheckListModel<City>> listItemChecked, final OnItemRvClickedListener<City> listener) {
        super(activity);
        this.listItemChecked = listItemChecked;
        this.onItemRvClickedListener = listener;
    }

    @Override
    protected void initHeaderUI(final View view) {
        super.initHeaderUI(view);
        // With the done button hidden, this presenter passes selections outward only through
        // onItemRvClickedListener.
        hideBtDone();
    }

    @Override
    protected String getTitle() {
        return FUtils.getString(R.string.tn_txt_select_city);
    }

    @Override
    protected SimpleMultiCheckListPresenter<City> createMainViewPresenter() {
        return new SimpleMultiCheckListPresenter<City>(getActivity()) {
            @Override
            protected boolean isShowAvatar() {
                return false;
            }

            @Override
            public int layoutId() {
                return R.layout.tn_layout_recycler_view_box_search;
            }

            @Override
            public void initUI(final View viewRoot) {
                super.initUI(viewRoot);
                // edtSearch and btnDelete are set here, so the watcher and searchCityByName must
                // not run before initUI.
                edtSearch = (EditText) findViewById(R.id.edt_search);
                btnDelete = findViewById(R.id.btn_edit);
                edtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                    }

                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                        // Visibility is decided on the trimmed text, but the search below gets the
                        // raw text. A query of only spaces therefore hides the delete button yet
                        // still filters on those spaces.
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            btnDelete.setVisibility(View.VISIBLE);
                        } else {
                            btnDelete.setVisibility(View.GONE);
                        }
                        searchCityByName(s.toString());
                    }

                    @Override
                    public void afterTextChanged(final Editable s) {
                    }
                });


                // Clearing the text fires onTextChanged, which hides this button and restores the
                // full list.
                btnDelete.setOnClickListener(view -> edtSearch.setText(""));
            }

            @Override
            public void initData() {
                if (ValidUtil.isListEmpty(listItemChecked)) {
                    listItemChecked = this.getCheckedModels();
                }
                setData(getListCity());
            }

            @Override
            public void onItemClicked(final View view, final int position, final ItemCheckListModel<City> item) {
                // The base handling runs first. The listener then receives only the City, and a
                // null listener is skipped.
                super.onItemClicked(view, position, item);
                if (onItemRvClickedListener != null) {
                    onItemRvClickedListener.onItemClicked(view, position, item.getData());
                }
            }

            final void searchCityByName(String cityName) {
                // The query is lowercased after accent removal, and getListCity(String) does the
                // same to each name, so case never blocks a match.
                if (!TextUtils.isEmpty(cityName)) {
                    String temp = AccentRemover.removeAccent(cityName).toLowerCase();
                    ArrayList<ItemCheckListModel<City>> cities = getListCity(temp);
                    setData(cities);
                } else {
                    setData(getListCity());
                }
            }

            // Builds fresh row models on every call, so checked flags set on earlier rows are not
            // carried over except through listItemChecked. If there is no current country or it
            // has no cities, the result is an empty list.
            private ArrayList<ItemCheckListModel<City>> getListCity() {
                Country country = TNGlobalData.getInstance().getCurrentCountry();

                ArrayList<ItemCheckListModel<City>> itemCheckListModels = new ArrayList<>();
                if (country != null && !ValidUtil.isListEmpty(country.getListCity())) {
                    for (City city : country.getListCity()) {
                        ItemCheckListModel itemCheckListModel = new ItemCheckListModel<City>(city);
                        itemCheckListModel.setDescription(city.getName());
                        itemCheckListModel.setChecked(getChecked(listItemChecked, itemCheckListModel));
                        itemCheckListModels.add(itemCheckListModel);
                    }
                }

                return itemCheckListModels;
            }

            private ArrayList<ItemCheckListModel<City>> getListCity(String cityName) {
                ArrayList<ItemCheckListModel<City>> temp = new ArrayList<>();

                ArrayList<ItemCheckListModel<City>> itemCheckListModels = getListCity();
                if (!ValidUtil.isListEmpty(itemCheckListModels)) {
                    for (int i = 0; i < itemCheckListModels.size(); i++) {
                        ItemCheckListModel<City> item = itemCheckListModels.get(i);

                        String strContent = AccentRemover.removeAccent(item.getDescription()).toLowerCase();

                        if (strContent.contains(cityName)) {
                            // Filtered rows take their checked flag from the presenter's current
                            // checked models rather than listItemChecked. Ticks made since the
                            // dialog opened therefore survive a search.
                            item.setChecked(getChecked(this.getCheckedModels(), item));
                            temp.add(item);
                        }

                    }
                }

                return temp;
            }

            // Returns the isChecked of the first entry whose description equals the item's,
            // ignoring case. A null item, an empty list or no match gives false.
            private boolean getChecked(ArrayList<ItemCheckListModel<City>> checkListModels, ItemCheckListModel item) {
                if (item != null && !ValidUtil.isListEmpty(checkListModels)) {
                    for (ItemCheckListModel<City> itemChecked : checkListModels) {
                        if (item.getDescription().equalsIgnoreCase(itemChecked.getDescription())) {
                            return itemChecked.isChecked();
                        }
                    }
                }
                return false;
            }
        };
    }
}
