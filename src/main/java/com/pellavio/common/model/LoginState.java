package com.pellavio.common.model;

/**
 * Whether the user is logged in, logged out, or logging in.
 */
public enum LoginState {
    STATE_LOGIN, STATE_LOGOUT, STATE_RUNNING
}
