/*
 * Renders one saved action as a list row: avatar, type icon, title, subtitle, saved-to-collection
 * note and saved time. initView looks up the six views once. renderData loads the avatar from the
 * action's photo, then calls the helpers for icon, title, subtitle and collection note, and
 * finally sets the time. The subtitle and collection helpers set visibility on every call, so a
 * view hidden in an earlier render of this holder is shown again when it has content. Type checks
 * on the action choose the icon, the title fallback, the title line count and the subtitle
 * wording.
 */
package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.login.R;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.squareup.phrase.Phrase;

public class SavedActionViewHolder extends BaseRvViewHolder<SavedActionViewModel, BaseViewListener, AllSavedViewHolderFactory> {

    private ImageView imgAvatar, imgType;
    private TextView txtTitle, txtSubTitle, txtTimeSaved, txtSavedToCollection;

    public SavedActionViewHolder(ViewGroup parentView, @LayoutRes int layoutId, AllSavedViewHolderFactory holderFactory) {
        super(parentView, layoutId, holderFactory);
    }

    @Override
    protected void initView() {
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        txtTitle = (TextView) findViewById(com.pellavio.payment.R.id.txtTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        txtTimeSaved = (TextView) findViewById(com.pellavio.id.activity.R.id.txtTimeSaved);
        txtSavedToCollection = (TextView) findViewById(com.pellavio.id.activity.R.id.txtSavedToCollection);
        imgType = (ImageView) findViewById(com.pellavio.id.activity.R.id.img_type);
    }

    @Override
    protected void renderData(@NonNull SavedActionViewModel dataModel, int position) {
        // A row without a SavedAction renders nothing and leaves the views as they were.
        if(dataModel.getData() == null) return;
        // The avatar comes from the action's photo, with a light-grey placeholder, and is sized by
        // the res_avatar dimension.
        ImageLoader.getInstance().load(imgAvatar.getContext(),
                imgAvatar, new ColorDrawable(Color.LTGRAY), dataModel.getData().getPhoto(),
                FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.res_avatar));

        SavedAction savedAction = dataModel.getData();
        fillIcon(savedAction);
        renderTitle(savedAction);
        renderSubtitle(savedAction);
        renderSavedToCollection(savedAction);
        // The saved date is formatted by CalendarUtils, with the just-saved string passed along as
        // its second argument.
        txtTimeSaved.setText(CalendarUtils.convertDateNew(savedAction.getDate(), FUtils.getString(com.pellavio.base.R.string.MESSAGE_JUST_SAVE)));

    }

    private void renderTitle(SavedAction savedAction) {
        String title = savedAction.getObName();
        // A photo with no name falls back to the generic photo label. Blogs get two title lines
        // and every other type gets one.
        if(ValidUtil.isTextEmpty(title) && savedAction.isPhoto()) {
            title = FUtils.getString(com.pellavio.tablenow.R.string.L_PHOTO);
        }
        txtTitle.setText(title);
        if(savedAction.isBlog()){
            txtTitle.setMaxLines(2);
        } else {
            txtTitle.setMaxLines(1);
        }
    }

    private void renderSubtitle(SavedAction savedAction) {
        // Visibility is restored first because the branches below may hide the view. The address
        // wins over the user name when both exist.
        txtSubTitle.setVisibility(View.VISIBLE);
        String obAddress = savedAction.getObAddress();
        if(!TextUtils.isEmpty(obAddress)) {
            txtSubTitle.setText(obAddress);
        } else if(!TextUtils.isEmpty(savedAction.getUserName())) {
            // A user name only builds text for photos and collections; for other types the
            // subtitle is hidden.
            if(savedAction.isPhoto()) {
                // Photo and collection actions share this pattern: the bold user name fills the
                // user_name placeholder of a type-specific string.
                Spannable userName = new SpannableStringBuilder2().append(savedAction.getUserName(), Typeface.BOLD).build();
                CharSequence text = Phrase.from(FUtils.getString(com.pellavio.id.activity.R.string.save_all_tab_save_from_image))
                        .put("user_name", userName)
                        .format();
                txtSubTitle.setText(text);
            } else if(savedAction.isCollection()) {
                Spannable userName = new SpannableStringBuilder2().append(savedAction.getUserName(), Typeface.BOLD).build();
                CharSequence text = Phrase.from(FUtils.getString(com.pellavio.id.activity.R.string.save_all_tab_save_from_collection))
                        .put("user_name", userName)
                        .format();
                txtSubTitle.setText(text);
            } else {
                txtSubTitle.setVisibility(View.GONE);
            }
        } else {
            txtSubTitle.setVisibility(View.GONE);
        }
    }

    private void renderSavedToCollection(SavedAction savedAction) {
        String collectionSavedName = savedAction.getCollectionSavedName();
        txtSavedToCollection.setVisibility(View.VISIBLE);

        int totalSaveCollection = savedAction.getTotalSavedCollection();
        // Exactly one collection with a name shows that name in colour. More than one shows the
        // formatted count in bold; for example, a count of 3 fills num_collection with 3. Zero, a
        // negative count, or a single unnamed collection hides the line.
        if (totalSaveCollection == 1 && !ValidUtil.isTextEmpty(collectionSavedName)) {
            int color = Color.parseColor("#cc044aa0");
            Spannable collectionName = new SpannableStringBuilder2().appendMultil(collectionSavedName, color, Typeface.NORMAL).build();
            CharSequence text = Phrase.from(FUtils.getString(com.pellavio.id.activity.R.string.save_all_tab_save_to_collection))
                    .put("collection_name", collectionName)
                    .format();
            txtSavedToCollection.setText(text);
        } else if (totalSaveCollection > 1) {
            String numCollection = DecimalUtils.decimalFormatDefault(totalSaveCollection);
            Spannable collectionName = new SpannableStringBuilder2().append(numCollection, Typeface.BOLD).build();
            CharSequence text = Phrase.from(FUtils.getString(com.pellavio.id.activity.R.string.save_all_tab_save_to_num_collection))
                    .put("num_collection", collectionName)
                    .format();
            txtSavedToCollection.setText(text);
        } else {
            txtSavedToCollection.setVisibility(View.GONE);
        }
    }

    private void fillIcon(SavedAction savedAction) {
        // The blog icon is the default, so blogs and any type not matched below show it. Photos
        // and photo collections share one icon.
        int src = com.pellavio.id.activity.R.drawable.ic_main_screen_saved_blogs;
        if (savedAction.isPlace()) {
            src = com.pellavio.id.activity.R.drawable.ic_main_screen_saved_places;
        } else if (savedAction.isPhoto() || savedAction.isPhotocollection()) {
            src = com.pellavio.id.activity.R.drawable.ic_main_screen_saved_photo_videos;
        } else if (savedAction.isCollection()) {
            src = com.pellavio.id.activity.R.drawable.ic_main_screen_saved_collection;
        }
        imgType.setImageResource(src);
    }
}
