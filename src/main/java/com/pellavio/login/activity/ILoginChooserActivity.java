package com.pellavio.login.activity;

public interface ILoginChooserActivity {
}
