/*
 * Builds an OkHttp request for an XML API. Callers collect named parameters (which can have
 * attributes or children) and headers, set the URL and method, then call initBuildRequest. For
 * GET, the parameters become a query string on the URL. For any other method, they are serialized
 * as an XML body wrapped in <Request>. initBuildRequest gets the standard and signing headers from
 * CloudUtils, computed over that same URL and body, then sets the url and GET or POST on the
 * inherited builder; timeouts, cache policy, upload data and the redirect and login flags are only
 * stored here.
 */
package com.pellavio.cloudservice;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CloudRequest extends Request.Builder {

    /**
     * Media type given to every non-GET body that initBuildRequest creates.
     */
    public static final MediaType XMLTYPE = MediaType.parse("text/html,application/xhtml+xml,application/xml;charset=UTF-8");
    /**
     * Read from the application configs when the instance is created; setApiNumber can replace it
     * later.
     */
    private String apiNumber = ApplicationConfigs.getInstance().getApplicationId();
    private String method;
    private String URL;
    /**
     * Protected so subclasses can serialize the body their own way. Insertion order is kept in
     * both the query string and the XML body.
     */
    protected List<CloudRequestParam> parameters;
    /**
     * initBuildRequest passes this same map to CloudUtils.initExtraHeaders, which writes into it.
     * After that call the map also holds the generated headers, and any caller value under the
     * same key is overwritten.
     */
    protected Map<String, String> headers; //header request
    private InputStream is;//file
    private boolean fileUpdate;
    private boolean notParseResponse;
    private Bitmap avatarUpload;
    private boolean acceptJsonReponse;
    private boolean shouldGZipBody;
    private int cachePolicy;
    private boolean canRedirect;
    private Long id;
    private boolean requireLogin;

    private boolean isEnableAPISecurity;

    /**
     * Both timeouts are in milliseconds.
     */
    private int connectTimeout = 120000; // ms
    private int readTimeout = 50000; // ms

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Defaults: method GET, no parameters or headers, every flag false. cachePolicy and id are
     * left at their field defaults (0 and null).
     */
    public CloudRequest() {
        this.notParseResponse = false;
        this.fileUpdate = false;
        this.canRedirect = false;
        this.acceptJsonReponse = false;
        this.parameters = new ArrayList<CloudRequestParam>();
        this.requireLogin = false;
        this.headers = new HashMap<String, String>();
        this.method = "GET";
        this.shouldGZipBody = false;
        this.isEnableAPISecurity = false; // default
    }

    public static CloudRequest newInstance() {
        return new CloudRequest();
    }

    /**
     * The int widens to long and goes to the long constructor, so the same defaults apply before
     * the id is set.
     */
    public static CloudRequest newInstance(int id) {
        return new CloudRequest(id);
    }

    /**
     * This constructor applies the same defaults as the no-arg constructor, then sets the id.
     */
    public CloudRequest(long id) {
        this();
        this.id=id;
    }

    public List<CloudRequestParam> getParameters() {
        return parameters;
    }

    /**
     * Produces an element with one attribute and no value, which renders self-closing, for example
     * <name a="v" />. An attribute with an empty value is left out when rendered.
     */
    public void add1AttributeRequestParameter(String name, String att1Name, String att1Value) {
        CloudRequestParam p = new CloudRequestParam();
        p.setParamName(name);
        CloudRequestParam ap = new CloudRequestParam(att1Name, att1Value);
        p.addAttribute(ap);
        this.parameters.add(p);
    }

    /**
     * Renders as <name a="v">value</name>. The value goes through the constructor, which stores it
     * as given; only CloudRequestParam.setParamValue applies XML escaping.
     */
    public void add1AttributeRequestParameter(String name, String att1Name, String att1Value, String value) {
        CloudRequestParam p = new CloudRequestParam(name, value);
        CloudRequestParam ap = new CloudRequestParam(att1Name, att1Value);
        p.addAttribute(ap);
        this.parameters.add(p);
    }

    public void add2AttributeRequestParameter(String name, String att1Name, String att1Value, String att2Name, String att2Value) {
        CloudRequestParam p = new CloudRequestParam();
        p.setParamName(name);
        CloudRequestParam ap1 = new CloudRequestParam(att1Name, att1Value);
        p.addAttribute(ap1);
        CloudRequestParam ap2 = new CloudRequestParam(att2Name, att2Value);
        p.addAttribute(ap2);
        this.parameters.add(p);
    }

    /**
     * A null value with no children renders as a self-closing <name /> in the XML body.
     */
    public void addEmptyRequestParameter(String name) {
        CloudRequestParam p = new CloudRequestParam(name, null);
        this.parameters.add(p);
    }

    /**
     * Recreates the map if setRequestHeaders left it null.
     */
    public void addRequestHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }

    public void setRequestHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void addRequestParameter(CloudRequestParam crp) {
        this.parameters.add(crp);
    }

    /**
     * A null list is ignored.
     */
    public void addListRequestParameter(List<CloudRequestParam> crp) {
        if(crp != null) {
            this.parameters.addAll(crp);
        }
    }

    /**
     * Pairs names and values by position. For names [a,b,c] and values [1,2], the children are a=1
     * and b=2; the extra name c is dropped. Extra values are never read.
     */
    public void addRequestParameter(String name, List<String> childNames, List<String> childValues) {
        CloudRequestParam p = new CloudRequestParam();
        p.setParamName(name);
        Iterator<String> itr1 = childNames.iterator();
        Iterator<String> itr2 = childValues.iterator();
        while (itr1.hasNext()) {
            String childName = itr1.next();
            if (itr2.hasNext()) {
                String childValue = itr2.next();
                CloudRequestParam cp = new CloudRequestParam(childName, childValue);
                p.addChild(cp);
            }
        }
        this.parameters.add(p);
    }

    public void addRequestParameter(String name, String value) {
        // Skips the call when the name or value is null or empty, and when the name is nextItemId
        // (any case) with the value "0".
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value) || "nextItemId".equalsIgnoreCase(name)&&"0".equals(value) ) {
            return;
        }
        CloudRequestParam p = new CloudRequestParam(name, value);
        this.parameters.add(p);
    }

    /**
     * Every value becomes a child with the same tag. For name "ids", child "id" and values [1,2],
     * the result is <ids><id>1</id><id>2</id></ids>.
     */
    public void addRequestParameter(String name, String childName, List<String> childValues) {
        CloudRequestParam p = new CloudRequestParam();
        p.setParamName(name);

        Iterator<String> itr = childValues.iterator();
        while (itr.hasNext()) {
            CloudRequestParam cp = new CloudRequestParam(childName, itr.next());
            p.addChild(cp);
        }
        this.parameters.add(p);
    }

    public Bitmap getBitmapUserAvatar() {
        return this.avatarUpload;
    }

    public int getCachePolicy() {
        return cachePolicy;
    }

    public InputStream getFileUpload() {
        return this.is;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Joins name=value pairs in insertion order with a leading & on each, then drops the first
     * character. For [(a,1),(b,2)], "&a=1&b=2" becomes "a=1&b=2". Values are not URL-encoded here.
     * No parameters gives "".
     */
    public String getParameterListForGETMethod() {
        StringBuilder builder = new StringBuilder();
        Iterator<CloudRequestParam> paramTarget = this.parameters.iterator();

        while (paramTarget.hasNext()) {
            CloudRequestParam param = paramTarget.next();
            builder.append(String.format("&%s=%s", param.getParamName(), param.getParamValue()));
        }

        return builder.length() > 1 ? builder.substring(1) : "";
    }

    /**
     * Only GET appends the query string. For other methods the parameters travel in the body and
     * the URL is returned unchanged; it is null if setURL never got a non-empty value.
     */
    public String getTargetRequestURL() {
        String temp = URL;
        if ("GET".equalsIgnoreCase(this.method)) {
            String parameter = getParameterListForGETMethod();
            if (parameter != null && !"".equalsIgnoreCase(parameter)) {
                temp = String.format("%s?%s", URL, parameter);
            }
        }
        return temp;
    }

    public String getURL() {
        return URL;
    }

    public boolean hasFileUpload() {
        return fileUpdate;
    }

    public boolean isAcceptJSonResponse() {
        return acceptJsonReponse;
    }

    public boolean isNotParseResponse() {
        return notParseResponse;
    }

    public boolean isShouldGZipBody() {
        return shouldGZipBody;
    }

    /**
     * Returns "" when there are no parameters, so a POST then sends an empty body. Parameters
     * whose XML is empty, such as those with no name, are skipped inside the wrapper.
     */
    public String requestToXMLBodyString() {
        StringBuilder str = new StringBuilder();
        if (parameters != null && parameters.isEmpty() == false) {
            str.append("<Request>");
            Iterator<CloudRequestParam> itr = parameters.iterator();
            while (itr.hasNext()) {
                CloudRequestParam param = itr.next();
                String xmlString = param.getXMLPresentation();
                if (!TextUtils.isEmpty(xmlString)) {
                    str.append(xmlString);
                }
            }
            str.append("</Request>");
        }

        return str.toString();
    }

    //call this method to indicate that this request will receive data from server as json format
    public void setAcceptJSonResponse() {
        this.acceptJsonReponse = true;
    }

    /**
     * Set cache policy for this request
     */
    public void setCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * Both upload setters set the same flag, and nothing here clears it again.
     */
    public void setFileUpload(Bitmap filepath) {
        this.fileUpdate = true;
        this.avatarUpload = filepath;
    }

    public void setFileUpload(InputStream filepath) {
        this.fileUpdate = true;
        this.is = filepath;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNotParseResponse(boolean notParseResponse) {
        this.notParseResponse = notParseResponse;
    }

    public void setShouldGZipBody(boolean shouldGZipBody) {
        this.shouldGZipBody = shouldGZipBody;
    }

    public void setURL(String url) {
        // A null or empty URL is ignored and the previous one is kept. Otherwise the URL is stored
        // trimmed.
        if(!TextUtils.isEmpty(url)) {
            this.URL = url.trim();
        }
    }

    public boolean canRedirect() {
        return canRedirect;
    }

    public void setCanRedirect(boolean canRedirect) {
        this.canRedirect = canRedirect;
    }

    public boolean isRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public boolean isEnableAPISecurity() {
        return isEnableAPISecurity;
    }

    public void setEnableAPISecurity(boolean enableAPISecurity) {
        isEnableAPISecurity = enableAPISecurity;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * The body is built first because the POST signature covers it. The headers and url() use the
     * same target URL, so for GET the signed path includes the query string. Call this once per
     * request: addHeader appends, so a second call would add every header again.
     */
    public CloudRequest initBuildRequest() {
        String requestBody = requestToXMLBodyString();

        Map<String, String> setHeaders = CloudUtils.initExtraHeaders(getRequestHeaders(), getTargetRequestURL(), getMethod(), requestBody);
        if (setHeaders != null) {
            for (String key : setHeaders.keySet()) {
                String headerValue = setHeaders.get(key);
                addHeader(key, headerValue);
            }
        }
        url(getTargetRequestURL());
        // Any method other than exactly "GET" is sent as POST with the XML body.
        if ("GET".equals(getMethod())) {
            get();
        } else {
            post(RequestBody.create(XMLTYPE, requestBody));
        }

        return this;
    }

    public String getApiNumber() {
        return apiNumber;
    }

    public void setApiNumber(String apiNumber) {
        this.apiNumber = apiNumber;
    }


}
