/*
 * Base screen that fixes the setup order every subclass follows. Unless
 * checkActivityBroughtToFront() returns true, onCreate inflates layoutId(), optionally attaches
 * edge swipe-to-close, wires the toolbar if the layout has one, runs setUpUI, setUpData and
 * loadData in that order, and then registers with the event bus. Login events drive a shared
 * token-expired alert. Activity results and granted permission results are forwarded to attached
 * fragments. onPause and onResume together detect a return from background to send a resume
 * tracking event, and each resume closes the screen if global metadata is missing.
 */
package com.pellavio.deliverynow.common.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.LocaleHelper;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.dialog.CustomAlertDialog;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.permissions.PermissionUtils;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

import java.util.List;

/**
 * Implements SlidrListener only so it can pass itself as the swipe listener; the slide callbacks
 * below are empty hooks.
 */
public abstract class BaseActivity extends AppCompatActivity implements FoodyEventHandler, SlidrListener {
    protected Toolbar toolbar;
    /**
     * True between onResume and onPause, read through isActivityActive().
     */
    private boolean isActivityActive;
    /**
     * Created with the activity, so posted work runs on that thread's looper instead of inside the
     * event callback.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the last token-expired alert so repeated expiry events do not stack dialogs, and so a
     * later successful login can dismiss it.
     */
    private CustomAlertDialog dialogTokenExpired;

    /**
     * Set only by an onPause that judged the app to be in background, and cleared by the next
     * onResume.
     */
    protected boolean wasPaused = false;

    protected abstract String getScreenName();

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // The alert is dismissed only if the login event leaves the user logged in; a logout event
        // keeps it showing.
        if (LoginStatusEvent.class.isInstance(ev)) {
            if (this.dialogTokenExpired != null && UserManager.getInstance().isLoggedIn()) {
                dialogTokenExpired.dismiss();
                dialogTokenExpired = null;
            }
        } else if (LoginTokenExpiredEvent.class.isInstance(ev)) {
            // The session is cleared even if the activity has finished, but the alert is only
            // shown on a live activity with no alert already visible.
            mHandler.post(() -> {
                UserManager.getInstance().clearSession();
                if (!FUtils.checkActivityFinished(this)) {
                    if (dialogTokenExpired == null || !dialogTokenExpired.isShowing()) {
                        String msg = FUtils.getString(R.string.TEXT_LOGIN_TOKEN_EXPIRED);
                        dialogTokenExpired = AlertDialogUtils.showAlert(this, msg);
                    }
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with LocaleHelper before anything is inflated, so resources resolve in
        // the chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a subclass returns true, all setup is skipped, including layout inflation and event
        // registration.
        if (!checkActivityBroughtToFront()) {
            setContentView(layoutId());
            if (enableSwipeBackActivity()) {
                setUpSwipeBack(true);
            }
            // R.id.toolbar is optional; layouts without it get no action bar and no up arrow.
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            setUpUI(savedInstanceState);
            setUpData();
            loadData();
            // Registered last, so events only arrive after loadData has been started; onDestroy
            // unregisters.
            DefaultEventManager.getInstance().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityActive = true;
        // Because wasPaused is only set on a background pause, the resume event fires once per
        // return to the app, not on every screen switch.
        if (wasPaused) {
            wasPaused = false;
            onAppResumeFromBackground();
        }

        // Checked on every resume: if CommonGlobalData holds no metadata, the screen closes
        // itself.
        if (!metadataIsAvailable()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityActive = false;
        // The app state is sampled at the moment of pause, and onResume acts on it.
        if (isApplicationInBackground()) {
            wasPaused = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The toolbar up arrow simply finishes the activity; every other item goes to the default
        // handling.
        if (android.R.id.home == item.getItemId()) {
            finish();
        } else
            handled = super.onOptionsItemSelected(item);

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every top-level fragment gets the result, not just the one that made the request, so
        // fragments must filter by requestCode; null entries are skipped.
        List<Fragment> listFragments = getSupportFragmentManager().getFragments();
        if (listFragments != null) {
            for (Fragment fragment : listFragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    protected boolean checkActivityBroughtToFront() {
        return false;
    }

    protected abstract int layoutId();

    protected abstract void setUpUI(Bundle savedInstanceState);

    protected abstract void setUpData();

    protected abstract void loadData();

    /**
     * Generic wrapper so callers get the view type inferred without a cast.
     */
    protected final <V extends View> V findViewId(int id) {
        return findViewById(id);
    }

    protected boolean enableForceDialogTokenExpired() {
        return true;
    }

    protected boolean enableSwipeBackActivity() {
        return false;
    }

    public boolean isActivityActive() {
        return isActivityActive;
    }

    /**
     * Stops at the first null-safe empty TextView, shakes it and returns true. For example, with
     * fields "a", "" and "", only the second one shakes. It returns false for a null or empty
     * array.
     */
    public boolean checkAndShakeViews(TextView... textViews) {
        boolean isShake = false;
        if (textViews != null && textViews.length > 0) {
            for (TextView textView : textViews) {
                if (textView != null && TextUtils.isEmpty(textView.getText())) {
                    isShake = true;
                    UIUtil.shakeView(this, textView);
                    break;
                }
            }
        }
        return isShake;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The three known codes are re-checked through PermissionUtils; any other code is treated
        // as granted. Fragments are told only when granted, so they never see a denial for those
        // codes.
        boolean granted = false;
        if (requestCode == AppConfigs.REQUEST_LOCATION_PERMISSION_CODE)
            granted = PermissionUtils.isGPSPermission(this);
        else if (requestCode == AppConfigs.REQUEST_READ_WRITE_PERMISSION_CODE)
            granted = PermissionUtils.isReadWritePermission(this);
        else if (requestCode == AppConfigs.REQUEST_CAMERA_PERMISSION_CODE)
            granted = PermissionUtils.isCameraPermission(this);
        else
            granted = true;

        if (granted) {
            List<Fragment> listFragments = getSupportFragmentManager().getFragments();
            if (listFragments != null) {
                for (Fragment fragment : listFragments) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }

    }

    /**
     * Uses commit(), which throws if the activity state has already been saved; the other helpers
     * below tolerate state loss.
     */
    protected void replaceFragment(@IdRes int content, BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(content, fragment).commit();
    }

    protected void addFragments(@IdRes int content, BaseFragment... baseFragments) {
        if (baseFragments != null) {
            for (BaseFragment baseFragment : baseFragments) {
                // Each fragment is committed in its own transaction, in array order.
                getSupportFragmentManager().beginTransaction().add(content, baseFragment).commitAllowingStateLoss();
            }
        }
    }

    protected void hiddenFragments(BaseFragment... baseFragments) {
        if (baseFragments != null) {
            for (BaseFragment baseFragment : baseFragments) {
                getSupportFragmentManager().beginTransaction().hide(baseFragment).commitAllowingStateLoss();
            }
        }
    }

    protected void showFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    private void setUpSwipeBack(boolean isSwipeBack) {
        // The drag starts within 18% of the screen width from the left edge. The screen closes
        // after a drag past 25% of the width or a fling faster than 2400. The black scrim fades
        // from 0.8 alpha to 0 while sliding.
        SlidrConfig config = new SlidrConfig.Builder()
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400)
                .distanceThreshold(.25f)
                .edge(true)
                .edgeSize(0.18f)
                .listener(this)
                .build();
        Slidr.attach(this, config);
    }

    @Override
    public void onSlideStateChanged(int state) {

    }

    @Override
    public void onSlideChange(float percent) {

    }

    @Override
    public void onSlideOpened() {

    }

    @Override
    public void onSlideClosed() {

    }

    // For track onAppResumeFromBackground event
    protected void onAppResumeFromBackground() {
        // Any tracking failure is swallowed so it cannot interrupt onResume.
        try {
            // track app resume
            ApplicationConfigs.getInstance().getBaseApplication().sendFoodyTrackingEvent("StartApp", "Resume", CommonGlobalData.getInstance().getCurrentCityName(), true);
        } catch (Exception e) {
            //empty
        }
    }

    protected boolean isApplicationInBackground() {
        // Returns the negation of FUtils.isPackageRunningInBackground for this package.
        return !FUtils.isPackageRunningInBackground(this,getPackageName());
    }

    public void removeAllFragments() {
        // Only fragments of either BaseFragment type are removed, each in its own commit; others
        // are logged and left. Any exception is printed and ignored.
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = supportFragmentManager.getFragments();
            Log.d("removeAllFragment",String.valueOf(fragments));
            if (fragments != null) {
                for (Fragment frag : fragments) {
                    if (frag != null && (frag instanceof BaseFragment || frag instanceof com.pellavio.base.BaseFragment)) {
                        supportFragmentManager.beginTransaction().remove(frag).commit();
                        Log.d("remove Fragment",String.valueOf(frag));
                        continue;
                    }
                    Log.d("not remove Fragment",String.valueOf(frag));
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    protected boolean metadataIsAvailable() {
        return CommonGlobalData.getInstance().getMetaData() != null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        DefaultEventManager.getInstance().unregister(this);
    }
}
