/*
 * Keeps app-wide settings and selection state in a process-wide singleton. Small values go to the
 * private "localdb" preferences file, and most calls are forwarded to the CommonGlobalData
 * singleton, which holds the metadata, location, country, city, domain and service data. The city
 * and country setters first compare the old and new default home mode to raise the
 * isHomeServiceChanged flag; the change* variants publish a LocationChangedEvent, and may push a
 * notification update, only when the stored city really switches. The reflection helpers
 * saveObject and getObject copy public simple fields to and from a preferences file named after
 * the object's class. changeServer runs a chain of steps: confirm dialog, language chooser, device
 * unregister, then ChangeServerTask clears settings, sessions, caches and notifications in the
 * background before restarting the app.
 */
package com.pellavio.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.view.checklist.OnSingleCheckListListener;
import com.pellavio.common.dialog.ChooseLanguageDialog;
import com.pellavio.common.model.Area;
import com.pellavio.common.model.City;
import com.pellavio.common.model.CityDetail;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.LoginState;
import com.pellavio.common.model.PhotoPost;
import com.pellavio.common.model.PhotoUploadFail;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.Section;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.ECouponService;
import com.pellavio.common.model.services.EcardService;
import com.pellavio.common.model.services.POSService;
import com.pellavio.common.model.services.ReviewVideoService;
import com.pellavio.common.model.services.Services;
import com.pellavio.common.model.services.UberService;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.NextActionEventListener;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.ui.functions.notification.NotificationSettings;
import com.pellavio.ui.functions.notification.tasks.DeviceUnregisterTask;
import com.pellavio.utils.CacheUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.PreferenceUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.offline.MicrositeOfflineManager;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor assigns the inherited sharedPrefs field. The setValue and getValue* calls used
 * below are inherited from PreferenceUtils and are reached through getInstance().
 */
public class GlobalData extends PreferenceUtils {
    public static final String DISPLAY_MESSAGE_ACTION = "com.pellavio.vn.DISPLAY_MESSAGE";

    public static final String SHARE_PREFERENCES_NAME = "localdb";
    public static final String META_LATEST_UPDATE_TIME = "MetaLatestUpdateTime";

    public static final String EVENT_CITY_REGISTERED = "event_city_registered";
    public static final String EVENT_DISTRICT_REGISTERED = "event_district_registered";
    public static final String EVENT_ADDRESS_REGISTERED = "event_address_registered";

    public static final String IS_EDIT_DESCRIPTION_KEY = "is_edit_description_key";
    public static final String LOGINTYPEKEY = "logintype";
    public static final String NUMBEROFRESTARTKEY = "numberofrestartkey";
    public static final String SHAREFBKEY = "sharefbkey";
    public static final String USERNAMEKEY = "username";

    static final Object lockOb = new Object();

    /**
     * Notification ids kept as strings. ChangeServerTask runs each one through Integer.parseInt to
     * cancel that notification, so every entry must be a decimal int; afterwards the list is
     * cleared.
     */
    public static ArrayList<String> listNotis = new ArrayList<>();

    public static boolean mNeedReloadMyCollection = false;

    public static String email = "", phone = "";
    private static GlobalData mInstance;

    /**
     * Stored keys are built from each constant's name(), so renaming a constant changes the key
     * and older saved values are no longer read. str_show_order_canceled is used as a prefix, with
     * a user id appended.
     */
    public enum LocalDbFields {
        str_meta_lastest_update_time,
        str_second_meta_lastest_update_time,
        dn_str_meta_lastest_update_time,
        tn_str_meta_lastest_update_time,
        str_last_latitude,
        str_last_longitude,
        str_last_time_detect_location,
        str_last_time_update_metadata,
        boolean_user_changed_city,
        str_current_domain_id,
        action_redirected,
        str_show_order_canceled,
        boolean_first_detect_location,
        str_last_time_pause_app;
    }

    public static List<CityDetail> mListCityDetail;

    public static LoginState currentLoginState = LoginState.STATE_LOGOUT;

    public static String IS_SHOW_SESSION = "IS_SHOW_SESSION";
    public static int SHOWED_SESSION = 1;
    public static int NOT_SHOW_SESSION = 0;

    public static HashMap<String, PhotoPost> listPhoto = new HashMap<>();

    public static boolean isRegisterEvent = false;

    /**
     * Static and held only in memory; it is reached through the instance getter and setter and is
     * never persisted.
     */
    private static Property currentDistrict;

    public static String reviewEdit = "";
    public static final String KEY_SHOW_HIDE_PLUS_BUTTON = "show_hide";

    /**
     * Set to true by setCurrentCity, both changeCurrentCity overloads and setCurrentCountry
     * whenever the default home mode changes. Nothing in this class clears it except an explicit
     * setIsHomeServiceChanged(false).
     */
    private boolean isHomeServiceChanged = false;

    /**
     * Synchronized, so concurrent first calls still build a single instance. The preferences are
     * always opened from CustomApplication.getInstance(), not from a caller's Context.
     */
    public static synchronized GlobalData getInstance() {
        if (mInstance == null) {
            mInstance = new GlobalData(CustomApplication.getInstance());
        }
        return mInstance;
    }

    private GlobalData(Context mContext) {
        super();
        sharedPrefs = mContext.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent, because null is the default passed to getString.
     */
    public String getSavedString(Context context, String key) {
        return context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public int getSavedInt(Context context, String key, int defValue) {
        SharedPreferences saved = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return saved.getInt(key, defValue);
    }

    /**
     * Removes the key from localdb with a synchronous commit; removing a key that does not exist
     * leaves the file unchanged.
     */
    public void deleteSavedData(Context context, String key) {
        SharedPreferences saved = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        saved.edit().remove(key).commit();
    }

    /**
     * commit() writes to disk synchronously, so each save* helper blocks the calling thread until
     * the write finishes. Each call opens and commits its own editor, so saving several keys means
     * one disk write per key.
     */
    public void saveString(Context context, String key, String value) {
        SharedPreferences saved = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Editor editor = saved.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void saveInt(Context context, String key, int value) {
        SharedPreferences saved = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Editor editor = saved.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveLong(Context context, String key, long value) {
        SharedPreferences saved = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Editor editor = saved.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * The int default is widened to long; for example, defValue -1 returns -1L when the key is
     * missing.
     */
    public long getSavedLong(Context context, String key, int defValue) {
        SharedPreferences saved = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return saved.getLong(key, defValue);
    }

    /**
     * Reads localdb through the passed Context; defValue is returned when the key is missing.
     */
    public boolean getSaveBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences saved = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Editor editor = saved.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Decides which field types saveObject and getObject handle. Fields of any other type, such as
     * arrays, lists or model objects, are skipped entirely.
     */
    private boolean isSingle(Class<?> cls) {
        return isBoolean(cls) || isNumber(cls) || isString(cls);
    }

    public boolean isBoolean(Class<?> cls) {
        return cls != null && (boolean.class.isAssignableFrom(cls) || Boolean.class.isAssignableFrom(cls));
    }

    /**
     * Number.class.isAssignableFrom also accepts boxed types such as Integer or Long, not just the
     * listed primitives.
     */
    public boolean isNumber(Class<?> cls) {
        return cls != null && (byte.class.isAssignableFrom(cls) || short.class.isAssignableFrom(cls) || int.class.isAssignableFrom(cls)
                || long.class.isAssignableFrom(cls) || float.class.isAssignableFrom(cls) || double.class.isAssignableFrom(cls) || Number.class.isAssignableFrom(cls));
    }

    /**
     * Counts char and Character as string-like, next to String itself.
     */
    public boolean isString(Class<?> cls) {
        return cls != null && (String.class.isAssignableFrom(cls) || char.class.isAssignableFrom(cls) || Character.class.isAssignableFrom(cls));
    }

    /**
     * Clears only the app's default shared preferences. The localdb file and the per-class files
     * written by saveObject are not affected.
     */
    public void clearSettings(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Only public fields are visited, including inherited public ones, because the lookup uses
     * getFields(). They are written to a preferences file named with the object's fully qualified
     * class name. A null String or Boolean field is skipped, so any value stored earlier under
     * that name stays in the file. A reflection error on one field is logged and the loop moves on
     * to the next field.
     */
    public boolean saveObject(Context context, Object obj) {
        Field[] fFields = obj.getClass().getFields();
        SharedPreferences sp = context.getSharedPreferences(obj.getClass().getName(), Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        for (int k = 0; k < fFields.length; k++) {
            Class<?> fCls = fFields[k].getType();
            if (isSingle(fCls)) {
                try {
                    String fieldName = fFields[k].getName();
                    // Strings are stored through toString(), so a field holding "abc" is saved as
                    // "abc" under the field's own name.
                    if (fCls == char.class || fCls.equals(String.class)) {
                        Object v = fFields[k].get(obj);
                        if (v != null) editor.putString(fieldName, v.toString());
                    } else if (fCls.equals(int.class) || fCls.equals(Short.class)) {
                        int v = fFields[k].getInt(obj);
                        editor.putInt(fieldName, v);
                    } else if (fCls.equals(double.class)) {
                        double v = fFields[k].getDouble(obj);
                        // Preferences have no double type, so doubles are narrowed to float. For
                        // example, 10.123456789 is stored as about 10.123457, and getObject reads
                        // back that rounded value.
                        editor.putFloat(fieldName, (float) v);
                    } else if (fCls.equals(float.class)) {
                        float v = fFields[k].getFloat(obj);
                        editor.putFloat(fieldName, v);
                    } else if (fCls.equals(long.class)) {
                        long v = fFields[k].getLong(obj);
                        editor.putLong(fieldName, v);
                    } else if (fCls == boolean.class || fCls.equals(Boolean.class)) {
                        Object v = fFields[k].get(obj);
                        if (v != null) editor.putBoolean(fieldName, (Boolean) v);
                    }
                } catch (IllegalAccessException e) {
                    Log.e("getObject", e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.e("getObject", e.getMessage());
                }

            }
        }
        // Returns whether the commit succeeded. Fields that were skipped or failed do not change
        // this result.
        return editor.commit();
    }

    /**
     * Needs an accessible no-arg constructor; if instantiation fails, the error is logged and null
     * is returned. Missing keys behave differently by type: String fields keep their constructor
     * value, numeric fields are set to 0, and boolean fields are set to false, because those
     * branches always write the stored-or-default value.
     */
    public <T> T getObject(Context context, Class<T> cls) {
        T obj = null;
        try {
            obj = cls.newInstance();
        } catch (InstantiationException e) {
            Log.e("getObject", e.getMessage());
            return obj;
        } catch (IllegalAccessException e) {
            Log.e("getObject", e.getMessage());
            return obj;
        }
        Field[] fFields = cls.getFields();
        SharedPreferences sp = context.getSharedPreferences(cls.getName(), Context.MODE_PRIVATE);
        for (int k = 0; k < fFields.length; k++) {
            Class<?> fCls = fFields[k].getType();
            if (isSingle(fCls)) {
                try {
                    String fieldName = fFields[k].getName();
                    fFields[k].setAccessible(true);
                    if (fCls == char.class || fCls.equals(String.class)) {
                        // Only a stored non-null string is written back, so a missing key leaves
                        // the constructor's value in place.
                        String v = sp.getString(fieldName, null);
                        if (v != null) fFields[k].set(obj, v);
                    } else if (fCls.equals(int.class) || fCls.equals(Short.class)) {
                        int v = sp.getInt(fieldName, 0);
                        fFields[k].setInt(obj, v);
                    } else if (fCls.equals(double.class)) {
                        // Read as a float, matching how saveObject stored it, then widened back to
                        // double.
                        double v = sp.getFloat(fieldName, 0);
                        fFields[k].setDouble(obj, v);
                    } else if (fCls.equals(float.class)) {
                        float v = sp.getFloat(fieldName, 0);
                        fFields[k].setFloat(obj, v);
                    } else if (fCls.equals(long.class)) {
                        long v = sp.getLong(fieldName, 0);
                        fFields[k].setLong(obj, v);
                    } else if (fCls == boolean.class || fCls.equals(Boolean.class)) {
                        // A missing key gives false, which overwrites any true default set by the
                        // constructor.
                        boolean v = sp.getBoolean(fieldName, false);
                        fFields[k].set(obj, v);
                    }
                } catch (IllegalAccessException e) {
                    Log.e("getObject", e.getMessage());
                } catch (IllegalArgumentException e) {
                    Log.e("getObject", e.getMessage());
                }
            }
        }
        return obj;
    }

    /**
     * From here on most accessors pass straight through to CommonGlobalData. This class only adds
     * the home-mode check, event publishing, notification updates and the domain id persistence
     * around some setters.
     */
    public List<Country> getListCountryMetadata() {
        return CommonGlobalData.getInstance().getListCountryMetadata();
    }

    public City getCity(int i) {
        return CommonGlobalData.getInstance().getCity(i);
    }

    public City getCityById(String cityId) {
        return CommonGlobalData.getInstance().getCityById(cityId);
    }

    public City getCityById(String cityId, String currentCountryId) {
        return CommonGlobalData.getInstance().getCityById(cityId, currentCountryId);
    }

    public City getCityById(String cityId, Country currentCountry) {
        return CommonGlobalData.getInstance().getCityById(cityId, currentCountry);
    }

    public City getCityById(String cityId, Country currentCountry, City defCity) {
        return CommonGlobalData.getInstance().getCityById(cityId, currentCountry, defCity);
    }

    public Property getDistrictById(String cityId, String districtId) {
        return CommonGlobalData.getInstance().getDistrictById(cityId, districtId);
    }

    public Property getDistrictById(String cityId, String districtId, String currentCountryId) {
        return CommonGlobalData.getInstance().getDistrictById(cityId, districtId, currentCountryId);
    }

    public City getCurrentCity() {
        return CommonGlobalData.getInstance().getCurrentCity();
    }

    /**
     * The three-part test is true when exactly one of the old and new home modes is empty, or when
     * both are set and differ ignoring case. For example, "Service" to "service" raises no flag,
     * while "Service" to null raises it. The city is then stored unconditionally, and no event is
     * published.
     */
    public void setCurrentCity(City mCurrentCity) {
        String defaultModeOld = getInstance().getCurrentCity() != null ? getInstance().getCurrentCity().getDefaultHomeMode() : null;
        String defaultModeNew = mCurrentCity != null ? mCurrentCity.getDefaultHomeMode() : null;
        if ((!TextUtils.isEmpty(defaultModeOld) && TextUtils.isEmpty(defaultModeNew))
                || (TextUtils.isEmpty(defaultModeOld) && !TextUtils.isEmpty(defaultModeNew))
                || (!TextUtils.isEmpty(defaultModeOld) && !TextUtils.isEmpty(defaultModeNew) && !defaultModeOld.equalsIgnoreCase(defaultModeNew))) {
            setIsHomeServiceChanged(true);
        }
        CommonGlobalData.getInstance().setCurrentCity(mCurrentCity);
    }

    /**
     * Uses the same home-mode check as setCurrentCity. Unlike setCurrentCity, a null city is never
     * stored, and a city with the same id as the current one is not stored again and publishes no
     * event.
     */
    public void changeCurrentCity(City mCurrentCity) {
        String defaultModeOld = getInstance().getCurrentCity() != null ? getInstance().getCurrentCity().getDefaultHomeMode() : null;
        String defaultModeNew = mCurrentCity != null ? mCurrentCity.getDefaultHomeMode() : null;
        if ((!TextUtils.isEmpty(defaultModeOld) && TextUtils.isEmpty(defaultModeNew))
                || (TextUtils.isEmpty(defaultModeOld) && !TextUtils.isEmpty(defaultModeNew))
                || (!TextUtils.isEmpty(defaultModeOld) && !TextUtils.isEmpty(defaultModeNew) && !defaultModeOld.equalsIgnoreCase(defaultModeNew))) {
            setIsHomeServiceChanged(true);
        }

        City old = getCurrentCity();
        // This reads as "((no old city and a new one) or (both set and ids differ)) and
        // setCurrentCity succeeds". The city is stored in both cases before the event is published.
        if ((old == null && mCurrentCity != null ||
                old != null && mCurrentCity != null && !mCurrentCity.getId().equals(old.getId()))
                        && CommonGlobalData.getInstance().setCurrentCity(mCurrentCity)) {
            DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
        }
    }

    /**
     * Same flow as changeCurrentCity(City), except the published event also carries
     * isChangeToTourist.
     */
    public void changeCurrentCity(City mCurrentCity, boolean isChangeToTourist) {
        String defaultModeOld = getInstance().getCurrentCity() != null ? getInstance().getCurrentCity().getDefaultHomeMode() : null;
        String defaultModeNew = mCurrentCity != null ? mCurrentCity.getDefaultHomeMode() : null;
        if ((!TextUtils.isEmpty(defaultModeOld) && TextUtils.isEmpty(defaultModeNew))
                || (TextUtils.isEmpty(defaultModeOld) && !TextUtils.isEmpty(defaultModeNew))
                || (!TextUtils.isEmpty(defaultModeOld) && !TextUtils.isEmpty(defaultModeNew) && !defaultModeOld.equalsIgnoreCase(defaultModeNew))) {
            setIsHomeServiceChanged(true);
        }

        City deliCity = mCurrentCity;
        City old = getCurrentCity();
        // Same grouping as in changeCurrentCity(City): setCurrentCity runs whenever a new city is
        // given and either no city was set before or the ids differ.
        if ((old == null && deliCity != null ||
                old != null && deliCity != null && !deliCity.getId().equals(old.getId()))
                        && CommonGlobalData.getInstance().setCurrentCity(mCurrentCity)) {
            // The tourist flag is set on the event before publishing, so listeners see it when
            // they receive the event.
            LocationChangedEvent event = new LocationChangedEvent(null);
            event.setChangeToTourist(isChangeToTourist);
            DefaultEventManager.getInstance().publishEvent(event);
        }
    }

    public Country getCurrentCountry() {
        return CommonGlobalData.getInstance().getCurrentCountry();
    }

    /**
     * Same home-mode comparison as for cities, made between the current and the new country's
     * default mode before storing; the country is stored even when it is null or unchanged.
     */
    public void setCurrentCountry(Country mCurrentCountry) {
        String defaultModeOld = getInstance().getCurrentCountry() != null ? getInstance().getCurrentCountry().getDefaultHomeMode() : null;
        String defaultModeNew = mCurrentCountry != null ? mCurrentCountry.getDefaultHomeMode() : null;
        if ((!TextUtils.isEmpty(defaultModeOld) && TextUtils.isEmpty(defaultModeNew))
                || (TextUtils.isEmpty(defaultModeOld) && !TextUtils.isEmpty(defaultModeNew))
                || (!TextUtils.isEmpty(defaultModeOld) && !TextUtils.isEmpty(defaultModeNew) && !defaultModeOld.equalsIgnoreCase(defaultModeNew))) {
            setIsHomeServiceChanged(true);
        }
        CommonGlobalData.getInstance().setCurrentCountry(mCurrentCountry);
    }

    public Country getCountryByCountryCode(String countryCode) {
        return CommonGlobalData.getInstance().getCountryByCountryCode(countryCode);
    }

    public Country getCountryById(String countryId) {
        return CommonGlobalData.getInstance().getCountryById(countryId);
    }
    public Country getCountryByName(String name) {
        return CommonGlobalData.getInstance().getCountryByName(name);
    }
    public Country getCountryById(String countryId, Country defCountry) {
        return CommonGlobalData.getInstance().getCountryById(countryId, defCountry);
    }

    public Location getMyLocation() {
        return CommonGlobalData.getInstance().getMyLocation();
    }

    public void setMyLocation(Location myLocation) {
        CommonGlobalData.getInstance().setMyLocation(myLocation);
    }

    public PrimaryMetadata getMetaData() {
        return CommonGlobalData.getInstance().getMetaData();
    }

    /**
     * A null argument is ignored, so a failed load cannot clear metadata that is already loaded.
     * The synchronized lock is this instance, which setSecondaryMetaData also uses, so those two
     * setters never run at the same time.
     */
    public synchronized void setMetaData(PrimaryMetadata mMetaData) {
        if (mMetaData != null) {
            CommonGlobalData.getInstance().setMetaData(mMetaData);
        }
    }

    public List<Area> getSearchFilterAreasForCity(String countryId, String cityId) {
        return CommonGlobalData.getInstance().getSearchFilterAreasForCity(countryId, cityId);
    }

    public List<Area> getSearchFilterAreasForCityAndDistrict(String cityId, String districtId) {
        return CommonGlobalData.getInstance().getSearchFilterAreasForCityAndDistrict(cityId, districtId);
    }

    public ArrayList<Property> getSearchFilterCities() {
        return CommonGlobalData.getInstance().getSearchFilterCities();
    }

    public ArrayList<Property> getSearchFilterCitiesByCountId(String countryId) {
        return CommonGlobalData.getInstance().getSearchFilterCitiesByCountId(countryId);
    }

    public ArrayList<Property> getSearchFilterDistrictsForCityId(String cityId) {
        return CommonGlobalData.getInstance().getSearchFilterDistrictsForCityId(cityId);
    }

    public ArrayList<Property> getSearchFilterDistrictsForCityId(String cityId, String countryId) {
        return CommonGlobalData.getInstance().getSearchFilterDistrictsForCityId(cityId, countryId);
    }

    public ArrayList<Property> getSearchFilterFoodKinds() {
        return CommonGlobalData.getInstance().getSearchFilterFoodKinds();
    }

    public ArrayList<Property> getSearchFilterFoodKindsByCountryId(String countryId) {
        return CommonGlobalData.getInstance().getSearchFilterFoodKindsByCountryId(countryId);
    }

    public ArrayList<Property> getSearchFilterResUltility() {
        return CommonGlobalData.getInstance().getSearchFilterResUltility();
    }

    public ArrayList<Property> getSearchFilterResUltilityByCountryId(String countryId) {
        return CommonGlobalData.getInstance().getSearchFilterResUltilityByCountryId(countryId);
    }

    public ArrayList<Property> getSearchFilterFoodPurposes() {
        return CommonGlobalData.getInstance().getSearchFilterFoodPurposes();
    }

    public ArrayList<Property> getSearchFilterFoodPurposesByCountry(String countId) {
        return CommonGlobalData.getInstance().getSearchFilterFoodPurposesByCountry(countId);
    }

    /**
     * When a current domain with secondary metadata exists, that domain's food styles are returned
     * as they are, even if empty. Only without such a domain does the method fall back to
     * CommonGlobalData's list.
     */
    public ArrayList<Property> getSearchFilterFoodStyles() {
        if (getCurrentDomainMetaDataSecond() != null) {
            return getCurrentDomainMetaDataSecond().getFoodStyles();
        }
        return CommonGlobalData.getInstance().getSearchFilterFoodStyles();
    }

    public ArrayList<Property> getSearchFilterFoodStylesByCountryId(String countId) {
        return CommonGlobalData.getInstance().getSearchFilterFoodStylesByCountryId(countId);
    }

    /**
     * Ids are compared with String.equals, so matching is case-sensitive. A null idFoodStyle never
     * matches, and the method returns null when nothing is found.
     */
    public Property getFoodStylesById(String idFoodStyle) {
        List<Property> foodstyles = getSearchFilterFoodStyles();

        // Searches up to three levels deep and returns the first match
        for (Property foodStyle : foodstyles) {
            if (foodStyle.getId().equals(idFoodStyle)) {
                return foodStyle;
            }
            for (Property foodChildStyle : foodStyle.getChildren()) {
                if (foodChildStyle.getId().equals(idFoodStyle)) {
                    return foodChildStyle;
                }
                for (Property foodChild2Style : foodChildStyle.getChildren()) {
                    if (foodChild2Style.getId().equals(idFoodStyle)) {
                        return foodChild2Style;
                    }
                }
            }

        }
        return null;
    }


    /**
     * Prefers the current domain's restaurant types in the same way as getSearchFilterFoodStyles.
     * Any exception is logged and an empty list is returned instead.
     */
    public ArrayList<Property> getSearchFilterResTypes() {
        try {
            if (getCurrentDomainMetaDataSecond() != null) {
                return getCurrentDomainMetaDataSecond().getResTypes();
            }
            return CommonGlobalData.getInstance().getSearchFilterResTypes();
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
        return new ArrayList<>();
    }

    /**
     * Same error handling as getSearchFilterResTypes: any exception is logged and an empty list is
     * returned.
     */
    public ArrayList<Property> getSearchFilterResTypesByCountryId(String countryId) {
        try {
            return CommonGlobalData.getInstance().getSearchFilterResTypesByCountryId(countryId);
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
        return new ArrayList<>();
    }

    /**
     * The service object found under ReviewVideoService.SERVICENAME is cast to ReviewVideoService.
     * If none exists, the method returns 30.
     */
    public int getCurrentReviewVideoTimeLimit() {
        ReviewVideoService mPriService = (ReviewVideoService) getInstance().getPriServiceInfo(ReviewVideoService.SERVICENAME);
        if (mPriService != null) {
            return mPriService.getLengthLimit();
        }
        return 30;
    }

    public Domain getCurrentDomain() {
        return CommonGlobalData.getInstance().getCurrentDomain();
    }

    /**
     * A null domain is ignored. Otherwise the domain id is also written under
     * str_current_domain_id; ChangeServerTask later resets that key to "1".
     */
    public void setCurrentDomain(Domain mCurrentDomain) {
        if (mCurrentDomain != null) {
            CommonGlobalData.getInstance().setCurrentDomain(mCurrentDomain);
            getInstance().setValue(LocalDbFields.str_current_domain_id.name(), mCurrentDomain.getId());
        }
    }

    public Domain getCurrentDomainMetaDataSecond() {
        return CommonGlobalData.getInstance().getCurrentDomainSecondMetaData();
    }

    public Domain getDomainById(String domainId) {
        return CommonGlobalData.getInstance().getDomainById(domainId);
    }

    /**
     * Returns CommonGlobalData's current city, the same value as getCurrentCity().
     * changeDefaultCity compares the new city against this value.
     */
    public City getDefaultCity() {
        return CommonGlobalData.getInstance().getCurrentCity();
    }

    /**
     * CommonGlobalData.setDefaultCity reports whether the push city should change. The push update
     * is sent only when it returns true, a device id is registered and notifications are not set
     * manually. In that case the city push is reset to "" and a settings update is sent with the
     * new city id.
     */
    public void setDefaultCity(City city) {
        boolean isChangePush = CommonGlobalData.getInstance().setDefaultCity(city);
        if (isChangePush
                && !TextUtils.isEmpty(getInstance().getDeviceId())
                && !NotificationSettings.getInstance().isManualSetting()) {
            if (!NotificationSettings.getInstance().isManualSetting()) {
                NotificationSettings.getInstance().setCityPush("");
                NotificationSettings.getInstance().sendRequestUpdateSetting(MainActivity.getInstance(),
                        city.getId(), null);
            }

        }
    }

    /**
     * Does work only when a new city is given and its id differs from the current one (or no city
     * was set) and storing it succeeds. The push update then runs only with a registered device id
     * and without manual notification settings. The LocationChangedEvent is published in either
     * case.
     */
    public void changeDefaultCity(City city) {
        City old = getDefaultCity();
        if ((old == null && city != null ||
                old != null && city != null && !city.getId().equals(old.getId()))
                        && CommonGlobalData.getInstance().setDefaultCity(city)) {
            if (!TextUtils.isEmpty(getInstance().getDeviceId())
                    && !NotificationSettings.getInstance().isManualSetting()) {
                NotificationSettings.getInstance().setCityPush("");
                NotificationSettings.getInstance().sendRequestUpdateSetting(MainActivity.getInstance(),
                        city.getId(), null);
            }

            DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
        }
    }

    public City getDefaultCity(Country mCurrentCountry) {
        return CommonGlobalData.getInstance().getDefaultCity(mCurrentCountry);
    }

    public Country getCountryByIndex(int i) {
        return CommonGlobalData.getInstance().getCountryByIndex(i);
    }

    public int getIndexCountByCityId(String cityId) {
        return CommonGlobalData.getInstance().getIndexCountByCityId(cityId);
    }

    /**
     * Returns the in-memory district, or null until setCurrentDistrict has been called.
     */
    public Property getCurrentDistrict() {
        return currentDistrict;
    }

    public void setCurrentDistrict(Property mCurrentDistrict) {
        currentDistrict = mCurrentDistrict;
    }

    public SecondaryMetadata getSecondaryMetaData() {
        return CommonGlobalData.getInstance().getSecondaryMetaData();
    }

    /**
     * Shares this instance's lock with setMetaData and, like it, ignores null, so existing
     * secondary metadata is never cleared.
     */
    public synchronized void setSecondaryMetaData(SecondaryMetadata mMetaData) {
        if (mMetaData != null) {
            CommonGlobalData.getInstance().setSecondaryMetaData(mMetaData);
        }
    }

    /**
     * True only once both primary and secondary metadata are loaded into CommonGlobalData.
     */
    public boolean isAvailable() {
        return isPriMetaAvailable() && isSecondMetaAvailable();
    }

    public boolean isPriMetaAvailable() {
        return CommonGlobalData.getInstance().getMetaData() != null;
    }

    public boolean isSecondMetaAvailable() {
        return CommonGlobalData.getInstance().getSecondaryMetaData() != null;
    }

    /**
     * Needs a current country whose delivery metadata is non-null; with no current country it
     * returns false instead of throwing.
     */
    public boolean isDeliMetaAvailable() {
        return CommonGlobalData.getInstance().getCurrentCountry() != null
                && CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery() != null;
    }

    public String getDeviceId() {
        return FoodySettings.getInstance().getDeviceId();
    }

    public void setDeviceId(String mDeviceId) {
        FoodySettings.getInstance().setDeviceId(mDeviceId);
    }

    public String getDeviceToken() {
        return FoodySettings.getInstance().getDeviceToken();
    }

    public void setDeviceToken(String mDeviceToken) {
        FoodySettings.getInstance().setDeviceToken(mDeviceToken);
    }

    /**
     * Reads FoodySettings first. If that is empty, it falls back to the "udid" key read through
     * the inherited getValueString, and a non-empty value found there is copied into FoodySettings
     * so the next call takes the first branch.
     */
    public String getUDID() {
        String savedUdid = FoodySettings.getInstance().getUDID();
        if (TextUtils.isEmpty(savedUdid)) {
            savedUdid = getInstance().getValueString("udid", "");
            if (!TextUtils.isEmpty(savedUdid)) {
                FoodySettings.getInstance().setUDID(savedUdid);
            }
        }
        return savedUdid;
    }

    /**
     * On the isThaiServer path the stored id gets an "fth" prefix; for example, "abc" is stored as
     * "fthabc", and getUDID returns it with that prefix.
     */
    public void setUDID(String mUDID) {
        if (FoodySettings.getInstance().isThaiServer()) {
            FoodySettings.getInstance().setUDID("fth" + mUDID);
        } else {
            FoodySettings.getInstance().setUDID(mUDID);
        }
    }

    /**
     * Looks through the current city's custom domains for the one whose id equals the current
     * domain's id. It then maps that domain's more-promo section ids through the primary metadata.
     * The result is an empty list when there is no current domain, the city has no custom domains,
     * or no id matches.
     */
    public List<Section> getListPromoSections() {
        List<Section> sections = new ArrayList<>();
        if (getInstance().getCurrentDomain() != null) {
            Domain currDomain = null;
            if (getInstance().getCurrentCity() != null && getInstance().getCurrentCity().getCustomDomain() != null) {
                for (Domain domain : getInstance().getCurrentCity().getCustomDomain()) {
                    if (domain.getId().equals(getInstance().getCurrentDomain().getId())) {
                        currDomain = domain;
                        break;
                    }
                }
            }

            if (currDomain != null)
                sections = getInstance().getMetaData().getListSectionFromIds(currDomain.getMorePromoSectionIds());
        }
        return sections;
    }

    public boolean hasReviewVideoService() {
        return CommonGlobalData.getInstance().hasService(ReviewVideoService.SERVICENAME);
    }

    public boolean hasDeliveryService() {
        return CommonGlobalData.getInstance().hasService(DeliveryService.SERVICENAME);
    }

    public boolean hasPOSService() {
        return CommonGlobalData.getInstance().hasService(POSService.SERVICENAME);
    }

    public boolean hasTableNowService() {
        return CommonGlobalData.getInstance().hasService(TableNowService.SERVICENAME);
    }

    public boolean hasUberService() {
        return CommonGlobalData.getInstance().hasService(UberService.SERVICENAME);
    }

    public boolean hasEcouponService() {
        return CommonGlobalData.getInstance().hasService(ECouponService.SERVICENAME);
    }

    public boolean hasEcardService() {
        return CommonGlobalData.getInstance().hasService(EcardService.SERVICENAME);
    }

    public boolean hasDeliveryService(Country country, City city) {
        return hasService(DeliveryService.SERVICENAME, country, city);
    }

    public boolean hasTableNowService(Country country, City city) {
        return hasService(TableNowService.SERVICENAME, country, city);
    }

    public boolean hasEcouponService(Country country, City city) {
        return hasService(ECouponService.SERVICENAME, country, city);
    }

    public boolean hasEcardService(Country country, City city) {
        return hasService(EcardService.SERVICENAME, country, city);
    }

    /**
     * Example: if the country's services are non-empty but lack the name, the result is false even
     * when the city offers that service. If the country is null or has an empty service map, the
     * city decides, and a null or empty city map gives false.
     */
    public boolean hasService(String serviceName, Country country, City city) {
        // Country services take precedence; city services are used only when the country has none
        Services services = country == null ? null : country.getServices();
        if (services == null || services.getListService().isEmpty()) {
            services = city == null ? null : city.getServices();
            return !(services == null || isListEmpty(services.getListService()))
                    && services.hasService(serviceName);
        }
        return services.hasService(serviceName);
    }

    /**
     * A null map is treated the same as an empty one.
     */
    public static boolean isListEmpty(Map data) {
        return data == null || data.isEmpty();
    }

    /**
     * May return null, as the annotation marks; callers have to check before using the result.
     */
    @Nullable
    public CountryService getPriServiceInfo(String serviceName) {
        return CommonGlobalData.getInstance().getPriServiceInfo(serviceName);
    }

    @Nullable
    public CountryService getSecondServiceInfo(String serviceName) {
        return CommonGlobalData.getInstance().getSecondServiceInfo(serviceName);
    }

    /**
     * Casts whatever secondary service info is stored under ECouponService.SERVICENAME; a missing
     * entry returns null.
     */
    @Nullable
    public ECouponService getEcouponServiceInfo() {
        return (ECouponService) getSecondServiceInfo(ECouponService.SERVICENAME);
    }

    /**
     * True only when CommonGlobalData's default home mode equals "Service" ignoring case; a null
     * or empty mode gives false.
     */
    public boolean isHomeService() {
        String defaultMode = CommonGlobalData.getInstance().getDefaultHomeMode();
        return !TextUtils.isEmpty(defaultMode) && defaultMode.equalsIgnoreCase("Service");
    }

    /**
     * Dereferences the current country without a null check, so a current country must already be
     * set. Also requires a different id and at least one city in the target country.
     */
    public boolean canChangeCountry(Country country) {
        return country != null
                && !country.getId().equals(getInstance().getCurrentCountry().getId())
                && !ValidUtil.isListEmpty(country.getListCity());
    }

    /**
     * Proceeds when no country is set yet or the ids differ. A country with the current id does
     * nothing, even if a different city is passed. The country is stored first, which runs the
     * home-mode check, and then changeDefaultCity may push a notification update and publish the
     * location event.
     */
    public void changeCountry(Country country, City city) {
        if (country != null
                && (getCurrentCountry() == null || !country.getId().equals(getCurrentCountry().getId()))) {
            getInstance().setCurrentCountry(country);
            getInstance().changeDefaultCity(city);
        }
    }

    /**
     * The first listener dismisses the dialog and returns control through nextActionListener,
     * which may be null. The second listener opens a language chooser preset to countryCode that
     * cannot be cancelled or dismissed. Picking a language saves its code and starts
     * prepareToChangeServer. onCancelled passes control back through nextActionListener the same
     * way as the first button.
     */
    public void changeServer(final FragmentActivity context,
                             final String countryCode,
                             final String cityId,
                             String message,
                             final NextActionEventListener nextActionListener) {
        AlertDialogUtils.showAlert(context, FUtils.getString(R.string.TITLE_EXITFORCOUNTRY), message,
                FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
                FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (nextActionListener != null)
                        nextActionListener.nextAction(null);
                },
                (dialog, which) -> {
                    ChooseLanguageDialog languageDialog = new ChooseLanguageDialog(context);
                    languageDialog.setCheckListListener(new OnSingleCheckListListener<String>() {
                        @Override
                        public void onItemClicked(ItemCheckListModel itemCheckListModel) {
                            FoodySettings.getInstance().setLanguageCode((String) itemCheckListModel.getData());
                            prepareToChangeServer(countryCode, cityId, context);
                        }

                        @Override
                        public void onCancelled() {
                            if (nextActionListener != null)
                                nextActionListener.nextAction(null);
                        }
                    });
                    languageDialog.setServerCode(countryCode);
                    languageDialog.setCanCancel(false);
                    languageDialog.setCancelable(false);
                    languageDialog.show();

                    // The confirm dialog is dismissed only after the language chooser is shown.
                    dialog.dismiss();
                }, false);
    }

    /**
     * Starts DeviceUnregisterTask without waiting for its result. If MainActivity has already
     * finished, the method returns there, after the unregister was started but before anything
     * else changes. Otherwise ChangeServerTask runs with a loading indicator, and its completion
     * callback restarts the app.
     */
    private void prepareToChangeServer(String countryCode, String cityId, Activity context) {
        DeviceUnregisterTask task = new DeviceUnregisterTask(null);
        task.executeTaskMultiMode();
        if (FUtils.checkActivityFinished(MainActivity.getInstance()))
            return;
        ChangeServerTask serverTask = new ChangeServerTask(context, countryCode);
        serverTask.setShowLoading(true);
        serverTask.setCallBack(new OnAsyncTaskCallBack<Object>() {
            @Override
            public void onPostExecute(Object o) {
                CustomApplication.getInstance().restartApp(CustomApplication.getInstance());
            }
        });
        serverTask.execute();
    }

    /**
     * Static nested class, so it holds no reference to a GlobalData instance; it calls
     * getInstance() when it needs one.
     */
    private static class ChangeServerTask extends BaseLoadingAsyncTask<Object, Object, Object> {

        private final String countryCode;

        public ChangeServerTask(Activity activity, String countryCode) {
            super(activity);
            this.countryCode = countryCode;
        }

        /**
         * Steps run in order: the server code is stored, the default city is cleared, first setup
         * is flagged and the domain id is reset. Then the user session, notification settings, the
         * recent-restaurant cache file and listed notifications are cleared. Only the offline
         * caches and resetData block catches exceptions; a failure earlier, such as a non-numeric
         * id in listNotis, ends the task before the later steps. It returns null.
         */
        @Override
        protected Object doInBackgroundOverride(Object[] objects) {
            FoodySettings.getInstance().setServerCode(countryCode);
            FoodySettings.getInstance().setDefaultCity("");
            FoodySettings.getInstance().setFirstSetup(true);
            GlobalData.getInstance().setValue(LocalDbFields.str_current_domain_id.name(), "1");

            if (UserManager.getInstance() != null) {
                UserManager.getInstance().clearSession();
            }
            // Clear cache data not use cache of last time
            NotificationSettings.getInstance().clear();
            CacheUtils.deleteCache(new File(AppConfigs.PATH_RECENT_RESTAURANT_FILE));
            NotificationManager mNotificationManager =
                    (NotificationManager) CustomApplication.getInstance().getSystemService(Context
                            .NOTIFICATION_SERVICE);
            // Remove all push notification
            for (String notifyId : listNotis) {
                // The id must parse as an int; the string form in listNotis is converted back
                // here.
                mNotificationManager.cancel(Integer.parseInt(notifyId));
            }
            listNotis.clear();

            try {
                MicrositeOfflineManager.getInstance().clearAllUserCache();
                MicrositeOfflineManager.getInstance().clearAllRecentOfflineCache();
                CustomApplication.getInstance().resetData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Always returns true; boolean_user_changed_city is never read in this class.
     */
    public boolean isUserManualChangedCity() {
        return true;
    }

    /**
     * The key is the prefix plus userId, and the value is userId plus the flag. For example, user
     * "42" set to true gives key "str_show_order_canceled42" and value "42true", which returns
     * true. "42false" contains "42" but not "true", so it returns false. An empty stored string
     * also returns true.
     */
    public boolean isShowOrderCancel(String userId) {
        if (userId == null) userId = "";
        String isChanged = getInstance().getValueString(LocalDbFields.str_show_order_canceled.name() + userId);
        return isChanged.contains(userId) && isChanged.contains("true")
                || (isChanged.equalsIgnoreCase(""));
    }

    /**
     * A null userId becomes "", so the key is the bare prefix and the value is just "true" or
     * "false".
     */
    public void setShowOrderCancel(boolean isShow, String userId) {
        if (userId == null) userId = "";
        getInstance().setValue(LocalDbFields.str_show_order_canceled.name() + userId, userId + isShow);
    }

    /**
     * Defaults to true until setFirstDetectLocation stores a value under
     * boolean_first_detect_location.
     */
    public boolean isFirstDetectLocation() {
        return getInstance().getValueBoolean(GlobalData.LocalDbFields.boolean_first_detect_location.name(), true);
    }

    public void setFirstDetectLocation(boolean isFisrt) {
        getInstance().setValue(GlobalData.LocalDbFields.boolean_first_detect_location.name(), isFisrt);
    }

    /**
     * Instance fields kept only in memory on the singleton, so they last for the life of the
     * process and are not saved.
     */
    public List<PhotoUploadFail> listPhotoUploadFailed = new ArrayList<>();
    public boolean allowMobileDataRequestPicture = true;

    /**
     * Stays true once any setter raised it, until it is cleared through
     * setIsHomeServiceChanged(false).
     */
    public boolean isHomeServiceChanged() {
        return isHomeServiceChanged;
    }

    public void setIsHomeServiceChanged(boolean homeServiceChanged) {
        isHomeServiceChanged = homeServiceChanged;
    }

}
