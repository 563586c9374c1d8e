package com.pellavio.utils;

/**
 * FUtils under the name some screens use for its helpers about other apps (installed, running,
 * store page).
 */
public class AppUtils extends FUtils {
}
