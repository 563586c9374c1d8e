package com.pellavio.common.plugins.gallery;

public class CameraUtils {
}
