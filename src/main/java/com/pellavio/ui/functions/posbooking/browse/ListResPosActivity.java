/*
 * Shows the list of places that support POS self order, with a search menu and, when enabled, a
 * scan button that opens a QR scanner. The anonymous presenter built in createViewPresenter adds
 * the app bar header, plus a scan sub-header when the POS service allows offline scanning, and
 * sets the toolbar subtitle from the place count. The scan starts with request code 227, and
 * onActivityResult turns a non-empty scan result into a URL shown in a web view confirm dialog.
 */
package com.pellavio.ui.functions.posbooking.browse;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.BaseActivity;
import com.pellavio.base.R;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.common.view.webview.WebViewUtils;
import com.pellavio.constants.Constants;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.TrackingConstants;

/**
 * Activity for display restaurants supporting POS self order.
 * <p/>
 * Presenter : ListResPosPresenter <br/>
 * Model : ListResPosResponse
 */

public class ListResPosActivity extends BaseActivity<ListResPosPresenter> {

    @Override
    protected String getScreenName() {
        return "List Restaurant Support POS";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return getTitleByHomeSection();
    }

    @Override
    protected int menuId() {
        return R.menu.menu_search;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens search and logs a Search event with the current city as its label; the item still
        // goes on to super, whose return value is used.
        if (item.getItemId() == R.id.item_menu_search) {
            FoodyAction.openSearchActivity(ListResPosActivity.this, null);
            ApplicationConfigs.getInstance().getBaseApplication()
                    .sendEventGoogleAnalytics(TrackingConstants.getSelfOrderBrowseScreenName(), "Search", CommonGlobalData.getInstance().getCurrentCityName(), false);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The menu_search layout given by menuId must contain item_menu_search, since the found
        // item is used without a null check.
        MenuItem defaultSearchView = menu.findItem(R.id.item_menu_search);

        defaultSearchView.setIcon(com.pellavio.id.activity.R.drawable.ic_search_128);
        return super.onPrepareOptionsMenu(menu);
    }

    @NonNull
    @Override
    public ListResPosPresenter createViewPresenter() {
        return new ListResPosPresenter(this){
            @Override
            protected void addHeaderFooter() {
                addHeaderView(com.pellavio.payment.R.layout.appbar_layout, view -> ListResPosActivity.this.initActivityHeaderUI(view));
                // getSecondServiceInfo may return any CountryService or null; the instanceof test
                // covers both, so the scan button appears only for a POSService whose
                // isScanOfflinePOS is true.
                CountryService posServiceInfo = GlobalData.getInstance().getSecondServiceInfo(POSService.SERVICENAME);
                if (posServiceInfo instanceof POSService) {
                    boolean scanOfflinePOS = ((POSService) posServiceInfo).isScanOfflinePOS();
                    if (scanOfflinePOS) {
                        addSubHeaderView(com.pellavio.id.activity.R.layout.header_scan_button_layout, view -> view.setOnClickListener(v -> {
                            // Request code 227 ties this scan to the case 227 branch in
                            // onActivityResult, so both must change together.
                            FoodyAction.openForResultScanQRCodePortrait(getActivity(), 227);
                            ApplicationConfigs.getInstance().getBaseApplication()
                                    .sendEventGoogleAnalytics(TrackingConstants.getSelfOrderBrowseScreenName(), "Scan", CommonGlobalData.getInstance().getCurrentCityName(), false);
                        }));
                    }
                }
            }

            @Override
            public void handleFirstDataReceived(ListResPosResponse data) {
                super.handleFirstDataReceived(data);
                // getQuantityString picks the plural form for the count and String.format fills it
                // in, e.g. a total of 3 gives the form for 3 places with 3 in its placeholder; a
                // total of 0 clears the subtitle.
                if(data.getTotalCount() > 0){
                    String places = ListResPosActivity.this.getResources().getQuantityString(com.pellavio.id.activity.R.plurals.TEXT_D_PLACE, data.getTotalCount());
                    ListResPosActivity.this.toolbar.setSubtitle(String.format(places, data.getTotalCount()));
                } else{
                    ListResPosActivity.this.toolbar.setSubtitle("");
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ListResPosActivity", "onActivityResult: " + requestCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 227:
                    if (data != null) {
                        String textResult = data.getStringExtra(Constants.EXTRA_QR_RESULT);
                        if (!TextUtils.isEmpty(textResult)) {
                            Uri baseUri = Uri.parse(textResult);
                            // buildUpon keeps the query parameters already in the scanned text.
                            // uid and uname are appended only when a user is logged in and
                            // WebViewUtils.isAppHost accepts the text, so other hosts never
                            // receive them.
                            Uri.Builder builder = baseUri.buildUpon();
                            LoginUser user = UserManager.getInstance().getLoginUser();
                            if (user != null && WebViewUtils.isAppHost(textResult)) {
                                builder.appendQueryParameter("uid", user.getId());
                                builder.appendQueryParameter("uname", user.getUserName());
                            }
                            String fixedUrl = builder.build().toString();
                            // A canceled scan, missing data, or an empty result shows no dialog.
                            FoodyAction.openSimpleWebViewConfirmDialog(this, fixedUrl, FUtils.getString(com.pellavio.id.activity.R.string.SCAN_POS_ORDER), true, true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Uses the name of the home section whose code is the pos section code; with no such section
     * it falls back to the localized self order text.
     */
    private String getTitleByHomeSection(){
        ItemSection homeSection = SectionUtils.getHomeServiceSectionByCode(ItemSection.SectionCode.pos.name());
        return homeSection != null ? homeSection.getData().getName() : FUtils.getString(com.pellavio.id.activity.R.string.text_self_order);
    }
}
