/*
 * Caches three kinds of metadata (primary, secondary, background) in Paper's default book and
 * restores global state from them. Each kind has one storage key, chosen once by build type and
 * switched by isSaveMetaSerializable between an object form read back directly and a raw response
 * string parsed through CloudDispatcher on read. Save methods hand the write to a background task
 * and return at once, while the synchronized readers log timing and, for primary and secondary
 * data, delete an entry that fails to load. reloadGlobalData then pushes loaded primary metadata
 * into CommonGlobalData and TNGlobalData.
 */
package com.pellavio.tablenow.metadata;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.BackgroundMetadata;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.utils.NumberParseUtils;

import io.paperdb.Paper;

public class TNMetadataUtils {
    private static final String TAG = TNMetadataUtils.class.getName();
    /**
     * Selects both the key and the stored form, so savers and readers must agree on it: under true
     * a reader expects an object, under false a string to parse. Changing it at runtime points
     * every key getter at the other set of keys.
     */
    public static boolean isSaveMetaSerializable = true;

    /**
     * Example: in a non-demo build this returns "priMetaSer" while the flag is true and
     * "priMetaXml" while it is false.
     */
    public static String getPriMetaDbKeyStored() {
        return isSaveMetaSerializable ? PRI_META_SER_KEY : PRI_META_XML_KEY;
    }

    public static String getSecondMetaDbKeyStored() {
        return isSaveMetaSerializable ? SECOND_META_SER_KEY : SECOND_META_XML_KEY;
    }

    private static String getBackgroundMetaDbKeyStored() {
        return isSaveMetaSerializable ? BACKGROUND_META_SER_KEY : BACKGROUND_META_XML_KEY;
    }

    /**
     * Computed once when the class is initialized, so ApplicationConfigs must already know the
     * build type before this class is first touched; demo and normal builds use separate keys and
     * never read each other's cache.
     */
    private static final String PRI_META_SER_KEY = ApplicationConfigs.getInstance().isBuildDemo() ? "priMetaSerDemo" : "priMetaSer";
    private static final String SECOND_META_SER_KEY = ApplicationConfigs.getInstance().isBuildDemo() ? "secondMetaSerDemo" : "secondMetaSer";
    private static final String BACKGROUND_META_SER_KEY = ApplicationConfigs.getInstance().isBuildDemo() ? "backgroundMetaSerDemo" : "backgroundMetaSer";
    private static final String PRI_META_XML_KEY = ApplicationConfigs.getInstance().isBuildDemo() ? "priMetaXmlDemo" : "priMetaXml";
    private static final String SECOND_META_XML_KEY = ApplicationConfigs.getInstance().isBuildDemo() ? "secondMetaXmlDemo" : "secondMetaXml";
    private static final String BACKGROUND_META_XML_KEY = ApplicationConfigs.getInstance().isBuildDemo() ? "backgroundMetaXmlDemo" : "backgroundMetaXml";


    /**
     * Checks by scanning every key stored in the default book for the current key.
     */
    public static boolean isPriMetaCacheExists() {
        return Paper.book().getAllKeys().contains(getPriMetaDbKeyStored());
    }

    public static boolean isSecondMetaCacheExists() {
        return Paper.book().getAllKeys().contains(getSecondMetaDbKeyStored());
    }

    public static boolean isBackGroundMetaCacheExists() {
        return Paper.book().getAllKeys().contains(getBackgroundMetaDbKeyStored());
    }

    /**
     * Errors are swallowed, so deleting a missing or unreadable entry never reaches the caller.
     */
    public static void deletePriMetaCache() {
        try {
            Paper.book().delete(getPriMetaDbKeyStored());
            Paper.book().getAllKeys().remove(getPriMetaDbKeyStored());
        } catch (Exception e) {

        }
    }

    public static void deleteSecondMetaCache() {
        try {
            Paper.book().delete(getSecondMetaDbKeyStored());
            Paper.book().getAllKeys().remove(getSecondMetaDbKeyStored());
        } catch (Exception e) {

        }
    }

    public static void deleteBackgroundMetaCache() {
        try {
            Paper.book().delete(getBackgroundMetaDbKeyStored());
            Paper.book().getAllKeys().remove(getBackgroundMetaDbKeyStored());
        } catch (Exception e) {

        }
    }

    /**
     * Clears only primary and secondary entries; the background entry stays in place.
     */
    public static void clearCache() {
        Log.d(TAG, "clearCache");
        try {
            deletePriMetaCache();
            deleteSecondMetaCache();
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when nothing is stored or when reading or parsing fails; on failure the entry
     * is deleted so later calls see no cache instead of failing the same way again.
     */
    public static synchronized PrimaryMetadata getMetaDataFromCache() throws Exception {
        PrimaryMetadata priMeta = null;
        Log.d(TAG, "Get metadata from cache --> get metadata FROM CACHE");
        long timeStart = System.currentTimeMillis();
        try {
            if (isPriMetaCacheExists()) {
                if (isSaveMetaSerializable) {
                    priMeta = Paper.book().read(getPriMetaDbKeyStored());
                } else {
                    MetaDataResponse response = new MetaDataResponse();
                    // String mode keeps the raw body on the response as well as parsing it, then
                    // takes the metadata from the parsed response.
                    String strBody = Paper.book().read(getPriMetaDbKeyStored());
                    response.setResponsedBodyString(strBody);
                    CloudDispatcher.getInstance().parse(strBody, response);
                    if (response != null) {
                        priMeta = response.getMetaData();
                    }
                }
            }
        } catch (Exception e) {
            deletePriMetaCache();
        }
        long timeEnd = System.currentTimeMillis();
        Log.d(TAG, "read metadata total time " + (timeEnd - timeStart));
        return priMeta;
    }

    /**
     * Same flow as the primary reader, parsing string-mode data into a
     * SecondaryFoodyMetadataResponse; a failure deletes only the secondary entry and returns null.
     */
    public synchronized static SecondaryMetadata getSecondMetadataFromCache() throws Exception {
        SecondaryMetadata secondMeta = null;
        Log.d(TAG, "Get second metadata from cache --> get second metadata FROM CACHE");
        long timeStart = System.currentTimeMillis();
        try {
            if (isSecondMetaCacheExists()) {
                if (isSaveMetaSerializable) {
                    secondMeta = Paper.book().read(getSecondMetaDbKeyStored());
                } else {
                    SecondaryFoodyMetadataResponse response = new SecondaryFoodyMetadataResponse();
                    String strBody = Paper.book().read(getSecondMetaDbKeyStored());
                    CloudDispatcher.getInstance().parse(strBody, response);
                    if (response != null) {
                        secondMeta = response.getSecondaryFoodyMetadata();
                    }
                }
            }
        } catch (Exception e) {
            deleteSecondMetaCache();
        }
        long timeEnd = System.currentTimeMillis();
        Log.d(TAG, "read second metadata total time " + (timeEnd - timeStart));
        return secondMeta;
    }


    /**
     * Unlike the other two readers this has no try block, so read or parse errors propagate to the
     * caller and the stored entry is kept.
     */
    public synchronized static BackgroundMetadata getBackgroundMetadataFromCache() throws Exception {
        BackgroundMetadata secondMeta = null;
        Log.d(TAG, "Get second metadata from cache --> get second metadata FROM CACHE");
        long timeStart = System.currentTimeMillis();
        if (isBackGroundMetaCacheExists()) {
            if (isSaveMetaSerializable) {
                secondMeta = Paper.book().read(getBackgroundMetaDbKeyStored());
            } else {
                BackgroundMetadataResponse response = new BackgroundMetadataResponse();
                String strBody = Paper.book().read(getBackgroundMetaDbKeyStored());
                CloudDispatcher.getInstance().parse(strBody, response);
                if (response != null) {
                    secondMeta = response.getBackgroundMetadata();
                }
            }
        }
        long timeEnd = System.currentTimeMillis();
        Log.d(TAG, "read second metadata total time " + (timeEnd - timeStart));
        return secondMeta;
    }

    /**
     * Returns false only for null metadata; otherwise reloads common metadata and returns true.
     * Exceptions from reloadMetadata propagate, but any error inside the location block is printed
     * and swallowed.
     */
    public static boolean reloadGlobalData(PrimaryMetadata metaData) throws Exception {
        if (metaData == null) return false;

        CommonGlobalData.getInstance().reloadMetadata();
        // Runs only when a country is selected but no city is; it restores the current domain from
        // the stored domain id, using "1" when none is stored.
        if (TNGlobalData.getInstance().getCurrentCountry() != null
                && TNGlobalData.getInstance().getCurrentCity() == null) {
            try {
                String currentdomainId = TNGlobalData.getInstance()
                        .getValueString(TNGlobalData.LocalDbFields.tn_str_current_domain_id.name(), "1");
                TNGlobalData.getInstance().setCurrentDomain(
                        TNGlobalData.getInstance().getDomainById(currentdomainId));

                // An existing location is kept; otherwise the last saved latitude and longitude
                // are used, each trimmed before the empty check and the parse, and if either is
                // blank the fixed default applies. Example: stored " 10.5" and "106.7" become a
                // location at 10.5, 106.7.
                if (TNGlobalData.getInstance().getMyLocation() == null) {
                    String locLat = TNGlobalData.getInstance().getValueString(
                            TNGlobalData.LocalDbFields.tn_str_last_latitude.name());
                    String locLong = TNGlobalData.getInstance().getValueString(
                            TNGlobalData.LocalDbFields.tn_str_last_longitude.name());

                    if (TextUtils.isEmpty(locLat.trim())
                            || TextUtils.isEmpty(locLong.trim())) {

                        // no last known location stored: fall back to a fixed default
                        Location tempLoc = new Location("tempLoc");
                        tempLoc.setLatitude(10.7714834);
                        tempLoc.setLongitude(106.6528639);
                        TNGlobalData.getInstance().setMyLocation(tempLoc);
                    } else {
                        Location recentLoc = new Location("myloc");
                        recentLoc.setLatitude(NumberParseUtils.newInstance().parseDouble(locLat.trim()));
                        recentLoc.setLongitude(NumberParseUtils.newInstance().parseDouble(locLong.trim()));
                        TNGlobalData.getInstance().setMyLocation(recentLoc);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return true;

    }

    /**
     * Writes the object under the primary key inside the background task, so the call returns
     * before the write finishes and failures are only printed. Use it while isSaveMetaSerializable
     * is true, since the reader then expects an object.
     */
    public static void saveMetaData(final PrimaryMetadata priMeta) {
        new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save ser metadata from cache --> save metadata FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    Paper.book().write(getPriMetaDbKeyStored(), priMeta);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save ser metadata total time " + (timeEnd - timeStart));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeTaskMultiMode();
    }

    /**
     * String overload for the same key, for use while isSaveMetaSerializable is false, when the
     * reader parses this text; a write through either overload replaces the earlier value under
     * that key.
     */
    public static void saveMetaData(final String response) {
        new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save metadata from cache --> save metadata FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    Paper.book().write(getPriMetaDbKeyStored(), response);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save metadata total time " + (timeEnd - timeStart));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeTaskMultiMode();

    }

    /**
     * Object save of secondary metadata under the secondary key, asynchronous and with errors only
     * printed, as in the primary saver.
     */
    public static void saveSecondMetadata(final SecondaryMetadata secondMeta) {
        new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save ser second metadata from cache --> save second metadata FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    Paper.book().write(getSecondMetaDbKeyStored(), secondMeta);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save ser second metadata total time " + (timeEnd - timeStart));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeTaskMultiMode();
    }

    /**
     * String form of secondary metadata, read back by getSecondMetadataFromCache only while
     * isSaveMetaSerializable is false.
     */
    public static void saveSecondMetadata(final String response) {
        new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save second metadata from cache --> save second metadata FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    Paper.book().write(getSecondMetaDbKeyStored(), response);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save second metadata total time " + (timeEnd - timeStart));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeTaskMultiMode();
    }

    /**
     * Object save for background metadata under its own key; clearCache leaves what this writes,
     * and only deleteBackgroundMetaCache removes it.
     */
    public static void saveBackgroundMetadata(final BackgroundMetadata secondMeta) {
        new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save ser second metadata from cache --> save second metadata FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    Paper.book().write(getBackgroundMetaDbKeyStored(), secondMeta);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save ser second metadata total time " + (timeEnd - timeStart));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeTaskMultiMode();
    }

    /**
     * String form of background metadata, parsed into a BackgroundMetadataResponse when read in
     * string mode.
     */
    public static void saveBackgroundMetadata(final String response) {
        new BaseBackgroundAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackgroundOverride(Void... params) {
                try {
                    Log.d(TAG, "save second metadata from cache --> save second metadata FROM CACHE");
                    long timeStart = System.currentTimeMillis();
                    Paper.book().write(getBackgroundMetaDbKeyStored(), response);
                    long timeEnd = System.currentTimeMillis();
                    Log.d(TAG, "save second metadata total time " + (timeEnd - timeStart));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }
        }.executeTaskMultiMode();
    }
}
