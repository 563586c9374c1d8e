package com.pellavio.common.plugins.playvideo.activities.exoplayer;

public class PlayerActivity {
}
