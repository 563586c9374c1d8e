package com.pellavio.common.utils;

public enum From {
    LOCAL, INTERNET
}
