package com.pellavio.common.plugins.uber.tasks;

public class ApplyUberPromotionCodeTaskUber {
}
