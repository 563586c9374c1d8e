/*
 * Builds the app settings screen. Each row shows a current value read from FoodySettings or
 * GlobalData, and tapping it opens a dialog, a screen or a web page. Most rows route taps through
 * onClick by view id, while a few use inline lambdas. Choices come back three ways: dialog
 * callbacks write straight to GlobalData, results from started activities are handled in
 * onActivityResult, and app events arrive in onFoodyEvent to refresh labels or finish a
 * login-gated action. The embedded account-setting view is given every event and activity result
 * seen here, and picking a new language runs ChangeLanguageTask, which resets stored data and
 * restarts the application.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.view.checklist.OnSingleCheckListListener;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.dialog.ChooseLanguageDialog;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.ChangeDomainEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.choosecity.ChooseCityAndCountryFixedDialog;
import com.pellavio.ui.functions.chooselocation.ChooseCountryActivity;
import com.pellavio.ui.functions.mainscreen.account.contact.ContactScreen;
import com.pellavio.ui.functions.notification.NotificationSettingActivity;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.userprofile.accountsetting.MainProfileActivity;
import com.pellavio.ui.views.MoreItem;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.vn.activity.BaseActivity;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;
import com.pellavio.vn.activity.PonpupSuggestFeedbackActivity;

public class MenuLeftSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Explicit component and extra keys used by showInstalledAppDetails on platform levels below
     * 9, where the application-details settings action is not used.
     */
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String APP_PKG_NAME_22 = "pkg";
    /**
     * URI scheme for the package URI built on level 9 and above.
     */
    private static final String SCHEME = "package";
    private LinearLayout llAccountSetting;
    /**
     * Account-setting panel embedded at the top of the screen; it also receives this activity's
     * events and activity results.
     */
    private MainProfileActivity.ViewPT viewAccountSetting;
    private MoreItem actionChangeCity;
    private MoreItem btnContact;
    /**
     * Kept so onActivityResult can forward results to the city dialog while it is showing; null
     * until the city row is first tapped.
     */
    private ChooseCityAndCountryFixedDialog chooseCityDialog;
    private SwitchCompat chtFeedbackCapture;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
    }

    /**
     * Inflates the layout, fills each row's second label with its current value and wires click
     * handling; called once from onCreate.
     */
    public void createView(){
        setContentViewWithAction(R.layout.sliding_menu_left_settings, 0);

        setTitle(R.string.TEXT_APP_SETTING);

        llAccountSetting=(LinearLayout) findViewById(R.id.llAccountSetting);
        // The profile view builds its own layout, which is added to the container before initData
        // fills it.
        viewAccountSetting=new MainProfileActivity.ViewPT(getActivity());
        llAccountSetting.addView(viewAccountSetting.createView());
        viewAccountSetting.initData();

        MoreItem languagueItem = (MoreItem) findViewById(R.id.llQuickMenuItemLanguage);
        // Language label: English by default, replaced by the server's language on the Vietnamese,
        // Indonesian or Thai server; if the stored language code equals the default code, English
        // is shown whatever the server.
        String language = FUtils.getString(com.pellavio.login.R.string.IENGLISH);
        if (FoodySettings.getInstance().isVietNamServer()) {
            language = FUtils.getString(com.pellavio.login.R.string.VIETNAM);
        }else if(FoodySettings.getInstance().isIndoServer()){
            language = FUtils.getString(com.pellavio.login.R.string.BAHASHA);
        }else if(FoodySettings.getInstance().isThaiServer()){
            language = FUtils.getString(com.pellavio.login.R.string.THAILAND);
        }
        if (FoodySettings.getInstance().getLanguageCode().equalsIgnoreCase(FoodySettings.DEFAULT_LANGUAGE)) {
            languagueItem.getName2().setText(FUtils.getString(com.pellavio.login.R.string.IENGLISH));
        }else{
            languagueItem.getName2().setText(language);
        }

        MoreItem changeCategory = (MoreItem) findViewById(R.id.llChangeCategory);
        Domain currentDomain = GlobalData.getInstance().getCurrentDomain();
        if (currentDomain != null) {
            // The label uses the domain as listed for the current country, looked up by the
            // current domain's id.
            Domain currentCountryDomain = CommonGlobalData.getInstance().getDomainCountryById(GlobalData.getInstance().getCurrentCountry(), currentDomain.getId());
            changeCategory.getName2().setText(currentCountryDomain.getName());
        }
        changeCategory.setOnClickListener(getActivity());
        changeCategory.setVisibility(View.VISIBLE);

        MoreItem countryItem = (MoreItem) findViewById(R.id.llChangeCountry);
        Country country = GlobalData.getInstance().getCurrentCountry();
        // The label is empty when no country is set.
        countryItem.getName2().setText(country == null ? "" : country.getName());

        actionChangeCity=(MoreItem)findViewById(R.id.actionChangeCity);
        actionChangeCity.setOnClickListener(getActivity());
        // These rows are handled by onClick, which dispatches on the view id.
        findViewById(R.id.llDataAndCache).setOnClickListener(getActivity());
        findViewById(R.id.nav_notification_button).setOnClickListener(getActivity());
        findViewById(R.id.llQuickMenuItemLanguage).setOnClickListener(getActivity());
        findViewById(R.id.llChangeCountry).setOnClickListener(getActivity());
        findViewById(R.id.llAboutFoody).setOnClickListener(view -> startActivityForResult(new Intent(getActivity(), AboutFoody.class), 0));
        // The related-app row is hidden on the Indonesian server and shown otherwise.
        findViewById(R.id.bnt_related_app).setVisibility(FoodySettings.getInstance().isIndoServer() ? View.GONE : View.VISIBLE);
        findViewById(R.id.bnt_related_app).setOnClickListener(view -> FoodyAction.openRelatedApp(getActivity()));
        findViewById(R.id.llTermOfService).setOnClickListener(v -> {
            FoodyAction.openSimpleWebView(getActivity(), ApiConfigs.getLinkTermOfService(), getString(R.string.SLIDING_MENU_LEFT_INFOS_TERMSOFUSE), false, false);
        });
        findViewById(R.id.llDisputeResolutionPolicy).setOnClickListener(v -> {
            FoodyAction.openSimpleWebView(getActivity(), ApiConfigs.getLinkDisputeResolutionPolicy(), getString(R.string.txt_dispute_resolution_policy), false, false);
        });
        findViewById(R.id.llPrivatePolicy).setOnClickListener(v -> {
            FoodyAction.openSimpleWebView(getActivity(), ApiConfigs.getLinkPrivatePolicy(), getString(R.string.SLIDING_MENU_LEFT_INFOS_SECURITY), false, false);
        });
        chtFeedbackCapture = (SwitchCompat)findViewById(R.id.chtFeedbackCapture);
        // The switch is set from the stored preference before its change listener is attached, so
        // loading the value does not write it back.
        chtFeedbackCapture.setChecked(PonpupSuggestFeedbackActivity.isFeedbackWhenCapture(this));
        // Tapping the whole row flips the switch, and the change listener below then stores the
        // new value, so row taps and direct switch taps persist the same way.
        findViewById(R.id.llFeedbackWhenCapture).setOnClickListener(v->{
            boolean checked = !chtFeedbackCapture.isChecked();
            chtFeedbackCapture.setChecked(checked);
        });
        chtFeedbackCapture.setOnCheckedChangeListener((buttonView, isChecked) ->
                PonpupSuggestFeedbackActivity.saveFeedbackWhenCapture(isChecked, getActivity())
        );
        btnContact = (MoreItem)findViewById(R.id.btnContact);
        btnContact.setOnClickListener(v->{
            // If checkLogin returns false, the contact screen is opened later from onFoodyEvent,
            // when an ActionLoginRequestEvent carrying the same login_post_comment name arrives
            // while the user is logged in.
            if(FoodyAction.checkLogin(MenuLeftSettingActivity.this, ActionLoginRequired.login_post_comment.name())){
                startActivity(new Intent(getActivity(), ContactScreen.class));
            }
        });
        City city = GlobalData.getInstance().getDefaultCity();
        actionChangeCity.getName2().setText(city == null ? "" : city.getName());
    }

    /**
     * Returns this activity so that anonymous classes and lambdas can pass the activity, not
     * themselves, as context or listener.
     */
    @NonNull
    private MenuLeftSettingActivity getActivity() {
        return this;
    }

    /**
     * Shows the language list. Picking the language already in use (compared ignoring case) does
     * nothing; any other choice starts ChangeLanguageTask with a loading indicator.
     */
    public void onClick_ChooseLanguage(View v) {
        ChooseLanguageDialog chooseLanguageDialog = new ChooseLanguageDialog(getActivity());
        chooseLanguageDialog.setCheckListListener(new OnSingleCheckListListener<String>() {
            @Override
            public void onCancelled() {
            }

            @Override
            public void onItemClicked(ItemCheckListModel<String> itemCheckListModel) {
                if (!FoodySettings.getInstance().getLanguageCode().equalsIgnoreCase(itemCheckListModel.getData())) {
                    ChangeLanguageTask baseLoadingAsyncTask = new ChangeLanguageTask(getActivity(), itemCheckListModel.getData());
                    baseLoadingAsyncTask.setShowLoading(true);
                    baseLoadingAsyncTask.executeTaskMultiMode();
                }
            }

        });
        chooseLanguageDialog.show();
    }

    /**
     * Opens the system settings page for the given package. On level 9 and above it uses the
     * application-details action with a package URI. Below that it names the settings component
     * directly and passes the package name in an extra whose key is pkg on level 8 and the longer
     * key otherwise.
     */
    private void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else {
            final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

    public void onClick_BackFromMenuLeftSettings(View v) {
        finish();
    }

    /**
     * Opens the system details page for this app's package.
     */
    public void onClick_OpenAppInfo(View v) {
        showInstalledAppDetails(getActivity(), "com.pellavio.vn.activity");
    }

    /**
     * Request code 205 is handled in onActivityResult, which reads the chosen country's position
     * from the result.
     */
    private void openDialogChangeCountry() {
        Intent intent = new Intent(getActivity(), ChooseCountryActivity.class);
        startActivityForResult(intent, 205);
    }
    /**
     * Creates a new dialog each time, seeded with the current city and country. On selection, a
     * given country becomes current, and a given city updates the label and the default city; each
     * half of the pair is applied independently.
     */
    public void openChooseCityDialog() {
        chooseCityDialog = new ChooseCityAndCountryFixedDialog(getActivity(), GlobalData.getInstance().getCurrentCity());
        chooseCityDialog.setCountry(GlobalData.getInstance().getCurrentCountry());
        chooseCityDialog.setCountryAndcityListener((view, position, countryCityPair) -> {
            if(countryCityPair.first != null){
                GlobalData.getInstance().setCurrentCountry(countryCityPair.first);
            }
            if(countryCityPair.second != null){
                actionChangeCity.getName2().setText(countryCityPair.second.getName());
                GlobalData.getInstance().changeDefaultCity(countryCityPair.second);
            }
        });
        chooseCityDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionChangeCity:
               openChooseCityDialog();
                break;
            case R.id.llChangeCountry:
                openDialogChangeCountry();
                break;
            case R.id.llChangeCategory:
                onClick_Changecategory(v);
                break;
            case R.id.llQuickMenuItemLanguage:
                onClick_ChooseLanguage(v);
                break;
            case R.id.nav_notification_button:
                startActivity(new Intent(getActivity(), NotificationSettingActivity.class));
                break;
            case R.id.llDataAndCache:
                FoodyAction.openSettingsDataAndCached(getActivity());
                break;
        }
    }

    private void onClick_Changecategory(View v) {
        FoodyAction.openCategory(getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected String getScreenName() {
        return "MainSettingScreen";
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        if (ChangeDomainEvent.class.isInstance(ev)) {
            MoreItem changeCategory = (MoreItem) findViewById(R.id.llChangeCategory);
            Domain currentDomain = GlobalData.getInstance().getCurrentDomain();
            if (currentDomain != null) {
                // Unlike createView, this label uses the current domain's own name without the
                // per-country lookup.
                changeCategory.getName2().setText(currentDomain.getName());
            }
        }else if(ActionLoginRequestEvent.class.isInstance(ev) && LoginUtils.isLogin()) {
            ActionLoginRequestEvent actionLoginRequestEvent = (ActionLoginRequestEvent) ev;
            String what = actionLoginRequestEvent.getWhat();
            if (ItemSection.SectionCode.profile_acount_setting.name().equals(what)) {
                FoodyAction.openUserProfileSetting(getActivity());
            } else if (ActionLoginRequired.login_post_comment.name().equalsIgnoreCase(what)) {
                startActivity(new Intent(getActivity(), ContactScreen.class));
            }
        }
        viewAccountSetting.onFoodyEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        viewAccountSetting.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 202:
                case 185:
                    GlobalData.getInstance().getCurrentCountry();
                    // Codes 202 and 185 refresh the city label from the stored default city; if
                    // the result says the location was auto-detected, this screen closes.
                    City city = GlobalData.getInstance().getDefaultCity();
                    GlobalData.getInstance().getCurrentDistrict();
                    actionChangeCity.getName2().setText(city == null ? "" : city.getName());
                    boolean isAutoDetectLocation = data.getBooleanExtra("isAutoDetectLocation", false);
                    if (isAutoDetectLocation) {
                        finish();
                    }
                    break;
                case 205:
                    // The result carries the chosen country as a position in the metadata country
                    // list, so position 2 selects the third country in that list. -1, the default
                    // when the extra is missing, means nothing was chosen.
                    int currentPositionSelected = data.getIntExtra("country_selected_pos", -1);
                    if(currentPositionSelected > -1 ){
                        Country currCountry = GlobalData.getInstance().getMetaData().getListCountry().get(currentPositionSelected);
                        if(currCountry != null){
                            // A country on a different server triggers the server change with an
                            // exit-for-country message instead of a local switch.
                            if(CommonGlobalData.getInstance().isChangeServer(currCountry.getCountryCode())){
                                GlobalData.getInstance().changeServer(getActivity(),currCountry.getCountryCode(),null,getResources().getString(R.string.TITLE_MSGEXITFORCOUNTRY),null);
                            }else{
                                // Otherwise, if the country may be changed, its default city is
                                // looked up, the country and city are stored, and both labels are
                                // updated.
                                boolean isChangeCountry = GlobalData.getInstance().canChangeCountry(currCountry);
                                if(isChangeCountry){
                                    City currCity = GlobalData.getInstance().getDefaultCity(currCountry);
                                    GlobalData.getInstance().setCurrentCountry(currCountry);
                                    GlobalData.getInstance().changeDefaultCity(currCity);

                                    MoreItem countryItem = (MoreItem) findViewById(R.id.llChangeCountry);
                                    countryItem.getName2().setText(currCountry == null ? "" : currCountry.getName());
                                    actionChangeCity.getName2().setText(currCity == null ? "" : currCity.getName());
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // While it is on screen, the city dialog gets the result too, whatever the request code or
        // result code.
        if(chooseCityDialog != null && chooseCityDialog.isShowing()){
            chooseCityDialog.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Applies a newly chosen language off the main thread, then rebuilds the UI. Being static, it
     * holds the activity only through what is passed to the base task.
     */
    private static class ChangeLanguageTask extends BaseLoadingAsyncTask<Object, Object, Object> {
        private String languageCode;

        public ChangeLanguageTask(Activity activity, String languageCode) {
            super(activity);
            this.languageCode = languageCode;
        }

        @Override
        protected Object doInBackgroundOverride(Object[] objects) {
            // Along with the language, the stored default city is cleared, first-setup is set
            // again and the current domain id is reset to 1, before application data is reset.
            FoodySettings.getInstance().setLanguageCode(languageCode);

            FoodySettings.getInstance().setDefaultCity("");
            FoodySettings.getInstance().setFirstSetup(true);
            GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_current_domain_id.name(), "1");

            CustomApplication.getInstance().resetData();
            return null;
        }

        @Override
        protected void onPostExecuteOverride(Object object) {
            // After the background step, the main activity re-attaches its tabs and the
            // application restarts.
            super.onPostExecuteOverride(object);
            MainActivity.getInstance().reAttackAllTab();
            CustomApplication.getInstance().restart();
        }
    }
}
