package com.pellavio.common.plugins.banner.widget.banner;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> {
}
