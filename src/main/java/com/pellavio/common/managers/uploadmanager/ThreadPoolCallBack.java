package com.pellavio.common.managers.uploadmanager;

public interface ThreadPoolCallBack {
}
