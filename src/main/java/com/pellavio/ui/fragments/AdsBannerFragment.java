/*
 * Shows one GroupAdsBanner image and turns a tap on it into navigation. setAdsBanner, and
 * setAdsType if it is needed, must be called before the view is created, because onCreateView only
 * loads the photo and wires the click listeners when a banner is set. On a click, adsClick first
 * logs a Google Analytics event built from the banner type, its id and a screen name. It then
 * reads the banner link: http links open in a web view, and links of the form action=kind&id=value
 * are matched by prefix and open the matching detail or list screen.
 */
package com.pellavio.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.ArticleDetailActivity;
import com.pellavio.ui.activities.EventDetailActivity;
import com.pellavio.ui.activities.ListEventActivity;
import com.pellavio.ui.activities.PRArticleActivity;
import com.pellavio.ui.activities.PromotionDetailActivity;
import com.pellavio.ui.activities.SimpleWebViewActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.collection.detailcollection.DetailCollectionActivity;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.ui.functions.post.review.detail.review.ReviewDetailScreen;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;
import com.pellavio.vn.activity.TrackingConstants;

public class AdsBannerFragment extends Fragment {
    private GroupAdsBanner adsBanner;

    /**
     * These strings hold the same text as the AdsType values' toString, but adsClick reads only
     * mAdsType.
     */
    public static final String TYPE_HOME = "Home Banner";
    public static final String TYPE_MICROSITE = "Microsite Banner";

    public void setAdsType(AdsType type) {
		mAdsType = type;
	}
    
    /**
     * Each constant overrides toString to supply the event category that adsClick sends to
     * analytics.
     */
    public static enum AdsType {
    	TYPE_HOME {
			@Override
			public String toString() {
				return "Home Banner";
			}
		},
    	TYPE_MICROSITE {
			@Override
			public String toString() {
				return "Microsite Banner";
			}
		},
    }

    /**
     * Defaults to TYPE_HOME, so without setAdsType clicks are tracked as home banners with the
     * screen name Home Screen.
     */
    private AdsType mAdsType = AdsType.TYPE_HOME;

    private void adsClick() {
        // The link is stripped of every space and lowercased for matching only; for example "
        // Action=Res&id=12" becomes "action=res&id=12". A null link skips all navigation, but the
        // analytics event below is still sent.
        String link = adsBanner.getLink() == null ? null : adsBanner.getLink()
                .replaceAll(" ", "")
                .toLowerCase();
        String bannerId = adsBanner.getId();
    	// The screen name is Home Screen for TYPE_HOME and otherwise comes from
    	// TrackingConstants.getMicrositeScreenName().
    	CustomApplication.getInstance().sendEventGoogleAnalytics(
    			mAdsType.toString(),
    			"Click",
    			bannerId,
    			((mAdsType == AdsType.TYPE_HOME) ? "Home Screen" : TrackingConstants.getMicrositeScreenName())
    	);
        if (link != null) {
            link = link.toLowerCase();
            // The web view is given the raw link, not the normalized one, so its case and spaces
            // are kept.
            if (link.trim().startsWith("http")) {
                Intent i = new Intent(getActivity(),
                        SimpleWebViewActivity.class);
                i.putExtra("URL", adsBanner.getLink());
                startActivity(i);
            } else {
                if (link.startsWith("action=link&id=")) {
                    String rawLink = adsBanner.getLink();
                    link = rawLink.substring(rawLink.indexOf('=',
                            rawLink.indexOf('=') + 1) + 1).trim();
                    Intent intent = new Intent(getActivity(),
                            SimpleWebViewActivity.class);
                    intent.putExtra("URL", link);
                    startActivity(intent);
                } else if (link.startsWith("action=res&id=")) {
                    // In this and the later id cases the id is everything after the last '=' of
                    // the normalized link, so it is lowercased and has no spaces;
                    // "action=res&id=42" gives "42".
                    String resId = link.substring(link
                            .lastIndexOf("=") + 1);
                    Intent intent = new Intent(getActivity(),
                            MicrositeScreen.class);
                    intent.putExtra("resId", resId);
                    getActivity().startActivity(intent);
                } else if (link.startsWith("action=lists&id=")) {
                    String listId = link.substring(link
                            .lastIndexOf("=") + 1);
                    Intent intent = new Intent(getActivity(),
                            DetailCollectionActivity.class);
                    intent.putExtra(
                            Constants.EXTRA_COLLECTION_ID, listId);
                    startActivity(intent);
                } else if (link.startsWith("action=user&id=")) {
                    String userId = link.substring(link.lastIndexOf("=") + 1);
                    FoodyAction.openUser(userId, getActivity());
                } else if (link.startsWith("action=review&id=")) {
                    String reviewId = link.substring(link
                            .lastIndexOf("=") + 1);
                    Intent intent = new Intent();
                    // The logged-in user's id is added only when someone is logged in, and the
                    // review id is sent either way.
                    if (UserManager.getInstance().getLoginUser() != null) {
                        intent.putExtra(
                                "userId",
                                UserManager.getInstance()
                                        .getLoginUser()
                                        .getId());
                    }
                    intent.putExtra("reviewId", reviewId);
                    intent.setClass(getActivity(),
                            ReviewDetailScreen.class);
                    getActivity().startActivity(intent);
                } else if (link.startsWith("action=ecardlist")) {
                    FoodyAction.openListECardOffer(getActivity());
                } else if (link.startsWith("action=eventlist")) {
                    Intent intent = new Intent(getActivity(),
                            ListEventActivity.class);
                    startActivity(intent);
                } else if (link.startsWith("action=event&id=")) {
                    String eventId = link.substring(link.lastIndexOf("=") + 1);
                    // Event and promotion screens are started from MainActivity.getInstance()
                    // rather than from this fragment's activity.
                    Intent microScreenIntent = new Intent(
                            MainActivity.getInstance(),
                            EventDetailActivity.class);
                    microScreenIntent.putExtra("eventId",
                            eventId);
                    MainActivity.getInstance().startActivity(
                            microScreenIntent);
                } else if (link.startsWith("action=promotion&id=")) {
                    String promotionId = link.substring(link.lastIndexOf("=") + 1);
                    Intent intent = new Intent(
                            MainActivity.getInstance(),
                            PromotionDetailActivity.class);
                    intent.putExtra("promotion_id",
                            promotionId);
                    MainActivity.getInstance().startActivity(intent);
                } else if (link.startsWith("action=article&id=")) {
                	String articleId = link.substring(link.lastIndexOf("=") + 1);
                    Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                    intent.putExtra("article_id_key", articleId);
                    startActivity(intent);
                } else if (link.startsWith("action=practicle&id=") || link.startsWith("action=prarticle&id=")) {
                    String articleId = link.substring(link.lastIndexOf("=") + 1);
                    Intent intent = new Intent(getActivity(), PRArticleActivity.class);
                    intent.putExtra("articleId", articleId);
                    getActivity().startActivity(intent);
                }

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // any container.
        final View adsBannerLayout = inflater.inflate(R.layout.home_ads_banner,
                null);
        final ImageView imgAds = (ImageView)adsBannerLayout.findViewById(com.pellavio.login.R.id.imgAdsBanner);
        // With no banner set, an empty layout is returned with no click handling. Otherwise the
        // photo URL is chosen for the full screen width in pixels.
        if (adsBanner != null) {
            int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            String bannerImageUrl = adsBanner.getPhoto().getBestResourceURLForSize(screenWidth);
            // Both the highlighter view and the root layout call adsClick, so a tap anywhere on
            // the banner navigates.
            adsBannerLayout.findViewById(R.id.llBannerHighLighter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adsClick();
                }
            });
            ImageLoader.getInstance().load(imgAds.getContext(), imgAds, com.pellavio.base.R.color.placeholder, bannerImageUrl);
            adsBannerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adsClick();
                }
            });
        }
        return adsBannerLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Only stores the banner. A view that already exists keeps its image, but its click handlers
     * read this field at click time, so they follow the new banner.
     */
    public void setAdsBanner(GroupAdsBanner currentBanner) {
        this.adsBanner = currentBanner;
    }
}
