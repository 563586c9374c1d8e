/*
 * Shows one event, fetched by id through CloudService, on a screen that switches between loading,
 * error and content states. createView reads extras from the launching intent, wires the click
 * handlers and starts an EventDetailLoader, whose overrides show the loading state, fetch the
 * event and pass the response to handleEventResult. handleEventResult fills the views and stores
 * the restaurant and event fields that the register, share and restaurant clicks read later.
 * Register goes straight to the registration screen for a logged-in user; otherwise it goes
 * through sign-in, and an OK result from sign-in continues to the same screen.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.EventDetailResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.EventDetail;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.util.Date;

public class EventDetailActivity extends BaseActivity implements OnClickListener {
	private EventDetailLoader eventDetailLoader;
	private EventDetail eventDetail;
	/**
	 * Comes from the launching intent and only drives the minimum-review text. requireReview,
	 * which comes from the loaded event, is the value passed on to registration.
	 */
	private String reviewRequire;
	private String resId;
	private String resName;
	private String resAddress;
	private String userRegister;
	private String eventId;
	private String eventDate;
	private String requireReview = "";
	private boolean isRegistered = false;
	private String shareText = "";

	private Mobile3GView	m3GView;

	/**
	 * The whole error view becomes clickable, so a tap reaches onClick's genericErrorView case,
	 * which retries the load.
	 */
	private void showViewError(String title, String msg) {
		findViewById(R.id.eventDetailContentView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		View v = findViewById(com.pellavio.login.R.id.genericErrorView);
		v.setVisibility(View.VISIBLE);
		((TextView) findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
		((TextView) findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(msg);
		v.setOnClickListener(this);
	}

	/**
	 * Called from the loader's pre-execute override and from the retry click, so any new fetch
	 * hides stale content or errors first.
	 */
	private void showViewLoading() {
		findViewById(R.id.eventDetailContentView).setVisibility(View.GONE);
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		View v = findViewById(com.pellavio.login.R.id.genericErrorView);
		v.setVisibility(View.GONE);
	}

	private void showViewContent() {
		findViewById(R.id.eventDetailContentView).setVisibility(View.VISIBLE);
		findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		View v = findViewById(com.pellavio.login.R.id.genericErrorView);
		v.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createView();
	}
	
    @Override
    protected String getScreenName() {
        return "Event Detail Screen";
    }

	public void createView() {
		setContentViewWithAction(R.layout.event_detail, 0);
		setTitle(R.string.TITLE_LIST_EVENT);
		reviewRequire = getIntent().getStringExtra("reviewRequire");
		eventId = getIntent().getStringExtra("eventId");
		findViewById(R.id.llRestaurant).setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		findViewById(R.id.buttonShare).setOnClickListener(this);
		// The loader reads the id again from the intent rather than from the eventId field. An
		// AsyncTask instance can be executed only once, so a retry must build a new loader.
		this.eventDetailLoader = new EventDetailLoader(this,
				getIntent().getStringExtra("eventId"));
		this.eventDetailLoader.execute();
		// m3GView is used only in handleEventResult, which runs once the fetch returns.
		m3GView = (Mobile3GView)findViewById(R.id.m3GView);
	}

	/**
	 * Before the event has loaded, eventDetail is null, so the text stays "Event", url stays null
	 * and the null detail is passed to ShareManager. After loading, a title "Wine Night" gives
	 * "Event Wine Night".
	 */
	private void onClick_Share() {
		String contentShare = "Event";
		String url = null;
		if (eventDetail != null) {
			contentShare += " " + eventDetail.getTitle();
			url = eventDetail.getUrl();
		}
		ShareManager.shareEvent(this, eventDetail, contentShare, url);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 180: returning from the sign-in screen
		if (requestCode == 180) {
			// Only RESULT_OK continues to registration; a cancelled sign-in leaves the user on
			// this screen.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(this,
						EventRegisterCompatActivity.class);
				intent.putExtra("resName", resName);
				intent.putExtra("resAddress", resAddress);
				intent.putExtra("eventId", getIntent()
						.getStringExtra("eventId"));
				intent.putExtra("userRegister", userRegister);
				// Like the direct path in onClick_Register, this path passes reviewRequire,
				// taken from the loaded event rather than the launching intent.
				intent.putExtra("reviewRequire", requireReview);
				intent.putExtra("eventDate", eventDate);
				// Request code 0 is ignored by onActivityResult, which acts only on 180.
				this.startActivityForResult(intent, 0);
			}
		}
	}

	/**
	 * resName, resAddress, userRegister, requireReview and eventDate are set in handleEventResult.
	 * A tap before a successful load sends nulls, or an empty requireReview.
	 */
	private void onClick_Register() {
		LoginUser user = UserManager.getInstance().getLoginUser();
		// A null user or a user who is not logged in is sent to sign-in with request code 180,
		// which onActivityResult resumes from.
		if (user != null && user.isLoggedIn()) {
			Intent intent = new Intent(this,
					EventRegisterCompatActivity.class);
			intent.putExtra("resName", resName);
			intent.putExtra("resAddress", resAddress);
			intent.putExtra("eventId", getIntent()
					.getStringExtra("eventId"));
			intent.putExtra("userRegister", userRegister);
			intent.putExtra("reviewRequire", requireReview);
			intent.putExtra("eventDate", eventDate);
			this.startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(this, SignInFoodyActivity.class);
			this.startActivityForResult(intent, 180);
		}
	}

	private void handleEventResult(EventDetailResponse result) {
		// Only HTTP 200 counts as success. Any other code shows the error view with the response's
		// own title and message.
		if (result.getHttpCode() == 200) {
			this.showViewContent();
			eventDetail = result.getEventDetail();
			ImageView imvEvent = (ImageView) findViewById(R.id.imvEvent);
			String largeImage = eventDetail.getPhoto().getLargeImage();
			ImageLoader.getInstance().loadNoCrop(imvEvent.getContext(), imvEvent, largeImage);
			// The 3G view gets the same image view and URL as the loader call above.
			m3GView.setTargetAndUrl(imvEvent, largeImage);

			((TextView) findViewById(R.id.txvEventTitle)).setText(eventDetail
					.getTitle());
			((TextView) findViewById(R.id.txvResName)).setText(resName = eventDetail.getResName());

			// A missing value or "0" hides the line. Otherwise "5" becomes <b>5</b>, is formatted
			// into MSG_REVIEW_REQUIRED and is parsed as HTML, so the number shows bold.
			if (reviewRequire == null || "0".equalsIgnoreCase(reviewRequire)) {
				findViewById(R.id.txtMinReview).setVisibility(View.GONE);
			} else {
				((TextView) findViewById(R.id.txtMinReview)).setText(
						Html.fromHtml(
								String.format(
										getResources().getString(
												R.string.MSG_REVIEW_REQUIRED),
										"<b>" + reviewRequire
												+ "</b>")), BufferType.SPANNABLE);
			}
			resAddress = eventDetail.getResAddress();
			resId = eventDetail.getResId();

			requireReview = eventDetail.getReviewRequired();

			((TextView) findViewById(R.id.txvResAddress)).setText(resAddress,
					BufferType.SPANNABLE);
			((TextView) findViewById(R.id.txvUserRegister)).setText((userRegister = eventDetail.getUserRegister()) + " "
					+ getString(R.string.TEXT_PERSON_REGISTERED));

			// Registered is checked before expired, so an expired event the user registered for
			// shows as registered and keeps share enabled. Only the expired branch disables share.
			// The last branch re-enables the button and restores its drawable, which matters
			// because a retry reuses the same views.
			isRegistered = eventDetail.isRegistered();
			if (isRegistered == true) {
				findViewById(R.id.btnRegister).setEnabled(false);
				findViewById(R.id.btnRegister).setBackgroundColor(
						Color.parseColor("#c5eeff"));
				((TextView) findViewById(R.id.labelButtonRegister)).setText(
						R.string.TEXT_REGISTERED);
			} else if (eventDetail.isExpired()) {
				findViewById(R.id.btnRegister).setEnabled(false);
				findViewById(R.id.buttonShare).setEnabled(false);
				findViewById(R.id.btnRegister).setBackgroundColor(
						Color.parseColor("#c5eeff"));
				findViewById(R.id.buttonShare).setBackgroundColor(
						Color.parseColor("#c5eeff"));
				((TextView) findViewById(R.id.labelButtonRegister)).setText(
						R.string.TEXT_EXPIRED);
			} else {
				((TextView) findViewById(R.id.labelButtonRegister)).setText(
						com.pellavio.login.R.string.TEXT_REGISTER);
				findViewById(R.id.btnRegister).setEnabled(true);
				findViewById(R.id.btnRegister).setBackgroundResource(
						R.drawable.event_detail_button);
			}

			shareText = eventDetail.getResName() + ". "
					+ eventDetail.getResAddress() + ". Link: " + ApiConfigs.getShareUrl()
					+ "/go?id=" + eventDetail.getResId() + "&type=restaurant";

			WebView webView = (WebView) findViewById(R.id.txtEventDescription);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			// With JavaScript off and every link load overridden to return true, the description
			// renders as static HTML and tapping a link navigates nowhere.
			webView.getSettings().setJavaScriptEnabled(false);
			webView.loadDataWithBaseURL("",
					eventDetail.getDescription(), "text/html", "utf-8", "");
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});

			// eventDate keeps the raw server string for the registration screen, while the parsed
			// Date drives the display below.
			Date date = UtilFuntions.convertStrToDateTime(eventDate = eventDetail.getDate());

			// The deprecated Date getters are used here. getDate is the day of the month (1–31),
			// getMonth is zero-based (0 is January) and getDay counts from 0 for Sunday; each is
			// converted to text by UtilFuntions.
			String day = date.getDate() + "";
			String month = UtilFuntions.getMonthString(this, date.getMonth());
			String day_of_week = UtilFuntions.getDayString(this, date.getDay());

			((TextView) findViewById(R.id.txvEventDate)).setText(day);
			((TextView) findViewById(R.id.txvEventMonth)).setText(month);
			((TextView) findViewById(R.id.txvEventTime)).setText(DateUtils
					.formatLongTime(date.getTime(), "HH:mm"));

			((TextView) findViewById(R.id.txvEventDay))
					.setText(day_of_week);
		} else {
			showViewError(result.getErrorTitle(), result.getErrorMsg());
		}
	}

	@Override
	public void onClick(View v) {
		// Each case matches a view that set this activity as its listener, either in createView or
		// in showViewError.
		switch (v.getId()) {
		case R.id.llRestaurant: {
			// resId is null until the event has loaded.
			FoodyAction.openMicrosite(resId, this);
			break;
		}
		case com.pellavio.login.R.id.genericErrorView:
			showViewLoading();
			// An unfinished earlier loader is cancelled before a new one replaces it in the field.
			if (this.eventDetailLoader != null
					&& !this.eventDetailLoader.getStatus().equals(
							AsyncTask.Status.FINISHED)) {
				this.eventDetailLoader.cancel(true);
			}
			this.eventDetailLoader = new EventDetailLoader(this, getIntent()
					.getStringExtra("eventId"));
			this.eventDetailLoader.execute();
			break;
		case R.id.btnRegister: {
			onClick_Register();
			break;
		}
		case R.id.buttonShare: {
			onClick_Share();
			break;
		}

		default:
			break;
		}

	}

	/**
	 * As an inner class, the loader reaches the activity through EventDetailActivity.this to
	 * switch views and deliver the response.
	 */
	class EventDetailLoader extends BaseAsyncTask<Void, Void, EventDetailResponse> {
		private String eventId;

		public EventDetailLoader(Activity activity, String eventId) {
			super(activity);
			this.eventId = eventId;
		}

		@Override
		protected EventDetailResponse doInBackgroundOverride(Void... params) {
			// The response is returned unchanged. handleEventResult reads its HTTP code and its
			// error fields.
			EventDetailResponse result = CloudService.getEventDetail(eventId);
			return result;
		}

		@Override
		protected void onPreExecuteOverride() {
			EventDetailActivity.this.showViewLoading();
		}

		@Override
		protected void onPostExecuteOverride(EventDetailResponse result) {
			EventDetailActivity.this.handleEventResult(result);
		}

	}

}
