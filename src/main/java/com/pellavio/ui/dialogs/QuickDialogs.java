/*
 * Builds and shows the app's AlertDialogs and toasts through static helpers, so callers pass an
 * Activity, text or string resource ids, and click listeners instead of wiring AlertDialog.Builder
 * themselves. Most helpers first call UtilFuntions.checkActivityFinished and show nothing for a
 * finished activity. Many thin overloads fill in default labels, titles or cancelability and then
 * delegate to a fuller overload such as showAlertNew or the eight-argument showAlert. A second
 * group handles app-level conditions: failed media uploads, forced updates, metadata and network
 * failures, and cloud error responses; some of these clear GlobalData timestamps and end the
 * process. The last helper turns an in-app notification model into a confirm dialog whose answer
 * is posted back and removed from the notification list.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.model.RatingModel;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.RefreshListNotifyAfterDeleteEvent;
import com.pellavio.id.activity.R;
import com.pellavio.services.IFoodyService;
import com.pellavio.ui.functions.pomocode.AddPromoGiftCodeDiaglog;
import com.pellavio.ui.quickactions.QuickActionRating;
import com.pellavio.ui.tasks.DeleteNotificationTask;
import com.pellavio.ui.tasks.PostConfirmTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

/**
 * Stateless holder of static helpers; the only shared state it touches is the GlobalData singleton
 * and, for the synchronized methods, the QuickDialogs.class monitor.
 */
public class QuickDialogs {


    /**
     * Shows a single Close button bound to onClick. An empty or null message suppresses the dialog
     * entirely, so callers cannot rely on a dialog appearing. With a null onClick the button still
     * dismisses, as AlertDialog buttons do by default.
     */
    public static void showAlert(Activity activity, CharSequence title, CharSequence msg, DialogInterface.OnClickListener onClick) {
        if (!UtilFuntions.checkActivityFinished(activity) && !TextUtils.isEmpty(msg)) {
            new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(msg).setPositiveButton(R.string.L_ACTION_CLOSE, onClick)
                    .show();
        }
    }

    /**
     * Same as the three-listener variant but lets the caller block dismissal by back press and
     * outside touch; checkAndShowCloudErrorDialog routes server errors through here.
     */
    public static void showAlert(Activity activity, CharSequence title, CharSequence msg, DialogInterface.OnClickListener onClick, boolean cancelable) {
        if (!UtilFuntions.checkActivityFinished(activity) && !TextUtils.isEmpty(msg)) {
            new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(msg)
                    .setCancelable(cancelable)
                    .setPositiveButton(R.string.L_ACTION_CLOSE, onClick)
                    .show();
        }
    }

    /**
     * Message-only alert whose Close button dismisses explicitly; empty text shows nothing.
     */
    public static void showAlert(Activity activity, CharSequence msg) {
        if (!UtilFuntions.checkActivityFinished(activity) && !TextUtils.isEmpty(msg)) {
            new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                dialog.dismiss();
            }).show();
        }
    }

    /**
     * Wraps an arbitrary view with a Close button and returns the shown dialog so the caller can
     * dismiss it later. Returns null when the activity is finished or the view is null, so callers
     * must null-check.
     */
    public static Dialog showAlert(Activity activity, View contentView) {
        Dialog dialogRes = null;
        if (!UtilFuntions.checkActivityFinished(activity) && contentView != null) {
             dialogRes = new AlertDialog.Builder(activity)
                    .setView(contentView)
                    .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                        dialog.dismiss();
                    }).show();
        }
        return dialogRes;
    }

    /**
     * Takes a string resource id rather than text, so unlike the CharSequence overloads no
     * empty-message check is made.
     */
    public static void showAlert(Activity activity, int msg) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                dialog.dismiss();
            }).show();
        }
    }

    /**
     * isCancel controls whether back press or an outside touch can close the dialog; the single
     * button carries the OK label instead of Close.
     */
    public static void showAlertOk(Activity activity, boolean isCancel, String msg, DialogInterface.OnClickListener onClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setCancelable(isCancel)
                    .setMessage(msg)
                    .setPositiveButton(R.string.L_ACTION_OK,onClick)
                    .show();
        }
    }

    public static void showAlertOk(Activity activity, boolean isCancel,String title, String msg, DialogInterface.OnClickListener onClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setCancelable(isCancel)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(R.string.L_ACTION_OK,onClick)
                    .show();
        }
    }

    /**
     * Same shape as the four-argument showAlertOk but with the Close label.
     */
    public static void showAlertClose(Activity activity, boolean isCancel, String msg, DialogInterface.OnClickListener onClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setCancelable(isCancel)
                    .setMessage(msg)
                    .setPositiveButton(R.string.L_ACTION_CLOSE,onClick)
                    .show();
        }
    }


    /**
     * Delegates to the eight-argument showAlert with the module's close label on the positive
     * button, null right-button text and a null title; with null text the builder adds no negative
     * button, so only one button appears. activity.getString runs before the finished-activity
     * check, so activity must be non-null.
     */
    public static void showAlertClose(Activity activity,String msg){
         showAlert(activity,true, activity.getString(R.string.dn_L_ACTION_CLOSE),null,
                     null,msg,
                     (dialog, which) -> {dialog.dismiss();},null);
    }

    /**
     * Cancelable shortcut for the four-argument showAlertOk.
     */
    public static void showAlertOk(Activity activity, String msg, DialogInterface.OnClickListener onClick) {
        showAlertOk(activity,true,msg,onClick);
    }

    /**
     * "No" dismisses without calling back; only "Yes" reaches onClick. The labels come from the
     * payment and login modules' resources.
     */
    public static void showAlertYesNo(Activity activity, @StringRes int title, @StringRes int msg, DialogInterface.OnClickListener onClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(com.pellavio.login.R.string.L_ACTION_YES, onClick)
                    .show();
        }
    }

    /**
     * Untitled confirm: the positive button, labelled with the base module's yes-cancel string,
     * runs onClick, while "No" only dismisses.
     */
    public static void showAlertYesCancelNoNotTitle(Activity activity, @StringRes int msg, DialogInterface.OnClickListener onClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity)
                    .setMessage(msg)
                    .setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(com.pellavio.base.R.string.L_ACTION_YES_CANCEL, onClick)
                    .show();
        }
    }


    /**
     * Like the resource-id showAlertYesNo, but the caller supplies the positive button's label.
     */
    public static void showAlertNoAndOther(Activity activity, int title, int msg,int  btnOtherTitle, DialogInterface.OnClickListener onClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(btnOtherTitle, onClick)
                    .show();
        }
    }


    /**
     * Unlike the resource-id overload, the "No" label sits on the positive button and only
     * dismisses, while the "Yes" label sits on the negative button and runs onClick; a listener
     * that checks which sees BUTTON_NEGATIVE for "Yes".
     */
    public static void showAlertYesNo(Activity activity, String title, String msg, DialogInterface.OnClickListener onClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(com.pellavio.payment.R.string.L_ACTION_NO, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setNegativeButton(com.pellavio.login.R.string.L_ACTION_YES, onClick)
                    .show();
        }
    }

    /**
     * "Left" maps to the positive button and "right" to the negative button, each with the
     * caller's listener.
     */
    public static void showAlert(Activity activity, int btnleft, int btnRight, int title, int msg, DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(msg).setPositiveButton(btnleft, btnLeftClick)
                    .setNegativeButton(btnRight, btnRightClick).show();
        }
    }


    /**
     * Title-only variant of the two-button resource-id alert, with no message body.
     */
    public static void showAlertNoneMsg(Activity activity, int btnleft, int btnRight, int title,  DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setTitle(title)
                    .setPositiveButton(btnleft, btnLeftClick)
                    .setNegativeButton(btnRight, btnRightClick).show();
        }
    }

    /**
     * Core two-button String overload that several shortcuts funnel into. Null textBtnRight leaves
     * out the negative button, and a null title gives an untitled dialog.
     */
    public static void showAlert(Activity activity, boolean cancelAble, String textBtnLeft, String textBtnRight, String title, String msg, DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setCancelable(cancelAble).setTitle(title)
                    .setMessage(msg).setPositiveButton(textBtnLeft, btnLeftClick)
                    .setNegativeButton(textBtnRight, btnRightClick).show();
        }

    }

    /**
     * Checks the activity here and again in the delegate; the dialog is always cancelable.
     */
    public static void showAlert(Activity activity, String textBtnLeft, String textBtnRight, String title, String msg, DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            showAlert(activity, true, textBtnLeft, textBtnRight, title, msg, btnLeftClick, btnRightClick);
        }
    }
    /**
     * Untitled, cancelable two-button alert.
     */
    public static void showAlert(Activity activity, String textBtnLeft, String textBtnRight, String msg, DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        showAlert(activity, true, textBtnLeft, textBtnRight, null, msg, btnLeftClick, btnRightClick);
    }

    /**
     * Untitled two-button alert built from resource ids.
     */
    public static void showAlert(Activity activity, int btnLeft, int btnRight, int msg, DialogInterface.OnClickListener btnLeftClick, DialogInterface.OnClickListener btnRightClick) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(btnLeft, btnLeftClick)
                    .setNegativeButton(btnRight, btnRightClick).show();
        }

    }

    /**
     * Title and message with a Close button; unlike the CharSequence version, an empty message
     * still shows the dialog.
     */
    public static void showAlert(Activity activity, String title, String msg) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(msg).setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                dialog.dismiss();
            }).show();
        }
    }

    /**
     * show() must run first because the dialog's views, including android.R.id.message, exist only
     * once it is shown. The cast assumes that view is a TextView, and setting its gravity centres
     * the message text.
     */
    public static void showCenterAlert(Activity activity, CharSequence msg) {
        if (!UtilFuntions.checkActivityFinished(activity) && !TextUtils.isEmpty(msg)) {
            ((TextView) (new AlertDialog.Builder(activity).setMessage(msg)
                    .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                        dialog.dismiss();
                    }).show()).findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }


    /**
     * Titled version of showCenterAlert with no empty-message guard, so a dialog shows even with
     * no text.
     */
    public static void showCenterAlert(Activity activity, String title, String msg) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            ((TextView) (new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                    .setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                        dialog.dismiss();
                    }).show()).findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        }
    }


    /**
     * Short toast from a string resource, skipped for finished activities.
     */
    public static void showToast(Activity activity, int msg) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
    public static void showToast(Activity activity, String msg) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback fired by showDialogReadDataError after a retry has been started without throwing.
     */
    public interface QuickDialogOnClickedListener {
        void onPositiveClicked();
    }



    /**
     * Keeps at most one upload-failure dialog alive. The caller passes back the dialog it received
     * last time, and if that dialog is still showing it is returned unchanged instead of a second
     * one being stacked. A finished activity yields null. The lock on QuickDialogs.class
     * serialises this method with the other synchronized builders.
     */
    public static synchronized AlertDialog showDialogUploadFail(IFoodyService mRemoteService, Activity activity, int numberPhotoFail, int numberVideoFail, String requestId, AlertDialog dialog) {
        if (UtilFuntions.checkActivityFinished(activity)) {
            dialog = null;
        } else {
            if (dialog == null || !dialog.isShowing()) {
                // Each count is mentioned only when positive, with its plural noun chosen by that
                // count.
                String photoFail = "";
                if (numberPhotoFail > 0) {
                    photoFail = numberPhotoFail + " " + activity.getResources().getQuantityString(R.plurals.TEXT_PHOTO, numberPhotoFail);
                }
                String videoFail = "";
                if (numberVideoFail > 0) {
                    videoFail = numberVideoFail + " " + activity.getResources().getQuantityString(R.plurals.VIDEO, numberVideoFail);
                }
                StringBuilder sb = new StringBuilder();
                // Joins the two parts with the localised "and" only when both exist. For example,
                // 2 photos and 1 video give "2 <photos> <and> 1 <video>", while 0 photos and 3
                // videos give only the video part.
                sb.append(photoFail).append((!TextUtils.isEmpty(photoFail) && !TextUtils.isEmpty(videoFail)) ? " " + activity.getString(com.pellavio.base.R.string.txt_and) + " " : "").append(videoFail);
                String fail = sb.toString();

                // The plural form of the surrounding message is chosen by the photo count alone,
                // so a video-only failure uses the form for zero. The joined text is lowercased
                // before it is substituted into the format's placeholder.
                String msg = activity.getResources().getQuantityString(R.plurals.TEXT_ALERT_AFTER_UPLOADED_PHOTO, numberPhotoFail);
                msg = String.format(msg, fail.toLowerCase());
                // Built with setCancelable(false), so the user must pick retry or later.
                dialog = new AlertDialog.Builder(activity).setMessage(msg)
                        .setPositiveButton(com.pellavio.base.R.string.L_ACTION_YES_TRY_AGAIN, (dialog1, which) -> {
                            // Retry asks the remote service to resend requestId. Any exception
                            // from that call is printed and swallowed, so the dialog still closes.
                            if (mRemoteService != null) {
                                try {
                                    mRemoteService.retryRequest(requestId);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            dialog1.dismiss();
                        })
                        .setNegativeButton(com.pellavio.base.R.string.L_ACTION_LATER, (dialog1, which) -> {
                            dialog1.dismiss();
                        })
                        .setOnCancelListener(dialog1 -> {
                            if (mRemoteService != null) {
                                try {
                                    mRemoteService.resetRequest(requestId);
                                    dialog1.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
        // Either the caller's existing dialog, a new one, or null when the activity is finished.
        return dialog;
    }

    /**
     * Shows the expired-login error at most once while the session flag in GlobalData still reads
     * NOT_SHOW_SESSION; the early return also covers finished activities.
     */
    public static void showErrorDialog(Activity activity) {
        if (UtilFuntions.checkActivityFinished(activity) || GlobalData.getInstance().getValueInt(GlobalData.IS_SHOW_SESSION, GlobalData.NOT_SHOW_SESSION) != GlobalData.NOT_SHOW_SESSION) {
            return;
        }

        new AlertDialog.Builder(activity).setTitle(R.string.TEXT_ERROR)
                .setMessage(com.pellavio.login.R.string.TEXT_LOGIN_TOKEN_EXPIRED)
                .setPositiveButton(R.string.L_ACTION_CLOSE,
                        (dialog, which) -> {
                        }).show();
        // Saved right after show(), so later calls return early until the stored flag is set back
        // to NOT_SHOW_SESSION.
        GlobalData.getInstance().saveInt(activity, GlobalData.IS_SHOW_SESSION, GlobalData.SHOWED_SESSION);
    }


    /**
     * The title is set only when non-empty, so a blank title gives an untitled dialog; an empty
     * message shows nothing.
     */
    public static void showErrorDialog(Activity activity, String title, String msg) {
        if (!UtilFuntions.checkActivityFinished(activity) && !TextUtils.isEmpty(msg)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            }
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                dialog.dismiss();
            }).show();
        }
    }

    /**
     * Fills the rating popup with the five sub-ratings and hands it to QuickActionRating;
     * ratingModel must be non-null.
     */
    public static void showRatingDetail(Activity activity, View v, RatingModel ratingModel) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            // Inflated without a parent because it becomes the popup's content. Each rating below
            // is printed with one decimal through String.format in the default locale and drives
            // its ProgressBar at ten times its value, truncated. For example, 4.37 reads "4.4"
            // with progress 43.
            RelativeLayout contentView = (RelativeLayout) activity.getLayoutInflater().inflate(com.pellavio.id.activity.R.layout.rating_popup, null, false);
            ((TextView) contentView.findViewById(com.pellavio.id.activity.R.id.txtRatingValueLocation)).setText(String.format("%.1f", ratingModel.getPositionRating()));
            ((TextView) contentView.findViewById(com.pellavio.id.activity.R.id.txtRatingValuePrize)).setText(String.format("%.1f", ratingModel.getPriceRating()));
            ((TextView) contentView.findViewById(com.pellavio.id.activity.R.id.txtRatingValueFood)).setText(String.format("%.1f", ratingModel.getFoodRating()));
            ((TextView) contentView.findViewById(com.pellavio.id.activity.R.id.txtRatingValueService)).setText(String.format("%.1f", ratingModel.getServiceRating()));
            ((TextView) contentView.findViewById(com.pellavio.id.activity.R.id.txtRatingValueSpace)).setText(String.format("%.1f", ratingModel.getSpaceRating()));
            ((ProgressBar) contentView.findViewById(com.pellavio.id.activity.R.id.progRatingValueLocation)).setProgress((int) (ratingModel.getPositionRating() * 10));
            ((ProgressBar) contentView.findViewById(com.pellavio.id.activity.R.id.progRatingValuePrice)).setProgress((int) (ratingModel.getPriceRating() * 10));
            ((ProgressBar) contentView.findViewById(com.pellavio.id.activity.R.id.progRatingValueFood)).setProgress((int) (ratingModel.getFoodRating() * 10));
            ((ProgressBar) contentView.findViewById(com.pellavio.id.activity.R.id.progRatingValueService)).setProgress((int) (ratingModel.getServiceRating() * 10));
            ((ProgressBar) contentView.findViewById(com.pellavio.id.activity.R.id.progRatingValueSpace)).setProgress((int) (ratingModel.getSpaceRating() * 10));
            // QuickActionRating receives the PopupRating style, the filled content and the view v
            // to show it from.
            new QuickActionRating(activity, com.pellavio.id.activity.R.style.PopupRating, contentView).show(v);
        }
    }

    /**
     * Only HTTP codes 529 and 530 produce a dialog; any other code returns null after the defaults
     * are filled in. A blank title or message falls back to localised update strings, with the
     * message formatted around a fixed version string. The dialog cannot be cancelled, and there
     * is no finished-activity check.
     */
    public static synchronized AlertDialog showDialogRequireUpdate(Activity activity, int httpCode, String title, String msg, String appId) {
        if (TextUtils.isEmpty(title)) {
            title = activity.getResources().getString(com.pellavio.login.R.string.L_TITLE_UPDATE_NEW_VERSION);
        }

        if (TextUtils.isEmpty(msg)) {
            msg = String.format(activity.getResources().getString(com.pellavio.login.R.string.MSG_ERROR_UPDATE_NEW_VERSION), "4.0.5");
        }

        AlertDialog dialog = null;
        // Both branches send the user to Google Play, then finish the activity and call
        // System.exit(0), which ends the whole process, so nothing after the click runs. With an
        // appId, that app's listing opens under the Accept label; otherwise an empty id is passed
        // under the open-store label.
        if (httpCode == 529 || httpCode == 530) {
            if (!TextUtils.isEmpty(appId)) {
                dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                        .setPositiveButton(com.pellavio.login.R.string.L_ACTION_ACCEPT, (dialog1, which) -> {
                            UtilFuntions.openAppInGooglePlay(activity, appId);
                            activity.finish();
                            System.exit(0);
                        }).setCancelable(false).show();
            }

            else {
                dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                        .setPositiveButton(com.pellavio.login.R.string.L_OPEN_APP_STORE, (dialog1, which) -> {
                            UtilFuntions.openAppInGooglePlay(activity,"");
                            activity.finish();
                            System.exit(0);
                        }).setCancelable(false).show();
            }

        }
        return dialog;
    }


    /**
     * Non-cancelable metadata error with two outcomes. Retry clears the two stored metadata
     * timestamps, restarts the metadata update through the remote service, then notifies listener.
     * No clears the same timestamps and exits the process. Neither path checks whether the
     * activity is finished.
     */
    public static synchronized AlertDialog showDialogReadDataError(Activity activity, IFoodyService mRemoteService, QuickDialogOnClickedListener listener) {
        return new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(com.pellavio.login.R.string.L_ERROR))
                .setMessage(activity.getResources().getString(R.string.L_ALERT_ERROR_METADATA_UPDATE))
                .setPositiveButton(R.string.BUTTON_RETRY, (dialog, which) -> {
                    if (mRemoteService != null) {
                        try {
                            // Both timestamps are blanked before startUpdateBothMetaData is
                            // called. An exception anywhere in this block is printed and the
                            // listener is skipped, and with a null service the click only closes
                            // the dialog.
                            GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_meta_lastest_update_time.name(), "");
                            GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_update_metadata.name(), "");
                            mRemoteService.startUpdateBothMetaData();

                            if (listener != null) {
                                listener.onPositiveClicked();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, (dialogInterface, i) -> {
                    // The timestamps are cleared only when a service exists, but the activity is
                    // finished and the process exits in every case.
                    if (mRemoteService != null) {
                        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_meta_lastest_update_time.name(), "");
                        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_update_metadata.name(), "");
                    }
                    activity.finish();
                    System.exit(0);
                }).setCancelable(false).show();
    }

    /**
     * Not-connected dialog that cannot be cancelled. Its only button clears four stored metadata
     * timestamps, including the dn_ and tn_ ones, when a service is given, then finishes the
     * activity and exits the process.
     */
    public static synchronized AlertDialog showDialogInternetError(Activity activity, IFoodyService mRemoteService) {
        return new AlertDialog.Builder(activity).setTitle(R.string.TEXT_NO_INTERNET_CONNECTION)
                .setMessage(R.string.TEXT_NO_INTERNET_CONNECTION_MSG)
                .setPositiveButton(R.string.L_ACTION_OK, (dialog, which) -> {
                    if (mRemoteService != null) {
                        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_meta_lastest_update_time.name(), "");
                        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.dn_str_meta_lastest_update_time.name(), "");
                        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name(), "");
                        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_update_metadata.name(), "");
                    }
                    activity.finish();
                    System.exit(0);
                }).setCancelable(false).show();
    }

    /**
     * Non-cancelable dialog titled and worded by the caller, returned so the caller can dismiss
     * it.
     */
    public static synchronized AlertDialog showDialogUpdate(Activity activity, String titleError, String msgError) {
        return new AlertDialog.Builder(activity).setTitle(titleError).setMessage(msgError)
                .setPositiveButton(com.pellavio.base.R.string.TEXT_UPDATE, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                }).setCancelable(false).show();
    }

    /**
     * Unlike the other showAlertOk overloads, this one returns the dialog, cannot be cancelled and
     * skips the finished-activity check.
     */
    public static AlertDialog showAlertOk(Activity activity, String msg) {
        return new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(R.string.L_ACTION_OK, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Most flexible builder; the two-button, one-button and yes/no shortcuts below end here. Null
     * button text omits that button. onCancelListener runs only when cancelAble lets back press or
     * an outside touch cancel, or when the dialog is cancelled in code.
     */
    public static void showAlertNew(Activity activity, boolean cancelAble, String title, String msg, String txtBtnPositive,
                                    String txtBtnNegative, DialogInterface.OnClickListener btnPositive, DialogInterface.OnClickListener btnNegative, DialogInterface.OnCancelListener onCancelListener) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            new AlertDialog.Builder(activity)
                    .setCancelable(cancelAble)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(txtBtnPositive, btnPositive)
                    .setNegativeButton(txtBtnNegative, btnNegative)
                    .setOnCancelListener(onCancelListener)
                    .show();
        }
    }


    /**
     * One-button shortcut without a title.
     */
    public static void showAlertOnceBtn(Activity activity, boolean cancelAble, String msg, String txtBtnPositive,
                                        DialogInterface.OnClickListener btnPositive) {
        showAlertOnceBtn(activity, cancelAble, null, msg, txtBtnPositive, btnPositive);
    }


    /**
     * Adds a title but no cancel listener.
     */
    public static void showAlertOnceBtn(Activity activity, boolean cancelAble, String title, String msg, String txtBtnPositive,
                                        DialogInterface.OnClickListener btnPositive) {
        showAlertOnceBtn(activity, cancelAble, title, msg, txtBtnPositive, btnPositive, null);
    }

    /**
     * Passes null negative text and a null negative listener, so showAlertNew adds only the
     * positive button.
     */
    public static void showAlertOnceBtn(Activity activity, boolean cancelAble, String title, String msg, String txtBtnPositive,
                                        DialogInterface.OnClickListener btnPositive, DialogInterface.OnCancelListener onCancelListener) {
        showAlertNew(activity, cancelAble, title, msg, txtBtnPositive, null, btnPositive, null, onCancelListener);
    }

    /**
     * Untitled two-button alert without a cancel listener.
     */
    public static void showAlertTwoBtn(Activity activity, boolean cancelAble, String msg, String txtBtnPositive,
                                       String txtBtnNegative, DialogInterface.OnClickListener btnPositive, DialogInterface.OnClickListener btnNegative) {
        showAlertTwoBtn(activity, cancelAble, msg, txtBtnPositive, txtBtnNegative, btnPositive, btnNegative, null);
    }

    /**
     * Untitled two-button call into showAlertNew.
     */
    public static void showAlertTwoBtn(Activity activity, boolean cancelAble, String msg, String txtBtnPositive,
                                       String txtBtnNegative, DialogInterface.OnClickListener btnPositive, DialogInterface.OnClickListener btnNegative, DialogInterface.OnCancelListener onCancelListener) {
        showAlertNew(activity, cancelAble, null, msg, txtBtnPositive, txtBtnNegative, btnPositive, btnNegative, onCancelListener);
    }


    /**
     * The "Yes" (positive) button only dismisses; the caller's btnNegative runs when "No" is
     * pressed.
     */
    public static void showAlertYesNo(Activity activity, boolean cancelAble, String msg, DialogInterface.OnClickListener btnNegative) {
        showAlertTwoBtn(activity, cancelAble, msg, activity.getString(com.pellavio.login.R.string.L_ACTION_YES), activity.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                (dialog, which) -> {
                    dialog.dismiss();
                },
                btnNegative);
    }

    /**
     * Labels are reversed relative to showAlertYesNo: the positive button reads "No" and only
     * dismisses, and btnNegative is bound to the negative button labelled "Yes".
     */
    public static void showAlertYesNoConfirm(Activity activity, boolean cancelAble, String msg, DialogInterface.OnClickListener btnNegative) {
        showAlertTwoBtn(activity, cancelAble, msg, activity.getString(com.pellavio.payment.R.string.L_ACTION_NO), activity.getString(com.pellavio.login.R.string.L_ACTION_YES),
                (dialog, which) -> {
                    dialog.dismiss();
                },
                btnNegative);
    }

    /**
     * Cancelable, listener-free shortcut.
     */
    public static void showAlertCloudDialog(Activity activity, CloudResponse cloudResponse) {
        showAlertCloudDialog(activity, cloudResponse, null, true);
    }

    /**
     * Uses the response's error title and message; a null response leaves both as empty strings
     * before the check below. When ValidUtil.isTextEmptyAll holds for the pair, the title is
     * blanked and a generic network-error string is shown. The OK button uses onClickListener,
     * which may be null.
     */
    public static void showAlertCloudDialog(Activity activity, CloudResponse cloudResponse, DialogInterface.OnClickListener onClickListener, boolean isCancelable) {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            String title = "";
            String msg = "";

            if (cloudResponse != null) {
                title = cloudResponse.getErrorTitle();
                msg = cloudResponse.getErrorMsg();
            }

            if (ValidUtil.isTextEmptyAll(title, msg)) {
                title = "";
                msg = UtilFuntions.getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR);
            }


            new AlertDialog.Builder(activity).setTitle(title)
                    .setCancelable(isCancelable)
                    .setMessage(msg)
                    .setPositiveButton(R.string.L_ACTION_OK, onClickListener)
                    .show();
        }
    }

    /**
     * Returns the shown confirmation, or null for a finished activity. "Yes" runs onClickListener,
     * "No" dismisses, and the title is always the confirm string.
     */
    public static AlertDialog showAlertYesNoConfirm(Activity activity, String msg, boolean cancelAble, DialogInterface.OnClickListener onClickListener) {
        AlertDialog alertDialog = null;
        if (!UtilFuntions.checkActivityFinished(activity)) {
            alertDialog = new AlertDialog.Builder(activity)
                    .setCancelable(cancelAble)
                    .setTitle(activity.getString(R.string.TEXT_CONFIRM))
                    .setMessage(msg)
                    .setPositiveButton(activity.getString(com.pellavio.login.R.string.L_ACTION_YES), onClickListener)
                    .setNegativeButton(activity.getString(com.pellavio.payment.R.string.L_ACTION_NO), (dialog, i) -> {
                        dialog.dismiss();
                    })
                    .show();
        }


        return alertDialog;
    }

    /**
     * Cancelable shortcut with no click listener.
     */
    public static void checkAndShowCloudErrorDialog(Activity context, CloudResponse cloudResponse) {
        checkAndShowCloudErrorDialog(context, cloudResponse, null, true);
    }

    /**
     * Starts from the generic error title and server-error text. A non-null response whose
     * isHttpStatusOK is true shows nothing. Otherwise, when either server part is non-empty, the
     * server's title and message replace both defaults as a pair.
     */
    public static void checkAndShowCloudErrorDialog(Activity context, CloudResponse cloudResponse, DialogInterface.OnClickListener onClick, boolean cancelable) {
        String title = UtilFuntions.getString(R.string.TEXT_ERROR);
        String msg = UtilFuntions.getString(com.pellavio.login.R.string.SERVERERROR);
        if (cloudResponse != null) {
            if (!cloudResponse.isHttpStatusOK()) {
                String errorTitle = cloudResponse.getErrorTitle();
                String errorMsg = cloudResponse.getErrorMsg();
                if (!ValidUtil.isTextEmpty(errorTitle) || !ValidUtil.isTextEmpty(errorMsg)) {
                    title = errorTitle;
                    msg = errorMsg;
                }
                // This showAlert skips the dialog when msg is empty, so a response carrying only a
                // title shows nothing.
                showAlert(context, title, msg, onClick, cancelable);
            }
        } else {
            // With no response, the defaults are shown directly with a Close button, the caller's
            // listener and the caller's cancelability.
            if (!UtilFuntions.checkActivityFinished(context) && !TextUtils.isEmpty(msg)) {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(cancelable)
                        .setPositiveButton(R.string.L_ACTION_CLOSE, onClick)
                        .show();
            }
        }
    }

    /**
     * Unlike checkAndShowCloudErrorDialog, this ignores the HTTP status and shows a dialog for any
     * response. It uses the server's pair when either part is non-empty and the defaults
     * otherwise. Both branches go through the four-argument showAlert, which shows nothing for an
     * empty message.
     */
    public static void checkAndShowCloudResposeDialog(Activity activity, CloudResponse cloudResponse) {

        String title = UtilFuntions.getString(R.string.TEXT_ERROR);
        String msg = UtilFuntions.getString(com.pellavio.login.R.string.SERVERERROR);
        if (cloudResponse != null) {
            String errorTitle = cloudResponse.getErrorTitle();
            String errorMsg = cloudResponse.getErrorMsg();
            if (!ValidUtil.isTextEmpty(errorTitle) || !ValidUtil.isTextEmpty(errorMsg)) {
                title = errorTitle;
                msg = errorMsg;
            }
            showAlert(activity, title, msg, null);
        } else {
            showAlert(activity, title, msg, null);
        }

    }

    /**
     * Creates the promo/gift-code dialog for this activity, passing listener to it, and shows it.
     */
    public static void showAddPromoGiftCodeDiaglog(FragmentActivity activity, AddPromoGiftCodeDiaglog.IAddPromoGiftCodeDiaglog listener) {
        AddPromoGiftCodeDiaglog.newInstance(activity, listener).show();
    }


    /**
     * Turns a notification model into a two-button confirm dialog. Nothing shows for a finished
     * activity or a null model, and getUri() must return non-null.
     */
    public static void showDialogDeliBookingConfirm(FragmentActivity activity, OpenInAppModel msgNotification) {
        if (!FUtils.checkActivityFinished(activity) && msgNotification != null) {
            String msg;
            // Html.fromHtml without flags is deprecated from API 24 (N), so newer devices use the
            // legacy-mode overload; either way toString() reduces the markup to plain text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                msg = Html.fromHtml(msgNotification.getMsg()).toString();
            } else {
                msg = Html.fromHtml(msgNotification.getMsg(), Html.FROM_HTML_MODE_LEGACY).toString();
            }

            // The title, both button labels and the confirm target come from query parameters of
            // the model's URI; a missing parameter gives null.
            String title = msgNotification.getUri().getQueryParameter("title");
            String positiveBtn = msgNotification.getUri().getQueryParameter("positivebtn");
            String negativeBtn = msgNotification.getUri().getQueryParameter("negativebtn");
            String target = msgNotification.getUri().getQueryParameter("target");

            //Delete Notification
            String notifyId = msgNotification.getMsgId();
            // The numeric id is needed to cancel the system notification, while the string id goes
            // to DeleteNotificationTask.
            int notifyIdNum = NumberParseUtils.newInstance().parseInt(notifyId);


            // negativeBtn is passed before positiveBtn; the first listener posts "negative" and
            // the second posts "positive".
            AlertDialogUtils.showAlert(activity,
                    title,
                    msg,
                    negativeBtn, positiveBtn,
                    (dialog, which) -> {
                        // Each answer clears the system notification, runs DeleteNotificationTask,
                        // posts the choice to target and publishes
                        // RefreshListNotifyAfterDeleteEvent; the two handlers differ only in the
                        // posted string.
                        UtilFuntions.cancelNotification(activity,notifyIdNum);
                        DeleteNotificationTask.newInstance(activity, notifyId).execute();
                        PostConfirmTask.execute(activity, target, "negative");
                        DefaultEventManager.getInstance().publishEvent(new RefreshListNotifyAfterDeleteEvent(null));
                        dialog.dismiss();
                    },
                    (dialog, which) -> {

                        UtilFuntions.cancelNotification(activity,notifyIdNum);
                        DeleteNotificationTask.newInstance(activity, notifyId).execute();
                        PostConfirmTask.execute(activity, target, "positive");
                        DefaultEventManager.getInstance().publishEvent(new RefreshListNotifyAfterDeleteEvent(null));
                        dialog.dismiss();
                    },false , 1);


        }


    }
}
