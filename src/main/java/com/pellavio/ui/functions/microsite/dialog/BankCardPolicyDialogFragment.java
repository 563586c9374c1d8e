/*
 * Shows one bank card's discount terms in a dialog, with the policy HTML loaded asynchronously
 * into a WebView by BankCardPolicyLoader. When the card has a register link, it also shows a
 * header and footer with the bank's logo, name, discount, note and a register button; otherwise
 * only an applied-conditions title. setBankCard, and setResId, must be called before the dialog is
 * created, since init reads bankCard at once. init wires the views and then starts the loader.
 * loadHtml reveals the WebView when non-empty content arrives.
 */
package com.pellavio.ui.functions.microsite.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavio.common.managers.cloudservice.response.BankCardPolicyResponse;
import com.pellavio.common.model.BankCard;
import com.pellavio.common.model.BankCardPolicy;
import com.pellavio.common.model.BankMod;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.dialog.loader.BankCardPolicyLoader;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UtilFuntions;

public class BankCardPolicyDialogFragment extends DialogFragment implements View.OnClickListener{
    private BankCardPolicyLoader policyLoader;
    View v;
    private String resId;
    /**
     * Must be set before onCreateDialog, because init and the loader read it without a null check.
     */
    BankCard bankCard;
    private WebView tvContent;
    private TextView tvAcceptedFor;
    private TextView tvDiscount;
    private ImageView avatar;
    private ImageView btn_cancel;
    private TextView btnViewMore;
    private TextView btnViewOrderDetail;
    private TextView tvTitleCondition;

    private LinearLayout llHeader;
    private LinearLayout llFooter;
    private ProgressBar progressBar;
    private TextView registerDescription;
    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setBankCard(BankCard bankCard) {
        this.bankCard = bankCard;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        init(alertDialog);
        buildData();
        return alertDialog.create();
    }

    private void buildData() {

    }

    private void init(AlertDialog.Builder alertDialog) {
        v = LayoutInflater.from(getContext()).inflate(R.layout.bank_card_policy_dialog, null);
        alertDialog.setView(v);
        avatar = (ImageView) v.findViewById(R.id.avatar);
        tvAcceptedFor = (TextView) v.findViewById(R.id.tvAcceptedFor);
        tvDiscount = (TextView) v.findViewById(R.id.tvDiscount);
        tvContent = (WebView) v.findViewById(R.id.tvContent);

        tvContent.getSettings().setJavaScriptEnabled(false);
        tvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                tvContent.loadUrl(url);
                return false;
            }
        });
        // These ids come from com.pellavio.login.R, so bank_card_policy_dialog must contain views
        // with those ids.
        btn_cancel= (ImageView) v.findViewById(com.pellavio.login.R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btnViewMore = (TextView) v.findViewById(R.id.btnViewMore);
        btnViewOrderDetail = (TextView) v.findViewById(R.id.btn_view_order_detail);
        tvTitleCondition = findId(R.id.tvTitleCondition);

        llHeader = findId(com.pellavio.login.R.id.llHeader);
        llFooter = findId(com.pellavio.login.R.id.llFooter);
        progressBar = findId(com.pellavio.login.R.id.progress_bar);
        registerDescription = findId(R.id.registerDescription);
        // TextUtils.isEmpty treats null as empty. A card with no register link gets only the
        // applied-conditions title and the policy body.
        if (!TextUtils.isEmpty(bankCard.getLinkRegister())){
            llFooter.setVisibility(View.VISIBLE);
            llHeader.setVisibility(View.VISIBLE);
            String acceptDiscount = getResources().getString(R.string.ACCEPT_DISCOUNT_FOR);
            String bankCardString = getResources().getString(R.string.TEXT_BANK_CARD);

            tvTitleCondition.setText(acceptDiscount + " " + bankCardString);

            BankMod bankMod = bankCard.getBankMod();
            // Without a BankMod, the avatar, the accepted-for text and the button label keep their
            // layout defaults.
            if (bankMod != null) {
                String url = bankMod.getPhoto().getBestResourceURLForSize(200);
                ImageLoader.getInstance().loadNoCrop(avatar.getContext(),avatar, url);
                String acceptsString = getResources().getString(R.string.ACCEPTED_FOR1);
                String mbMod = acceptsString + " " + bankMod.getName();
                tvAcceptedFor.setText(mbMod);

                String registerString = getResources().getString(R.string.TEXT_REGISTER_CARD);
                // The button reads the register-card string, a space, then the bank name.
                btnViewOrderDetail.setText(String.format("%s %s", registerString, bankMod.getName()));
            }

            SpannableStringBuilder2 builder = new SpannableStringBuilder2();
            builder.appendNormal(this.getString(R.string.TXT_CARD_DISCOUNT));
            int color = ContextCompat.getColor(tvDiscount.getContext(), com.pellavio.login.R.color.green_rating);
            // The discount follows the card-discount label after a space, drawn in the
            // green_rating colour.
            builder.appendMultil(" " + bankCard.getDiscount(), color);
            tvDiscount.setText(builder.build());
            if (!TextUtils.isEmpty(bankCard.getNote())) {
                // The note is treated as HTML markup and rendered through Html.fromHtml.
                registerDescription.setText(Html.fromHtml(bankCard.getNote()));
                registerDescription.setVisibility(View.VISIBLE);
            } else
                registerDescription.setVisibility(View.GONE);
            // The register button gets its click handler only in this branch, so without a link it
            // does nothing.
            btnViewOrderDetail.setOnClickListener(this);
        } else {
            llFooter.setVisibility(View.GONE);
            llHeader.setVisibility(View.GONE);
            tvTitleCondition.setText(R.string.APPLIED_CONDITIONS);
        }

        // Runs in both branches, so the policy body is always requested.
        loadWebViewContent();
    }



    /**
     * Loaded with a null base URL rather than as a data URL, so non-ASCII policy text and any # or
     * % in it display correctly.
     */
    public void loadHtml(String html) {
        tvContent.setBackgroundResource(android.R.color.transparent);
        tvContent.getSettings().setDefaultTextEncodingName("utf-8");
        tvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        tvContent.setVisibility(View.VISIBLE);
    }

    private void loadWebViewContent() {
        // Any earlier loader goes to checkAndCancelTasks before the field is replaced with a new
        // one.
        UtilFuntions.checkAndCancelTasks(policyLoader);
        policyLoader = new BankCardPolicyLoader(getActivity(),bankCard.getId(),resId) {
            @Override
            protected void onPostExecuteOverride(BankCardPolicyResponse bankCardPolicyResponse) {
                // The spinner hides whatever the outcome. On a null response, a non-OK status, a
                // missing policy or empty content, the WebView stays hidden and no policy text
                // appears.
                progressBar.setVisibility(View.GONE);
                if (bankCardPolicyResponse != null && bankCardPolicyResponse.isHttpStatusOK()) {
                    BankCardPolicy bankCardPolicy = bankCardPolicyResponse.getBankCardPolicy();
                    if (bankCardPolicy != null) {
                        String content = bankCardPolicy.getContent();

                        if (!TextUtils.isEmpty(content))

                            loadHtml(content);
                    }
                }
            }
        };
        // The WebView is hidden and the spinner shown before execute, so the spinner stays up
        // until onPostExecuteOverride runs.
        progressBar.setVisibility(View.VISIBLE);
        tvContent.setVisibility(View.GONE);
        policyLoader.execute();
    }

    private <V> V findId(int id) {
        return (V) v.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_view_order_detail:
                // This case has no break, so after the link opens, control falls through to
                // dismiss and the register button also closes the dialog.
                if (!TextUtils.isEmpty(bankCard.getLinkRegister())){
                   FoodyAction.openWebView(getContext(),bankCard.getLinkRegister());
                }
            case com.pellavio.login.R.id.btn_cancel:
                dismiss();
                break;

        }
    }
}
