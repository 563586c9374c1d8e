package com.pellavio.tablenow.views;

public class ImageViewRectangle {
}
