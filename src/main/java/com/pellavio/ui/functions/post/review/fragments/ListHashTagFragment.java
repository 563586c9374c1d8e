/*
 * Shows an editable, wrapping set of hashtag chips in a TagView, seeded from a list passed through
 * newInstance. setUpData copies the argument list into HashTagViewListManager, which then owns the
 * displayed tags. addHashTag and getListHashTagCurrent go through that manager, so they work only
 * after setUpData has run.
 */
package com.pellavio.ui.functions.post.review.fragments;

import android.os.Bundle;

import com.pellavio.common.model.HashTag;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;
import com.pellavio.common.plugins.hashtag.manager.HashTagViewListManager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.utils.ValidUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListHashTagFragment extends BaseFragment {

    private HashTagViewListManager hashTagViewListController;
    private TagView tagView;

    public static ListHashTagFragment newInstance(List<HashTag> hashTags) {
        ListHashTagFragment fragment = new ListHashTagFragment();
        Bundle args = new Bundle();
        // The list must be Serializable at runtime, such as an ArrayList, or this cast throws
        // ClassCastException.
        args.putSerializable("extra_hashtags", (Serializable) hashTags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_hash_tag;
    }

    @Override
    protected void setUpUI() {
        tagView = (TagView) findViewId(R.id.tag_view);
    }

    @Override
    protected void setUpData() {
        // Starts from a fresh list so that missing, null or empty arguments still give the manager
        // an empty list.
        List<HashTag> hashTags = new ArrayList<>();
        if (getArguments() != null && getArguments().containsKey("extra_hashtags")) {
            List<HashTag> hashTagsTemp = (List<HashTag>) getArguments().getSerializable("extra_hashtags");
            if (!ValidUtil.isListEmpty(hashTagsTemp)) {
                hashTags.addAll(hashTagsTemp);
            }
        }

        hashTagViewListController = new HashTagViewListManager(tagView);
        // Tags wrap onto new lines and each one can be deleted by the user.
        hashTagViewListController.setTagDisplayNewLine(true);
        hashTagViewListController.setCanDelete(true);
        hashTagViewListController.setListData(hashTags);
    }

    @Override
    protected void loadData() {

    }

    public void addHashTag(HashTag hashTag) {
        hashTagViewListController.addTagData(hashTag);
    }

    public List<HashTag> getListHashTagCurrent() {
        return hashTagViewListController.getTagDatas();
    }
}
