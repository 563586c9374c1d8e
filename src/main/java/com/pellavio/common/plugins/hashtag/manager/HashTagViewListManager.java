/*
 * Turns HashTag items into HashTagView chips for a TagView, both for a single added item and for a
 * whole replacement list. Each chip copies the manager's isCanDelete value when it is built, so a
 * later setCanDelete call affects only chips created after it.
 */
package com.pellavio.common.plugins.hashtag.manager;

import android.support.annotation.NonNull;

import com.pellavio.common.model.HashTag;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class HashTagViewListManager extends TagViewListManager<HashTag> {

    public HashTagViewListManager(@NonNull TagView tagViewGroup) {
        super(tagViewGroup);
    }

    @Override
    public TagWithData<HashTag> parseTagFromData(HashTag data) {
        return getHashTagView(data, this.isCanDelete());
    }

    @Override
    public void setListData(List<HashTag> listData) {
        this.setListTagData(parseListHashTag(listData, this.isCanDelete()));
    }

    @NonNull
    private static List<TagWithData<HashTag>> parseListHashTag(List<HashTag> hashTags, boolean isCanDelete) {
        List<TagWithData<HashTag>> tagsView = new ArrayList<>();

        if (!ValidUtil.isListEmpty(hashTags)) {
            for (HashTag hashTag : hashTags) {
                if (hashTag != null && !ValidUtil.isTextEmpty(hashTag.getValue())) {
                    HashTagView tag = getHashTagView(hashTag, isCanDelete);
                    tagsView.add(tag);
                }
            }
        }
        return tagsView;
    }

    @NonNull
    private static HashTagView getHashTagView(HashTag hashTag, boolean isCanDelete) {
        HashTagView tag = new HashTagView(hashTag);
        // Set per chip at creation; changing isCanDelete later does not update this field on chips
        // that already exist.
        tag.isDeletable = isCanDelete;
        return tag;
    }
}
