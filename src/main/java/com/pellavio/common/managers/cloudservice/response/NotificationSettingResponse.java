package com.pellavio.common.managers.cloudservice.response;

/**
 * The push settings of this device, each flag as the text the server keeps (the same names that
 * the settings update sends): ReceivePush, EventPush, PlacePush, SystemPush and CityPush.
 */
public class NotificationSettingResponse extends FoodyBaseResponse {
    private String receivePush;
    private String eventPush;
    private String placePush;
    private String systemPush;
    private String cityPush;

    public String getReceivePush() {
        return receivePush;
    }

    public String getEventPush() {
        return eventPush;
    }

    public String getPlacePush() {
        return placePush;
    }

    public String getSystemPush() {
        return systemPush;
    }

    public String getCityPush() {
        return cityPush;
    }

    @Override
    public void onEndElement(String path, String localName, String text) {
        super.onEndElement(path, localName, text);
        if (mapKey("/ReceivePush", path)) {
            receivePush = text;
        } else if (mapKey("/EventPush", path)) {
            eventPush = text;
        } else if (mapKey("/PlacePush", path)) {
            placePush = text;
        } else if (mapKey("/SystemPush", path)) {
            systemPush = text;
        } else if (mapKey("/CityPush", path)) {
            cityPush = text;
        }
    }
}
