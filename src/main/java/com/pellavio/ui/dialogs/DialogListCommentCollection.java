/*
 * Shows a full-screen dialog that lists the comments on one collection, fetched from CloudService,
 * and lets the logged-in user post comments and edit or delete their own. The list `data` holds
 * one HashMap per comment and is shown through SimpleAdapter. The loader, update and delete tasks
 * all read and change it on the UI side. show() opens the dialog and starts
 * CollectionCommentLoader, which switches between loading, empty, content and error panes and
 * appends rows to `data`. Edit mode is carried by `isEdit` and `commentId`, which the text watcher
 * and the row edit, update, cancel and delete handlers read and reset together. `totalComment`
 * drives the header text and changes after posts and deletes.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogListCommentCollection{
	private Dialog dialog;
	private Activity mContext;
	private View contentView;
	private View commentHeaderView;
	/**
	 * Rows behind adapterComment. Besides the keys bound at the adapter, each map holds
	 * "commentId", which the adapter never binds but the update and delete tasks use to find the
	 * row.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
	private SimpleAdapter adapterComment;
	private String collectionId;
	private CollectionCommentLoader commentLoader;
	private ListView lvComments;
	/**
	 * Starts from the count the caller passes in. It goes up by one after a successful post and is
	 * reset to data.size() after a delete.
	 */
	private int totalComment = 0;
	
	/**
	 * True from a row's edit tap until update, cancel or delete ends it. The text watcher reads it
	 * to choose between the post button and the update and cancel buttons.
	 */
	private boolean isEdit = false;
	/**
	 * Id of the comment being edited. The update button reads it when tapped, not when it is
	 * bound.
	 */
	private String commentId = "";
	
	public interface OnAvatarListener{
		public void onAvatarClick(String userId);
	}
	/**
	 * May be null; the avatar click handler checks for null before calling it.
	 */
	public OnAvatarListener listener;
	
	public DialogListCommentCollection(Activity mContext,String collectionId,int commentCount) {
		this.collectionId = collectionId;
		this.mContext = mContext;
		this.totalComment = commentCount;
		// The translucent no-title theme with a transparent window background means only the
		// inflated layout is drawn.
		dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		LayoutInflater inflater = mContext.getLayoutInflater();
		contentView = inflater.inflate(R.layout.dialog_collection_comment,null);
		commentHeaderView = inflater.inflate(R.layout.header_list_comment_collection, null);
		
		// Sets the header from the count passed in, so it shows a number before any load finishes.
		updateHeaderCommentCount();
		
		contentView.findViewById(R.id.btnPostComment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a logged-in user can post. Otherwise the sign-in activity is started with
				// request code 180, and its result goes to the host activity's onActivityResult.
				LoginUser loginUser = UserManager.getInstance().getLoginUser();
				if(loginUser != null && loginUser.isLoggedIn()) {
					EditText myEditText =(EditText) contentView.findViewById(R.id.edtCommentBox) ;
		            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
		            
		            // The text is sent as typed, without the trim the update path applies.
		            final String commentText =  ((EditText) contentView.findViewById(R.id.edtCommentBox)).getText().toString();
					BaseAsyncTask<Void, Void, CloudResponse> addCommentTask = new BaseAsyncTask<Void, Void, CloudResponse>(mContext) {
						ProgressDialog progressDlg ;
						@Override
						protected void onPreExecuteOverride() {
							progressDlg = ProgressDialog.show(mContext, null, "Waiting...");
						}
						@Override
						protected CloudResponse doInBackgroundOverride(Void... params) {
							return CloudService.postCommentInCollection(collectionId,commentText);
						}
						@Override
						protected void onPostExecuteOverride(CloudResponse result) {
							progressDlg.dismiss();
							// On 200 the list is cleared and fully reloaded instead of inserting
							// the new comment. Clearing first stops the loader, which only
							// appends, from duplicating existing rows.
							if(result.getHttpCode() == 200) {
								if(data.size() > 0) {
									data.clear();
									adapterComment.notifyDataSetChanged();
								}
								new CollectionCommentLoader(mContext).execute();
								// Queued on a Handler of the current thread, so it runs after this
								// callback returns. The count is raised locally rather than taken
								// from the server.
								new Handler().post(new Runnable() {
									
									@Override
									public void run() {
										totalComment++;
										updateHeaderCommentCount();
										((EditText) contentView.findViewById(R.id.edtCommentBox)).setText("");
										// ListView positions count the header. With n rows,
										// position getCount() = n is the last comment.
										lvComments.setSelection(adapterComment.getCount());
									}
								});
								
							} else {
								new Handler().post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					};
					
					addCommentTask.execute();
				} else {
	                Intent gotoScreenLogin = new Intent(mContext,SignInFoodyActivity.class);
	                mContext.startActivityForResult(gotoScreenLogin, 180);
					}
            	}
		});
		
		((EditText)contentView.findViewById(R.id.edtCommentBox)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Text that trims to empty, such as "  ", hides all three buttons. Other text
				// shows update and cancel in edit mode, or post otherwise.
				if(s.toString().trim().length() > 0){
					if(isEdit) {
						contentView.findViewById(R.id.btnUpdateComment).setVisibility(View.VISIBLE);
						contentView.findViewById(R.id.btnCancelUpdateComment).setVisibility(View.VISIBLE);;
					} else {
						contentView.findViewById(R.id.btnPostComment).setVisibility(View.VISIBLE);
					}
				} else {
					contentView.findViewById(R.id.btnPostComment).setVisibility(View.GONE);
					contentView.findViewById(R.id.btnUpdateComment).setVisibility(View.GONE);;
					contentView.findViewById(R.id.btnCancelUpdateComment).setVisibility(View.GONE);;
				}
			}
		});
		
		// Keys and view ids are parallel arrays of eleven entries, and key i binds to id i.
		// avatarComment takes the photo URL, the click listener and the verify value. actionEdit
		// and actionDelete each take a visibility and a click listener.
		adapterComment = new SimpleAdapter(mContext, data, R.layout.comment_item, new String[] {
				"avatar", "userName",
				"Text", "Date","AvataClick","showActionEdit","showActionDelete",
				"actionEdit","actionDelete","verify","origin"},
				new int[] { R.id.avatarComment, R.id.txtPosterName,
				R.id.txtCommentContent, R.id.txtCmtDate,R.id.avatarComment,R.id.actionEdit,R.id.actionDelete,R.id.actionEdit,R.id.actionDelete,
				R.id.avatarComment,
				R.id.icTypeApp});
		
		adapterComment.setSkipMemCache(true);
		lvComments = (ListView)contentView.findViewById(R.id.lvComments);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		lvComments.addHeaderView(commentHeaderView);
		lvComments.setAdapter(adapterComment);
		dialog.setContentView(contentView);
	}
	
	/**
	 * With totalComment 1 this shows "1 " followed by the singular form of TEXT_REVIEW; 0 or 3
	 * pick the plural form the locale's rules give.
	 */
	private void updateHeaderCommentCount(){
		((TextView)commentHeaderView.findViewById(R.id.txtCollectionCommentCount)).setText(totalComment+" "+mContext.getResources().getQuantityString(R.plurals.TEXT_REVIEW, totalComment));
	}
	
	public void setOnDismissListener(OnDismissListener listener){
		if(dialog != null){
			dialog.setOnDismissListener(listener);
		}	
	}
	
	public int getCommentCount(){
		return totalComment;
	}
	
	/**
	 * During a reload the list stays visible if it already has rows, so existing comments are not
	 * blanked while the fetch runs.
	 */
	private void showViewLoading(){
		contentView.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.VISIBLE);
		
		if(data != null && !data.isEmpty()){
			contentView.findViewById(R.id.lvComments).setVisibility(View.VISIBLE);
		}else{
			contentView.findViewById(R.id.lvComments).setVisibility(View.GONE);
		}
		
		contentView.findViewById(R.id.imgNoComment).setVisibility(View.GONE);
		contentView.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
	}
	
	private void showViewEmpty(){
		contentView.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		contentView.findViewById(R.id.lvComments).setVisibility(View.GONE);
		contentView.findViewById(R.id.imgNoComment).setVisibility(View.VISIBLE);
		// Tapping the empty image retries with a new loader task on each attempt.
		contentView.findViewById(R.id.imgNoComment).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commentLoader = new CollectionCommentLoader(mContext);
				commentLoader.execute();
			}
		});
		contentView.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
	}
	
	private void showViewContent(){
		contentView.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		contentView.findViewById(R.id.lvComments).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.imgNoComment).setVisibility(View.GONE);
		contentView.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.GONE);
	}
	
	private void showViewError(String title,String msg){
		contentView.findViewById(com.pellavio.login.R.id.genericLoadingBar).setVisibility(View.GONE);
		contentView.findViewById(R.id.lvComments).setVisibility(View.GONE);
		contentView.findViewById(R.id.imgNoComment).setVisibility(View.GONE);
		contentView.findViewById(com.pellavio.login.R.id.genericErrorView).setVisibility(View.VISIBLE);
		((TextView)contentView.findViewById(com.pellavio.login.R.id.txtErrorTitle)).setText(title);
		((TextView)contentView.findViewById(com.pellavio.login.R.id.txtErrorMessage)).setText(msg);
		// The error pane also acts as a retry button, starting a fresh loader each time.
		contentView.findViewById(com.pellavio.login.R.id.genericErrorView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentLoader = new CollectionCommentLoader(mContext);
				commentLoader.execute();
			}
		});
	}
	
	/**
	 * The dialog is shown before the loader starts, so its loading pane is what the user sees
	 * during the fetch.
	 */
	public void show(){
		dialog.show();
		commentLoader = new CollectionCommentLoader(mContext);
		commentLoader.execute();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	public void setOnAvatarListener(OnAvatarListener listener){
		this.listener = listener;
	}
	
	/**
	 * Fetches every comment for collectionId. doInBackgroundOverride stores the response and any
	 * error text in fields, and onPostExecuteOverride reads them to build rows or show the error
	 * pane.
	 */
	private class CollectionCommentLoader extends BaseAsyncTask<Void,Void,Void>{
		private CommentResponse response;
		private String errorTitle;
		private String errorMsg;
		
		public CollectionCommentLoader(Activity mActivity) {
			super(mActivity);
		}
		@Override
		protected Void doInBackgroundOverride(Void... params) {
			response = CloudService.getAllCommentCollection(collectionId);
			// The error fields are set only for non-200 codes. The post step treats both being
			// null as success.
			if(response.getHttpCode() != 200){
				errorTitle = response.getErrorTitle();
				errorMsg = response.getErrorMsg();
			}
			
			return null;
		}
		@Override
		protected void onPostExecuteOverride(Void result) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if(errorTitle == null && errorMsg == null){
						showViewContent();
						// The comment box is enabled only after a successful load.
						contentView.findViewById(R.id.edtCommentBox).setEnabled(true);
						for (Comment comment : response.getComments()) {
							HashMap<String, Object> item = new HashMap<String, Object>();
							String idUserComment = comment.getUser().getId();
							// Edit and delete show only when a user is logged in and their id
							// equals the comment author's id. Each UserManager call is checked for
							// null before the next is made.
							if(UserManager.getInstance()!=null && UserManager.getInstance().getLoginUser()!=null && UserManager.getInstance().getLoginUser().isLoggedIn() && UserManager.getInstance().getLoginUser().getId().equals(idUserComment)) {
								item.put("showActionEdit",new SimpleAdapter.ViewVisibility(View.VISIBLE));
								item.put("showActionDelete",new SimpleAdapter.ViewVisibility(View.VISIBLE));
							} else {
								item.put("showActionEdit",new SimpleAdapter.ViewVisibility(View.GONE));
								item.put("showActionDelete",new SimpleAdapter.ViewVisibility(View.GONE));
							}
							
							item.put("commentId", comment.getId());
							item.put("actionEdit", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Enters edit mode and puts the comment's text in the box,
									// which fires the text watcher. It then swaps post for update
									// and cancel and rebinds both buttons on every edit tap.
									isEdit= true;
									((EditText)contentView.findViewById(R.id.edtCommentBox)).setText(comment.getText());
									contentView.findViewById(R.id.btnPostComment).setVisibility(View.GONE);
									contentView.findViewById(R.id.btnUpdateComment).setVisibility(View.VISIBLE);
									contentView.findViewById(R.id.btnCancelUpdateComment).setVisibility(View.VISIBLE);
									contentView.findViewById(R.id.btnUpdateComment).setOnClickListener(new OnClickListener() {
										@Override
										public  void onClick(View v) {
											// The guard makes a tap after edit mode has ended do
											// nothing.
											if(isEdit) {
												UpdateCommnetItem updateComment = new UpdateCommnetItem(mContext);
												// Reads the outer commentId field, which the line at
												// the end of this edit handler sets before the user
												// can tap update.
												updateComment.setCommentId(commentId);
												String newComment = ((EditText)contentView.findViewById(R.id.edtCommentBox)).getText().toString().trim();
												updateComment.setNewContentComment(newComment);
												updateComment.execute();
												EditText myEditText =(EditText) contentView.findViewById(R.id.edtCommentBox) ;
									            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
									            imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
												isEdit= false;
											}
										}
									});
									contentView.findViewById(R.id.btnCancelUpdateComment).setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											isEdit = false;
											((EditText)contentView.findViewById(R.id.edtCommentBox)).setText("");
											 contentView.findViewById(R.id.btnUpdateComment).setVisibility(View.GONE);
											 contentView.findViewById(R.id.btnCancelUpdateComment).setVisibility(View.GONE);
											 EditText myEditText =(EditText) contentView.findViewById(R.id.edtCommentBox) ;
									         InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
									         imm.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
										}
									});
									// Records which comment the update button will target.
									commentId = comment.getId();
									InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
								}
							});
							item.put("actionDelete", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Deleting while editing first leaves edit mode, so the box
									// and buttons no longer hold a comment that may be removed.
									if(isEdit) {
										isEdit = false;
										 ((EditText)contentView.findViewById(R.id.edtCommentBox)).setText("");
										 contentView.findViewById(R.id.btnUpdateComment).setVisibility(View.GONE);
										 contentView.findViewById(R.id.btnCancelUpdateComment).setVisibility(View.GONE);
									}
									String title = mContext.getResources().getString(R.string.MSG_DELETE_COMMENT_REVIEW_TITLE);
									String message = mContext.getResources().getString(R.string.CONFIRM_REMOVE_COMMENT);
									// The comment is removed only after the positive button is
									// confirmed; the negative button just closes the alert.
									new AlertDialog.Builder(mContext)
										.setTitle(title)
										.setMessage(message)
										.setNegativeButton(com.pellavio.payment.R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												dialog.dismiss();
												
											}
										})
										.setPositiveButton(com.pellavio.base.R.string.TEXT_DELETE, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton){
												dialog.dismiss();
												DeleteCommnetItem delete = new DeleteCommnetItem(mContext);
												delete.setCommentId(comment.getId());
												delete.execute();
											}
										}).show();
								}
							});
							// Asks the photo for the URL of its resource best suited to a 200
							// size.
							item.put("avatar", comment.getUser().getPhoto().getBestResourceURLForSize(200));
							item.put("origin", UIUtil.getIconTypeApp(comment.getFromOrigin()));
							// UtilFuntions.checkVerify writes the "verify" entry into the row from
							// the user's status.
							UtilFuntions.checkVerify(item, "verify",comment.getUser().getStatus());
							item.put("userName", comment.getUser().getDisplayName());
							item.put("Text", comment.getText());
							
							item.put("AvataClick",new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(listener != null){
										listener.onAvatarClick(comment.getUser().getId());
									}
								}
							});
							
							// The comment date is formatted once here, when the row is built.
							item.put("Date", CalendarUtils.convertDateNew(comment.getDate()));
							data.add(item);
						}
						
						// If the response had no comments, the empty pane replaces the content
						// pane shown above, and the adapter is still notified.
						if(data.isEmpty()){
							showViewEmpty();
						}
						
						adapterComment.notifyDataSetChanged();
					}else{
						showViewError(errorTitle, errorMsg);
					}
				}
			});
		}

		@Override
		protected void onPreExecuteOverride() {
			showViewLoading();
		}
	}
	
	/**
	 * Sends new text for one comment. setCommentId and setNewContentComment must be called before
	 * execute. On success the matching row is changed in place instead of reloading.
	 */
	private class UpdateCommnetItem extends BaseAsyncTask<Void, Void, CloudResponse> {
		private String commentId;
		private  String newContentComment; 
		private ProgressDialog progressDialog;
		public UpdateCommnetItem(Activity mActivity) {
			super(mActivity);
		}
		public void setCommentId(String id){
			this.commentId = id;
		}
		public void setNewContentComment(String newContentComment) {
			this.newContentComment = newContentComment;
		}
		@Override
		protected CloudResponse doInBackgroundOverride(Void... params) {
			return CloudService.updateCommentCollection(collectionId, commentId, newContentComment);
		}
		@Override
		protected void onPreExecuteOverride() {
			progressDialog = ProgressDialog.show(mContext, null, "Updating...");
		}
		@Override
		protected void onPostExecuteOverride(final CloudResponse result) {
			progressDialog.dismiss();
			// runOnUiThread runs at once when already on the UI thread and otherwise posts to it.
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(result != null){
						if (result.getHttpCode() == 200) {
							for(HashMap<String, Object> item :data) {
								// equals is called on the task's commentId, so a null id here
								// would throw.
								if(commentId.equals(item.get("commentId"))) {
									item.put("Text",newContentComment);
									// Replaces the row's edit handler so a later edit starts from
									// the new text; this handler sets commentId but does not
									// rebind the update and cancel buttons.
									item.put("actionEdit", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											isEdit = true;
											// Copies this task's id into the outer field, so the
											// update button bound by the first edit handler
											// targets this comment.
											DialogListCommentCollection.this.commentId = commentId;
											contentView.findViewById(R.id.btnPostComment).setVisibility(View.GONE);
											((EditText)contentView.findViewById(R.id.edtCommentBox)).setText(newContentComment);
											InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
										}
									});
								}
							}
							adapterComment.notifyDataSetChanged();
							// Ends edit mode and clears the box. Clearing fires the text watcher,
							// which hides the update and cancel buttons.
							isEdit = false;
							((EditText)contentView.findViewById(R.id.edtCommentBox)).setText("");
						}else {
							QuickDialogs.showErrorDialog(mContext,result.getErrorTitle(),result.getErrorMsg());
						}
					}
				}
			});
		}
	}
	
	/**
	 * Removes one comment on the server. setCommentId must be called before execute. On success it
	 * drops the matching row and recounts.
	 */
	private class DeleteCommnetItem extends BaseAsyncTask<String, Void, CloudResponse> {
		private String commentId;
		private ProgressDialog progressDialog;
		public DeleteCommnetItem(Activity mActivity) {
			super(mActivity);
		}
		public void setCommentId(String id){
			this.commentId = id;
		}
		@Override
		protected CloudResponse doInBackgroundOverride(String... params) {
			return CloudService.removeCommentCollection(collectionId, commentId);
		}
		@Override
		protected void onPreExecuteOverride() {
			progressDialog = ProgressDialog.show(mContext, null, "Deleting...");
		}
		@Override
		protected void onPostExecuteOverride(final CloudResponse result) {
			progressDialog.dismiss();
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(result != null){
						if (result.getHttpCode() == 200) {
							// Walks the rows by index and removes each whose "commentId" matches.
							for (int i = 0; i < data.size();i++) {
								HashMap<String, Object> item = data.get(i);
								if(commentId.equals(item.get("commentId"))){
									data.remove(i);
								}
							}
							adapterComment.notifyDataSetChanged();
							// The count is taken from the rows left, not decremented. With five
							// rows and one deleted, the header then reads 4.
							totalComment = data.size();
							updateHeaderCommentCount();
							
							// After the last comment is deleted, the empty pane replaces the list.
							if(data.size() == 0) {
								showViewEmpty();
							}
						}else {
							QuickDialogs.showErrorDialog(mContext,result.getErrorTitle(),result.getErrorMsg());
						}
					}
				}
			});
		}
	}
}
