/*
 * Binds one NotificationItem to a list row. The row's look depends on the factory's notification
 * type: device notifications show a subject line and a square image, while other types hide the
 * subject and use a smaller oval image. Subject and content strings have their CDATA markers
 * stripped and are then rendered as HTML. Empty fields hide their views, unread items get a
 * highlight background, and the photo is loaded with a verification badge.
 */
package com.pellavio.ui.functions.notification;

import android.support.annotation.LayoutRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.NotificationItem;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

public class NotificationItemViewHolder extends BaseRvViewHolder<NotificationItem, BaseViewListener, NotificationHolderFactory> {
    public TextView notifyName;
    public TextView notifyContent;
    public View view;
    public TextView notifyDuration;
    public RoundedVerified notifyImage;
    public LinearLayout llNotificationEvent;

    public NotificationItemViewHolder(ViewGroup parentView, @LayoutRes int resId, NotificationHolderFactory viewFactory) {
        super(parentView, resId, viewFactory);
    }

    @Override
    protected void initView() {
        // Looks up the child views once per holder, so renderData only has to set their contents.
        notifyName = findViewById(R.id.notifyName);
        notifyContent = findViewById(R.id.notifyContent);
        notifyDuration = findViewById(R.id.notifyDuration);
        notifyImage = findViewById(R.id.notifyImage);
        llNotificationEvent = findViewById(R.id.llNotificationEvent);
    }

    @Override
    protected void renderData(NotificationItem item, int position) {
        // This variable is used first for the subject and then again for the content text.
        String name;
        // The type is read from the factory on every bind, so changing it there restyles rows as
        // they are rebound.
        if (NotificationViewPresenter.NotificationType.device.equals(getViewFactory().getNotificationType())) {
            if (!TextUtils.isEmpty(item.getNotifySubject())) {
                try {
                    // For example, "<![CDATA[<b>Hi</b>]]>" becomes "<b>Hi</b>", which
                    // Html.fromHtml then shows as a bold Hi.
                    name = item.getNotifySubject().replace("<![CDATA[", "").replace("]]>", "");
                } catch (Exception ex) {
                    name = item.getNotifySubject();
                }
                notifyName.setVisibility(View.VISIBLE);
                notifyName.setText(Html.fromHtml(name));
            } else {
                notifyName.setVisibility(View.GONE);
            }
            // Device rows use the full item image size with square corners.
            notifyImage.setRoundWidth(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item));
            notifyImage.setRoundHeight(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item));
            notifyImage.setOval(false);
        } else {
            notifyName.setVisibility(View.GONE);
            // Other types use the smaller image size and draw it as an oval.
            notifyImage.setRoundWidth(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item_small));
            notifyImage.setRoundHeight(FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.size_image_res_item_small));
            notifyImage.setOval(true);
        }


        if (!TextUtils.isEmpty(item.getNotifyContent())) {
            try {
                name = item.getNotifyContent().replace("<![CDATA[", "").replace("]]>", "");
            } catch (Exception ex) {
                name = item.getNotifyContent();
            }
            notifyContent.setVisibility(View.VISIBLE);
            notifyContent.setText(Html.fromHtml(name));
        } else {
            notifyContent.setVisibility(View.GONE);
        }
        // The raw date string is converted for display by CalendarUtils; a missing date hides the
        // label instead of showing blank text.
        if (!TextUtils.isEmpty(item.getNotifyDate())) {
            notifyDuration.setVisibility(View.VISIBLE);
            notifyDuration.setText(CalendarUtils.convertDateNew(item.getNotifyDate()));
        } else {
            notifyDuration.setVisibility(View.GONE);
        }
        // Unread items use the highlight selector. Read items fall back to the plain list
        // selector, which also clears any highlight left by the previous item bound to this
        // recycled row.
        if (item.isUnRead()) {
            llNotificationEvent.setBackgroundResource(com.pellavio.tablenow.R.drawable.notification_item_highlight_selector);
        } else {
            llNotificationEvent.setBackgroundResource(com.pellavio.base.R.drawable.list_item_selector);
        }
        //Load data image for view
        String url = item.getPhoto().getBestResourceURLForSize(200);
        // The URL is the photo resource that best matches size 200. The verify check then marks
        // the image, and invalidate forces a redraw with the new badge state.
        ImageLoader.getInstance().load(notifyImage.getContext(), notifyImage.getRoundImage(), url);
        UtilFuntions.checkVerify(notifyImage, item.getUserVerify());
        notifyImage.invalidate();
    }
}
