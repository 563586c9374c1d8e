/*
 * Builds the about screen. It sets the layout and title, embeds a web view presenter pointed at
 * the company-info link, and fills in a version line. On the Vietnam server it also shows a
 * government business image scaled to the ImageView's layout width, with its container sized to
 * match. The presenter's view is attached early, but its data is loaded only at the end through
 * initData.
 */
package com.pellavio.ui.activities;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FoodySettings;
import com.pellavio.vn.activity.BaseActivity;

public class AboutFoody  extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithAction(R.layout.about_foody,0);
		setTitle(R.string.SLIDING_MENU_LEFT_SETTING_ABOUTFOODY);
		LinearLayout contentAboutFoody= (LinearLayout) findViewById(R.id.contentAboutFoody);
		WebViewBuilder builder = new WebViewBuilder(this).setUrl(ApiConfigs.getLinkCompanyInfo())
                .canRedirectApiLink(false);
		BaseWebViewPresenter webViewPresenter = new BaseWebViewPresenter(this, builder);
		// The presenter's view goes into contentAboutFoody here, before the image setup. Loading
		// waits until initData at the end of onCreate.
		contentAboutFoody.addView(webViewPresenter.createView());
		((TextView) findViewById(R.id.titleAboutFoody)).setText(getString(R.string.TEXT_VERSION_NO, "4.0.5"));
		ImageView iv = (ImageView)findViewById(R.id.iv_gov_bussiness);
		// The image appears only for the Vietnam server. Otherwise it is set to GONE so it takes
		// no space.
		if(FoodySettings.getInstance().isVietNamServer()){
			iv.setVisibility(View.VISIBLE);
			// The width comes from the layout params rather than the measured size, because views
			// have not been measured yet in onCreate.
			int screenWidth = iv.getLayoutParams().width;
			BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(R.drawable.gov_bussiness);
			int H=bd.getBitmap().getHeight();
			int W = bd.getBitmap().getWidth();
			float d = screenWidth/(float)W;
			int H_new = (int)(H*d);
			iv.getLayoutParams().height = H_new;
			iv.setImageBitmap(bd.getBitmap());
			RelativeLayout rlAboutFoody = (RelativeLayout) findViewById(R.id.rlAboutFoody);
			// The container is set to the image height plus 40, both in raw pixels.
			rlAboutFoody.getLayoutParams().height =H_new+40;
		}else iv.setVisibility(View.GONE);
		webViewPresenter.initData();
    }
	@Override
	protected String getScreenName() {
		return "About Foody Screen";
	}

}
