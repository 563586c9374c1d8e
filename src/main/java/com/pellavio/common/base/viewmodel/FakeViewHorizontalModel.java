package com.pellavio.common.base.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * An empty list row of a fixed size, used as a spacer.
 */
public class FakeViewHorizontalModel extends BaseRvViewModel<Object> {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
