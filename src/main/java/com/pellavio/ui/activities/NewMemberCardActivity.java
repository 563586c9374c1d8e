/*
 * Shows the signed-in user's membership e-card, either for one restaurant (when a "resId" extra is
 * given) or in general, and lets the user verify a card code, upgrade the card, read its policy
 * and send a report. onCreate builds the dialogs and click handlers, then takes the card from one
 * of three sources: a JSON "cardObj" extra, RestaurantECardLoader, or ECardInfoLoader. Each source
 * ends in updateECardView, which styles the card by its Type and decides which of the upgrade and
 * support panels appear. Background work runs in BaseAsyncTask subclasses whose post-execute steps
 * rewrite the shared fields memcard and resId and the views. Scans and sub-screens come back
 * through onActivityResult with request codes 0, 1, 2 and 232, and a scan blocked by missing
 * permissions is resumed in nextActionPermission.
 */
package com.pellavio.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.MemberCardResponse;
import com.pellavio.common.managers.cloudservice.response.PolicyMembershipCardResponse;
import com.pellavio.common.managers.cloudservice.response.VerifyMemCardResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.MemberCard;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.ECardSendMessageDialog;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.MemberCardCodeDialog;
import com.pellavio.ui.dialogs.PolicyDialog;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dialogs.WhatIsECardDialog;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * actionPermission is not declared here, so it is the field inherited from BaseActivity; it is set
 * before a permission request and read back in nextActionPermission.
 */
public class NewMemberCardActivity extends BaseActivity {

    /**
     * The restaurant name and discount panels start hidden when no resId was passed, and
     * VerifyCodeAsynTask makes them visible after a successful verification.
     */
    private LinearLayout lnearPolicy, lnearResName , lnearResDiscount, lnearDiscount, lnearInputCode;
    /**
     * builderDlgOption and alertDlgOption are built once by initCodeOptionDlg.
     * builderDlgVerifyCode and alertDlgVerifyCode are built once in onCreate, and that error
     * dialog is reused for every verification failure, with its message replaced before each show.
     */
    private AlertDialog.Builder builderDlgOption, builderDlgVerifyCode;
    private AlertDialog alertDlgOption, alertDlgVerifyCode;
    /**
     * Restaurant id from the "resId" extra; null means the general card. A successful verification
     * replaces it with the verified restaurant's id, so later policy lookups and reloads use that
     * restaurant.
     */
    private String resId = null;
    /**
     * Kept so that verifyCode can cancel a pending or running verification before it starts the
     * next one.
     */
    private VerifyCodeAsynTask mVerifyCodeTask;
    /**
     * Request codes: 0 for a verify scan, 1 for an upgrade scan, 2 from REQUEST_ECARD_REPORT() for
     * the message screen, and the literal 232 for the upgrade request screen. They must stay
     * distinct because onActivityResult picks its branch by comparing them in that order.
     */
    private int REQUEST_VERIFY_ECARD = 0;
    private int REQUEST_UPGRADE_ECARD = REQUEST_VERIFY_ECARD + 1;
    private LinearLayout llEcardInfo;
    /**
     * varifyCode is the status image that switches to the after-scan drawable once a code
     * verifies.
     */
    private ImageView imvEcardText, varifyCode;
    /**
     * Current card loader. Each reload passes the old one to UtilFuntions.checkAndCancelTasks
     * before it creates and stores a new one.
     */
    private ECardInfoLoader eCardInfoLoader;
    private MemberCardCodeDialog memCardCodeDlg;
    private LinearLayout cardPanel;
    /**
     * Card on screen. It is set from the JSON extra, from a loader result or from a verification
     * result, and it is read for the policy expiry date and by the upgrade screen.
     */
    private MemberCard memcard;
    /**
     * Visible from onCreate until a card arrives; each loader shows it again in its pre-execute
     * step.
     */
    private LinearLayout genericLoadingBar;
    private FrameLayout frame_ecard_bg;
    private LinearLayout panel_ecard_header;
    private Activity context;
    /**
     * One progress dialog shared by the verification task and the report task; each sets its own
     * message before showing it.
     */
    private ProgressDialog mProgressDlg;

    /**
     * Key of the extra that names the launching screen. The avatar click compares its value with
     * UserProfileActivity's simple name.
     */
    public static String STARTBY(){
        return "startby";
    }

    /**
     * Fetches the policy for the current resId in the background, then shows it in a PolicyDialog
     * as HTML together with the card's expiry date, or shows the server's error title and message
     * in an alert.
     */
    private void showPopupCondition(){
        new BaseAsyncTask<Void, Void, PolicyMembershipCardResponse>(this){
            @Override
            protected PolicyMembershipCardResponse doInBackgroundOverride(Void... params) {
                return CloudService.getMemCardPolicy(resId);
            }

            @Override
            protected void onPostExecuteOverride(PolicyMembershipCardResponse result) {
                // Dialog building is posted to the UI thread, because it creates and shows
                // windows.
                NewMemberCardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only HTTP 200 counts as success; any other code falls through to the
                        // server-supplied error text.
                        if(result.getHttpCode() == HttpURLConnection.HTTP_OK) {
                            PolicyDialog dialogPolicy = new PolicyDialog(NewMemberCardActivity.this);
                            dialogPolicy.loadHtml(result.getPolicy());
                            // Without a card or an Expiry value, the dialog gets an empty string
                            // for the date.
                            if(memcard != null && memcard.Expiry != null) {
                                dialogPolicy.setExpiryDate(memcard.Expiry);
                            } else {
                                dialogPolicy.setExpiryDate("");
                            }
                            dialogPolicy.show();
                        } else {
                            new AlertDialog.Builder(NewMemberCardActivity.this)
                                    .setTitle(result.getErrorTitle())
                                    .setMessage(result.getErrorMsg())
                                    .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Two-item chooser for the upgrade code. Index 0 opens manual entry; index 1 starts the QR
     * scanner with REQUEST_UPGRADE_ECARD, so the scanned text comes back to the upgrade branch of
     * onActivityResult.
     */
    private void showOptionEnterCodeUpgrade() {
        ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(this, R.layout.list_item_small);
        optionAdapter.add(getString(R.string.TEXT_ENTER_CODE_UPGRADE_ECARD));
        optionAdapter.add(getString(R.string.TEXT_SCAN_CODE_UPGRADE_ECARD));
        new AlertDialog.Builder(this)
                .setAdapter(optionAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int index) {
                        switch (index) {
                            case 0:
                                showInputCodeDialog();
                                break;
                            case 1:
                                // The scanner is launched only when both the storage and the
                                // camera permission are granted.
                                if (PermissionUtils.isReadWritePremission(NewMemberCardActivity.this)
                                        && PermissionUtils.isCameraPremission(NewMemberCardActivity.this)) {
                                    FoodyAction.openForResultScanQRCodeLandscape(NewMemberCardActivity.this, REQUEST_UPGRADE_ECARD);
                                } else {
                                    // Records the pending action with this class's canonical name,
                                    // which nextActionPermission checks before resuming the scan.
                                    // Camera is requested first, and storage is requested only
                                    // once camera is already granted, so each pass asks for a
                                    // single permission.
                                    actionPermission = new NextActionPermission(NewMemberCardActivity.class.getCanonicalName(),
                                            NextActionPermission.ActionRequirePermission.updateScanQRCode);
                                    if(!PermissionUtils.isCameraPremission(NewMemberCardActivity.this)) {
                                        PermissionUtils.marshmallowCameraPremissionCheck(NewMemberCardActivity.this);
                                    } else if(!PermissionUtils.isReadWritePremission(NewMemberCardActivity.this)){
                                        PermissionUtils.marshmallowReadWritePremissionCheck(NewMemberCardActivity.this);
                                    }
                                }
                                break;
                        }
                    }
                }).setTitle(R.string.TITLE_INPUT_TYPE)
                .setPositiveButton(com.pellavio.login.R.string.L_ACTION_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds the upgrade menu afresh on every tap of the upgrade panel: what an e-card is, enter
     * or scan a code, or send an upgrade request. Any exception while building it is swallowed, so
     * no dialog appears in that case.
     */
    private void initUpgradeECardDlg() {

        try {
            // get the data to show as list items
            ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(this, R.layout.list_item_small);
            optionAdapter.add(getString(R.string.TEXT_WHAT_IS_ECARD));
            optionAdapter.add(getString(R.string.TEXT_ENTER_CODE_UPGRADE_ECARD));
            optionAdapter.add(getString(R.string.TEXT_SEND_REQ_UPGRADE_ECARD));

            new AlertDialog.Builder(this)
                    .setAdapter(optionAdapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            switch (index) {
                                // The list dialog is dismissed before the information dialog is
                                // shown.
                                case 0: // What is e-Card?
                                    dialog.dismiss();
                                    WhatIsECardDialog dlg = new WhatIsECardDialog(NewMemberCardActivity.this);
                                    dlg.show();
                                    break;
                                case 1:
                                    showOptionEnterCodeUpgrade();
                                    break;
                                case 2:
                                    // Request code 232: on RESULT_OK, onActivityResult reloads the
                                    // card with a new ECardInfoLoader, so the upgraded tier is
                                    // redrawn.
                                    FoodyAction.openUpgradeEcardScreenForResult(NewMemberCardActivity.this, memcard, 232);
                                    break;
                            }
                        }
                    }).setTitle(R.string.TITLE_UPGRADE_ECARD)
                    .setPositiveButton(com.pellavio.login.R.string.L_ACTION_CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } catch (Exception ex) {

        }
    }

    /**
     * Manual upgrade-code entry. The text is upper-cased with the default locale (hence the lint
     * suppression) before it goes to UpgradeECard, e.g. "ab12c" becomes "AB12C". There is no empty
     * check here; any failed response ends in the not-match alert.
     */
    @SuppressLint("DefaultLocale")
    private void showInputCodeDialog() {
        View inputNumericView = getLayoutInflater().inflate(R.layout.digit_input_text, null);
        final EditText inputText = (EditText) inputNumericView.findViewById(R.id.editTextNumberic);
        new AlertDialog.Builder(this)
                .setView(inputNumericView)
                .setPositiveButton(R.string.L_ACTION_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = inputText.getText().toString();
                        new UpgradeECard(NewMemberCardActivity.this, code.toUpperCase()).execute();
                    }
                }).setNegativeButton(com.pellavio.login.R.string.L_ACTION_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle(getString(R.string.TITLE_INPUT_CODE_UPGRADE))
                .show();
    }

    /**
     * Builds the verification chooser once; the null guards keep repeated calls from rebuilding
     * it. The input-code panel shows it. Index 0 opens memCardCodeDlg and forwards the entered
     * code to verifyCode; index 1 starts the scanner with REQUEST_VERIFY_ECARD.
     */
    private void initCodeOptionDlg(){
        ArrayAdapter<String> optionAdapter = new ArrayAdapter<String>(this, R.layout.list_item_small);

        // get the data to show as list items
        optionAdapter.add(getResources().getString(R.string.LABEL_INPUT_CODE));
        optionAdapter.add(getResources().getString(R.string.LABEL_SCAN_QRCODE));

        // create the dialogs
        if(builderDlgOption == null) {
            builderDlgOption = new AlertDialog.Builder(this)
                    .setAdapter(optionAdapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int index) {
                            switch(index) {
                                case 0:
                                    // The listener is registered again on each pick, right after
                                    // the dialog is shown; it only needs to be in place before the
                                    // user confirms.
                                    memCardCodeDlg.show();
                                    memCardCodeDlg.setOnClickYesListener(new MemberCardCodeDialog.OnClickYesListener() {

                                        @Override
                                        public void onInputComplete(String code) {
                                            verifyCode(code);
                                        }

                                    });
                                    break;
                                case 1:
                                    if(PermissionUtils.isReadWritePremission(NewMemberCardActivity.this)
                                            && PermissionUtils.isCameraPremission(NewMemberCardActivity.this)) {
                                        FoodyAction.openForResultScanQRCodeLandscape(NewMemberCardActivity.this,
                                                REQUEST_VERIFY_ECARD);
                                    } else {
                                        actionPermission = new NextActionPermission(NewMemberCardActivity.class.getCanonicalName(),
                                                NextActionPermission.ActionRequirePermission.verifyScanQRCode);
                                        if(!PermissionUtils.isCameraPremission(NewMemberCardActivity.this)) {
                                            PermissionUtils.marshmallowCameraPremissionCheck(NewMemberCardActivity.this);
                                        } else if(!PermissionUtils.isReadWritePremission(NewMemberCardActivity.this)){
                                            PermissionUtils.marshmallowReadWritePremissionCheck(NewMemberCardActivity.this);
                                        }
                                    }
                                    break;
                                // Any index other than the two listed items does nothing.
                                default:
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

        // The dialog is created from the builder only once and is reused on later taps.
        if(alertDlgOption == null) {
            alertDlgOption = builderDlgOption.create();
        }
    }

    /**
     * The next-level discount text appears only when both NextLvlDiscount and NextLvlType are
     * present. Otherwise only that text is hidden, and the panel keeps whatever visibility it
     * already had.
     */
    private void updateResDiscount(MemberCard memcard){
        if(memcard != null && memcard.NextLvlDiscount != null && memcard.NextLvlType != null) {
            lnearResDiscount.setVisibility(View.VISIBLE);
            findViewById(R.id.txtNextDiscount).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtNextDiscount)).setText(memcard.NextLvlDiscount);
        } else {
            findViewById(R.id.txtNextDiscount).setVisibility(View.GONE);
        }
    }

    /**
     * A missing discount shows the "no" string from the payment resources instead of leaving the
     * old text.
     */
    private void updateDiscount(MemberCard memcard){
        if(memcard != null && memcard.Discount != null) {
            ((TextView) findViewById(R.id.txtDiscount)).setText(memcard.Discount);
        } else {
            ((TextView) findViewById(R.id.txtDiscount)).setText(getResources().getString(com.pellavio.payment.R.string.L_ACTION_NO));
        }
    }

    /**
     * Only shows the policy panel; nothing after onCreate hides it again.
     */
    private void enablePolicyButton(){
        lnearPolicy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_layout_membercard_for_res);
        // The hotline row is hidden unless FoodySettings reports isVietNamServer.
        if(!FoodySettings.getInstance().isVietNamServer()){
            findViewById(R.id.hotlineView).setVisibility(View.GONE);
        }
        // create dialog, use to notify invalid code
        builderDlgVerifyCode = new AlertDialog.Builder(this)
                .setPositiveButton(getResources().getString(R.string.L_ACTION_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Created once; verifyCode and VerifyCodeAsynTask set the message before each show.
        alertDlgVerifyCode = builderDlgVerifyCode.create();
        alertDlgVerifyCode.setTitle(getResources().getString(R.string.TITLE_ERROR));

        // create dialog, use to input code
        memCardCodeDlg = new MemberCardCodeDialog(this);
        memCardCodeDlg.setTitle(getResources().getString(R.string.TITLE_DIALOG_INPUTCODE));

        // create progress dialog
        mProgressDlg = new ProgressDialog(this);
        mProgressDlg.setMessage(getString(R.string.TEXT_VERIFING));

        // Read before the panel setup below, because its null check decides which restaurant
        // panels are visible.
        resId = getIntent().getStringExtra("resId");

        // create the code option dialog
        initCodeOptionDlg();

        findViewById(R.id.txtHistoryUse).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewMemberCardActivity.this, ECardHistoryActivity.class);
                startActivity(intent);
            }
        });

        genericLoadingBar = (LinearLayout) findViewById(R.id.llLoading);
        // The loading bar stays visible and the card header and background stay hidden until a
        // card is rendered.
        genericLoadingBar.setVisibility(View.VISIBLE);
        panel_ecard_header = (LinearLayout) findViewById(R.id.panel_ecard_header);
        frame_ecard_bg = (FrameLayout) findViewById(R.id.frame_ecard_bg);
        panel_ecard_header.setVisibility(View.GONE);
        frame_ecard_bg.setVisibility(View.GONE);

        cardPanel = (LinearLayout) findViewById(R.id.cardPanel);
        lnearResName = (LinearLayout) findViewById(R.id.panel_res_name);
        lnearResDiscount = (LinearLayout) findViewById(R.id.panel_res_discount);
        lnearDiscount = (LinearLayout) findViewById(R.id.panel_discount);
        // No restaurant: the name and discount panels are hidden. With a restaurant, its name
        // comes from the "resName" extra, and a tap opens the restaurant page and closes this
        // screen.
        if(resId == null){
            lnearResName.setVisibility(View.GONE);
            lnearResDiscount.setVisibility(View.GONE);
            lnearDiscount.setVisibility(View.GONE);
        } else {
            String resName = getIntent().getStringExtra("resName");
            ((TextView) findViewById(R.id.txtResName)).setText(resName);
            findViewById(R.id.txtResName).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FoodyAction.openMicrosite(resId, NewMemberCardActivity.this);
                    finish();
                }
            });
        }
        findViewById(R.id.labelResName).setVisibility(View.GONE);
        lnearPolicy = (LinearLayout) findViewById(R.id.panel_ecard_policy);
        // These views are looked up with null guards, so a layout without them still loads.
        if(lnearPolicy != null) {
            lnearPolicy.setVisibility(View.GONE);
            lnearPolicy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupCondition();
                }
            });
        }

        imvEcardText = (ImageView) findViewById(R.id.imv_ecard_text);
        varifyCode = (ImageView) findViewById(R.id.imgVerifyCardStatus);
        lnearInputCode = (LinearLayout) findViewById(R.id.panel_input_code);
        if(imvEcardText != null) {
            imvEcardText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    WhatIsECardDialog dlg = new WhatIsECardDialog(NewMemberCardActivity.this);
                    dlg.show();
                }
            });
        }

        if(lnearInputCode != null) {
            lnearInputCode.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The title is set each time before the prebuilt chooser is shown.
                    alertDlgOption.setTitle(R.string.TEXT_VERIFY_ECARD);
                    alertDlgOption.show();
                }
            });
        }

        if(findViewById(R.id.panel_ecard_support) != null) {
            findViewById(R.id.panel_ecard_support).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    FoodyAction.openListECardOffer(NewMemberCardActivity.this);
                    // RESULT_CANCELED is set before finish, so a caller waiting for a result sees
                    // a cancel when the user leaves for the offer list.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        findViewById(R.id.imgFoodyLogo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(findViewById(R.id.panel_ecard_upgrade) != null) {
            findViewById(R.id.panel_ecard_upgrade).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    initUpgradeECardDlg();
                }
            });
        }

        findViewById(R.id.btnEcardMsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageBox();
            }
        });

        //init memberCard from gson
        if (getIntent().hasExtra("cardObj")) {
            // A card passed as JSON takes priority over both network loaders.
            memcard = new Gson().fromJson(getIntent().getStringExtra("cardObj"),
                    MemberCard.class);
        }

        // Card from the intent: rendered directly, with no request. The scan panel follows
        // memcard.Scan alone; the "enable_scan" extra is not read on this path.
        if (memcard != null) {
            //show view from intent
            updateECardView(memcard);
            if(memcard.Scan) {
                findViewById(R.id.panel_input_code).setVisibility(View.VISIBLE);
                findViewById(R.id.imgVerifyCardStatus).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.panel_input_code).setVisibility(View.GONE);
                findViewById(R.id.imgVerifyCardStatus).setVisibility(View.GONE);
            }
            // This runs after updateECardView, so INVISIBLE overrides any VISIBLE that
            // updateResDiscount set. The panel still keeps its space in the layout.
            if(memcard.Discount == null){
                lnearResDiscount.setVisibility(View.INVISIBLE);
            }
            genericLoadingBar.setVisibility(View.GONE);
            frame_ecard_bg.setVisibility(View.VISIBLE);
            panel_ecard_header.setVisibility(View.VISIBLE);

        } else if (getIntent().getExtras() != null && getIntent().getBooleanExtra("get_res_ecard", false)) {
            new RestaurantECardLoader(this).execute();
        } else {
            // Default path: any earlier loader is handed to checkAndCancelTasks before the general
            // card is fetched for resId, which may be null.
            UtilFuntions.checkAndCancelTasks(eCardInfoLoader);
            eCardInfoLoader = new ECardInfoLoader(this);
            eCardInfoLoader.executeTaskMultiMode();
        }
    }

    @Override
    protected String getScreenName() {
        return "MemberCardScreen";
    }

    /**
     * The message screen is started for result with code 2, and onActivityResult reads its
     * "email", "content", "phone" and "name" extras to send the report.
     */
    private void showMessageBox() {
        Intent intent = new Intent(this, ECardSendMessageDialog.class);
        startActivityForResult(intent, REQUEST_ECARD_REPORT());
    }

    /**
     * Central renderer for a card: discounts, hotline, avatar, tier styling, panel visibility and
     * card fields. The whole body sits in one try block, so an exception stops rendering at that
     * step and is only printed.
     */
    private void updateECardView(final MemberCard memcard){
        try {
            updateResDiscount(memcard);
            updateDiscount(memcard);
            cardPanel.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtHotline)).setText("HOTLINE: "+memcard.HotLine);
            findViewById(R.id.txtHotline).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UtilFuntions.callPhone(NewMemberCardActivity.this, memcard.HotLine);
                }
            });

            //init avatar
            LoginUser loginuser = UserManager.getInstance().getLoginUser();
            // The avatar URL is requested for a 200-pixel size.
            String userAvatar = loginuser.getPhoto().getBestResourceURLForSize(200);
            final RoundedVerified cardMemberAvatar = (RoundedVerified) findViewById(R.id.cardMemberAvatar);
            cardMemberAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this screen was opened from UserProfileActivity, a tap finishes it and
                    // returns to that profile instead of opening another one.
                    String name = getIntent().getStringExtra(STARTBY());
                    if(UserProfileActivity.class.getSimpleName().equals(name)){
                        finish();
                        return;
                    }
                    FoodyAction.openUser(null, NewMemberCardActivity.this );
                }
            });
            UtilFuntions.checkVerify(cardMemberAvatar, UserManager.getInstance().getLoginUser().getStatus());
            ImageLoader.getInstance().load(cardMemberAvatar.getContext(), cardMemberAvatar.getRoundImage(), 
            		com.pellavio.base.R.color.placeholder, userAvatar);

            if(memcard.Policy)
                enablePolicyButton();

            // Type matching ignores case. "Standard" and "Stardand" both select the standard
            // style. Each tier sets the text image and passes three backgrounds to setCardColor.
            // Any other Type keeps the layout's default styling.
            if("Standard".equalsIgnoreCase(memcard.Type) || "Stardand".equalsIgnoreCase(memcard.Type)) {
                if(resId != null) {
                    findViewById(R.id.panel_ecard_upgrade).setVisibility(View.VISIBLE);
                    findViewById(R.id.panel_ecard_support).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.panel_ecard_upgrade).setVisibility(View.VISIBLE);
                    findViewById(R.id.panel_ecard_support).setVisibility(View.VISIBLE);
                }
                imvEcardText.setImageResource(R.drawable.ecard_standard_text);
                setCardColor(R.drawable.ecard_standard_header_bg, getResources().getColor(com.pellavio.base.R.color.ecard_standard_bg), R.drawable.bg_ecard_standard_repeat);
            } else if("Gold".equalsIgnoreCase(memcard.Type)){
                if(resId != null) {
                    findViewById(R.id.panel_ecard_upgrade).setVisibility(View.VISIBLE);
                    findViewById(R.id.panel_ecard_support).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.panel_ecard_upgrade).setVisibility(View.VISIBLE);
                    findViewById(R.id.panel_ecard_support).setVisibility(View.VISIBLE);
                }
                imvEcardText.setImageResource(R.drawable.ecard_gold_text);
                setCardColor(R.drawable.ecard_gold_header_bg, getResources().getColor(com.pellavio.base.R.color.ecard_gold_bg), R.drawable.bg_ecard_gold_repeat);
            } else if("Premier".equalsIgnoreCase(memcard.Type)){
                lnearResDiscount.setVisibility(View.INVISIBLE);
                imvEcardText.setImageResource(R.drawable.ecard_premier_text);
                setCardColor(R.drawable.ecard_premier_header_bg, getResources().getColor(com.pellavio.base.R.color.ecard_premier_bg), R.drawable.bg_ecard_premier_repeat);
                if(findViewById(R.id.panel_ecard_upgrade) != null) {
                    findViewById(R.id.panel_ecard_upgrade).setVisibility(View.GONE);
                }
                findViewById(R.id.panel_ecard_support).setVisibility(View.VISIBLE);
            }
            // This block runs after the tier branches and overrides their panel choices. With no
            // restaurant, support is always shown. With a restaurant, Premier or a missing
            // NextLvlDiscount hides upgrade and shows support; otherwise upgrade is shown and
            // support hidden. Example: a Gold card with resId set and NextLvlDiscount null ends
            // with upgrade GONE and support VISIBLE.
            if(resId == null) {
                findViewById(R.id.panel_ecard_support).setVisibility(View.VISIBLE);
            } else {
                if("Premier".equalsIgnoreCase(memcard.Type)) {
                    findViewById(R.id.panel_ecard_upgrade).setVisibility(View.GONE);
                    findViewById(R.id.panel_ecard_support).setVisibility(View.VISIBLE);
                } else if(memcard.NextLvlDiscount == null) {
                    findViewById(R.id.panel_ecard_upgrade).setVisibility(View.GONE);
                    findViewById(R.id.panel_ecard_support).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.panel_ecard_upgrade).setVisibility(View.VISIBLE);
                    findViewById(R.id.panel_ecard_support).setVisibility(View.GONE);
                }
            }
            setMemberName();
            setMemberGender();
            setCardSerialNo(memcard.SerialNo);
            // The "valid from" label is hidden together with its value when no date is present.
            if(memcard.ValidFrom == null)
                findViewById(R.id.labelValidFrom).setVisibility(View.GONE);
            setCardValidFrom(memcard.ValidFrom);
            setCardExpireTo(memcard.ExpireDate);
            // The type label shows the next-level type, not the current Type.
            setCardType(memcard.NextLvlType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. Any
     * failure to start it is printed and shown as a short toast.
     */
    private void callPhoneNumber(String mphone) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mphone, null));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(com.pellavio.login.R.string.MSG_DEVICE_NOT_SUPPORT_CALL_PHONE), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a header drawable resource, a background color value and a repeat-pattern drawable
     * resource.
     */
    private void setCardColor(int colorHeaderRes, int colorBg, int colorBgRes) {
        findViewById(R.id.panel_ecard_header).setBackgroundResource(colorHeaderRes);
        findViewById(R.id.frame_ecard_bg).setBackgroundColor(colorBg);
        findViewById(R.id.panel_ecard_bg_repeat).setBackgroundResource(colorBgRes);
    }

    /**
     * With no logged-in user, shows a re-login toast and calls finish. finish only schedules the
     * close, so the caller keeps running, and updateECardView's catch block handles any exception
     * from the later steps.
     */
    private void setMemberName() {
        if(UserManager.getInstance().getLoginUser() == null) {
            Toast.makeText(this, getResources().getString(R.string.TEXT_RELOGIN_PLEASE), Toast.LENGTH_LONG).show();
            finish();
        } else {
            ((TextView) findViewById(R.id.txtCardMemberName)).setText(UserManager.getInstance().getLoginUser().getDisplayName());
        }
    }

    /**
     * "M", in any case, selects male; any other value, including null, selects female, because
     * equalsIgnoreCase returns false for a null argument.
     */
    private void setMemberGender() {
        String gender = getResources().getString("M".equalsIgnoreCase(UserManager.getInstance().getLoginUser().getGender()) ?
                com.pellavio.payment.R.string.TEXT_MALE : com.pellavio.payment.R.string.TEXT_FEMALE);
        ((TextView) findViewById(R.id.txtCardMemberSex)).setText(gender);
    }

    /**
     * A null serial number hides the field instead of showing empty text.
     */
    private void setCardSerialNo(String cardSerialNo) {
        if (cardSerialNo == null )
            findViewById(R.id.txtCardSerialNo).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.txtCardSerialNo)).setText(cardSerialNo);
    }

    private void setCardValidFrom(String cardValidFromDate) {
        if (cardValidFromDate == null)
            findViewById(R.id.txtCardValidFrom).setVisibility(View.GONE);
        else
            ((TextView) findViewById(R.id.txtCardValidFrom)).setText(cardValidFromDate);
    }

    /**
     * A null expiry date shows the "no" string rather than hiding the field.
     */
    private void setCardExpireTo(String cardExpireTo) {
        if (cardExpireTo == null)
            ((TextView) findViewById(R.id.txtCardExpireTo)).setText(getResources().getString(com.pellavio.payment.R.string.L_ACTION_NO));
        else
            ((TextView) findViewById(R.id.txtCardExpireTo)).setText(cardExpireTo);
    }

    private void setCardType(String type){
        // The type label is optional in the layout, so the lookup is null-guarded.
        if(findViewById(R.id.txvCardType) != null) {
            ((TextView) findViewById(R.id.txvCardType)).setText(type);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    //////////////////////        LOADER     //////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////

    @SuppressLint("DefaultLocale")
    private void verifyCode(String hexCode) {

        // An empty code shows the not-match error without sending a request.
        if("".equals(hexCode)) {
            alertDlgVerifyCode.setMessage(getResources().getString(R.string.MSG_NOTMATCH_INPUTCODE));
            alertDlgVerifyCode.show();
            return;
        }

        // A previous task that is still pending or running is cancelled with interruption, so only
        // the newest result updates the screen.
        if (mVerifyCodeTask != null
                && (mVerifyCodeTask.getStatus().equals(AsyncTask.Status.PENDING) || mVerifyCodeTask
                .getStatus().equals(AsyncTask.Status.RUNNING)))
            mVerifyCodeTask.cancel(true);

        mVerifyCodeTask = new VerifyCodeAsynTask(this);
        // The code is upper-cased before sending, e.g. "0a1f" is sent as "0A1F".
        mVerifyCodeTask.execute(hexCode.toUpperCase());
        return;
    }

    /**
     * Routes results by request code: 0 verifies the scanned code, 1 upgrades with it, 2 sends a
     * report and 232 reloads the card. Any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == REQUEST_VERIFY_ECARD) {
            if(resultCode == Activity.RESULT_OK) {
                String code = intent.getStringExtra(Constants.EXTRA_QR_RESULT);
                verifyCode(code);
            }
        } else if(requestCode == REQUEST_UPGRADE_ECARD) {
            if(resultCode == Activity.RESULT_OK) {
                String code = intent.getStringExtra(Constants.EXTRA_QR_RESULT);
                // Unlike manual entry, the scanned upgrade code is sent without upper-casing.
                new UpgradeECard(this, code).execute();
            }
        }
        else if(requestCode == REQUEST_ECARD_REPORT()) {
            if(resultCode == Activity.RESULT_OK) {
                String email = intent.getStringExtra("email");
                String content = intent.getStringExtra("content");
                String phone = intent.getStringExtra("phone");
                String name = intent.getStringExtra("name");
                // The anonymous subclass has an empty success callback; the user sees only the
                // dialog from onPostExecuteOverride.
                new SendECardReportLoader(this, email, content, name, phone) {
                    @Override
                    public void onSendECardReportSuccess(boolean isSuccess) {
                    }
                }.execute(content);
            }
        }
        else if(requestCode == 232) {
            if(resultCode == Activity.RESULT_OK) {
                UtilFuntions.checkAndCancelTasks(eCardInfoLoader);
                eCardInfoLoader = new ECardInfoLoader(this);
                eCardInfoLoader.executeTaskMultiMode();
            }
        }
    }

    /**
     * REQUEST_UPGRADE_ECARD is 1, so this returns 2.
     */
    private int REQUEST_ECARD_REPORT() {
        return REQUEST_UPGRADE_ECARD + 1;
    }

    /**
     * Report sender. It is abstract so each caller supplies onSendECardReportSuccess. The values
     * sent come from the constructor fields.
     */
    private abstract class SendECardReportLoader extends BaseAsyncTask<String, Void, CloudResponse> {

        private String content;
        private String email;
        private String userName, phone;

        public SendECardReportLoader(Activity activity, String email, String content, String userName, String phone) {
            super(activity);
            this.email = email;
            this.content = content;
            this.userName = userName;
            this.phone = phone;
        }

        @Override
        protected CloudResponse doInBackgroundOverride(String... params) {
            return CloudService.sendReportECard(content, email, phone, userName);
        }

        @Override
        protected void onPreExecuteOverride() {
            // Replaces the shared dialog's "verifying" text; VerifyCodeAsynTask sets its own
            // message again before it shows the dialog.
            mProgressDlg.setMessage(getString(R.string.TEXT_SENDING_FEEDBACK));
            mProgressDlg.show();
        }

        /**
         * Success means a non-null result with an OK HTTP status. Success shows a confirmation and
         * reports true; failure reports false and shows no message.
         */
        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            mProgressDlg.dismiss();
            if(result != null && result.isHttpStatusOK()) {
                new AlertDialog.Builder(NewMemberCardActivity.this).setMessage(getResources().getString(R.string.TEXT_SEND_SUCCESS))
                        .setPositiveButton(getResources().getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                onSendECardReportSuccess(true);
            } else {
                onSendECardReportSuccess(false);
            }
        }

        public abstract void onSendECardReportSuccess(boolean isSuccess);
    }

    /**
     * Fetches the card for the given restaurant via getRestaurantECard(resId). It is used when the
     * "get_res_ecard" extra is true.
     */
    class RestaurantECardLoader extends BaseAsyncTask<Void, Void, MemberCardResponse>{

        ProgressDialog dialog;

        public RestaurantECardLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecuteOverride() {
            genericLoadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected MemberCardResponse doInBackgroundOverride(Void... params) {
            return CloudService.getRestaurantECard(resId);
        }

        @Override
        protected void onPostExecuteOverride(final MemberCardResponse result) {
            // A finishing activity skips all view updates.
            if(isFinishing())
                return;
            NewMemberCardActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    genericLoadingBar.setVisibility(View.GONE);
                    // A null result only hides the loading bar.
                    if(result != null ) {
                        if(result.getHttpCode() == HttpURLConnection.HTTP_OK) {
                            try {
                                frame_ecard_bg.setVisibility(View.VISIBLE);
                                panel_ecard_header.setVisibility(View.VISIBLE);
                                memcard = result.getMemberCard();
                                // The scan panel is shown when the card allows scanning or the
                                // caller passed "enable_scan" as true.
                                if(memcard.Scan) {
                                    findViewById(R.id.panel_input_code).setVisibility(View.VISIBLE);
                                    findViewById(R.id.imgVerifyCardStatus).setVisibility(View.VISIBLE);
                                } else {
                                    if(getIntent().getBooleanExtra("enable_scan", false)) {
                                        findViewById(R.id.panel_input_code).setVisibility(View.VISIBLE);
                                        findViewById(R.id.imgVerifyCardStatus).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.panel_input_code).setVisibility(View.GONE);
                                        findViewById(R.id.imgVerifyCardStatus).setVisibility(View.GONE);
                                    }
                                }
                                // This is set before updateECardView, which may make the panel
                                // VISIBLE again when the next-level fields are present.
                                if(memcard.Discount == null){
                                    lnearResDiscount.setVisibility(View.INVISIBLE);
                                }
                                updateECardView(memcard);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            QuickDialogs.showErrorDialog(NewMemberCardActivity.this, result.getErrorTitle(), result.getErrorMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the user's card via getMemberCard(resId). resId may be null here. onCreate starts it
     * by default, and it reloads the card after an upgrade.
     */
    class ECardInfoLoader extends BaseAsyncTask<Void, Void, MemberCardResponse> {

        ProgressDialog dialog;

        public ECardInfoLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecuteOverride() {
            genericLoadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected MemberCardResponse doInBackgroundOverride(Void... params) {
            return CloudService.getMemberCard(resId);
        }

        @Override
        protected void onPostExecuteOverride(final MemberCardResponse result) {

            if(isFinishing())
                return;
            NewMemberCardActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    genericLoadingBar.setVisibility(View.GONE);
                    // The bar is hidden before this check, so a null result leaves an empty screen
                    // with no error.
                    if(result == null) return;
                    if(result.getHttpCode() == HttpURLConnection.HTTP_OK) {

                        frame_ecard_bg.setVisibility(View.VISIBLE);
                        panel_ecard_header.setVisibility(View.VISIBLE);
                        memcard = result.getMemberCard();
                        if(memcard.Scan) {
                            findViewById(R.id.panel_input_code).setVisibility(View.VISIBLE);
                            findViewById(R.id.imgVerifyCardStatus).setVisibility(View.VISIBLE);
                        } else {
                            // Same scan-panel rule as RestaurantECardLoader: the card's Scan flag
                            // or the "enable_scan" extra.
                            if(getIntent().getBooleanExtra("enable_scan", false)) {
                                findViewById(R.id.panel_input_code).setVisibility(View.VISIBLE);
                                findViewById(R.id.imgVerifyCardStatus).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.panel_input_code).setVisibility(View.GONE);
                                findViewById(R.id.imgVerifyCardStatus).setVisibility(View.GONE);
                            }
                        }
                        if(memcard.Discount == null){
                            lnearResDiscount.setVisibility(View.INVISIBLE);
                        }
                        updateECardView(memcard);

                    } else {
                        QuickDialogs.showErrorDialog(NewMemberCardActivity.this, result.getErrorTitle(), result.getErrorMsg());
                    }
                }
            });
        }

    }

    /**
     * Sends an upgrade code. Every failure, whether null or a non-OK status, shows the generic
     * not-match message rather than the server's text. On success the card is reloaded by a fresh
     * ECardInfoLoader, so the new tier's styling and panels are redrawn.
     */
    private class UpgradeECard extends BaseAsyncTask<Void, Void, CloudResponse> {

        private ProgressDialog dialog;
        private String mCode;

        UpgradeECard(Activity activity, String code) {
            super(activity);
            mCode = code;
        }

        @Override
        protected void onPreExecuteOverride() {
            // Its own modal progress dialog, separate from the shared mProgressDlg.
            dialog = ProgressDialog.show(NewMemberCardActivity.this, null, getString(R.string.MESSAGE_PLEASE_WAITING));
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return CloudService.upgradeECard(mCode);
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            dialog.dismiss();
            if(result == null || !result.isHttpStatusOK()) {
                QuickDialogs.showAlert(NewMemberCardActivity.this, getString(R.string.MSG_NOTMATCH_INPUTCODE));
                return;
            }
            UtilFuntions.checkAndCancelTasks(eCardInfoLoader);
            eCardInfoLoader = new ECardInfoLoader(NewMemberCardActivity.this);
            eCardInfoLoader.executeTaskMultiMode();
        }

    }

    /**
     * Verifies a card code for the current resId, which may be null, sending the device id along.
     * params[0] is the upper-cased code from verifyCode.
     */
    class VerifyCodeAsynTask extends BaseAsyncTask<String, Void, VerifyMemCardResponse> {

        public VerifyCodeAsynTask(Activity activity) {
            super(activity);
        }

        @Override
        protected VerifyMemCardResponse doInBackgroundOverride(String... params) {
            return CloudService.verifyMemberCardCode(resId, params[0], GlobalData.getInstance().getDeviceId());
        }

        @Override
        protected void onPostExecuteOverride(VerifyMemCardResponse result) {
            mProgressDlg.dismiss();
            if(result != null && result.isHttpStatusOK()) {
                // The status icon switches on any OK response, even when the body carries no
                // restaurant or card.
                varifyCode.setImageResource(R.drawable.after_scan_ecard);
                // Only when both a restaurant and a card are returned does the screen switch to
                // that restaurant. resId and memcard are replaced, so a later policy popup or
                // reload uses them.
                if(result.getRes() != null) {
                    if(result.getMemberCard() != null) {
                        resId = result.getRes().getId();
                        memcard = result.getMemberCard();
                        lnearResName.setVisibility(View.VISIBLE);
                        // The restaurant discount panel appears only for non-Premier cards that
                        // have a Discount.
                        if(!"Premier".equalsIgnoreCase(memcard.Type)
                                && memcard.Discount != null ) {
                            lnearResDiscount.setVisibility(View.VISIBLE);
                        }
                        lnearDiscount.setVisibility(View.VISIBLE);
                        TextView txtResName = ((TextView) findViewById(R.id.txtResName));
                        txtResName.setText(result.getRes().getName());
                        txtResName.setOnClickListener((v) -> {
                            // The activity finishes at once, and the restaurant page opens 600 ms
                            // later through a Handler on the main looper.
                            new Handler().postDelayed(()->  FoodyAction.openMicrosite(result.getRes().getId(), NewMemberCardActivity.this),600);
                            finish();
                        });
                        // The input-code panel is hidden after a successful verification, so no
                        // further code can be entered from it.
                        lnearInputCode.setVisibility(View.GONE);
                        if("Premier".equalsIgnoreCase(memcard.Type)) {
                            findViewById(R.id.panel_ecard_support).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.panel_ecard_support).setVisibility(View.GONE);
                        }
                        updateResDiscount(memcard);
                        updateDiscount(memcard);
                        setCardType(memcard.NextLvlType);
                        if(memcard.Policy)
                            enablePolicyButton();

                    }
                }
            } else {
                // Uses the server's error message when there is one; TextUtils.isEmpty also covers
                // null, and the not-match string fills in.
                String msg = "";
                if(result != null)
                    msg = result.getErrorMsg();
                if(TextUtils.isEmpty(msg)) msg = getResources().getString(R.string.MSG_NOTMATCH_INPUTCODE);
                alertDlgVerifyCode.setMessage(msg);
                alertDlgVerifyCode.show();
            }
        }

        @Override
        protected void onPreExecuteOverride() {
            // The message is set again because the report task may have changed the shared
            // dialog's text.
            mProgressDlg.setMessage(getString(R.string.TEXT_VERIFING));
            mProgressDlg.show();
        }
    }


    /**
     * BaseActivity hook. It acts only when the recorded action belongs to this class. With both
     * permissions granted, it reopens the scanner for the recorded upgrade or verify action;
     * otherwise it requests the next missing permission, camera before storage. Exceptions are
     * printed.
     */
    @Override
    protected void nextActionPermission() {
        super.nextActionPermission();
        try {
           if(actionPermission != null && getClass().getCanonicalName().equals(actionPermission.getClassRequire())){
               if(PermissionUtils.isReadWritePremission(NewMemberCardActivity.this)
                       && PermissionUtils.isCameraPremission(NewMemberCardActivity.this)) {
                   if(NextActionPermission.ActionRequirePermission.updateScanQRCode.equals(actionPermission.getNextAction())) {
                       FoodyAction.openForResultScanQRCodeLandscape(NewMemberCardActivity.this, REQUEST_UPGRADE_ECARD);
                   } else if(NextActionPermission.ActionRequirePermission.verifyScanQRCode.equals(actionPermission.getNextAction())) {
                       FoodyAction.openForResultScanQRCodeLandscape(NewMemberCardActivity.this,
                               REQUEST_VERIFY_ECARD);
                   }
               } else if (!PermissionUtils.isCameraPremission(NewMemberCardActivity.this)){
                   PermissionUtils.marshmallowCameraPremissionCheck(NewMemberCardActivity.this);
               } else if(!PermissionUtils.isReadWritePremission(NewMemberCardActivity.this)){
                   PermissionUtils.marshmallowReadWritePremissionCheck(NewMemberCardActivity.this);
               }
           }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
