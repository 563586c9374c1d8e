/*
 * Shared base for the app's screens: it wraps each screen's layout in a navigation bar, slides
 * between activities, offers dialog, toast, keyboard and fragment helpers, and reacts to
 * connectivity, login-token and app-wide events. Receivers are paired with the lifecycle: network
 * and sign-in receivers live from onStart to onStop, while the service-unavailable receiver, the
 * update receiver and the event-bus registration live from onCreate to onDestroy. Permission
 * follow-ups flow from onRequestPermissionsResult or onActivityResult into nextActionPermission,
 * which acts on the pending NextActionPermission only when it names this class. onResume and
 * onStop share the last-pause timestamp in GlobalData, and wasPaused links onPause to the next
 * onResume.
 */
package com.pellavio.vn.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.LocaleHelper;
import com.pellavio.base.receivers.UpdateRequiredReceiver;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.LoginState;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.NextActionPermission;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.configs.AppConfigs;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.SwitchHomeTabEvent;
import com.pellavio.listeners.OnBackPressListener;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginService;
import com.pellavio.login.UserManager;
import com.pellavio.receivers.NetworkChangeReceiver;
import com.pellavio.receivers.ServiceUnavailableReceiver;
import com.pellavio.receivers.SignInSignOutReceiver;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.OfflineActivity;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dialogs.ReportWrongLocationRestaurantDialog;
import com.pellavio.ui.functions.userprofile.LoginUserProfileData;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements
        NetworkChangeReceiver.OnNetworkChangeListener, SignInSignOutReceiver.CallBackSignInSignOutReceiver,
        ServiceUnavailableReceiver.IServiceUnavailableListener, FoodyEventHandler {

    /**
     * Values accepted as actionId by setContentViewWithAction; REQUEST_SELECT_RESTAURANT shares
     * the same int range.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_DONE = 1;
    public static final int ACTION_SEND = 2;
    public static final int ACTION_CUSTOM = 3;
    public static final int ACTION_SAVE = 4;
    public static final int ACTION_REGISTER = 5;
    public static final int ACTION_TABLE = 6;
    public static final int REQUEST_SELECT_RESTAURANT = 7;
    public static final int ACTION_NEARBY = 8;
    public static final int ACTION_MORE = 9;

    /**
     * True while OfflineActivity has been started and not yet returned, so repeated disconnect
     * events open it only once.
     */
    private boolean isShowOfflineDialog;
    /**
     * Set in onPause when isApplicationInBackground reports true, and consumed by the next
     * onResume to fire onAppResumeFromBackground exactly once.
     */
    protected boolean wasPaused = false;
    public void onActionClick(int id){}
    public void onActionMoreClick(View v){}
    public void onActionBackClick(int id){}
    /**
     * Pending action waiting on a permission grant; its class name is compared with this
     * activity's canonical name so only the requesting screen runs it.
     */
    protected NextActionPermission actionPermission;
    /**
     * Only ever assigned ACTION_NONE here, which also equals its default of 0, and setSubTitle
     * reads it.
     */
    private int currentAction;

    @Override
    public void startActivity(Intent intent) {
        // The forward slide runs after the launch so it replaces the default transition of the new
        // activity.
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // In Activity the two-argument startActivityForResult routes through this overload, so
        // those launches get the forward slide too.
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        // Runs before super.finish so the keyboard closes while the window still holds focus; the
        // reverse slide must follow finish to take effect.
        hideSoftKeyboard();
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void setTitle(int titleId) {
        View view = findViewById(R.id.nav_title);
        if (view != null)
            ((TextView) view).setText(titleId);
    }

    /**
     * Exceptions are swallowed, so a layout without tv_sub_title leaves the screen unchanged
     * instead of crashing.
     */
    public void setSubTitle(String subTitle){
        try {
            if (currentAction==ACTION_NONE) {
                TextView tvSubtitle = (TextView) findViewById(R.id.tv_sub_title);
                tvSubtitle.setVisibility(View.VISIBLE);
                tvSubtitle.setText(subTitle);
            }
        }catch (Exception e){

        }
    }

    public void setTitle(String title) {
        View view = findViewById(R.id.nav_title);
        if (view != null)
            ((TextView) view).setText(title);
    }

    public void setHeightNavigationBar(int height){
        // A new params object replaces the old one, so any margins or weight set in XML are lost;
        // width becomes MATCH_PARENT and height is in pixels.
        LinearLayout frame=(LinearLayout) findViewById(R.id.navigation_bar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,height);
        frame.setLayoutParams(lp);
    }

    /**
     * Reads only the in-memory user; checkLoginIfNeed also falls back to the cached user.
     */
    public boolean isLogin() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        return loginUser != null && loginUser.isLoggedIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 220 is the request code used when netWorkChange starts OfflineActivity; clearing the
        // flag lets the next disconnect show it again.
        if (requestCode == 220) {
            isShowOfflineDialog = false;
        }else if(requestCode == 223
                || requestCode == 219){
            // For camera-type pending actions owned by this class, the action only continues once
            // both read/write and camera permission are held; any other case goes straight to
            // nextActionPermission, which does its own GPS check.
            if (actionPermission!=null && ( NextActionPermission.ActionRequirePermission.takePicture.equals(actionPermission.getNextAction())
                    ||  NextActionPermission.ActionRequirePermission.takeVideo.equals(actionPermission.getNextAction())
                    ||  NextActionPermission.ActionRequirePermission.updateScanQRCode.equals(actionPermission.getNextAction())
                    ||  NextActionPermission.ActionRequirePermission.scanEcoupon.equals(actionPermission.getNextAction())
                    ||  NextActionPermission.ActionRequirePermission.verifyScanQRCode.equals(actionPermission.getNextAction()))
                    && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())){
                if (PermissionUtils.isReadWritePremission(this)&& PermissionUtils.isCameraPremission(this)){
                    nextActionPermission();
                }
            }else
                nextActionPermission();
        }

    }


    /**
     * Wraps resLayout inside one of several chrome layouts that hold llContentView, wires the
     * action button for the chosen actionId, then sets the title and back button shared by all
     * chrome layouts. For example ACTION_MORE loads screen_with_more_action, inflates resLayout
     * into llContentView, and routes taps on icMore to onActionMoreClick.
     */
    public void setContentViewWithAction(int resLayout, final int actionId) {

        // The button label is set from actionId; DONE gives L_ACTION_DONE and SEND gives
        // L_ACTION_SEND, and both report taps through onActionClick with that id.
        if (actionId==ACTION_DONE || actionId == ACTION_SEND) {
            setContentView(R.layout.screen_with_done_action);
            getLayoutInflater().inflate(resLayout, (LinearLayout) findViewById(R.id.llContentView));
            View done = findViewById(R.id.txtDone);
            if(actionId==ACTION_DONE) ((TextView)done).setText(R.string.L_ACTION_DONE);
            if(actionId==ACTION_SEND) ((TextView)done).setText(R.string.L_ACTION_SEND);
            if(actionId==ACTION_SAVE) ((TextView)done).setText(R.string.L_ACTION_SAVE);
            if(actionId==ACTION_REGISTER) ((TextView)done).setText(R.string.TEXT_REGISTER);
            if (done != null) {
                done.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onActionClick(actionId);
                    }
                });
            }
        }else if(actionId==ACTION_NONE){
            this.currentAction=ACTION_NONE;
            setContentView(R.layout.screen_with_none_action);
            getLayoutInflater().inflate(resLayout, (LinearLayout) findViewById(R.id.llContentView));

        }else if(actionId == ACTION_NEARBY){
            setContentView(R.layout.screen_with_nearby_action);
            getLayoutInflater().inflate(resLayout, (LinearLayout) findViewById(R.id.llContentView));


        }else if(actionId == ACTION_MORE) {
            setContentView(R.layout.screen_with_more_action);
            getLayoutInflater().inflate(resLayout, (LinearLayout) findViewById(R.id.llContentView));
            findViewById(R.id.icMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActionMoreClick(view);
                }
            });

        } else if(actionId == ACTION_TABLE){
            setContentView(R.layout.screen_with_table_action);
            getLayoutInflater().inflate(resLayout, (LinearLayout) findViewById(R.id.llContentView));

        }else if(actionId == 100){
            // Id 100 reuses the done layout but labels the button TEXT_SAVE and passes 100 to
            // onActionClick.
            setContentView(R.layout.screen_with_done_action);
            getLayoutInflater().inflate(resLayout, (LinearLayout) findViewById(R.id.llContentView));
            View done = findViewById(R.id.txtDone);
            ((TextView)done).setText(R.string.TEXT_SAVE);
            if (done != null) {
                done.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onActionClick(actionId);
                    }

                });
            }



        }else {
            // plain layout without navigation bar
            setContentView(resLayout);
            // Returning here skips the title and back wiring below, since a plain layout has no
            // nav_title or llBack to find.
            return;
        }



        ((TextView) findViewById(R.id.nav_title)).setText("" + getTitle());
        // The back control first lets the subclass react through onActionBackClick, then closes
        // the screen with the reverse slide from finish.
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onActionBackClick(actionId);
                finish();

            }
        });

    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // Both a focused view and an actual focus state are required; with no focused view there
        // is no window token to hide the keyboard from.
        if (view != null && view.isFocused()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    protected void showKeyBoardAt(EditText v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void convertToPx(TypedValue type, float dimension){
        Resources r = this.getResources();
        int padding = (int) TypedValue.applyDimension(type.type, dimension, r.getDisplayMetrics());
    }

    /**
     * Returns the _ID of the first MediaStore image whose bucket name matches the folder name via
     * LIKE, or 0 when the cursor is null, has no rows or the query throws. The cursor is always
     * closed in finally.
     */
    public long getFileId() {
        Cursor cur = null;
        long id=0l;
        String folderName = "Foody";
        final String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        try {
            cur=getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " like ? ",
                    new String[] {folderName}, null);

            if(cur!=null) {
                if (cur.moveToFirst()) {
                    int idColIndex = cur.getColumnIndex(MediaStore.Images.Media._ID);
                    id = cur.getLong(idColIndex);
                }
            } else {
                DebugLog.show("V2.6","Cursor is NULL");
            }

        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }finally {
            if (cur!=null){
                cur.close();
            }
        }

        return id;
    } 


    protected int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public String getString2(int id) {
        return getResources().getString(id);
    }
    public String getString2(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    /**
     * No format arguments are passed, so a plural containing placeholders comes back unformatted.
     */
    public String getQuantityString(int id, int quantity) {
        return getResources().getQuantityString(id, quantity);
    }

    protected int convertDipToPixels(float dp) {
        return UtilFuntions.convertDipToPixels(this, dp);
    }

    public void showAlertOK(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.L_ACTION_OK,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    protected void showAlert(final String message){
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
    protected void showAlert(final int message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The Yes label sits in the negative slot and carries the caller's listener, while the No
     * label in the positive slot only dismisses.
     */
    protected void showAlertYesNo(int title, int message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.L_ACTION_YES, onClickListener).show();
    }

    protected void showAlert(int positive, int nagative, int title, int message, DialogInterface.OnClickListener positivelistener, DialogInterface.OnClickListener nagativelistener) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(positive, positivelistener)
                .setNegativeButton(nagative, nagativelistener).show();
    }

    /**
     * Both listeners come from the caller; a null listener still closes the dialog when its button
     * is tapped.
     */
    public void showAlert(int positive, int nagative, int message, DialogInterface.OnClickListener positivelistener, DialogInterface.OnClickListener nagativelistener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(positive, positivelistener)
                .setNegativeButton(nagative, nagativelistener).show();
    }

    protected void showAlertYesNo(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.L_ACTION_YES, onClickListener).show();
    }

    protected void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void showToast(int res) {
        Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the request code first and launches cls with a bare Intent, adding the forward slide
     * after the launch.
     */
    public void startActivityForResult(int code, Class<?> cls) {
        startActivityForResult(new Intent(this, cls), code);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Used for analytics in onCreate and for install tracking in onResume; an empty name skips the
     * Facebook content-view event.
     */
    protected abstract String getScreenName();

    /**
     * Optional analytics dimension; empty by default, in which case it is left out of the Facebook
     * bundle.
     */
    protected String getCustomDimension(){return "";}

    OnBackPressListener onBackPressListener;

    public void setOnBackPressListener(OnBackPressListener onBackPressListener) {
        this.onBackPressListener = onBackPressListener;
    }

    protected LocationManager getLocationManager() {
        return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    private UpdateRequiredReceiver updateRequiredReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens other than MainActivity close when global data is unavailable; finish only
        // schedules the close, so the setup below still runs.
        if (!MainActivity.class.isInstance(this)
                && !GlobalData.getInstance().isAvailable())
            finish();

        mNetworkChangeReceiver = new NetworkChangeReceiver(this);
        mServiceUnavailableReceiver = new ServiceUnavailableReceiver(this);
        // Registered for the action string given here until onDestroy; the network and sign-in
        // receivers are registered in onStart instead.
        registerReceiver(mServiceUnavailableReceiver, new IntentFilter("svurcv"));
        updateRequiredReceiver = new UpdateRequiredReceiver();
        updateRequiredReceiver.register(this);
        DefaultEventManager.getInstance().register(this);

        CustomApplication.getInstance().sendViewGoogleAnalytic(getScreenName(), getCustomDimension());
        //collect screens.
        if (!TextUtils.isEmpty(getScreenName())){
            Bundle bundles = new Bundle();
            bundles.putString("screen_name", getScreenName());
            if (!TextUtils.isEmpty(getCustomDimension())){
                bundles.putString("custom_dimension", getCustomDimension());
            }
            CustomApplication.getInstance().sendFacebookAnalytic(this, "fb_mobile_content_view", bundles);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration only happens when FoodySettings reports the app as installed.
        if (FoodySettings.getInstance().isAppInstalled()) {
            unregisterReceiver(mServiceUnavailableReceiver);
            updateRequiredReceiver.unregister(this);
            DefaultEventManager.getInstance().unregister(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to true, so only an intent that explicitly sets keep_live to false closes this
        // screen.
        boolean isKeepLive = intent.getBooleanExtra("keep_live", true);
        if(!isKeepLive){
            finish();
        }
    }

    protected void addFragment(int containerViewId, Fragment fragment, String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Committing on a destroyed FragmentManager throws, so the add is skipped in that state;
        // disallowAddToBackStack means Back will not undo it.
        if (!fragmentManager.isDestroyed()){
            fragmentManager.beginTransaction().add(containerViewId, fragment, fragmentTag).disallowAddToBackStack().commit();
        }
    }


    /**
     * A missing tag is ignored; otherwise the fragment is removed without a back-stack entry.
     */
    protected void removeFragment(String fragmentTag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment!=null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
    }

    protected void replaceFragment(int contentId, Fragment fragment, String fragmentTag, String stateName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed()){
            // The replacement is pushed onto the back stack under stateName, so Back restores the
            // previous fragment.
            fragmentManager.beginTransaction()
                    .replace(contentId, fragment, fragmentTag)
                    .addToBackStack(stateName).commit();
        }
    }


    protected void replaceFragment(int contentId, Fragment fragment) {
        // Uses a null tag and null back-stack name, so the fragment cannot be found by tag later.
        replaceFragment(contentId, fragment, null, null);
    }


    private NetworkChangeReceiver mNetworkChangeReceiver;
    /**
     * Created with the field so it exists before onStart registers it; its callback is
     * onSignInSignOutReceiver.
     */
    private final SignInSignOutReceiver mSignInSignOutReceiver = new SignInSignOutReceiver(this);
    private ServiceUnavailableReceiver mServiceUnavailableReceiver;

    private void onTokenExpired() {
        // Subclasses can suppress the error dialog by overriding getIsShowDialogTokenExpired.
        if (getIsShowDialogTokenExpired())
            QuickDialogs.showErrorDialog(this);
    }

    public void setActionPermission(NextActionPermission actionPermission) {
        this.actionPermission = actionPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isGranted;
        // 219 checks GPS, 217 read/write storage and 218 camera; any other code counts as granted.
        // Only when granted does the pending action run and every non-null fragment get the same
        // result; on a denial fragments are not told.
        if (requestCode == 219) {
            isGranted = PermissionUtils.isGPSPremission(this);
        } else if (requestCode == 217) {
            isGranted = PermissionUtils.isReadWritePremission(this);
        } else if (requestCode == 218) {
            isGranted = PermissionUtils.isCameraPremission(this);
        } else {
            // other request codes need no permission check here
            isGranted = true;
        }

        if (isGranted) {
            nextActionPermission();
            List<Fragment> listFragments =getSupportFragmentManager().getFragments();
            if (listFragments!=null){
                for (Fragment fragment: listFragments){
                    if (fragment!=null){
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    @Override
    public void onSignInSignOutReceiver(Intent intnet) {
            // Only the login-token-expired action is handled; an intent with a null action would
            // throw on equals.
            if (intnet!=null && intnet.getAction().equals(AppConfigs.ACTION_LOGIN_TOKEN_EXPIRED)) {
                onTokenExpired();
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key release by finishing with the reverse slide, so super.onKeyUp
        // never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }


        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onSeviceUnavailable() {
        // Called by ServiceUnavailableReceiver; shows the offline suggestion for this screen.
        UtilFuntions.showOffLineCollectionSuggest(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the last-pause timestamp that onStop writes, marking the app as in the
        // foreground.
        GlobalData.getInstance().setValue(
                GlobalData.LocalDbFields.str_last_time_pause_app.name(),
                "0");

        if (UtilFuntions.isLogin()) {
            GlobalData.getInstance().saveInt(this, GlobalData.IS_SHOW_SESSION,
                    GlobalData.NOT_SHOW_SESSION);
        }

        // Same availability check as onCreate, repeated so a screen restored after global data is
        // lost also closes.
        if (!MainActivity.class.isInstance(this)
                && !GlobalData.getInstance().isAvailable()) {
            finish();
        }
        checkLoginIfNeed();
        UtilFuntions.trackFacebookInstall(getIntent(),getScreenName());
        // Skipped right after OfflineActivity was closed by hand, so the offline screen does not
        // reopen at once.
        if (!OfflineActivity.IS_MANUAL_FINISH)
            netWorkChange(new InternetOptions(this).isConnected());

        if(wasPaused) {
            wasPaused = false;
            onAppResumeFromBackground();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // wasPaused is only set when the helper reports true, so onAppResumeFromBackground runs on
        // a return from background rather than after every pause.
        if(isApplicationInBackground()) {
            wasPaused = true;
        }
    }




    @Override
    public void onNetworkChange(boolean isConnected) {

        netWorkChange(isConnected);
    }

    /**
     * The static IS_MANUAL_FINISH flag is consumed by the first call after it is set, which then
     * shows nothing. Otherwise, when disconnected, not already showing and allowed by
     * getIsShowDialogOffline, it sets isShowOfflineDialog and opens OfflineActivity with code 220.
     * For example two disconnect broadcasts in a row start OfflineActivity once, and after
     * onActivityResult(220) a third would start it again.
     */
    protected void netWorkChange(boolean isConnected) {

        if (OfflineActivity.IS_MANUAL_FINISH) {
            OfflineActivity.IS_MANUAL_FINISH = false;
        } else {
            if (!isConnected && !isShowOfflineDialog) {
                if (getIsShowDialogOffline()) {
                    isShowOfflineDialog = true;
                    Intent i = new Intent(this, OfflineActivity.class);
                    startActivityForResult(i, 220);

                }
            }
        }
    }


    /**
     * Handles only the openMap and openNewNearScreen actions, only when the pending action names
     * this class and only if GPS permission is held; any other action or missing permission does
     * nothing and keeps actionPermission.
     */
    protected void nextActionPermission(){
        if (actionPermission!= null) {
            if (NextActionPermission.ActionRequirePermission.openMap.equals(actionPermission.getNextAction())
                    && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())){

                if (PermissionUtils.isGPSPremission(this)){
                    UtilFuntions.startChooseMapActivity(this, actionPermission);
                }
            }else if (NextActionPermission.ActionRequirePermission.openNewNearScreen.equals(actionPermission.getNextAction())
                    && this.getClass().getCanonicalName().equals(actionPermission.getClassRequire())){
                if (PermissionUtils.isGPSPremission(this)){
                    UtilFuntions.openNewNewNearbyScreen(this, actionPermission);
                }
            }
        }
    }

    /**
     * Hook for subclasses; returning false stops netWorkChange from opening OfflineActivity.
     */
    protected boolean getIsShowDialogOffline() {
        return true;
    }


    /**
     * Hook for subclasses; returning false suppresses the token-expired error dialog.
     */
    protected boolean getIsShowDialogTokenExpired() {
        return true;
    }


    @Override
    public void onFoodyEvent(FoodyEvent event) {
       // A login-request event is acted on only when a user is logged in and its request id equals
       // this class's full name, so only the screen that asked resumes the action named by
       // getWhat. Data, when present, is cast to Restaurant except for the user-profile case.
       if (ActionLoginRequestEvent.class.isInstance(event)){
           ActionLoginRequestEvent eventLogin = (ActionLoginRequestEvent)event;
           if (eventLogin != null) {
               LoginUser loginUser = UserManager.getInstance().getLoginUser();
               if (loginUser != null && loginUser.isLoggedIn()) {
                   if (this.getClass().getName().equals(eventLogin.getRequestId())) {
                       if (ActionLoginRequired.add_new_place.name().equals(eventLogin.getWhat())) {
                           FoodyAction.actionAddNewPlace(this);
                       } else if (ActionLoginRequired.upload_photo.name().equals(eventLogin.getWhat())) {
                           if (eventLogin.getData() != null) {
                               FoodyAction.actionPostUpload(this, (Restaurant) eventLogin.getData());
                           } else {
                               FoodyAction.actionPostUpload(this, null);
                           }
                       } else if (ActionLoginRequired.check_in.name().equals(eventLogin.getWhat())) {
                           if (eventLogin.getData() != null) {
                               FoodyAction.actionPostCheckin(this, (Restaurant) eventLogin.getData());
                           } else {
                               FoodyAction.actionPostCheckin(this, null);
                           }
                       } else if (ActionLoginRequired.write_review.name().equals(eventLogin.getWhat())) {
                           if (eventLogin.getData() != null) {
                               FoodyAction.actionPostReview(this, (Restaurant) eventLogin.getData());
                           } else {
                               FoodyAction.actionPostReview(this, null);
                           }
                       } else if (ActionLoginRequired.save_place.name().equals(eventLogin.getWhat())) {
                           if (eventLogin.getData() != null) {
                               FoodyAction.actionSavePlace(this, (Restaurant) eventLogin.getData(), eventLogin.getListener());
                           } else {
                               FoodyAction.actionSavePlace(this, null, eventLogin.getListener());
                           }
                       } else if (ActionLoginRequired.open_membercard_screen.name().equals(eventLogin.getWhat())) {
                           // With no restaurant data the member-card screen is not opened.
                           if (eventLogin.getData() != null) {
                               FoodyAction.actionOpenMemberCardScreen(this, (Restaurant) eventLogin.getData());
                           }
                       } else if (ActionLoginRequired.open_user_profile.name().equals(eventLogin.getWhat())) {
                           FoodyAction.actionOpenUserProfile(this, (LoginUserProfileData) eventLogin.getData());
                       } else if (ActionLoginRequired.open_dialog_report_error.name().equals(eventLogin.getWhat())) {
                           FoodyAction.openDialogReportError(this, (Restaurant) eventLogin.getData(), ReportWrongLocationRestaurantDialog.ShowDialogFrom.normal);
                       }
                   }
               }
           }


        }else if (LoginTokenExpiredEvent.class.isInstance(event)){
           // The event can arrive off the main thread, so the dialog is posted to the UI thread,
           // and only while this activity is not finishing.
           if (!FUtils.checkActivityFinished(this)) {
               this.runOnUiThread(() -> {
                   String expireInfo = FUtils.getString(R.string.TEXT_LOGIN_TOKEN_EXPIRED);
                   // In demo builds the event's own text is appended on a new line after the
                   // localized message.
                   if (ApplicationConfigs.getInstance().isBuildDemo() && !TextUtils.isEmpty(((LoginTokenExpiredEvent) event).getData())) {
                       expireInfo += "\n".concat(((LoginTokenExpiredEvent) event).getData());
                   }
                   AlertDialogUtils.showAlert(BaseActivity.this, expireInfo);
               });
           }
        }else if (SwitchHomeTabEvent.class.isInstance(event)){
            // Switching home tabs closes every screen except MainActivity, which handles the tab
            // itself.
            if (!MainActivity.class.isInstance(this)){
                this.finish();
            }
        }
    }


    public void shakeView(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.shake));
    }

    /**
     * Shakes only the first empty view and stops there, returning true; null entries are skipped.
     * For example with (filled, empty, empty) only the second view shakes and the result is true;
     * null, empty or all-filled input returns false.
     */
    public boolean checkAndShakeViews(TextView... textViews){
        boolean isShake = false;
        if (textViews == null || textViews.length <= 0) return isShake;
        for (TextView textView: textViews){
            if (textView == null) continue;
            if (TextUtils.isEmpty(textView.getText())){
                isShake = true;
                shakeView(textView);
                break;
            }
        }

        return isShake;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregistrations in onStop, so connectivity and token-expiry broadcasts
        // are only received while the screen is started.
        registerReceiver(
                mNetworkChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(mSignInSignOutReceiver, new IntentFilter(AppConfigs.ACTION_LOGIN_TOKEN_EXPIRED));
    }
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mNetworkChangeReceiver);
        unregisterReceiver(mSignInSignOutReceiver);

        // Stores the stop time in milliseconds; onResume resets it to 0.
        GlobalData.getInstance().setValue(
                GlobalData.LocalDbFields.str_last_time_pause_app.name(),
                String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Checks the in-memory user first and falls back to the cached one. A logged-in user triggers
     * a login-response broadcast with STATE_LOGIN only when UtilFuntions reports a status change;
     * otherwise startLoginService is tried.
     */
    public synchronized void checkLoginIfNeed() {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if(loginUser == null || !loginUser.isLoggedIn()) {
            loginUser = UserManager.getInstance().getLoginUserFromCache(CustomApplication.getInstance());
        }

        if (loginUser != null && loginUser.isLoggedIn()) {
            if(UtilFuntions.checkLoginStatusChanged()) {
                Intent i = new Intent(LoginConstants.ACTION_LOGIN_RESPONSE);
                i.putExtra("status", LoginState.STATE_LOGIN);
                sendBroadcast(i);
            }
        } else {
            startLoginService();
        }
    }

    private synchronized void startLoginService() {
        LoginUser mLoginUser = UserManager.getInstance().getLoginUser();
        // Rechecks only the in-memory user, so LoginService starts whenever no user in memory is
        // logged in, even if the cached one was.
        if (mLoginUser==null || !mLoginUser.isLoggedIn())
            startService(new Intent(this, LoginService.class));
    }

    protected void onAppResumeFromBackground(){
        // Tracking failures are swallowed so a resume is never interrupted.
        try {
            ApplicationConfigs.getInstance().getBaseApplication().sendFoodyTrackingEvent("StartApp", "Resume", CommonGlobalData.getInstance().getCurrentCityName(), true);
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics("StartApp", "Resume", CommonGlobalData.getInstance().getCurrentCityName(), true);
        } catch (Exception e1) {
        }
    }

    protected boolean isApplicationInBackground(){
        // Returns the negation of FUtils.isPackageRunningInBackground for this package.
        return !FUtils.isPackageRunningInBackground(this, getPackageName());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before attaching, so every
        // resource lookup in this activity uses the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
