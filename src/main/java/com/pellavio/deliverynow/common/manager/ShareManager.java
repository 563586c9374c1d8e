/*
 * Builds share payloads (ShareInfo) for a restaurant, a single order, a group order's details and
 * a group-order invite, then opens a share chooser that lists the platforms to share to. Each
 * public share method hands its model to a private builder that writes the title and text, then
 * adds deep-link parameters (action name, id and, for group orders, a code), preview image and
 * video, and the API link. Where a restaurant URL decides it, the platform list drops Facebook
 * when that URL is empty. Two more helpers show a dialog for sharing the logged-in user's code and
 * send an image file through the system chooser; no state is shared between calls.
 */
package com.pellavio.deliverynow.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.ShareType;
import com.pellavio.sharemanager.views.ShareChooserDialog;
import com.pellavio.sharemanager.views.WhatIsUserCodeDialog;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.io.File;
import java.util.ArrayList;

import lt.talnetor.spanner.Spanner;

public class ShareManager {

    /**
     * The private constructor keeps the class from being instantiated, so every member is used
     * statically.
     */
    private ShareManager() {
    }

    /**
     * Keys for the parameters attached to the BranchIO link: the action name, the target id and,
     * only in buildDataGroupOrderId, the group-order code.
     */
    public static final String ACTION_NAME = "action";
    public static final String ACTION_ID = "id";
    public static final String ACTION_CODE = "code";

    /**
     * A constant's name() is sent as the value of ACTION_NAME; in this class only deliverymenu and
     * grouporder are used.
     */
    public enum SHARE_ACTION_NAME {
        deliverymenu,
        lists,
        promotion,
        event,
        article,
        photo,
        review,
        checkin,
        coupon,
        upload,
        grouporder
    }

    /**
     * Same as the three-argument overload with no click listener.
     */
    public static void shareRes(FragmentActivity ctx, ResDeliveryInfo resInfo) {
        shareRes(ctx, resInfo, null);
    }

    /**
     * Shows nothing when the restaurant info holds no ResDelivery; resInfo itself must be non-null
     * because it is dereferenced before any check.
     */
    public static void shareRes(FragmentActivity ctx, ResDeliveryInfo resInfo, ShareChooserDialog.OnShareItemClickedListener shareListener) {
        if (resInfo.getResDelivery() == null) {
            return;
        }
        ShareInfo dataShare = buildDataRes(resInfo.getResDelivery().getName(), resInfo.getResDelivery().getAddress()
                , resInfo.getResDelivery().getUrl());
        // The restaurant share goes out as a BranchIO link, and setGenShortLink(false) asks for
        // the long form rather than a shortened one.
        dataShare.setUseBranchIO(true); //use BranchIO
        dataShare.setGenShortLink(false);
        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.deliverymenu.name());
        // The id sent depends on the app configuration flag: getResId when isFoodyApp() is true,
        // getDeliveryId otherwise.
        if (ApplicationConfigs.getInstance().isFoodyApp()) {
            dataShare.addBranchIOParams(ACTION_ID, resInfo.getResDelivery().getResId());
        } else {
            dataShare.addBranchIOParams(ACTION_ID, resInfo.getResDelivery().getDeliveryId());
        }
        if (resInfo.getResDelivery() != null) {
            // The preview image is set only when a photo exists and its large-image URL is
            // non-empty; the video follows the same rule.
            if (resInfo.getResDelivery().getPhoto() != null && !TextUtils.isEmpty(resInfo.getResDelivery().getPhoto().getLargeImage())) {
                dataShare.setOgImageUrl(resInfo.getResDelivery().getPhoto().getLargeImage());
            }
            if (resInfo.getResDelivery().getVideo() != null && !TextUtils.isEmpty(resInfo.getResDelivery().getVideo().getURL())) {
                dataShare.setOgVideo(resInfo.getResDelivery().getVideo().getURL());
            }
        }
        dataShare.setApiLink(AppConfigs.getApiUrl());
        // This chooser always offers all eight platforms, Facebook included, whether or not the
        // restaurant URL is empty.
        ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                ShareType.facebook, ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
    }

    public static void shareOrderDetail(FragmentActivity ctx, Order order) {
        shareOrderDetail(ctx, order, null);
    }

    /**
     * Nothing is shown when order is null or when buildDataOrderDetail returns null, which happens
     * when the order has no dishes or building throws.
     */
    public static void shareOrderDetail(FragmentActivity ctx, Order order, ShareChooserDialog.OnShareItemClickedListener shareListener) {
        if (order != null) {
            ShareInfo dataShare = buildDataOrderDetail(order);
            if (dataShare != null) {
                // BranchIO is turned off for order details, yet the action parameters are still
                // added below so the payload carries them.
                dataShare.setUseBranchIO(false);
                dataShare.setGenShortLink(false);
                if (order.getResDelivery() != null) {
                    // The deep-link parameters are added only when a delivery id exists; the id
                    // value then follows the same app-configuration rule as in shareRes.
                    if (!TextUtils.isEmpty(order.getResDelivery().getDeliveryId())) {
                        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.deliverymenu.name());
                        if (ApplicationConfigs.getInstance().isFoodyApp()) {
                            dataShare.addBranchIOParams(ACTION_ID, order.getResDelivery().getResId());
                        } else {
                            dataShare.addBranchIOParams(ACTION_ID, order.getResDelivery().getDeliveryId());
                        }
                    }
                    if (order.getResDelivery().getPhoto() != null && !TextUtils.isEmpty(order.getResDelivery().getPhoto().getLargeImage())) {
                        dataShare.setOgImageUrl(order.getResDelivery().getPhoto().getLargeImage());
                    }
                    if (order.getResDelivery().getVideo() != null && !TextUtils.isEmpty(order.getResDelivery().getVideo().getURL())) {
                        dataShare.setOgVideo(order.getResDelivery().getVideo().getURL());
                    }
                }
                dataShare.setApiLink(AppConfigs.getApiUrl());
                // Neither this method nor its builder sets a URL on the payload; the restaurant
                // URL only decides which platform list is shown.
                if (order.getResDelivery() == null || TextUtils.isEmpty(order.getResDelivery().getUrl())) {
                    //no restaurant link: Facebook is left out
                    ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                            ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
                } else {
                    //restaurant link present
                    ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                            ShareType.facebook, ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
                }
            }
        }
    }

    /**
     * Works like shareOrderDetail, but dishes come from buildDataGroupOrderDetail and ACTION_ID
     * always carries the delivery id, whatever the app configuration flag says.
     */
    public static void shareGroupOrderDetail(FragmentActivity ctx, GroupOrder order, ShareChooserDialog.OnShareItemClickedListener shareListener) {
        if (order != null) {
            ShareInfo dataShare = buildDataGroupOrderDetail(order);
            if (dataShare != null) {
                dataShare.setUseBranchIO(false);
                dataShare.setGenShortLink(false);
                if (order.getResDelivery() != null) {
                    if (!TextUtils.isEmpty(order.getResDelivery().getDeliveryId())) {
                        dataShare.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.deliverymenu.name());
                        dataShare.addBranchIOParams(ACTION_ID, order.getResDelivery().getDeliveryId());
                    }
                    if (order.getResDelivery().getPhoto() != null && !TextUtils.isEmpty(order.getResDelivery().getPhoto().getLargeImage())) {
                        dataShare.setOgImageUrl(order.getResDelivery().getPhoto().getLargeImage());
                    }
                    if (order.getResDelivery().getVideo() != null && !TextUtils.isEmpty(order.getResDelivery().getVideo().getURL())) {
                        dataShare.setOgVideo(order.getResDelivery().getVideo().getURL());
                    }
                }
                dataShare.setApiLink(AppConfigs.getApiUrl());
                if (order.getResDelivery() == null || TextUtils.isEmpty(order.getResDelivery().getUrl())) {
                    //no restaurant link: Facebook is left out
                    ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                            ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
                } else {
                    //restaurant link present
                    ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                            ShareType.facebook, ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
                }
            }
        }
    }

    /**
     * groupOrder is dereferenced only after a non-null payload comes back, and the builder returns
     * null for a null group order or one with no restaurant, so those cases show nothing.
     */
    public static void shareGroupOrder(FragmentActivity ctx, GroupOrder groupOrder, ShareChooserDialog.OnShareItemClickedListener shareListener) {
        ShareInfo dataShare = buildDataGroupOrderId(groupOrder, null);
        if (dataShare != null) {
            // Facebook depends on the restaurant URL itself, not on the built link, which is never
            // empty because it always ends with the code.
            if (groupOrder.getResDelivery() == null || TextUtils.isEmpty(groupOrder.getResDelivery().getUrl())) {
                //no restaurant link: Facebook is left out
                ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                        ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
            } else {
                //restaurant link present
                ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                        ShareType.facebook, ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
            }
        }
    }


    /**
     * Takes an already-built payload; a null payload still opens the chooser, without Facebook,
     * passing null through.
     */
    public static void shareGroupOrder(FragmentActivity ctx, ShareInfo dataShare, ShareChooserDialog.OnShareItemClickedListener shareListener) {
        if (dataShare != null) {
            ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                    ShareType.facebook, ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
        } else {
            ShareChooserUtil.showFullCustomShareChooser(ctx, new ShareType[]{
                    ShareType.copy, ShareType.whatsapp, ShareType.email, ShareType.zalo, ShareType.facebook_msg, ShareType.sms, ShareType.line}, dataShare, shareListener);
        }
    }

    /**
     * The title is the restaurant name, and the body and short text are the name, followed by the
     * address on a second line when the address is not empty; for example name "Pho 24" and
     * address "12 Main St" give "Pho 24\n12 Main St".
     */
    @NonNull
    private static ShareInfo buildDataRes(String resName, String resAddress, String resUrl) {
        String content = resName;
        if (!ValidUtil.isTextEmpty(resAddress)) {
            content += "\n" + resAddress;
        }

        ShareInfo info = new ShareInfo(resName, content);
        info.setShortContent(content);
        info.setUrl(resUrl);

        return info;
    }

    /**
     * Returns null when order is null, when its dish list is empty, or when anything inside
     * throws, the exception being logged.
     */
    @NonNull
    private static ShareInfo buildDataOrderDetail(Order order) {
        if (order != null) {
            try {
                ArrayList<OrderDish> data = order.getOrderDishes();
                if (!ValidUtil.isListEmpty(data)) {
                    String content = "";
                    String shortContent = "";
                    String orderInfo = "";
                    int size = data.size();
                    // Joins dish names with " - ", and on the third dish (i == 2) copies the
                    // running text into shortContent, adding "..." when more dishes follow; with
                    // dishes A, B, C, D this gives content "A - B - C - D" and shortContent "A - B
                    // - C...".
                    for (int i = 0; i < size; i++) {
                        OrderDish dish = data.get(i);
                        if (i > 0) {
                            content += " - ";
                        }
                        content += dish.getName();
                        if (i == 2) {
                            shortContent = content;
                            if (size > 3) {
                                shortContent += "...";
                            }
                        }
                    }
                    // With fewer than three dishes the loop never fills shortContent, so it falls
                    // back to the full list; with A, B both become "A - B".
                    if (TextUtils.isEmpty(shortContent)) {
                        shortContent = content;
                    }
                    // The server date is reformatted to dd/MM/yyyy HH:mm:ss and its line ends with
                    // a newline, so the total price, when a cost exists, comes on the next line.
                    String deliverDate = order.getDeliverDate();
                    if (!TextUtils.isEmpty(deliverDate)) {
                        deliverDate = DateUtils.formatDateFromServer(deliverDate, "dd/MM/yyyy HH:mm:ss");
                        orderInfo += String.format("%s: %s\n", FUtils.getString(R.string.dn_text_delivery_time_share), deliverDate);
                    }
                    Cost cost = order.getFinalValue();
                    if (cost != null) {
                        orderInfo += String.format("%s: %s", FUtils.getString(R.string.dn_text_total_price), UIUtil.formatCostAndUnit(cost.getCost(), cost.getUnit()));
                    }

                    // Without a restaurant the title is empty and the restaurant line is left out,
                    // so the text is dishes, then a newline, then the order info; with a
                    // restaurant it is dishes, name and order info on separate lines.
                    String resName = order.getResDelivery() != null ? order.getResDelivery().getName() : "";
                    String resLine = order.getResDelivery() != null ? "\n" + resName : "";
                    content += resLine + "\n" + orderInfo;
                    shortContent += resLine + "\n" + orderInfo;
                    ShareInfo info = new ShareInfo(resName, content);
                    info.setShortContent(shortContent);
                    return info;
                }
            } catch (Exception e) {
                FLog.e(Log.getStackTraceString(e));
            }
        }
        return null;
    }

    /**
     * Same steps and null cases as buildDataOrderDetail, but reads the dishes from
     * getAllListOrderDish.
     */
    private static ShareInfo buildDataGroupOrderDetail(GroupOrder order) {
        if (order != null) {
            try {
                ArrayList<OrderDish> data = order.getAllListOrderDish();
                if (!ValidUtil.isListEmpty(data)) {
                    String content = "";
                    String shortContent = "";
                    String orderInfo = "";
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        OrderDish dish = data.get(i);
                        if (i > 0) {
                            content += " - ";
                        }
                        content += dish.getName();
                        if (i == 2) {
                            shortContent = content;
                            if (size > 3) {
                                shortContent += "...";
                            }
                        }
                    }
                    if (TextUtils.isEmpty(shortContent)) {
                        shortContent = content;
                    }
                    String deliverDate = order.getDeliverDate();
                    if (!TextUtils.isEmpty(deliverDate)) {
                        deliverDate = DateUtils.formatDateFromServer(deliverDate, "dd/MM/yyyy HH:mm:ss");
                        orderInfo += String.format("%s: %s\n", FUtils.getString(R.string.dn_text_delivery_time_share), deliverDate);
                    }
                    Cost cost = order.getFinalValue();
                    if (cost != null) {
                        orderInfo += String.format("%s: %s", FUtils.getString(R.string.dn_text_total_price), UIUtil.formatCostAndUnit(cost.getCost(), cost.getUnit()));
                    }
                    String resName = order.getResDelivery() != null ? order.getResDelivery().getName() : "";
                    String resLine = order.getResDelivery() != null ? "\n" + resName : "";
                    content += resLine + "\n" + orderInfo;
                    shortContent += resLine + "\n" + orderInfo;

                    ShareInfo info = new ShareInfo(resName, content);
                    info.setShortContent(shortContent);
                    return info;
                }
            } catch (Exception e) {
                FLog.e(Log.getStackTraceString(e));
            }
        }
        return null;
    }

    /**
     * A non-null resDel takes precedence over the group order's own restaurant; the result is null
     * when groupOrder is null, when no restaurant is found, or when building throws.
     */
    public static ShareInfo buildDataGroupOrderId(GroupOrder groupOrder, ResDelivery resDel) {
        try {
            if (groupOrder != null) {
                if (resDel == null) {
                    resDel = groupOrder.getResDelivery();
                }
                if (resDel != null) {
                    String title = FUtils.getString(R.string.dn_txt_group_order);
                    String url = "";
                    if (!TextUtils.isEmpty(resDel.getUrl())) {
                        url = resDel.getUrl();
                    }
                    // The code is always appended as a query; restaurant URL "r" and code "G12"
                    // give "r/?t=G12", and an empty URL gives just "/?t=G12".
                    url += "/?t=" + groupOrder.getCode();
                    // Body text is the join message, ". ", the code label, a space and the group
                    // code.
                    Spanner spContent = new Spanner(FUtils.getString(R.string.dn_txt_join_my_group_order))
                            .append(". ").append(FUtils.getString(R.string.dn_text_code)).append(" ").append(groupOrder.getCode());
                    ShareInfo info = new ShareInfo(title, spContent.toString());
                    // The short text is the restaurant name alone, unlike the other builders,
                    // where it is a trimmed dish list.
                    info.setShortContent(resDel.getName());
                    info.setUseBranchIO(true); //use BranchIO
                    info.setGenShortLink(false);
                    info.setApiLink(AppConfigs.getApiUrl());
                    info.setUrl(url);
                    // Marks the link, which carries a query string, as needing encoding, and
                    // enables BranchIO as for a restaurant share.
                    info.setNeedEncodeLink(true);
                    info.addBranchIOParams(ACTION_NAME, SHARE_ACTION_NAME.grouporder.name());
                    // ACTION_ID here carries the restaurant's getId(), not a delivery or
                    // restaurant id, and ACTION_CODE carries the group code so the link can
                    // identify the group.
                    info.addBranchIOParams(ACTION_ID, resDel.getId());
                    info.addBranchIOParams(ACTION_CODE, groupOrder.getCode());
                    if (groupOrder.getResDelivery().getPhoto() != null && !TextUtils.isEmpty(groupOrder.getResDelivery().getPhoto().getLargeImage())) {
                        info.setOgImageUrl(groupOrder.getResDelivery().getPhoto().getLargeImage());
                    }
                    if (groupOrder.getResDelivery().getVideo() != null && !TextUtils.isEmpty(groupOrder.getResDelivery().getVideo().getURL())) {
                        info.setOgVideo(groupOrder.getResDelivery().getVideo().getURL());
                    }
                    return info;
                }
            }
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Opens the dialog only when a user is logged in and has a non-empty user code; the code is
     * the share body and the link comes from CommonApiConfigs.
     */
    public static void openWhatIsUserCode(FragmentActivity activity) {
        LoginUser loginUser = CommonGlobalData.getInstance().getLoginUser();
        if (loginUser != null) {
            if (!TextUtils.isEmpty(loginUser.getUserCode())) {
                ShareInfo info = new ShareInfo(FUtils.getString(R.string.text_what_is_user_code), loginUser.getUserCode());
                info.setUrl(CommonApiConfigs.getLinkWhatIsUserCode());
                // The user-code dialog offers only four platforms: Facebook, Facebook Messenger,
                // email and SMS.
                WhatIsUserCodeDialog shareDialog = WhatIsUserCodeDialog.newInstance(
                        new ShareType[]{ShareType.facebook, ShareType.facebook_msg, ShareType.email, ShareType.sms}
                        , info);
                shareDialog.show(activity.getSupportFragmentManager(), "whatIsUserCodeDialog");
            }
        }
    }

    /**
     * When the file is null or does not exist, the intent is built but never started, so nothing
     * happens; otherwise the file is attached as a file Uri with MIME type image/jpg.
     */
    public static void shareFileImage(Activity activity, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpg");
        if (file != null && file.exists()) {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(share, FUtils.getString(R.string.TEXT_SHARE)));
        }
    }
}
