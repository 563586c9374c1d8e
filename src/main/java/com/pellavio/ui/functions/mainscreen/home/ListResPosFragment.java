/*
 * Shows the self-order place list inside the home tab, built by an anonymous ListResPosPresenter.
 * Its header offers back, which returns the home tab to the category page, and search. A sub
 * header starts a QR scan. The scan result returns through onActivityResult, where the scanned
 * URL, tagged with the logged-in user when allowed, opens in a simple web view. The subtitle shows
 * the total place count once the first data arrives.
 */
package com.pellavio.ui.functions.mainscreen.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.view.webview.WebViewUtils;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.posbooking.browse.ListResPosPresenter;
import com.pellavio.ui.functions.posbooking.browse.ListResPosResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.TrackingConstants;

public class ListResPosFragment extends BaseHomeFragment<ListResPosPresenter> {
    private LinearLayout llBack;
    private LinearLayout llMore;
    private AppCompatImageView icHomeBack;
    private TextView txtTitle;
    private TextView txtSubTitle;
    private AppCompatImageView btnMore;

    protected String getScreenName() {
        return "List Restaurant Support POS";
    }

    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.text_self_order);
    }

    @Override
    @NonNull
    public ListResPosPresenter createViewPresenter() {
        // An anonymous subclass, so its header callbacks can fill this fragment's view fields.
        return new ListResPosPresenter(getActivity()){
            @Override
            protected void addHeaderFooter() {
                // initHeaderUI runs on this header and assigns the fields that
                // handleFirstDataReceived later uses.
                addHeaderView(com.pellavio.base.R.layout.header_with_two_button_layout
                    , view -> initHeaderUI(view));
                // The whole sub header is the scan button. It opens the portrait QR scanner with
                // request code 227, which onActivityResult must match, and logs a "Scan" analytics
                // event with the current city name.
                addSubHeaderView(R.layout.header_scan_button_layout, view ->
                    view.setOnClickListener(v -> {
                            FoodyAction.openForResultScanQRCodePortrait(getActivity(), 227);
                            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getSelfOrderBrowseScreenName(), "Scan", CommonGlobalData.getInstance().getCurrentCityName(), false);
                    }));
            }

            @Override
            protected void initHeaderUI(View view) {
                llBack = findViewById(com.pellavio.base.R.id.llBack);
                icHomeBack = findViewById(com.pellavio.login.R.id.ic_home_back);
                txtTitle = findViewById(R.id.txtTitle);
                txtSubTitle = findViewById(com.pellavio.login.R.id.txtSubTitle);
                llMore = findViewById(com.pellavio.base.R.id.llMore);
                btnMore = findViewById(com.pellavio.login.R.id.btn_more);

                txtTitle.setText(getActivityTitle());
                // The more button is reused as the search button.
                btnMore.setImageResource(com.pellavio.base.R.drawable.vc_search_white);

                // Does nothing when no home presenter is set.
                llBack.setOnClickListener(v -> {
                    if (getHomeScreenPresenter() != null) {
                        getHomeScreenPresenter().switchHomeCategoryScreen();
                    }
                });

                llMore.setOnClickListener(v -> {
                    FoodyAction.openSearchActivity(getActivity(), null);
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getSelfOrderBrowseScreenName(), "Search", CommonGlobalData.getInstance().getCurrentCityName(), false);

                });
            }

            @Override
            public void handleFirstDataReceived(ListResPosResponse data) {
                // Relies on txtSubTitle having been assigned by initHeaderUI. A total of 3 selects
                // the plural form for 3 and formats 3 into it, while a total of zero or less hides
                // the subtitle.
                super.handleFirstDataReceived(data);
                // Update sub title
                if (data.getTotalCount() > 0) {
                    final String subTitle = String.format(ApplicationConfigs.getInstance().getApplication().getResources().
                            getQuantityString(R.plurals.TEXT_D_PLACE, data.getTotalCount()), data.getTotalCount());
                    txtSubTitle.setText(subTitle);
                    txtSubTitle.setVisibility(View.VISIBLE);
                } else {
                    txtSubTitle.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ListResPosActivity", "onActivityResult: " + requestCode);
        // Acts only on a successful result for request code 227 that carries a non-empty URL; all
        // other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 227) {
                if (data != null) {
                    final String url = data.getStringExtra(Constants.EXTRA_QR_RESULT);
                    if (!TextUtils.isEmpty(url)) {
                        Uri.Builder builder = Uri.parse(url).buildUpon();
                        LoginUser loginUser = UserManager.getInstance().getLoginUser();
                        // The user id and name are added as query parameters only for a logged-in
                        // user and a URL that WebViewUtils.isAppHost accepts. Otherwise the
                        // scanned URL opens unchanged.
                        if (loginUser != null && WebViewUtils.isAppHost(url)) {
                            builder.appendQueryParameter("uid", loginUser.getId());
                            builder.appendQueryParameter("uname", loginUser.getUserName());
                        }

                        final String myUrl = builder.build().toString();

                        FoodyAction.openSimpleWebView(getActivity(), myUrl, FUtils.getString(R.string.SCAN_POS_ORDER), true, true);
                    }
                }
            }
        }
    }
}
