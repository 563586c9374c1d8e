/*
 * Stores login users in a dedicated Realm file and offers save, read and delete operations on
 * them. Each operation opens a Realm from the shared static configuration, writes inside a
 * transaction, and closes the Realm in a finally block. Reads return detached copies so the data
 * stays usable after the close. Saving first deletes every stored user, so at most one remains.
 * The callback overloads wrap the throwing methods and report either success or the exception
 * message.
 */
package com.pellavio.login.realm;

import android.support.annotation.NonNull;
import android.util.Log;

import com.pellavio.utils.FLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton repository. Handles data operations.
 */
public class LoginUserRepository {
    /**
     * Use Singleton pattern to make sure there's only 1 instance of repository created.
     */
    private static LoginUserRepository instance;
    
    /**
     * Created lazily on the first call; the null check and the assignment are not synchronized.
     */
    public static LoginUserRepository getInstance () {
        if (instance == null) {
            instance = new LoginUserRepository();
        }
        return instance;
    }
    
    /**
     * The field is static but set by the constructor, so each new LoginUserRepository replaces the
     * configuration that getRealmLogin uses for every instance.
     */
    private static RealmConfiguration realmConfig;
    
    public LoginUserRepository () {
        // A schema mismatch deletes the Realm file instead of migrating it, which drops the stored
        // users. Only classes in RealmLoginModule belong to this schema.
        realmConfig = new RealmConfiguration.Builder().name("foody.login.library.realm").deleteRealmIfMigrationNeeded()
                                                      .modules(new RealmLoginModule()).build();
    }
    
    private Realm getRealmLogin () {
        // Each call returns a Realm that the caller must close; every method here does so in
        // finally.
        return Realm.getInstance(realmConfig);
    }
    
    interface OnSaveLoginUserCallback {
        void onSuccess ();
        
        void onError (String message);
    }
    
    interface OnGetLoginUserByIdCallback {
        void onSuccess (RealmUser item);
        
        void onError (String message);
    }
    
    interface OnGetAllLoginUsersCallback {
        void onSuccess (List<RealmUser> list);
        
        void onError (String message);
    }
    
    interface OnGetLoginUsersCallback {
        void onSuccess (List<RealmUser> list);
        
        void onError (String message);
    }
    
    interface OnDeleteLoginUserCallback {
        void onSuccess ();
        
        void onError (String message);
    }
    
    // region: Save login user
    public void addLoginUser (final RealmUser loginUser) throws Exception {
        Realm realm = null;
        //noinspection TryFinallyCanBeTryWithResources
        try {
            // Builds a fresh object from the eight fields of the caller's user, and
            // copyToRealmOrUpdate then writes it.
            RealmUser realmLoginUser = new RealmUser();
            realmLoginUser.setId(loginUser.getId());
            realmLoginUser.setAuthorizedToken(loginUser.getAuthorizedToken());
            realmLoginUser.setUserName(loginUser.getUserName());
            realmLoginUser.setFirstName(loginUser.getFirstName());
            realmLoginUser.setLastName(loginUser.getLastName());
            realmLoginUser.setName(loginUser.getName());
            realmLoginUser.setEmail(loginUser.getEmail());
            realmLoginUser.setPhone(loginUser.getPhone());
            
            // Only one login user is kept: remove the others before saving.
            realm = getRealmLogin();
            // Two separate transactions are used. If the second fails, the delete from the first
            // is already committed, and no user is left stored.
            realm.executeTransaction(transactionRealm -> {
                transactionRealm.where(RealmUser.class).findAll().deleteAllFromRealm();
            });
            realm.executeTransaction(transactionRealm -> {
                // The table was just emptied, so this writes the user as the only row; the
                // returned managed object is not used.
                RealmUser realmUserTmp = transactionRealm.copyToRealmOrUpdate(realmLoginUser);
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    
    /**
     * Errors become onError with the exception message, which may be null. With a null callback,
     * the outcome is dropped.
     */
    public void addLoginUser (RealmUser loginUser, final OnSaveLoginUserCallback onSaveLoginUserCallback) {
        try {
            addLoginUser(loginUser);
            if (onSaveLoginUserCallback != null) {
                onSaveLoginUserCallback.onSuccess();
            }
        } catch (Exception e) {
            if (onSaveLoginUserCallback != null) {
                onSaveLoginUserCallback.onError(e.getMessage());
            }
        }
    }
    // endregion
    
    // region: Delete login user
    public void deleteLoginUserById (final String id) throws Exception {
        Realm realm = null;
        //noinspection TryFinallyCanBeTryWithResources
        try {
            realm = getRealmLogin();
            realm.executeTransaction(transactionRealm -> {
                // Matches on the field named "Id". A missing id is not an error; the transaction
                // commits with no change.
                RealmUser result = transactionRealm.where(RealmUser.class).equalTo("Id", id).findFirst();
                if (result != null) {
                    result.deleteFromRealm();
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    
    public void deleteLoginUserById (String id, OnDeleteLoginUserCallback onDeleteLoginUserCallback) {
        try {
            deleteLoginUserById(id);
            if (onDeleteLoginUserCallback != null) {
                onDeleteLoginUserCallback.onSuccess();
            }
        } catch (Exception e) {
            if (onDeleteLoginUserCallback != null) {
                onDeleteLoginUserCallback.onError(e.getMessage());
            }
        }
    }
    
    public void deleteAllLoginUser (final OnDeleteLoginUserCallback onDeleteLoginUserCallback) {
        try {
            // Removes every stored user in one transaction, then reports to the callback if one is
            // given.
            deleteAllLoginUser();
            if (onDeleteLoginUserCallback != null) {
                onDeleteLoginUserCallback.onSuccess();
            }
        } catch (Exception e) {
            if (onDeleteLoginUserCallback != null) {
                onDeleteLoginUserCallback.onError(e.getMessage());
            }
        }
    }
    
    public void deleteAllLoginUser () throws Exception {
        Realm realm = null;
        //noinspection TryFinallyCanBeTryWithResources
        try {
            realm = getRealmLogin();
            realm.executeTransaction(transactionRealm -> {
                transactionRealm.where(RealmUser.class).findAll().deleteAllFromRealm();
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    
    /**
     * Unlike the other deletes, this calls beginTransaction and commitTransaction directly and
     * deletes by index in findAll order. The callback is never called, and an exception from a bad
     * position reaches the caller before the commit.
     */
    public void deleteLoginUserByPosition (int position, final OnDeleteLoginUserCallback onDeleteLoginUserCallback) {
        Realm realm = null;
        try {
            realm = getRealmLogin();
            realm.beginTransaction();
            RealmQuery<RealmUser> query = realm.where(RealmUser.class);
            RealmResults<RealmUser> results = query.findAll();
            results.deleteFromRealm(position);
            realm.commitTransaction();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    // endregion
    
    // region: Get login user
    @NonNull
    public List<RealmUser> getAllLoginUsers () {
        final List<RealmUser> loginUsers = new ArrayList<>();
        Realm realm = null;
        //noinspection TryFinallyCanBeTryWithResources
        try {
            realm = getRealmLogin();
            RealmResults<RealmUser> results = realm.where(RealmUser.class).findAll();
            for (RealmUser realmLoginUserTmp : results) {
                // copyFromRealm detaches each row so the list stays readable after the Realm is
                // closed below.
                RealmUser loginUser = realm.copyFromRealm(realmLoginUserTmp);
                loginUsers.add(loginUser);
            }
            // On failure the exception is only logged, and the list, possibly partly filled, is
            // returned after finally.
            return loginUsers;
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return loginUsers;
    }
    
    public void getLoginUserById (String id, final OnGetLoginUserByIdCallback onGetLoginUserByIdCallback) {
        Realm realm = null;
        //noinspection TryFinallyCanBeTryWithResources
        try {
            realm = getRealmLogin();
            // A missing id is reported as onSuccess with null, not as onError.
            RealmUser loginUser = realm.where(RealmUser.class).equalTo("Id", id).findFirst();
            RealmUser realmLoginUser = null;
            if (loginUser != null) {
                realmLoginUser = realm.copyFromRealm(loginUser);
            }
            if (onGetLoginUserByIdCallback != null) {
                onGetLoginUserByIdCallback.onSuccess(realmLoginUser);
            }
        } catch (Exception e) {
            if (onGetLoginUserByIdCallback != null) {
                onGetLoginUserByIdCallback.onError(e.getMessage());
            }
            
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
    // endregion
    
}
