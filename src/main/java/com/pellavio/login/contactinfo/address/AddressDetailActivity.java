/*
 * Shows one phone passed in through the launching intent: its number, a checkbox that reflects
 * whether it is primary, and a verified or unverified icon. Tapping the checkbox on a non-primary
 * phone checks it at once and starts an update task. If the cloud response is not valid, the box
 * is reverted. On a primary phone the tap only shows a warning. The delete button asks for
 * confirmation, runs a delete task and closes the screen on a valid response. All view and task
 * state lives in the anonymous presenter built by createViewPresenter.
 */
package com.pellavio.login.contactinfo.address;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.Phone;
import com.pellavio.login.R;
import com.pellavio.login.task.DeletePhoneTask;
import com.pellavio.login.task.UpdatePrimaryPhoneTask;
import com.pellavio.utils.FUtils;

public class AddressDetailActivity extends BaseActivity<BaseActivity.BaseActivityPresenter> {


	/**
	 * Intent extra key under which the caller must put a serializable Phone; ListAddressPresenter
	 * uses the same literal "phone_data".
	 */
	public static final String EXTRAPHONEDATA = "phone_data";

	@Override
	protected String getScreenName() {
		return "Phone Manager Screen";
	}

	@Override
	protected String getActivityTitle() {
		return FUtils.getString(R.string.txt_phone_detail);
	}

	@NonNull
	@Override
	public BaseActivityPresenter createViewPresenter() {
		return new BaseActivityPresenter(this) {
			private TextView btnDelete;
			Phone phone;

			private TextView txtItemDescription;
			// Each task field holds the most recently started task, so that the next tap can hand
			// it to checkAndCancelTasks before replacing it.
			DeletePhoneTask deletePhoneTask;
			UpdatePrimaryPhoneTask updatePrimaryPhoneTask;
			private AppCompatImageView icVerifyPhone;

			// Looked up through findViewById on every call rather than kept in a field.
			final CheckBox getCbConfirmPassword() {
				return (CheckBox) findViewById(R.id.cb_confirm_password);
			}

			@Override
			protected View createPageView() {

				return inflaterPageView(R.layout.phone_detail_layout);
			}

			@Override
			protected void initPageUI(View viewRoot) {
				super.initPageUI(viewRoot);
				// The phone must be present in the intent, because the following lines use it
				// without a null check.
				phone = (Phone) getIntent().getSerializableExtra(EXTRAPHONEDATA);
				txtItemDescription = (TextView) findViewById(R.id.txt_description);
				btnDelete = (TextView) findViewById(R.id.btn_delete);
				icVerifyPhone = (AppCompatImageView) findViewById(R.id.ic_verify_phone);
				txtItemDescription.setText(phone.getPhoneNumber());

				if (phone.isPrimary()) {
					getCbConfirmPassword().setChecked(true);
				} else {
					getCbConfirmPassword().setChecked(false);
				}

				if (phone.isVerify()) {
					icVerifyPhone.setImageResource(R.drawable.vc_verified);
				} else {
					icVerifyPhone.setImageResource(R.drawable.vc_unverified);
				}

				getCbConfirmPassword().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (phone.isPrimary()) {
							// A primary phone cannot be unset here; restore the checkbox state after the warning
							AlertDialogUtils.showAlert(AddressDetailActivity.this, FUtils.getString(R.string.txt_warning_primary_phone_number), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									getCbConfirmPassword().setChecked(phone.isPrimary());

									dialog.dismiss();
								}
							});
							return;
						}

						// The previous update task, if any, is passed to checkAndCancelTasks
						// before the field is overwritten by the new one.
						FUtils.checkAndCancelTasks(updatePrimaryPhoneTask);

						// Only non-primary phones get past the early return above, so isPrimary()
						// is false here and the box is checked right away, before the server
						// answers.
						getCbConfirmPassword().setChecked(phone.isPrimary() ? false : true);
						updatePrimaryPhoneTask = new UpdatePrimaryPhoneTask(AddressDetailActivity.this, phone.getId()) {
							@Override
							protected void onPostExecuteOverride(CloudResponse cloudResponse) {
								super.onPostExecuteOverride(cloudResponse);
								if (CloudUtils.isResponseValid(cloudResponse)) {
									AlertDialogUtils.showAlert(AddressDetailActivity.this, FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_SUCCESS));
								} else {
									// On failure the box is set back to isPrimary(), which is
									// false on this path, undoing the early check.
									getCbConfirmPassword().setChecked(phone.isPrimary() ? true : false);
									AlertDialogUtils.showAlertCloudDialog(AddressDetailActivity.this, cloudResponse, "", FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_FAILED));
								}
							}
						};

						// Starts the task with an empty argument array; the outcome is handled in
						// onPostExecuteOverride above.
						executeTaskMultiMode(updatePrimaryPhoneTask, new Void[0]);
					}
				});

				btnDelete.setOnClickListener((v)->{
					// The message comes from String.format with the phone number as its only
					// argument, so the string resource is expected to hold one placeholder.
					AlertDialogUtils.showAlertYesNo(AddressDetailActivity.this, FUtils.getString(R.string.TEXT_NOTICE), String.format(FUtils.getString(R.string.txt_warning_delete_phone_number), phone.getPhoneNumber()),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FUtils.checkAndCancelTasks(deletePhoneTask);
							deletePhoneTask = new DeletePhoneTask(AddressDetailActivity.this, phone.getId()) {
								@Override
								protected void onPostExecuteOverride(CloudResponse cloudResponse) {
									super.onPostExecuteOverride(cloudResponse);
									if (CloudUtils.isResponseValid(cloudResponse)) {
										// A successful delete ends this screen; a failure keeps it
										// open and shows the cloud error instead.
										AddressDetailActivity.this.finish();
									} else {
										AlertDialogUtils.showAlertCloudDialog(AddressDetailActivity.this, cloudResponse, "", FUtils.getString(R.string.TEXT_UPDATE_USER_INFO_FAILED));
									}
								}
							};
							executeTaskMultiMode(deletePhoneTask,new Void[0]);
							// The confirmation dialog is dismissed straight after the task is
							// started, without waiting for its result.
							dialog.dismiss();
						}
					});
				});
			}

			@Override
			public void initData() {

			}
		};
	}


}
