/*
 * Shows a full-width list dialog of SimpleViewModel items anchored to the bottom, and closes it on
 * the first tap. The dialog builds an anonymous SimpleListPresenter whose layout hooks all defer
 * back to the dialog: holder factory, columns, divider, orientation, layout type and item layout.
 * Subclasses therefore customise the list by overriding dialog methods. Items given to setListData
 * enter that presenter when its initData runs. A tap stores the item in currentItemSelected,
 * reports it to the external listener or else to the dialog's own onItemClicked, then dismisses.
 */
package com.pellavio.common.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseListDialog;
import com.pellavio.base.R;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewfactory.SimpleHolderFactory;
import com.pellavio.base.listview.viewmodel.SimpleViewModel;
import com.pellavio.common.presenter.SimpleListPresenter;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class SimpleListDialog<D>  extends BaseListDialog<SimpleListPresenter<D>> implements OnItemRvClickedListener<SimpleViewModel<D>> {

  /**
   * Last tapped item, written by the presenter's click handler before any callback runs, so
   * callbacks can already read it through getCurrentItemSelected().
   */
  protected SimpleViewModel<D> currentItemSelected;
  /**
   * Initial items, read only by initData; they must be set before the presenter's initData runs,
   * and items added later go through addData instead.
   */
  protected List<SimpleViewModel<D>> listData;
  /**
   * When set, this listener receives taps in place of the dialog's own onItemClicked.
   */
  private OnItemRvClickedListener<SimpleViewModel<D>> itemRvClickedListener;

  public SimpleViewModel<D> getCurrentItemSelected() {
    return currentItemSelected;
  }

  public void setCurrentItemSelected(SimpleViewModel<D> currentItemSelected) {
    this.currentItemSelected = currentItemSelected;
  }

  public List<SimpleViewModel<D>> getListData() {
    return listData;
  }

  public void setListData(List<SimpleViewModel<D>> listData) {
    this.listData = listData;
  }

  public OnItemRvClickedListener<SimpleViewModel<D>> getItemRvClickedListener() {
    return itemRvClickedListener;
  }

  public void setItemRvClickedListener(OnItemRvClickedListener<SimpleViewModel<D>> itemRvClickedListener) {
    this.itemRvClickedListener = itemRvClickedListener;
  }

  public SimpleListDialog(FragmentActivity context) {
    super(context);
  }

  public SimpleListDialog(@NonNull FragmentActivity context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  public SimpleListDialog(FragmentActivity activity, CharSequence title) {
    super(activity, title);
  }

  public SimpleListDialog(@NonNull FragmentActivity activity, @StyleRes int themeResId, CharSequence title) {
    super(activity, themeResId, title);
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
    return ViewGroup.LayoutParams.WRAP_CONTENT;
  }
  
  @Override
  protected int getViewBackgroundResource() {
    return R.color.white;
  }

  @Override
  protected void initData() {
    // A list that ValidUtil.isListEmpty reports as empty adds nothing.
    if(!ValidUtil.isListEmpty(getListData())){
      addData(getListData());
    }
  }

  @Override
  public void onItemClicked(View view, int position, SimpleViewModel<D> dataItem) {

  }

  @Override
  protected SimpleListPresenter<D> createMainViewPresenter() {
    return new SimpleListPresenter<D>(getActivity()) {
      @NonNull
      @Override
      protected SimpleHolderFactory createHolderFactory() {
        // A null from the dialog's hook means there is no custom factory, so the presenter's own
        // default is used and the @NonNull return still holds.
        SimpleHolderFactory holderFactory = SimpleListDialog.this.createHolderFactory();
        if(holderFactory == null) {
          holderFactory = super.createHolderFactory();
        }
        return holderFactory;
      }

      @Override
      public void onItemClicked(View view, int position, SimpleViewModel<D> dataItem) {
        // Order matters: the selection is stored first, then exactly one handler is told (the
        // listener wins over the dialog override), and finally the dialog closes, so every tap
        // ends the dialog.
        SimpleListDialog.this.currentItemSelected = dataItem;
        if(SimpleListDialog.this.itemRvClickedListener != null) {
          SimpleListDialog.this.itemRvClickedListener.onItemClicked(view, position, dataItem);
        }else {
          SimpleListDialog.this.onItemClicked(view, position, dataItem);
        }
        SimpleListDialog.this.dismiss();
      }

      @Override
      public void initData() {
        SimpleListDialog.this.initData();
      }

      @Override
      public int getNumberColumn() {
        return SimpleListDialog.this.getNumberColumn();
      }

      @Nullable
      @Override
      protected BaseDividerItemDecoration createItemDecoration() {
        return SimpleListDialog.this.createItemDecoration();
      }

      @Override
      public boolean isLayoutHorizontal() {
        return SimpleListDialog.this.isLayoutHorizontal();
      }

      @Override
      protected int getLayoutType() {
        return SimpleListDialog.this.getLayoutType();
      }

      @Override
      protected int getItemLayoutResource() {
        return SimpleListDialog.this.getItemLayoutResource();
      }
    };
  }

  @Nullable
  protected SimpleHolderFactory createHolderFactory() {
    return null;
  }

  public void addData(SimpleViewModel<D> item) {
    // Both addData overloads and getData work on the main view presenter reached through
    // getViewPresenter(), so they act on the live list rather than on listData.
    getViewPresenter().getMainViewPresenter().addData(item);
  }

  public void addData(List<SimpleViewModel<D>> items) {
    getViewPresenter().getMainViewPresenter().addData(items);
  }

  public List<SimpleViewModel<D>> getData() {
    return getViewPresenter().getMainViewPresenter().getData();
  }

}
