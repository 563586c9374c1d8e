/*
 * Fills the home screen header row from the logged-in user that UserManager holds. It shows a
 * greeting, an avatar and guide text, and sets click targets that differ between signed-in and
 * guest states. renderData hands the model's string to loadUserInfo. That method first sets up the
 * views that depend on the user, then replaces the guide text and its click handler based on that
 * string and UIUtil.isIndoServer(), and may finally show the credit balance line through
 * loadFDCBalance. The activity used for image loading and navigation comes from the
 * IHomePresenterListener given to the constructor.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.header.viewholder;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.AccountBalance;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.TrackingConstants;

public class HomeHeaderViewHolder extends HomeCateroryMainViewPresenter.ViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<String>> {

    private TextView txtHello;
    private RoundedVerified icLogin;
    private TextView txtGuide;
    private View tvBoundGuider;
    private View centerView;
    private TextView txtTotalCreditsBalance;
    private View tvBoundGuider2;
    /**
     * Source of the Activity for every image load and navigation call; getActivity dereferences
     * it, so it must be set before renderData runs.
     */
    private IHomePresenterListener event;
    
    public HomeHeaderViewHolder(View itemView, IHomePresenterListener event) {
        super(itemView);
        this.event = event;
    }

    @Override
    protected void initView() {
        txtHello = (TextView) findViewById(R.id.txt_hello);
        icLogin = (RoundedVerified) findViewById(R.id.icLogin);
        txtHello = (TextView) findViewById(R.id.txt_hello);
        txtGuide = (TextView) findViewById(R.id.txt_guide);
        tvBoundGuider = findViewById(R.id.tvBoundGuider);
        centerView = findViewById(com.pellavio.tablenow.R.id.center_view);
        tvBoundGuider2 = findViewById(R.id.tvBoundGuider2);
        // The credit balance line uses the txt_guide2 id; loadFDCBalance controls its text and
        // visibility.
        txtTotalCreditsBalance = (TextView) findViewById(R.id.txt_guide2);
    }

    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<String> baseRvViewModel, int pos) {
        // A null or empty string here is treated the same way later: the default guide text is
        // shown and tvBoundGuider is hidden.
        String data = baseRvViewModel.getData();
        loadUserInfo(data);
    }

    private Activity getActivity() {
        return event.getActivity();
    }

    /**
     * Holders are recycled across binds, so both branches set the text, image, click listener and
     * border of every view they touch. This keeps a previous user's state from leaking into the
     * current bind.
     */
    private synchronized void loadUserInfo(String tlp) {
        LoginUser user = UserManager.getInstance().getLoginUser();
        boolean isLoginState = user != null;
        if (isLoginState) {
            // A display name such as "An" gives the hello string, a space and "An"; an empty name
            // gives the hello string alone, with no trailing space.
            if (!TextUtils.isEmpty(user.getDisplayName())) {
                txtHello.setText(FUtils.getString(com.pellavio.deliverynow.R.string.dn_txt_hello) + " " + user.getDisplayName());
            } else {
                txtHello.setText(FUtils.getString(com.pellavio.deliverynow.R.string.dn_txt_hello));
            }
            if (user.getPhoto() != null) {
                // Asks the photo for its URL best suited to a 200 size and loads it into the round
                // image inside the avatar view.
                String url = user.getPhoto().getBestResourceURLForSize(200);
                ImageLoader.getInstance().load(getActivity(), icLogin.getRoundImage(), url);
            } else {
                ImageLoader.getInstance().loadFromResourse(getActivity(), icLogin.getRoundImage(), R.drawable.ic_tab_profile);
            }
            txtGuide.setText(FUtils.getString(R.string.txt_home_category_login_description));
            // Sets the verification badge on the avatar from the current user's status.
            UtilFuntions.checkVerify(icLogin, UserManager.getInstance().getLoginUser().getStatus());

            // One shared listener, so the avatar and the guide text both open the user's profile
            // and log a "ViewProfile" event tagged with the current city name.
            View.OnClickListener loginClick = v -> {
                FoodyAction.openUser(user.getId(), getActivity());
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getHomeCategoryScreenName(), "ViewProfile", CommonGlobalData.getInstance().getCurrentCityName(), false);
            };
            icLogin.setOnClickListener(loginClick);
            txtGuide.setOnClickListener(loginClick);
            // While signed in, tapping the greeting opens the contact info screen instead of the
            // profile.
            txtHello.setOnClickListener(view -> {
                FoodyAction.openContactInfoScreen(getActivity());
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getHomeCategoryScreenName(), "UpdateUserInfo", CommonGlobalData.getInstance().getCurrentCityName(), false);
            });

            // The signed-in avatar gets a 2-wide dark grey border; the guest branch resets it to 0
            // and transparent so recycled views do not keep it.
            icLogin.getRoundImage().setBorderWidth(2);
            icLogin.getRoundImage().setBorderColor(FUtils.getColor(com.pellavio.login.R.color.dark_grey));
        } else {
            // Guest greeting is the hello string, a space and the txt_foodee string.
            txtHello.setText(FUtils.getString(com.pellavio.deliverynow.R.string.dn_txt_hello) + " " + FUtils.getString(R.string.txt_foodee));

            icLogin.setStatusIcon(RoundedVerified.STATUS.UDF);
            icLogin.getRoundImage().setImageResource(R.drawable.vc_f_logo);

            View.OnClickListener loginClick = v -> FoodyAction.openLogin(getActivity());
            icLogin.setOnClickListener(loginClick);
            txtGuide.setOnClickListener(loginClick);
            // Clears any contact-info handler left on the greeting from an earlier signed-in bind.
            txtHello.setOnClickListener(null);

            icLogin.setStatusIcon(RoundedVerified.STATUS.UDF);
            icLogin.getRoundImage().setBorderWidth(0);
            icLogin.getRoundImage().setBorderColor(FUtils.getColor(com.pellavio.login.R.color.transparent));
        }

        // Show the boundary guide text only when given and not on the Indonesian server
        if (TextUtils.isEmpty(tlp) || UIUtil.isIndoServer()) {
            // The net effect after this block is that a signed-in user's guide text is never
            // clickable, while a guest's guide text keeps the login click only when tlp is empty
            // or isIndoServer() is true.
            if (isLoginState) {
                txtGuide.setText(R.string.txt_home_category_login_description);
                txtGuide.setOnClickListener(null);
            } else {
                txtGuide.setText(R.string.txt_home_category_login_description2);
            }
            tvBoundGuider.setVisibility(View.GONE);
        } else {
            // For example, tlp "Try this" on a non-Indo server shows "Try this", makes
            // tvBoundGuider visible and removes the guide's click handler for both states.
            txtGuide.setText(tlp);
            tvBoundGuider.setVisibility(View.VISIBLE);
            txtGuide.setOnClickListener(null);
        }
        // When isIndoServer() is false, the balance line's visibility is not touched in this bind.
        if (UIUtil.isIndoServer()) {
            loadFDCBalance();
        }


    }

    private void loadFDCBalance() {
        // Hidden first, so a guest or a missing AccountBalance leaves it hidden; it only becomes
        // visible once the text has been built.
        txtTotalCreditsBalance.setVisibility(View.GONE);
        LoginUser user = UserManager.getInstance().getLoginUser();
        boolean isLoginState = user != null;
        if (isLoginState) {

            AccountBalance accountBalance = user.getAccountBalance();
            if (accountBalance != null) {
                String amount = accountBalance.getAmountDisplay();
                SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
                int colorPlus = FUtils.getColor(com.pellavio.base.R.color.color_blue_0EA103);
                int colorDescription = FUtils.getColor(com.pellavio.base.R.color.micro_site_title_sub);
                // Builds the label in upper case in the description colour, then a space, then
                // amount and unit in bold in colorPlus; amount "50" with unit "C" reads as the
                // upper-cased label followed by "50 C".
                spannableStringBuilder2.appendMultil(FUtils.getString(R.string.txt_your_credits_balance).toUpperCase(), colorDescription);
                spannableStringBuilder2.append(" ");
                spannableStringBuilder2.appendMultil(amount + " " + accountBalance.getUnit(), colorPlus, true, new int[]{Typeface.BOLD});
                txtTotalCreditsBalance.setText(spannableStringBuilder2.build());
                txtTotalCreditsBalance.setVisibility(View.VISIBLE);

                txtTotalCreditsBalance.setOnClickListener(view -> {
                    // The tap only opens the credit screen when FoodyAction.checkLogin passes for
                    // the activity.
                    if(FoodyAction.checkLogin(getActivity())) {
                        FoodyAction.openFDCCredit(getActivity());
                    }
                });
            }
        }
    }

    public IHomePresenterListener getEvent() {
        return event;
    }
}
