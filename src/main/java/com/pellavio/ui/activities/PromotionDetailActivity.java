package com.pellavio.ui.activities;

import android.os.Bundle;

/**
 * Promotion detail opened from lists, banners and the microsite, which pass the id as
 * "promotion_id"; the detail screen itself reads "promotionId".
 */
public class PromotionDetailActivity extends NewPromotionDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent() != null && !getIntent().hasExtra("promotionId")) {
			getIntent().putExtra("promotionId", getIntent().getStringExtra("promotion_id"));
		}
		super.onCreate(savedInstanceState);
	}
}
