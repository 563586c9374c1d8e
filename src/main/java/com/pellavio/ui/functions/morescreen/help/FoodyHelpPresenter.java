/*
 * Builds the help page body: a main view presenter inflates the help layout, binds five clickable
 * rows and wires each one to an in-app web page or the store listing. initUI stores the rows in
 * the outer presenter's fields and initEvents then attaches listeners to them, so initUI has to
 * run first or the listeners would be set on null fields. When FoodySettings reports isIndoServer,
 * the payment guide row is hidden, though it still gets a listener.
 */
package com.pellavio.ui.functions.morescreen.help;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class FoodyHelpPresenter extends BaseHFCommonPresenter {
    public FoodyHelpPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * These rows are bound in initUI and read by initEvents, and they stay null until the main
     * view is initialised.
     */
    private LinearLayout llPaymentGuide, llPrivacyPolicy, llTermsOfService, llDisputeResolutionPolicy, llRateAppFeedback;

    @Override
    protected BaseViewPresenter createMainViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.dn_activity_app_help;
            }

            @Override
            protected void initUI(View parent) {
                llPaymentGuide = findViewById(parent, R.id.ll_payment_guide);
                llPrivacyPolicy = findViewById(parent, R.id.ll_privacy_policy);
                llTermsOfService = findViewById(parent, R.id.ll_terms_of_service);
                llDisputeResolutionPolicy = findViewById(parent, R.id.ll_dispute_resolution_policy);
                llRateAppFeedback = findViewById(parent, R.id.llRateAppFeedback);
                // Hiding with GONE also removes the row's space, so the remaining rows close up.
                if (FoodySettings.getInstance().isIndoServer()) {
                    llPaymentGuide.setVisibility(View.GONE);
                }
            }

            @Override
            protected void initEvents() {
                // Each web row passes a link from the config classes and a localized title, and
                // every row uses the same two trailing false flags.
                llPaymentGuide.setOnClickListener(v -> DNFoodyAction.openSimpleWebView(getActivity(), AppConfigs.getLinkHelpPaymentGuide(), getActivity().getString(R.string.dn_txt_payment_guide), false, false));
                llTermsOfService.setOnClickListener(v -> DNFoodyAction.openSimpleWebView(getActivity(), ApiConfigs.getLinkTermOfService(), getActivity().getString(R.string.dn_txt_terms_of_service), false, false));
                llDisputeResolutionPolicy.setOnClickListener(v -> DNFoodyAction.openSimpleWebView(getActivity(), ApiConfigs.getLinkDisputeResolutionPolicy(), getActivity().getString(R.string.dn_txt_dispute_resolution_policy), false, false));
                llPrivacyPolicy.setOnClickListener(v -> DNFoodyAction.openSimpleWebView(getActivity(), ApiConfigs.getLinkPrivatePolicy(), getActivity().getString(R.string.dn_txt_privacy_policy), false, false));
                // Opens the store listing for this app's own package rather than a web page.
                llRateAppFeedback.setOnClickListener(view -> {
                    FUtils.openAppInGooglePlay(getActivity(), "com.pellavio.id.activity");
                });
            }

            // Nothing is loaded here, because the page content comes entirely from the layout and
            // the config links.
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
