/*
 * Shows a conversion quote in a dialog with a button that leads to the conversion screen, but only
 * once the user is logged in. onCreateDialog builds an AlertDialog around an inflated layout. init
 * fills the text from the logged-in user's stored quote, or from a formatted fallback when there
 * is none. The dialog then registers with the event manager, so an ActionLoginRequestEvent that
 * arrives later opens the conversion screen. Cancelling the dialog unregisters it and finishes the
 * host activity.
 */
package com.pellavio.ui.functions.accountbalance.rewards.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UtilFuntions;

public class FDCConvertDialog extends DialogFragment implements View.OnClickListener,FoodyEventHandler{


    private TextView textView;
    /**
     * Root of the inflated layout, kept so findId can look up child views; init assigns it before
     * findId is used.
     */
    private View v;

    public FDCConvertDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        init(alertDialog);
        buildData();

        DefaultEventManager.getInstance().register(this);

        return alertDialog.create();
    }

    private void init(AlertDialog.Builder alertDialog) {
        // Inflated with a null parent because the builder, not a container, hosts the view.
        v = LayoutInflater.from(getContext()).inflate(R.layout.ecp_fdc_convert_dialog,null);
        alertDialog.setView(v);
        textView = findId(R.id.tv);

        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // The user's stored quote wins; the fallback is used when nobody is logged in or the
        // stored string is null or empty. Both branches go through Html.fromHtml, so the text is
        // read as markup.
        if(loginUser != null && !TextUtils.isEmpty(loginUser.getStrFDCConvert())){
            textView.setText(Html.fromHtml(loginUser.getStrFDCConvert()));
        }else{
            // The fallback pairs each base amount with its converted value as the six format
            // arguments of R.string.FDC_QUOTE.
            textView.setText(Html.fromHtml(UtilFuntions.getString(R.string.FDC_QUOTE,
                    1000,
                    UtilFuntions.convertVNDtoFDC(1000.0),
                    100,
                    UtilFuntions.convertPointtoFDC(100.0),
                    1000,
                    UtilFuntions.convertVNDtoFDC(1000.0)
                    )));
        }

        v.findViewById(R.id.btn).setOnClickListener(this);
    }

    private void buildData() {

    }

    /**
     * The cast is unchecked: the caller's target type picks V, so a mismatched view type throws
     * ClassCastException at the caller's assignment.
     */
    private <V> V findId(int id){
        return (V)v.findViewById(id);
    }

    @Override
    public void onClick(View v) {
       // The parameter v shadows the layout field; the id check runs on the clicked view.
       if(v.getId() == R.id.btn){
           // The conversion screen opens and the dialog closes only when checkLogin returns true;
           // otherwise the dialog stays up.
           if(com.pellavio.ui.dialogs.FoodyAction.checkLogin(getActivity(),new ActionLoginRequestEvent())){
                FoodyAction.openConvertFDC(getActivity());
               dismiss();
           }
       }
    }


    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // isInstance also matches subclasses of ActionLoginRequestEvent.
        if (ActionLoginRequestEvent.class.isInstance(event)) {
            // Any exception is printed and swallowed, so a failure here does not reach the event
            // dispatcher.
            try {
                FoodyAction.openConvertFDC(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DefaultEventManager.getInstance().unregister(this);
        super.onCancel(dialog);
        // Cancelling by back or an outside tap closes the whole host activity, not just the
        // dialog.
        getActivity().finish();
    }
}
