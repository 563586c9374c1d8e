package com.pellavio.common.plugins.uber.listeners;

public interface OnCallBackResponse {
}
