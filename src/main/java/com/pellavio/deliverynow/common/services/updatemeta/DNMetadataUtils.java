/*
 * Stores and loads the primary metadata and per-country service lists in a Paper book, and
 * restores the current domain and location in DNGlobalData after metadata is reloaded. The cache
 * reads are synchronized and run on the caller's thread. Each write is handed to a
 * BaseBackgroundAsyncTask, and failures there are only printed. A failed cache read deletes the
 * affected entry and returns null, so null means either no entry or a discarded one.
 */
package com.pellavio.deliverynow.common.services.updatemeta;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.deliverynow.tasks.GetMapKeysTask;
import com.pellavio.utils.NumberParseUtils;

import io.paperdb.Book;
import io.paperdb.Paper;

public class DNMetadataUtils {
    private static final String TAG = DNMetadataUtils.class.getName();
    /**
     * Demo builds use separate keys, so demo data and normal data never share an entry in the
     * book.
     */
    private static final String PRI_META_SER_KEY = ApplicationConfigs.getInstance().isBuildDemo() ? "priDeliMetaSerDemo" : "priDeliMetaSer";
    private static final String COUNTRY_SERVICE_CACHE = ApplicationConfigs.getInstance().isBuildDemo() ? "countryDeliServiceCacheDemo" : "countryDeliServiceCache";

    /**
     * Every helper here goes through this one book, so clearCache wipes the metadata and all
     * country entries together.
     */
    public static Book getBook() {
        return Paper.book("nowmetadata.paperdb");
    }


    public static String getPriMetaDbKeyStored() {
        return PRI_META_SER_KEY;
    }

    private static String getServiceCountryKey(String countryCode) {
        // In a non-demo build, country code "US" gives the key countryDeliServiceCache_us; a null
        // code throws from toLowerCase.
        return COUNTRY_SERVICE_CACHE + "_" + countryCode.toLowerCase();
    }


    public static boolean isPriMetaCacheExists() {
        return containsKey(getPriMetaDbKeyStored());
    }

    /**
     * Any exception from either step is swallowed.
     */
    public static void deletePriMetaCache() {
        try {
            getBook().delete(getPriMetaDbKeyStored());
            getBook().getAllKeys().remove(getPriMetaDbKeyStored());
        } catch (Exception ex) {
        }
    }

    public static boolean isCountryServiceCacheExists(String countryCode) {
        return containsKey(getServiceCountryKey(countryCode));
    }

    public static void deleteCountryServiceCache(String countryCode) {
        try {
            getBook().delete(getServiceCountryKey(countryCode));
            getBook().getAllKeys().remove(getServiceCountryKey(countryCode));
        } catch (Exception ex) {
        }
    }

    public static void clearCache() {
        Log.d(TAG, "clearCache");
        try {
            getBook().destroy();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when containsKey finds no matching key; otherwise the value is cast to whatever
     * type the caller assigns it to.
     */
    public static <T> T read(String dbKey) {
        if (containsKey(dbKey)) {
            return getBook().read(dbKey);
        }
        return null;
    }

    /**
     * A linear scan over all keys that ignores case, so "KEY" matches a stored "key".
     */
    private static boolean containsKey(String dbKey) {
        for (String key : getBook().getAllKeys()) {
            if (key.equalsIgnoreCase(dbKey)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized PrimaryMetadata getMetaDataFromCache() throws Exception {
        PrimaryMetadata primaryMetadata = null;
        Log.d(TAG, "Get metadata from cache --> get metadata FROM CACHE");
        long timeStart = System.currentTimeMillis();
        try {
            // The cast sits inside the try. An entry of another type, such as the String that
            // saveMetaData(String) writes under this same key, throws ClassCastException, is
            // deleted, and null is returned.
            if (isPriMetaCacheExists()) {
                primaryMetadata = (PrimaryMetadata) getBook().read(getPriMetaDbKeyStored());
            }
        } catch (Exception ignored) {
            deletePriMetaCache();
        }
        long timeEnd = System.currentTimeMillis();
        Log.d(TAG, "read metadata total time " + (timeEnd - timeStart));
        return primaryMetadata;
    }

    public static boolean reloadGlobalData(PrimaryMetadata primaryMetadata) throws Exception {
        // A null argument returns false before any global state is touched; otherwise the argument
        // is not used further.
        if (primaryMetadata == null) {
            return false;
        }

        // Exceptions from this reload are not caught here; they reach the caller through throws
        // Exception.
        CommonGlobalData.getInstance().reloadMetadata();

        // The domain and location are restored only when a country is set but no city is; in every
        // other case the method returns true right after the reload.
        if (DNGlobalData.getInstance().getCurrentCountry() != null &&
                DNGlobalData.getInstance().getCurrentCity() == null) {
            try {
                // "1" is passed as the default domain id.
                String currentdomainId = DNGlobalData.getInstance().getValueString(DNGlobalData.LocalDbFields.dn_str_current_domain_id.name(), "1");
                DNGlobalData.getInstance().setCurrentDomain(DNGlobalData.getInstance().getDomainById(currentdomainId));
                if (DNGlobalData.getInstance().getMyLocation() == null) {
                    String strlat = DNGlobalData.getInstance().getValueString(DNGlobalData.LocalDbFields.dn_str_last_latitude.name());
                    String strlong = DNGlobalData.getInstance().getValueString(DNGlobalData.LocalDbFields.dn_str_last_longitude.name());
                    // Both stored strings must be non-blank after trimming; for example, " 10.5"
                    // and "106.2 " are trimmed, parsed and set as a Location named myloc.
                    if ((!TextUtils.isEmpty(strlat.trim()) && !TextUtils.isEmpty(strlong.trim()))) {
                        Location recentLoc = new Location("myloc");
                        recentLoc.setLatitude(NumberParseUtils.newInstance().parseDouble(strlat.trim()));
                        recentLoc.setLongitude(NumberParseUtils.newInstance().parseDouble(strlong.trim()));
                        DNGlobalData.getInstance().setMyLocation(recentLoc);
                    } else {
                        // Without a stored position, a fixed fallback coordinate is used, so the
                        // location is set whenever this inner branch runs without throwing.
                        Location tempLoc = new Location("tempLoc");
                        tempLoc.setLatitude(10.7714834);
                        tempLoc.setLongitude(106.6528639);
                        DNGlobalData.getInstance().setMyLocation(tempLoc);
                    }
                }
            } catch (Exception ex) {
                // A failure during the restore is only printed, and the method still returns true.
                ex.printStackTrace();
            }
        }
        return true;
    }

    public static void saveMetaData(final PrimaryMetadata primaryMetadata) {
        // The write runs in doInBackgroundOverride of a BaseBackgroundAsyncTask, and a failure
        // there is printed, not reported to the caller.
        BaseBackgroundAsyncTask<Void, Void, Void> saveCache = new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save ser metadata from cache --> save metadata FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    getBook().write(DNMetadataUtils.getPriMetaDbKeyStored(), primaryMetadata);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save ser metadata total time " + (timeEnd - timeStart));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        };
        saveCache.executeTaskMultiMode();
    }

    /**
     * Writes a String under the same key as the PrimaryMetadata overload, replacing whichever
     * value was stored last; getMetaDataFromCache cannot cast this value and deletes it.
     */
    public static void saveMetaData(final String primaryMetadata) {
        BaseBackgroundAsyncTask<Void, Void, Void> saveCache = new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save metadata from cache --> save metadata FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    getBook().write(DNMetadataUtils.getPriMetaDbKeyStored(), primaryMetadata);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save metadata total time " + (timeEnd - timeStart));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        };
        saveCache.executeTaskMultiMode();
    }




    /**
     * Works like getMetaDataFromCache, but per country. The generic read is assigned to Services
     * inside the try, so a failed or mistyped read deletes that country's entry and returns null.
     */
    public static synchronized Services getCountryServiceCache(String countryCode) throws Exception {
        Services countryService = null;
        Log.d(TAG, "Get CountryService from cache --> get CountryService FROM CACHE");
        long timeStart = System.currentTimeMillis();
        try {
            if (isCountryServiceCacheExists(countryCode)) {
                countryService = read(getServiceCountryKey(countryCode));
            }
        } catch (Exception ignored) {
            deleteCountryServiceCache(countryCode);
        }
        long timeEnd = System.currentTimeMillis();
        Log.d(TAG, "read CountryService total time " + (timeEnd - timeStart));
        return countryService;

    }

    public static void saveCountryService(final Services services, final String countryCode) {
        // Null or empty service lists are not written, so an existing cached entry for that
        // country stays as it was.
        if (services == null || services.getListService() == null || services.getListService().isEmpty())
            return;
        BaseBackgroundAsyncTask<Void, Void, Void> saveCache = new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save ser CountryService from cache --> save CountryService FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    getBook().write(DNMetadataUtils.getServiceCountryKey(countryCode), services);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save ser CountryService total time " + (timeEnd - timeStart));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        };
        saveCache.executeTaskMultiMode();
    }

    /**
     * Only starts GetMapKeysTask with the given callback; this method itself returns nothing to
     * the caller.
     */
    public static void getMapKeyList(OnAsyncTaskCallBack callBack) {
        GetMapKeysTask getMapKeysTask = new GetMapKeysTask(callBack);
        getMapKeysTask.executeTaskMultiMode();
    }

}
