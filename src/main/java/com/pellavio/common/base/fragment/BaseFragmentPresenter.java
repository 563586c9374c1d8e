package com.pellavio.common.base.fragment;

public class BaseFragmentPresenter {
}
