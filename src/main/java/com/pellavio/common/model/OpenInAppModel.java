/*
 * Holds the data for opening an in-app link, usually from a received message, and derives routing
 * details from a link string. getUrlLink turns strUri into a full link and getUri parses it. The
 * getters for action id, name and type, comment, city and the login flag read query parameters
 * from that Uri only while their own field is empty, then store the result so later calls reuse
 * it. Values set through setters therefore win over the link. Title defaults to the configured app
 * name and msg to a fixed text.
 */
package com.pellavio.common.model;

import android.net.Uri;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;

import java.io.Serializable;

public class OpenInAppModel implements Serializable{

    private static final long serialVersionUID = -6250212699191468994L;
    /**
     * Read from ApplicationConfigs when the object is built, so each instance takes the app name
     * configured at that moment.
     */
    private String title = ApplicationConfigs.getInstance().getAppName();
    private String msg = "Received message";
    private String strUri;
    private String actionName;
    private String actionType;
    private String collapseKey;
    private String msgId;
    private String msgType;
    private String trackId;
    private String actionId;
    private String needLoginStr;
    private boolean isNeedLogin = false;
    private String commentId;
    private String cityId;
    private String subType;
    private String domain;
    private String countryCode;

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public OpenInAppModel() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStrUri() {
        return strUri;
    }

    public void setStrUri(String strUri) {
        this.strUri = strUri;
    }

    public Uri getUri(){
        return getUrlLink()!=null?Uri.parse(getUrlLink()):null;
    }

    public boolean isNeedLogin() {
        // The login parameter is read only while needLoginStr is empty; once a non-empty value is
        // stored, later calls return the stored flag without reading the Uri.
        if (TextUtils.isEmpty(needLoginStr)) {
            needLoginStr = getUri()!=null?getUri().getQueryParameter("login"):needLoginStr;
            // Any value containing "yes" counts, so "yes", "YES" and "yes_now" give true while
            // "no" gives false. With no login parameter, the flag keeps its current value, which
            // may come from setNeedLogin.
            isNeedLogin = !TextUtils.isEmpty(needLoginStr) ? (needLoginStr.equalsIgnoreCase("yes") || needLoginStr.contains("yes")) : isNeedLogin;
        }
        return isNeedLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    public String getActionId(){
        if (TextUtils.isEmpty(actionId)) {
            actionId = getUri()!=null ? getUri().getQueryParameter("id") : actionId;
        }

        return actionId;
    }

    public String getActionName(){
        if (TextUtils.isEmpty(actionName)) {
            actionName = getUri()!=null ? getUri().getQueryParameter("action") : actionName;
        }

        // With no action parameter, a link starting with "http" falls back to the "redirect"
        // action; other schemes leave actionName as found.
        if (TextUtils.isEmpty(actionName) && getUri()!=null) {
            if (getStrUri().startsWith("http") || getStrUri().startsWith("https")) {
                actionName = "redirect";
            }
        }

        return actionName;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    public String getActionType() {
        if (TextUtils.isEmpty(actionType)) {
            actionType = getUri()!=null?getUri().getQueryParameter("type"):actionType;
        }
        return actionType;
    }

    /**
     * Event and label are read from the Uri on every call and never stored, unlike the cached
     * getters.
     */
    public String getActionEvent() {
        return getUri()!=null?getUri().getQueryParameter("event"):null;
    }

    public String getActionLabel() {
        return getUri()!=null?getUri().getQueryParameter("label"):null;
    }

    public String getCommentId() {
        if (TextUtils.isEmpty(commentId)) {
            // With no Uri this stores null, so an empty string set earlier becomes null.
            commentId = getUri() != null ? getUri().getQueryParameter("comment") : null;
        }
        return commentId;
    }

    public String getCityId() {
        if (TextUtils.isEmpty(cityId)) {
            cityId = getUri() != null ? getUri().getQueryParameter("city") : null;
        }
        return cityId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }


    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    private boolean isSilentPush = false;

    public boolean isSilentPush() {
        return isSilentPush;
    }

    public void setSilentPush(boolean silentPush) {
        isSilentPush = silentPush;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrlLink() {
        String link=null;
        if(TextUtils.isEmpty(strUri)) {
            link=null;
        } else {
            // Trimming writes back to strUri, so after any call the stored string has no
            // surrounding whitespace.
            strUri = strUri.trim();
            // A link that already starts with a web prefix, the app's own scheme or one of the
            // named schemes is used unchanged.
            if(strUri.startsWith("http") ||
                    strUri.startsWith("https") ||
                    strUri.startsWith(ApplicationConfigs.getInstance().getSchemaApp()) ||
                    strUri.startsWith("deliverynow") ||
                    strUri.startsWith("tablenow")){
                link=strUri;
            } else if(strUri.startsWith("www") || strUri.startsWith("m.")){
                link = "http://" + strUri;
            } else if(strUri.startsWith(ApplicationConfigs.getInstance().getDomainShare())){
                link=strUri;
            } else {
                // Anything else is treated as a query string on the share domain, so "id=5" and
                // "?id=5" both become the share domain followed by "?id=5".
                link = ApplicationConfigs.getInstance().getDomainShare()+(strUri.startsWith("?")?strUri:"?"+strUri);
            }
        }
        return link;
    }
}
