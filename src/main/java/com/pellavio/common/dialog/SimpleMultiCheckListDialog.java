/*
 * Shows a list of checkable ItemCheckListModel items under a header with Close and Done buttons,
 * and hands the checked set to an OnMultiCheckListListener. The dialog builds an anonymous
 * SimpleMultiCheckListPresenter whose hooks defer back to overridable dialog methods. These cover
 * the holder factory, columns, divider, orientation, layout type and item layout, plus avatar,
 * switch style and check icon. Items given to setListData enter the presenter when its initData
 * runs. The dialog itself handles no item taps, and the checked result is read only when Done
 * calls getCheckedModels.
 */
package com.pellavio.common.dialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseListDialog;
import com.pellavio.base.R;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.view.checklist.BaseCheckListFactory;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.view.checklist.OnMultiCheckListListener;
import com.pellavio.common.presenter.SimpleMultiCheckListPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleMultiCheckListDialog<D>  extends BaseListDialog<SimpleMultiCheckListPresenter<D>> {

  /**
   * Initial items, read only by initData; set them before the presenter's initData runs, and use
   * addData afterwards.
   */
  protected List<ItemCheckListModel<D>> listData;
  /**
   * Receives Close and Done from the header buttons; each button acts only while this listener is
   * set.
   */
  protected OnMultiCheckListListener<D> checkListListener;

  public List<ItemCheckListModel<D>> getListData() {
    return listData;
  }

  public void setListData(List<ItemCheckListModel<D>> listData) {
    this.listData = listData;
  }

  public OnMultiCheckListListener<D> getCheckListListener() {
    return checkListListener;
  }

  public void setCheckListListener(OnMultiCheckListListener<D> checkListListener) {
    this.checkListListener = checkListListener;
  }

  public SimpleMultiCheckListDialog(FragmentActivity context) {
    super(context);
  }

  public SimpleMultiCheckListDialog(@NonNull FragmentActivity context, @StyleRes int themeResId) {
    super(context, themeResId);
  }

  public SimpleMultiCheckListDialog(FragmentActivity activity, CharSequence title) {
    super(activity, title);
  }

  public SimpleMultiCheckListDialog(@NonNull FragmentActivity activity, @StyleRes int themeResId, CharSequence title) {
    super(activity, themeResId, title);
  }


  @Override
  protected void initData() {
    // A list that ValidUtil.isListEmpty reports as empty adds nothing.
    if(!ValidUtil.isListEmpty(getListData())){
      addData(getListData());
    }
  }

  @Override
  protected SimpleMultiCheckListPresenter<D> createMainViewPresenter() {
    return new SimpleMultiCheckListPresenter<D>(getActivity()) {
      @NonNull
      @Override
      protected BaseCheckListFactory createHolderFactory() {
        // A null from the dialog's hook falls back to the presenter's own factory, so the @NonNull
        // return holds.
        BaseCheckListFactory checkListFactory = SimpleMultiCheckListDialog.this.createHolderFactory();
        if(checkListFactory == null) {
          checkListFactory = super.createHolderFactory();
        }
        return checkListFactory;
      }

      @Override
      public void initData() {
        SimpleMultiCheckListDialog.this.initData();
      }

      @Override
      public int getNumberColumn() {
        return SimpleMultiCheckListDialog.this.getNumberColumn();
      }

      @Nullable
      @Override
      protected BaseDividerItemDecoration createItemDecoration() {
        return SimpleMultiCheckListDialog.this.createItemDecoration();
      }

      @Override
      public boolean isLayoutHorizontal() {
        return SimpleMultiCheckListDialog.this.isLayoutHorizontal();
      }

      @Override
      protected int getLayoutType() {
        return SimpleMultiCheckListDialog.this.getLayoutType();
      }

      @Override
      protected int getItemLayoutResource() {
        return SimpleMultiCheckListDialog.this.getItemLayoutResource();
      }

      @Override
      protected boolean isShowAvatar() {
        return SimpleMultiCheckListDialog.this.isShowAvatar();
      }

      @Override
      protected boolean isSwitchItem() {
        return SimpleMultiCheckListDialog.this.isSwitchItem();
      }

      @Override
      protected int getIcCheckresourceId() {
        return SimpleMultiCheckListDialog.this.getIcCheckresourceId();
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

  /**
   * Default false, handed to the presenter through its isSwitchItem override.
   */
  protected boolean isSwitchItem() {
    return false;
  }

  /**
   * Default true, handed to the presenter through its isShowAvatar override.
   */
  protected boolean isShowAvatar() {
    return true;
  }

  @Override
  protected int getHeaderLayoutResource() {
    // Replaces the header with a layout that must contain the ids initHeaderUI looks up:
    // btn_cancel, txtTitle, txtSubTitle and btn_right.
    return R.layout.header_positive_negative_button_layout;
  }
  
  @Override
  protected void initHeaderUI(View view) {
    // The base setup runs first, and only then are the header views found by id in this layout.
    // txtSubTitle is looked up but left unchanged here.
    super.initHeaderUI(view);
    TextView  btnCancel = findViewById(R.id.btn_cancel);
    TextView txtTitle = findViewById(R.id.txtTitle);
    TextView txtSubTitle = findViewById(R.id.txtSubTitle);
    TextView btnRight = findViewById(R.id.btn_right);
    btnCancel.setText(FUtils.getString(R.string.L_ACTION_CLOSE));
    btnRight.setText(FUtils.getString(R.string.L_ACTION_DONE));
    // A null or empty title leaves txtTitle with the text the layout gives it.
    if(!TextUtils.isEmpty(getTitle())) {
      txtTitle.setText(getTitle());
    }
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Close reports onCancelled and then dismisses, both only when a listener is set.
        if(checkListListener != null) {
          checkListListener.onCancelled();
          dismiss();
        }
      }
    });
    btnRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(checkListListener != null) {
          // Done passes the checked models read from the presenter at click time, then dismisses.
          checkListListener.onListItemSelected(getCheckedModels());
          dismiss();
        }
      }
    });
  }

  public void addData(ItemCheckListModel<D> item) {
    getViewPresenter().getMainViewPresenter().addData(item);
  }

  public void addData(List<ItemCheckListModel<D>> items) {
    getViewPresenter().getMainViewPresenter().addData(items);
  }

  /**
   * Read from the main view presenter on each call, so it reflects checks made since the dialog
   * opened.
   */
  public ArrayList<ItemCheckListModel<D>> getCheckedModels(){
    return getViewPresenter().getMainViewPresenter().getCheckedModels();
  }

}
