/*
 * Shows a list of ItemCheckListModel items where one is chosen, optionally closing on the tap. An
 * anonymous SimpleSingleCheckListPresenter defers its hooks back to overridable dialog methods.
 * These cover the holder factory, columns, divider, orientation, layout type and item layout, plus
 * avatar, switch style and check icon. A tap first runs the presenter's own handling. When
 * isAutoDone() is true, the item then goes to the OnSingleCheckListListener, or to the dialog's
 * onItemClicked if none is set, and the dialog closes. The chosen item lives in the presenter and
 * is read or preset through getCurrentItemClicked and setCurrentItemClicked.
 */
package com.pellavio.common.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.BaseListDialog;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.view.checklist.BaseCheckListFactory;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.view.checklist.OnSingleCheckListListener;
import com.pellavio.common.presenter.SimpleSingleCheckListPresenter;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class SimpleSingleCheckListDialog<D>  extends BaseListDialog<SimpleSingleCheckListPresenter<D>> implements OnItemRvClickedListener<ItemCheckListModel<D>> {

  /**
   * Initial items, read only by initData; set them before the presenter's initData runs, and use
   * addData afterwards.
   */
  protected List<ItemCheckListModel<D>> listData;
  /**
   * When set, it receives auto-done taps in place of the dialog's own onItemClicked.
   */
  protected OnSingleCheckListListener<D> checkListListener;

  public List<ItemCheckListModel<D>> getListData() {
    return listData;
  }

  public void setListData(List<ItemCheckListModel<D>> listData) {
    this.listData = listData;
  }

  public OnSingleCheckListListener<D> getCheckListListener() {
    return checkListListener;
  }

  public void setCheckListListener(OnSingleCheckListListener<D> checkListListener) {
    this.checkListListener = checkListListener;
  }

  public SimpleSingleCheckListDialog(FragmentActivity context) {
    super(context);
  }

  public SimpleSingleCheckListDialog(@NonNull FragmentActivity context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  public SimpleSingleCheckListDialog(FragmentActivity activity, CharSequence title) {
    super(activity, title);
  }

  public SimpleSingleCheckListDialog(@NonNull FragmentActivity activity, @StyleRes int themeResId, CharSequence title) {
    super(activity, themeResId, title);
  }

  @Override
  public void onItemClicked(View view, int position, ItemCheckListModel<D> dataItem) {

  }

  @Override
  protected void initData() {
    // A list that ValidUtil.isListEmpty reports as empty adds nothing.
    if(!ValidUtil.isListEmpty(getListData())){
      addData(getListData());
    }
  }

  @Override
  protected SimpleSingleCheckListPresenter<D> createMainViewPresenter() {
    return new SimpleSingleCheckListPresenter<D>(getActivity()) {
      @NonNull
      @Override
      protected BaseCheckListFactory createHolderFactory() {
        // A null from the dialog's hook falls back to the presenter's own factory, so the @NonNull
        // return holds.
        BaseCheckListFactory checkListFactory = SimpleSingleCheckListDialog.this.createHolderFactory();
        if(checkListFactory == null) {
          checkListFactory = super.createHolderFactory();
        }
        return checkListFactory;
      }

      @Override
      public void onItemClicked(View view, int position, ItemCheckListModel<D> dataItem) {
        // The presenter's own click handling runs first, before any callback or dismiss.
        super.onItemClicked(view, position, dataItem);
        // When isAutoDone() is false, the tap stays inside the presenter and the dialog stays
        // open. When it is true, exactly one handler is told, with the listener preferred over the
        // dialog override, and then the dialog dismisses.
        if(SimpleSingleCheckListDialog.this.isAutoDone()) {
          if(SimpleSingleCheckListDialog.this.checkListListener != null) {
            SimpleSingleCheckListDialog.this.checkListListener.onItemClicked(dataItem);
          }else {
            SimpleSingleCheckListDialog.this.onItemClicked(view, position, dataItem);
          }
          SimpleSingleCheckListDialog.this.dismiss();
        }
      }

      @Override
      public void initData() {
        SimpleSingleCheckListDialog.this.initData();
      }

      @Override
      public int getNumberColumn() {
        return SimpleSingleCheckListDialog.this.getNumberColumn();
      }

      @Nullable
      @Override
      protected BaseDividerItemDecoration createItemDecoration() {
        return SimpleSingleCheckListDialog.this.createItemDecoration();
      }

      @Override
      public boolean isLayoutHorizontal() {
        return SimpleSingleCheckListDialog.this.isLayoutHorizontal();
      }

      @Override
      protected int getLayoutType() {
        return SimpleSingleCheckListDialog.this.getLayoutType();
      }

      @Override
      protected int getItemLayoutResource() {
        return SimpleSingleCheckListDialog.this.getItemLayoutResource();
      }

      @Override
      protected boolean isShowAvatar() {
        return SimpleSingleCheckListDialog.this.isShowAvatar();
      }

      @Override
      protected boolean isSwitchItem() {
        return SimpleSingleCheckListDialog.this.isSwitchItem();
      }

      @Override
      protected int getIcCheckresourceId() {
        return SimpleSingleCheckListDialog.this.getIcCheckresourceId();
      }
    };
  }

  @Nullable
  protected BaseCheckListFactory createHolderFactory() {
    return null;
  }

  /**
   * The default of -1 is passed unchanged to the presenter's check icon hook; a subclass overrides
   * it to supply its own icon resource.
   */
  protected int getIcCheckresourceId() {
    return -1;
  }

  protected boolean isSwitchItem() {
    return false;
  }

  protected boolean isShowAvatar() {
    return true;
  }

  /**
   * Both addData overloads go to the main view presenter reached through getViewPresenter(), not
   * to listData.
   */
  public void addData(ItemCheckListModel<D> item) {
    getViewPresenter().getMainViewPresenter().addData(item);
  }

  public void addData(List<ItemCheckListModel<D>> items) {
    getViewPresenter().getMainViewPresenter().addData(items);
  }

  /**
   * The chosen item is held by the presenter, not by the dialog; the setter below writes to the
   * same place, for example to preselect an item.
   */
  public ItemCheckListModel<D> getCurrentItemClicked(){
    return getViewPresenter().getMainViewPresenter().getCurrentItemClicked();
  }

  public void setCurrentItemClicked(ItemCheckListModel<D> currentItemClicked){
    getViewPresenter().getMainViewPresenter().setCurrentItemClicked(currentItemClicked);
  }

}
