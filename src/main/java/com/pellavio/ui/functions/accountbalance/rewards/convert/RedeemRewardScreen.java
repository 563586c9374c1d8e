/*
 * Screen where a logged-in user converts reward points; it shows the current money and FDC amounts
 * and the exchange rate. setUpData checks login first. If that check fails, the later login event
 * re-enters setUpData, which then fetches the figures and offers a retry or close alert on
 * failure. The single button has two states, tracked by hasConverted: the first press sends the
 * conversion, and after a success the same button leads back to the rewards screen.
 */
package com.pellavio.ui.functions.accountbalance.rewards.convert;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.accountbalance.rewards.RewardsScreen;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;

public class RedeemRewardScreen extends BaseCompatActivity implements View.OnClickListener {

    private TextView userAmount;
    private TextView convertAmount;
    private TextView rate;
    private TextView btn;

    private ProgressDialog dialogProgress;

    private boolean hasConverted;

    @Override
    protected int layoutId() {
        return R.layout.redeem_reward_layout;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        userAmount = (TextView) findViewById(R.id.userAmount);
        convertAmount = (TextView) findViewById(R.id.convertAmount);
        rate = (TextView) findViewById(R.id.rate);
        btn = (TextView) findViewById(R.id.btn);
        // A server setting chooses between two title strings.
        setTitle(FoodySettings.getInstance().isIndoServer() ? R.string.txt_redeem_reward_points_capitalized_in : R.string.txt_redeem_reward_points);
    }

    @Override
    protected void setUpData() {
        // Proceeds only when checkLogin passes; otherwise the ActionLoginRequestEvent handled in
        // onFoodyEvent re-enters this method.
        if (FoodyAction.checkLogin(this, new ActionLoginRequestEvent())) {
            // Any earlier summary task is passed to checkAndCancelTasks before the field is
            // replaced by a new one.
            UtilFuntions.checkAndCancelTasks(getUserPointSummaryTask);
            getUserPointSummaryTask = new GetUserPointSummaryTask(this) {
                @Override
                protected void onPostExecuteOverride(UserFDCConvertResponse response) {
                    super.onPostExecuteOverride(response);
                    if (response != null && response.isHttpStatusOK()) {
                        userAmount.setText(response.money);
                        convertAmount.setText(response.fdc);
                        // Shows the rate as money then FDC; for example, moneyRate 1000 and
                        // fdcRate 1 give "1000 = 1".
                        rate.setText(response.moneyRate + " = " + response.fdcRate);
                    } else {
                        // Generic error texts are used when no response came back; a response
                        // replaces them with its own title and message.
                        String titleErr = getString(com.pellavio.login.R.string.L_ERROR);
                        String msgErr = getString(com.pellavio.login.R.string.SERVERERROR);
                        if (response != null) {
                            titleErr = response.getErrorTitle();
                            msgErr = response.getErrorMsg();
                        }

                        // Close dismisses the alert and finishes the screen. Retry runs setUpData
                        // again, which starts a fresh request.
                        QuickDialogs.showAlert(activity, getString(R.string.L_ACTION_CLOSE), getString(R.string.BUTTON_RETRY), titleErr, msgErr, (dialog, which) -> {
                            dialog.dismiss();
                            activity.finish();
                        }, (DialogInterface.OnClickListener) (dialog, which) -> {
                            setUpData();
                            dialog.dismiss();
                        });
                    }
                }
            };
            getUserPointSummaryTask.executeTaskMultiMode();
        }
    }

    @Override
    public void setUpEvent() {
        btn.setOnClickListener(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);

        if (ActionLoginRequestEvent.class.isInstance(ev)) {
            // A login request event means the user may now be logged in, so loading is retried.
            setUpData();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Hold the most recently started tasks, so each new request can pass the previous one to
     * checkAndCancelTasks.
     */
    private GetUserPointSummaryTask getUserPointSummaryTask;
    private ConvertRewardLoader loader;

    @Override
    public void onClick(View v) {
        if (v == btn) {
            if (hasConverted) {
                // back to rewards screen only when the previous convert succeeded
                startActivity(new Intent(this, RewardsScreen.class));
                finish();
            } else {
                // The button shows a loading text while the conversion runs, and is relabelled
                // when the result arrives.
                btn.setText(com.pellavio.base.R.string.com_facebook_loading);
                UtilFuntions.checkAndCancelTasks(loader);
                loader = new ConvertRewardLoader(this) {
                    @Override
                    protected void onPostExecuteOverride(CloudResponse response) {
                        // Cleared first, so only a successful response leaves the button in its
                        // return-to-rewards state.
                        hasConverted = false;
                        if (response != null && response.isHttpStatusOK()) {
                            QuickDialogs.showAlertOk(RedeemRewardScreen.this, false, getString(R.string.txt_success),
                                    getString(FoodySettings.getInstance().isIndoServer() ? R.string.txt_redeem_reward_points_success_in : R.string.txt_redeem_reward_points_success), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });

                            // After a successful conversion the user profile is reloaded, and the
                            // button switches to Close.
                            UserManager.getInstance().loadUserProfile(RedeemRewardScreen.this, false, null);
                            btn.setText(R.string.L_ACTION_CLOSE);
                            hasConverted = true;
                        } else {
                            // On failure the button goes back to its convert label, so the user
                            // can press it again.
                            btn.setText(R.string.CONVERT_TO_FDC);
                        }
                    }
                };
                loader.execute();
            }
        }
    }
}
