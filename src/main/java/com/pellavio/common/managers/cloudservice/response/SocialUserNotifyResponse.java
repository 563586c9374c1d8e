package com.pellavio.common.managers.cloudservice.response;

/**
 * The user's push settings for social news (SocialPushType) and for subscriptions
 * (SubscribePushType): each a Type ("daily", "realtime" or "none") and, for daily, a Time.
 */
public class SocialUserNotifyResponse extends FoodyBaseResponse {
    private String type;
    private String time;
    private String typeSubscribe;
    private String timeSubscribe;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getTypeSubscribe() {
        return typeSubscribe;
    }

    public String getTimeSubscribe() {
        return timeSubscribe;
    }

    @Override
    public void onEndElement(String path, String localName, String text) {
        super.onEndElement(path, localName, text);
        if (mapKey("/SocialPushType/Type", path)) {
            type = text;
        } else if (mapKey("/SocialPushType/Time", path)) {
            time = text;
        } else if (mapKey("/SubscribePushType/Type", path)) {
            typeSubscribe = text;
        } else if (mapKey("/SubscribePushType/Time", path)) {
            timeSubscribe = text;
        }
    }
}
