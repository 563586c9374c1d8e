/*
 * Lets the user view and edit a set of saved search filters, kept in one SearchFilterProperties
 * store under the "booking_filter" name. Most rows open SearchFilterDetailSelectionActivity with
 * the field key, the current ids and the candidate list. The chosen ids come back through
 * onActivityResult, are written under that key and saved, and then initSelection redraws every
 * summary row from the store. The price row uses a PriceChooserDialog that writes to the store
 * directly instead. The store and countryId are the shared state: whenever countryId is non-null,
 * every GlobalData lookup except the operating-time list uses its country-scoped variant.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.PriceChooserDialog;
import com.pellavio.utils.FLog;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.vn.activity.BaseActivity;

/**
 * Filter screen whose click handler covers both the list rows and the two checkbox rows, so every
 * row is dispatched by view id in onClick.
 */
public class FilterBookingRestaurantActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Backing store for all filter values, keyed by field names such as "thanhpho" or "gia". Every
     * edit path calls save right after setProperty, so edits persist even if the screen is later
     * cancelled.
     */
    private SearchFilterProperties prop = new SearchFilterProperties("booking_filter");
    public static int tempMinPrice = -1, tempMaxPrice = -1;
    private boolean changeCity = false;
    /**
     * Country chosen in the city picker, read from the "country" property. While non-null it
     * switches lookups to the country-scoped GlobalData methods; resetData clears it.
     */
    String countryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_filter_rootview);
        // Accept returns RESULT_OK and saves once more before closing; the caller can then read
        // the same stored filter.
        findViewById(R.id.btnSearchAccept).setOnClickListener(v -> {
            setResult(RESULT_OK);
            prop.save();
            finish();
        });
        // Back only reports RESULT_CANCELED; values already saved by earlier edits are not rolled
        // back.
        findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // These rows are hidden on this screen, so their listeners are never wired here.
        findViewById(R.id.itemFilterBankCard).setVisibility(View.GONE);
        findViewById(R.id.itemFilterThanhPho).setOnClickListener(this);
        findViewById(R.id.itemFilterQuanHuyen).setOnClickListener(this);
        findViewById(R.id.itemFilterLoaiDiaDiem).setOnClickListener(this);
        findViewById(R.id.groupFilterECard).setVisibility(View.GONE);
        findViewById(R.id.groupFilterMore0).setVisibility(View.GONE);

        findViewById(R.id.llClearFilter).setOnClickListener(this);
        // Loading must happen before countryId is read and before initSelection, since both read
        // from the store.
        prop.load();

        countryId = prop.getProperty("country", null);

        initSelection();
        // The null check allows layouts without this group; when it exists, it is shown only if
        // GlobalData reports the e-card service.
        if (findViewById(R.id.llGroupFilterECard) != null) {
            if (GlobalData.getInstance().hasEcardService()) {
                findViewById(R.id.llGroupFilterECard).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.llGroupFilterECard).setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected String getScreenName() {
        return "Filter Booking Restaurant Screen";
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity, so the caller sees
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Rebuilds every summary view from the store and is called again after each change, so the
     * screen always mirrors the saved values. For multi-select fields the badge shows the number
     * of comma-separated ids, e.g. "3,7,12" shows 3; an empty value hides the badge.
     */
    private void initSelection() {
        TextView txtSearchFilterCityName = (TextView) findViewById(R.id.txtSearchFilterCityName);
        TextView txtQuanHuyenCount = (TextView) findViewById(R.id.txtQuanHuyenCount);
        TextView txtQuanHuyenName = (TextView) findViewById(R.id.txtSearchFilterDistrictName);
        TextView txtLoaiDiaDiemCount = (TextView) findViewById(R.id.txtLoaiDiaDiemCount);
        TextView txtMucDichCount = (TextView) findViewById(R.id.txtMucDichCount);
        TextView txtAmThucCount = (TextView) findViewById(R.id.txtAmThucCount);
        TextView txtLoaiMonCount = (TextView) findViewById(R.id.txtLoaiMonCount);
        TextView txtFilterGia = (TextView) findViewById(R.id.txtGiaNguoiCount);
        TextView txtGioHoatDongCount = (TextView) findViewById(R.id.txtGioHoatDongCount);
        TextView txtTienIchCount = (TextView) findViewById(R.id.txtTienIchCount);

        String cityId = prop.getProperty("thanhpho", null);

        // With no stored city, the current city from GlobalData is shown and its id is saved, so
        // later district lookups have a city. The local cityId stays null, so the district block
        // below takes its empty branch on this pass.
        if (cityId == null) {
            City currentCity = GlobalData.getInstance().getCurrentCity();
            txtSearchFilterCityName.setText(currentCity.getName());
            prop.setProperty("thanhpho", currentCity.getId());
            prop.save();
        } else {
            City currentCity = GlobalData.getInstance().getCityById(cityId);
            // When a country is set, the plain lookup is replaced by the country-scoped one for
            // the same id.
            if (countryId != null) {
                currentCity = GlobalData.getInstance().getCityById(cityId, countryId);
            }

            txtSearchFilterCityName.setText(currentCity.getName());
        }

        String quanhuyenIds = prop.getProperty("quanhuyen", null);

        // District text is built only when both the city id and the district id list are
        // non-empty; otherwise the badge is hidden and the placeholder text is shown.
        if (cityId != null && !"".equals(cityId) && quanhuyenIds != null &&
                !"".equals(quanhuyenIds)) {

            String[] quanhuyen = quanhuyenIds.split(",");

            txtQuanHuyenCount.setVisibility(View.VISIBLE);
            txtQuanHuyenCount.setText("" + quanhuyen.length);

            String name = "";
            boolean needResetQuanHuyen = false;

            // Names are joined with ", ", e.g. ids "4,9" naming A and B give "A, B". If any id is
            // not found for the stored city, for example after the city was changed, the loop
            // stops and the whole district selection is dropped.
            for (String id : quanhuyen) {
                Property quanhuyenProp = GlobalData.getInstance().getDistrictById(cityId, id);
                if (countryId != null) {
                    quanhuyenProp = GlobalData.getInstance().getDistrictById(cityId, id, countryId);
                }
                if (quanhuyenProp == null) {
                    needResetQuanHuyen = true;
                    break;
                }

                if ("".equals(name)) {
                    name = quanhuyenProp.getName();
                } else {
                    name += ", " + quanhuyenProp.getName();
                }
            }

            if (needResetQuanHuyen) {
                // The cleared value is saved so the next redraw does not repeat the failed lookup.
                prop.setProperty("quanhuyen", "");
                prop.save();
                txtQuanHuyenCount.setVisibility(View.GONE);
                txtQuanHuyenName.setText("- Tất cả các quận huyện -");
            } else {
                txtQuanHuyenName.setText(name);
            }

        } else {
            txtQuanHuyenCount.setVisibility(View.GONE);
            txtQuanHuyenName.setText("- Tất cả các quận huyện -");
        }

        // Flags are stored as "1" or "0"; any value other than "1" leaves the box unchecked.
        boolean filterECard = "1".equals(prop.getProperty("ecard", "0"));
        ((CheckBox) findViewById(R.id.chkECard)).setChecked(filterECard);

        boolean filterKhuyenMai = "1".equals(prop.getProperty("booking_only", "0"));
        ((CheckBox) findViewById(R.id.chkPromotion)).setChecked(filterKhuyenMai);

        String loaidiadiem_ids = prop.getProperty("loaidiadiem", "");

        if (loaidiadiem_ids != null && !"".equals(loaidiadiem_ids)) {
            String[] loaidiadiem = loaidiadiem_ids.split(",");
            // Java's split drops trailing empty strings, so a value made only of commas gives
            // length 0 and hides the badge.
            if (loaidiadiem.length > 0) {
                txtLoaiDiaDiemCount.setVisibility(View.VISIBLE);
                txtLoaiDiaDiemCount.setText("" + loaidiadiem.length);
            } else {
                txtLoaiDiaDiemCount.setVisibility(View.GONE);
            }
        } else {
            txtLoaiDiaDiemCount.setVisibility(View.GONE);
        }

        // Trimming makes a whitespace-only value count as empty.
        String mucdich_ids = prop.getProperty("mucdich", "").trim();

        FLog.d("mucdich_ids:" + mucdich_ids + "-" + mucdich_ids.length());

        if (mucdich_ids.length() > 0) {

            String[] mucdich = mucdich_ids.trim().split(",");
            txtMucDichCount.setVisibility(View.VISIBLE);
            txtMucDichCount.setText("" + mucdich.length);
        } else {
            txtMucDichCount.setVisibility(View.GONE);
        }

        String amthuc_ids = prop.getProperty("amthuc", "").trim();

        if (amthuc_ids.length() > 0) {

            String[] amthuc = amthuc_ids.trim().split(",");
            txtAmThucCount.setVisibility(View.VISIBLE);
            txtAmThucCount.setText("" + amthuc.length);
        } else {
            txtAmThucCount.setVisibility(View.GONE);
        }

        String loaimon_ids = prop.getProperty("loaimon", "");

        if (loaimon_ids.length() > 0) {
            String[] loaimon = loaimon_ids.trim().split(",");
            txtLoaiMonCount.setVisibility(View.VISIBLE);
            txtLoaiMonCount.setText("" + loaimon.length);
        } else {
            txtLoaiMonCount.setVisibility(View.GONE);
        }

        // The "gia" value holds "min,max", as written by the price dialog, and is shown in
        // thousands using integer division. For example, "150000,500000" shows "(150K - 500K)" and
        // "1999,2500" shows "(1K - 2K)".
        String gia_ids = prop.getProperty("gia", "");

        if (gia_ids.length() > 0) {
            String[] gia = gia_ids.split(",");
            txtFilterGia.setText(gia_ids);
            txtFilterGia.setText("("
                    + NumberParseUtils.newInstance().parseInt(gia[0]) / 1000
                    + "K"
                    + " - "
                    + NumberParseUtils.newInstance().parseInt(gia[1]) / 1000
                    + "K)");
        } else {
            txtFilterGia.setText("");
        }

        String giohoatdong_ids = prop.getProperty("giohoatdong", "").trim();

        if (giohoatdong_ids.length() > 0) {
            String[] giohoatdong = giohoatdong_ids.split(",");
            txtGioHoatDongCount.setVisibility(View.VISIBLE);
            txtGioHoatDongCount.setText("" + giohoatdong.length);
        } else {
            txtGioHoatDongCount.setVisibility(View.GONE);
        }

        String tienich_ids = prop.getProperty("tienich", "");

        if (tienich_ids.length() > 0) {
            String[] tienich = tienich_ids.split(",");
            txtTienIchCount.setVisibility(View.VISIBLE);
            txtTienIchCount.setText("" + tienich.length);
        } else {
            txtTienIchCount.setVisibility(View.GONE);
        }

        // The clear action is disabled and greyed out while the store is in its reset state, and
        // black and enabled otherwise.
        if (prop.isReset()) {
            findViewById(R.id.llClearFilter).setEnabled(false);
            ((TextView) findViewById(R.id.actionClearAllSelection)).setTextColor(Color
                    .parseColor("#777777"));

        } else {
            findViewById(R.id.llClearFilter).setEnabled(true);
            ((TextView) findViewById(R.id.actionClearAllSelection)).setTextColor(Color
                    .parseColor("#000000"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every selection screen is started with request code 0, so the returned "field" extra
        // decides which key receives the new selection.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String newSelection = intent.getStringExtra("array_id_selected");
            String field = intent.getStringExtra("field");
            String cityId = intent.getStringExtra("city_id");
            String country_id = intent.getStringExtra("country_id");


            // City and country ids come back only when the picker sends them. They are stored
            // before the field value so the redraw below uses the new city and country.
            if (cityId != null) {
                prop.setProperty("thanhpho", cityId);
            }

            if (country_id != null) {
                countryId = country_id;
                prop.setProperty("country", countryId);
            }

            // The selection is the comma-separated id string from the picker; for the "thanhpho"
            // field this repeats the city id.
            prop.setProperty(field, newSelection);
            prop.save();
            initSelection();
        }
    }

    /**
     * Only the country is cleared, so the lookups after a full reset fall back to the non-country
     * variants.
     */
    private void resetData() {
        countryId = null;
    }

    @Override
    public void onClick(View v) {
        // Each list row launches the picker with the field key, a title, a single- or multi-select
        // flag, the currently stored ids and the candidate list; results return through
        // onActivityResult.
        switch (v.getId()) {
            case R.id.itemFilterThanhPho: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "thanhpho");
                intent.putExtra("title", getString(R.string.TITLE_LOC_THANH_PHO));
                // The city picker allows one choice and shows a country bar. If no city is stored,
                // the current city's id is preselected.
                intent.putExtra("single_selection", Boolean.TRUE);
                intent.putExtra("country_bar_visible", Boolean.TRUE);
                intent.putExtra("country_id", countryId);
                intent.putExtra(
                        "array_id_selected",
                        prop.getProperty("thanhpho", GlobalData.getInstance()
                                .getCurrentCity().getId()));
                intent.putExtra("properties",
                        GlobalData.getInstance().getSearchFilterCities());
                startActivityForResult(intent, 0);
                break;
            }

            case R.id.itemFilterQuanHuyen: {
                // Districts are listed for the stored city, using the country-scoped list when a
                // country is set.
                String cityId = prop.getProperty("thanhpho");

                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "quanhuyen");
                intent.putExtra("title", getString(R.string.TITLE_LOC_QUAN_HUYEN));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("quanhuyen", ""));
                if (countryId != null) {
                    intent.putExtra("properties", GlobalData.getInstance()
                            .getSearchFilterDistrictsForCityId(cityId, countryId));

                } else {
                    intent.putExtra("properties", GlobalData.getInstance()
                            .getSearchFilterDistrictsForCityId(cityId));
                }
                startActivityForResult(intent, 0);
                break;
            }

            case R.id.llFilterECard: {
                // The store is reloaded before writing so it matches what is saved.
                prop.load();
                CheckBox checkbox = (CheckBox) v.findViewById(R.id.chkECard);
                // The checkbox still shows the old state at this point, so the stored flag is its
                // inverse: checked becomes "0" and unchecked becomes "1". initSelection then
                // redraws the box from the new value.
                prop.setProperty("ecard", !checkbox.isChecked() ? "1" : "0");
                prop.save();
                initSelection();
                break;
            }

            case R.id.llFilterPromotion: {
                prop.load();
                CheckBox checkbox = (CheckBox) v.findViewById(R.id.chkPromotion);
                // Same inverse toggle as the e-card row, applied to the "booking_only" flag.
                prop.setProperty("booking_only", !checkbox.isChecked() ? "1" : "0");
                prop.save();
                initSelection();
                break;
            }

            case R.id.itemFilterLoaiDiaDiem: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "loaidiadiem");
                intent.putExtra("title", getString(R.string.TITLE_LOC_LOAIDIADIEM));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("loaidiadiem", ""));
                if (countryId != null) {
                    intent.putExtra("properties", GlobalData.getInstance()
                            .getSearchFilterResTypesByCountryId(countryId));
                } else {
                    intent.putExtra("properties", GlobalData.getInstance()
                            .getSearchFilterResTypes());
                }
                startActivityForResult(intent, 0);
                break;
            }

            case R.id.itemFilterMucDich: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "mucdich");
                intent.putExtra("title", getString(R.string.TITLE_LOC_MUCDICH));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("mucdich", ""));
                if (countryId != null) {
                    intent.putExtra("properties", GlobalData.getInstance()
                            .getSearchFilterFoodPurposesByCountry(countryId));
                } else {
                    intent.putExtra("properties", GlobalData.getInstance()
                            .getSearchFilterFoodPurposes());
                }
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.itemFilterAmThuc: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "amthuc");
                intent.putExtra("title", getString(R.string.TITLE_LOC_AMTHUC));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("amthuc", ""));
                if (countryId != null) {
                    intent.putExtra("properties",
                            GlobalData.getInstance().getSearchFilterFoodStylesByCountryId(countryId));
                } else {
                    intent.putExtra("properties",
                            GlobalData.getInstance().getSearchFilterFoodStyles());
                }
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.itemFilterLoaiMon: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "loaimon");
                intent.putExtra("title", getString(R.string.TITLE_LOC_LOAIMON));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("loaimon", ""));
                if (countryId != null) {
                    intent.putExtra("properties",
                            GlobalData.getInstance().getSearchFilterFoodKindsByCountryId(countryId));
                } else {
                    intent.putExtra("properties",
                            GlobalData.getInstance().getSearchFilterFoodKinds());
                }
                startActivityForResult(intent, 0);
                break;
            }

            // The price path bypasses onActivityResult. The dialog callback stores "min,max",
            // saves, and updates only the price text in the same thousands format rather than
            // calling initSelection.
            case R.id.itemFilterGiaNguoi: {
                PriceChooserDialog dialog = new PriceChooserDialog(
                        FilterBookingRestaurantActivity.this) {

                    @Override
                    public void onClick_Ok(String minPrice, String maxPrice) {
                        FilterBookingRestaurantActivity.this.prop.setProperty("gia", minPrice + "," + maxPrice);
                        FilterBookingRestaurantActivity.this.prop.save();

                        ((TextView) FilterBookingRestaurantActivity.this
                                .findViewById(R.id.txtGiaNguoiCount))
                                .setText("("
                                        + Integer.parseInt(minPrice) / 1000 + "K"
                                        + " - " + Integer.parseInt(maxPrice)
                                        / 1000 + "K)");

                    }
                };
                dialog.show();
                break;
            }

            case R.id.itemFilterGioHoatDong: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "giohoatdong");
                intent.putExtra("title", getString(R.string.TITLE_LOC_GIOHOATDONG));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("giohoatdong", ""));
                // The operating-time list comes from metadata and does not depend on countryId.
                intent.putExtra("properties", GlobalData.getInstance().getMetaData()
                        .getListOperateTime());
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.itemFilterTienIch: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "tienich");
                intent.putExtra("title", getString(R.string.TITLE_LOC_TIENICH));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("tienich", ""));
                if (countryId != null) {
                    intent.putExtra("properties",
                            GlobalData.getInstance().getSearchFilterResUltilityByCountryId(countryId));
                } else {
                    intent.putExtra("properties",
                            GlobalData.getInstance().getSearchFilterResUltility());
                }
                startActivityForResult(intent, 0);
                break;
            }
            // Clearing reloads, resets and saves the store, then clears countryId before the
            // redraw so that initSelection uses the default lookups and the clear row greys out.
            case R.id.llClearFilter: {
                prop.load();
                prop.reset();
                prop.save();
                resetData();
                initSelection();
                break;
            }
        }

    }
}
