/*
 * Binds one saved-photo row: avatar image, title, relative post date, and a line telling which
 * collection, or how many collections, hold the photo. initView looks up the four views;
 * renderData then fills them from the model's PhotoSaved and passes the collection line to
 * renderSavedToCollection.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved.place;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.login.R;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.SavedList;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;
import com.squareup.phrase.Phrase;

import java.util.List;

public class PhotoSavedViewHolder extends BaseRvViewHolder<PhotoSavedViewModel, BaseViewListener, PhotoSavedViewHolderFactory> {

    private ImageView imgAvatar;
    private TextView txtTitle;
    private TextView txtSubTitle;
    private TextView txtSavedToCollection;


    public PhotoSavedViewHolder(ViewGroup parentView, @LayoutRes int resId, PhotoSavedViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
        txtTitle = (TextView) findViewById(com.pellavio.payment.R.id.txtTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        txtSavedToCollection = (TextView) findViewById(com.pellavio.id.activity.R.id.txtSavedToCollection);
    }

    @Override
    protected void renderData(@NonNull PhotoSavedViewModel viewModel, int position) {
        PhotoSavedReponse.PhotoSaved data = viewModel.getData();
        // With null data the views keep whatever they showed before.
        if (data != null) {
            //Load avatar
            ImageLoader.getInstance().load(getViewFactory().getActivity(), imgAvatar, com.pellavio.base.R.color.gray, data, 200);
            // Render SavedToCollection
            renderSavedToCollection(data);
            // Render title
            if (!TextUtils.isEmpty(data.getPostTitle())) {
                // A null or empty title falls back to the L_PHOTO string.
                txtTitle.setText(data.getPostTitle());
            } else {
                txtTitle.setText(FUtils.getString(com.pellavio.tablenow.R.string.L_PHOTO));
            }
            // Render Date
            String mDate = CalendarUtils.convertDateNew(data.getPostDate(), FUtils.getString(R.string.MESSAGE_JUST_NOW));
            // The text comes from CalendarUtils.convertDateNew on the raw post date, with the
            // MESSAGE_JUST_NOW string as its second argument.
            txtSubTitle.setText(mDate);
        }
    }

    private void renderSavedToCollection(PhotoSavedReponse.PhotoSaved data) {
        // Reset to visible first, because a later call may bind this holder after an earlier item
        // hid the line.
        txtSavedToCollection.setVisibility(View.VISIBLE);
        // With a total of "1" and one saved list, the collection name is shown; with "3", the
        // count is shown.
        int totalSaveCollection = NumberParseUtils.newInstance().parseInt(data.getTotalSavedCount());
        List<SavedList> savedLists = data.getSavedList();
        // Exactly one collection with a non-empty list shows the first entry's name, bold, in
        // transparent_black_85.
        if (totalSaveCollection == 1 && !ValidUtil.isListEmpty(savedLists)) {
            String collectionName = savedLists.get(0).getName();
            int color = FUtils.getColor(R.color.transparent_black_85);
            Spanned collectionNameBold = new SpannableStringBuilder2().appendMultil(collectionName, color, Typeface.BOLD).build();
            txtSavedToCollection.setText(collectionNameBold, TextView.BufferType.SPANNABLE);
        } else if (totalSaveCollection > 1) {
            // For more than one, the formatted count, e.g. 3, is made bold and put in the
            // {num_collection} placeholder of the template string.
            String numCollection = DecimalUtils.decimalFormatDefault(totalSaveCollection);
            Spannable numCollectionBold = new SpannableStringBuilder2().append(numCollection, Typeface.BOLD).build();
            CharSequence formatted = Phrase.from(FUtils.getString(com.pellavio.id.activity.R.string.save_all_tab_save_to_num_collection))
                    .put("num_collection", numCollectionBold)
                    .format();
            txtSavedToCollection.setText(formatted);
        } else {
            // A count of zero or below, or a count of one with an empty saved list, hides the
            // line.
            txtSavedToCollection.setVisibility(View.GONE);
        }
    }
}
