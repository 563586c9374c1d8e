/*
 * Keeps offline copies of restaurant microsite data: three server responses (place, secondary
 * data, facilities) are written under fixed keys into a per-restaurant store whose name is built
 * from the restaurant id. Two index lists, recent and collection, record which ids are kept and
 * when they were saved or created. Recent entries come from data the caller already loaded and are
 * trimmed to a limit. Collection entries belong to one logged-in user whose id and id list persist
 * in a serialized file; syncing downloads missing entries from the cloud service a bounded number
 * at a time. Both lists share the same per-id store, so a store is removed only when the other
 * list no longer holds its id.
 */
package com.pellavio.utils.offline;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;
import com.pellavio.common.managers.cloudservice.response.PlaceReponse;
import com.pellavio.common.managers.cloudservice.response.RestaurantFacilitiesResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.utils.offline.imageproccessing.MicrositeImageInfoProcessing;
import com.pellavio.utils.offline.listdata.ListOfflineDataManager;
import com.pellavio.utils.offline.model.MicrositeOfflineData;
import com.pellavio.utils.offline.model.OfflineCollectionStatus;
import com.pellavio.utils.offline.model.OfflineInfo;
import com.pellavio.utils.offline.model.OfflineSaveInfo;
import com.pellavio.utils.offline.model.OfflineSaveState;
import com.pellavio.utils.offline.model.SyncResult;
import com.pellavio.utils.offline.model.UserOfflineInfo;
import com.pellavio.utils.offline.storageprovider.StorageOfflineManager;
import com.pellavio.utils.offline.threading.CallableThreadInfo;
import com.pellavio.utils.offline.threading.MultiThreadExecutorManager;
import com.pellavio.vn.activity.CustomApplication;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MicrositeOfflineManager {
   
    /**
     * Keys used inside each restaurant's own store, so the same names repeat in every per-id
     * store.
     */
    private static final String KEY_CACHE_PLACE = "cache_place";

    private static final String KEY_CACHE_SECONDARY_DATA_MICROSITE = "cache_secondary_data_microsite";

    private static final String KEY_CACHE_RESTAURANT_FACILITIES = "cache_restaurant_facilities";

    private static final String KEY_CACHE_FEATURE = "cache_feature";


    /**
     * Names of the two index lists; each list maps a restaurant id to an OfflineInfo holding its
     * store path and timestamps.
     */
    private static final String KEY_LIST_COLLECTION_OFFLINE_MICROSITE = "key_list_collection_offline_microsite";

    private static final String KEY_LIST_RECENT_OFFLINE_MICROSITE = "key_list_recent_offline_microsite";

    /**
     * File name, under the app's internal files directory, of the serialized UserOfflineInfo that
     * ties the collection list to one user id.
     */
    private static final String FILE_KEY_USER_INFO_CACHE_OFFLINE = "user_info_cache_offline";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static MicrositeOfflineManager micrositeOfflineManager;

    @NonNull
    private final MicrositeImageInfoProcessing micrositeImageInfoProcessing;

    /**
     * Images for offline microsites are processed relative to the given cache folder.
     */
    private MicrositeOfflineManager(String cacheImagePath) {
        micrositeImageInfoProcessing = new MicrositeImageInfoProcessing(cacheImagePath);
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when the external
     * directory is null, for example when external storage is unavailable; images go in a
     * "microsite_image_cache" subfolder of whichever was chosen.
     */
    public static MicrositeOfflineManager getInstance() {
        if (micrositeOfflineManager == null) {
            final CustomApplication context = CustomApplication.getInstance();
            File cacheDirectory = context.getExternalCacheDir();
            if (cacheDirectory == null) {
                cacheDirectory = context.getCacheDir();
            }
            File file = new File(cacheDirectory, "microsite_image_cache");
            String cachePath = file.getAbsolutePath();
            micrositeOfflineManager = new MicrositeOfflineManager(cachePath);
        }

        return micrositeOfflineManager;
    }

    /**
     * Upper bound on successful downloads in one sync call; it also applies when a caller passes a
     * request count of zero or less.
     */
    private static final int NUM_SYNC_DEFAULT = 10;

    /**
     * The recent list is trimmed to this many entries right after each insert.
     */
    private static final int LIMIT_RECENT_OFFLINE = 50;


    /**
     * Reads whatever the restaurant's store holds under the feature key; the generic getData casts
     * it to the declared return type.
     */
    @Nullable
    @DebugLog
    public ListUserPhotoResponse getFeature(String resId) {
        return getData(resId, KEY_CACHE_FEATURE);
    }


    @DebugLog
    private void savePlace(String resId, PlaceReponse data) {
        saveData(resId, data, KEY_CACHE_PLACE);
    }

    @DebugLog
    private void deletePlace(String resId) {
        deleteData(resId, KEY_CACHE_PLACE);
    }

    @Nullable
    @DebugLog
    public PlaceReponse getPlace(String resId) {
        return getData(resId, KEY_CACHE_PLACE);
    }

    @DebugLog
    private void saveRestaurantFacilities(String resId, RestaurantFacilitiesResponse data) {
        saveData(resId, data, KEY_CACHE_RESTAURANT_FACILITIES);
    }

    @DebugLog
    private void deleteRestaurantFacilities(String resId) {
        deleteData(resId, KEY_CACHE_RESTAURANT_FACILITIES);
    }

    @Nullable
    @DebugLog
    public RestaurantFacilitiesResponse getRestaurantFacilities(String resId) {
        return getData(resId, KEY_CACHE_RESTAURANT_FACILITIES);
    }

    @DebugLog
    private void saveSecondaryDataMicrosite(String resId, SecondaryDataMicrositeRespone data) {
        saveData(resId, data, KEY_CACHE_SECONDARY_DATA_MICROSITE);
    }

    @DebugLog
    private void deleteSecondaryDataMicrosite(String resId) {
        deleteData(resId, KEY_CACHE_SECONDARY_DATA_MICROSITE);
    }

    @Nullable
    @DebugLog
    public SecondaryDataMicrositeRespone getSecondaryDataMicrosite(String resId) {
        return getData(resId, KEY_CACHE_SECONDARY_DATA_MICROSITE);
    }


    /**
     * Rebuilds the index entry rather than editing it in place. An existing entry is copied so its
     * path and creation time carry over, while a new one gets the per-id store name as its path.
     * The saved time is always set to now. The creation time is set to now when it is missing
     * (zero or less) or when addFromMicrosite is true. For example, an entry created at T1 and
     * re-synced without the flag keeps T1; with the flag its creation time becomes now, and it
     * moves to the top of the created-time ordering.
     */
    @DebugLog
    private void saveMicrosite2List(ListOfflineDataManager listOfflineDataManager, String resId, boolean addFromMicrosite) {
        OfflineInfo offlineInfo = listOfflineDataManager.getById(resId);
        OfflineInfo newOfflineInfo = new OfflineInfo();
        if (offlineInfo != null) {
            newOfflineInfo.copyFrom(offlineInfo);
        } else {
            newOfflineInfo.setPath(getDatabaseStorageName(resId));
        }

        newOfflineInfo.setId(resId);
        Log.i("offline_tag", "addFromMicrosite:" + addFromMicrosite);
        newOfflineInfo.setTimeSaved(System.currentTimeMillis());
        if (newOfflineInfo.getTimeCreated() <= 0) {
            newOfflineInfo.setTimeCreated(System.currentTimeMillis());
        }
        if (addFromMicrosite) {
            newOfflineInfo.setTimeCreated(System.currentTimeMillis());
        }
        listOfflineDataManager.insertOrUpdate(newOfflineInfo);
    }

    /**
     * Re-syncs the stored collection using the default limit, but only when a user file exists and
     * its user id equals the given login id; otherwise nothing happens.
     */
    @DebugLog
    public void syncMicrositeCollectionOffline(String idUserLogin) {
        UserOfflineInfo userOfflineInfo = getUserOfflineInfo();
        if (!ValidUtil.isTextEmpty(idUserLogin) && userOfflineInfo != null && isCurrentUser(idUserLogin, userOfflineInfo)) {
            syncMicrositeCollectionOffline(userOfflineInfo, NUM_SYNC_DEFAULT,false);
        }
    }

    /**
     * The caller's list becomes the user's whole collection, because the private sync overwrites
     * the user file with it. An empty login id returns a SyncResult that has never been filled in.
     */
    @NonNull
    @DebugLog
    public SyncResult syncMicrositeCollectionOffline(@NonNull List<String> listOffline, String idUserLogin, int numRequest) {
        SyncResult syncResult = new SyncResult();
        if (!ValidUtil.isTextEmpty(idUserLogin)) {
            UserOfflineInfo userInfo = new UserOfflineInfo();
            userInfo.setUserId(idUserLogin);
            userInfo.setListRes(listOffline);
            syncResult = syncMicrositeCollectionOffline(userInfo, numRequest,false);
        }
        return syncResult;
    }

    /**
     * When no user file exists, or it belongs to another user, the old user's file, collection
     * index and stores not held by the recent list are cleared, and a fresh empty list is started.
     */
    @DebugLog
    public void addAndSaveMicrosite2CollectionOfflineList(@NonNull String resId, String idUserLogin) {
        if(!ValidUtil.isTextEmpty(idUserLogin)){
            UserOfflineInfo oldUserOfflineInfo = getUserOfflineInfo();
            if (oldUserOfflineInfo == null || !isCurrentUser(idUserLogin, oldUserOfflineInfo)) {
                clearAllUserCache();
                oldUserOfflineInfo = new UserOfflineInfo();
                oldUserOfflineInfo.setUserId(idUserLogin);
                oldUserOfflineInfo.setListRes(new ArrayList<String>());

            }
            // The id is appended last; the private sync compares each id with the list's last
            // element to decide which entry gets a fresh creation time.
            oldUserOfflineInfo.getListRes().add(resId);
            // Passing true makes the newly added restaurant rise to the top of the collection
            // sorted by creation time.
            syncMicrositeCollectionOffline(oldUserOfflineInfo, NUM_SYNC_DEFAULT, true);
        }
    }

    /**
     * Acts only for the user recorded in the file; a different or missing user leaves everything
     * unchanged. The persisted list is updated before the collection index, and the store is
     * removed last.
     */
    @DebugLog
    public void removeAndSaveMicrosite2CollectionOfflineList(@NonNull String resId,String idUserLogin){
        if(!ValidUtil.isTextEmpty(idUserLogin)){
            UserOfflineInfo oldUserOfflineInfo = getUserOfflineInfo();
            if (oldUserOfflineInfo != null && isCurrentUser(idUserLogin, oldUserOfflineInfo)) {
                oldUserOfflineInfo.getListRes().remove(resId);
                saveUserInfo(oldUserOfflineInfo);
                getCollectionListOfflineDataManager().remove(resId);
                // The store is shared with the recent list, so it is kept while that list holds it.
                if (!existsInRecent(resId)) {
                    delete(resId);
                }
            }
        }
    }

    // Saves the data when it is valid; currently unused.
    @DebugLog
    private boolean deleteMicrositeOfflineData(String resId, @NonNull MicrositeOfflineData micrositeOfflineData) {
        boolean isSaved = false;
        if (micrositeOfflineData.isVaild()) {
            save(resId, micrositeOfflineData);
            isSaved = true;
        }
        return isSaved;
    }

    /**
     * Queues the three cloud requests on one executor and reads their results only after execute
     * returns, so all three have finished first. Images referenced by the combined data are
     * processed before it is checked and stored. The result is false when the combined data fails
     * the validity check, in which case nothing is written.
     */
    @DebugLog
    private boolean requestAndSaveMicrositeOfflineData(String resId) {
        MultiThreadExecutorManager multiThreadExecutorManager = new MultiThreadExecutorManager();
        CallableThreadInfo<PlaceReponse> placeReponseThreadInfo = new CallableThreadInfo<>(() -> CloudService.getPlace(resId));
        multiThreadExecutorManager.addCallableThreadInfo(placeReponseThreadInfo);
        CallableThreadInfo<SecondaryDataMicrositeRespone> secondaryDataMicrositeResponeCallableThreadInfo = new CallableThreadInfo<SecondaryDataMicrositeRespone>(() -> CloudService.getSecondaryMicrositeData(resId));
        multiThreadExecutorManager.addCallableThreadInfo(secondaryDataMicrositeResponeCallableThreadInfo);

        CallableThreadInfo<RestaurantFacilitiesResponse> restaurantFacilitiesResponseCallableThreadInfo = new CallableThreadInfo<>(() -> CloudService.getRestaurantFacilities(resId));
        multiThreadExecutorManager.addCallableThreadInfo(restaurantFacilitiesResponseCallableThreadInfo);

        multiThreadExecutorManager.execute(3);
        RestaurantFacilitiesResponse restaurantFacilitiesResponse = restaurantFacilitiesResponseCallableThreadInfo.getResult();
        SecondaryDataMicrositeRespone secondaryDataMicrositeRespone = secondaryDataMicrositeResponeCallableThreadInfo.getResult();
        PlaceReponse placeReponse = placeReponseThreadInfo.getResult();
        MicrositeOfflineData micrositeOfflineData = new MicrositeOfflineData(secondaryDataMicrositeRespone, restaurantFacilitiesResponse, placeReponse);
        micrositeImageInfoProcessing.proccessingImages(micrositeOfflineData, false);
        return saveMicrositeOfflineData(resId, micrositeOfflineData);
    }

    /**
     * Each call asks StorageOfflineManager for the store with this name, so no store handle is
     * kept in a field.
     */
    @NonNull
    private StorageOfflineManager getMicrositeStorageOfflineManager(String databaseName) {
        return StorageOfflineManager.newInstance(databaseName);
    }

    @NonNull
    private ListOfflineDataManager getRecentListOfflineDataManager() {
        return ListOfflineDataManager.newInstance(KEY_LIST_RECENT_OFFLINE_MICROSITE);
    }

    @NonNull
    private ListOfflineDataManager getCollectionListOfflineDataManager() {
        return ListOfflineDataManager.newInstance(KEY_LIST_COLLECTION_OFFLINE_MICROSITE);
    }

    /**
     * The recent index is touched only when the data passes validation. Trimming runs after the
     * insert, so the new entry counts toward the 50-entry limit.
     */
    @DebugLog
    public boolean saveMicrosite2RecentOfflineList(String resId, @NonNull MicrositeOfflineData micrositeOfflineData) {
        boolean isSaved = saveMicrositeOfflineData(resId, micrositeOfflineData);
        if (isSaved) {
            saveMicrosite2List(getRecentListOfflineDataManager(), resId, false);
            removeRecentOverLimit();
        }
        return isSaved;
    }

    /**
     * removeAllOverLimit returns the ids it dropped from the recent index; each one's store is
     * deleted unless the collection still holds it.
     */
    @DebugLog
    private void removeRecentOverLimit() {
        ListOfflineDataManager listOfflineDataManager = getRecentListOfflineDataManager();
        List<String> listDelete = listOfflineDataManager.removeAllOverLimit(LIMIT_RECENT_OFFLINE);
        if (!ValidUtil.isListEmpty(listDelete)) {
            for (String id : listDelete) {
                deleteRecentOfflineStorageById(id);
            }
        }
    }



    /**
     * Called after an id leaves the collection; the shared store survives while the recent list
     * still references the id.
     */
    @DebugLog
    private void deleteCollectionOfflineStorageById(String id) {
        if (!existsInRecent(id)) {
            getMicrositeStorageOfflineManager(getDatabaseStorageName(id)).removeAll();
        }
    }

    /**
     * The reverse guard: the store survives while the collection still references the id.
     */
    @DebugLog
    public void deleteRecentOfflineStorageById(String id) {
        if (!existsInCollection(id)) {
            getMicrositeStorageOfflineManager(getDatabaseStorageName(id)).removeAll();
        }
    }



    @DebugLog
    public void clearAllUserCache(){
        clearUserInfo();
        clearListCollectionInfo();
    }

    @DebugLog
    public void clearAllRecentOfflineCache(){
        clearListRecentOfflineInfo();
    }

    @DebugLog
    public boolean canCacheAnymore() {
        return true;
    }

    /**
     * Membership is decided only by whether the index returns an entry for the id.
     */
    @DebugLog
    private boolean exists(ListOfflineDataManager listOfflineDataManager, String resId) {
        OfflineInfo offlineInfo = listOfflineDataManager.getById(resId);

        return offlineInfo != null;
    }

    @DebugLog
    private boolean existsInRecent(String resId) {
        return exists(getRecentListOfflineDataManager(), resId);
    }

    @DebugLog
    private boolean existsInCollection(String resId) {
        return exists(getCollectionListOfflineDataManager(), resId);
    }


    @NonNull
    @DebugLog
    public List<Restaurant> getListRecentOffline() {
        // Uses the ordering of getAllDesByTime. Ids whose store has no place, or whose place has
        // no restaurant, are silently skipped, so the result can be shorter than the index.
        return getListOfflineRecent(getRecentListOfflineDataManager());
    }

    @NonNull
    @DebugLog
    public List<Restaurant> getListCollectionOffline() {
        // Same filtering as the recent list, but ordered by creation time, which an add from the
        // microsite resets to now.
        return getListOffline(getCollectionListOfflineDataManager());
    }

    /**
     * Removes only the three keys that save writes.
     */
    @DebugLog
    private void delete(String resId) {
        deletePlace(resId);
        deleteRestaurantFacilities(resId);
        deleteSecondaryDataMicrosite(resId);
    }

    /**
     * Validation gate: invalid data returns false and leaves the existing store contents
     * untouched.
     */
    @DebugLog
    private boolean saveMicrositeOfflineData(String resId, @NonNull MicrositeOfflineData micrositeOfflineData) {
        boolean isSaved = false;
        if (micrositeOfflineData.isVaild()) {
            save(resId, micrositeOfflineData);
            isSaved = true;
        }
        return isSaved;
    }

    /**
     * Each response is written under its own key in the same per-id store.
     */
    @DebugLog
    private void save(String resId, @NonNull MicrositeOfflineData micrositeOfflineData) {
        savePlace(resId, micrositeOfflineData.getPlaceReponse());
        saveRestaurantFacilities(resId, micrositeOfflineData.getRestaurantFacilitiesResponse());
        saveSecondaryDataMicrosite(resId, micrositeOfflineData.getSecondaryDataMicrositeRespone());
    }

    @NonNull
    @DebugLog
    private List<Restaurant> getListOfflineRecent(ListOfflineDataManager listOfflineDataManager) {
        List<Restaurant> restaurants = new ArrayList<>();
        List<OfflineInfo> offlineInfos = listOfflineDataManager.getAllDesByTime();
        for (OfflineInfo offlineInfo : offlineInfos) {
            PlaceReponse place = getPlace(offlineInfo.getId());
            if (place != null) {
                if (place.getRestaurant() != null) {
                    restaurants.add(place.getRestaurant());
                }
            }
        }
        return restaurants;
    }

    @NonNull
    @DebugLog
    private List<Restaurant> getListOffline(ListOfflineDataManager listOfflineDataManager) {
        List<Restaurant> restaurants = new ArrayList<>();
        List<OfflineInfo> offlineInfos = listOfflineDataManager.getAllDesByTimeCreated();
        for (OfflineInfo offlineInfo : offlineInfos) {
            PlaceReponse place = getPlace(offlineInfo.getId());
            if (place != null) {
                if (place.getRestaurant() != null) {
                    restaurants.add(place.getRestaurant());
                }
            }
        }
        return restaurants;
    }

    /**
     * The store name comes from the id; for example id "123" maps to
     * "key_cache_storage_offline_microsite_123".
     */
    @DebugLog
    private void saveData(String resId, Object data, String key){
        String databaseName = getDatabaseStorageName(resId);
        getMicrositeStorageOfflineManager(databaseName).write(key, data);
    }

    @DebugLog
    private void deleteData(String resId, String key){
        String databaseName = getDatabaseStorageName(resId);
        getMicrositeStorageOfflineManager(databaseName).delete(key);
    }

    @NonNull
    private String getDatabaseStorageName(String resId) {
        return "key_cache_storage_offline_microsite_" + resId;
    }

    /**
     * T is inferred from the caller's target type, so asking for a key with the wrong type fails
     * with a ClassCastException at the caller's assignment, not here.
     */
    @Nullable
    private <T> T getData(String resId, String key) {
        String databaseName = getDatabaseStorageName(resId);
        return getMicrositeStorageOfflineManager(databaseName).read(key);
    }

    /**
     * SAVED here means only that the id appears in one of the two indexes, as set by
     * getCurrentListOfflineSaveInfo.
     */
    private boolean isSavedPrevious(OfflineSaveInfo info) {
        return info.getState() == OfflineSaveState.SAVED;
    }

    @NonNull
    @DebugLog
    private SyncResult syncMicrositeCollectionOffline(@NonNull UserOfflineInfo userOfflineInfo, int numRequest,boolean addFromMicrosite) {
        SyncResult syncResult = new SyncResult();
        UserOfflineInfo oldUserOfflineInfo = getUserOfflineInfo();
        // Clears when a different user was stored, or when the incoming user id is empty; an
        // absent user file skips clearing.
        if(oldUserOfflineInfo != null &&(ValidUtil.isTextEmpty(userOfflineInfo.getUserId()) || !isCurrentUser(userOfflineInfo.getUserId(),oldUserOfflineInfo))){
            clearAllUserCache();
        }else{
            removeNotExistsInOldUserCollection();
        }

        saveUserInfo(userOfflineInfo);
        int maxSave;
        int numUnsaved = 0;
        int numSave = 0;
        List<String> listRes = userOfflineInfo.getListRes();
        List<OfflineSaveInfo> currentListOfflineSaveInfo = getCurrentListOfflineSaveInfo(listRes);
        // Example: a numRequest of 0 gives maxSave 10; with 15 unsaved ids that all download
        // successfully, 10 are saved and the remaining 5 are counted as unsaved.
        if (numRequest > 0) {
            maxSave = numRequest;
        } else {
            maxSave = NUM_SYNC_DEFAULT;
        }

        // TODO: delete what's in old but not existed in new.
        for (OfflineSaveInfo info : currentListOfflineSaveInfo) {
            boolean saved = isSavedPrevious(info);
            if (!saved && numSave < maxSave) {
                saved = requestAndSaveMicrositeOfflineData(info.getResId());
                if (saved) {
                    numSave++;
                }
            }

            if (saved) {
                // The flag holds only for the id equal to the list's last element, which
                // addAndSaveMicrosite2CollectionOfflineList has just appended; if that id also
                // appears earlier in the list, those occurrences match as well.
                saveMicrosite2List(getCollectionListOfflineDataManager(), info.getResId(),addFromMicrosite && info.getResId().equals(listRes.get(listRes.size() - 1)));
            } else {
                numUnsaved++;
            }
        }
        // The remaining count covers both ids skipped because the limit was reached and ids whose
        // download failed validation.
        syncResult.setNumRemain(numUnsaved);
        syncResult.setNumSync(numSave);
        return syncResult;
    }

    @DebugLog
    private void removeNotExistsInOldUserCollection() {

    }

    @DebugLog
    private void saveUserInfo(@NonNull UserOfflineInfo userOfflineInfo) {
        // Overwrites the whole file with the given object, replacing any earlier user and list.
        File file = getFileUserInfoCacheOffline();
        UtilFuntions.writeObToFile(file, userOfflineInfo);
    }

    /**
     * Returns false both when the file is absent and when deletion fails; clearAllUserCache
     * ignores the result and goes on to clear the collection.
     */
    @DebugLog
    private boolean clearUserInfo() {
        boolean deleteSuccess = false;
        File file = getFileUserInfoCacheOffline();
        if (file.exists()) {
            deleteSuccess = file.delete();
        }
        return deleteSuccess;
    }

    @DebugLog
    private void clearListCollectionInfo() {
        ListOfflineDataManager listOfflineDataManager = getCollectionListOfflineDataManager();
        // removeAll returns the ids it dropped, so their stores can be released afterwards.
        List<String> listDelete = listOfflineDataManager.removeAll();
        if (!ValidUtil.isListEmpty(listDelete)) {
            for (String id : listDelete) {
                deleteCollectionOfflineStorageById(id);
            }
        }
    }

    @DebugLog
    private void clearListRecentOfflineInfo() {
        ListOfflineDataManager listOfflineDataManager = getRecentListOfflineDataManager();
        List<String> listDelete = listOfflineDataManager.removeAll();
        if (!ValidUtil.isListEmpty(listDelete)) {
            for (String id : listDelete) {
                deleteRecentOfflineStorageById(id);
            }
        }
    }

    @Nullable
    @DebugLog
    public OfflineCollectionStatus getCurrentListOfflineSaveStatus(String userId) {
        OfflineCollectionStatus status = null;
        UserOfflineInfo oldUserOfflineInfo = getUserOfflineInfo();
        if (!ValidUtil.isTextEmpty(userId) && oldUserOfflineInfo != null && isCurrentUser(userId, oldUserOfflineInfo)) {
            status = new OfflineCollectionStatus();
            List<OfflineSaveInfo> currentListOfflineSaveInfo = getCurrentListOfflineSaveInfo(oldUserOfflineInfo.getListRes());
            int numSuccess = 0;
            int numError = 0;
            for (OfflineSaveInfo info : currentListOfflineSaveInfo) {
                if (isSavedPrevious(info)) {
                    numSuccess++;
                } else {
                    numError++;
                }
            }

            boolean isOk = false;
            if (numError == 0) {
                isOk = true;
            }
            status.setOk(isOk);
            status.setNumError(numError);
            status.setNumSuccess(numSuccess);
        }

        return status;
    }

    @DebugLog
    private boolean isCurrentUser(@NonNull String userId, @NonNull UserOfflineInfo oldUserOfflineInfo) {
        boolean isCurrentUser = false;
        if (!ValidUtil.isTextEmpty(userId)) {

            isCurrentUser = userId.equals(oldUserOfflineInfo.getUserId());
        }
        return isCurrentUser;
    }

    @NonNull
    @DebugLog
    private List<OfflineSaveInfo> getCurrentListOfflineSaveInfo(List<String> listRes) {
        List<OfflineSaveInfo> listOfflineInfo = new ArrayList<>();
        if (!ValidUtil.isListEmpty(listRes)) {
            OfflineSaveInfo offlineSaveInfo;
            for (String resId : listRes) {
                offlineSaveInfo = new OfflineSaveInfo();
                offlineSaveInfo.setResId(resId);
                boolean isExists = existsInCollection(resId) || existsInRecent(resId);
                if (isExists) {
                    offlineSaveInfo.setState(OfflineSaveState.SAVED);
                } else {
                    offlineSaveInfo.setState(OfflineSaveState.UNSAVED);
                }
                listOfflineInfo.add(offlineSaveInfo);
            }
        }
        return listOfflineInfo;
    }

    @Nullable
    private UserOfflineInfo getUserOfflineInfo() {
        File file = getFileUserInfoCacheOffline();
        return (UserOfflineInfo) UtilFuntions.readObFromFile(file);
    }

    @NonNull
    private File getFileUserInfoCacheOffline() {
        // Kept in the internal files directory, which clearing the app cache does not remove,
        // unlike the image cache.
        return new File(CustomApplication.getInstance().getFilesDir(), FILE_KEY_USER_INFO_CACHE_OFFLINE);
    }

    @DebugLog
    public void checkAndClearOldData(String currentUserId) {
        if (!ValidUtil.isTextEmpty(currentUserId)) {
            // Nếu user hiện tại khác với user cũ
            // thì xóa hết userinfo và collectionlistOffline data.
            UserOfflineInfo userOfflineInfo = new UserOfflineInfo();
            userOfflineInfo.setUserId(currentUserId);
            UserOfflineInfo oldUserOfflineInfo = getUserOfflineInfo();
            if (oldUserOfflineInfo != null) {
                if (!isCurrentUser(userOfflineInfo.getUserId(),oldUserOfflineInfo)) {
                    clearAllUserCache();
                }
            }
        }
    }

}
