package com.pellavio.login.realm;

public class RealmLoginModule {
}
