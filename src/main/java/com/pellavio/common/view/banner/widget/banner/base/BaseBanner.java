package com.pellavio.common.view.banner.widget.banner.base;

public abstract class BaseBanner {
}
