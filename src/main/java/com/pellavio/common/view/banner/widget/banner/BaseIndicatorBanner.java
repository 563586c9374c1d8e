package com.pellavio.common.view.banner.widget.banner;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> {
}
