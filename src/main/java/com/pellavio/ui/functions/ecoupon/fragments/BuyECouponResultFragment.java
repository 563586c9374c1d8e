/*
 * Shows the result screen after an e-coupon program is bought, filled from a Program passed in the
 * fragment arguments. setUpUI reads that argument, binds the views, picks server-dependent label
 * strings, fills the views through showData, then makes this fragment the click listener for its
 * three buttons. onClick hands the program id to the use-coupon action, opens the coupon wallet
 * activity, or shows the program's apply condition in a cancellation policy dialog. setUpData and
 * loadData do nothing, so all content comes from the argument.
 */
package com.pellavio.ui.functions.ecoupon.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.functions.ecoupon.activities.MyECouponActivity;
import com.pellavio.ui.functions.ecoupon.dialogs.CancellationPolicyDialog;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.views.UnderlineTextView;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class BuyECouponResultFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the fragment made by the latest newInstance call; each call replaces it.
     */
    private static BuyECouponResultFragment instance;

    private ImageView imgProgramThumb;
    private TextView txtProgramTitle;
    private TextView txtInfo;
    private TextView txtCountBuyECoupon;
    private TextView txtDateRange;
    private TextView txtHourRange;
    private TextView btnUseECoupon;
    private TextView btnWalletECoupon;
    private UnderlineTextView btnViewCancellationPolicy;
    private TextView tvBuyCouponSuccessfull;

    private Program program;

    public static BuyECouponResultFragment newInstance(){
        instance = new BuyECouponResultFragment();
        return instance;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_buy_e_coupon_result;
    }

    @Override
    protected void setUpUI() {
        // Without arguments, program stays null and showData leaves every view as the layout
        // defines it.
        if (getArguments() != null) {
            program = (Program) getArguments().getSerializable(Constants.EXTRA_PROGRAM_OBJECT);
        }

        imgProgramThumb = (ImageView) findViewId(R.id.img_program_thumb);
        txtProgramTitle = (TextView) findViewId(R.id.txt_program_title);
        txtInfo = (TextView) findViewId(R.id.txt_info);
        txtCountBuyECoupon = (TextView) findViewId(R.id.txt_count_buy_e_coupon);
        txtDateRange = (TextView) findViewId(R.id.txt_date_range);
        txtHourRange = (TextView) findViewId(R.id.txt_hour_range);
        btnUseECoupon = (TextView) findViewId(R.id.btn_use_e_coupon);
        btnWalletECoupon = (TextView) findViewId(R.id.btn_wallet_e_coupon);
        btnViewCancellationPolicy = (UnderlineTextView) findViewId(R.id.btn_view_cancellation_policy);
        tvBuyCouponSuccessfull = (TextView) findViewId(R.id.tvBuyCouponSuccessfull);

        // Each label has two string resources, chosen by the same UIUtil.isIndoServer check.
        tvBuyCouponSuccessfull.setText(UIUtil.isIndoServer() ? R.string.txt_buy_e_coupon_success2 : R.string.txt_buy_e_coupon_success);
        btnWalletECoupon.setText(UIUtil.isIndoServer() ? R.string.txt_wallet_e_coupon2 : R.string.txt_wallet_e_coupon);

        showData(program);

        btnUseECoupon.setOnClickListener(this);
        btnWalletECoupon.setOnClickListener(this);
        btnViewCancellationPolicy.setOnClickListener(this);

        btnUseECoupon.setText(UIUtil.isIndoServer() ? R.string.txt_use_e_coupon2 : R.string.txt_use_e_coupon);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_use_e_coupon:
                FoodyAction.actionUseECoupon(getActivity(), program.getId());
                break;

            case R.id.btn_wallet_e_coupon:
                startActivity(new Intent(getActivity(), MyECouponActivity.class));
                break;

            case R.id.btn_view_cancellation_policy:
                showCancellationPolicyDialog(program.getApplyCondition());
                break;
        }
    }

    /**
     * Any exception thrown while filling is caught and printed, so views set before the failure
     * keep their values and the rest stay unchanged.
     */
    private void showData(Program program) {
        try {
            if (program != null) {
                String url = program.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_COUPON);
                ImageLoader.getInstance().load(imgProgramThumb.getContext(), imgProgramThumb, url);
                txtProgramTitle.setText(program.getTitle());
                // A price of 0 shows the free-coupon text and uses the red colour on the next
                // line; any positive price, such as 50, shows the amount with its unit in green.
                txtInfo.setText(program.getPrice().getAmountValue() > 0 ? program.getPrice().getAmountUnitStr() : getString(R.string.txt_coupon_free));
                txtInfo.setTextColor(getResources().getColor(program.getPrice().getAmountValue() > 0 ? com.pellavio.login.R.color.green_rating : com.pellavio.base.R.color.red_rating));
                // A total of 3 yields "3 " followed by the server-dependent e-coupon label.
                txtCountBuyECoupon.setText(program.getTotalECouponBuy()
                        + " "
                        + FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_e_coupon2 : R.string.txt_e_coupon));
                UIUtil.showValidDateECoupon(txtDateRange, program.getDate());
                UIUtil.showValidTimeECoupon(getActivity(), txtHourRange, program.getTime());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void showCancellationPolicyDialog(String desc) {
        CancellationPolicyDialog cancellationPolicyDialog = CancellationPolicyDialog.newInstance(desc);
        // The close button only dismisses the dialog.
        cancellationPolicyDialog.setPositive(getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Uses the child fragment manager so the dialog belongs to this fragment rather than to
        // the activity.
        cancellationPolicyDialog.show(getChildFragmentManager(), "UsageConditionsDialog");
    }
}
