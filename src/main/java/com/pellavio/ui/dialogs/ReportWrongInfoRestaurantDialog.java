/*
 * Lets the user report wrong information about one restaurant and sends that report to the cloud
 * service. show() opens a three-choice list dialog: the first two choices send a fixed status
 * code, and the third opens a text input whose non-blank text is sent instead. Each report runs as
 * a ReportProblem task, which shows a progress dialog, calls CloudService.reportRestaurantInfo
 * with the stored restaurant id, then dismisses the dialog and shows a thank-you toast.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.id.activity.R;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportWrongInfoRestaurantDialog {
	private Activity mContext;
	private String mResId;
	private String mLat;
	private String mLng;

	public ReportWrongInfoRestaurantDialog(Activity root, String resId,
			String lat, String lng) {
		super();
		this.mResId = resId;
		this.mLat = lat;
		this.mLng = lng;
		this.mContext = root;
	}

	public void show() {
		// The list starts empty when the adapter is built; the loop further down fills it before
		// setAdapter and show, so the dialog still gets all three rows.
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		SimpleAdapter adapter = new SimpleAdapter(mContext, data,
				R.layout.simple_list_stick_item, new String[] { "Name" },
				new int[] { R.id.textListName });

		YesNoListDialog reportDialog = new YesNoListDialog(mContext) {
			public void onItemClick(int position) {
				dismiss();
				// Positions follow the order of listResTitle: 0 is closed (status "4"), 1 is
				// stopping (status "3"), and anything else is other info.
				if (position == 0) {
					new ReportProblem(ReportWrongInfoRestaurantDialog.this.mContext, "4", null, null, null)
							.execute();// res has been closed
				} else if (position == 1) {
					new ReportProblem(ReportWrongInfoRestaurantDialog.this.mContext, "3", null, null, null)
							.execute();
				} else {
					InputTextDialog dlgInput = new InputTextDialog(ReportWrongInfoRestaurantDialog.this.mContext) {
						public void onClick_Ok(String text) {
							// Blank or whitespace-only text shows an error and keeps the input
							// dialog open. Only non-blank text closes it and sends the report,
							// with a null status and the text.
							if (text == null || "".equals(text.trim())) {
								UtilFuntions
										.dialogErrorNoInput(
												ReportWrongInfoRestaurantDialog.this.mContext,
												R.string.TITLE_ERROR,
												R.string.MESSAGE_ERROR_NO_INPUT_CONTENT_REPORT_WRONG);
							} else {
								dismiss();
								new ReportProblem(ReportWrongInfoRestaurantDialog.this.mContext, null, null, null,
										text).execute();
							}
						};
					};
					dlgInput.setTitle(R.string.TEXT_FEEDBACK);
					dlgInput.show();
				}

			}
		};
		int[] listResTitle = { R.string.MICROSCREENACTIVITY_CLOSED,
				R.string.MICROSCREENACTIVITY_REPORT_RES_STOPPING,
				R.string.MICROSCREENACTIVITY_OTHERINFO };
		for (int r : listResTitle) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("Name", mContext.getString(r));
			data.add(item);
		}
		reportDialog.setTitle(R.string.MICRO_REPORT_WRONG_INFO);
		reportDialog.setAdapter(adapter);
		reportDialog.show();
	}

	private class ReportProblem extends
			BaseAsyncTask<Void, Void, CloudResponse> {
		/**
		 * Every call in this class passes null for lat and lng, so only status or text carries the
		 * report.
		 */
		private String status, lat, lng, text;
		private android.app.ProgressDialog dialog;

		ReportProblem(Activity activity, String status, String lat, String lng,
				String text) {
			super(activity);
			this.status = status;
			this.lat = lat;
			this.lng = lng;
			this.text = text;
		}

		@Override
		protected com.pellavio.cloudservice.CloudResponse doInBackgroundOverride(
				Void... params) {
			return CloudService.reportRestaurantInfo(ReportWrongInfoRestaurantDialog.this.mResId, status, lat, lng,
					text);
		}

		@Override
		protected void onPostExecuteOverride(
				com.pellavio.cloudservice.CloudResponse result) {

			// dialog is assigned in onPreExecuteOverride, so that method must run before this one.
			dialog.dismiss();
			// Posting puts the toast on the current thread's message queue, so it runs after the
			// current callback returns.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ReportWrongInfoRestaurantDialog.this.mContext, R.string.TEXT_THANKS_FOR_FEEDBACK, Toast.LENGTH_SHORT).show();
				}
			});

		}

		@Override
		protected void onPreExecuteOverride() {
			dialog = android.app.ProgressDialog.show(ReportWrongInfoRestaurantDialog.this.mContext, null,
					ReportWrongInfoRestaurantDialog.this.mContext.getString(com.pellavio.login.R.string.TEXT_LOADING));
		}

	}

}
