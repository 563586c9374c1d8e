package com.pellavio.tablenow.models;

public class Collection {
}
