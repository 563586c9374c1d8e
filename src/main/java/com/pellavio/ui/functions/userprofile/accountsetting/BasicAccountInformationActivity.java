/*
 * Lets the signed-in user view and edit their first and last name, introduction, gender, marital
 * status and birthday. onCreate shows the loading view and requests the profile. On a 200
 * response, updateData fills the fields, builds the gender, status and date dialogs and reveals
 * the content; otherwise the error view shows, and tapping it retries. The fields gender,
 * statusSelected and year/month/day hold the current choices. The dialogs and the Save handler
 * share them, and Save validates them and sends them through an UpdateUserInfoTask.
 */
package com.pellavio.ui.functions.userprofile.accountsetting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Property;
import com.pellavio.login.R;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.task.UpdateUserInfoTask;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class BasicAccountInformationActivity extends BaseActivity {

	private DatePickerDialog mDatePickerDlg;
	private AlertDialog.Builder builderDlgStatus;
	private AlertDialog.Builder builderDlgGender;
	private ArrayAdapter<String> statusAdapter;
	private ArrayAdapter<String> genderAdapter;
	private EditText edtFName;
	private EditText edtLName;
	private EditText edtIntroduce;
	private TextView txvGender;
	private TextView txvDateOfBirth;
	private TextView edtJoinedOn;
	private String gender = "", dateOfBirth = "";
	/**
	 * month is stored 1-based (January is 1) while DatePicker works 0-based, so the value is
	 * shifted by one whenever it goes to or comes from a picker.
	 */
	private int year, month, day;
	/**
	 * Read from the "sharefbkey" preference in onCreate with a default of true, and copied into
	 * the social link's syndication setting on save.
	 */
	private boolean shareEnable = true;
	private String statusSelected;
	private LoginUser userUpdateInfo = new LoginUser();
	private UpdateUserInfoTask updateUserInfoTask;
	/**
	 * 0 means male and 1 means female, matching the order in which initGenderDialog adds the
	 * adapter rows; the gender adapter highlights this row.
	 */
	private int genderPositionSelected = 0;

	private View contentView;
	private View loadingView;
	private View errorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithAction(com.pellavio.id.activity.R.layout.basic_account_info, 0);
		setTitle(com.pellavio.id.activity.R.string.TEXT_BASE_INFO);
		TextView txvTitle = (TextView) findViewById(com.pellavio.id.activity.R.id.txvTitle);
		txvTitle.setText(getResources().getString(com.pellavio.id.activity.R.string.TEXT_EMAIL_REGISTER) + " " + UserManager.getInstance().getLoginUser().getEmail());

		errorView = findViewById(R.id.genericErrorView);
		loadingView = findViewById(R.id.genericLoadingBar);
		contentView = findViewById(com.pellavio.id.activity.R.id.contentView);

		// Only one of the three views is visible at a time: loading until the profile request
		// returns, then either content or error.
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);

		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
				UserManager.getInstance().loadUserProfile(BasicAccountInformationActivity.this, false, getUserProfileCallback);
			}
		});

		shareEnable = UtilFuntions.loadBooleanPreference(BasicAccountInformationActivity.this, "sharefbkey", true);
		edtFName = (EditText) findViewById(com.pellavio.id.activity.R.id.edtFirstName);
		edtLName = (EditText) findViewById(com.pellavio.id.activity.R.id.edtLastName);
		edtIntroduce = (EditText) findViewById(com.pellavio.id.activity.R.id.edtIntroduce);
		txvGender = (TextView) findViewById(com.pellavio.id.activity.R.id.txvGender);
		txvDateOfBirth = (TextView) findViewById(com.pellavio.id.activity.R.id.txvDateOfBirth);
		edtJoinedOn = (TextView) findViewById(com.pellavio.id.activity.R.id.edtJoinedOn);

		UserManager.getInstance().loadUserProfile(BasicAccountInformationActivity.this, false, getUserProfileCallback);

		findViewById(com.pellavio.id.activity.R.id.txvSave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checks run in order and stop at the first failure: blank first name, then
				// blank last name (both after trimming), then a birth year later than the current
				// one. Only the year is compared here, because the picker's listener already
				// rejects later months and days.
				if (edtFName.getText().toString().trim().length() == 0) {
					edtFName.startAnimation(AnimationUtils.loadAnimation(BasicAccountInformationActivity.this, com.pellavio.payment.R.anim.shake));
				} else if (edtLName.getText().toString().trim().length() == 0) {
					edtLName.startAnimation(AnimationUtils.loadAnimation(BasicAccountInformationActivity.this, com.pellavio.payment.R.anim.shake));
				} else if (year > (Calendar.getInstance().get(Calendar.YEAR))) {
					Toast.makeText(BasicAccountInformationActivity.this, getResources().getString(com.pellavio.id.activity.R.string.TEXT_YOUR_BIRTHDAY_INVALIDATE), Toast.LENGTH_SHORT).show();
				} else {
					// Hides the keyboard from whichever view holds focus before the request
					// starts.
					if (getCurrentFocus() != null) {
						InputMethodManager inputManager = (InputMethodManager) BasicAccountInformationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), 0);
					}
					userUpdateInfo.setFirstName(edtFName.getText().toString());
					userUpdateInfo.setLastName(edtLName.getText().toString());
					userUpdateInfo.setIntro(edtIntroduce.getText().toString());
					userUpdateInfo.setGender(gender);
					userUpdateInfo.setMaritalStatus(statusSelected);
					// The birthday is sent as year-month-day without zero padding, so year 1990,
					// month 3 and day 7 become "1990-3-7".
					userUpdateInfo.setBirthDay(year + "-" + month + "-" + day);
					if (userUpdateInfo.getSocialLink() != null) {
						userUpdateInfo.getSocialLink().setSyndicationSetting(shareEnable);
					}
					// The previous task, if any, goes to checkAndCancelTasks before a new task
					// replaces it in the field.
					FUtils.checkAndCancelTasks(updateUserInfoTask);
					updateUserInfoTask = new UpdateUserInfoTask(BasicAccountInformationActivity.this, userUpdateInfo);
					updateUserInfoTask.executeTaskMultiMode(new String[0]);
				}
			}
		});

		// The three dialog builders used in these handlers are created only in updateData, so the
		// handlers depend on the profile having loaded first.
		findViewById(com.pellavio.id.activity.R.id.btnGender).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refreshes the rows so the highlight follows genderPositionSelected before the
				// list is shown.
				genderAdapter.notifyDataSetChanged();
				builderDlgGender.show();
			}
		});

		findViewById(com.pellavio.id.activity.R.id.btnStatus).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty status becomes "0" before the list opens, and the adapter highlights
				// the row whose id equals statusSelected.
				if (statusSelected == null || "".equals(statusSelected)) {
					statusSelected = "0";
				}
				builderDlgStatus.show();
			}
		});

		findViewById(com.pellavio.id.activity.R.id.btnDateOfBirth).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDatePickerDlg.show();
				// Resets the picker to the stored date each time it opens, so an earlier rejected
				// pick isn't shown again; month - 1 converts to the picker's 0-based month.
				mDatePickerDlg.updateDate(year, month - 1, day);
			}
		});

	}

	@Override
	protected String getScreenName() {
		return "Account Information Screen";
	}

	/**
	 * Copies the loaded profile into the form. The stored gender counts as female if it equals the
	 * localized female label (ignoring case) or "F"; anything else is treated as male, so gender
	 * always ends up as "M" or "F".
	 */
	private void updateData(LoginUser mUser) {
		edtFName.setText(mUser.getFirstName());
		edtLName.setText(mUser.getLastName());
		edtJoinedOn.setText(mUser.getJoinDate());
		edtIntroduce.setText(mUser.getIntro());
		gender = mUser.getGender();
		statusSelected = mUser.getMaritalStatus();
		if (gender.equalsIgnoreCase(getResources().getString(com.pellavio.payment.R.string.TEXT_FEMALE)) || "F".equals(gender)) {
			txvGender.setText(com.pellavio.payment.R.string.TEXT_FEMALE);
			genderPositionSelected = 1;
			gender = "F";
		} else {
			txvGender.setText(com.pellavio.payment.R.string.TEXT_MALE);
			genderPositionSelected = 0;
			gender = "M";
		}

		// A birthday in yyyy-mm-dd form is split into year, month and day and shown as
		// day-mm-year, so "1990-03-07" appears as "7-03-1990" with the month text kept as given. A
		// value without exactly three parts leaves the fields and the label untouched (year, month
		// and day are 0 on first load). A null birthday sets the fields to today without setting
		// the label.
		dateOfBirth = mUser.getBirthDay();

		if (dateOfBirth != null) {
			String[] tmp = dateOfBirth.split("-");
			if (tmp.length == 3) {
				String yyyy = tmp[0];
				String mm = tmp[1];
				String dd = tmp[2];
				year = NumberParseUtils.newInstance().parseInt(yyyy);
				month = NumberParseUtils.newInstance().parseInt(mm);
				day = NumberParseUtils.newInstance().parseInt(dd);
				dateOfBirth = day + "-" + mm + "-" + year;
				txvDateOfBirth.setText(dateOfBirth);
			}
		} else {
			Calendar c = Calendar.getInstance();
			day = c.get(Calendar.DAY_OF_MONTH);
			month = c.get(Calendar.MONTH) + 1;
			year = c.get(Calendar.YEAR);
		}

		// The dialogs are built only after the fields above are set, because they read the gender
		// position, statusSelected and year/month/day.
		initGenderDialog();

		initStatusDialog();

		initDatePickerDialog();

		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}

	private void initGenderDialog() {

		// Subclasses ArrayAdapter so the selected row is painted gray and every other row white.
		genderAdapter = new ArrayAdapter<String>(BasicAccountInformationActivity.this, com.pellavio.id.activity.R.layout.list_item_small) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (genderPositionSelected == position) {
					v.setBackgroundColor(Color.parseColor("#D0D0D0"));
				} else {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				return v;
			}
		};

		genderAdapter.add(getResources().getString(com.pellavio.payment.R.string.TEXT_MALE));
		genderAdapter.add(getResources().getString(com.pellavio.payment.R.string.TEXT_FEMALE));

		builderDlgGender = new AlertDialog.Builder(BasicAccountInformationActivity.this);

		builderDlgGender.setAdapter(genderAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is male and any other index is female, matching the add order above.
				if (which == 0) {
					genderPositionSelected = 0;
					gender = "M";
					txvGender.setText(getResources().getString(com.pellavio.payment.R.string.TEXT_MALE));
				} else {
					genderPositionSelected = 1;
					gender = "F";
					txvGender.setText(getResources().getString(com.pellavio.payment.R.string.TEXT_FEMALE));
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Builds the marital-status list from the global metadata. Rows are added in the list's order,
	 * so a tapped index maps straight back to maritalStatus.get(which). The status label is filled
	 * from the entry whose id equals statusSelected.
	 */
	private void initStatusDialog() {

		final ArrayList<Property> maritalStatus = GlobalData.getInstance().getMetaData().getListMaritalStatus();

		statusAdapter = new ArrayAdapter<String>(BasicAccountInformationActivity.this, com.pellavio.id.activity.R.layout.list_item_small) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (maritalStatus.get(position).getId().equals(statusSelected)) {
					v.setBackgroundColor(Color.parseColor("#D0D0D0"));
				} else {
					v.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				return v;
			}
		};

		for (Property status : maritalStatus) {
			// If no id matches, the label keeps the text from its layout.
			if (status.getId().equals(statusSelected)) {
				((TextView) findViewById(com.pellavio.id.activity.R.id.txvStatus)).setText(status.getName());
			}
			statusAdapter.add(status.getName());
		}

		builderDlgStatus = new AlertDialog.Builder(BasicAccountInformationActivity.this);

		builderDlgStatus.setPositiveButton(com.pellavio.id.activity.R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builderDlgStatus.setAdapter(statusAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Property status = maritalStatus.get(which);
				statusSelected = status.getId();
				((TextView) findViewById(com.pellavio.id.activity.R.id.txvStatus)).setText(status.getName());
				dialog.dismiss();
			}
		});
	}

	private void initDatePickerDialog() {
		// The listener rejects any date after today with a toast; otherwise it stores the year,
		// the month (converted to 1-based) and the day, and shows them as d-m-yyyy. The dialog
		// itself opens on the stored date, with the month shifted back to 0-based.
		mDatePickerDlg = new DatePickerDialog(BasicAccountInformationActivity.this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);
				// A later year fails at once. Within the current year a later month fails, and
				// within the current month a day after today fails, so picking day 20 when today
				// is the 15th shows the toast and changes nothing.
				if (year > currentYear) {
					Toast.makeText(BasicAccountInformationActivity.this, getResources().getString(com.pellavio.id.activity.R.string.TEXT_YOUR_BIRTHDAY_INVALIDATE), Toast.LENGTH_SHORT).show();
				} else if (year == currentYear) {
					int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
					if (monthOfYear > currentMonth) {
						Toast.makeText(BasicAccountInformationActivity.this, getResources().getString(com.pellavio.id.activity.R.string.TEXT_YOUR_BIRTHDAY_INVALIDATE), Toast.LENGTH_SHORT).show();
					} else if (monthOfYear == currentMonth) {
						int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
						if (dayOfMonth > currentDay) {
							Toast.makeText(BasicAccountInformationActivity.this, getResources().getString(com.pellavio.id.activity.R.string.TEXT_YOUR_BIRTHDAY_INVALIDATE), Toast.LENGTH_SHORT).show();
						} else {
							BasicAccountInformationActivity.this.year = year;
							BasicAccountInformationActivity.this.month = monthOfYear + 1;
							BasicAccountInformationActivity.this.day = dayOfMonth;
							dateOfBirth = BasicAccountInformationActivity.this.day + "-" + BasicAccountInformationActivity.this.month + "-" + year;
							txvDateOfBirth.setText(dateOfBirth);
							mDatePickerDlg.dismiss();
						}
					} else {
						BasicAccountInformationActivity.this.year = year;
						BasicAccountInformationActivity.this.month = monthOfYear + 1;
						BasicAccountInformationActivity.this.day = dayOfMonth;
						dateOfBirth = BasicAccountInformationActivity.this.day + "-" + BasicAccountInformationActivity.this.month + "-" + year;
						txvDateOfBirth.setText(dateOfBirth);
						mDatePickerDlg.dismiss();
					}
				} else {
					BasicAccountInformationActivity.this.year = year;
					BasicAccountInformationActivity.this.month = monthOfYear + 1;
					BasicAccountInformationActivity.this.day = dayOfMonth;
					dateOfBirth = BasicAccountInformationActivity.this.day + "-" + BasicAccountInformationActivity.this.month + "-" + year;
					txvDateOfBirth.setText(dateOfBirth);
					mDatePickerDlg.dismiss();
				}
			}
		}, year, month - 1, day);
	}

	private OnAsyncTaskCallBack<UserProfileResponse> getUserProfileCallback = new OnAsyncTaskCallBack<UserProfileResponse>() {

		@Override
		public void onPostExecute(UserProfileResponse userProfileResponse) {
			// Only a non-null response with HTTP code 200 counts as success. Any other response,
			// or null, shows the error view, and the error title and message are filled in only
			// when a response exists.
			if (userProfileResponse != null && userProfileResponse.getHttpCode() == 200) {
				updateData(userProfileResponse.getUser());
			} else {
				errorView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
				if (userProfileResponse != null) {
					((TextView) errorView.findViewById(R.id.txtErrorMessage)).setText(userProfileResponse.getErrorMsg());
					((TextView) errorView.findViewById(R.id.txtErrorTitle)).setText(userProfileResponse.getErrorTitle());
				}
			}
		}
	};
}
