package com.pellavio.common.model;

public enum LoginState {
    STATE_LOGIN, STATE_LOGOUT, STATE_RUNNING
}
