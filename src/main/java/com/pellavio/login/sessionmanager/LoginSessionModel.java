package com.pellavio.login.sessionmanager;

public class LoginSessionModel {
}
