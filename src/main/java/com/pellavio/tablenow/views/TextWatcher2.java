package com.pellavio.tablenow.views;

public abstract class TextWatcher2 {
}
