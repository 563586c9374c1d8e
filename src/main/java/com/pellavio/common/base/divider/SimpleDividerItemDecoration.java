package com.pellavio.common.base.divider;

public class SimpleDividerItemDecoration {
}
