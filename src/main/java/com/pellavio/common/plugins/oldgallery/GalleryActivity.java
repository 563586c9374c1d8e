package com.pellavio.common.plugins.oldgallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.listeners.BaseListener;
import com.pellavio.utils.DebugLog;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * interface as a view viewer for UI.
 * Fragment util class.
 * Clean memory, variable.
 *
 */
@Deprecated
public class GalleryActivity extends FragmentActivity implements BaseListener
{
	// local variable
	public Activity mActivity;
	public Resources mResources;
	
	// handle Fragment
	public FragmentManager mFragmentManager;
	
	/**
	 * is an imformation that the activity is paused or not.
	 */
	private boolean isPaused = false;
	
	/**
	 * Contain count if a stack Fragment.
	 * If this number smaller that we add Fragment.
	 * If this number bigger that we remove Fragment.
	 */
	private int backStackCount = 0;
	
	/**
	 * An imformation if the Activity pushed by Back key or not.
	 */
	private boolean isBackKey = false;
	
	// Receiver
	private final BroadcastReceiver mHandleReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			handleReceiver(intent.getAction(), intent.getExtras());
		}
	};
	
	/**
	 * CLICK EVENT
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
                case R.id.llBack:
                    actionBack();
                    break;
				case com.pellavio.id.activity.R.id.tv_check:
					actionChoose();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Handle a received broadcast.
	 */
	public void handleReceiver(String action, Bundle intent)
	{	
	}
	
	/**
	 * Result of an Activity started for result.
	 */
	public void activityResult(boolean isCapture, int requestCode, Bundle data)
	{
		
	}
	
	/**
	 * Listen back stack event
	 */
	public void onBackStackPressed()
	{
		
	}
	
	/**
	 * CUSTOM FUNCTION.
	 * //////////////////////////////////////////////////////////////////////
	 */
	// local variable
	public static boolean isEditreview = false;
	private boolean isGotoSelected;
	String restName;
	String restAddress;
	
	/**
	 * 1. Total selected image.
	 * 2. Index of current selected.
	 */
	ArrayList<GalleryEntry> listSelected;
	public ArrayList<FolderEntry> folders;
	public int indexSelected;
	
	/**
	 * View mang dinh danh trang Fragemnt hien tai dang duoc show
	 */
	public String currentFragment;
	
	// listeners
	public BaseListener folderListener, fileListener, selectedListener;
	
	// Views
	private TextView tvTitle, tvCounter, tvCheck;
	private LinearLayout llBack;
	
	/**
	 * Increase selected item.
	 */
	public void positive()
	{
		indexSelected++;
	}
	
	/**
	 * Decrease selected item.
	 */
	public void negative()
	{
		indexSelected--;
	}
	
	/**
	 * NORMAL METHOD.
	 * //////////////////////////////////////////////////////////////////////
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// set screen
		setContentView(getLayoutResource());
		mActivity = this;
		mResources = getResources();
		mFragmentManager = getSupportFragmentManager();
		this.isPaused = false;
		// Seeded from the manager so the first back stack change compares against the real
		// starting depth.
		this.backStackCount = mFragmentManager.getBackStackEntryCount();
		this.isBackKey = false;
		// register Broadcast Receiver
		filterRegisterReceiver();
		// setupView() reads the extras and replaces the content with the folder list, so the
		// layout must already be set.
		setupView(savedInstanceState);
		mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
		{
			@Override
			public void onBackStackChanged()
			{
				int count = mFragmentManager.getBackStackEntryCount();
				DebugLog.show("Back stack count: " + count);
				// A drop in the count means an entry was popped; onBackStackPressed() fires only
				// when the pop followed a back key press, and the flag is cleared so one press
				// reports once.
				if (backStackCount > count)
				{
					DebugLog.show("Remove back stack");
					if (isBackKey)
					{
						isBackKey = false;
						onBackStackPressed();
					}
				}
				else if (backStackCount <= count)
				{
					DebugLog.show("Add back stack");
				}
				// Keep the last seen count so the next change can be compared as an add or a
				// removal.
				backStackCount = count;
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		this.isPaused = false;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		this.isPaused = true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		if (data != null)
		{
			bundle = data.getExtras();
		}
		// Any result code other than OK or CANCELED is dropped and activityResult() is not called.
		boolean isCapture = true;
		if (Activity.RESULT_OK == resultCode)
		{
			isCapture = true;
			activityResult(isCapture, requestCode, bundle);
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			isCapture = false;
			activityResult(isCapture, requestCode, bundle);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// unregister Broadcast Receiver
		if (mHandleReceiver != null)
		{
			unregisterReceiver(mHandleReceiver);
		}
	}
	
	/**
	 * register BroadCast Receiver
	 */
	private void filterRegisterReceiver()
	{
		DebugLog.show("Intent Filter");
		IntentFilter intentFilter = new IntentFilter();
		
		// register BroadCast Receiver
		registerReceiver(mHandleReceiver, intentFilter);
	}
	
	/**
	 * Get View from ID.
	 * 
	 * @param viewId
	 *            View ID.
	 */
	public View getViewById(int viewId)
	{
		return findViewById(viewId);
	}
	
	
	/**
	 * SET ACTIVITY TRANSACTION
	 * //////////////////////////////////////////////////////////////////////
	 */
	/**
	 * Set new Activity.
	 * 
	 * @param cls Instance element of activity.
	 * @param intent Contain extra data to bring to activity.
	 */
	public void setActivity(Class<?> cls, Bundle intent, boolean isFinish)
	{
		Intent actIntent = new Intent(this, cls);
		if (intent != null)
		{
			actIntent.putExtras(intent);
		}
		try
		{
			startActivity(actIntent);
		}
		catch (ActivityNotFoundException e)
		{
			DebugLog.showError(e.getMessage());
		}
		// true: will finish current activity
		if (isFinish)
		{
			finish();
		}
	}
	
	/**
	 * Set new Activity, and wait result when back.
	 * 
	 * @param cls Instance element of activity.
	 * @param intent Save some Bundle you want push to Activity you move.
	 */
	public void setActivity(Class<?> cls, Intent intent, int requestCode)
	{
		if (intent == null)
		{
			intent = new Intent();
		}
		if (cls != null)
		{
			intent.setClass(this, cls);
		}
		try
		{
			startActivityForResult(intent, requestCode);
		}
		catch (ActivityNotFoundException e)
		{
			DebugLog.showError(e.getMessage());
		}
	}
	
	/**
	 * Set result & finish current Activity.
	 * This will be return result to previous Activity which you called.
	 * 
	 * @param isSuccess
	 *            return result for previous Activity request back.
	 * @param intent
	 *            extra data putting in for request Activity.
	 */
	public void setActivityResult(boolean isSuccess, Bundle intent)
	{
		Intent in = new Intent();
		if (intent != null)
		{
			in.putExtras(intent);
		}
		if (isSuccess)
		{
			setResult(Activity.RESULT_OK, in);
		}
		else
		{
			setResult(Activity.RESULT_CANCELED, in);
		}
		finish();
	}
	
	/**
	 * Get extra data you push from activity.
	 */
	public Bundle getExtraArguments()
	{
		return getIntent().getExtras();
	}

	/**
	 * FRAGMENT TRANSACTION
	 * //////////////////////////////////////////////////////////////////////
	 */
	/**
	 * Begin a new transaction on the activity's fragment manager.
	 */
	private FragmentTransaction createTransaction()
	{
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		return ft;
	}
	
	/**
	 * Commit a transaction, allowing state loss while the Activity is paused.
	 *
	 * @param isBackStack
	 *            True: This Fragment can back Fragment if backNavigation() with no argument.
	 */
	private void commitTransaction(FragmentTransaction ft, boolean isBackStack)
	{
		if (isBackStack)
		{
			ft.addToBackStack(null);
		}
		// While paused the state may already be saved, where commit() would throw;
		// commitAllowingStateLoss() avoids that and may lose the change on restore.
		if (isPaused)
		{
			// state may already be saved while paused
			ft.commitAllowingStateLoss();
		}
		else
		{
			ft.commit();
		}
	}
	
	/**
	 * Replace a Fragment.
	 * Allow remove all views in the same reference ID resource.
	 *
	 * @param resId
	 *            Ma ID cua layout tuong ung
	 * @param fragment
	 *            Doi tuong cua Fragemnt duoc Replace (ghi de)
	 * @param isAddBackStack
	 *            True: neu tro ve se vao trang truoc do
	 * */
	public void replaceFragment(int resId, Fragment fragment, boolean isAddBackStack)
	{
		if (resId == 0 || fragment == null)
		{
			return;
		}
		// The tag is the fragment class name, so findFragmentByTag() and currentFragment
		// comparisons can use Class.getName().
		String tag = fragment.getClass().getName();
		FragmentTransaction ft = createTransaction();
		if (TextUtils.isEmpty(tag))
		{
			ft.replace(resId, fragment);
		}
		else
		{
			ft.replace(resId, fragment, tag);
		}
		commitTransaction(ft, isAddBackStack);
	}
	
	/**
	 * add a Fragment.
	 * Allow add multi view on a Layout.
	 *
	 * @param resId
	 *            Ma ID cua layout tuong ung
	 * @param fragment
	 *            Doi tuong cua Fragemnt duoc them vao
	 * @param isAddBackStack
	 *            True: neu tro ve se vao trang truoc do
	 */
	public void addFragment(int resId, Fragment fragment, boolean isAddBackStack)
	{
		if (resId == 0 || fragment == null)
		{
			return;
		}
		String tag = fragment.getClass().getName();
		FragmentTransaction ft = createTransaction();
		if (TextUtils.isEmpty(tag))
		{
			ft.add(resId, fragment);
		}
		else
		{
			ft.add(resId, fragment, tag);
		}
		commitTransaction(ft, isAddBackStack);
	}
	
	/**
	 * Remove Fragment on Stack.
	 * Removes the Fragment with the given tag, then pops the back stack.
	 * tag: Name of Fragment
	 */
	public void removeFragment(String tag)
	{
		FragmentTransaction ft = createTransaction();
		Fragment fragment = null;
		if(!TextUtils.isEmpty(tag)){
			fragment = mFragmentManager.findFragmentByTag(tag);
		}
		// Removing the tagged fragment and popping are separate steps; the pop always runs, even
		// when no fragment has the tag.
		if (fragment != null && null != ft)
		{
			ft.remove(fragment);
			commitTransaction(ft, false);
		}
		mFragmentManager.popBackStack();
		// Runs the pop and removal now, so getBackStackCount() reflects them straight after this
		// call.
		mFragmentManager.executePendingTransactions();
	}
	
	/**
	 * Remove just one Fragment on Stack.
	 * Use when Fragment show are actived.
	 */
	public void removeFragment()
	{
		// Index of the top entry; with an empty stack this is -1 and nothing is removed.
		int count = getBackStackCount() - 1;
		if (count >= 0)
		{
			// get information of tag Fragment
			FragmentManager.BackStackEntry backEntry = mFragmentManager.getBackStackEntryAt(count);
			// addToBackStack(null) gives every entry a null name, so this tag is null and
			// removeFragment(tag) skips the lookup and only pops.
			String tag = backEntry.getName();
			removeFragment(tag);
		}
	}
	
	/**
	 * Remove all Fragments are existed.
	 */
	public void removeFragments()
	{
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
		mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
	
	/**
	 * Check Fragment existed or not.
	 *
	 * @param tag
	 *            Information of Fragment you must find.
	 * @return True: that have & contain Fragment tag you put.
	 */
	public boolean isExistedFragment(String tag)
	{
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		if (fragment != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Return count of Fragments on Stack
	 * return 0 if no fragments in stack
	 */
	public int getBackStackCount()
	{
		int count = 0;
		if (mFragmentManager != null)
		{
			return mFragmentManager.getBackStackEntryCount();
		}
		return count;
	}
	
	/**
	 * Mark a back key press so the back stack listener can report it.
	 * @param keyCode {@link android.view.KeyEvent#getKeyCode}.
	 * @param event Description of the key event.
	 *
	 * @return If you handled the event, return true. If you want to allow the
	 *         event to be handled by the next receiver, return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press is flagged; held-key repeats have a repeat count above zero.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			this.isBackKey = true;
		}
		DebugLog.show("Using default key back control");
		return super.onKeyDown(keyCode, event);

	}
	
	/**
	 * CUSTOM ACTIVITY CALLBACKS
	 * //////////////////////////////////////////////////////////////////////
	 */
	// Gallery activity.
	public int getLayoutResource()
	{
		return com.pellavio.id.activity.R.layout.gallery_activity;
	}
	
	public void setupView(Bundle extraDatas)
	{
		indexSelected = 0;
		Bundle bundle = getExtraArguments();
		if(bundle != null){
			if(bundle.containsKey(GalleryConfig.BUNDLE_MAX_SELECTED_EDIT_REVIEW)){
				isEditreview = bundle.getBoolean(GalleryConfig.BUNDLE_MAX_SELECTED_EDIT_REVIEW);
			}
			if (bundle.containsKey(GalleryConfig.BUNDLE_REST))
			{
				this.restName = bundle.getString(GalleryConfig.BUNDLE_REST);
			}
			if (bundle.containsKey(GalleryConfig.BUNDLE_ADDRESS))
			{
				this.restAddress = bundle.getString(GalleryConfig.BUNDLE_ADDRESS);
			}
			if (bundle.containsKey(GalleryConfig.BUNDLE_LIST))
			{
				this.listSelected = (ArrayList<GalleryEntry>) bundle.getSerializable(GalleryConfig.BUNDLE_LIST);
				if (listSelected != null)
				{
					// The index continues after the images already passed in, e.g. 3 prior images
					// make the next selection start at 3.
					this.indexSelected = listSelected.size();
				}
			}
			if (bundle.containsKey(GalleryConfig.BUNDLE_GOTO_SELECTED))
			{
				this.isGotoSelected = bundle.getBoolean(GalleryConfig.BUNDLE_GOTO_SELECTED);
			}
			if(bundle.containsKey(GalleryConfig.BUNDLE_MAX_SELECTED)){
				// Writes a static shared by every gallery instance, so the limit stays in force
				// after this activity ends.
				GalleryConfig.MAX_SELECTED = bundle.getInt(GalleryConfig.BUNDLE_MAX_SELECTED);
			}
		}
		
		initView();
	}
	
	/**
	 * CREATE
	 * == > UI
	 */
	private void initView()
	{
		tvTitle = (TextView) getViewById(com.pellavio.id.activity.R.id.tv_title);
		tvCounter = (TextView) getViewById(com.pellavio.id.activity.R.id.tv_counter);
		llBack = (LinearLayout) getViewById(R.id.llBack);
		tvCheck = (TextView) getViewById(com.pellavio.id.activity.R.id.tv_check);
		tvCheck.setOnClickListener(clickListener);
		llBack.setOnClickListener(clickListener);
		// == > LOAD ALL FOLDER.
		FolderFragment fragment = new FolderFragment();
		// Not added to the back stack, so the folder list is the base page and back from it
		// finishes the activity.
		replaceFragment(com.pellavio.tablenow.R.id.content, fragment, false);
	}
	
	/**
	 * CHANGE TITLE
	 * */
	public void changeTitle(String message){
		if(tvTitle != null){
			tvTitle.setText(message);
		}
	}
	
	public void changeNextTitle(String message){
		if(tvCheck != null){
			tvCheck.setText(message);
		}
	}
	
	public void changeNextStatus(boolean isShow){
		if(tvCheck != null){
			if(isShow){
				tvCheck.setVisibility(View.VISIBLE);
			}else{
				tvCheck.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Show counter image on topbar of Activity.
	 */
	public void changeTitleCounter(String message)
	{
		if(tvCounter != null){
			if (ValidUtil.getInstance().isEmpty(message)){
				tvCounter.setVisibility(View.GONE);
			}else{
				tvCounter.setVisibility(View.VISIBLE);
				tvCounter.setText(message);
			}
		}
	}
	
	/**
	 * ADD FRAGMENT IN TO
	 * Content.
	 */
	public void addFragment(Fragment fr)
	{
		addFragment(com.pellavio.tablenow.R.id.content, fr, true);
	}
	
	/**
	 * HANDLE CLICK.
	 * ==========================================================
	 */
	private void actionChoose()
	{
		if (isGotoSelected)
		{
			// Selections are gathered off the main thread and returned as this activity's result.
			new SynchronySelected(this).execute();
		}
		else
		{
			Fragment fr = null;
			Bundle bundle = new Bundle();
			// The next page depends on currentFragment, which the shown fragments are expected to
			// set to their class name.
			if (FolderFragment.class.getName().equals(currentFragment))
			{
				fr = new SelectedFragment();
				bundle.putBoolean(GalleryConfig.BUNDLE_SELECTED, true);
			}
			else if (FileFragment.class.getName().equals(currentFragment))
			{
				// GoToSelected
				fr = new SelectedFragment();
			}
			else if (SelectedFragment.class.getName().equals(currentFragment))
			{
				// Action post to server
				bundle.putSerializable(GalleryConfig.BUNDLE_LIST, listSelected);
				DebugLog.show("Action post to server: " + listSelected.size());
				setActivityResult(true, bundle);
			}
			else if (ImageFragment.class.getName().equals(currentFragment))
			{
				// back
				removeFragment();
			}
			if (fr != null)
			{
				fr.setArguments(bundle);
				addFragment(fr);
			}
		}
	}
	
	/**
	 * ACTION HANDLE.
	 * ==============================================================
	 */
	private void actionBack()
	{
		int count = getBackStackCount();
		DebugLog.show("Action Back: " + count);
		// Remove or Finish Activity
		if (count>0)
		{
			// Pops one page while any remain; otherwise ends with a cancelled result and no data.
			removeFragment();
		}
		else
		{
			setActivityResult(false, null);
		}
	}

	/**
	 * CALL BACK
	 * ============================================================================
	 */
	@Override
	public void onListener(String actionName, int actionCode, Bundle data)
	{
		DebugLog.show("Activity TAG: " + actionName);
		if (FolderFragment.class.getName().equals(actionName))
		{
			if (folderListener != null)
			{
				folderListener.onListener("", 0, data);
			}
		}
		else if (FileFragment.class.getName().equals(actionName))
		{
			if (fileListener != null)
			{
				// File events pass no data on, unlike folder events.
				fileListener.onListener("", 0, null);
			}
		}
	}
	
	/**
	 * BACKGROUND
	 * =====================================
	 */
	private class SynchronySelected extends BaseAsyncTask<Void, Void, ArrayList<GalleryEntry>>
	{
		
		public SynchronySelected(Activity closure)
		{
			super(closure);
		}
		
		@Override
		protected ArrayList<GalleryEntry> doInBackgroundOverride(Void... params)
		{
			ArrayList<GalleryEntry> arrEntry = new ArrayList<GalleryEntry>();
			if (folders != null && folders.size() > 0)
			{
				for (FolderEntry folder : folders)
				{
					// Check
					if (!ValidUtil.getInstance().isEmpty(folder.getSelectedFiles()))
					{
						for (FileEntry fileEntry : folder.getSelectedFiles())
						{
							GalleryEntry entry = new GalleryEntry();
							entry.setId(fileEntry.getId());
							entry.setFolderId(fileEntry.getFolderId());
							entry.setPath(fileEntry.getImagePath());
							entry.setThumbPath(fileEntry.getThumbPath());
							entry.setIndex(fileEntry.getSelectedIndex());
							DebugLog.showError("==> " + entry.getIndex());
							arrEntry.add(entry);
						}
					}
				}
				if (arrEntry.size() > 0)
				{
					// Orders the gathered images by their selection index, so they come back in
					// the order picked.
					Collections.sort(arrEntry, new Comparator<GalleryEntry>()
					{
						@Override
						public int compare(GalleryEntry obj1, GalleryEntry obj2)
						{
							// Subtraction comparator; correct while indexes stay small, e.g. 2 - 5
							// = -3 puts index 2 first.
							return obj1.getIndex() - obj2.getIndex();
						}
					});
				}
			}
			return arrEntry;
		}
		
		@Override
		protected void onPostExecuteOverride(ArrayList<GalleryEntry> result)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable(GalleryConfig.BUNDLE_LIST, result);
			setActivityResult(true, bundle);
		}
	}
}
