/*
 * Shows one post's details: poster name, restaurant name and address, text, date, avatar and a
 * vertical column of photos, all taken from intent extras with no network call. createView sets
 * the layout, binds the views, reads the extras and only then fills the views, since filling needs
 * both views and data.
 */
package com.pellavio.ui.activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.vn.activity.BaseActivity;

import java.util.List;

public class NewsDetailActivity extends BaseActivity {

	private TextView tvName, tvAdress, tvResName, tvContent, tvDate;
	private ImageView imgAvatar;
	private String mPostName, mPostDate, mAvatar, mContent, mResName,
			mResAddress;
	private List<Photo> photos;
	private LinearLayout lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		createView();
	}

	@Override
	protected String getScreenName() {
		return "NewsDetailScreen";
	}

	protected void createView() {
		setContentViewWithAction(R.layout.news_detail, 0);
		setTitle(R.string.NEWS_SUBJECT);
		intitalize();
		onLoadRequired();
		onShowDetail();
	}

	/**
	 * Binds the text and image views and makes both the title row and the back button close the
	 * screen.
	 */
	private void intitalize() {
		tvName = (TextView) findViewById(R.id.txtPosterName);
		tvResName = (TextView) findViewById(R.id.txtRestaurantName);
		tvAdress = (TextView) findViewById(R.id.txtRestaurantAddress);
		tvContent = (TextView) findViewById(R.id.txtCommentContent);
		tvDate = (TextView) findViewById(R.id.txtCmtDate);
		imgAvatar = (ImageView) findViewById(R.id.avatarComment);

		findViewById(R.id.llCommentDetailTitle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		imgAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		lv = (LinearLayout) findViewById(R.id.lvAlbum);
		
		findViewById(com.pellavio.base.R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}

	/**
	 * Sets the texts and avatar, then adds one ImageView per photo to the column, each sized from
	 * the screen width.
	 */
	private void onShowDetail() {

		tvName.setText(mPostName);
		tvResName.setText(mResName);
		tvAdress.setText(mResAddress);
		tvContent.setText(mContent);
		tvDate.setText(mPostDate);

		ImageLoader.getInstance().load(imgAvatar.getContext(), imgAvatar, com.pellavio.base.R.color.placeholder, mAvatar);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screenWidth = displaymetrics.widthPixels;

		for (Photo photo : photos) {
			ImageView imageView = new ImageView(this);
			// Asks each photo for its image variant best suited to the screen width.
			ImageResource image = photo.getBestImageForSize(screenWidth);

			float imageWidth = image.getWidth();
			float imageHeight = image.getHeight();

			// Page width is the screen width less 6dp, and height keeps the image's aspect ratio;
			// for example 1062 px wide with an 800 by 600 image gives 1062 × 600 / 800 = 796.5,
			// truncated to 796.
			int imageLayoutWidth = screenWidth
					- convertDipToPixels(6);
			int i = (int) (imageLayoutWidth * imageHeight / imageWidth);
			lv.addView(imageView, new LinearLayout.LayoutParams(imageLayoutWidth, i));
			ImageLoader.getInstance().load(imageView.getContext(), imageView, com.pellavio.base.R.color.placeholder, image.getURL());
		}

	}

	/**
	 * Reads the extras under keys "resAddress", "resName", "pn", "avt", "ct", "pd" and "photos".
	 */
	private void onLoadRequired() {

		mResAddress = getIntent().getStringExtra("resAddress");
		mResName = getIntent().getStringExtra("resName");
		mPostName = getIntent().getStringExtra("pn");
		mAvatar = getIntent().getStringExtra("avt");
		mContent = getIntent().getStringExtra("ct");
		mPostDate = getIntent().getStringExtra("pd");
		// The cast is unchecked, so the "photos" extra must hold a serializable list of Photo.
		photos = (List<Photo>) getIntent().getSerializableExtra("photos");
	}

	public void onClick_UserAvatar(View view) {

	}
}
