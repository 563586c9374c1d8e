package com.pellavio.common.permission;

public class PermissionRequestActivity {
}
