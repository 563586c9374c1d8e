package com.pellavio.common.plugins.youtube;

public class YouTubeActivity {
}
