package com.pellavio.common.utils;

public class MyBitmapImageViewTarget {
}
