/*
 * Lets the user edit a list of hashtags. Typing shows matching suggestions, and pressing done or
 * picking a suggestion adds tags to the list fragment and switches back to it. The starting list
 * arrives in the "extra_hashtags" intent extra. Saving returns the edited list in that same extra
 * with RESULT_OK, or shows an alert and keeps the screen open when the list holds duplicates. The
 * text and selection callbacks use the two fragment fields created in setUpData.
 */
package com.pellavio.ui.functions.post.review.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.model.HashTag;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.post.review.fragments.ListHashTagFragment;
import com.pellavio.ui.functions.post.review.fragments.ListHashTagSuggestionFragment;
import com.pellavio.ui.functions.post.review.viewholder.OnSelectHashTagListener;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseHashTagActivity extends BaseCompatActivity implements TextWatcher, OnSelectHashTagListener {

    private EditText edtInputHashTag;

    private View viewSuggestion, viewHashTag;
    ListHashTagFragment listHashTagFragment;
    ListHashTagSuggestionFragment listHashTagSuggestionFragment;

    @Override
    protected int layoutId() {
        return R.layout.hashtag_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        viewSuggestion = findViewId(R.id.contentSuggestion);
        viewHashTag = findViewId(com.pellavio.tablenow.R.id.content);
        edtInputHashTag = (EditText) findViewId(R.id.edtInputHashTag);
        edtInputHashTag.addTextChangedListener(this);

        // Only the IME done action is consumed and adds the typed text; other actions return false
        // so their default handling still runs.
        edtInputHashTag.setOnEditorActionListener((v, actionId, event) -> {
            boolean isConsumed = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                isConsumed = true;
                addTypingHashTagAndDisplay();
            }
            return isConsumed;
        });

        setTitle(getString(R.string.text_tag_keywords));
    }

    private void addTypingHashTagAndDisplay() {
        // Splitting on # turns "#food #cheap" into "", "food " and "cheap"; the empty piece is
        // skipped and the others are trimmed and prefixed, giving the tags #food and #cheap.
        String[] hashtags = edtInputHashTag.getText().toString().trim().split("#");
        if (!ValidUtil.isArrayEmpty(hashtags)) {
            for (int i = 0; i < hashtags.length; i++) {
                String hashtag = hashtags[i];
                if (!ValidUtil.isTextEmpty(hashtag)) {
                    hashtag = hashtag.trim();
                    HashTag tag = new HashTag();
                    // No piece left by the split can contain #, so the prefix is always added.
                    String formattedTag = String.format("%s%s", hashtag.contains("#") ? "" : "#", hashtag);
                    tag.setValue(formattedTag);
                    listHashTagFragment.addHashTag(tag);
                }
            }
            // Clearing the field fires afterTextChanged with empty text, which clears the
            // suggestion results.
            edtInputHashTag.setText("");
            displayListHashTagFragment();
        }
    }

    @Override
    protected void setUpData() {
        Intent intent = getIntent();
        List<HashTag> currentListHashTag = new ArrayList<>();
        if (intent != null) {
            // The extra replaces the empty default; when the intent has no such extra,
            // getSerializableExtra returns null and that null is passed to newInstance.
            currentListHashTag = (List<HashTag>) intent.getSerializableExtra("extra_hashtags");
        }
        listHashTagFragment = ListHashTagFragment.newInstance(currentListHashTag);
        listHashTagSuggestionFragment = ListHashTagSuggestionFragment.newInstance();
        listHashTagSuggestionFragment.setOnSelectHashTagListener(this);
        replaceFragment(com.pellavio.tablenow.R.id.content, listHashTagFragment);
        replaceFragment(R.id.contentSuggestion, listHashTagSuggestionFragment);
        // The tag list is shown first, with suggestions hidden until the user types.
        displayListHashTagFragment();

    }

    private void displayListHashTagFragment() {
        viewHashTag.setVisibility(View.VISIBLE);
        viewSuggestion.setVisibility(View.GONE);
    }

    private void displayListSuggestionHashTagFragment() {
        viewSuggestion.setVisibility(View.VISIBLE);
        viewHashTag.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "Choose Hash Tag";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choose_hashtag_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        final int id = item.getItemId();
        // Any text still in the box is added before saving, so tags typed without pressing done
        // are included in the duplicate check.
        if (id == com.pellavio.tablenow.R.id.btnSave) {
            addTypingHashTagAndDisplay();
            saveHashTagsAndFinish();
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    private void saveHashTagsAndFinish() {
        List<HashTag> listHashTag = listHashTagFragment.getListHashTagCurrent();
        if (checkListHashTag(listHashTag)) {
            Intent intent = new Intent();
            intent.putExtra("extra_hashtags", (Serializable) listHashTag);
            setResult(Activity.RESULT_OK, intent);
            hideSoftKeyboard();
            finish();
        } else {
            QuickDialogs.showAlert(this, UtilFuntions.getString(R.string.text_err_duplicate_hashtag));
        }
    }

    /**
     * Every tag is compared with every tag, itself included, so a count of 1 is normal and a count
     * above 1 means a duplicate. For example, [#a, #b, #a] gives 2 for the first #a and fails at
     * once. A list that ValidUtil reports empty passes.
     */
    private boolean checkListHashTag(List<HashTag> listHashTagCurrent) {
        boolean isValid = true;
        if (!ValidUtil.isListEmpty(listHashTagCurrent)) {
            for (HashTag tag : listHashTagCurrent) {
                int countSameTag = 0;
                for (HashTag curTag : listHashTagCurrent) {
                    if (tag.isSameTag(curTag)) {
                        countSameTag++;
                    }
                }
                if (countSameTag > 1) {
                    return false;
                }
            }
        }
        return isValid;
    }

    //Input after text change to load suggestion hashtag
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank input clears the results but keeps the current view; other input refreshes the
        // suggestions for the trimmed keyword and switches to them.
        String keyword = s.toString().trim();
        if (ValidUtil.isTextEmpty(keyword)) {
            listHashTagSuggestionFragment.clearResult();
        } else {
            listHashTagSuggestionFragment.updateKeyword(keyword);
            displayListSuggestionHashTagFragment();
        }
    }

    @Override
    public void onSelectHashTag(HashTag hashTag) {
        // The chosen suggestion joins the list, the list view comes back, and clearing the input
        // also clears the suggestion results through afterTextChanged.
        listHashTagFragment.addHashTag(hashTag);
        displayListHashTagFragment();
        edtInputHashTag.setText("");
    }
}
