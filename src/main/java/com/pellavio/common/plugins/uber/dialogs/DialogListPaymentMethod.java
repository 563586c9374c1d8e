package com.pellavio.common.plugins.uber.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.pellavio.common.plugins.uber.events.UpdatePaymentMethodEvent;
import com.pellavio.common.plugins.uber.manager.UberManager;
import com.pellavio.common.plugins.uber.model.PaymentMethod;
import com.pellavio.common.plugins.uber.model.PaymentMethods;
import com.pellavio.eventmanager.DefaultEventManager;

import java.util.ArrayList;

/**
 * Lists the user's Uber payment methods, the one in use checked; picking one makes it the one in
 * use and tells the app with an UpdatePaymentMethodEvent.
 */
public class DialogListPaymentMethod extends DialogFragment {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PaymentMethods paymentMethods = UberManager.getInstance().getPaymentMethods();
        final ArrayList<PaymentMethod> methods = paymentMethods != null && paymentMethods.getPaymentMethods() != null
                ? paymentMethods.getPaymentMethods() : new ArrayList<PaymentMethod>();
        String[] names = new String[methods.size()];
        int checked = -1;
        for (int i = 0; i < methods.size(); i++) {
            names[i] = methods.get(i).getType();
            if (methods.get(i).isSelected()) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    for (int i = 0; i < methods.size(); i++) {
                        methods.get(i).setSelected(i == which);
                    }
                    paymentMethods.setLastUsed(methods.get(which).getPaymentMethodId());
                    UberManager.getInstance().setPaymentMethods(paymentMethods);
                    DefaultEventManager.getInstance().publishEvent(new UpdatePaymentMethodEvent(paymentMethods));
                    dialog.dismiss();
                })
                .create();
    }
}
