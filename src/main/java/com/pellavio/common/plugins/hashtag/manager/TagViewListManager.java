/*
 * Keeps a list of data-backed tags in step with a TagView and reports each change. The manager
 * registers itself as the view's delete and click listener, so a user delete removes the same
 * index from its list and from the view, and a click is passed on as the tag's data. Replacing the
 * list, adding a tag and deleting one each end by sending the new tag count to the change
 * listener. Subclasses decide how one data item becomes a tag and how a whole data list is set.
 */
package com.pellavio.common.plugins.hashtag.manager;

import android.support.annotation.NonNull;

import com.pellavio.common.plugins.hashtag.cunoraz.tagview.OnTagClickListener;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.OnTagDeleteListener;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.Tag;
import com.pellavio.common.plugins.hashtag.cunoraz.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

public abstract class TagViewListManager<D> implements OnTagDeleteListener, OnTagClickListener {

    private static final float PADDING_DEFAULT_H = 5;
    private static final float PADDING_DEFAULT_V = 3;


    /**
     * Mirrors the view's tags; indexes must line up with view positions because deletes remove by
     * position from both.
     */
    private final List<Tag> tags = new ArrayList<>();
    private final TagView tagViewGroup;
    private OnTagWithDataChangeListener onTagWithDataChangeListener;
    private OnTagWithDataClickListener<D> onTagWithDataClickListener;
    private boolean isCanDelete;

    public TagViewListManager(@NonNull TagView tagViewGroup) {
        this.tagViewGroup = tagViewGroup;
        this.tagViewGroup.setOnTagDeleteListener(this);
        this.tagViewGroup.setOnTagClickListener(this);
        // Gives text padding of 5 on the left and 3 on the right, top and bottom, since the
        // arguments run left, right, top, bottom.
        this.changePaddingText(PADDING_DEFAULT_H,PADDING_DEFAULT_V,PADDING_DEFAULT_V,PADDING_DEFAULT_V);
    }

    private void buildTagView(List<TagWithData<D>> hashTags) {
        // Drops the old tags before the new list goes to the view; a null list leaves the mirror
        // empty.
        tags.clear();

        if (hashTags != null) {
            tags.addAll(hashTags);
        }
        tagViewGroup.addTags(tags);
    }

    public void setListTagData(List<TagWithData<D>> hashTags) {
        buildTagView(hashTags);
        fireOnTagChange();
    }

    public void setTagChangeListener(OnTagWithDataChangeListener onTagWithDataChangeListener){
        this.onTagWithDataChangeListener = onTagWithDataChangeListener;
    }

    @Override
    public void onTagDeleted(TagView view, Tag tag, int position) {
        // Removes from the mirror first and then from the view, at the position the view reports,
        // so both keep the same length.
        tags.remove(position);
        view.remove(position);
        fireOnTagChange();
    }

    private void fireOnTagChange() {
        if (onTagWithDataChangeListener != null) {
            onTagWithDataChangeListener.onTagChange(tags.size());
        }
    }

    /**
     * Returns the live list, so changes made through it reach neither the view nor the change
     * listener.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public List<D> getTagDatas() {
        List<D> result = new ArrayList<>();
        for (Tag tag : tags) {
            // Every tag this class adds is a TagWithData<D>, so the unchecked cast holds for those
            // tags.
            TagWithData<D> tagWithData = (TagWithData<D>) tag;
            result.add(tagWithData.getData());
        }
        return result;
    }

    public void addTagData(D data) {
        TagWithData<D> tagWithData = parseTagFromData(data);
        tags.add(tagWithData);
        tagViewGroup.addTag(tagWithData);
        fireOnTagChange();
    }
    public abstract TagWithData<D> parseTagFromData(D data);

    public void changePaddingText(float left, float right, float top, float bottom){
        tagViewGroup.setTextPaddingLeft(left);
        tagViewGroup.setTextPaddingRight(right);
        tagViewGroup.setTextPaddingTop(top);
        tagViewGroup.setTextPaddingBottom(bottom);
    }

    public OnTagWithDataClickListener<D> getOnTagWithDataClickListener() {
        return onTagWithDataClickListener;
    }

    public void setOnTagWithDataClickListener(OnTagWithDataClickListener<D> onTagWithDataClickListener) {
        this.onTagWithDataClickListener = onTagWithDataClickListener;
    }

    @Override
    public void onTagClick(Tag tag, int position) {
        if (onTagWithDataClickListener != null) {
            // Clicks are ignored when no listener is set; the view's position is passed on
            // unchanged.
            TagWithData<D> data = (TagWithData<D>) tag;
            onTagWithDataClickListener.onTagClick(data.getData(), position);
        }
    }


    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public interface OnTagWithDataClickListener<D> {
        void onTagClick(D data, int position);
    }

    public interface OnTagWithDataChangeListener {
        void onTagChange(int sizeTag);
    }

    public abstract void setListData(List<D> listData);


    public boolean isTagDisplayNewLine() {
        return this.tagViewGroup.isTagNewLine();
    }

    public void setTagDisplayNewLine(boolean isTagDisplayNewLine) {
        // Updates the view and calls invalidate only when the mode actually changes.
        if (isTagDisplayNewLine != this.tagViewGroup.isTagNewLine()) {
            this.tagViewGroup.setTagNewLine(isTagDisplayNewLine);
            this.tagViewGroup.invalidate();
        }
    }
}
