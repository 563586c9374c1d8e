/*
 * Extends the more-info screen with five seek bars that score separate criteria, and shows each
 * score and their average. setUpUI runs the parent setup first (spinners, restored choices,
 * decoded review), then binds the seek bars and labels. setUpData then seeds ratingModel from the
 * saved review, so it relies on setUpUI having run. Each seek bar change writes a whole-number
 * score into ratingModel and recomputes the average. The done action builds the Review here
 * instead of through moreDone, turning prompt selections into null and attaching ratingModel.
 */
package com.pellavio.ui.functions.post.review.rating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.RatingModel;
import com.pellavio.common.model.Review;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.more.MoreInfoReviewCompatActivity;

import java.util.Locale;

public class RatingReviewCompatActivity extends MoreInfoReviewCompatActivity
        implements SeekBar.OnSeekBarChangeListener {

    // region properties
    SeekBar ratingbarKhuVuc,
            ratingbarGiaCa,
            ratingbarThucAn,
            ratingbarDichVu,
            ratingbarBayTri;

    TextView txtRatingPointKhuVuc,
            txtRatingPointGiaCa,
            txtRatingPointThucAn,
            txtRatingPointDichVu,
            txtRatingPointBayTri,
            txtDiemTrungBinh;
    /**
     * Show the names of the selected spinner items; the setPerson, setCost and setComeBack
     * overrides fill them.
     */
    TextView tvPerson;
    TextView tvCost;
    TextView tvComback;
    // endregion

    // region override methods
    RatingModel ratingModel = new RatingModel();

    @Override
    protected int menuId() {
        return R.menu.post_review_rating_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.action_done:
                Intent intent = new Intent();

                // Position 0 holds the prompt entry that initData adds first, so it is sent as
                // null, meaning no choice, instead of as an entry with id "-1".
                int perPos = btMoreCamePostReview.getSelectedItemPosition();
                int costPos = btMoreCostPostReview.getSelectedItemPosition();
                int comeBackPost = btMoreComeBackPostReview.getSelectedItemPosition();

                PairIDName personCount = null;
                PairIDName cost = null;
                PairIDName comeback = null;
                if (perPos != 0) {
                    personCount = btMoreCamePostReviewAdapter.getItem(perPos);
                }
                if (costPos != 0) {
                    cost = btMoreCostPostReviewAdapter.getItem(costPos);
                }
                if (comeBackPost != 0) {
                    comeback = btMoreComeBackPostReviewAdapter.getItem(comeBackPost);
                }
                boolean allowDiscus = switchAllowDiscuss.isChecked();

                Review review = new Review();
                review.setPersonCount(personCount);
                review.setCost(cost);
                review.setComeback(comeback);
                review.setLockComment(!allowDiscus);
                // Carries the scores last written by onProgressChanged.
                review.setRatingModel(ratingModel);
                intent.putExtra(Review.class.getName(), review);
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
            // Up navigation closes the screen without setting a result.
            case android.R.id.home:
                finish();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // Parent setup must come first: it binds the spinners and decodes review, which intData
        // reads later.
        super.setUpUI(savedInstanceState);
        txtDiemTrungBinh = (TextView) bindID(R.id.txtDiemTrungBinh);

        ratingbarKhuVuc = (SeekBar) bindID(R.id.ratingbarKhuVuc);
        ratingbarGiaCa = (SeekBar) bindID(R.id.ratingbarGiaCa);
        ratingbarThucAn = (SeekBar) bindID(R.id.ratingbarThucAn);
        ratingbarDichVu = (SeekBar) bindID(R.id.ratingbarDichVu);
        ratingbarBayTri = (SeekBar) bindID(R.id.ratingbarBayTri);

        txtRatingPointKhuVuc = (TextView) bindID(R.id.txtRatingPointKhuVuc);
        txtRatingPointGiaCa = (TextView) bindID(R.id.txtRatingPointGiaCa);
        txtRatingPointThucAn = (TextView) bindID(R.id.txtRatingPointThucAn);
        txtRatingPointDichVu = (TextView) bindID(R.id.txtRatingPointDichVu);
        txtRatingPointBayTri = (TextView) bindID(R.id.txtRatingPointBayTri);

        ratingbarKhuVuc.setOnSeekBarChangeListener(this);
        ratingbarGiaCa.setOnSeekBarChangeListener(this);
        ratingbarThucAn.setOnSeekBarChangeListener(this);
        ratingbarDichVu.setOnSeekBarChangeListener(this);
        ratingbarBayTri.setOnSeekBarChangeListener(this);

        tvPerson = (TextView) bindID(R.id.tvPerson);
        tvCost = (TextView) bindID(R.id.tvCost);
        tvComback = (TextView) bindID(R.id.tvComback);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        intData();
        setTitle(R.string.TEXT_RATING_REVIEW_TITLE);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected int layoutId() {
        return R.layout.rating_content_new;
    }


    // endregion

    private void intData() {
        // The saved rating is used only when the intent carried a review and it decoded; otherwise
        // the default model stays.
        if (getIntent().hasExtra(Review.class.getName()) && review != null) {
            RatingModel savedRatingModel = review.getRatingModel();
            if (savedRatingModel != null)
                ratingModel = savedRatingModel;
        }
        float pos = ratingModel.getPositionRating();
        float price = ratingModel.getPriceRating();
        float food = ratingModel.getFoodRating();
        float serviceRating = ratingModel.getServiceRating();
        float space = ratingModel.getSpaceRating();

        // Scores of zero or below become 5, so an empty model starts with every score at 5 and an
        // average of "5.0".
        pos = checkValidPoint(pos);
        price = checkValidPoint(price);
        food = checkValidPoint(food);
        serviceRating = checkValidPoint(serviceRating);
        space = checkValidPoint(space);

        ratingModel.setPositionRating(pos);
        ratingModel.setPriceRating(price);
        ratingModel.setFoodRating(food);
        ratingModel.setServiceRating(serviceRating);
        ratingModel.setSpaceRating(space);

        // The cast applies before the multiply, so 7.5 becomes 7 and then progress 70. setProgress
        // reports changed values to onProgressChanged, which rewrites the model with the whole
        // number and updates that label.
        ratingbarKhuVuc.setProgress((int) pos*10);
        ratingbarGiaCa.setProgress((int) price*10);
        ratingbarThucAn.setProgress((int) food*10);
        ratingbarDichVu.setProgress((int) serviceRating*10);
        ratingbarBayTri.setProgress((int) space*10);
        // Recomputed after those callbacks and stored as text with one decimal; the US locale
        // makes the separator a period.
        float dtb = (ratingModel.getFoodRating() + ratingModel.getServiceRating() + ratingModel.getPriceRating() + ratingModel.getPositionRating() + ratingModel.getSpaceRating()) / 5f;
        String dtbVal = String.format(Locale.US, "%.1f", dtb);
        ratingModel.setAverageRating(dtbVal);
    }

    /**
     * Treats any non-positive score as unset and defaults it to 5.
     */
    private float checkValidPoint(float value) {
        return value > 0 ? value : 5;
    }

    @SuppressWarnings("unchecked")
    private <T> T bindID(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress under 10 is raised to 10 before the integer divide, so the lowest score is 1.
        // For example, progress 0 and 9 both give 1, 37 gives 3 and 100 gives 10.
        int p = progress < 10 ? 10 : progress;
        int value = p/ 10;
        switch (seekBar.getId()) {
            case R.id.ratingbarKhuVuc:
                ratingModel.setPositionRating(value);
                txtRatingPointKhuVuc.setText(String.format("%d", value));
                break;
            case R.id.ratingbarGiaCa:
                ratingModel.setPriceRating(value);
                txtRatingPointGiaCa.setText(String.format("%d", value));
                break;
            case R.id.ratingbarThucAn:
                ratingModel.setFoodRating(value);
                txtRatingPointThucAn.setText(String.format("%d", value));
                break;
            case R.id.ratingbarDichVu:
                ratingModel.setServiceRating(value);
                txtRatingPointDichVu.setText(String.format("%d", value));
                break;
            case R.id.ratingbarBayTri:
                ratingModel.setSpaceRating(value);
                txtRatingPointBayTri.setText(String.format("%d", value));
                break;
        }
        // Taken over all five scores, so moving any bar updates it; for example 7, 8, 6, 5 and 9
        // average to "7.0".
        float dtb = (ratingModel.getFoodRating() + ratingModel.getServiceRating() + ratingModel.getPriceRating() + ratingModel.getPositionRating() + ratingModel.getSpaceRating()) / 5f;
        String dtbVal = String.format(Locale.US, "%.1f", dtb);
        ratingModel.setAverageRating(dtbVal);
        txtDiemTrungBinh.setText(dtbVal);
        // An average of 6 or more gets one text color, anything lower the other.
        if (dtb >= 6) {
            txtDiemTrungBinh.setTextColor(Color.parseColor("#1da41a"));
        } else {
            txtDiemTrungBinh.setTextColor(Color.parseColor("#e20111"));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Called from the parent's onItemSelected, also for restored positions, so the label shows the
     * prompt text when position 0 is selected.
     */
    @Override
    public void setPerson(PairIDName person) {
        tvPerson.setText(person.getName());
    }

    @Override
    public void setCost(PairIDName cost) {
        tvCost.setText(cost.getName());
    }

    @Override
    public void setComeBack(PairIDName comeBack) {
        tvComback.setText(comeBack.getName());
    }
}
