/*
 * Shows the nearby-search filter screen and keeps its choices in one NearbySearchFilterProperties
 * object, which is loaded in onCreate and read again by initSelection after every change. List
 * filters are edited in SearchFilterDetailSelectionActivity, started with request code 0. It
 * receives the field key, the current comma-separated ids and the option list. onActivityResult
 * stores the returned ids under the returned key in memory only. The checkbox toggles, the price
 * dialog and the clear action save at once, and accept saves whatever is in memory. Both back
 * paths set RESULT_CANCELED without saving, but values saved earlier stay saved.
 */
package com.pellavio.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.NearbySearchFilterProperties;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.PriceChooserDialog;
import com.pellavio.utils.FLog;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.vn.activity.BaseActivity;

public class NearbySearchFilterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The single working copy of the filter values; every indicator on screen is derived from it,
     * and every click handler writes to it.
     */
    private NearbySearchFilterProperties prop = new NearbySearchFilterProperties();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_filter_rootview);

        // Sets the result before saving and finishing, so the caller gets RESULT_OK. The save also
        // writes selections from the detail screens, which until now were only set in memory.
        findViewById(R.id.btnSearchAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                prop.save();
                finish();
            }
        });

        // The back arrow cancels without calling save, so detail selections set since the last
        // save are not written on this path.
        findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The area filter row is hidden in every case on this screen.
        findViewById(R.id.llLocTheoKhuVuc).setVisibility(View.GONE);

        findViewById(R.id.itemFilterAmThuc).setOnClickListener(this);
        findViewById(R.id.itemFilterGiaNguoi).setOnClickListener(this);
        findViewById(R.id.itemFilterGioHoatDong).setOnClickListener(this);
        findViewById(R.id.itemFilterLoaiDiaDiem).setOnClickListener(this);
        findViewById(R.id.itemFilterLoaiMon).setOnClickListener(this);
        findViewById(R.id.itemFilterMucDich).setOnClickListener(this);
        findViewById(R.id.itemFilterTienIch).setOnClickListener(this);
        findViewById(R.id.llFilterECard).setOnClickListener(this);
        findViewById(R.id.llFilterPromotion).setOnClickListener(this);
        findViewById(R.id.llClearFilter).setOnClickListener(this);
        // Loaded after the listeners are attached but before initSelection, which reads every key
        // from prop; click handlers run only after onCreate returns.
        prop.load();

        // The ECard group is shown only when the ECard service is available, and skipped entirely
        // if the layout has no such view.
        if (findViewById(R.id.llGroupFilterECard) != null) {
            if (GlobalData.getInstance().hasEcardService())
                findViewById(R.id.llGroupFilterECard).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.llGroupFilterECard).setVisibility(View.GONE);
        }

        initSelection();
    }

    @Override
    protected String getScreenName() {
        return "NearBySearchFilterScreen";
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Rebuilds all indicators from prop. A list field shows a badge with the number of
     * comma-separated ids and hides it when the value is empty. Being idempotent, it is called
     * again after each change.
     */
    private void initSelection() {
        TextView txtLoaiDiaDiemCount = (TextView)findViewById(R.id.txtLoaiDiaDiemCount);
        TextView txtMucDichCount = (TextView)findViewById(R.id.txtMucDichCount);
        TextView txtAmThucCount = (TextView)findViewById(R.id.txtAmThucCount);
        TextView txtLoaiMonCount = (TextView)findViewById(R.id.txtLoaiMonCount);
        TextView txtFilterGia = (TextView)findViewById(R.id.txtGiaNguoiCount);
        TextView txtGioHoatDongCount = (TextView)findViewById(R.id.txtGioHoatDongCount);
        TextView txtTienIchCount = (TextView)findViewById(R.id.txtTienIchCount);

        // Flags are stored as the strings "1" and "0". A missing key falls back to "0", which
        // leaves the box unchecked.
        boolean filterECard = "1".equals(prop.getProperty("ecard", "0"));
        ((CheckBox)findViewById(R.id.chkECard)).setChecked(filterECard);

        boolean filterKhuyenMai = "1".equals(prop.getProperty("khuyenmai", "0"));
        ((CheckBox)findViewById(R.id.chkPromotion)).setChecked(filterKhuyenMai);

        String loaidiadiem_ids = prop.getProperty("loaidiadiem", "");
        if (loaidiadiem_ids != null && !"".equals(loaidiadiem_ids)) {
            // The count is the number of split parts: "3,7,12" gives 3. String.split drops
            // trailing empty parts, so "3,7," gives 2.
            String[] loaidiadiem = loaidiadiem_ids.split(",");
            if (loaidiadiem.length > 0) {
                txtLoaiDiaDiemCount.setVisibility(View.VISIBLE);
                txtLoaiDiaDiemCount.setText(loaidiadiem.length+"");
            } else
                txtLoaiDiaDiemCount.setVisibility(View.GONE);
        } else
            txtLoaiDiaDiemCount.setVisibility(View.GONE);

        // Trimming first makes a value of only spaces count as empty, so the badge is hidden.
        String mucdich_ids = prop.getProperty("mucdich", "").trim();
        FLog.d("mucdich_ids:" + mucdich_ids + "-" + mucdich_ids.length());

        if (mucdich_ids.length() > 0) {
            String[] mucdich = mucdich_ids.trim().split(",");
            txtMucDichCount.setVisibility(View.VISIBLE);
            txtMucDichCount.setText(mucdich.length+"");
        } else
            txtMucDichCount.setVisibility(View.GONE);

        String amthuc_ids = prop.getProperty("amthuc", "").trim();
        if (amthuc_ids.length() > 0) {
            String[] amthuc = amthuc_ids.trim().split(",");
            txtAmThucCount.setVisibility(View.VISIBLE);
            txtAmThucCount.setText(amthuc.length+"");
        } else
            txtAmThucCount.setVisibility(View.GONE);

        String loaimon_ids = prop.getProperty("loaimon", "");
        if (loaimon_ids.length() > 0) {
            String[] loaimon = loaimon_ids.trim().split(",");
            txtLoaiMonCount.setVisibility(View.VISIBLE);
            txtLoaiMonCount.setText(loaimon.length+"");
        } else
            txtLoaiMonCount.setVisibility(View.GONE);

        // Price is stored as "min,max", the format written by the dialog handler below.
        String gia_ids = prop.getProperty("gia", "");
        if (gia_ids.length() > 0) {
            String[] gia = gia_ids.split(",");
            txtFilterGia.setText(gia_ids);
            // Integer division by 1000 gives the label: "50000,150000" shows "(50K - 150K)" and
            // "1500,2500" shows "(1K - 2K)".
            txtFilterGia.setText("("+ NumberParseUtils.newInstance().parseInt(gia[0])/1000 + "K - "+ NumberParseUtils.newInstance().parseInt(gia[1])/1000 + "K)");
        } else
            txtFilterGia.setText("");

        String giohoatdong_ids = prop.getProperty("giohoatdong", "").trim();
        if (giohoatdong_ids.length() > 0) {
            String[] giohoatdong = giohoatdong_ids.split(",");
            txtGioHoatDongCount.setVisibility(View.VISIBLE);
            txtGioHoatDongCount.setText(giohoatdong.length+"");
        } else
            txtGioHoatDongCount.setVisibility(View.GONE);

        String tienich_ids = prop.getProperty("tienich", "");
        if (tienich_ids.length() > 0) {
            String[] tienich = tienich_ids.split(",");
            txtTienIchCount.setVisibility(View.VISIBLE);
            txtTienIchCount.setText(tienich.length+"");
        } else
            txtTienIchCount.setVisibility(View.GONE);

        // isReset decides the clear control. When there is nothing to clear, it is disabled and
        // its label greyed; otherwise it is enabled with black text.
        if (prop.isReset()) {
            findViewById(R.id.llClearFilter).setEnabled(false);
            ((TextView) findViewById(R.id.actionClearAllSelection)).setTextColor(Color.parseColor("#777777"));
        } else {
            findViewById(R.id.llClearFilter).setEnabled(true);
            ((TextView) findViewById(R.id.actionClearAllSelection)).setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Handles results from the detail screens. The "field" extra names the key to overwrite, so
     * one handler serves every list filter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or any other request code, leaves prop and the screen unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String newSelection = data.getStringExtra("array_id_selected");
            String field = data.getStringExtra("field");
            prop.setProperty(field, newSelection);
            initSelection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFilterECard:
                // The in-memory values are kept, so selections not yet saved are written with the
                // toggle.
                CheckBox checkbox = (CheckBox)v.findViewById(R.id.chkECard);
                // The new value is the inverse of the box's current state: a checked box stores
                // "0". initSelection then sets the box from prop, so the view follows the stored
                // value rather than toggling itself.
                prop.setProperty("ecard", !checkbox.isChecked() ? "1" : "0");
                prop.save();
                initSelection();
                break;
            case R.id.llFilterPromotion:
                CheckBox checkbox2 = (CheckBox)v.findViewById(R.id.chkPromotion);
                prop.setProperty("khuyenmai", !checkbox2.isChecked() ? "1" : "0");
                prop.save();
                initSelection();
                break;
            case R.id.itemFilterLoaiDiaDiem: {
                // The field key sent here comes back in the result, and that is how
                // onActivityResult knows which property to replace. single_selection FALSE asks
                // for multiple choice, and array_id_selected pre-selects the current ids.
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "loaidiadiem");
                intent.putExtra("title", getString(R.string.TITLE_LOC_LOAIDIADIEM));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("loaidiadiem", ""));
                intent.putExtra("properties", GlobalData.getInstance().getSearchFilterResTypes());
                startActivityForResult(intent, 0);
            }
                break;
            case R.id.itemFilterMucDich: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "mucdich");
                intent.putExtra("title", getString(R.string.TITLE_LOC_MUCDICH));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("mucdich", ""));
                intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodPurposes());
                startActivityForResult(intent, 0);
            }
                break;
            case R.id.itemFilterAmThuc: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "amthuc");
                intent.putExtra("title", getString(R.string.TITLE_LOC_AMTHUC));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("amthuc", ""));
                intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodStyles());
                startActivityForResult(intent, 0);
            }
                break;
            case R.id.itemFilterLoaiMon: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "loaimon");
                intent.putExtra("title", getString(R.string.TITLE_LOC_LOAIMON));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("loaimon", ""));
                intent.putExtra("properties", GlobalData.getInstance().getSearchFilterFoodKinds());
                startActivityForResult(intent, 0);
            }
                break;
            case R.id.itemFilterGiaNguoi: {
                // The dialog is subclassed inline so its OK callback can write into this
                // activity's prop.
                PriceChooserDialog dialog = new PriceChooserDialog(this) {

                    @Override
                    public void onClick_Ok(String minPrice, String maxPrice) {
                        // Saved at once as "min,max" strings, the format that initSelection splits
                        // at index 0 and 1.
                        prop.setProperty("gia", minPrice+","+maxPrice);
                        prop.save();

                        TextView txtFilterGia = (TextView)NearbySearchFilterActivity.this.findViewById(R.id.txtGiaNguoiCount);
                        // Only the price label is refreshed here, with the same K formatting as
                        // initSelection; the other indicators and the clear control are not
                        // recomputed.
                        txtFilterGia.setText("("+ NumberParseUtils.newInstance().parseInt(minPrice)/1000 + "K - "+ NumberParseUtils.newInstance().parseInt(maxPrice)/1000 + "K)");
                    }
                };
                dialog.show();
            }
                break;
            case R.id.itemFilterGioHoatDong: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "giohoatdong");
                intent.putExtra("title", getString(R.string.TITLE_LOC_GIOHOATDONG));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("giohoatdong", ""));
                // Opening-hours options come from the metadata object instead of a dedicated
                // search-filter getter.
                intent.putExtra("properties", GlobalData.getInstance().getMetaData().getListOperateTime());
                startActivityForResult(intent, 0);
            }
                break;
            case R.id.itemFilterTienIch: {
                Intent intent = new Intent(this, SearchFilterDetailSelectionActivity.class);
                intent.putExtra("field", "tienich");
                intent.putExtra("title", getString(R.string.TITLE_LOC_TIENICH));
                intent.putExtra("single_selection", Boolean.FALSE);
                intent.putExtra("array_id_selected", prop.getProperty("tienich", ""));
                intent.putExtra("properties", GlobalData.getInstance().getSearchFilterResUltility());
                startActivityForResult(intent, 0);
            }
                break;
            // Clear reloads the saved values, resets them, saves the result and redraws. Any
            // in-memory detail selections are handled by that load before the reset.
            case R.id.llClearFilter:
                // Runs before reset, so the reset and save act on the stored state.
                prop.load();
                prop.reset();
                prop.save();
                initSelection();
                break;
        }
    }

}
