package com.pellavio.common.plugins.banner.anim.select;

public class ZoomInEnter {
}
