package com.pellavio.common.plugins.materialintroview.mobiwise.materialintro.animation;

public class AnimationFactory {
}
