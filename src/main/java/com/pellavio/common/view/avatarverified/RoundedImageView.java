package com.pellavio.common.view.avatarverified;

public class RoundedImageView {
}
