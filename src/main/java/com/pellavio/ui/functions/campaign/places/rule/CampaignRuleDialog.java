/*
 * Shows a campaign's rule text in a web-view dialog titled with the rule-description string and
 * sized to three quarters of the screen height. The text given to the constructor is kept and
 * handed to the web view as its content when the default builder is created.
 */
package com.pellavio.ui.functions.campaign.places.rule;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.SimpleWebViewDialog;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.id.activity.R;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class CampaignRuleDialog extends SimpleWebViewDialog {

    private String ruleDescription;

    public CampaignRuleDialog(FragmentActivity context, String ruleDescription) {
        super(context);
        this.ruleDescription = ruleDescription;
    }

    @Override
    protected int getHeight() {
        // The cast truncates: a screen height of 1281 pixels gives 960.75, which becomes 960.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.75);
    }

    @Override
    public CharSequence getTitle() {
        return FUtils.getString(R.string.txt_campaign_rule_description);
    }

    @NonNull
    @Override
    public SimpleWebViewDialogPresenter createViewPresenter() {
        return new SimpleWebViewDialogPresenter(getActivity());
    }

    @Override
    protected WebViewBuilder createDefaultWebBuilder() {
        return new WebViewBuilder(getContext())
                .canRedirectApiLink(false)
                .setData(ruleDescription);
    }
}
