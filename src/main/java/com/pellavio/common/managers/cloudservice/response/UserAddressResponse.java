package com.pellavio.common.managers.cloudservice.response;

public class UserAddressResponse {
}
