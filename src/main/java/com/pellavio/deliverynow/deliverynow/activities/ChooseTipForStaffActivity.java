package com.pellavio.deliverynow.deliverynow.activities;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.reportandrating.ChooseTipForStaffGroupOrderActivity;

/**
 * Lets the user tip the shipper of a delivered order, from the paid option of the order; the
 * group order's tip screen, which works on any order (IOrderObject).
 */
public class ChooseTipForStaffActivity extends ChooseTipForStaffGroupOrderActivity {
}
