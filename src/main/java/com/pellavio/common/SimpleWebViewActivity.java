package com.pellavio.common;

public class SimpleWebViewActivity {
}
