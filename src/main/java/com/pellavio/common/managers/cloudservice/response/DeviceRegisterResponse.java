package com.pellavio.common.managers.cloudservice.response;

/**
 * The answer to a device registration for push messages: the id the server gave the device, read
 * the same way as the delivery module's registration.
 */
public class DeviceRegisterResponse extends com.pellavio.deliverynow.common.responses.DeviceRegisterResponse {
}
