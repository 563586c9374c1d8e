/*
 * Shows one chosen e-coupon's code as copyable text and as a QR image, and redeems it once a code
 * typed or scanned at the venue is confirmed to belong to the same program. The coupon and program
 * arrive as serializable intent extras; initUI decrypts the stored code for display and encrypts
 * it again for the redeem request. Entering five or more characters triggers a lookup task, and
 * only a response whose program id matches sets tableCode. A verified tableCode turns the bottom
 * button into a use button that confirms before redeeming; a valid redeem response finishes with
 * RESULT_OK. Activity results are forwarded to the view presenter, where scan results are handled.
 */
package com.pellavio.ui.functions.ecoupon.dialogs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.ECouponType;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.ecoupon.activities.UseECouponScanCheckActivity;
import com.pellavio.ui.functions.ecoupon.model.Coupon;
import com.pellavio.ui.functions.ecoupon.model.Merchant;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.ui.functions.ecoupon.model.ProgramResponse;
import com.pellavio.ui.functions.ecoupon.tasks.GetEcouponCodeTask;
import com.pellavio.ui.functions.ecoupon.tasks.UseEcouponTask;
import com.pellavio.ui.functions.post.uploadtemplate.TimeSeekDelay;
import com.pellavio.ui.functions.userprofile.UserCopyToast;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.TextWatcher2;
import com.pellavio.ui.quickactions.ToolTipEcoupon;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.github.sumimakito.awesomeqr.AwesomeQRCode;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UseEcouponDialog extends BaseActivity<UseEcouponDialog.ViewPT> {
	/**
	 * One request code serves both the QR scanner and the self-scan check screen, so the
	 * presenter's onActivityResult handles either result the same way.
	 */
	public static final int REQUEST_CODE_CHECK_USE_PROGRAM = 9090;

	ImageView tvVerify, tvDelete, tvLeftQR, tvRightQR;
	LinearLayout foodyOfficeView, resNameView;
	private ECouponType couponType;
	EditText edtTableCode;
	TextView tvResName, tvDescriptionBranch;
	TextView tvNextAndCancle;
	/**
	 * Set when a scan result fills the code field; while true, a matching lookup redeems at once
	 * and lookup errors are shown as alerts instead of staying silent.
	 */
	private boolean fastUse;
	/**
	 * Holds the typed code only after the server matched it to this program; empty means
	 * unverified, which makes the bottom button cancel instead of redeem.
	 */
	private String tableCode;

	public static final String CODE_PRIVATEGET = "privateget";

	private Coupon chooseCoupon;
	private Program program;
	/**
	 * Plain decrypted code, shown as text and encoded in the QR; eCodeClientEncryted is that code
	 * encrypted again and is what the redeem request sends.
	 */
	private String eCodePlain;
	private String eCodeClientEncryted;
	private View llInput;
	private View llLine1;
	private TextView tvTitleCoupon;

	/**
	 * Type codes compared with couponType.getCode() in initUI's switch to choose which extra views
	 * are visible.
	 */
	public final String CODE_DELIVERY="delivery";
	public final String CODE_PUBLIC="public";
	public final String CODE_PRIVATE="private";
	public final String CODE_EATINDELIVERYCOMBINED="eatindelivery";
	public final String CODE_PHYSICAL = "physical";

	public interface IUseEcouponDialog {
		public void onUseCouponFinish();
	}

	/**
	 * Presenter that inflates the coupon layout and reads and writes the outer activity's fields,
	 * so the activity's task callbacks and the presenter share the same views and state.
	 */
	public class ViewPT extends BaseViewPresenter implements View.OnClickListener{
		private ImageView imgQrCode;
		private TextView tvQrCode;
		private View vPressCopy;

		public ViewPT(@NonNull FragmentActivity activity) {
			super(activity);
		}


		@Override
		protected int layoutId() {
			return R.layout.layout_detail_coupon_code;
		}

		@Override
		protected void initUI(View view) {
			// Both extras are read without null checks, so the caller must always supply the
			// coupon and the program.
			chooseCoupon = (Coupon) getIntent().getSerializableExtra("chooseCoupon");
			program = (Program)getIntent().getSerializableExtra("program");
			String typeId = program.getTypeId();
			couponType = UtilFuntions.getEcouponTypeFromId(typeId);
			String eCode = chooseCoupon.getECode();
			try {
				// If one of the listed exceptions is thrown, any field not yet assigned keeps its
				// previous value (null on a fresh start), and checkAndRequestEcouponCode then
				// sends nothing.
				eCodePlain = UtilFuntions.decryptEcouponCode(eCode);
				eCodeClientEncryted = UtilFuntions.encryptEcouponCode(eCodePlain);
			} catch (InvalidAlgorithmParameterException e) {

			} catch (BadPaddingException e) {

			} catch (InvalidKeyException e) {

			} catch (IllegalBlockSizeException e) {

			} catch (UnsupportedEncodingException e) {

			} catch (NoSuchPaddingException e) {

			} catch (NoSuchAlgorithmException e) {

			}
			// Builds a bold green span of the plain code whose click copies it to the clipboard
			// and shows a copy toast; the LinkMovementMethod set near the end of initUI makes the
			// span clickable.
			SpannableStringBuilder2 content = new SpannableStringBuilder2()
							.appendMultil(eCodePlain, UtilFuntions.getColorRes(com.pellavio.login.R.color.green_rating), false,
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													UtilFuntions.copyContent2Clipboard(UseEcouponDialog.this, eCodePlain);
													UserCopyToast.show(UseEcouponDialog.this,"");
												}
											}, Typeface.BOLD);
			// 200 dp converted to pixels is the rendered QR bitmap size.
			int qrSize = UtilFuntions.convertDipToPixels(200);
			UtilFuntions.genQrCode(eCodePlain, qrSize, new AwesomeQRCode.Callback() {
				@Override
				public void onRendered(AwesomeQRCode.Renderer renderer, Bitmap bitmap) {
					// The bitmap is posted with runOnUiThread so the ImageView is only touched on
					// the UI thread.
					getActivity().runOnUiThread(() -> imgQrCode.setImageBitmap(bitmap));
				}

				@Override
				public void onError(AwesomeQRCode.Renderer renderer, Exception e) {
					AlertDialogUtils.showAlert(getActivity(),"Gen QR code Error");
					FLog.e(Log.getStackTraceString(e));
				}
			});
			tvDelete = (ImageView) findViewById(R.id.tvDelete);
			tvDelete.setOnClickListener(this);
			tvVerify = (ImageView) findViewById(R.id.tvVerify);
			tvTitleCoupon = (TextView) findViewById(R.id.tvTitleCoupon);
			tvTitleCoupon.setText(UIUtil.isIndoServer()? R.string.TEXT_USE_ECOUPON_2 :  R.string.TEXT_USE_ECOUPON_1);
			tvResName = (TextView) findViewById(R.id.tv_res_name);
			tvDescriptionBranch = (TextView) findViewById(R.id.tv_description_branch);
			tvDescriptionBranch.setOnClickListener(this);
			foodyOfficeView = (LinearLayout) findViewById(R.id.foody_office_view);
			resNameView = (LinearLayout) findViewById(R.id.res_name_view);
			tvNextAndCancle = (TextView) findViewById(R.id.tvNextAndCancle);
			tvNextAndCancle.setOnClickListener(this);
			tvLeftQR = (ImageView) findViewById(R.id.tvLeftQR);
			tvLeftQR.setOnClickListener(this);
			edtTableCode = (EditText) findViewById(R.id.edtTableCode);
			edtTableCode.addTextChangedListener(new TextWatcher2() {
				@Override
				public void afterTextChanged(Editable s) {
					tableCode = null;
					// Every edit first clears the verified code; five or more characters hand the
					// lookup to timeSeekDelay instead of calling it directly, while shorter input
					// only refreshes the button, which then reads cancel.
					if (s.length()>=5) {
						if (timeSeekDelay != null) {
							timeSeekDelay.delay(() -> requestEcouponCode(s.toString()));
						}
					} else {
						updateButtonUse();
					}
				}
			});

			tvRightQR = (ImageView) findViewById(R.id.tvRightQR);
			// Opens the portrait QR scanner; its result comes back under
			// REQUEST_CODE_CHECK_USE_PROGRAM.
			tvRightQR.setOnClickListener(v -> FoodyAction.openForResultScanQRCodePortrait(activity, REQUEST_CODE_CHECK_USE_PROGRAM));

			imgQrCode = (ImageView) findViewById(R.id.imgQrCode);
			llInput = findViewById(R.id.llInput);
			llLine1 = findViewById(com.facebook.R.id.line1);
			LinearLayout deliveryNowView = (LinearLayout)findViewById(R.id.delivery_now_view);
			tvQrCode = (TextView) findViewById(R.id.tvQrCode);
			vPressCopy = findViewById(R.id.vPressCopy);
			View btSelfScan = findViewById(R.id.btSelfScan);
			Merchant merchant = program.getMerchant();
			// The self-scan button is wired only when a merchant exists. The merchant lookups
			// below are skipped as well when it is missing.
			if (merchant != null) {
				btSelfScan.setOnClickListener(v -> {
					Intent intent = new Intent(UseEcouponDialog.this, UseECouponScanCheckActivity.class);
					intent.putExtra(Constants.EXTRA_PROGRAM_COUPON_ID, program.getId());
					UseEcouponDialog.this.startActivityForResult(intent, REQUEST_CODE_CHECK_USE_PROGRAM);
				});
			}

			if (merchant != null) {
				tvResName.setText(merchant.getName());
			}
			// Zero when there is no merchant, so neither description block runs; for example 3
			// branches formats the multi-branch string with 3 and appends the plural word, while
			// exactly 1 uses the singular word and hides the view.
			int numBranch = merchant != null ? merchant.getBranches().getTotalCount() : 0;
			if(numBranch == 1) {
				String textDescription = UtilFuntions.getString(R.string.text_use_this_code_at_multi_branch, numBranch) + " "
						+ UtilFuntions.getString(R.string.branch);
				tvDescriptionBranch.setText(textDescription);
				tvDescriptionBranch.setVisibility(View.GONE);
			}

			if(numBranch > 1 ) {
				String textDescription = UtilFuntions.getString(R.string.text_use_this_code_at_multi_branch, numBranch) + " "
						+ UtilFuntions.getString(R.string.branches);
				tvDescriptionBranch.setText(textDescription);
			}

			// Only the delivery-combined type shows the delivery view, and only the physical type
			// shows the office view while hiding the name row and branch link; an unlisted code
			// leaves the layout's visibility unchanged.
			switch (couponType.getCode()) {
				case CODE_PUBLIC: {
					deliveryNowView.setVisibility(View.GONE);
					foodyOfficeView.setVisibility(View.GONE);
					break;
				}
				case CODE_PRIVATE:
					deliveryNowView.setVisibility(View.GONE);
					foodyOfficeView.setVisibility(View.GONE);
					break;
				case CODE_DELIVERY:
					deliveryNowView.setVisibility(View.GONE);
					foodyOfficeView.setVisibility(View.GONE);
					break;
				case CODE_EATINDELIVERYCOMBINED:
					deliveryNowView.setVisibility(View.VISIBLE);
					foodyOfficeView.setVisibility(View.GONE);
					break;
				case CODE_PHYSICAL:
					deliveryNowView.setVisibility(View.GONE);
					foodyOfficeView.setVisibility(View.VISIBLE);
					resNameView.setVisibility(View.GONE);
					tvDescriptionBranch.setVisibility(View.GONE);
					break;
			}

			tvQrCode.setMovementMethod(LinkMovementMethod.getInstance());
			tvQrCode.setText(content.build());

			// Runs last so its visibility choices override the ones made above.
			hideNoScan();
		}

		/**
		 * No-scan programs hide the input row, separator and QR image; when UIUtil.isIndoServer()
		 * is true, no-scan programs show the copyable text, while scannable ones hide it, hide the
		 * right scan icon and turn the QR image into a tap target that opens the scanner.
		 */
		private void hideNoScan() {
			boolean isNoScan = program.isNoScan();
			int visualState = isNoScan ? View.GONE : View.VISIBLE;
			llInput.setVisibility(visualState);
			llLine1.setVisibility(visualState);
			imgQrCode.setVisibility(visualState);

			if (UIUtil.isIndoServer()) {
				if (isNoScan) {
					tvQrCode.setVisibility(View.VISIBLE);
					vPressCopy.setVisibility(View.VISIBLE);
				} else {
					tvQrCode.setVisibility(View.GONE);
					vPressCopy.setVisibility(View.GONE);

					imgQrCode.setImageResource(R.drawable.round_item_selector);
					imgQrCode.setBackgroundResource(R.drawable.round_item_selector);
					tvRightQR.setVisibility(View.GONE);
					imgQrCode.setOnClickListener(v -> FoodyAction.openForResultScanQRCodePortrait(activity, REQUEST_CODE_CHECK_USE_PROGRAM));
				}
			}
		}

		@Override
		protected void initEvents() {

		}

		@Override
		public void initData() {

		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A successful result with non-empty QR text sets fastUse and puts the text in the
			// field, which fires the text watcher and so the lookup; any other result with data
			// shows its EXTRA_TEXT as an alert when that is non-blank.
			switch (requestCode) {
				case REQUEST_CODE_CHECK_USE_PROGRAM:
					if (resultCode == RESULT_OK) {
						String resultCodeTable = data.getStringExtra(Constants.EXTRA_QR_RESULT);
						if(!TextUtils.isEmpty(resultCodeTable)) {
							fastUse = true;
							edtTableCode.setText(resultCodeTable);
						}
					}else if( null != data ){
						String result = "";
						if( null != data.getStringExtra("android.intent.extra.TEXT") ){
							result = data.getStringExtra("android.intent.extra.TEXT");
						}
						if( result.trim().length() > 0 ){
							QuickDialogs.showAlert(UseEcouponDialog.this, "", result);
						}
					}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

		@Override
		public void onClick(View view) {
			// Without a verified code the button just closes the screen; with one it asks for
			// confirmation and redeems only on yes.
			if(view == tvNextAndCancle) {
				if (TextUtils.isEmpty(tableCode)) {
					dismiss();
				} else {
					AlertDialogUtils.showAlert(activity,"",
									FUtils.getString( UIUtil.isIndoServer()?  R.string.use_coupon_code_confirm2 :R.string.use_coupon_code_confirm),
									FUtils.getString(com.pellavio.payment.R.string.L_ACTION_NO),
									FUtils.getString(com.pellavio.login.R.string.L_ACTION_YES),
									null,
									(dialog, which) -> {
										checkAndRequestEcouponCode();
										dialog.dismiss();
									});
				}

			} else if(view == tvLeftQR) {
				new ToolTipEcoupon(getContext(), R.style.PopupRating);
				// The tooltip is shown above the icon for 10000 ms, and only when the program has
				// a non-empty scan tip.
				String scanTip = program.getScanTip();
				if(!TextUtils.isEmpty(scanTip)) {
					com.pellavio.tablenow.utils.UIUtil.showToolTip(activity,view,scanTip, Tooltip.Gravity.TOP, 10000, null);
				}
			} else if(view == tvDelete) {
				dismiss();
			}else if(view == tvDescriptionBranch){
				// Opens the branch list for this program's id.
				FoodyAction.openMerChantBranches(getActivity(), program.getId());
			}
		}
	}

	/**
	 * Lookup helper built with 1000 and a Handler bound to the looper of the thread constructing
	 * the activity.
	 */
	TimeSeekDelay timeSeekDelay = new TimeSeekDelay(1000, new Handler());

	private void dismiss() {
		// Closes without setting a result, so the caller receives the default RESULT_CANCELED
		// unless useCallBack already set RESULT_OK.
		finish();
	}

	// lang nghe xu ly ket qua tra ve
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Delegates every result to the presenter, which handles scan results before calling its
		// own super.
		viewPresenter.onActivityResult(requestCode,resultCode,data);
	}

	/**
	 * A valid redeem response sets RESULT_OK and closes the screen; an invalid one shows the cloud
	 * error dialog and keeps the screen open for another try.
	 */
	private OnAsyncTaskCallBack<CloudResponse> useCallBack = new OnAsyncTaskCallBack<CloudResponse>() {
		@Override
		public void onPostExecute(CloudResponse response) {
			if (UtilFuntions.isValidResponse(response)){
				setResult(RESULT_OK);
				finish();
			} else {
				QuickDialogs.checkAndShowCloudErrorDialog(UseEcouponDialog.this, response);
			}
		};
	};

	@Override
	protected String getScreenName() {
		return null;
	}

	@NonNull
	@Override
	public ViewPT createViewPresenter() {
		return new ViewPT(this);
	}

	/**
	 * Verified code: show the verify icon and the use label; otherwise hide the icon and show
	 * cancel.
	 */
	private void updateButtonUse() {
		if (!TextUtils.isEmpty(tableCode)) {
			tvNextAndCancle.setText(R.string.TEXT_USE_ECOUPON);
			tvVerify.setVisibility(View.VISIBLE);
		} else {
			tvVerify.setVisibility(View.GONE);
			tvNextAndCancle.setText(com.pellavio.login.R.string.L_ACTION_CANCEL);
		}
	}

	private GetEcouponCodeTask taskRequestCode;

	private UseEcouponTask useEcouponTask;

	/**
	 * Cancels any pending lookup first. A valid response with a program whose id equals this
	 * screen's program id stores the code as tableCode and, when fastUse, redeems at once; a
	 * mismatch or a 404 gives the not-match text, other failures the network-error text. A valid
	 * response without a program changes nothing, and the button is refreshed in every case.
	 */
	private void requestEcouponCode(String code) {
		UtilFuntions.checkAndCancelTasks(taskRequestCode);
		taskRequestCode = new GetEcouponCodeTask(this, code, new OnAsyncTaskCallBack<ProgramResponse>() {
			@Override
			public void onPostExecute(ProgramResponse response) {
				if(UtilFuntions.isValidResponse(response)) {
					// success
					Program getProgram = response.getProgram();
					if(getProgram != null){
						String programId = getProgram.getId();
						if(programId!=null && programId.equals(program.getId())) {
							tableCode = code;
							FUtils.hideKeyboard(edtTableCode);
							if(fastUse) {
								checkAndRequestEcouponCode();
							}
						} else {
							codeScanError(FUtils.getString(UIUtil.isIndoServer() ? R.string.text_not_match_use_ecoupon2 : R.string.text_not_match_use_ecoupon));
						}
					}
				} else {
					// fail/not found
					if(response!=null && response.getHttpCode()==404) {
						codeScanError(FUtils.getString(UIUtil.isIndoServer() ? R.string.text_not_match_use_ecoupon2 : R.string.text_not_match_use_ecoupon));
					} else {
						codeScanError(UtilFuntions.getString(com.pellavio.base.R.string.MICROSCREENACTIVITY_NETWORKERROR));
					}
				}
				updateButtonUse();
			}
		});
		// Runs without a loading indicator; the code is also passed as the execute argument.
		taskRequestCode.setShowLoading(false);
		executeTaskMultiMode(taskRequestCode, code);
	}

	/**
	 * Errors are only alerted after a scan; while typing by hand they stay silent and only the
	 * button state shows the outcome.
	 */
	private void codeScanError(String msg) {
		if(fastUse) {
			AlertDialogUtils.showAlert(UseEcouponDialog.this, msg);
		}
	}

	private void checkAndRequestEcouponCode() {
		// Requires the program and a non-empty client-encrypted code; the coupon's id is sent as a
		// string alongside the program id.
		if(program != null && !ValidUtil.isTextEmpty(eCodeClientEncryted)) {
			sendUseEcouponCode(program.getId(), String.valueOf(chooseCoupon.getId()), eCodeClientEncryted);
		}
	}

	private void sendUseEcouponCode(String progId, String couponCodeId, String code) {
		// Cancels a previous redeem task before starting this one with a loading indicator; the
		// outcome goes to useCallBack.
		UtilFuntions.checkAndCancelTasks(useEcouponTask);
		useEcouponTask = new UseEcouponTask(this, code, useCallBack, couponCodeId, progId);
		useEcouponTask.setShowLoading(true);
		executeTaskMultiMode(useEcouponTask);
	}
}
