/*
 * Shows the coupons a user holds in one e-coupon program and lets them use, delete or report on
 * them. The program id comes from the fragment arguments, and GetUserCouponsFromProgramTask
 * fetches the program for it. On success renderData fills the header views, rebuilds
 * lstDataUseCoupon (the list the adapter shows) with one UseCouponViewModel per coupon, and writes
 * the count and status text. Row events open the use flow, confirm a delete and then reload, or
 * show a notice. Pull-to-refresh and an OK result for request 9090 both reload through loadData.
 * Click handlers and analytics read the shared field program, which is null until the first
 * successful load.
 */
package com.pellavio.ui.functions.ecoupon.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listview.adapter.BaseRvAdapter;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.ECouponType;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.services.CashPaymentService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.Services;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.deliverynow.views.NoScrollLinearLayoutManager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.functions.ecoupon.adapters.UseCouponViewHolderFactory;
import com.pellavio.ui.functions.ecoupon.adapters.UseCouponViewModel;
import com.pellavio.ui.functions.ecoupon.adapters.UsecouponRvEvent;
import com.pellavio.ui.functions.ecoupon.dialogs.DescriptionECouponDialog;
import com.pellavio.ui.functions.ecoupon.model.Branches;
import com.pellavio.ui.functions.ecoupon.model.Coupon;
import com.pellavio.ui.functions.ecoupon.model.CouponStatus;
import com.pellavio.ui.functions.ecoupon.model.Merchant;
import com.pellavio.ui.functions.ecoupon.model.MyCoupon;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.ecoupon.tasks.DeleteECouponTask;
import com.pellavio.ui.functions.ecoupon.tasks.GetDetailECouponTask;
import com.pellavio.ui.functions.ecoupon.tasks.GetUserCouponsFromProgramTask;
import com.pellavio.ui.functions.microsite.impl.ToastF;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for the report, terms and branch-description views, and as the
 * refresh listener for the swipe layout.
 */
public class UseECouponFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView imgProgramThumb;
    private TextView txtProgramTitle;
    private TextView txtProgramNumCoupon;
    private TextView txtResName;
    private TextView txtResDescription;
    private TextView txtStatus;
    private LinearLayout rlCouponInfo;
    private RecyclerView rvCoupons;
    /**
     * Read from the arguments in setUpData. It stays null when there are no arguments, and the
     * fetch, branch, report and terms calls still receive it as is.
     */
    private String programId;
    /**
     * The adapter is built over this list in setUpData. renderData clears and refills this same
     * instance and then calls notifyDataSetChanged, so the field is never reassigned.
     */
    List<BaseRvViewModel> lstDataUseCoupon = new ArrayList<>();
    BaseRvAdapter<BaseRvViewModel> adapter;
    private UseCouponViewHolderFactory viewHolderFactory;
    private GetUserCouponsFromProgramTask taskRequestEcoupons;
    /**
     * Null until a fetch succeeds with a program, then replaced on each such fetch. onClick and
     * deleteECoupon check it for null before sending analytics.
     */
    private Program program;
    private LinearLayout btReportProblems;
    private SwipeRefreshLayout swipeLayout;
    private DeleteECouponTask deleteECouponTask;
    private Mobile3GView m3GView;
    private LinearLayout btTermCondition;
    private GetDetailECouponTask mGetDetailECouponTask;
    private TextView tvYourCoupon;
    /**
     * Derived in renderData from the program's type id. It selects the row names, the use/used
     * action texts and the status string.
     */
    private ECouponType couponType;

    /**
     * Returns the last program loaded by getUserCouponsCallback, or null if no load has succeeded
     * yet.
     */
    public Program getProgram() {
        return program;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_use_ecoupon;
    }

    @Override
    protected void setUpUI() {
        imgProgramThumb = (ImageView) findViewId(R.id.img_program_thumb);
        txtProgramTitle = (TextView) findViewId(R.id.txt_program_title);
        txtProgramNumCoupon = (TextView) findViewId(R.id.txt_program_num_coupon);
        txtResName = (TextView) findViewId(R.id.txt_res_name);
        txtResDescription = (TextView) findViewId(R.id.txt_res_decription);
        rvCoupons = (RecyclerView) findViewId(R.id.rvCoupons);
        txtStatus = (TextView) findViewId(R.id.txtStatus);
        rlCouponInfo = (LinearLayout) findViewId(R.id.rlCouponInfo);
        btReportProblems = (LinearLayout) findViewId(R.id.btReportProblems);
        tvYourCoupon = (TextView) findViewId(R.id.tvYourCoupon);
        btReportProblems.setOnClickListener(this);
        swipeLayout = (SwipeRefreshLayout) findViewId(com.pellavio.login.R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        m3GView = (Mobile3GView) findViewId(R.id.m3GView);
        btTermCondition = (LinearLayout) findViewId(R.id.btTermCondition);
        btTermCondition.setOnClickListener(this);

        ((TextView) findViewId(R.id.tvRemmemberKeep)).setText(UIUtil.isIndoServer() ? R.string.text_keep_your_e_coupon2 : R.string.text_keep_your_e_coupon);
        tvYourCoupon.setText(UIUtil.isIndoServer() ? R.string.text_your_coupons2 : R.string.text_your_coupons);
    }

    @Override
    protected void setUpData() {
        if (getArguments() != null) {
            programId = getArguments().getString(Constants.EXTRA_PROGRAM_COUPON_ID);
        }
        LinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(getActivity());
        rvCoupons.setHasFixedSize(true);
        rvCoupons.setLayoutManager(layoutManager);

        // The factory's event object holds the three row actions: use, delete with confirmation,
        // and alert message.
        viewHolderFactory = new UseCouponViewHolderFactory(getActivity(), new UsecouponRvEvent() {
            @Override
            public void eventUseCoupon(final Coupon coupon, View view) {
                // Opens the use-coupon input only when check() on the 1000 ms DoubleTouchPrevent
                // declared below returns true. That field is initialised at construction, so it is
                // ready before any row exists.
                if (doubleTouchPrevent.check()) {
                    FoodyAction.showInputUseEcoupon(getActivity(), coupon, program);
                }
            }

            @Override
            public void eventDeleteCoupon(final Coupon coupon, View view) {
                String title = FUtils.getString(UIUtil.isIndoServer() ? R.string.title_delete_coupon2 : R.string.title_delete_coupon);
                String msg = FUtils.getString(UIUtil.isIndoServer() ? R.string.msg_delete_coupon2 : R.string.msg_delete_coupon);
                // The delete button label is two strings joined by a space: the generic delete
                // text, then the coupon word for the current server.
                String btnDelete = FUtils.getString(com.pellavio.base.R.string.TEXT_DELETE) + " " + FUtils.getString(UIUtil.isIndoServer() ? R.string.TEXT_DETECTS_COUPON2 : R.string.TEXT_DETECTS_COUPON);
                String btnClose = FUtils.getString(R.string.L_ACTION_CLOSE);

                // The last argument is the listener that actually deletes. The coupon's numeric id
                // becomes a String by concatenating it with an empty string.
                AlertDialogUtils.showAlertNegativePositive(getActivity(),
                        title,
                        msg,
                        btnClose,
                        btnDelete,
                        (dialog, which) -> deleteECoupon(coupon.getId() + "", new OnAsyncTaskCallBack<CloudResponse>() {
                            @Override
                            public void onPostExecute(CloudResponse response) {
                                // The confirm dialog is dismissed only once the delete task
                                // reports back, so it stays on screen while the request runs.
                                dialog.dismiss();
                                if (CloudUtils.isResponseValid(response)) {
                                    ToastF.makeText(getActivity(), FUtils.getString(UIUtil.isIndoServer() ? R.string.msg_delete_coupon_success2 : R.string.msg_delete_coupon_success), Toast.LENGTH_SHORT);
                                } else {
                                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                }
                                // Reloads whether the delete succeeded or failed, so the list
                                // always reflects the server state after the attempt.
                                onRefresh();
                            }
                        }));
            }

            @Override
            public void showAlertMessage(boolean isAlertPayForFoody, final String msg) {
                // The two-button alert with an email action appears only when isAlertPayForFoody
                // is true and the cash payment service exists with a non-empty notifyNumber. In
                // every other case a single Close alert shows msg.
                CashPaymentService cashPaymentService = (CashPaymentService) GlobalData.getInstance().getSecondServiceInfo(Services.CountryServices.CashPayment.name());
                if (isAlertPayForFoody && cashPaymentService != null && !TextUtils.isEmpty(cashPaymentService.notifyNumber)) {
                    AlertDialogUtils.showAlert(getActivity(),
                            FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                            msg,
                            FUtils.getString(com.pellavio.login.R.string.L_ACTION_CANCEL),
                            FUtils.getString(com.pellavio.login.R.string.TEXT_EMAIL),
                            (dialog, which) -> {
                                dialog.dismiss();
                            },
                            (dialog, which) -> {

                                // The email goes to the transfer address from the e-coupon service
                                // info, not from the cash payment service checked above.
                                ECouponService ecouponServiceInfo = GlobalData.getInstance().getEcouponServiceInfo();
                                UtilFuntions.sendMail(getActivity(), ecouponServiceInfo.getTransferEmail());
                                dialog.dismiss();
                            });
                } else {
                    AlertDialogUtils.showAlert(getActivity(),
                            FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                            msg,
                            FUtils.getString(R.string.L_ACTION_CLOSE));
                }
            }
        });
        adapter = new BaseRvAdapter<>(lstDataUseCoupon, viewHolderFactory);
        rvCoupons.setAdapter(adapter);
        // The branch description text is clickable; onClick opens the merchant branch list for
        // programId.
        txtResDescription.setOnClickListener(this);

    }

    /**
     * Any earlier delete task is passed to FUtils.checkAndCancelTasks before the field is
     * replaced, so the field only holds the newest task. The analytics label has the form
     * "merchantName/programTitle".
     */
    private void deleteECoupon(String ecouponId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        FUtils.checkAndCancelTasks(deleteECouponTask);
        deleteECouponTask = new DeleteECouponTask(getActivity(), ecouponId, callBack);
        deleteECouponTask.execute();
        if (program != null && program.getMerchant() != null) {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                    TrackingConstants.getCouponUseScreenName(), "DeleteCoupon", program.getMerchant().getName() + "/" + program.getTitle(), false);
        }
    }

    @Override
    protected void loadData() {
        // The single entry point for (re)loading. onRefresh, the delete callback and a successful
        // onActivityResult all come through here.
        requestGetEcoupons(programId);
    }

    private void requestGetEcoupons(String programId) {
        // Any task still held in taskRequestEcoupons goes to checkAndCancelTasks before a new one
        // is created for the same callback.
        UtilFuntions.checkAndCancelTasks(taskRequestEcoupons);
        taskRequestEcoupons = new GetUserCouponsFromProgramTask(getActivity(), programId, getUserCouponsCallback);
        executeTaskMultiMode(taskRequestEcoupons);
    }

    /**
     * Renders only when the result is non-null, has an OK HTTP status and carries a program. The
     * error dialog check and stopping the refresh spinner run for every result, including null.
     */
    final OnAsyncTaskCallBack<ProgramResponse> getUserCouponsCallback = new OnAsyncTaskCallBack<ProgramResponse>() {
        @Override
        public void onPostExecute(ProgramResponse result) {
            if (result != null && result.isHttpStatusOK()) {
                if (result.getProgram() != null) {
                    program = result.getProgram();
                    if (program != null) {
                        renderData(program);
                    }
                }
            }
            QuickDialogs.checkAndShowCloudErrorDialog(getActivity(), result);
            swipeLayout.setRefreshing(false);
        }
    };
    /**
     * Holds the branch total from the last render. It is updated only when the merchant has a
     * Branches object.
     */
    private int numBranch = 0;

    /**
     * Called only from getUserCouponsCallback with a non-null program. The info-row listener
     * captures this parameter, so it opens details for the program that was rendered.
     */
    private void renderData(Program program) {
        rlCouponInfo.setOnClickListener(view -> FoodyAction.openDetailECoupon(getActivity(), program.getId()));

        txtProgramTitle.setText(program.getTitle());
        // Chooses the image variant by the thumbnail's current width. getWidth() is 0 when the
        // view has not been laid out yet.
        ImageResource imageResource = program.getPhoto().getBestImageForSize(imgProgramThumb.getWidth());
        ImageLoader.getInstance().load(getActivity(), imgProgramThumb, imageResource.getURL());
        m3GView.setTargetAndUrl(imgProgramThumb, imageResource.getURL());

        Merchant merchant = program.getMerchant();
        if (merchant != null) {
            txtResName.setText(merchant.getName());
            Branches branches = merchant.getBranches();
            if (branches != null) {
                numBranch = branches.getTotalCount();
                // Picks the place word by count: a total of 1 uses place_coupon and 3 uses
                // places_coupon. For 0 neither branch runs, and the description keeps its previous
                // text.
                if (numBranch == 1) {
                    txtResDescription.setText(UtilFuntions.getString(R.string.text_num_branch_applied, numBranch) + " " + getContext().getString(R.string.place_coupon));
                }
                if (numBranch > 1) {
                    txtResDescription.setText(UtilFuntions.getString(R.string.text_num_branch_applied, numBranch) + " " + getContext().getString(R.string.places_coupon));
                }
            }
        }

        // Cleared before rebuilding. If the program has no coupons, the list stays empty and
        // totalMyCoupon stays 0, so the header shows a count of 0.
        lstDataUseCoupon.clear();
        MyCoupon myCoupon = program.getMyCoupon();

        final String programTypeId = program.getTypeId();
        couponType = UtilFuntions.getEcouponTypeFromId(programTypeId);

        int totalMyCoupon = 0;
        if (myCoupon != null && !ValidUtil.isListEmpty(myCoupon.getCoupons())) {

            List<Coupon> lstCoupon = myCoupon.getCoupons();
            totalMyCoupon = lstCoupon.size();
            String nameCouponSingular = FUtils.getString(R.string.coupon);
            String nameCoupon = "";

            // Row base name by type code: public and private use just the coupon word, physical
            // uses the type name, and any other code uses "typeName - coupon".
            switch (couponType.getCode()) {
                default:
                    nameCoupon = couponType.getName() + " - " + FUtils.getString(UIUtil.isIndoServer() ? R.string.coupon2 : R.string.coupon);
                    break;
                case CODE_PUBLIC:
                case CODE_PRIVATE:
                    nameCoupon = FUtils.getString(UIUtil.isIndoServer() ? R.string.coupon2 : R.string.coupon);
                    break;
                case CODE_PHYSICAL:
                    nameCoupon = couponType.getName();
                    break;
            }

            // Available coupons first
            Collections.sort(lstCoupon, (o1, o2) -> {

                boolean equalsO1 = CouponStatus.available.equals(o1.getStatus());
                boolean equalsO2 = CouponStatus.available.equals(o2.getStatus());
                return (equalsO1 == equalsO2 ? 0 : (equalsO1 ? -1 : 1));
            });
            UseCouponViewModel couponViewModel;
            int size = lstCoupon.size();

            for (int i = 0; i < size; i++) {

                Coupon coupon = lstCoupon.get(i);
                couponViewModel = new UseCouponViewModel();
                couponViewModel.setData(coupon);
                // A single coupon gets the bare name. With several, each name gets its 1-based
                // position after sorting, so three public coupons become "coupon 1", "coupon 2"
                // and "coupon 3".
                if (totalMyCoupon == 1) {
                    couponViewModel.setName(nameCoupon);
                } else {
                    couponViewModel.setName(String.format("%s %s", nameCoupon, (i + 1)));
                }

                // Each row also carries the type's action texts and the program's payment target
                // and merchant, which the row view holders use.
                couponViewModel.setTextActionUse(couponType.getTextActionUse());
                couponViewModel.setTextActionUsed(couponType.getTextActionUsed());
                couponViewModel.setPaymentTarget(program.getPaymentTarget());
                couponViewModel.setMerchant(program.getMerchant());
                lstDataUseCoupon.add(couponViewModel);
            }
        }

        String status = "";
        switch (couponType.getCode()) {
            case CODE_EATINDELIVERYCOMBINED:
                status = getContext().getString(R.string.eatindeliverycomined_coupon);
                break;
            case CODE_PUBLIC:
                status = getContext().getString(R.string.public_coupon);
                break;
            case CODE_PRIVATE:
                status = getContext().getString(R.string.private_coupon);
                break;
            case CODE_PHYSICAL:
                status = getContext().getString(R.string.physical_coupon);
                break;
            case CODE_DELIVERY:
                status = getContext().getString(R.string.delivery_coupon);
                break;
        }

        // Shows the total held together with the plural form for that number. For example, 3 gives
        // "3 " followed by the quantity string for 3.
        StringBuilder txtEcouponNum = new StringBuilder();
        txtEcouponNum.append(String.valueOf(totalMyCoupon)).append(" ").append(FUtils.getQuantityString(UIUtil.isIndoServer() ? R.plurals.TEXT_COUPONS2 : R.plurals.TEXT_COUPONS, totalMyCoupon));
        txtProgramNumCoupon.setText(txtEcouponNum);

        // Joins the non-zero counts in the order available, pending, used, expired. Used and
        // expired are preceded by a line break when pending (or, for expired, used) is also
        // non-zero, otherwise by " - ". For example, available 2, pending 1, used 3 gives "A -
        // P<br />U", and used 1 with expired 1 gives "U - E". When all counts are zero the text is
        // empty.
        StringBuilder statusNumCoupon = new StringBuilder();
        if (program.getNumCouponAvailable() > 0) {
            statusNumCoupon.append(UtilFuntions.getString(R.string.text_status_available_coupon, program.getNumCouponAvailable()));
        }

        if (program.getNumCouponPending() > 0) {
            statusNumCoupon.append(!TextUtils.isEmpty(statusNumCoupon) ? " - " : "");
            statusNumCoupon.append(UtilFuntions.getString(R.string.text_status_pending_coupon, program.getNumCouponPending()));
        }

        if (program.getNumCouponUsed() > 0) {
            statusNumCoupon.append(!TextUtils.isEmpty(statusNumCoupon) ? (program.getNumCouponPending() > 0) ? "<br />" : " - " : "");
            statusNumCoupon.append(UtilFuntions.getString(R.string.text_status_used_coupon, program.getNumCouponUsed()));
        }

        if (program.getNumCouponExpired() > 0) {
            statusNumCoupon.append(!TextUtils.isEmpty(statusNumCoupon) ? (program.getNumCouponPending() > 0 || program.getNumCouponUsed() > 0) ? "<br />" : " - " : "");
            statusNumCoupon.append(UtilFuntions.getString(R.string.text_status_expired_coupon, program.getNumCouponExpired()));
        }
        // Html.fromHtml turns the "<br />" separators into line breaks.
        txtStatus.setText(Html.fromHtml(statusNumCoupon.toString()));
        // Has to come after the list is refilled so the adapter redraws the rebuilt rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 9090) {
            QuickDialogs.showAlert(getActivity(), FUtils.getString(UIUtil.isIndoServer() ? R.string.text_use_coupon_success2 : R.string.text_use_coupon_success));
            loadData();
        }
    }

    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    @Override
    public void onClick(View v) {
        if (v == btReportProblems) {
            goToReportProblemScreen();
            if (program != null && program.getMerchant() != null) {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        TrackingConstants.getCouponUseScreenName(), "FeedbackCoupon", program.getMerchant().getName() + "/" + program.getTitle(), false);
            }
        } else if (v == txtResDescription) {
            FoodyAction.openMerChantBranches(getActivity(), programId);
        } else if (btTermCondition == v) {
            // Each tap fetches the program details again, with a loading indicator. The local
            // program in the callback shadows the field and does not replace it.
            UtilFuntions.checkAndCancelTasks(mGetDetailECouponTask);
            mGetDetailECouponTask = new GetDetailECouponTask(getActivity(), programId, new OnAsyncTaskCallBack<ProgramResponse>() {
                @Override
                public void onPostExecute(ProgramResponse programResponse) {
                    if (UtilFuntions.isValidResponse(programResponse)) {
                        Program program = programResponse.getProgram();
                        if (program != null) {
                            String applyCondition = program.getApplyCondition();
                            // Shows the conditions dialog only when the apply condition is
                            // non-empty; otherwise a valid response shows nothing.
                            if (!TextUtils.isEmpty(applyCondition)) {
                                showDescription(applyCondition);
                            }
                        }
                    } else {
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), programResponse, null, true);
                    }
                }
            });

            mGetDetailECouponTask.setShowLoading(true);
            mGetDetailECouponTask.executeTaskMultiMode();
            // The analytics event is sent when the tap happens, before the detail response
            // arrives.
            if (program != null && program.getMerchant() != null) {
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        TrackingConstants.getCouponUseScreenName(), "ViewCondition", program.getMerchant().getName() + "/" + program.getTitle(), false);
            }
        }
    }

    /**
     * Shows the text in a dialog whose only button is Close, added to the activity's support
     * fragment manager under a fixed tag.
     */
    private void showDescription(String desc) {
        DescriptionECouponDialog descriptionECouponDialog = DescriptionECouponDialog.newInstance(desc);
        descriptionECouponDialog.setPositive(FUtils.getString(R.string.L_ACTION_CLOSE), (dialog, i) -> {
            dialog.dismiss();
        });
        descriptionECouponDialog.show(getActivity().getSupportFragmentManager(), "DescriptionECouponDialog");
    }

    private void goToReportProblemScreen() {
        FoodyAction.openReportProblemEcoupon(getActivity(), programId);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Codes compared with couponType.getCode() in the renderData switches that pick row names and
     * the status string.
     */
    public final String CODE_DELIVERY = "delivery";
    public final String CODE_PUBLIC = "public";
    public final String CODE_PRIVATE = "private";
    public final String CODE_EATINDELIVERYCOMBINED = "eatindelivery";
    public final String CODE_PHYSICAL = "physical";

}
