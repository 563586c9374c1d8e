package com.pellavio.ui.functions.search2.filter.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.id.activity.R;
import com.pellavio.ui.activities.SearchFilterDetailSelectionActivity;
import com.pellavio.ui.dialogs.PriceChooserDialog;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.utils.NumberParseUtils;

import java.util.List;

/**
 * The advanced place filter: place type, purpose, cuisine, dish type, price, opening time,
 * facilities, e-card and table booking. It edits the SearchFilterPlaceModel passed in the intent
 * (under SearchFilterPlaceModel's class name) and returns it with RESULT_OK on accept; back
 * returns RESULT_CANCELED. "enable_filter_area" false hides the area row.
 */
public class SearchFilterScreen extends BaseActivity<SearchFilterScreen.MainPresenter> {

    @Override
    protected String getScreenName() {
        return "SearchFilterScreen";
    }

    @NonNull
    @Override
    public MainPresenter createViewPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * The filter rows; every change is made on the model and the rows are redrawn from it.
     */
    public static class MainPresenter extends BaseViewPresenter implements View.OnClickListener {
        private static final int REQUEST_CODE_SELECTION = 0;

        protected SearchFilterPlaceModel filterPlaceModel;
        protected View groupFilterECard;

        public MainPresenter(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.search_filter_rootview;
        }

        @Override
        protected void initUI(View viewRoot) {
            groupFilterECard = viewRoot.findViewById(R.id.llGroupFilterECard);
            if (groupFilterECard == null) {
                groupFilterECard = viewRoot.findViewById(R.id.groupFilterECard);
            }
        }

        @Override
        protected void initEvents() {
            int[] ids = {R.id.btnSearchAccept, com.pellavio.base.R.id.llBack, R.id.itemFilterAmThuc,
                    R.id.itemFilterGiaNguoi, R.id.itemFilterGioHoatDong, R.id.itemFilterLoaiDiaDiem,
                    R.id.itemFilterLoaiMon, R.id.itemFilterMucDich, R.id.itemFilterTienIch,
                    R.id.llFilterECard, R.id.llFilterPromotion, R.id.llClearFilter};
            for (int id : ids) {
                View v = findViewById(id);
                if (v != null) {
                    v.setOnClickListener(this);
                }
            }
        }

        @Override
        public void initData() {
            super.initData();
            Intent intent = getActivity().getIntent();
            Object model = intent != null ? intent.getSerializableExtra(SearchFilterPlaceModel.class.getName()) : null;
            filterPlaceModel = model instanceof SearchFilterPlaceModel ? (SearchFilterPlaceModel) model : new SearchFilterPlaceModel();
            boolean enableArea = intent == null || intent.getBooleanExtra("enable_filter_area", true);
            View area = findViewById(R.id.llLocTheoKhuVuc);
            if (area != null) {
                area.setVisibility(enableArea ? View.VISIBLE : View.GONE);
            }
            if (groupFilterECard != null) {
                groupFilterECard.setVisibility(View.VISIBLE);
            }
            render();
        }

        private void setCount(int textId, String ids) {
            TextView tv = (TextView) findViewById(textId);
            if (tv == null) {
                return;
            }
            List<String> list = SearchFilterPlaceModel.getIds(ids);
            if (list.isEmpty()) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(String.valueOf(list.size()));
            }
        }

        /**
         * Redraws counters, check boxes, price and the Clear button from the model.
         */
        protected void render() {
            SearchFilterPlaceModel m = filterPlaceModel;
            setCount(R.id.txtLoaiDiaDiemCount, m.restypeIds);
            setCount(R.id.txtMucDichCount, m.purposeIds);
            setCount(R.id.txtAmThucCount, m.cuisineIds);
            setCount(R.id.txtLoaiMonCount, m.dishtypeIds);
            setCount(R.id.txtGioHoatDongCount, m.activityTimeIds);
            setCount(R.id.txtTienIchCount, m.facilities);
            setCount(R.id.txtQuanHuyenCount, m.districtIds);

            TextView txtCity = (TextView) findViewById(R.id.txtSearchFilterCityName);
            City city = GlobalData.getInstance().getCityById(m.cityId);
            if (txtCity != null) {
                txtCity.setText(city != null ? city.getName() : "");
            }

            TextView txtPrice = (TextView) findViewById(R.id.txtGiaNguoiCount);
            if (txtPrice != null) {
                if (m.minMaxPrice != null && m.minMaxPrice.first != null && m.minMaxPrice.second != null) {
                    // Prices are shown in thousands: 50000..200000 shows "(50K - 200K)".
                    txtPrice.setText("(" + m.minMaxPrice.first / 1000 + "K - " + m.minMaxPrice.second / 1000 + "K)");
                } else {
                    txtPrice.setText("");
                }
            }
            CheckBox chkECard = (CheckBox) findViewById(R.id.chkECard);
            if (chkECard != null) {
                chkECard.setChecked(m.hasEcard);
            }
            CheckBox chkPromotion = (CheckBox) findViewById(R.id.chkPromotion);
            if (chkPromotion != null) {
                chkPromotion.setChecked(m.hasTableBooking);
            }

            boolean empty = isEmpty(m);
            View clear = findViewById(R.id.llClearFilter);
            if (clear != null) {
                clear.setEnabled(!empty);
            }
            TextView txtClear = (TextView) findViewById(R.id.actionClearAllSelection);
            if (txtClear != null) {
                txtClear.setTextColor(Color.parseColor(empty ? "#777777" : "#000000"));
            }
        }

        private static boolean isEmpty(SearchFilterPlaceModel m) {
            return TextUtils.isEmpty(m.restypeIds) && TextUtils.isEmpty(m.purposeIds)
                    && TextUtils.isEmpty(m.cuisineIds) && TextUtils.isEmpty(m.dishtypeIds)
                    && TextUtils.isEmpty(m.activityTimeIds) && TextUtils.isEmpty(m.facilities)
                    && m.minMaxPrice == null && !m.hasEcard && !m.hasTableBooking;
        }

        private void openSelection(String field, int titleId, String selected, Object properties) {
            Intent intent = new Intent(getActivity(), SearchFilterDetailSelectionActivity.class);
            intent.putExtra("field", field);
            intent.putExtra("title", getActivity().getString(titleId));
            intent.putExtra("single_selection", Boolean.FALSE);
            intent.putExtra("array_id_selected", selected != null ? selected : "");
            intent.putExtra("properties", (java.io.Serializable) properties);
            getActivity().startActivityForResult(intent, REQUEST_CODE_SELECTION);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE_SELECTION || resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            String ids = data.getStringExtra("array_id_selected");
            String field = data.getStringExtra("field");
            if ("loaidiadiem".equals(field)) {
                filterPlaceModel.restypeIds = ids;
            } else if ("mucdich".equals(field)) {
                filterPlaceModel.purposeIds = ids;
            } else if ("amthuc".equals(field)) {
                filterPlaceModel.cuisineIds = ids;
            } else if ("loaimon".equals(field)) {
                filterPlaceModel.dishtypeIds = ids;
            } else if ("giohoatdong".equals(field)) {
                filterPlaceModel.activityTimeIds = ids;
            } else if ("tienich".equals(field)) {
                filterPlaceModel.facilities = ids;
            }
            render();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnSearchAccept) {
                Intent data = new Intent();
                data.putExtra(SearchFilterPlaceModel.class.getName(), filterPlaceModel);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (id == com.pellavio.base.R.id.llBack) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            } else if (id == R.id.llFilterECard) {
                filterPlaceModel.hasEcard = !filterPlaceModel.hasEcard;
                render();
            } else if (id == R.id.llFilterPromotion) {
                filterPlaceModel.hasTableBooking = !filterPlaceModel.hasTableBooking;
                render();
            } else if (id == R.id.itemFilterLoaiDiaDiem) {
                openSelection("loaidiadiem", R.string.TITLE_LOC_LOAIDIADIEM, filterPlaceModel.restypeIds,
                        GlobalData.getInstance().getSearchFilterResTypes());
            } else if (id == R.id.itemFilterMucDich) {
                openSelection("mucdich", R.string.TITLE_LOC_MUCDICH, filterPlaceModel.purposeIds,
                        GlobalData.getInstance().getSearchFilterFoodPurposes());
            } else if (id == R.id.itemFilterAmThuc) {
                openSelection("amthuc", R.string.TITLE_LOC_AMTHUC, filterPlaceModel.cuisineIds,
                        GlobalData.getInstance().getSearchFilterFoodStyles());
            } else if (id == R.id.itemFilterLoaiMon) {
                openSelection("loaimon", R.string.TITLE_LOC_LOAIMON, filterPlaceModel.dishtypeIds,
                        GlobalData.getInstance().getSearchFilterFoodKinds());
            } else if (id == R.id.itemFilterGioHoatDong) {
                openSelection("giohoatdong", R.string.TITLE_LOC_GIOHOATDONG, filterPlaceModel.activityTimeIds,
                        GlobalData.getInstance().getMetaData().getListOperateTime());
            } else if (id == R.id.itemFilterTienIch) {
                openSelection("tienich", R.string.TITLE_LOC_TIENICH, filterPlaceModel.facilities,
                        GlobalData.getInstance().getSearchFilterResUltility());
            } else if (id == R.id.itemFilterGiaNguoi) {
                new PriceChooserDialog(getActivity()) {
                    @Override
                    public void onClick_Ok(String minPrice, String maxPrice) {
                        filterPlaceModel.setMinMaxPrice(NumberParseUtils.newInstance().parseInt(minPrice),
                                NumberParseUtils.newInstance().parseInt(maxPrice));
                        render();
                    }
                }.show();
            } else if (id == R.id.llClearFilter) {
                String cityId = filterPlaceModel.cityId;
                String districtIds = filterPlaceModel.districtIds;
                String streetIds = filterPlaceModel.streetIds;
                filterPlaceModel = new SearchFilterPlaceModel();
                // The area belongs to the search, not to these filters, so it is kept.
                filterPlaceModel.cityId = cityId;
                filterPlaceModel.districtIds = districtIds;
                filterPlaceModel.streetIds = streetIds;
                render();
            }
        }
    }
}
