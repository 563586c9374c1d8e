package com.pellavio.common.managers.uploadmanager;

public class UploaderManager {
}
