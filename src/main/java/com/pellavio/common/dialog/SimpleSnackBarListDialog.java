/*
 * Variant of the plain list dialog that fills half the screen height at the bottom, at full width
 * with a white background. It also sets the list's layout style and layout type to 0. Only the
 * constructors without a title are offered.
 */
package com.pellavio.common.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.utils.FUtils;

public class   SimpleSnackBarListDialog<D> extends SimpleListDialog<D> {

  public SimpleSnackBarListDialog(FragmentActivity context) {
    super(context);
  }

  public SimpleSnackBarListDialog(@NonNull FragmentActivity context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  @Override
  protected int getGravity() {
    return Gravity.BOTTOM;
  }

  @Override
  public int getWidth() {
    return ViewGroup.LayoutParams.MATCH_PARENT;
  }

  @Override
  protected int getHeight() {
    // Half the screen height, truncated by the int cast: a 1921-pixel screen gives 960.5, stored
    // as 960.
    return (int)(FUtils.getScreenHeight() * 0.5);
  }

  @Override
  protected int getViewBackgroundResource() {
    return R.color.white;
  }

  @Override
  protected int getViewLayoutStyle() {
    return 0;
  }

  @Override
  protected int getLayoutType() {
    return 0;
  }

}
