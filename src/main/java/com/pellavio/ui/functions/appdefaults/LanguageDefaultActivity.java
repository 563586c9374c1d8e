/*
 * Runs first-launch setup as a two-page pager: page 0 picks a country and page 1 picks a language.
 * Swiping is off, so only the back and Done buttons change pages. The screen opens on page 1 with
 * a country preset from the build-server checks, and that preset is written to FoodySettings at
 * once. The child fragments report choices through onChangeCountry and onChangeLanguage, which
 * update countryCode and locale. Done on page 1 saves the server code, the language code and the
 * installed flag, then finishes with RESULT_OK.
 */
package com.pellavio.ui.functions.appdefaults;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.view.IMeasure;
import com.pellavio.payment.R;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.ui.activities.NewFlashActivity;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.FunctionUtil;

import java.util.Locale;

public class LanguageDefaultActivity extends BaseActivity<LanguageDefaultActivity.ViewPT> implements IChooseDefaultCountryLanguageApp {

    private ViewPagerMeasure viewpager;
    private LinearLayout llButtonBack;
    private TextView btnDone;
    private TextView titleText;
    private TextView txtVersionName;
    /**
     * Starts from the build-flag preset in initUI and is replaced by each onChangeCountry call.
     */
    private String countryCode;
    /**
     * Set only by onChangeLanguage, and Done on page 1 reads its language, so a language must be
     * reported before that press.
     */
    private Locale locale;

    /**
     * These two are assigned in PagerAdapter.getItem, so they stay null until the pager first asks
     * for each page.
     */
    private ChooseDefaultCountry chooseDefaultCountry;
    private ChooseDefaultLanguage chooseDefaultLanguage;

    @Override
    protected boolean isActivityAvailable() {
        return true;
    }

    /**
     * The back key is always consumed, because it never reaches super and returns false. On page 0
     * it asks to exit, and on page 1 it does nothing. Every other key goes to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean value = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewpager.getCurrentItem() == 0) {
                new AlertDialog.Builder(this)
                    .setTitle(getString(com.pellavio.base.R.string.L_EXIT_APP))
                    .setMessage(getString(com.pellavio.id.activity.R.string.TEXT_EXIT_APP_MSG))
                    .setPositiveButton(com.pellavio.login.R.string.L_ACTION_YES, (dialog, which) -> {
                        // Yes also finishes the NewFlashActivity instance, so both screens close
                        // together.
                        NewFlashActivity.getInstance().finish();
                        finish();
                    })
                    .setNegativeButton(R.string.L_ACTION_NO, (dialog, which) -> dialog.dismiss()).show();
            }
        } else {
            value = super.onKeyUp(keyCode, event);
        }

        return value;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(this);
    }

    @Override
    public void onChangeCountry(String countryCode) {
        this.countryCode = countryCode;
        // The new code is written at once, so the language page's refresh reads the new country
        // before Done is pressed.
        FoodySettings.getInstance().setServerCode(countryCode);
        // The refresh is skipped while the language fragment does not exist yet or is not visible.
        if (chooseDefaultLanguage != null && chooseDefaultLanguage.isVisible()) {
            chooseDefaultLanguage.refresh();
        }
    }

    @Override
    public void onChangeLanguage(Locale locale) {
        this.locale = locale;
    }

    @Override
    public int getPageHeight() {
        // Returns 0 until the pager has been through a measure pass.
        return viewpager.getMeasuredHeight();
    }

    /**
     * Builds the layout, sets the country preset, wires the pager and buttons, and keeps the page
     * title and button label in step with the current page.
     */
    public class ViewPT extends BaseViewPresenter implements ViewPager.OnPageChangeListener, View.OnClickListener, IMeasure {
        private PagerAdapter adapter;

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return com.pellavio.id.activity.R.layout.default_app_layout;
        }

        @Override
        protected void initUI(View view) {
            if (!PermissionUtils.isGPSPremission(getActivity()))
                PermissionUtils.marshmallowGPSPremissionCheckOne(getActivity());
            llButtonBack = (LinearLayout) findViewById(R.id.llButtonBack);
            titleText = (TextView) findViewById(com.pellavio.id.activity.R.id.titleText);
            viewpager = (ViewPagerMeasure) findViewById(com.pellavio.login.R.id.viewpager);
            viewpager.setMeasureListener(this);
            btnDone = (TextView) findViewById(com.pellavio.id.activity.R.id.btnDone);
            txtVersionName = (TextView) findViewById(com.pellavio.id.activity.R.id.txtVersionName);

            // Vietnam is the fallback. The first build flag that matches replaces it, checked in
            // the order Indonesia, Thailand, Vietnam, Taiwan.
            countryCode = FoodySettings.VIETNAM.getCountry();
            if (FunctionUtil.isBuildIDServer())
                countryCode = FoodySettings.INDO.getCountry();
            else if (FunctionUtil.isBuildTHAIServer())
                countryCode = FoodySettings.THAILAND.getCountry();
            else if (FunctionUtil.isBuildVNServer())
                countryCode = FoodySettings.VIETNAM.getCountry();
            else if (FunctionUtil.isBuildTaiwanServer())
                countryCode = FoodySettings.TAIWAN.getCountry();
            // Stored before any page is shown, so FoodySettings already holds the preset while the
            // user has not chosen yet.
            FoodySettings.getInstance().setServerCode(countryCode);

            adapter = new PagerAdapter(getSupportFragmentManager());
            viewpager.setAdapter(adapter);
            viewpager.addOnPageChangeListener(this);
            // The pager opens on the language page (index 1). With swiping turned off next, only
            // onClick can move it.
            viewpager.setCurrentItem(1);
            viewpager.setSwipeEnabled(false);
            // Shown at first because the screen starts on page 1, which offers back to the
            // country page.
            llButtonBack.setVisibility(View.VISIBLE);
            txtVersionName.setText(String.format("Version %s", "4.0.5"));

            llButtonBack.setOnClickListener(this);
            btnDone.setOnClickListener(this);
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {
            // The service is started only when its shared created flag is still false. This avoids
            // a second start on each initData.
            if (!FoodyServiceManager.isServiceCreated.get()) {
                Intent i = new Intent(activity, FoodyServiceManager.class);
                activity.startService(i);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 shows the next label and hides back, and page 1 shows the done label and
            // shows back. Any other index leaves the views as they are.
            switch (position) {
                case 0:
                    titleText.setText(com.pellavio.id.activity.R.string.ITITLE);
                    btnDone.setText(com.pellavio.id.activity.R.string.INEXT);
                    llButtonBack.setVisibility(View.GONE);
                    break;

                case 1:
                    titleText.setText(com.pellavio.id.activity.R.string.ITITLE2);
                    btnDone.setText(com.pellavio.id.activity.R.string.IDONE);
                    llButtonBack.setVisibility(View.VISIBLE);
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onClick(View v) {
            // Back always returns to page 0. Done on page 0 moves to page 1, and only Done on page
            // 1 saves and closes the screen.
            if (v == llButtonBack) {
                viewpager.setCurrentItem(0);
            } else if (btnDone == v) {
                if (viewpager.getCurrentItem() == 0) {
                    viewpager.setCurrentItem(1);
                } else {
                    // The latest countryCode is saved again here, together with the language of
                    // the chosen locale. Example: a locale with language "en" is stored as "en".
                    FoodySettings.getInstance().setServerCode(countryCode);
                    FoodySettings.getInstance().setLanguageCode(locale.getLanguage());
                    // Marks setup as done before returning RESULT_OK to the caller.
                    FoodySettings.getInstance().setAppInstalled(true);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

        @Override
        public void onMeasureEvent(int width, int height) {
        }
    }

    /***
     * Page Adapter.
     */

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for that position. A
         * fragment restored by the FragmentManager does not pass through here and so does not
         * reach the two fields.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            if (position == 0) {
                chooseDefaultCountry = new ChooseDefaultCountry();
                fragment = chooseDefaultCountry;
            } else {
                chooseDefaultLanguage = new ChooseDefaultLanguage();
                fragment = chooseDefaultLanguage;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Position 0 is the country page and position 1 is the language page, matching the
            // indexes checked in onKeyUp and onClick.
            return 2;
        }

    }
}
