package com.pellavio.ui.functions.search2.filter.search;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

/**
 * Advanced place filter, opened from the filter screen with the current SearchFilterPlaceModel
 * under the model's class name. Accept returns the edited model the same way with RESULT_OK;
 * back returns RESULT_CANCELED. "enable_filter_area" false hides the area group.
 */
public class SearchFilterScreen extends BaseActivity<SearchFilterScreen.MainPresenter> {

    @Override
    protected String getScreenName() {
        return "SearchFilterAdvanceScreen";
    }

    @NonNull
    @Override
    public MainPresenter createViewPresenter() {
        return new MainPresenter(this);
    }

    public static class MainPresenter extends BaseViewPresenter implements View.OnClickListener {
        protected View groupFilterECard;
        protected SearchFilterPlaceModel filterPlaceModel;
        private CheckBox chkECard;
        private CheckBox chkPromotion;

        public MainPresenter(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.search_filter_rootview;
        }

        @Override
        protected void initUI(View viewRoot) {
            groupFilterECard = findViewById(R.id.groupFilterECard);
            chkECard = (CheckBox) findViewById(R.id.chkECard);
            chkPromotion = (CheckBox) findViewById(R.id.chkPromotion);
        }

        @Override
        protected void initEvents() {
            findViewById(R.id.btnSearchAccept).setOnClickListener(this);
            findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(this);
            findViewById(R.id.llClearFilter).setOnClickListener(this);
            chkECard.setOnCheckedChangeListener((buttonView, isChecked) -> filterPlaceModel.hasEcard = isChecked);
            chkPromotion.setOnCheckedChangeListener((buttonView, isChecked) -> filterPlaceModel.hasCoupon = isChecked);
        }

        @Override
        public void initData() {
            super.initData();
            Intent intent = getActivity().getIntent();
            filterPlaceModel = (SearchFilterPlaceModel) intent.getSerializableExtra(SearchFilterPlaceModel.class.getName());
            if (filterPlaceModel == null) {
                filterPlaceModel = new SearchFilterPlaceModel();
            }
            findViewById(R.id.llLocTheoKhuVuc).setVisibility(intent.getBooleanExtra("enable_filter_area", true) ? View.VISIBLE : View.GONE);
            groupFilterECard.setVisibility(GlobalData.getInstance().hasEcardService() ? View.VISIBLE : View.GONE);
            showSelection();
        }

        /**
         * Puts the model's choices on the rows: the city name, a count per id list and the two
         * check boxes.
         */
        private void showSelection() {
            City city = GlobalData.getInstance().getCityById(filterPlaceModel.cityId);
            ((TextView) findViewById(R.id.txtSearchFilterCityName)).setText(city != null ? city.getName() : "");
            setCount(R.id.txtQuanHuyenCount, filterPlaceModel.districtIds);
            setCount(R.id.txtLoaiDiaDiemCount, filterPlaceModel.restypeIds);
            setCount(R.id.txtMucDichCount, filterPlaceModel.purposeIds);
            setCount(R.id.txtAmThucCount, filterPlaceModel.cuisineIds);
            setCount(R.id.txtLoaiMonCount, filterPlaceModel.dishtypeIds);
            setCount(R.id.txtGioHoatDongCount, filterPlaceModel.activityTimeIds);
            setCount(R.id.txtTienIchCount, filterPlaceModel.facilities);
            chkECard.setChecked(filterPlaceModel.hasEcard);
            chkPromotion.setChecked(filterPlaceModel.hasCoupon);
        }

        private void setCount(int textViewId, String ids) {
            int count = SearchFilterPlaceModel.getIds(ids).size();
            ((TextView) findViewById(textViewId)).setText(count > 0 ? String.valueOf(count) : "");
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
            } else if (id == R.id.llClearFilter) {
                // Clearing keeps the chosen city and drops every other choice.
                SearchFilterPlaceModel cleared = new SearchFilterPlaceModel();
                cleared.cityId = filterPlaceModel.cityId;
                filterPlaceModel = cleared;
                showSelection();
            }
        }
    }
}
