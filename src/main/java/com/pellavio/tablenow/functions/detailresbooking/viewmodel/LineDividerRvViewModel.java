package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

public class LineDividerRvViewModel {
}
