package com.pellavio.common.plugins.banner.widget.banner.base;

public abstract class BaseBanner {
}
