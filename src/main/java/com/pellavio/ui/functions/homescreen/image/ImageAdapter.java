/*
 * Binds one restaurant's media row: a main photo or video thumbnail sized to the screen width, a
 * grid of up to six album photos, and a strip of promotion buttons. getView reuses a cached
 * ViewHolder, then rebuilds each part for this adapter's restaurant, and releases the video player
 * whenever the recycled view held a different video. Media and album clicks go to the
 * OnImageAdapterItemClick listener with the position fixed at construction, while the more-options
 * dialog gets the position getView receives. The pauseVideo flag, set by pauseVideoView and
 * cleared by resetPauseVideoView, together with the static playingVideoIndex shared by all
 * instances, decides whether the bound video is paused.
 */
package com.pellavio.ui.functions.homescreen.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.DetectShowHideView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.PlaceMoreOptionListener;
import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.dialogs.PlaceMoreOptionDialog;
import com.pellavio.ui.functions.homescreen.HomeAdapter;
import com.pellavio.ui.views.LayoutButtonECardBankCardTableNow2;
import com.pellavio.ui.views.video.SimpleVideoView;
import com.pellavio.utils.DeviceUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter implements DelegateAdapter{
	private int mPos;
	Restaurant restaurant;
	Context context;	
	OnImageAdapterItemClick mOnImageAdapterItemClick;
	/**
	 * Read only inside getView, so a change takes effect at the next bind of each row.
	 */
	private boolean pauseVideo = false;
	private PlaceMoreOptionListener moreOptionListener;
	/**
	 * Static, so it is shared by every instance; any row whose bound position differs from it has
	 * its video paused in getView.
	 */
	private static int playingVideoIndex = -1;
	private DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener;

	public interface OnImageAdapterItemClick extends LayoutButtonECardBankCardTableNow2.ButtonECardBankCardTableNowListener{
		public void onClick(Restaurant res,int pos);
		public void onClickAlbum(Restaurant res, int index);
		public void onPlayVideo(Restaurant res);
		public void onAlbumVideo(Restaurant res, int position);
	}

	public ImageAdapter(Restaurant restaurant, Context context, int pos,
			OnImageAdapterItemClick mOnImageAdapterItemClick, PlaceMoreOptionListener moreOptionListener) {
		super();
		this.restaurant = restaurant;
		this.context = context;
		mPos = pos;
		this.mOnImageAdapterItemClick = mOnImageAdapterItemClick;
		this.moreOptionListener = moreOptionListener;
	}

	public DetectShowHideView.OnShowHideListener<Campaign> getCampaignOnShowHideListener() {
		return campaignOnShowHideListener;
	}

	/**
	 * Must be set before the first getView that inflates a row. The listener is handed to the
	 * promotion layout only at inflation, so rows created earlier keep the old one.
	 */
	public void setCampaignOnShowHideListener(DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener) {
		this.campaignOnShowHideListener = campaignOnShowHideListener;
	}

	@Override
	public View getView(int position, View convertView, LayoutInflater inflater, boolean isFlinging) {
		ViewHolder holder;
		if(convertView == null){
			convertView = (ViewGroup)inflater.inflate(
					R.layout.home_new_ui_image_item, null);
			holder = new ViewHolder();

			holder.btMoreRes = convertView.findViewById(R.id.btMoreRes);
			holder.home_new_ui_action_linear_layout_save = convertView.findViewById(R.id.home_new_ui_action_linear_layout_save);
			holder.home_new_ui_action_linear_layout_review = convertView.findViewById(R.id.home_new_ui_action_linear_layout_review);

			holder.home_new_ui_linear_layout_image_item_parent = (LinearLayout) convertView
					.findViewById(R.id.home_new_ui_linear_layout_image_item_parent);
			holder.home_new_ui_linear_layout_pro_photo_1 = (LinearLayout) convertView.findViewById(R.id.home_new_ui_linear_layout_pro_photo_1);
			holder.home_new_ui_linear_layout_pro_photo_2 = (LinearLayout) convertView.findViewById(R.id.home_new_ui_linear_layout_pro_photo_2);

			holder.home_new_ui_linear_layout_pro_photo = (LinearLayout) convertView
					.findViewById(R.id.home_new_ui_linear_layout_pro_photo);
			holder.llPromotionotion = (LayoutButtonECardBankCardTableNow2)convertView.findViewById(R.id.llPromotionotion);

			holder.viewVideoPlayer = (MediaContentView)convertView.findViewById(R.id.llPlayVideo);
			holder.simpleVV = (SimpleVideoView)convertView.findViewById(R.id.simpleVV);

			holder.llPromotionotion.setCampaignOnShowHideListener(getCampaignOnShowHideListener());

			convertView.setTag(holder);
		}else
			holder = (ViewHolder)convertView.getTag();

		// Set again on every bind so the dialog always gets this adapter's restaurant and the
		// position passed to this call.
		holder.btMoreRes.setOnClickListener(v -> {
			final PlaceMoreOptionDialog placeMoreOptionDialog = new PlaceMoreOptionDialog(context, restaurant, position, moreOptionListener);
			placeMoreOptionDialog.show();
		});

		int w = DeviceUtil.getInstance(context).screenWidth;

		// The image is chosen for the full screen width. Color.parseColor throws
		// IllegalArgumentException on a malformed color string, so the photo's background color
		// must be valid.
		ImageResource imageResource = restaurant.getPhoto().getBestImageForSize(w);
		int bgcolor = Color.parseColor(restaurant.getPhoto().getBgcolor());
		// Only a resource with positive width and height is loaded, using the background color as
		// placeholder; otherwise the default drawable is shown.
		if (imageResource != null && imageResource.getWidth() > 0 && imageResource.getHeight() > 0) {
			int pWidth = (int) imageResource.getWidth();

			int pHeight = (int) imageResource.getHeight();

			if (pHeight > 0 && pWidth > 0) {
				pWidth = w;
				pHeight = (int) (w * imageResource.getHeight() / imageResource.getWidth());
			}

			String url = imageResource.getURL();
			ColorDrawable colorDrawable = new ColorDrawable(bgcolor);
			ImageLoader.getInstance().loadWidthColorDrawableHolder(holder.viewVideoPlayer.getContext(), holder.viewVideoPlayer.getImg(), colorDrawable, url);
		} else {
			holder.viewVideoPlayer.getImg().setImageDrawable(UtilFuntions.getDefaultDrawableColor());
		}

		holder.viewVideoPlayer.setIconPlayVisible(restaurant.getTotalVideo() > 0 ? View.VISIBLE : View.GONE);

		// The player is released and hidden when the restaurant has no videos, or when its first
		// video's URL differs from the one the recycled player holds. This keeps a reused row from
		// playing another restaurant's video; a matching URL leaves the player as it is.
		if(ValidUtil.isListEmpty(restaurant.getListVideo())){
			resetVideoView(holder);
		}
		else if(!restaurant.getListVideo().get(0).getURL().equals(holder.simpleVV.getUrl())) {
			resetVideoView(holder);
		}
		// Either a pause request or a position other than the shared playingVideoIndex pauses the
		// player; both checks run on every bind.
		if(pauseVideo){
			holder.simpleVV.pause();
		}
		if(position != playingVideoIndex) {
			holder.simpleVV.pause();
		}

		initPhotoViewer(holder);

		// Clears state left by the previous binding. Then it applies this restaurant's bank cards,
		// its e-card (only when GlobalData reports the service), table booking, delivery and
		// campaigns.
		holder.llPromotionotion.reset();

		//bank card
		holder.llPromotionotion.setBankCard(restaurant.getBankCards());

		//ecard
		if(GlobalData.getInstance().hasEcardService()){
			holder.llPromotionotion.setECard(restaurant.getMemberCard());
		}

		//table booking
		holder.llPromotionotion.setTableNow(restaurant.getTableBooking());

		//delivery
		holder.llPromotionotion.setDeliveryNow(restaurant.getDelivery());

		//campaigns
		holder.llPromotionotion.setCampaigns(restaurant.getCampaigns());

		holder.llPromotionotion.showSpacing(restaurant);

		initEvents(restaurant, holder, position);

		return convertView;
	}

	public void pauseVideoView(){
		pauseVideo = true;
	}
	public void resetPauseVideoView(){
		pauseVideo = false;
	}

	/**
	 * Shows the thumbnail view again, with its play icon only when the restaurant has videos, then
	 * frees and hides the player.
	 */
	private void resetVideoView(ViewHolder holder){
		holder.viewVideoPlayer.setIconPlayVisible(restaurant.getTotalVideo() > 0 ? View.VISIBLE : View.GONE);
		holder.viewVideoPlayer.setVisibility(View.VISIBLE);
		holder.simpleVV.release();
		holder.simpleVV.setVisibility(View.GONE);
	}

	private void initEvents(final Restaurant restaurant, final ViewHolder holder, final int position) {
		// A hold on the media view opens the restaurant, and a tap on the play icon opens its
		// video album; both report mPos. Other click types are ignored.
		holder.viewVideoPlayer.setViewVideoPlayerClick(click_type -> {
            switch (click_type) {
                case click_hold:
                    mOnImageAdapterItemClick.onClick(ImageAdapter.this.restaurant, mPos);
                    break;
                case click_icon_play:
                    mOnImageAdapterItemClick.onAlbumVideo(ImageAdapter.this.restaurant, mPos);
                    break;
                default:
                    break;
            }
        });

		// The promotion strip reports its button clicks to the same listener, whose interface
		// extends the strip's listener interface.
		holder.llPromotionotion.setListener(mOnImageAdapterItemClick);
	}

	@Override
	public int getViewType() {
		return HomeAdapter.RowsType.IMAGE.ordinal();
	}

	@Override
	public void itemWhenIdle(int position, View convertView) {

	}

	// view holder for a row item
	private class ViewHolder {
		public View btMoreRes;
		MediaContentView viewVideoPlayer;
		SimpleVideoView simpleVV;
		LinearLayout home_new_ui_linear_layout_image_item_parent;
		LinearLayout home_new_ui_linear_layout_pro_photo;

		View home_new_ui_action_linear_layout_save;
		View home_new_ui_action_linear_layout_review;

		LinearLayout home_new_ui_linear_layout_pro_photo_1;
		LinearLayout home_new_ui_linear_layout_pro_photo_2;

		LayoutButtonECardBankCardTableNow2 llPromotionotion;
	}


	/**
	 * Returns the position fixed at construction, the same one passed to the media click
	 * callbacks.
	 */
	public int getResPos() {
		return mPos;
	}


	/**
	 * Old thumbnails are removed first because rows are recycled. A null photo list counts as
	 * empty, which hides the photo section.
	 */
	private void initPhotoViewer(ViewHolder holder) {
		holder.home_new_ui_linear_layout_pro_photo_1.removeAllViews();
		holder.home_new_ui_linear_layout_pro_photo_2.removeAllViews();

		List<Photo> imageItems = new ArrayList<Photo>();

		if(restaurant.getListPhoto() != null){
			for(Photo item : restaurant.getListPhoto()){
				imageItems.add(item);
			}
		}

		if (imageItems.size() > 0) {
			holder.home_new_ui_linear_layout_pro_photo.setVisibility(View.VISIBLE);
		} else {
			holder.home_new_ui_linear_layout_pro_photo.setVisibility(View.GONE);
		}

		bindPhotoViewer(holder, imageItems);
	}

	/**
	 * The grid shows 6 photos when there are at least 6, and 3 when there are 3 to 5; otherwise it
	 * shows all of them. So 4 photos show 3, and 2 photos show 2. Each square is a third of the
	 * screen width plus 1dp.
	 */
	private void bindPhotoViewer(ViewHolder holder, List<Photo> imageItems) {
		int cntItem = 0;

		if (imageItems.size() >= 6) {
			cntItem = 6;
		} else if (imageItems.size() >= 3) {
			cntItem = 3;
		} else {
			cntItem = imageItems.size();
		}

		int deviceWidth = DeviceUtil.getInstance(context).screenWidth;
		int w = deviceWidth / 3 + UtilFuntions.convertDipToPixels(context, 1);

		for (int i = 0; i < cntItem; i++) {
			Photo albumItem = imageItems.get(i);

			ImageResource imgItem = albumItem.getBestImageForSize(w);

			// i % 2 == i holds only for i of 0 and 1, so indices 0 to 2 fill the first row. i % 5
			// == i holds for 3 and 4, so indices 3 to 5 fill the second.
			if (i % 2 == i || i == 2) {
				holder.home_new_ui_linear_layout_pro_photo_1.addView(createImage(w, imgItem.getURL(), i, 0));
			} else if (i % 5 == i || i == 5) {
				holder.home_new_ui_linear_layout_pro_photo_2.addView(createImage(w, imgItem.getURL(),i, 0));
			}
		}

		// With at most one row of photos, the first row needs no bottom margin; with no photos it
		// needs no top margin either. The margin params are changed in place.
		if (cntItem < 4) {
			ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) holder.home_new_ui_linear_layout_pro_photo_1
					.getLayoutParams();
			m.bottomMargin = 0;

			if (cntItem == 0)
				m.topMargin = 0;
		}
	}

	/**
	 * Builds a w-by-w square thumbnail with a default ColorDrawable as placeholder; a tap reports
	 * the photo's index in the album to onClickAlbum.
	 */
	private ImageView createImage(int w, String url,final int index,int bgColor) {
		ImageView imageItem = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
		imageItem.setLayoutParams(layoutParams);

		int padding = UtilFuntions.convertDipToPixels(context, 1);
		// no right padding on the last image of each row
		if (index != 2 && index != 5) {
			imageItem.setPadding(0, 0, padding, 0);
		}
		ColorDrawable colorDrawable = new ColorDrawable();
		ImageLoader.getInstance().loadWidthColorDrawableHolder(imageItem.getContext(), imageItem, colorDrawable, url);
		imageItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mOnImageAdapterItemClick.onClickAlbum(ImageAdapter.this.restaurant, index);

			}
		});
		return imageItem;
	}

	public void setMoreOptionListener(PlaceMoreOptionListener moreOptionListener) {
		this.moreOptionListener = moreOptionListener;
	}
}
