/*
 * Shows a form for registering the logged-in user for an event and submits it to the cloud
 * service. setUpUI fills the form from the login user, the current city and the event details
 * passed as intent extras. The city and district pickers update citySelected, districtSelected and
 * the tag on the district label. onClick_Register checks every field and only then starts
 * SubmitRegister, which reads the form in the background, calls CloudService.sendRegister and
 * shows a success or error dialog. Cancel, the back key and the toolbar back button all go through
 * onClick_Cancel, which asks for confirmation when anything has been entered.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.City;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.Date;

public class EventRegisterCompatActivity extends BaseCompatActivity {

	/**
	 * Set by the district picker or by the preselection in setUpUI. SubmitRegister reads its id,
	 * so a district must be chosen before submitting.
	 */
	private Property districtSelected;
	private City citySelected;
	private String firstName;
	private String lastName;
	private String phone;
	private String email;
	/**
	 * setUpUI reads cityId and districtId to preselect a city and district. SubmitRegister
	 * overwrites them, and the text fields above, with the values it sends.
	 */
	private String cityId;
	private String districtId;
	private String address;

	class SubmitRegister extends BaseAsyncTask<Void, Void, CloudResponse> {

		ProgressDialog progressDialog;

		public SubmitRegister(Activity activity) {
			super(activity);
		}

		@Override
		protected void onPreExecuteOverride() {
			// The back key can cancel the dialog, but a touch outside it cannot. Cancelling stops
			// the task and closes the whole screen instead of returning to the form.
			progressDialog = ProgressDialog.show(EventRegisterCompatActivity.this, null, "Sending...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(dialog -> {
				cancel(true);
				dialog.dismiss();
				EventRegisterCompatActivity.this.finish();
			});
		}

		@Override
		protected CloudResponse doInBackgroundOverride(Void... params) {
			String eventId = getIntent().getStringExtra("eventId");
			String userId = UserManager.getInstance().getLoginUser().getId();
			// The field text is read again here as typed, without the trimming that
			// onClick_Register applied when validating.
			firstName = ((EditText) findViewById(R.id.textboxFirstName)).getText().toString();
			lastName = ((EditText) findViewById(R.id.textboxLastName)).getText().toString();
			address = ((EditText) findViewById(R.id.textboxAddress)).getText().toString();
			phone = ((EditText) findViewById(R.id.textboxPhone)).getText().toString();
			email = ((EditText) findViewById(R.id.textboxEmail)).getText().toString();
			// Both selections must be non-null here. Validation only checks the district label's
			// tag, which is set together with districtSelected.
			cityId = citySelected.getId();
			districtId = districtSelected.getId();

			return CloudService.sendRegister(eventId, userId, firstName, lastName, phone, email, address, cityId, districtId);

		}

		@Override
		protected void onPostExecuteOverride(CloudResponse result) {
			progressDialog.dismiss();
			runOnUiThread(() -> {
                // Only HTTP 200 counts as success. It sets GlobalData.isRegisterEvent, and closing
                // the dialog returns RESULT_OK and finishes.
                if (result != null && result.getHttpCode() == 200) {
                    GlobalData.isRegisterEvent = true;
                    new AlertDialog.Builder(EventRegisterCompatActivity.this).setMessage(getResources().getString(R.string.MSG_REGISTER_EVENT_SUCCESSED)).setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                        dialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }).show();
                } else if (result == null || result.getHttpCode() != 203) {
                    String title = getResources().getString(R.string.TITLE_NOTIFICATION_FROM_SYSTEM);
                    String mess = getResources().getString(com.pellavio.base.R.string.MSG_CONNECTION_LOST);
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.getErrorTitle())) {
                            title = result.getErrorTitle();
                        }
                        if (!TextUtils.isEmpty(result.getErrorMsg())) {
                            mess = result.getErrorMsg();
                        }
                    }


                    new AlertDialog.Builder(EventRegisterCompatActivity.this).setTitle(title).setMessage(mess).setPositiveButton(R.string.L_ACTION_CLOSE, (dialog, which) -> {
                        dialog.dismiss();
                        // The error path also sets RESULT_OK before finishing, the same code the
                        // success path uses.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }).show();
                }
            });
		}
	}

	/**
	 * Runs every check without stopping at the first failure, so all invalid fields shake at once.
	 * The email must also pass UtilFuntions.assertEmailAddressFormat. The district counts as
	 * chosen only when txtDistrictSelected has a tag.
	 */
	private void onClick_Register() {
		String firstName = ((EditText) findViewById(R.id.textboxFirstName)).getText().toString().trim();
		String lastName = ((EditText) findViewById(R.id.textboxLastName)).getText().toString().trim();
		String phone = ((EditText) findViewById(R.id.textboxPhone)).getText().toString().trim();
		String email = ((EditText) findViewById(R.id.textboxEmail)).getText().toString().trim();
		String address = ((EditText) findViewById(R.id.textboxAddress)).getText().toString().trim();
		boolean isValidate = true;
		if (firstName.length() == 0) {
			findViewById(R.id.textboxFirstName).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
			isValidate = false;
		}
		if (lastName.length() == 0) {
			findViewById(R.id.textboxLastName).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
			isValidate = false;
		}

		if (phone.length() == 0) {
			findViewById(R.id.textboxPhone).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
			isValidate = false;
		}

		if (address.length() == 0) {
			findViewById(R.id.textboxAddress).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
			isValidate = false;
		}

		if (email.length() == 0 || !UtilFuntions.assertEmailAddressFormat(email)) {
			findViewById(R.id.textboxEmail).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
			isValidate = false;
		}

		if (findViewById(R.id.txtDistrictSelected).getTag() == null) {
			findViewById(R.id.txtDistrictSelected).startAnimation(AnimationUtils.loadAnimation(this, com.pellavio.payment.R.anim.shake));
			isValidate = false;
		}

		if (isValidate) {
			new SubmitRegister(this).execute();
		}

	}

	/**
	 * The form counts as changed if any trimmed text field is non-empty or a district tag is set.
	 * In that case the confirm dialog's positive button finishes; otherwise the screen closes at
	 * once. Fields prefilled from the login user count as entered text too.
	 */
	private void onClick_Cancel() {
		boolean isChanged = false;
		String firstName = ((EditText) findViewById(R.id.textboxFirstName)).getText().toString().trim();
		String lastName = ((EditText) findViewById(R.id.textboxLastName)).getText().toString().trim();
		String phone = ((EditText) findViewById(R.id.textboxPhone)).getText().toString().trim();
		String email = ((EditText) findViewById(R.id.textboxEmail)).getText().toString().trim();
		String address = ((EditText) findViewById(R.id.textboxAddress)).getText().toString().trim();
		if (firstName.length() > 0) {
			isChanged = true;
		}
		if (lastName.length() > 0) {
			isChanged = true;
		}

		if (phone.length() > 0) {
			isChanged = true;
		}

		if (address.length() > 0) {
			isChanged = true;
		}

		if (email.length() > 0) {
			isChanged = true;
		}

		if (findViewById(R.id.txtDistrictSelected).getTag() != null) {
			isChanged = true;
		}

		if (isChanged) {
			QuickDialogs.showAlertYesCancelNoNotTitle(this, R.string.text_msg_title_unregister, (dialog, whichButton) -> finish());
		} else {
			finish();
		}

	}

	@Override
	protected void setUpUI(Bundle savedInstanceState) {
		setTitle(R.string.LABEL_EVENT_REGISTER);
		findViewById(R.id.btnCancelRegister).setOnClickListener(v -> onClick_Cancel());
		findViewById(R.id.btnRegisterEvent).setOnClickListener(v -> onClick_Register());
		LoginUser loginUser = UserManager.getInstance().getLoginUser();
		if (loginUser != null && loginUser.isLoggedIn()) {
			((EditText) findViewById(R.id.textboxLastName)).setText(loginUser.getLastName());
			((EditText) findViewById(R.id.textboxFirstName)).setText(loginUser.getFirstName());
			((EditText) findViewById(R.id.textboxPhone)).setText(loginUser.getPhone());
			String userEmail = UserManager.getInstance().getLoginUser().getEmail();
			if (!ValidUtil.isTextEmpty(userEmail)) {
				((EditText) findViewById(R.id.textboxEmail)).setText(userEmail);
			}
		}

		// If cityId is null or empty, the current city's id is used. citySelected is then looked
		// up again by that id.
		citySelected = GlobalData.getInstance().getCurrentCity();
		if (cityId == null || ("").equals(cityId)) {
			cityId = citySelected.getId();
		}
		citySelected = GlobalData.getInstance().getCityById(cityId);
		((TextView) findViewById(R.id.txtCitySelected)).setText(citySelected.getName());
		// A district is preselected only when districtId is set and resolves in GlobalData. The
		// entry is matched by id in citySelected's own district list, and the tag marks it as
		// chosen for validation.
		if (districtId != null && !("").equals(districtId)) {
			if (GlobalData.getInstance().getDistrictById(cityId, districtId) != null) {
				for (Property property : citySelected.getDistricts()) {
					if (property.getId().equals(GlobalData.getInstance().getDistrictById(cityId, districtId).getId())) {
						districtSelected = property;
						break;
					}
				}

				findViewById(R.id.txtDistrictSelected).setTag(districtSelected.getName());

				((TextView) findViewById(R.id.txtDistrictSelected)).setText(districtSelected.getName());

			}
		}

		// getMonth is zero-based and getDay is the weekday. The time is not zero-padded, so 9:05
		// shows as "9:5".
		String eventDate = getIntent().getStringExtra("eventDate");
		Date date = UtilFuntions.convertStrToDateTime(eventDate);
		((TextView) findViewById(R.id.txvEventDate)).setText("" + date.getDate());
		((TextView) findViewById(R.id.txvEventMonth)).setText(UtilFuntions.getMonthString(this, date.getMonth()));
		((TextView) findViewById(R.id.txvEventDay)).setText(UtilFuntions.getDayString(this, date.getDay()));
		((TextView) findViewById(R.id.txvEventTime)).setText(date.getHours() + ":" + date.getMinutes());
		((TextView) findViewById(R.id.txvResName)).setText(getIntent().getStringExtra("resName"));

		// A "userRegister" value of "0" hides the label. Any other value is shown followed by the
		// registered-people text.
		if ("0".equals(getIntent().getStringExtra("userRegister"))) {
			findViewById(R.id.txvUserRegister).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.txvUserRegister)).setText(getIntent().getStringExtra("userRegister") + " " + getResources().getString(R.string.TEXT_PERSON_REGISTERED));
		}
		// The review notice is hidden when "reviewRequire" is missing, empty or "0". Otherwise the
		// value fills the MSG_REVIEW_REQUIRED format.
		String reviewRequired = getIntent().getStringExtra("reviewRequire");
		if ("0".equals(reviewRequired) || ("").equals(reviewRequired) || reviewRequired == null) {
			findViewById(R.id.txvReviewRequire).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.txvReviewRequire)).setText(String.format(getResources().getString(R.string.MSG_REVIEW_REQUIRED), reviewRequired));
		}
		// address is assigned only in SubmitRegister, so the address box stays empty on first
		// setup.
		if (address != null) {
			((EditText) findViewById(R.id.textboxAddress)).setText(address);
		}

		((TextView) findViewById(R.id.txvResAddress)).setText(getIntent().getStringExtra("resAddress"));

	}

	@Override
	protected void setUpData() {
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected String getScreenName() {
		return "EventRegisterScreen";
	}

	@Override
	protected int layoutId() {
		return R.layout.register_event;
	}

	/**
	 * The public (View) signature is the form Android needs for a handler named in a layout's
	 * onClick attribute. The chosen index maps straight into getListCity because the adapter was
	 * filled in that list's order.
	 */
	public void onClick_ChooseCity(View v) {
		ArrayAdapter<String> city_listAdapter = new ArrayAdapter<>(this, R.layout.list_item_small);
		for (City city : GlobalData.getInstance().getCurrentCountry().getListCity()) {
			city_listAdapter.add(city.getName());
		}
		new AlertDialog.Builder(this).setAdapter(city_listAdapter, (dialog, which) -> {
			citySelected = GlobalData.getInstance().getCurrentCountry().getListCity().get(which);
			((TextView) findViewById(R.id.txtCitySelected)).setText(citySelected.getName());
			((TextView) findViewById(R.id.txtDistrictSelected)).setText(getResources().getString(R.string.TEXT_SELECT_DISTRICT));
			// Clearing the tag makes validation require a district to be chosen again after the
			// city changes.
			findViewById(R.id.txtDistrictSelected).setTag(null);
		}).setTitle("Choose city").setPositiveButton(getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), (dialog, which) -> dialog.dismiss()).show();

	}

	/**
	 * Lists the districts of citySelected, so it follows the latest city choice. The picked
	 * entry's name becomes both the label text and its tag.
	 */
	public void onClick_ChooseDistrict(View v) {
		ArrayAdapter<String> district_listAdapter = new ArrayAdapter<>(this, R.layout.list_item_small);
		for (Property prop : citySelected.getDistricts()) {
			district_listAdapter.add(prop.getName());
		}
		new AlertDialog.Builder(this).setAdapter(district_listAdapter, (dialog, which) -> {
			districtSelected = citySelected.getDistricts().get(which);
			if (districtSelected != null) {
				findViewById(R.id.txtDistrictSelected).setTag(districtSelected.getName());
				((TextView) findViewById(R.id.txtDistrictSelected)).setText(districtSelected.getName());
			}
		}).setTitle("Choose district").setPositiveButton(getResources().getString(com.pellavio.login.R.string.L_ACTION_CANCEL), (dialog, which) -> dialog.dismiss()).show();
	}

	@Override
	public void finish() {
		// Each finish() call in this class, from the dialogs and the cancel flow, passes through
		// here, so the soft keyboard is hidden before the screen closes.
		hideSoftKeyboard();
		super.finish();
	}

	@Override
	protected void onBackButtonToolbarClick() {
		onClick_Cancel();
	}

	/**
	 * The back key and the toolbar back button both route to onClick_Cancel, so unsaved input
	 * brings up the confirmation instead of closing directly.
	 */
	@Override
	public void onBackPressed() {
		onClick_Cancel();
	}
}
