package com.pellavio.common.plugins.hashtag.cunoraz.tagview;

public interface OnTagClickListener {
}
