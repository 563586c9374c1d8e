/*
 * A Tag that carries a data item and recomputes its display text from it through the subclass's
 * getTextFromData, in the constructor and on each setData.
 */
package com.pellavio.common.plugins.hashtag.manager;

import android.support.annotation.NonNull;

import com.pellavio.common.plugins.hashtag.cunoraz.tagview.Tag;

public abstract class TagWithData<D> extends Tag {
    protected D data;

    public TagWithData(D data) {
        super("");
        this.data = data;
        changeTextByData();
    }

    @NonNull
    protected abstract String getTextFromData();

    private void changeTextByData() {
        this.text = getTextFromData();
    }

    public void setData(D data) {
        this.data = data;
        changeTextByData();
    }

    public D getData() {
        return data;
    }
}
