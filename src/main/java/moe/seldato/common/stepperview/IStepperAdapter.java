/*
 * Contract for step content: the step count, each position's non-null title, optional summary and
 * custom view, plus onShow and onHide callbacks by position.
 */
package moe.seldato.common.stepperview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public interface IStepperAdapter {

    int size();

    @NonNull
    CharSequence getTitle(int position);

    @Nullable
    CharSequence getSummary(int position);

    View onCreateCustomView(int position, Context context, VerticalStepperItemView parent);

    void onShow(int position);

    void onHide(int position);

}
