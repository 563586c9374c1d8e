/*
 * Base for response classes that match XML element paths against a path prefix each subclass
 * supplies; both matchers ignore case.
 */
package com.pellavio.cloudservice;

public abstract class BaseResponse extends CloudResponse {
    public static final String RESPONSE = "/response";
    public static final String RESPONSE_RES = "/response/res";
    public static final String RESPONSE_ITEM ="/response/item";

    /**
     * Example: prefix "/response" with key "/res" matches "/RESPONSE/RES"; no separator is
     * inserted between prefix and key.
     */
    protected boolean mapKey(String key,String path){
        return (getPrefixPath()+key).equalsIgnoreCase(path);
    }

    protected boolean mapPath(String myPath,String _path){
        return myPath.equalsIgnoreCase(_path);
    }

    protected abstract String getPrefixPath();
}
