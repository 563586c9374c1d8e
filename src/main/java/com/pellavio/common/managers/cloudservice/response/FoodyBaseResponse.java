package com.pellavio.common.managers.cloudservice.response;

public abstract class FoodyBaseResponse {
}
