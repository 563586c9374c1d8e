package com.pellavio.common.base.viewmodel;

public class BannerViewModel {
}
