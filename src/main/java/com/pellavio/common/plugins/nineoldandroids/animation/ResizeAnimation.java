package com.pellavio.common.plugins.nineoldandroids.animation;

public class ResizeAnimation {
}
