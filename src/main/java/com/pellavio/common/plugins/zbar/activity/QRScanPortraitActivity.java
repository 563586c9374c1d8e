/*
 * Subclass of QRScanActivity that adds no members and inherits all behavior.
 */
package com.pellavio.common.plugins.zbar.activity;

public class QRScanPortraitActivity extends QRScanActivity {

}
