package com.pellavio.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Detail of one promotion, opened with the "promotion_id" and "resId" extras. The screen is
 * NewPromotionDetailActivity, which reads the id as "promotionId".
 */
public class PromotionDetailActivity extends NewPromotionDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            String promotionId = getIntent().getStringExtra("promotion_id");
            if (!TextUtils.isEmpty(promotionId) && !getIntent().hasExtra("promotionId")) {
                getIntent().putExtra("promotionId", promotionId);
            }
        }
        super.onCreate(savedInstanceState);
    }
}
