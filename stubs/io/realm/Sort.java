// Stand-in for Realm's Sort (realm-android-library 10.x runs only with its native library).
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
