/*
 * Builds, but does not show, the rate-app dialog described by a DialogOptions, using either a
 * supplied custom view or the builder's own title, message and buttons. In both layouts the three
 * choices do the same work: rate now opens the store listing and calls setAgreeShowDialog with
 * false, remind me later calls setRemindInterval, and no thanks calls setAgreeShowDialog with
 * false. Each choice updates PreferenceHelper before it notifies the optional
 * OnClickRateAppListener.
 */
package com.pellavio.deliverynow.common.dialogs.rateapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;

final class DialogManager {

    /**
     * Never instantiated; create is the only entry point.
     */
    private DialogManager() {
        // do nothing
    }

    /**
     * Returns the built dialog unshown, so the caller must call show() on it.
     */
    static Dialog create(final Context context, final DialogOptions options) {
        final AlertDialog.Builder builder = Utils.getDialogBuilder(context);
        builder.setCancelable(options.getCancelable());

        final View view = options.getView();
        final OnClickRateAppListener listener = options.getListener();

        // A custom view replaces the builder's title, message and buttons, so options such as
        // shouldShowTitle are not read on this path.
        if (view != null) {
            builder.setView(view);

            final TextView txtTitle = view.findViewById(R.id.txt_title);
            final TextView txtMsg = view.findViewById(R.id.txt_msg);
            // The view must contain all three button ids, or the setOnClickListener call on a null
            // result throws.
            final TextView btnRateNow = view.findViewById(R.id.btn_rate_now);
            final TextView btnRemindMeLater = view.findViewById(R.id.btn_remind_me_later);
            final TextView btnNoThanks = view.findViewById(R.id.btn_no_thanks);

            // These plain view listeners do not dismiss the dialog themselves, unlike the builder
            // buttons in the else branch.
            btnRateNow.setOnClickListener(v -> {
                // Any store type other than GOOGLEPLAY falls through to the Amazon Appstore
                // intent.
                context.startActivity(options.getStoreType() == StoreType.GOOGLEPLAY ?
                        IntentHelper.createIntentForGooglePlay(context) : IntentHelper.createIntentForAmazonAppstore(context));
                PreferenceHelper.setAgreeShowDialog(context, false);
                if (listener != null) {
                    listener.onClickRateNow();
                }
            });

            btnRemindMeLater.setOnClickListener(v -> {
                PreferenceHelper.setRemindInterval(context);
                if (listener != null) {
                    listener.onClickRemindMeLater();
                }
            });

            btnNoThanks.setOnClickListener(v -> {
                PreferenceHelper.setAgreeShowDialog(context, false);
                if (listener != null) {
                    listener.onClickNoThanks();
                }
            });
        }
        else {
            // The positive button is always added, while the title, neutral and negative buttons
            // are each gated by their own option.
            if (options.shouldShowTitle()) {
                builder.setTitle(options.getTitleText(context));
            }

            builder.setMessage(options.getMessageText(context));

            builder.setPositiveButton(options.getPositiveText(context), (dialog, which) -> {
                context.startActivity(options.getStoreType() == StoreType.GOOGLEPLAY ?
                        IntentHelper.createIntentForGooglePlay(context) : IntentHelper.createIntentForAmazonAppstore(context));
                PreferenceHelper.setAgreeShowDialog(context, false);
                if (listener != null) {
                    listener.onClickRateNow();
                }
            });

            if (options.shouldShowNeutralButton()) {
                builder.setNeutralButton(options.getNeutralText(context), (dialog, which) -> {
                    PreferenceHelper.setRemindInterval(context);
                    if (listener != null) {
                        listener.onClickRemindMeLater();
                    }
                });
            }

            if (options.shouldShowNegativeButton()) {
                builder.setNegativeButton(options.getNegativeText(context), (dialog, which) -> {
                    PreferenceHelper.setAgreeShowDialog(context, false);
                    if (listener != null) {
                        listener.onClickNoThanks();
                    }
                });
            }
        }

        // Every listener above captures context and options, so they stay referenced for as long
        // as the dialog lives.
        return builder.create();
    }
}
