/*
 * Holds one gallery folder row: a numeric id, a display name, a URL, an optional thumbnail and
 * whether the row leads to videos. Equality and comparison treat two entries as the same folder
 * when their URLs match ignoring case or their names match, and list contains checks rely on this.
 */
package com.pellavio.common.plugins.gallery.bucket;

public class BucketEntry implements Comparable<BucketEntry> {

    public String bucketUrl = null;
    public String bucketName;
    public String bucketThumbUrl = null;
    public int bucketId;
    public boolean isVideoMode = false;

    public BucketEntry(int id, String name, String url, boolean isVideo){
        this.bucketId = id;
        // A null name becomes an empty string, so name comparisons in equals and compareTo never
        // see null.
        this.bucketName = ensureNotNull(name);
        this.bucketUrl = url;
        isVideoMode = isVideo;
    }

    public String getBucketThumbUrl() {
        return bucketThumbUrl;
    }

    public void setBucketThumbUrl(String bucketThumbUrl) {
        this.bucketThumbUrl = bucketThumbUrl;
    }

    @Override
    public int hashCode(){
        return bucketId;
    }

    @Override
    public boolean equals(Object o){
        boolean isEqual= false;
        if (o instanceof BucketEntry) {
            BucketEntry p = (BucketEntry) o;
            if( bucketUrl.equalsIgnoreCase(p.bucketUrl) || bucketName.equals(p.bucketName)){
                isEqual=true;
            }

        }

        return isEqual;
    }

    public static String ensureNotNull(String str) {
        if(str==null){
            return "";
        }
        return str;
    }

    @Override
    public int compareTo(BucketEntry another) {
        // Because && binds tighter than ||, equal names alone give 0; any other case returns 1,
        // never a negative value.
        if(bucketUrl!=null && another.bucketUrl!=null && bucketUrl.equalsIgnoreCase(another.bucketUrl) || bucketName.equals(another.bucketName)){
            return 0;
        }
        return 1;
    }
}
