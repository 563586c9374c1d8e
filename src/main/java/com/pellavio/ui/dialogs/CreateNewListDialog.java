/*
 * Shows a form for a list's name, description and public or private choice, and then either
 * creates a list on the server and adds the given place to it, or edits an existing list.
 * setDataInit has to be called before the dialog is first shown, because onCreate copies its
 * values into the inputs and uses dialogMode to choose the create button's click handler. In
 * create mode, an HTTP 200 from the create call starts a second task that adds resId to the new
 * list id, and both tasks share one progress dialog. In update mode, a success is passed to the
 * OnUpdateSuccess callback. Failures show alerts built from the response's error title and
 * message, or a generic network-error text when both are empty.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CreateNewCollectionResponse;
import com.pellavio.id.activity.R;
import com.pellavio.utils.TextUtils;

public class CreateNewListDialog extends Dialog{

	/**
	 * These modes are passed to setDataInit; any value other than MOTE_CREATE_NEW takes the update
	 * branch in onCreate.
	 */
	public final static int MOTE_CREATE_NEW = 0;
	public final static int MOTE_UPDATE = 1;
	
	private Activity context;
	private String resId;
	private String resName;
	/**
	 * The id of the list being edited; it is set only through setDataInit and sent to
	 * editCollection in update mode.
	 */
	private String listId;
	private View contentView;
	
	/**
	 * onCreate copies these starting input values into the views; the defaults give an empty form
	 * with the private radio unchecked.
	 */
	private String listTitle = "";
	private String listDescription = "";
	private boolean privateList = false;
	
	/**
	 * The window is made title-less with a transparent background and the content is inflated
	 * right away, so the button setters can find their views before show(). resId is the place
	 * added after a create, and resName appears in the success message.
	 */
	public CreateNewListDialog(Activity context, String resId, String resName) {
		super(context);
		this.context = context;
		this.resId = resId;
		this.resName = resName;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = getLayoutInflater().inflate(R.layout.create_new_group_dialog_view, null);
		setContentView(contentView);
	}
	
	/**
	 * Chooses which click handler onCreate wires to the create button; the default is create.
	 */
	private int dialogMode = MOTE_CREATE_NEW;
	
	/**
	 * This only stores values; they reach the views in onCreate, which runs on the first show, so
	 * calling this later does not refresh the inputs.
	 */
	public void setDataInit(int mode, String listId, String title, String description, boolean privateList) {
		this.listTitle = title;
		this.listDescription = description;
		this.privateList = privateList;
		this.dialogMode = mode;
		this.listId = listId;
	}
	
	private OnUpdateSuccess onUpdateListener;
	
	public void setUpdateSuccessCallback(OnUpdateSuccess l) {
		onUpdateListener = l;
	}
	
	/**
	 * Receives the name, the description and the "public" or "private" option that were sent,
	 * after an update returns HTTP 200.
	 */
	public static interface OnUpdateSuccess {
		public void onUpdated(String title, String desc, String option);
	}
	
	/**
	 * Takes a String, so calls with a String pick this overload over the CharSequence and
	 * resource-id versions from Dialog; it writes into the title text view.
	 */
	public void setTitle(String title) {
		TextView t = (TextView) findViewById(com.facebook.R.id.title);
		t.setText(title);
	}
	
	/**
	 * The "left" setters label the create button and the "right" setters label the cancel button.
	 */
	public void setTextButtonLeft(String title) {
		((TextView)findViewById(R.id.btnCreateNewList)).setText(title);
	}
	
	public void setTextButtonLeft(int stringId) {
		((TextView)findViewById(R.id.btnCreateNewList)).setText(stringId);
	}
	
	public void setTextButtonRight(String title) {
		((TextView)findViewById(R.id.btnCancel)).setText(title);
	}
	
	public void setTextButtonRight(int stringId) {
		((TextView)findViewById(R.id.btnCancel)).setText(stringId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		((EditText) contentView.findViewById(R.id.inputGroupName)).setText(listTitle);
		((EditText) contentView.findViewById(R.id.inputGroupDesc)).setText(listDescription);
		((RadioButton) contentView.findViewById(R.id.chkPrivateList)).setChecked(privateList);
		
		// The loading row starts hidden; update mode shows it while its request runs.
		findViewById(R.id.linear_layout_loading).setVisibility(View.GONE);
		if(dialogMode == MOTE_CREATE_NEW){
	        
	        contentView.findViewById(R.id.btnCreateNewList).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                String key = ((EditText) contentView.findViewById(R.id.inputGroupName)).getText().toString();
	                // A blank or whitespace-only name, such as "   ", which trims to length 0,
	                // shakes the name field and sends nothing.
	                if  (key.trim().length() == 0) {
	                	contentView.findViewById(R.id.inputGroupName).startAnimation(AnimationUtils.loadAnimation(context, com.pellavio.payment.R.anim.shake));
	                	return;
	                }
	
	                dismiss();
	                new BaseAsyncTask<Void, Void, CreateNewCollectionResponse>(context) {
	                	
	                	// One progress dialog serves both the create task and the chained add
	                	// task. It is created in onPreExecute and dismissed by whichever step ends
	                	// the flow.
	                	ProgressDialog dialog;
						@Override
						protected CreateNewCollectionResponse doInBackgroundOverride(
								Void... params) {
							// The option is "private" unless the public radio button is checked.
							String option = "private";
	                    	if (((RadioButton) contentView.findViewById(R.id.chkPublicList)).isChecked()) {
	                    		option = "public";
	                    	}
	                    	String key = ((EditText) contentView.findViewById(R.id.inputGroupName)).getText().toString();
	                    	String desc = ((EditText) contentView.findViewById(R.id.inputGroupDesc)).getText().toString();
	                    	return CloudService.createListResponse(key, desc, option);
	                    	
						}
						
						@Override
						protected void onPostExecuteOverride(
								final CreateNewCollectionResponse result) {
							// A null response counts as a network failure.
							if (result == null) {
								dialog.dismiss();
								QuickDialogs.showAlert(context, context.getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR));
							} else {
								// On 200 the progress dialog stays open so the nested add task can
								// reuse it; that task's onPostExecute closes it.
								if (result.getHttpCode() == 200) {
									/**
	                            	 * create list success, continue add current place to created list
	                            	 */
	                            	new BaseAsyncTask<Void, Void, CloudResponse>(context) {

										@Override
										protected CloudResponse doInBackgroundOverride(
												Void... params) {
											// Adds the place to the list id returned in the create
											// response.
											return CloudService.addRestaurantToGroup(result.getListId(), resId);
										}

										@Override
										protected void onPostExecuteOverride(
												CloudResponse result) {
											dialog.dismiss();
											if (result == null) {
												QuickDialogs.showAlert(context, context.getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR));
											} else if (result.getHttpCode() == 200) {
				                            	// The success text is the create-success string, the
				                            	// place name and the added-to-list string, joined by
				                            	// single spaces.
				                            	AlertDialog.Builder saveAlert = new AlertDialog.Builder(context) 
							                     .setMessage(context.getResources().getString(R.string.MICROSCREENACTIVITY_CREATESUCCESS) + " " + resName + " " + context.getResources().getString(R.string.MICROSCREENACTIVITY_ADDEDTOLIST))
							                     .setPositiveButton(R.string.L_ACTION_OK, new DialogInterface.OnClickListener() {
							
							                         @Override
							                         public void onClick(DialogInterface dialog, int whichButton) {
							                             dialog.dismiss();
							                         }
							                     });
							                     saveAlert.show();
				                            } else {
				                            	String msg = result.getErrorMsg();
		                            			String tittle = result.getErrorTitle();
		                            			// The generic network error is used only when both
		                            			// the title and the message are empty; otherwise the
		                            			// server's title and message are shown.
		                            			if (TextUtils.isEmpty(tittle) && TextUtils.isEmpty(msg)) {
		                            				QuickDialogs.showAlert(context, context.getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR));
		                            			} else {
		                            				QuickDialogs.showAlert(context, tittle, msg);
		                            			}
				                            }
										}

										@Override
										protected void onPreExecuteOverride() {
											// Swaps the text of the still-visible progress dialog
											// instead of opening a new one.
											if (dialog != null && dialog.isShowing())
												dialog.setMessage(context.getResources().getString(R.string.MICROSCREENACTIVITY_ADDINGLOCATION));
	                            		}
	                            		
	                            	}.execute();
	                            	
								} else {
		                        	dialog.dismiss();
		                        	// HTTP 300 shows only the server's message; other non-200
		                        	// codes follow the same title, message and fallback rule as
		                        	// the add step.
		                        	if (result.getHttpCode() == 300) {
				                            QuickDialogs.showAlert(context, result.getErrorMsg());
				                        } else {
				                        	String msg = result.getErrorMsg();
		                        			String tittle = result.getErrorTitle();
		                        			if (TextUtils.isEmpty(tittle) && TextUtils.isEmpty(msg)) {
		                        				QuickDialogs.showAlert(context, context.getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR));
		                        			} else {
		                        				QuickDialogs.showAlert(context, tittle, msg);
		                        			}
				                        }
		                        }
							}
						}

						@Override
						protected void onPreExecuteOverride() {
							// The progress dialog can be cancelled; cancelling closes it and calls
							// cancel(true), which resolves to the task because Dialog.cancel takes
							// no argument.
							dialog = ProgressDialog.show(context, null,
	                                context.getResources().getString(R.string.LISTACTIVITY_CREATING));
	                        dialog.setCancelable(true);
	                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	
	                            @Override
	                            public void onCancel(DialogInterface dialog) {

	                            	dialog.dismiss();
	                            	dismiss();
	                                cancel(true);
	                               
	                            }
	                        });
						}
	                	
	
	                }.execute();
	                
	                dismiss();
	            	
	            }
	        });
		} else {
			// The update handler applies the same blank-name check but sends an edit for listId
			// instead of a create.
			contentView.findViewById(R.id.btnCreateNewList).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String name = ((EditText) contentView.findViewById(R.id.inputGroupName)).getText().toString();
	                if  (name.trim().length() == 0) {
	                	contentView.findViewById(R.id.inputGroupName).startAnimation(AnimationUtils.loadAnimation(context, com.pellavio.payment.R.anim.shake));
	                	return;
	                }
	                
	                dismiss();
					new BaseAsyncTask<Void, Void, CloudResponse>(context) {
						
						// These are filled in the background step so that onPostExecute can hand
						// the callback exactly the values that were sent.
						String option;
						String name;
						String desc;
						
						
						@Override
						protected void onPreExecuteOverride() {
							findViewById(R.id.linear_layout_loading).setVisibility(View.VISIBLE);
						}
	
						@Override
						protected CloudResponse doInBackgroundOverride(Void... params) {
							option = "private";
	                    	if (((RadioButton) contentView.findViewById(R.id.chkPublicList)).isChecked()) {
	                    		option = "public";
	                    	}
	                    	name = ((EditText) contentView.findViewById(R.id.inputGroupName)).getText().toString();
	                    	desc = ((EditText) contentView.findViewById(R.id.inputGroupDesc)).getText().toString();
							return CloudService.editCollection(listId, name, desc, option);
						}
						
						@Override
						protected void onPostExecuteOverride(CloudResponse result) {
							findViewById(R.id.llLoading).setVisibility(View.GONE);
							if (result == null) {
								QuickDialogs.showAlert(context, context.getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR));
							} else if (result.getHttpCode() == 200) {
								// The callback is optional and runs before the confirmation alert
								// is shown.
								if (onUpdateListener != null) {
									onUpdateListener.onUpdated(name, desc, option);
								}
								dismiss();
								AlertDialog.Builder saveAlert = new AlertDialog.Builder(context) 
								.setMessage(context.getResources().getString(R.string.LISTACTIVITY_UPDATING))
								.setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										
									}
								});
								saveAlert.show();
							} else {
								String title = result.getErrorTitle();
								String msg = result.getErrorMsg();
								// When the server gives neither a title nor a message, HTTP 300
								// shows the list-exists string and any other code shows the
								// network error; otherwise the server's title and message are
								// shown.
								if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) {
									if (result.getHttpCode() == 300) {
						                new AlertDialog.Builder(context) 
						        	     .setMessage(context.getResources().getString(R.string.MICROSCREENACTIVITY_EXISTSLIST))
						        	     .setPositiveButton(context.getResources().getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
						
						        	         public void onClick(DialogInterface dialog, int whichButton) {
						        	             dialog.dismiss();
						        	         }
						        	     }).show();
		                            } else {
		                            	new AlertDialog.Builder(context) 
		                			     .setMessage(context.getResources().getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR))
		                			     .setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
		                			
		                			         public void onClick(DialogInterface dialog, int whichButton) {
		                			             dialog.dismiss();
		                			         }
		                			     }).show();
		                            }
								} else {
									new AlertDialog.Builder(context) 
									.setTitle(title)
									.setMessage(msg)
									.setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
									
									    public void onClick(DialogInterface dialog, int whichButton) {
									         dialog.dismiss();
									    }
									}).show();
								}
							}
						}
					}.execute();
					
					dismiss();
				}
			});
		}
        
        // Focuses the name field, forces the soft keyboard to be visible and stretches the window
        // to full width.
        contentView.findViewById(R.id.inputGroupName).requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Both fields empty closes the dialog at once; otherwise a confirmation opens,
            	// where the first listener closes the prompt and this dialog and the second closes
            	// only the prompt.
            	final String name = ((EditText) contentView.findViewById(R.id.inputGroupName)).getText().toString();
            	final String desc = ((EditText) contentView.findViewById(R.id.inputGroupDesc)).getText().toString();
            	if (TextUtils.isEmpty(name) && TextUtils.isEmpty(desc)) {
            		dismiss();
            	} else {
            		QuickDialogs.showAlert(context, getContext().getString(R.string.CONFIRM_REQUEST_MAKE_FRIEND),
            				getContext().getString(com.pellavio.payment.R.string.L_ACTION_NO), getContext().getString(R.string.title_cancel_create_collection), 
            				getContext().getString(R.string.msg_cancel_create_collection), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
            	}
            }
        });
        
        
	}
}
