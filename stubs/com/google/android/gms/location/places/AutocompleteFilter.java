// Stand-in for Google Play services' AutocompleteFilter (play-services-places is not served): narrows a place search; the app passes none.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
