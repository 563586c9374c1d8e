/*
 * Binds one saved-place row: the photo, name, address, the first saved list's name and time, a
 * colored rating, the distance from the globally stored location, and a line saying which
 * collection holds the place or how many do. initView must run before renderData, because it looks
 * up every view that the binding writes to. When the model has data, the text and visibility
 * branches each set or clear their view, so a reused holder does not show leftover text from an
 * earlier row.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved.place;

import android.graphics.Typeface;
import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.RestaurantSaved;
import com.pellavio.ui.functions.userprofile.fragment.collection.model.SavedList;
import com.pellavio.utils.DecimalUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.ValidUtil;
import com.squareup.phrase.Phrase;

import java.util.List;

public class  PlaceSavedViewHolder extends BaseRvViewHolder<PlaceSavedViewModel, BaseViewListener, PlaceSavedViewHolderFactory> {
    ImageView imgResImage;
    private TextView txtSavedToCollection;
    private TextView resName;
    private TextView resAddress;
    private TextView nameList;
    private TextView saveTime;
    private TextView ratingPoint;
    private TextView txtCurrentDistance;

    public PlaceSavedViewHolder(ViewGroup parentView, @LayoutRes int resId, PlaceSavedViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        imgResImage = (ImageView) findViewById(R.id.imgResImage);
        resName = (TextView) findViewById(R.id.resName);
        resAddress = (TextView) findViewById(R.id.resAddress);
        saveTime= (TextView) findViewById(R.id.saveTime);
        nameList= (TextView) findViewById(R.id.nameList);
        ratingPoint= (TextView) findViewById(R.id.ratingPoint);
        txtCurrentDistance= (TextView) findViewById(R.id.txtCurrentDistance);
        txtSavedToCollection= (TextView) findViewById(R.id.txtSavedToCollection);
    }

    @Override
    protected void renderData(@NonNull PlaceSavedViewModel model, int position) {
        RestaurantSaved restaurantSaved = model.getData();
        if(restaurantSaved != null){
            ImageLoader.getInstance().load(imgResImage.getContext(), imgResImage, restaurantSaved.getPhoto().getPath(200));
            resName.setText(restaurantSaved.getName());
            resAddress.setText(restaurantSaved.getAddress());
            List<SavedList> savedLists = restaurantSaved.getSavedList();
            // Only the first saved list is shown; with none, the name and time views are
            // cleared.
            if(savedLists != null && savedLists.size() > 0){
                nameList.setText(savedLists.get(0).getName());
                saveTime.setText(savedLists.get(0).getSavedTime());
            } else {
                nameList.setText("");
                saveTime.setText("");
            }
            RatingModel ratingModel = restaurantSaved.getRatingModel();
            // Examples: "7.2" is green, "5.5" is red, and "" or "0.0" are green. The color is
            // judged on the default average value, while the text shows getAverageRating. With no
            // rating model the text is cleared, but the last color is kept.
            if(ratingModel != null){
                // ratings below 6.0 are shown in red, missing ratings in green
                if(NumberParseUtils.newInstance().parseFloat(ratingModel.getAverageRatingDefalt())>=6.0F
                        || TextUtils.isEmpty(ratingModel.getAverageRatingDefalt()) || "0.0".equalsIgnoreCase(ratingModel.getAverageRatingDefalt())) {
                    ratingPoint.setTextColor(ContextCompat.getColor(ratingPoint.getContext(), com.pellavio.login.R.color.green_rating));
                }else  {
                    ratingPoint.setTextColor(ContextCompat.getColor(ratingPoint.getContext(), com.pellavio.base.R.color.red_rating));
                }
                ratingPoint.setText(ratingModel.getAverageRating());
            } else {
                ratingPoint.setText("");
            }
            InternetOptions internetOptions = new InternetOptions(getViewFactory().getActivity());
            Location myloc = GlobalData.getInstance().getMyLocation();
            // The distance is hidden when location can't be detected or no location is stored, for
            // example before the city-name fallback in PlaceSavedPresenter has stored one.
            if (!internetOptions.canDetectLocation() || myloc == null) {
                txtCurrentDistance.setVisibility(View.GONE);
            }else{
                // The distance is computed against the current stored location before its text is
                // read.
                restaurantSaved.caculateDistance(myloc);
                txtCurrentDistance.setVisibility(View.VISIBLE);
                txtCurrentDistance.setText(restaurantSaved.getDistanceText());
            }


            renderSavedToCollection(restaurantSaved);
        }
    }

    private void renderSavedToCollection(RestaurantSaved data) {
        // Made visible first, because the last branch hides it and a reused holder may still be
        // hidden.
        txtSavedToCollection.setVisibility(View.VISIBLE);
        // Count 1 with a non-empty list shows that list's name in bold dark text; count 3 puts a
        // bold "3" into the num_collection slot of the string; 0, or 1 with no lists, hides the
        // line.
        int totalSaveCollection = NumberParseUtils.newInstance().parseInt(data.getTotalSavedCount());
        List<SavedList> savedLists = data.getSavedList();
        if (totalSaveCollection == 1 && !ValidUtil.isListEmpty(savedLists)) {
            String collectionName = savedLists.get(0).getName();
            int color = FUtils.getColor(com.pellavio.login.R.color.transparent_black_85);
            Spanned collectionNameBold = new SpannableStringBuilder2()
                    .appendMultil(collectionName, color, Typeface.BOLD)
                    .build();
            txtSavedToCollection.setText(collectionNameBold, TextView.BufferType.SPANNABLE);
        } else if (totalSaveCollection > 1) {
            String numCollection = DecimalUtils.decimalFormatDefault(totalSaveCollection);
            Spannable numCollectionBold = new SpannableStringBuilder2().append(numCollection, Typeface.BOLD).build();
            CharSequence formatted = Phrase.from(FUtils.getString(R.string.save_all_tab_save_to_num_collection)).put("num_collection", numCollectionBold).format();
            txtSavedToCollection.setText(formatted);
        } else {
            txtSavedToCollection.setVisibility(View.GONE);
        }
    }

}
