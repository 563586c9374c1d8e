package com.pellavio.common.permission;

public class PermissionUtils {
}
