/*
 * Shows a restaurant's phone numbers, with optional shortcuts to table booking and delivery and a
 * report action. Before showing it, the host fills the phones with setFacilities, sets the flags
 * with setDiliAndTable, and sets the restaurant and the listener. onCreateDialog reads all of
 * these once while building the views. Taps on the shortcuts and the report button go through
 * onClick. Taps on list rows arrive through onClickItem and then onClick_CallPhone, which tracks
 * the tap, pulls a number out of the text and starts the call. onResume sizes the window.
 */
package com.pellavio.ui.functions.microsite.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.TrackingConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneDialog extends DialogFragment implements View.OnClickListener, ItemClick {

    View dialogView;

    private View llNotExists;
    private View llContainer;

    private TextView txtTitleDialog;

    private View btnReport;
    private AppCompatImageView btnClose;

    private View vTableNow;
    private View vDelivery;

    private TextView tvDelivery;
    private TextView tvTableName;

    /**
     * Together with hasTable, this is read only in init, so set both before the dialog is created.
     */
    private boolean hasDeli;

    private boolean hasTable;

    private RecyclerView rcList;

    private PhoneMicrositeListAdapter adapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * The adapter is given this same list instance. The empty-list layout, however, is decided
     * only once, in init.
     */
    private List<String> phones = new ArrayList<>();

    private String screenName;

    private Restaurant res;

    /**
     * Also controls the row layout: if either flag is true, the adapter uses its service layout.
     */
    public void setDiliAndTable(boolean hasDeli, boolean hasTable) {
        this.hasDeli = hasDeli;
        this.hasTable = hasTable;
    }

    public Restaurant getRes() {
        return res;
    }

    public void setRes(Restaurant res) {
        this.res = res;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Required before any shortcut or report button is tapped; without it onClick only closes the
     * dialog.
     */
    public void setiPhoneDialog(IPhoneDialog iPhoneDialog) {
        this.iPhoneDialog = iPhoneDialog;
    }

    private IPhoneDialog iPhoneDialog;

    public interface IPhoneDialog {

        void tableReservation();

        void delivery();

        void onReportPhone();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own shape show at the edges.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        if (hasDeli) {
        }
        if (hasTable) {
        }
        init(alertDialog);
        buildData();


        return alertDialog.create();
    }

    private void buildData() {

    }

    /**
     * Calling notifyDataSetChanged while the RecyclerView is computing layout throws
     * IllegalStateException, so the notify is skipped in that state.
     */
    private void notifyData() {
        if (!rcList.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends without removing duplicates. Calling it twice with the same list doubles every
     * number.
     */
    public void setFacilities(ArrayList<String> listCui) {
        phones.addAll(listCui);
    }

    private void init(AlertDialog.Builder alertDialog) {
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.phone_microsite_dialog, null);
        alertDialog.setView(dialogView);
        rcList = findId(R.id.list);
        llNotExists = findId(R.id.llNotExists);
        llContainer = findId(R.id.llContainer);
        vTableNow = findId(com.pellavio.tablenow.R.id.vTableNow);
        vDelivery = findId(R.id.vDelivery);
        btnReport = findId(R.id.btnReport);
        btnClose = findId(com.pellavio.login.R.id.btn_close);
        txtTitleDialog = findId(com.pellavio.login.R.id.txtTitleDialog);
        tvDelivery = findId(R.id.tvDelivery);
        tvTableName = findId(R.id.tvTableName);
        vTableNow.setOnClickListener(this);
        vDelivery.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        // Each shortcut label is a bold title followed by the no-call-charge string in
        // parentheses, in normal weight.
        SpannableStringBuilder2 stringBuilder = new SpannableStringBuilder2();
        stringBuilder.appendBold(FUtils.getString(R.string.TEXT_DELIVERY));
        stringBuilder.appendNormal(" (" + FUtils.getString(R.string.NO_CALL_CHARGE) + ")");
        tvDelivery.setText(stringBuilder.build());

        stringBuilder = new SpannableStringBuilder2();
        stringBuilder.appendBold(FUtils.getString(com.pellavio.tablenow.R.string.TEXT_SEARCH_SUGGEST_ITEM_TITLE0));
        stringBuilder.appendNormal(" (" + FUtils.getString(R.string.NO_CALL_CHARGE) + ")");
        tvTableName.setText(stringBuilder.build());

        adapter = new PhoneMicrositeListAdapter(getContext(), phones, this);
        adapter.setHasService(hasTable||hasDeli);
        rcList.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(getContext());
        rcList.setLayoutManager(mLayoutManager);
        // The adapter is set twice. The layout params make the list wrap its rows inside a
        // LinearLayout parent.
        rcList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rcList.setAdapter(adapter);

        // With no phones, the title and list container are hidden and the "not exists" panel is
        // shown. That panel becomes tappable and leads to the report action.
        if (phones.size() == 0) {
            llNotExists.setVisibility(View.VISIBLE);
            txtTitleDialog.setVisibility(View.GONE);
            llContainer.setVisibility(View.GONE);
            llNotExists.setOnClickListener(this);

        } else {
            llContainer.setVisibility(View.VISIBLE);
            llNotExists.setVisibility(View.GONE);
        }

        vTableNow.setVisibility(hasTable ? View.VISIBLE : View.GONE);
        vDelivery.setVisibility(hasDeli ? View.VISIBLE : View.GONE);

        // When delivery is offered, the phone list shows only for a logged-in admin user. Everyone
        // else sees just the shortcuts.
        if(hasDeli){
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            rcList.setVisibility(loginUser != null && loginUser.isAdmin() ? View.VISIBLE : View.GONE);
        }


    }

    /**
     * The cast is unchecked. Assigning to the wrong view type fails with ClassCastException at the
     * call site, not here.
     */
    private <V> V findId(int id) {
        return (V) dialogView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pellavio.login.R.id.btn_close:
                dismiss();
                break;
            case com.pellavio.tablenow.R.id.vTableNow: {
                // These branches need setRes and the listener; both are lost when the dialog is
                // recreated, and then the dialog only closes.
                if (iPhoneDialog == null || res == null) {
                    dismiss();
                    break;
                }
                iPhoneDialog.tableReservation();
                dismiss();
                // The event is sent after dismiss and uses the restaurant name as its label, which
                // is why the branch above requires res.
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        TrackingConstants.getMicrositeScreenName()
                        , "ViewReservationInfo"
                        , res.getName(), false);

                break;
            }
            case R.id.vDelivery: {
                if (iPhoneDialog == null || res == null) {
                    dismiss();
                    break;
                }
                iPhoneDialog.delivery();
                dismiss();
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                        TrackingConstants.getMicrositeScreenName()
                        , "ViewDeliveryMenu"
                        , res.getName(), false);

                break;
            }
            case R.id.btnReport:
            // The report button and the empty-list panel share this path. A missing listener only
            // closes the dialog.
            case R.id.llNotExists: {
                if (iPhoneDialog != null) iPhoneDialog.onReportPhone();
                dismiss();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClickItem(int position) {
        // The position comes from the adapter's layout position. An empty entry does nothing, and
        // the dialog stays open.
        String phone = phones.get(position);
        if (!TextUtils.isEmpty(phone)) {
            onClick_CallPhone(phone);
            dismiss();
        }
    }

    public void onClick_CallPhone(String cuisinesText) {
        trackCallPhone(cuisinesText);
        // Dots used as digit separators are dropped first. For example, "028.3822.1234" becomes
        // "02838221234".
        String phoneNumber = cuisinesText.replace(".", "");

        AlertDialog alertDialog = new AlertDialog.Builder(
                getContext()).create();

        // Setting Dialog Title
        alertDialog.setTitle(getString(com.pellavio.login.R.string.CALL_TITLE));
        alertDialog.setCancelable(true);
        // Setting Dialog Message
        String phone = null;
        // This matches an optional parenthesised country prefix followed by at least four digits
        // or spaces. For example, "(+84) 28 1234" matches whole. With no match, phone stays null
        // and null is passed to callPhone.
        Pattern pattern = Pattern.compile("([\\+]{0,1}[\\(][\\+]{0,1}[0-9]{2,}[\\)]){0,1}([0-9 ]{4,})");
        Matcher matcher = pattern.matcher(phoneNumber);
        if (matcher.find()) {
            phone = matcher.group(0);
        }

        UtilFuntions.callPhone(getContext(), phone);
        alertDialog.setMessage(String.format(
                getString(com.pellavio.login.R.string.CALL_CONFIRM),
                phone));

        // Setting Positive "Yes" Btn
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(com.pellavio.login.R.string.L_ACTION_YES),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // Setting Negative "NO" Btn
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(com.pellavio.payment.R.string.L_ACTION_NO),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
    }

    public void trackCallPhone(String tel) {
        // Nothing is tracked without a restaurant. The event also needs a non-empty number and
        // restaurant id.
        if (res == null) return;
        Log.d(MicrositeScreen.TAG, "Track Microsite Call Phone Click");
        String ac = "Microsite_Call_Out";
        String l = tel;
        String ca = res.getId();
        if (!TextUtils.isEmpty(ac) && !TextUtils.isEmpty(l) && !TextUtils.isEmpty(ca))
            CustomApplication.getInstance().sendEventGoogleAnalytics(ac, ca, l, TrackingConstants.getMicrositeScreenName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Width is 98% of the screen width in integer math. For example, 1080 px gives 1080 * 98 /
        // 100 = 1058. Height follows the content.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = FUtils.getScreenWidth() * 98 / 100;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }
}
