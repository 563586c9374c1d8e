/*
 * Shows dialogs for reporting wrong restaurant details or a wrong phone number. Blank input shows
 * an error. Otherwise the dialog closes and one of two things happens. A logged-in user gets a
 * background report task. Anyone else is sent to sign-in with request code 180, and nothing is
 * sent.
 */
package com.pellavio.ui.functions.microsite;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.InputTextDialog;
import com.pellavio.ui.dialogs.InputTextPhoneDialog;
import com.pellavio.ui.functions.microsite.loader.ReportPhoneLoader;
import com.pellavio.utils.UtilFuntions;

public class MicroReporter {
    /**
     * msg is shared with the caller. The typed text is appended to whatever prefix it already
     * holds, and it is cleared only after a report is started.
     */
    public static void showPopup(final Activity activity, final StringBuilder msg, final String mResId) {
		InputTextDialog inputDialog = new InputTextDialog(activity) {
			@Override
			public void onClick_Ok(String text) {
				// Trimming makes whitespace-only input count as empty, and dismiss is called only
				// in the other branch.
				if ("".equals(text.trim())) {
					UtilFuntions.dialogErrorNoInput(activity, R.string.TITLE_ERROR,
							R.string.MESSAGE_ERROR_NO_INPUT_CONTENT_REPORT_WRONG);
				} else {
					dismiss();
					msg.append(text);
                    if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().isLoggedIn()) {
                        new ReportProblem(activity, null, null, msg.toString(), mResId, activity).execute();
                        // Clearing the builder keeps this text out of the next report built on the
                        // same builder.
                        msg.delete(0, msg.length());
                    } else {
                        // On this path the appended text stays in msg, so a later call appends to
                        // it again.
                        Intent intent = new Intent(activity, SignInFoodyActivity.class);
                        // The sign-in result comes back to the activity's onActivityResult with
                        // request code 180.
                        activity.startActivityForResult(intent, 180);
                    }
				}
			}
		};
		inputDialog.setTitle(R.string.TEXT_ERROR_REPORT);
		inputDialog.show();
	}



    public static void showPopupReportPhone(final FragmentActivity context, final String mResId) {
        InputTextPhoneDialog inputDialog = new InputTextPhoneDialog(context) {
            @Override
            public void onClick_Ok(String text) {
                if ("".equals(text.trim())) {
                    UtilFuntions.dialogErrorNoInput(context, R.string.TITLE_ERROR,
                            R.string.MESSAGE_ERROR_NO_INPUT_CONTENT_REPORT_WRONG);
                } else {
                    dismiss();
                    LoginUser loginUser = UserManager.getInstance().getLoginUser();
                    if (loginUser != null && loginUser.isLoggedIn()) {
                        // The phone report sends the text as typed, untrimmed.
                        new ReportPhoneLoader(context, mResId, text, context).execute();
                    } else {
                        Intent intent = new Intent(context, SignInFoodyActivity.class);
                        context.startActivityForResult(intent, 180);
                    }
                }
            }
        };
        inputDialog.setTitle(R.string.TEXT_REPORT_NUMBER);
        inputDialog.show();
    }
}
