package com.pellavio.tablenow;

public class TNShareManager {
}
