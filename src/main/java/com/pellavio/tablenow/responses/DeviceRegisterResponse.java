/*
 * Reads a device id from a cloud response: the base class handles each event first, then the text
 * of a deviceid element is kept, staying empty when absent.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.cloudservice.CloudResponse;

public class DeviceRegisterResponse extends CloudResponse {
    private String deviceId = "";

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void onStartElement(String path, String elementName) {
        super.onStartElement(path, elementName);
    }

    @Override
    public void onEndElement(String path, String elementName, String data) {
        super.onEndElement(path, elementName, data);
        if ("/response/deviceid".equalsIgnoreCase(path))
            deviceId = data;
    }
}
