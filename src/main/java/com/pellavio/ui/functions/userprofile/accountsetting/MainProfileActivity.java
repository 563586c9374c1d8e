package com.pellavio.ui.functions.userprofile.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.vn.activity.BaseActivity;

/**
 * Account settings of the logged-in user: links to the avatar and cover screen and to the
 * personal information menu. The same rows are embedded in the app settings screen through
 * ViewPT.
 */
public class MainProfileActivity extends BaseActivity {
	private ViewPT viewPT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithAction(R.layout.main_profile_screen, 0);
		setTitle(R.string.TEXT_ACCOUNT_SETTING);
		viewPT = new ViewPT(this);
		((LinearLayout) findViewById(R.id.llMainProfileContent)).addView(viewPT.createView());
		viewPT.initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		viewPT.onActivityResult(requestCode, resultCode, data);
		// A changed avatar or cover is handed back to the caller, which refreshes its header.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
		}
	}

	@Override
	protected String getScreenName() {
		return "MainProfileScreen";
	}

	/**
	 * The account rows; shown only while a user is logged in.
	 */
	public static class ViewPT extends BaseViewPresenter implements FoodyEventHandler {
		/**
		 * Request code of the avatar and cover screen.
		 */
		public static final int REQUEST_CODE_AVATAR = 210;

		public ViewPT(@NonNull FragmentActivity activity) {
			super(activity);
		}

		@Override
		protected int layoutId() {
			return R.layout.main_profile_account_setting_view;
		}

		@Override
		protected void initUI(View viewRoot) {
		}

		@Override
		protected void initEvents() {
			findViewById(R.id.llProfileAvatarCover).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivityForResult(new Intent(getActivity(), MainProfileAvatarActivity.class), REQUEST_CODE_AVATAR);
				}
			});
			findViewById(R.id.llProfilePersonalInfo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().startActivity(new Intent(getActivity(), MainProfileAccountInformationActivity.class));
				}
			});
		}

		@Override
		public void initData() {
			super.initData();
			updateLoginState();
		}

		private void updateLoginState() {
			if (getViewRoot() != null) {
				getViewRoot().setVisibility(UserManager.getInstance().getLoginUser() != null ? View.VISIBLE : View.GONE);
			}
		}

		/**
		 * Any event may follow a login or logout, so the rows are shown or hidden again.
		 */
		@Override
		public void onFoodyEvent(FoodyEvent ev) {
			updateLoginState();
		}
	}
}
