package com.pellavio.vn.activity;

/**
 * Screen names of the main app sent to tracking; changing any string splits reporting for that
 * screen into old and new names.
 */
public class TrackingConstants {
	public static String getBlogDetailScreenName() {
		return "BlogDetailScreen";
	}
	public static String getBuyCouponScreenName() {
		return "BuyCouponScreen";
	}
	public static String getCouponBrowseScreenName() {
		return "CouponBrowseScreen";
	}
	public static String getCouponDetailScreenName() {
		return "CouponDetailScreen";
	}
	public static String getCouponUseScreenName() {
		return "CouponUseScreen";
	}
	public static String getDiscoveryBlogsScreenName() {
		return "DiscoveryBlogsScreen";
	}
	public static String getDiscoveryFoodScreenName() {
		return "DiscoveryFoodScreen";
	}
	public static String getDiscoveryPhotoCollectionScreenName() {
		return "DiscoveryPhotoCollectionScreen";
	}
	public static String getDiscoveryPlacesScreenName() {
		return "DiscoveryPlacesScreen";
	}
	public static String getDiscoveryPromotionScreenName() {
		return "DiscoveryPromotionScreen";
	}
	public static String getDiscoveryReviewsScreenName() {
		return "DiscoveryReviewsScreen";
	}
	public static String getDiscoveryTopMemberName() {
		return "DiscoveryTopMember";
	}
	public static String getDiscoveryVideosScreenName() {
		return "DiscoveryVideosScreen";
	}
	public static String getGameAFunScreenName() {
		return "GameAFunScreen";
	}
	public static String getHomeCategoryScreenName() {
		return "HomeCategoryScreen";
	}
	public static String getMicrositeScreenName() {
		return "MicrositeScreen";
	}
	public static String getOrderScreenName() {
		return "OrderScreen";
	}
	public static String getPlaceCollectionDetailScreenName() {
		return "PlaceCollectionDetailScreen";
	}
	public static String getPlaceCollectionScreenName() {
		return "PlaceCollectionScreen";
	}
	public static String getResevationBrowseScreenName() {
		return "ReservationBrowseScreen";
	}
	public static String getSearchScreenName() {
		return "SearchScreen";
	}
	public static String getSelfOrderBrowseScreenName() {
		return "SelfOrderBrowseScreen";
	}
	public static String getUserSavedScreenName() {
		return "UserSavedScreen";
	}
	public static String getVideoDetailScreenName() {
		return "VideoDetailScreen";
	}
}
