package com.pellavio.ui.activities;

/**
 * The app's in-app browser, started with the "URL" and "event" extras (11 table booking page,
 * 15 a plain link). It is the shared web view screen of com.pellavio.common under its older name.
 */
public class SimpleWebViewActivity extends com.pellavio.common.SimpleWebViewActivity {
}
