/*
 * Binds one suggested-member row. initView looks up the row's views by id once. renderData takes
 * the User from a MemberVMD, loads its photo into the avatar, sets the display name, and hands the
 * comment and photo count views to UIUtil.
 */
package com.pellavio.ui.functions.search2.groupsearch.member.suggest;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.groupsearch.member.MemberVMD;
import com.pellavio.ui.functions.search2.groupsearch.member.result.SearchMemberResultEvent;
import com.pellavio.utils.UIUtil;

public class ViewHolder extends BaseRvViewHolder<MemberVMD,SearchMemberResultEvent,BaseRvViewHolderFactory> {
    public View mMainItem;
    public ImageView pResImage;
    public TextView pResName;
    public TextView pCurrentDistance;

    private TextView txtNumberOfComment;
    private TextView txtNumberOfPhoto;

    public ViewHolder(ViewGroup parentView, @LayoutRes int layout) {
        super(parentView, layout);
    }

    @Override
    protected void initView() {
        // The views are found once per holder and reused for every row later bound to it, so
        // renderData does no lookups.
        mMainItem = findViewById(R.id.ll_main_item);
        pResImage = (ImageView) findViewById(R.id.imgResAvatar);
        pResName = (TextView) findViewById(R.id.txtResName);
        pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistanceInstance);
        txtNumberOfComment = (TextView)findViewById(R.id.txtNumberOfComment);
        txtNumberOfPhoto = (TextView) findViewById(R.id.txtNumberOfPhoto);
    }


    @Override
    protected void renderData(@NonNull MemberVMD dataModel, int position) {
        User data = dataModel.getData();
        // The result of getPhoto() is used directly, so each User bound here must carry a photo.
        // The URL is picked for the PhotoConfig.SIZE_PHOTO_ARTICLES_ITEM size, and the image loads
        // with the avatar view's own context.
        String url = data.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_ARTICLES_ITEM);
        ImageLoader.getInstance().load(pResImage.getContext(),pResImage,url);

        // The name view is overwritten on every bind, so a recycled holder never shows the
        // previous row's name.
        pResName.setText(data.getDisplayName());

        // Counts are shortened by convertThousandToK, for example a count in the thousands shows
        // with a K suffix, and read with their word.
        UIUtil.showTotalReviewPhotoOfTopMember(txtNumberOfComment, txtNumberOfPhoto, data);
    }
}
