package com.pellavio.common.base;

public class BaseCompatActivity {
}
