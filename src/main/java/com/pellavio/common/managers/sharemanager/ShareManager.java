/*
 * Turns app model objects (restaurants, collections, promotions, events, articles, photos,
 * reviews, uploads, check-ins, coupons and users) into ShareInfo payloads and opens a custom share
 * chooser for them. Each public share method first builds the text through the nested
 * ShareDataBuilder, whose helpers all end in buildData. It then tags the payload with two Branch
 * IO params: the SHARE_ACTION_NAME of the item kind and the item's id. Next it picks an Open Graph
 * image and video through a chain of fallbacks. Finally it hands off to one of the two private
 * share overloads, which set the link flags and show the chooser only when the activity is a
 * FragmentActivity. No state is kept apart from the two key constants.
 */
package com.pellavio.common.managers.sharemanager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.EventDetail;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.User;
import com.pellavio.common.model.UserAction;
import com.pellavio.id.activity.R;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.ShareType;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ValidUtil;

/**
 * All members are static, so callers never create an instance; each call builds and shows a fresh
 * ShareInfo.
 */
public class ShareManager {
    /**
     * Key passed to addBranchIOParams; its value is always the name() of a SHARE_ACTION_NAME
     * constant.
     */
    public static final String ACTION_NAME = "action";
    /**
     * Key paired with the shared item's own id, so the receiving side can tell which restaurant,
     * review and so on was shared.
     */
    public static final String ACTION_ID = "id";

    /**
     * Formats the text part of each payload; the helpers only differ in how they assemble content
     * and description before calling buildData.
     */
    private static class ShareDataBuilder {
        /**
         * The restaurant name becomes the content and the address the description; for example
         * address "12 Main St", district "Central" and city "Metro" with the flag on give "12 Main
         * St, Central, Metro".
         */
        public static ShareInfo buildDataRestaurant(Restaurant res, boolean isNeedGetDistrictInfo) {
            // The small image goes into the text payload, while shareRestaurant uses the large
            // image separately for the cover.
            String photo = res.getPhoto() != null ? res.getPhoto().getSmallImage() : null;
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append(res.getAddress());
            // District and city are added only when the caller asks; the three-argument
            // shareRestaurant overload always passes false.
            if (isNeedGetDistrictInfo) {
                if (res.getDistrict() != null) {
                    addressBuilder.append(", ").append(res.getDistrict().getName());
                }
                if (res.getCity() != null) {
                    addressBuilder.append(", ").append(res.getCity().getName());
                }
            }

            return buildData(res.getName(), addressBuilder.toString(), photo, res.getRestaurantUrl());
        }

        /**
         * Passes straight through; collection name is the content and its description the second
         * line.
         */
        private static ShareInfo buildDataCollection(String content, String description, String photo, String url) {
            return buildData(content, description, photo, url);
        }

        /**
         * Builds one block of text with no description or photo, so buildData's full content
         * equals this content; for example "20% off", restaurant "Cafe A" at "5 Oak Rd" in
         * district "North" gives "20% off\nCafe A\n5 Oak Rd, North".
         */
        private static ShareInfo buildDataPromotion(String content, Restaurant restaurant, String url) {
            String linkShareFull;
            // Empty content is reset to "" so the appends below start from an empty string rather
            // than null.
            if (ValidUtil.isTextEmpty(content)) {
                content = "";
            }

            if (restaurant != null) {
                String name = restaurant.getName();
                if (!ValidUtil.isTextEmpty(name)) {
                    content += "\n" + name;
                }
                String address = restaurant.getAddress();
                if (!ValidUtil.isTextEmpty(address)) {
                    content += "\n" + address;
                }
                // District and city follow on the same line after ", " even when the address was
                // empty, so they then sit directly after the name line.
                if (restaurant.getDistrict() != null) {
                    content += ", ";
                    content += restaurant.getDistrict().getName();
                }

                if (restaurant.getCity() != null) {
                    content += ", ";
                    content += restaurant.getCity().getName();
                }
            }

            linkShareFull = url;
            return buildData(content, null, null, linkShareFull);
        }

        /**
         * Only the article title is shared as text; description and photo stay null.
         */
        private static ShareInfo buildDataArticle(String content, String url) {
            String linkShareFull = url;
            return buildData(content, null, null, linkShareFull);
        }

        /**
         * Also used by shareContent with a null url to share plain text.
         */
        private static ShareInfo buildDataEvent(String content, String url) {
            return buildData(content, null, null, url);
        }

        private static ShareInfo buildDataPhoto(String content, String description, String photo, String url) {
            return buildData(content, description, photo, url);
        }

        /**
         * Text over 200 characters is cut to its first 200 and gets "..." added, 203 characters in
         * all; null or shorter text is returned unchanged.
         */
        public static String getLimitContent(String content) {
            int subLength = 200;
            if (content != null && content.length() > subLength) {
                content = content.substring(0, subLength);
                content += "...";
            }
            return content;
        }

        /**
         * The review title becomes the ShareInfo content, and the body is the trimmed review text,
         * restaurant name and address on separate lines; for example "Great pho", "Pho 24", "1 A
         * St" gives the body "Great pho\nPho 24\n1 A St". The review must be non-null; both
         * callers check it first.
         */
        public static ShareInfo buildDataReview(String resName, String resAddress, String resPhoto, Review review, String url) {
            String content = review.getContent();
            String caption = review.getReviewTitle();

            // Null name or address become "" so the joined text never contains the word null; with
            // both empty the body is just "\n".
            if (resName == null) resName = "";
            if (resAddress == null) resAddress = "";

            // Without review text, the body starts with the restaurant name instead of a trimmed
            // excerpt.
            if (content != null) {
                content = getLimitContent(content);
                content += "\n" + resName;
            } else {
                content = resName;
            }
            content += "\n" + resAddress;

            return buildData(caption, content, resPhoto, url);
        }

        /**
         * Same layout as buildDataReview, but the caption comes from the title argument instead of
         * the review.
         */
        public static ShareInfo buildDataUserAction(String resName, String resAddress, String resPhoto, UserAction review, String url, String title) {
            String content = review.getContent();
            String caption = title;

            if (resName == null) resName = "";
            // A null or empty title becomes "", so the caption passed to buildData is never null.
            if (TextUtils.isEmpty(caption)) caption = "";
            if (resAddress == null) resAddress = "";

            if (content != null) {
                content = getLimitContent(content);
                content += "\n" + resName;
            } else {
                content = resName;
            }
            content += "\n" + resAddress;

            return buildData(caption, content, resPhoto, url);
        }

        /**
         * Caption is always "", so buildData's full content starts with a line break; for example
         * content "Here" and name "Cafe A" give "\nHere\nCafe A". No address line is added.
         */
        public static ShareInfo buildDataCheckin(String resName, String content, String url) {
            String caption = "";
            if (resName == null) resName = "";

            if (content != null) {
                content = getLimitContent(content);
                content += "\n" + resName;
            } else {
                content = resName;
            }
            return buildData(caption, content, null, url);
        }


        /**
         * The program title is the content and the description is "", so the full content equals
         * the title; the photo comes from getUrlPhoto rather than the small image.
         */
        public static ShareInfo buildDataCoupon(Program program) {

            String photo = program.getPhoto() != null ? program.getPhoto().getUrlPhoto() : null;

            ShareInfo shareInfo = buildData(program.getTitle(), "", photo, program.getUrl());
            return shareInfo;
        }

        /**
         * Content is kept on its own as the first ShareInfo argument, and the full content
         * (content, plus a new line and the description when that is not empty) is used both as
         * the second argument and as the short content; for example "Cafe A" and "5 Oak Rd" give
         * "Cafe A\n5 Oak Rd".
         */
        private static ShareInfo buildData(String content, String description, String photo, String linkShareFull) {

            String fullContent = content;
            if (!ValidUtil.isTextEmpty(description))
                fullContent += "\n" + description;

            ShareInfo shareInfo = new ShareInfo(content, fullContent);
            shareInfo.setUrl(linkShareFull);
            shareInfo.setShortContent(fullContent);
            shareInfo.setPhoto(photo);
            return shareInfo;
        }
    }

    /**
     * The name() of each constant is the exact string sent under ACTION_NAME, so renaming a
     * constant changes the value the shared link carries.
     */
    public enum SHARE_ACTION_NAME {
        res,//restaurant
        lists,//collection
        promotion,
        event,
        article,
        photo,
        review,
        checkin,
        ecoupon,
        upload,//upload photo
        user,
    }

    /**
     * Shares without district and city in the address text.
     */
    public static void shareRestaurant(Activity activity, Restaurant restaurant, ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener) {
        shareRestaurant(activity, restaurant, false, shareItemClickedListener);
    }

    /**
     * A null restaurant makes the call do nothing; no chooser is shown.
     */
    public static void shareRestaurant(Activity activity, Restaurant restaurant, boolean isNeedGetDistrictInfo, final ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener) {
        if (restaurant != null) {
            ShareInfo dataShare = ShareDataBuilder.buildDataRestaurant(restaurant, isNeedGetDistrictInfo);
            dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.res.name());
            dataShare.addBranchIOParams(ACTION_ID, restaurant.getId());

            //set cover photo
            if (restaurant.getPhoto() != null && !TextUtils.isEmpty(restaurant.getPhoto().getLargeImage())) {
                dataShare.setOgImageUrl(restaurant.getPhoto().getLargeImage());
            }

            //set video url
            if (restaurant.getVideo() != null && !TextUtils.isEmpty(restaurant.getVideo().getURL())) {
                dataShare.setOgVideo(restaurant.getVideo().getURL());
            } else if (restaurant.getPhoto() != null && !TextUtils.isEmpty(restaurant.getPhoto().getPhotoVideoURI())) {
                dataShare.setOgVideo(restaurant.getPhoto().getPhotoVideoURI());
            }

            // The wrapper forwards clicks only when a listener was given, so callers may pass
            // null.
            ShareChooserDialog.OnShareItemClickedListener share = new ShareChooserDialog.OnShareItemClickedListener() {
                @Override
                public void onShareItemClicked(ShareItem shareItem) {
                    if (shareItemClickedListener != null) shareItemClickedListener.onShareItemClicked(shareItem);
                }
            };

            share(activity, dataShare, share);
        }
    }

    /**
     * collectionItem must be non-null; photo is a fallback image from the caller and may be empty.
     */
    public static void shareCollection(Activity activity, CollectionItem collectionItem, String photo) {
        ShareInfo dataShare = ShareDataBuilder.buildDataCollection(collectionItem.getName(), collectionItem.getDescription(), photo, collectionItem.getUrl());
        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.lists.name());
        dataShare.addBranchIOParams(ACTION_ID, collectionItem.getId());

        //set cover photo
        if (collectionItem.getPhoto() != null && !TextUtils.isEmpty(collectionItem.getPhoto().getLargeImage())) {
            dataShare.setOgImageUrl(collectionItem.getPhoto().getLargeImage());
        } else if (!TextUtils.isEmpty(photo)) {
            dataShare.setOgImageUrl(photo);
        } else {
            //no cover photo
            //use photo & video of the default restaurant
            Restaurant res = collectionItem.getDefaultResPhoto();
            // Only in this last branch does the default restaurant also supply a video, using the
            // same URL-then-URI order as shareRestaurant.
            if (res != null) {
                if (res.getPhoto() != null && !TextUtils.isEmpty(res.getPhoto().getLargeImage())) {
                    dataShare.setOgImageUrl(res.getPhoto().getLargeImage());
                }
                if (res.getVideo() != null && !TextUtils.isEmpty(res.getVideo().getURL())) {
                    dataShare.setOgVideo(res.getVideo().getURL());
                } else if (res.getPhoto() != null && !TextUtils.isEmpty(res.getPhoto().getPhotoVideoURI())) {
                    dataShare.setOgVideo(res.getPhoto().getPhotoVideoURI());
                }
            }
        }

        //set video url
        if (collectionItem.getPhoto() != null && !TextUtils.isEmpty(collectionItem.getPhoto().getPhotoVideoURI())) {
            dataShare.setOgVideo(collectionItem.getPhoto().getPhotoVideoURI());
        }

        share(activity, dataShare);
    }

    /**
     * promotion must be non-null; content may be null or empty and is then replaced by the
     * restaurant lines alone.
     */
    public static void sharePromotion(Activity activity, String content, PromotionItem promotion) {
        ShareInfo dataShare = ShareDataBuilder.buildDataPromotion(content, promotion.getRestaurant(), promotion.getUrl());

        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.promotion.name());
        dataShare.addBranchIOParams(ACTION_ID, promotion.getPromotionId());

        //set cover photo
        if (promotion.getPhoto() != null && !TextUtils.isEmpty(promotion.getPhoto().getLargeImage())) {
            dataShare.setOgImageUrl(promotion.getPhoto().getLargeImage());
        } else if (promotion.getRestaurant() != null && promotion.getRestaurant().getPhoto() != null &&
                !TextUtils.isEmpty(promotion.getRestaurant().getPhoto().getLargeImage())) {
            dataShare.setOgImageUrl(promotion.getRestaurant().getPhoto().getLargeImage());
        }

        //set video url
        if (promotion.getPhoto() != null && !TextUtils.isEmpty(promotion.getPhoto().getPhotoVideoURI())) {
            dataShare.setOgVideo(promotion.getPhoto().getPhotoVideoURI());
        } else if (promotion.getRestaurant() != null && promotion.getRestaurant().getPhoto() != null &&
                !TextUtils.isEmpty(promotion.getRestaurant().getPhoto().getPhotoVideoURI())) {
            dataShare.setOgVideo(promotion.getRestaurant().getPhoto().getPhotoVideoURI());
        }

        share(activity, dataShare);
    }

    /**
     * Text and link come from the caller; eventDetail supplies only the id and the media.
     */
    public static void shareEvent(Activity activity, EventDetail eventDetail, String content, String url) {
        ShareInfo dataShare = ShareDataBuilder.buildDataEvent(content, url);
        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.event.name());
        dataShare.addBranchIOParams(ACTION_ID, eventDetail.getId());

        //set cover photo
        if (eventDetail.getPhoto() != null && !TextUtils.isEmpty(eventDetail.getPhoto().getLargeImage())) {
            dataShare.setOgImageUrl(eventDetail.getPhoto().getLargeImage());
        }

        //set video url
        if (eventDetail.getPhoto() != null && !TextUtils.isEmpty(eventDetail.getPhoto().getPhotoVideoURI())) {
            dataShare.setOgVideo(eventDetail.getPhoto().getPhotoVideoURI());
        }

        share(activity, dataShare);
    }


    /**
     * Shares plain text with no link, no Branch IO params and no cover; it skips the private share
     * helpers, so their flags are not set, and the share type list leaves out facebook.
     */
    public static void shareContent(Activity activity, String content) {
        ShareInfo dataShare = ShareDataBuilder.buildDataEvent(content, null);

        // Outside a FragmentActivity nothing is shown and the call returns quietly.
        if (activity instanceof FragmentActivity) {
            FragmentActivity act = (FragmentActivity) activity;
            ShareType[] shareTypes = new ShareType[]{ShareType.copy, ShareType.facebook_msg, ShareType.whatsapp, ShareType.sms, ShareType.email, ShareType.line, ShareType.zalo};
            ShareChooserUtil.showFullCustomShareChooser(act, shareTypes, dataShare);
        }
    }

    /**
     * articleItem must be non-null; its title is the only text shared.
     */
    public static void shareArticle(Activity activity, ArticleItem articleItem) {
        ShareInfo dataShare = ShareDataBuilder.buildDataArticle(articleItem.getTitle(), articleItem.getUrl());
        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.article.name());
        dataShare.addBranchIOParams(ACTION_ID, articleItem.getArticleId());

        //set cover photo
        if (articleItem.getPhoto() != null && !TextUtils.isEmpty(articleItem.getPhoto().getLargeImage())) {
            dataShare.setOgImageUrl(articleItem.getPhoto().getLargeImage());
        }

        //set video url
        if (articleItem.getPhoto() != null && !TextUtils.isEmpty(articleItem.getPhoto().getPhotoVideoURI())) {
            dataShare.setOgVideo(articleItem.getPhoto().getPhotoVideoURI());
        }

        share(activity, dataShare);
    }

    /**
     * The photo URL is used both in the payload and as the cover; the description goes below the
     * name when not empty.
     */
    public static void sharePhoto(Activity activity, String name, String photo, String description, String url, String photoId) {
        ShareInfo dataShare = ShareDataBuilder.buildDataPhoto(name, description, photo, url);
        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.photo.name());
        dataShare.addBranchIOParams(ACTION_ID, photoId);

        //set cover photo
        if (!TextUtils.isEmpty(photo)) {
            dataShare.setOgImageUrl(photo);
        }

        share(activity, dataShare);
    }

    /**
     * A null review makes the call do nothing. When called with a value whose static type is
     * Review, Java picks this overload over the UserAction one.
     */
    public static void shareReview(Activity activity, String resName, String resAddress, String resPhoto, Review review, final ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener){
        if (review != null) {
            ShareInfo dataShare = ShareDataBuilder.buildDataReview(resName, resAddress, resPhoto, review, review.getUrl());
            dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.review.name());
            dataShare.addBranchIOParams(ACTION_ID, review.getId());

            if (review != null) {
                //set cover photo
                if (review.getPhoto() != null && !TextUtils.isEmpty(review.getPhoto().getLargeImage())) {
                    dataShare.setOgImageUrl(review.getPhoto().getLargeImage());
                } else if (review.getRestaurant() != null &&
                        review.getRestaurant().getPhoto() != null &&
                        !TextUtils.isEmpty(review.getRestaurant().getPhoto().getLargeImage())) {
                    dataShare.setOgImageUrl(review.getRestaurant().getPhoto().getLargeImage());
                } else if (!TextUtils.isEmpty(resPhoto)) {
                    dataShare.setOgImageUrl(resPhoto);
                }

                //set video url
                if (review.getVideo() != null && !TextUtils.isEmpty(review.getVideo().getURL())) {
                    dataShare.setOgVideo(review.getVideo().getURL());
                } else if (review.getPhoto() != null && !TextUtils.isEmpty(review.getPhoto().getPhotoVideoURI())) {
                    dataShare.setOgVideo(review.getPhoto().getPhotoVideoURI());
                } else if (review.getRestaurant() != null &&
                        review.getRestaurant().getPhoto() != null &&
                        !TextUtils.isEmpty(review.getRestaurant().getPhoto().getPhotoVideoURI())) {
                    dataShare.setOgVideo(review.getRestaurant().getPhoto().getPhotoVideoURI());
                }
            }

            share(activity, dataShare, shareItemClickedListener);
        }
    }

    /**
     * The caption is a fixed string resource, so activity must be non-null even before the share
     * step runs; unlike shareReview the payload is tagged with the upload action.
     */
    public static void shareUpload(Activity activity, String resName, String resAddress, String resPhoto, UserAction review, final ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener){
        if (review != null) {
            ShareInfo dataShare = ShareDataBuilder.buildDataUserAction(resName, resAddress, resPhoto, review, review.getUrl(), activity.getString(R.string.TEXT_UPLOAD_PHOTO));
            dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.upload.name());
            dataShare.addBranchIOParams(ACTION_ID, review.getId());

            if (review != null) {
                //set cover photo
                if (review.getPhoto() != null && !TextUtils.isEmpty(review.getPhoto().getLargeImage())) {
                    dataShare.setOgImageUrl(review.getPhoto().getLargeImage());
                } else if (review.getRestaurant() != null &&
                        review.getRestaurant().getPhoto() != null &&
                        !TextUtils.isEmpty(review.getRestaurant().getPhoto().getLargeImage())) {
                    dataShare.setOgImageUrl(review.getRestaurant().getPhoto().getLargeImage());
                } else if (!TextUtils.isEmpty(resPhoto)) {
                    dataShare.setOgImageUrl(resPhoto);
                }

                //set video url
                if (review.getPhoto() != null && !TextUtils.isEmpty(review.getPhoto().getPhotoVideoURI())) {
                    dataShare.setOgVideo(review.getPhoto().getPhotoVideoURI());
                } else if (review.getRestaurant() != null &&
                        review.getRestaurant().getPhoto() != null &&
                        !TextUtils.isEmpty(review.getRestaurant().getPhoto().getPhotoVideoURI())) {
                    dataShare.setOgVideo(review.getRestaurant().getPhoto().getPhotoVideoURI());
                }
            }

            share(activity, dataShare, shareItemClickedListener);
        }
    }

    /**
     * Handles any UserAction; a caption is taken only when the object is a Review, otherwise it
     * stays null and buildDataUserAction turns it into "".
     */
    public static void shareReview(Activity activity, String resName, String resAddress, String resPhoto, UserAction review, final ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener){

        if (review != null) {
            String caption = null;
            if (review instanceof Review) {
               caption = ((Review) review).getReviewTitle();
            }
            ShareInfo dataShare = ShareDataBuilder.buildDataUserAction(resName, resAddress, resPhoto, review, review.getUrl(), caption);
            dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.review.name());
            dataShare.addBranchIOParams(ACTION_ID, review.getId());

            if (review != null) {
                //set cover photo
                if (review.getPhoto() != null && !TextUtils.isEmpty(review.getPhoto().getLargeImage())) {
                    dataShare.setOgImageUrl(review.getPhoto().getLargeImage());
                } else if (review.getRestaurant() != null &&
                        review.getRestaurant().getPhoto() != null &&
                        !TextUtils.isEmpty(review.getRestaurant().getPhoto().getLargeImage())) {
                    dataShare.setOgImageUrl(review.getRestaurant().getPhoto().getLargeImage());
                } else if (!TextUtils.isEmpty(resPhoto)) {
                    dataShare.setOgImageUrl(resPhoto);
                }

                //set video url
                if (review.getPhoto() != null && !TextUtils.isEmpty(review.getPhoto().getPhotoVideoURI())) {
                    dataShare.setOgVideo(review.getPhoto().getPhotoVideoURI());
                } else if (review.getRestaurant() != null &&
                        review.getRestaurant().getPhoto() != null &&
                        !TextUtils.isEmpty(review.getRestaurant().getPhoto().getPhotoVideoURI())) {
                    dataShare.setOgVideo(review.getRestaurant().getPhoto().getPhotoVideoURI());
                }
            }

            share(activity, dataShare, shareItemClickedListener);
        }
    }


    /**
     * A null actionPhoto is allowed and only means no cover or video is set; the text still comes
     * from resName and content.
     */
    public static void shareCheckin(Activity activity, String resName, String content, String url, String checkinId, UserAction actionPhoto) {
        ShareInfo dataShare = ShareDataBuilder.buildDataCheckin(resName, content, url);
        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.checkin.name());
        dataShare.addBranchIOParams(ACTION_ID, checkinId);

        if (actionPhoto != null) {
            //set cover photo
            if (actionPhoto.getPhoto() != null && !TextUtils.isEmpty(actionPhoto.getPhoto().getLargeImage())) {
                dataShare.setOgImageUrl(actionPhoto.getPhoto().getLargeImage());
            } else if (actionPhoto.getRestaurant() != null &&
                    actionPhoto.getRestaurant().getPhoto() != null &&
                    !TextUtils.isEmpty(actionPhoto.getRestaurant().getPhoto().getLargeImage())) {
                dataShare.setOgImageUrl(actionPhoto.getRestaurant().getPhoto().getLargeImage());
            }

            //set video url
            if (actionPhoto.getPhoto() != null && !TextUtils.isEmpty(actionPhoto.getPhoto().getPhotoVideoURI())) {
                dataShare.setOgVideo(actionPhoto.getPhoto().getPhotoVideoURI());
            } else if (actionPhoto.getRestaurant() != null &&
                    actionPhoto.getRestaurant().getPhoto() != null &&
                    !TextUtils.isEmpty(actionPhoto.getRestaurant().getPhoto().getPhotoVideoURI())) {
                dataShare.setOgVideo(actionPhoto.getRestaurant().getPhoto().getPhotoVideoURI());
            }
        }
        share(activity, dataShare);
    }

    /**
     * program must be non-null; its title and URL photo are already set by buildDataCoupon before
     * the large image is applied here.
     */
    public static void shareCouponDetail(Activity activity, Program program, final ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener) {
        ShareInfo dataShare = ShareDataBuilder.buildDataCoupon(program);
        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.ecoupon.name());
        dataShare.addBranchIOParams(ACTION_ID, program.getId());

        //set cover photo
        if (program.getPhoto() != null && !TextUtils.isEmpty(program.getPhoto().getLargeImage())) {
            dataShare.setOgImageUrl(program.getPhoto().getLargeImage());
        }

        //set video url
        if (program.getPhoto() != null && !TextUtils.isEmpty(program.getPhoto().getPhotoVideoURI())) {
            dataShare.setOgVideo(program.getPhoto().getPhotoVideoURI());
        }

        share(activity, dataShare, shareItemClickedListener);
    }

    /**
     * Builds the ShareInfo directly with empty content and description, so only the link and cover
     * are shared; any exception, such as from a null user, is caught and logged and no chooser is
     * shown.
     */
    public static void shareUser(Activity activity, User user) {
        try {
            ShareInfo dataShare = new ShareInfo("", "");
            dataShare.setUrl(user.getUrl());
            dataShare.setUseBranchIO(true);
            dataShare.setGenShortLink(false);

            //set cover photo
            if (user.getPhoto() != null && !TextUtils.isEmpty(user.getPhoto().getLargeImage())) {
                dataShare.setOgImageUrl(user.getPhoto().getLargeImage());
            } else {
                dataShare.setOgImageUrl(user.getCoverPhoto() != null ? user.getCoverPhoto().getLargeImage() : "");
            }

            dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.user.name());
            dataShare.addBranchIOParams(ACTION_ID, user.getId());

            share(activity, dataShare);
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    /************************ PRIVATE METHOD **************************************************************************/
    private static void share(Activity activity, @NonNull ShareInfo dataShare) {
        // Every payload sent through this helper gets Branch IO turned on and short links turned
        // off, which overrides whatever the caller set.
        dataShare.setUseBranchIO(true);
        dataShare.setGenShortLink(false);//no short link
        FragmentActivity act = null;
        // A non-FragmentActivity leaves act null, and the method then returns without showing
        // anything.
        if (activity instanceof FragmentActivity) act = (FragmentActivity) activity;
        if (act != null) {
            // Same list as shareContent with facebook added first.
            ShareType[] shareTypes = new ShareType[]{ShareType.facebook, ShareType.copy, ShareType.facebook_msg,
                    ShareType.whatsapp, ShareType.sms, ShareType.email, ShareType.line, ShareType.zalo};
            ShareChooserUtil.showFullCustomShareChooser(act, shareTypes, dataShare);
        }
    }

    /**
     * Same as the two-argument helper, but the click listener is handed to the chooser, which may
     * receive null.
     */
    private static void share(Activity activity, @NonNull ShareInfo dataShare, final ShareChooserDialog.OnShareItemClickedListener shareItemClickedListener) {
        dataShare.setUseBranchIO(true);
        dataShare.setGenShortLink(false);//no short link
        FragmentActivity act = null;
        if (activity instanceof FragmentActivity) act = (FragmentActivity) activity;
        if (act != null) {
            ShareType[] shareTypes = new ShareType[]{ShareType.facebook, ShareType.copy, ShareType.facebook_msg,
                    ShareType.whatsapp, ShareType.sms, ShareType.email, ShareType.line, ShareType.zalo};
            ShareChooserUtil.showFullCustomShareChooser(act, shareTypes, dataShare, shareItemClickedListener);
        }
    }

    /**
     * True only for a non-null item whose type field equals 1; a null item gives false.
     */
    public static boolean shareCanCheckResult(ShareItem shareItem) {
        boolean result = false;
        if (shareItem != null) {
            result = shareItem.type == 1;
        }
        return result;
    }
}
