// Stand-in for PersistentCookieJar's ClearableCookieJar (not served by a registry).
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * An okhttp cookie jar that the app keeps as its cookie store.
 */
public interface ClearableCookieJar extends CookieJar {
}
