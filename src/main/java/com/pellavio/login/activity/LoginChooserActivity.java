package com.pellavio.login.activity;

public class LoginChooserActivity {
}
