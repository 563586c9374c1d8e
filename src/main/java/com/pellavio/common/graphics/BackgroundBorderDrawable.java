package com.pellavio.common.graphics;

public class BackgroundBorderDrawable {
}
