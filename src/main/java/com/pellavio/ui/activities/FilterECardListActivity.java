/*
 * Lets the user edit a saved set of ECard list filters and closes with RESULT_OK when accepted or
 * RESULT_CANCELED on back. A SearchFilterProperties store is opened under the key from the
 * "filter_type" extra, defaulting to "ecard_list_filter". Each filter row opens a picker for
 * result, with the store key passed as "field". onActivityResult writes the returned ids back
 * under that key, saves, and calls initSelection to redraw every row's label and count. Most edits
 * are saved as soon as they arrive, so leaving with back does not undo them.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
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
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.vn.activity.BaseActivity;

/**
 *  Màn hình filter cho danh sách ECard
 */

public class FilterECardListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Persistent filter store shared by every handler here; each write is followed by save() so
	 * the pickers and initSelection read the same values.
	 */
	private SearchFilterProperties prop;

	//Id của quốc gia đang chọn
	String countryId;
	/**
	 * Read once from the launching intent; it decides whether the bank card row is shown and
	 * clickable, and it is passed on to the bank card picker.
	 */
	boolean isFilterbankCardVisible = false;


	/**
	 * Store key in use, kept so it can be forwarded to ChooseBankCardActivity as "filterType".
	 */
	String filterType;
	/**
	 * Chooses the store key, loads it, wires the buttons and hides the groups this screen does not
	 * use, then fills the labels through initSelection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_filter_rootview);
		// Without a "filter_type" extra the fixed "ecard_list_filter" key is used, so the
		// filterType field is never null after this block.
		filterType = getIntent().getStringExtra("filter_type");
		if (filterType != null) {
			prop = new SearchFilterProperties(filterType);
			prop.load();
		} else {
			filterType = "ecard_list_filter";
			prop = new SearchFilterProperties("ecard_list_filter");
			prop.load();
		}
		// Defaults to false, so the bank card row stays hidden unless the caller asks for it.
		isFilterbankCardVisible =  getIntent().getBooleanExtra("is_filter_bank_card_visible",false);

		// A country saved earlier makes the city, district and category lookups below use their
		// country-specific variants.
		countryId = prop.getProperty("country", null);
		
		findViewById(R.id.btnSearchAccept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accept is the only path that reports RESULT_OK; it saves once more so the store
				// is flushed before finishing.
				setResult(Activity.RESULT_OK);
				prop.save();
				finish();
				overridePendingTransition(-1, -1);
			}
		});
		findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back button cancels without calling save(), but values already saved by pickers
				// or toggles stay in the store.
				setResult(Activity.RESULT_CANCELED);
				finish();
				overridePendingTransition(-1, -1);
			}
		});
		findViewById(R.id.itemFilterThanhPho).setOnClickListener(this);
		findViewById(R.id.itemFilterQuanHuyen).setOnClickListener(this);
		findViewById(R.id.itemFilterLoaiDiaDiem).setOnClickListener(this);
		// These groups are hidden for this list; the bank card row is hidden first and only shown
		// again when the extra allows it.
		findViewById(R.id.groupFilterECard).setVisibility(View.GONE);
		findViewById(R.id.groupFilterMore0).setVisibility(View.GONE);

		findViewById(R.id.llClearFilter).setOnClickListener(this);

		findViewById(R.id.itemFilterBankCard).setVisibility(View.GONE);

		if (isFilterbankCardVisible) {
			findViewById(R.id.itemFilterBankCard).setVisibility(View.VISIBLE);

			findViewById(R.id.itemFilterBankCard).setOnClickListener(this);
		}


		// The ECard group is looked up by id because not every layout may contain it; it shows
		// only when the global data reports the ECard service.
		if(findViewById(R.id.llGroupFilterECard) != null){
			if(GlobalData.getInstance().hasEcardService()){
				findViewById(R.id.llGroupFilterECard).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.llGroupFilterECard).setVisibility(View.GONE);
			}
		}
		
		// Must run after prop is loaded and countryId is set, since it reads both to fill the
		// labels.
		initSelection();


	}

	@Override
	protected String getScreenName() {
		return "FilterEcardScreen";
	}

	/**
	 * Hardware back reports RESULT_CANCELED to the caller, just as the on-screen back button does.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * Redraws every filter row from the store. Id lists are stored comma-separated, so a value
	 * like "3,7,12" shows a count of 3, and an empty value hides the count. It can also write to
	 * the store: it fills in a missing city and clears districts that no longer resolve.
	 */
	private void initSelection(){
		TextView txtSearchFilterCityName = (TextView)findViewById(R.id.txtSearchFilterCityName);
		TextView txtQuanHuyenCount = (TextView)findViewById(R.id.txtQuanHuyenCount);
		TextView txtBankCardCount = (TextView)findViewById(R.id.txtBankCardCount);
		TextView txtQuanHuyenName = (TextView)findViewById(R.id.txtSearchFilterDistrictName);
		TextView txtLoaiDiaDiemCount = (TextView) findViewById(R.id.txtLoaiDiaDiemCount);
		TextView txtMucDichCount = (TextView) findViewById(R.id.txtMucDichCount);
		TextView txtAmThucCount = (TextView) findViewById(R.id.txtAmThucCount);
		TextView txtLoaiMonCount = (TextView) findViewById(R.id.txtLoaiMonCount);
		TextView txtFilterGia = (TextView)findViewById(R.id.txtGiaNguoiCount);
		TextView txtGioHoatDongCount = (TextView)findViewById(R.id.txtGioHoatDongCount);
		TextView txtTienIchCount = (TextView) findViewById(R.id.txtTienIchCount);

		// When no city is stored, the global current city is shown and saved, so later reads of
		// "thanhpho" (including the district picker) find a value.
		String cityId = prop.getProperty("thanhpho", null);
		if(cityId == null){
			City currentCity = GlobalData.getInstance().getCurrentCity();
			txtSearchFilterCityName.setText(currentCity.getName());
			prop.setProperty("thanhpho", currentCity.getId());
			prop.save();
		}else{
			City savedCity = GlobalData.getInstance().getCityById(cityId);
			// With a known country, the city is looked up within that country instead of by id
			// alone.
			if(countryId != null){
				savedCity = GlobalData.getInstance().getCityById(cityId, countryId);
			}
			txtSearchFilterCityName.setText(savedCity.getName());
		}
		
		String quanhuyenIds = prop.getProperty("quanhuyen", null);
		// Districts depend on the city, so a missing city or an empty id list both fall back to
		// the "all districts" text.
		if(cityId==null||"".equals(cityId)||quanhuyenIds==null||"".equals(quanhuyenIds)){
			txtQuanHuyenCount.setVisibility(View.GONE);
			txtQuanHuyenName.setText(getResources().getString(R.string.TEXT_ALL_COUNTY_AND_DISTRICT));
		}else{
			// The count shows the number of stored ids, and the name label joins the resolved
			// district names with ", ", e.g. "Q1, Q3".
			String[] quanhuyen = quanhuyenIds.split(",");
			txtQuanHuyenCount.setVisibility(View.VISIBLE);
			txtQuanHuyenCount.setText("" + quanhuyen.length);
			String name = "";
			// Set when any stored district id cannot be found for the current city and country,
			// such as after the city was changed.
			boolean needResetQuanHuyen = false;
			for(String id: quanhuyen){
				Property quanhuyenProp = GlobalData.getInstance().getDistrictById(cityId, id);
				if(countryId != null){
					quanhuyenProp = GlobalData.getInstance().getDistrictById(cityId,id,countryId);
				}
				
				// One unresolved id discards the whole district selection, not just that id.
				if(quanhuyenProp == null){
					needResetQuanHuyen = true;
					break;
				}
				if("".equals(name)){
					name = quanhuyenProp.getName();
				}else{
					name = name + ", " + quanhuyenProp.getName();
				}
			}
			// An invalid selection is cleared to "" and saved, so the next screen that reads
			// "quanhuyen" sees no district filter.
			if(needResetQuanHuyen){
				prop.setProperty("quanhuyen", "");
				prop.save();
				txtQuanHuyenCount.setVisibility(View.GONE);
				txtQuanHuyenName.setText(getResources().getString(R.string.TEXT_ALL_COUNTY_AND_DISTRICT));
			}else{
				txtQuanHuyenName.setText(name);
			}
		}
		
		// Checkbox flags are stored as "1" or "0"; any other value, or none, counts as unchecked.
		boolean filterECard = "1".equals(prop.getProperty("ecard", "0"));
		((CheckBox)findViewById(R.id.chkECard)).setChecked(filterECard);
		
		boolean filterKhuyenMai = "1".equals(prop.getProperty("booking_only", "0"));
		((CheckBox)findViewById(R.id.chkPromotion)).setChecked(filterKhuyenMai);
		
		// Only the number of selected cards is shown; the paired "bankcard" value is not displayed
		// here.
		String filterCard = prop.getProperty("card","");
		if(filterCard!=null&&!"".equals(filterCard)){
			String[] filterCards = filterCard.split(",");
			if(filterCards.length>0){
				txtBankCardCount.setVisibility(View.VISIBLE);
				txtBankCardCount.setText("" + filterCards.length);
			}else txtBankCardCount.setVisibility(View.GONE);
		}else{
			txtBankCardCount.setVisibility(View.GONE);
		}

		//update number
		String loaidiadiem_ids = prop.getProperty("loaidiadiem", "");
		if(loaidiadiem_ids != null && !"".equals(loaidiadiem_ids)){
			String[] loaidiadiem = loaidiadiem_ids.split(",");
			if(loaidiadiem.length > 0){
				txtLoaiDiaDiemCount.setVisibility(View.VISIBLE);
				txtLoaiDiaDiemCount.setText("" + loaidiadiem.length);
			}else txtLoaiDiaDiemCount.setVisibility(View.GONE);
		}else{
			txtLoaiDiaDiemCount.setVisibility(View.GONE);
		}

		// The stored ids are trimmed before the emptiness check, so a value of only spaces hides
		// the count.
		String mucdich_ids = prop.getProperty("mucdich", "").trim();
		if(mucdich_ids.length() > 0){
			String[] mucdich = mucdich_ids.trim().split(",");
			txtMucDichCount.setVisibility(View.VISIBLE);
			txtMucDichCount.setText("" + mucdich.length);
		}else txtMucDichCount.setVisibility(View.GONE);

		String amthuc_ids = prop.getProperty("amthuc", "").trim();
		if(amthuc_ids.length() > 0){
			String[] amthuc = amthuc_ids.trim().split(",");
			txtAmThucCount.setVisibility(View.VISIBLE);
			txtAmThucCount.setText("" + amthuc.length);
		}else txtAmThucCount.setVisibility(View.GONE);

		String loaimon_ids = prop.getProperty("loaimon", "");
		if(loaimon_ids.length() > 0){
			String[] loaimon = loaimon_ids.trim().split(",");
			txtLoaiMonCount.setVisibility(View.VISIBLE);
			txtLoaiMonCount.setText("" + loaimon.length);
		}else txtLoaiMonCount.setVisibility(View.GONE);

        // "gia" holds "min,max" in currency units; both are integer-divided by 1000 for display,
        // so "50000,200000" becomes "(50K - 200K)" and 1500 shows as 1K. The second setText
        // replaces the first.
        String gia_ids = prop.getProperty("gia", "");
        if(gia_ids.length() > 0){
            String[] gia = gia_ids.split(",");
            txtFilterGia.setText(gia_ids);
            txtFilterGia.setText("(" + NumberParseUtils.newInstance().parseInt(gia[0]) / 1000 + "K - " + NumberParseUtils.newInstance().parseInt(gia[1]) / 1000 + "K)");
        }else
            txtFilterGia.setText("");

        String giohoatdong_ids = prop.getProperty("giohoatdong", "").trim();
        if(giohoatdong_ids.length() > 0){
            String[] giohoatdong = giohoatdong_ids.split(",");
            txtGioHoatDongCount.setVisibility(View.VISIBLE);
            txtGioHoatDongCount.setText("" + giohoatdong.length);
        }else txtGioHoatDongCount.setVisibility(View.GONE);

        String tienich_ids = prop.getProperty("tienich", "");
        if(tienich_ids.length() > 0){
            String[] tienich = tienich_ids.split(",");
            txtTienIchCount.setVisibility(View.VISIBLE);
            txtTienIchCount.setText("" + tienich.length);
        }else txtTienIchCount.setVisibility(View.GONE);

		// The clear button is disabled and greyed when the store reports it is already reset, and
		// enabled in black otherwise.
		if(prop.isReset()){
			findViewById(R.id.llClearFilter).setEnabled(false);
			((TextView)findViewById(R.id.actionClearAllSelection)).setTextColor(Color.parseColor("#777777"));
		}else{
			findViewById(R.id.llClearFilter).setEnabled(true);
			((TextView)findViewById(R.id.actionClearAllSelection)).setTextColor(Color.parseColor("#000000"));
		}
	}
	
	/**
	 * Handles results from every picker, all launched with request code 0; other codes and non-OK
	 * results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			// A picker returns the chosen ids as one string along with the store key it edited;
			// the city, country and bank/card extras are optional.
			String newSelection = data.getStringExtra("array_id_selected");
			String field = data.getStringExtra("field");
			String cityId = data.getStringExtra("city_id");
			String country_id = data.getStringExtra("country_id");

			// A returned city replaces the stored one, and a returned country also updates
			// countryId so later lookups use that country.
			if (cityId != null) {
				prop.setProperty("thanhpho", cityId);
			}

			if (country_id != null) {
				countryId = country_id;
				prop.setProperty("country", countryId);
			}

			String bankId = data.getStringExtra("bank_id");
			String cardId = data.getStringExtra("card_id");

			// Bank and card are stored only as a pair; if either is missing, neither stored value
			// changes.
			if (cardId != null && bankId != null) {
				prop.setProperty("bankcard", bankId);
				prop.setProperty("card", cardId);
			}
			
			// The generic selection goes under whatever key the picker sends back, which is the
			// "field" extra this screen passed to it.
			if(field != null){
				prop.setProperty(field, newSelection);
			}
			
			// Saved before redrawing, because initSelection reads back from the store and may
			// clear districts that no longer match a new city.
			prop.save();

			initSelection();
		}
	}

	/**
	 * Clearing countryId makes later lookups use the lists that are not tied to a country.
	 */
	private void resetData() {
		countryId = null;
	}

	/**
	 * Dispatches row taps. Picker rows send the store key, the title, the selection mode, the
	 * current ids and the choices to pick from; the result comes back through onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itemFilterThanhPho: // loc theo thanh pho
		{
			Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
			intent.putExtra("field", "thanhpho");
			intent.putExtra("title", getString(R.string.TITLE_LOC_THANH_PHO));
			intent.putExtra("single_selection", Boolean.TRUE);
			intent.putExtra("country_bar_visible", Boolean.TRUE);
			intent.putExtra("country_id", countryId);
			// The city picker allows one choice and shows the country bar; the preselected id
			// falls back to the current city when none is stored.
			intent.putExtra("array_id_selected", prop.getProperty("thanhpho", GlobalData.getInstance().getCurrentCity().getId()));
			intent.putExtra("properties", GlobalData.getInstance().getSearchFilterCities());
			startActivityForResult(intent,0);
		} break;
		case R.id.itemFilterQuanHuyen:
		{
			// Read without a default; initSelection has already stored a city, so the district
			// list comes from that city.
			String cityId = prop.getProperty("thanhpho");
			Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
			intent.putExtra("field", "quanhuyen");
			intent.putExtra("title", getString(R.string.TITLE_LOC_QUAN_HUYEN));
			intent.putExtra("single_selection", Boolean.FALSE);
			intent.putExtra("array_id_selected", prop.getProperty("quanhuyen", ""));
			if(countryId != null){
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterDistrictsForCityId(cityId, countryId));
			}else{
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterDistrictsForCityId(cityId));
			}

			startActivityForResult(intent,0);
		}
		break;
        case R.id.llFilterECard:
		{
			// Reloads the store first so the toggle is applied to the latest saved values.
			prop.load();
			CheckBox checkbox = (CheckBox)v.findViewById(R.id.chkECard);
			// Writes the inverse of the checkbox's current state, e.g. checked becomes "0", then
			// redraws so the checkbox shows the new value.
			prop.setProperty("ecard", !checkbox.isChecked() ? "1" : "0");
			prop.save();
			initSelection();
		}
		break;
		case R.id.llFilterPromotion:
		{
			prop.load();
			// Same reload, invert, save and redraw sequence as the ECard toggle, stored under
			// "booking_only".
			CheckBox checkbox = (CheckBox)v.findViewById(R.id.chkPromotion);
			prop.setProperty("booking_only", !checkbox.isChecked() ? "1" : "0");
			prop.save();
			initSelection();
		}
		break;
		case R.id.itemFilterBankCard:
		{
			// The tap is ignored unless the caller enabled the bank card row.
			if (isFilterbankCardVisible) {
				Intent intent = new Intent(this, ChooseBankCardActivity.class);
				// The bank picker gets the store key and the current card and bank ids, and its
				// result is read from the "card_id" and "bank_id" extras.
				intent.putExtra("filterType", filterType);
				intent.putExtra("country_bar_visible", Boolean.FALSE);
				intent.putExtra("is_filter_bank_card_visible", isFilterbankCardVisible);
				intent.putExtra("card_id", prop.getProperty("card", ""));
				intent.putExtra("bank_id", prop.getProperty("bankcard", ""));
				intent.putExtra("CHOOSE_BANK_CARD_COUNTRY_ID", countryId);
				startActivityForResult(intent,0);
			}
		}
		break;
        case R.id.itemFilterLoaiDiaDiem:
		{
			Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
			intent.putExtra("field", "loaidiadiem");
			intent.putExtra("title", getString(R.string.TITLE_LOC_LOAIDIADIEM));
			intent.putExtra("single_selection", Boolean.FALSE);
			intent.putExtra("array_id_selected", prop.getProperty("loaidiadiem", ""));
			if(countryId != null){
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterResTypesByCountryId(countryId));
			}else{
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterResTypes());
			}

			startActivityForResult(intent,0);
		} break;
        case R.id.itemFilterMucDich:
		{
			Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
			intent.putExtra("field", "mucdich");
			intent.putExtra("title", getString(R.string.TITLE_LOC_MUCDICH));
			intent.putExtra("single_selection", Boolean.FALSE);
			intent.putExtra("array_id_selected", prop.getProperty("mucdich", ""));
			if(countryId != null){
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodPurposesByCountry(countryId));
			}else{
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodPurposes());
			}

			startActivityForResult(intent,0);
		} break;
        case R.id.itemFilterAmThuc:
		{
			Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
			intent.putExtra("field", "amthuc");
			intent.putExtra("title", getString(R.string.TITLE_LOC_AMTHUC));
			intent.putExtra("single_selection", Boolean.FALSE);
			intent.putExtra("array_id_selected", prop.getProperty("amthuc", ""));
			if(countryId != null){
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodStylesByCountryId(countryId));
			}else{
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodStyles());
			}

			startActivityForResult(intent,0);
		} break;
        case R.id.itemFilterLoaiMon:
		{
			Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
			intent.putExtra("field", "loaimon");
			intent.putExtra("title", getString(R.string.TITLE_LOC_LOAIMON));
			intent.putExtra("single_selection", Boolean.FALSE);
			intent.putExtra("array_id_selected", prop.getProperty("loaimon", ""));
			if(countryId != null){
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodKindsByCountryId(countryId));
			}else{
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodKinds());
			}

			startActivityForResult(intent,0);
		} break;
        case R.id.itemFilterGiaNguoi:
		{
			// The price dialog does not go through onActivityResult; its callback saves "min,max"
			// itself and updates only the price label with the same K formatting used in
			// initSelection.
			PriceChooserDialog dialog  = new PriceChooserDialog(this) {
				@Override
				public void onClick_Ok(String minPrice, String maxPrice) {
					prop.setProperty("gia",minPrice+","+maxPrice);
					prop.save();
					((TextView)FilterECardListActivity.this.findViewById(R.id.txtGiaNguoiCount)).setText(new StringBuilder("("
                            + NumberParseUtils.newInstance().parseInt(minPrice) / 1000 + "K - " + NumberParseUtils.newInstance().parseInt(maxPrice) / 1000 + "K)").toString());
				}
			};
			dialog.show();
		} break;
        case R.id.itemFilterGioHoatDong:
		{
			Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
			intent.putExtra("field", "giohoatdong");
			intent.putExtra("title", getString(R.string.TITLE_LOC_GIOHOATDONG));
			intent.putExtra("single_selection", Boolean.FALSE);
			intent.putExtra("array_id_selected", prop.getProperty("giohoatdong", ""));
			// Opening hours come from the global metadata list, with no country-specific variant.
			intent.putExtra("properties", GlobalData.getInstance().getMetaData().getListOperateTime());
			startActivityForResult(intent,0);
		} break;
        case R.id.itemFilterTienIch:
		{
			Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
			intent.putExtra("field", "tienich");
			intent.putExtra("title", getString(R.string.TITLE_LOC_TIENICH));
			intent.putExtra("single_selection", Boolean.FALSE);
			intent.putExtra("array_id_selected", prop.getProperty("tienich", ""));

			if(countryId != null){
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterResUltilityByCountryId(countryId));
			}else{
				intent.putExtra("properties", GlobalData.getInstance().getSearchFilterResUltility());
			}

			startActivityForResult(intent,0);
		} break;
		case R.id.llClearFilter:
		{
			// Reload, reset and save run in that order so the cleared state is what gets stored;
			// resetData then drops the country, and initSelection redraws, filling in the current
			// city again if no city is stored.
			prop.load();
			prop.reset();
			prop.save();

			resetData();
			initSelection();

			break;
		}
		default:
			break;
		}
	}
}
