/*
 * Lets the user pick a party size, a cost range and a return choice from three spinners and toggle
 * whether discussion is allowed, then returns these choices as a Review in the activity result.
 * setUpUI binds the views, builds the option lists with initData and wraps them in
 * MoreSpinerAdapter instances. It then restores earlier choices from a Review passed as JSON in
 * the launching intent. The done action runs moreDone, which copies the current spinner items and
 * checkbox into a new Review set as the result before finish. Spinner selections go through
 * onItemSelected to the setPerson, setCost and setComeBack hooks, which are empty here and
 * overridden by subclasses.
 */
package com.pellavio.ui.functions.post.review.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Spinner;

import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.PairIDName;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.ReviewOption;
import com.pellavio.id.activity.R;
import com.pellavio.utils.NumberParseUtils;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Comparator;

public class MoreInfoReviewCompatActivity extends BaseCompatActivity implements OnItemSelectedListener,
        OnCheckedChangeListener {
    /**
     * Checked means comments are allowed; the Review stores the inverse as its lock flag, both
     * when restored and when returned.
     */
    protected CheckBox switchAllowDiscuss;

    /**
     * Decoded from the launching intent in setUpUI and used there to pick starting spinner
     * positions; subclasses read other saved values from it.
     */
    protected Review review;
    /**
     * Holds the three option lists built by initData, each starting with a prompt entry whose id
     * is "-1", so position 0 of every spinner is the prompt rather than a real choice.
     */
    ReviewOption reviewOption;

    private <T> T getByID(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each list first gets its prompt entry, then the current country's entries are appended. The
     * prompt has to go first: MoreSpinerAdapter.getPosition falls back to position 0, and the
     * rating screen treats position 0 as nothing chosen.
     */
    private void initData() {
        reviewOption = new ReviewOption();
        ReviewOption countryReviewOption = GlobalData.getInstance().getCurrentCountry().getReviewOption();
        PairIDName cost = new PairIDName();
        PairIDName person = new PairIDName();
        PairIDName comeback = new PairIDName();

        cost.setId("-1");
        cost.setName(getString(R.string.SCREEN_POST_REVIEW_PRICE));
        cost.setValue(getString(R.string.SCREEN_POST_REVIEW_PRICE));

        comeback.setId("-1");
        comeback.setName(getString(R.string.SCREEN_POST_REVIEW_BACK));
        comeback.setValue(getString(R.string.SCREEN_POST_REVIEW_BACK));

        person.setId("-1");
        person.setName(getString(R.string.SCREEN_POST_REVIEW_WENTTO));
        person.setValue(getString(R.string.SCREEN_POST_REVIEW_WENTTO));

        reviewOption.addComeBack(comeback);
        reviewOption.addCost(cost);
        reviewOption.addPersonCount(person);
        reviewOption.addComeBack(countryReviewOption.getmComeBack());

        // Only the cost list is sorted, in place and ascending by the parsed number of each value,
        // before it is appended; for example "100", "50", "75" end up as "50", "75", "100".
        Collections.sort(countryReviewOption.getmCost(), new Comparator<PairIDName>() {
            @Override
            public int compare(PairIDName lhs, PairIDName rhs) {
                String lhsValue = lhs.getValue();
                String rhsValue = rhs.getValue();
                int intLhs = NumberParseUtils.newInstance().parseInt(lhsValue);
                int intRhs = NumberParseUtils.newInstance().parseInt(rhsValue);
                int result = 0;
                if (intLhs > intRhs)
                    result = 1;
                else if (intLhs < intRhs)
                    result = -1;
                else {
                    // same parsed number: fall back to comparing the raw strings
                    if (!TextUtils.isEmpty(lhsValue))
                        result = lhsValue.compareTo(rhsValue);
                }
                // If the numbers tie and the left value is empty, the result stays 0, and
                // Collections.sort is stable, so such entries keep their order.
                return result;
            }
        });
        reviewOption.addCost(countryReviewOption.getmCost());
        reviewOption.addPersonCount(countryReviewOption.getmPersonCount());
    }

    @Override
    protected int menuId() {
        return R.menu.post_review_more_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            case R.id.action_done:
                // finish delivers whatever result has been set, so moreDone has to run first.
                moreDone();
                finish();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    /**
     * The prompt entry at position 0 is passed through as is, unlike in the rating subclass, which
     * sends null for it. The Review goes into the result under the Review class name, the same key
     * the input JSON is read from.
     */
    protected void moreDone() {
        PairIDName personCount = btMoreCamePostReviewAdapter.getItem(btMoreCamePostReview.getSelectedItemPosition());
        PairIDName cost = btMoreCostPostReviewAdapter.getItem(btMoreCostPostReview.getSelectedItemPosition());
        PairIDName comeback = btMoreComeBackPostReviewAdapter.getItem(btMoreComeBackPostReview.getSelectedItemPosition());
        boolean allowDiscus = switchAllowDiscuss.isChecked();

        Review review = new Review();
        review.setPersonCount(personCount);
        review.setCost(cost);
        review.setComeback(comeback);
        review.setLockComment(!allowDiscus);
        Intent intent = new Intent();
        intent.putExtra(Review.class.getName(), review);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.TEXT_MORE_INFO_POST_REVIEW);

        btMoreCamePostReview = (Spinner) getByID(R.id.btMoreCamePostReview);

        btMoreCostPostReview = (Spinner) getByID(R.id.btMoreCostPostReview);

        btMoreComeBackPostReview = (Spinner) getByID(R.id.btMoreComeBackPostReview);

        switchAllowDiscuss = (CheckBox) getByID(R.id.switchAllowDiscuss);

        // initData must run before the adapters are created, because they wrap reviewOption's
        // lists.
        initData();

        btMoreCamePostReviewAdapter = new MoreSpinerAdapter(this, R.layout.simple_spinner_item, reviewOption.getmPersonCount());
        btMoreCostPostReviewAdapter = new MoreSpinerAdapter(this, R.layout.simple_spinner_item, reviewOption.getmCost());
        btMoreComeBackPostReviewAdapter = new MoreSpinerAdapter(this, R.layout.simple_spinner_item, reviewOption.getmComeBack());

        btMoreCamePostReview.setSelected(false);
        btMoreCostPostReview.setSelected(false);
        btMoreComeBackPostReview.setSelected(false);

        btMoreCamePostReviewAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        btMoreCostPostReviewAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        btMoreComeBackPostReviewAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        btMoreCamePostReview.setOnItemSelectedListener(this);
        btMoreCostPostReview.setOnItemSelectedListener(this);
        btMoreComeBackPostReview.setOnItemSelectedListener(this);

        btMoreCamePostReview.setAdapter(btMoreCamePostReviewAdapter);
        btMoreCostPostReview.setAdapter(btMoreCostPostReviewAdapter);
        btMoreComeBackPostReview.setAdapter(btMoreComeBackPostReviewAdapter);


        // The lines below read review's fields directly, so the launching intent has to carry the
        // earlier review as a JSON string under this key.
        String reviewString = getIntent().getStringExtra(Review.class.getName());
        review = new Gson().fromJson(reviewString, Review.class);

        int posDaden;
        // A saved choice is matched by id. If no entry has that id, getPosition returns 0, the
        // prompt. If the review has no value, -1 is used. For example, cost id "7" against list
        // ids "-1", "3", "7" gives position 2.
        if (null != review.getPersonCount()) {
            posDaden = btMoreCamePostReviewAdapter.getPosition(review.getPersonCount().getId());
        } else {
            posDaden = -1;
        }

        int posCost;
        if (null != review.getCost()) {
            posCost = btMoreCostPostReviewAdapter.getPosition(review.getCost().getId());
        } else {
            posCost = -1;
        }

        int posComBack;
        if (null != review.getComeback()) {
            posComBack = btMoreComeBackPostReviewAdapter.getPosition(review.getComeback().getId());
        } else {
            posComBack = -1;
        }

        btMoreCamePostReview.setSelection(posDaden);
        btMoreCostPostReview.setSelection(posCost);
        btMoreComeBackPostReview.setSelection(posComBack);
        // The listener is attached only after the restored state is set, so restoring it does not
        // reach onCheckedChanged.
        switchAllowDiscuss.setChecked(!review.isLockedComment());
        switchAllowDiscuss.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getScreenName() {
        return "MoreInfoReviewScreen";
    }

    @Override
    protected int layoutId() {
        return R.layout.post_review_more_content_new;
    }

    /**
     * Protected so the rating subclass can read the selected positions directly in its own done
     * handler.
     */
    protected Spinner btMoreCamePostReview;
    protected MoreSpinerAdapter btMoreCamePostReviewAdapter;
    protected Spinner btMoreComeBackPostReview;
    protected MoreSpinerAdapter btMoreComeBackPostReviewAdapter;
    protected Spinner btMoreCostPostReview;
    protected MoreSpinerAdapter btMoreCostPostReviewAdapter;

    /**
     * Looks up the item at the reporting spinner's selected position and passes it to the matching
     * hook. Spinner also reports selections made in code, so the positions restored in setUpUI
     * reach the hooks too.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int postID = parent.getId();
        switch (postID) {
            case R.id.btMoreCamePostReview:
                PairIDName personCount = btMoreCamePostReviewAdapter.getItem(btMoreCamePostReview.getSelectedItemPosition());
                setPerson(personCount);
                break;
            case R.id.btMoreCostPostReview:
                PairIDName cost = btMoreCostPostReviewAdapter.getItem(btMoreCostPostReview.getSelectedItemPosition());
                setCost(cost);
                break;
            case R.id.btMoreComeBackPostReview:
                PairIDName comeback = btMoreComeBackPostReviewAdapter.getItem(btMoreComeBackPostReview.getSelectedItemPosition());
                setComeBack(comeback);
                break;
        }
    }

    /**
     * Empty here, so this screen reads the selections only when done is pressed; the rating
     * subclass overrides these hooks to show the item's name.
     */
    public void setPerson(PairIDName person) {

    }

    public void setCost(PairIDName cost) {

    }

    public void setComeBack(PairIDName comeBack) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Nothing to do here: moreDone reads the checkbox state directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
