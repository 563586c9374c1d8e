/*
 * Exposes the stored login users through a content provider. Insert and update build a RealmUser
 * from the eight named columns and pass it to LoginUserRepository, which replaces whatever user
 * was stored. Query copies every stored user into a MatrixCursor with the same columns. Insert,
 * update and delete do nothing when the current app is the Foody app or either application
 * reference is null. Failures are printed and turned into a null or zero result, except in
 * getType, which throws for unknown URIs.
 */
package com.pellavio.login.realm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pellavio.app.ApplicationConfigs;

import java.util.List;

public class LoginUserProvider extends ContentProvider {
    static final String PROVIDER_NAME = "com.pellavio.login.realm.LoginUserProvider";
    /**
     * The authority joins the Foody app package name to PROVIDER_NAME. CONTENT_URI is parsed from
     * it once, when the class loads.
     */
    static final String URL = String.format("content://%s.%s/cte",
            ApplicationConfigs.getInstance().getFoodyAppPackageName(), PROVIDER_NAME);
    static final Uri CONTENT_URI = Uri.parse(URL);

    static final UriMatcher uriMatcher;
    static final int uriCode = 1;
    static {
        // Both the bare PROVIDER_NAME and the full authority are registered, each with and without
        // one trailing segment, and all map to the same code. As a result, each method treats a
        // list URI and an item URI alike.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(PROVIDER_NAME, "cte", uriCode);
        uriMatcher.addURI(PROVIDER_NAME, "cte/*", uriCode);
        uriMatcher.addURI(CONTENT_URI.getAuthority(), "cte", uriCode);
        uriMatcher.addURI(CONTENT_URI.getAuthority(), "cte/*", uriCode);
    }

    public static Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Column order matters: insert, update and query all index this array by position, so the n-th
     * name must match the n-th field set or read.
     */
    static final String[] sColumns = {"_id", "name", "username", "firstname", "lastname", "authorizedToken", "email", "phone"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Returns null when skipped or failed. On success the URI gains the stored id as a last
        // segment, so .../cte with id 42 becomes .../cte/42.
        Uri retUri = null;
        //Return if it is android App of Foody App.
        if (ApplicationConfigs.getInstance().isFoodyApp() || ApplicationConfigs.getInstance().getBaseApplication() == null
                || ApplicationConfigs.getInstance().getApplication() == null) return retUri;
        try {
            RealmUser item = new RealmUser();
            item.setId(contentValues.getAsString(sColumns[0]));
            item.setName(contentValues.getAsString(sColumns[1]));
            item.setUserName(contentValues.getAsString(sColumns[2]));
            item.setFirstName(contentValues.getAsString(sColumns[3]));
            item.setLastName(contentValues.getAsString(sColumns[4]));
            item.setAuthorizedToken(contentValues.getAsString(sColumns[5]));
            item.setEmail(contentValues.getAsString(sColumns[6]));
            item.setPhone(contentValues.getAsString(sColumns[7]));
            LoginUserRepository.getInstance().addLoginUser(item);
            retUri = Uri.withAppendedPath(uri, String.valueOf(item.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retUri;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        MatrixCursor cursor = null;
        try {
            List<RealmUser> results = LoginUserRepository.getInstance().getAllLoginUsers();
            // Projection, selection, selectionArgs and sortOrder are ignored; every stored user is
            // returned with all eight columns.
            cursor = new MatrixCursor(sColumns);
            for (RealmUser item : results) {
                Object[] rowData = {
                        item.getId(), item.getName(), item.getUserName(), item.getFirstName(), item.getLastName(), item.getAuthorizedToken(), item.getEmail(), item.getPhone()
                };

                cursor.addRow(rowData);
            }
            // Registering the notification URI lets the notifyChange calls in delete and update
            // reach cursors opened on that URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including a null context, yields a null cursor instead of an exception.
            cursor = null;
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The returned count stays 0 on every path.
        int count = 0;
        //Return if it is android App of Foody App.
        if (ApplicationConfigs.getInstance().isFoodyApp() || ApplicationConfigs.getInstance().getBaseApplication() == null
                || ApplicationConfigs.getInstance().getApplication() == null) return count;
        try {
            switch (uriMatcher.match(uri)) {
                case uriCode: {
                    // The id is the second path segment, so cte/42 deletes id 42. A URI with only
                    // one segment makes get(1) throw, and the catch below prints it.
                    String id = uri.getPathSegments().get(1);
                    LoginUserRepository.getInstance().deleteLoginUserById(id);
                }
                break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = 0;
        //Return if it is android App of Foody App.
        if (ApplicationConfigs.getInstance().isFoodyApp() || ApplicationConfigs.getInstance().getBaseApplication() == null
                || ApplicationConfigs.getInstance().getApplication() == null) return count;
        try {
            switch (uriMatcher.match(uri)) {
                case uriCode: {
                    // Builds the user from contentValues just as insert does and saves it with
                    // addLoginUser, which replaces the stored user. Selection arguments and any id
                    // segment in the URI play no part, and null contentValues throws into the
                    // catch.
                    RealmUser item = new RealmUser();
                    item.setId(contentValues.getAsString(sColumns[0]));
                    item.setName(contentValues.getAsString(sColumns[1]));
                    item.setUserName(contentValues.getAsString(sColumns[2]));
                    item.setFirstName(contentValues.getAsString(sColumns[3]));
                    item.setLastName(contentValues.getAsString(sColumns[4]));
                    item.setAuthorizedToken(contentValues.getAsString(sColumns[5]));
                    item.setEmail(contentValues.getAsString(sColumns[6]));
                    item.setPhone(contentValues.getAsString(sColumns[7]));
                    LoginUserRepository.getInstance().addLoginUser(item);
                }
                break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        switch (uriMatcher.match(uri)) {
            case uriCode:
                // Every matching URI reports the same directory MIME type.
                return "vnd.android.cursor.dir/cte";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }
}
