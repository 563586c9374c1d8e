package com.pellavio.common.plugins.zbar.activity;

public class QRScanActivity {
}
