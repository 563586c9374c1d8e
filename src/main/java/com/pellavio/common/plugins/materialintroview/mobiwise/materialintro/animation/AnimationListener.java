package com.pellavio.common.plugins.materialintroview.mobiwise.materialintro.animation;

public interface AnimationListener {
}
