package com.pellavio.common.views;

public class CustomViewPager {
}
