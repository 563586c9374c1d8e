/*
 * Builds the body of the help screen: one row each for the payment guide, terms of service,
 * dispute resolution policy and privacy policy, plus a button that rates the app. The main view
 * presenter is an anonymous class that finds these views in initUI, stores them in this
 * presenter's fields and wires them in initEvents. Each of the four policy rows opens a simple web
 * view of a link from AppConfigs, titled with a string resource. The rating button opens the app's
 * Google Play listing.
 */
package com.pellavio.deliverynow.deliverynow.funtions.help;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.utils.FUtils;

public class HelpPresenter extends BaseHFCommonPresenter{
    /**
     * Package-private fields assigned by the inner presenter's initUI; initEvents dereferences
     * them, so initUI must run first.
     */
    LinearLayout llPaymentGuide,llPrivacyPolicy;
    LinearLayout llTermsOfService,llDisputeResolutionPolicy;
    LinearLayout btnRatingApp;

    public HelpPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_activity_app_help;
            }

            @Override
            protected void initUI(View view) {
                llPaymentGuide = findViewById(view, R.id.ll_payment_guide);
                llPrivacyPolicy = findViewById(view, R.id.ll_privacy_policy);
                llTermsOfService = findViewById(view, R.id.ll_terms_of_service);
                llDisputeResolutionPolicy = findViewById(view, R.id.ll_dispute_resolution_policy);
                btnRatingApp = findViewById(view, R.id.btn_rating_app);
            }

            @Override
            protected void initEvents() {
                // The four rows differ only in the link and the title string; the two false flags
                // are the same for each.
                llPaymentGuide.setOnClickListener(view -> {
                    DNFoodyAction.openSimpleWebView(
                            getActivity(),
                            AppConfigs.getLinkHelpPaymentGuide(),
                            getActivity().getString(R.string.dn_txt_payment_guide),
                            false,
                            false
                    );
                });
                llTermsOfService.setOnClickListener(view -> {
                    DNFoodyAction.openSimpleWebView(
                            getActivity(),
                            AppConfigs.getLinkTermOfService(),
                            getActivity().getString(R.string.dn_txt_terms_of_service),
                            false,
                            false
                    );
                });
                llDisputeResolutionPolicy.setOnClickListener(view -> {
                    DNFoodyAction.openSimpleWebView(
                            getActivity(),
                            AppConfigs.getLinkDisputeResolutionPolicy(),
                            getActivity().getString(R.string.dn_txt_dispute_resolution_policy),
                            false,
                            false
                    );
                });
                llPrivacyPolicy.setOnClickListener(view -> {
                    DNFoodyAction.openSimpleWebView(
                            getActivity(),
                            AppConfigs.getLinkPrivacyPolicy(),
                            getActivity().getString(R.string.dn_txt_privacy_policy),
                            false,
                            false
                    );
                });
                // Uses the app id from AppConfigs to open the matching Google Play listing.
                btnRatingApp.setOnClickListener(view -> {
                    FUtils.openAppInGooglePlay(getContext(), AppConfigs.getAppId());
                });
            }

            // Left empty because all content comes from the layout and the click handlers set in
            // initEvents.
            @Override
            public void initData() {

            }
        };
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
