/*
 * Carries the folder list from the interactor to the presenter. getHttpCode always reports HTTP_OK
 * whatever code was set, and the list stays null until setBucketEntries runs.
 */
package com.pellavio.common.plugins.gallery.bucket;

import com.pellavio.cloudservice.CloudResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class MediaBucketResponse extends CloudResponse {
    private ArrayList<BucketEntry> bucketEntries;

    @Override
    public int getHttpCode() {
        return HttpURLConnection.HTTP_OK;
    }

    public ArrayList<BucketEntry> getBucketEntries() {
        return bucketEntries;
    }

    public void setBucketEntries(ArrayList<BucketEntry> bucketEntries) {
        this.bucketEntries = bucketEntries;
    }
}
