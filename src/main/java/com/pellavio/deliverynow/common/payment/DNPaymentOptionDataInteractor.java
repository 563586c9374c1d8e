/*
 * Starts the background requests of the payment options screen and delivers each result to the
 * caller's callback. These cover AirPay account info, signature, user token, pre-check and
 * unlinking, saved cards, account balance, payment settings, the metadata reload and password
 * verification. Each kind of request keeps one task field, and a new request first passes the
 * previous task to FUtils.checkAndCancelTasks before replacing it. Tasks run through the shared
 * ITaskManager, except the payment settings task, which executes itself. The activity for every
 * task and dialog comes from the base view presenter.
 */
package com.pellavio.deliverynow.common.payment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.presenter.view.IBaseViewPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.responses.MetaDataResponse;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUtils;
import com.pellavio.deliverynow.common.services.updatemeta.GetPriMetadataTask;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.login.task.GetCyberCardTask;
import com.pellavio.login.task.VerifyPasswordTask;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.R;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.airpay.GetAirPayAccountInfoTask;
import com.pellavio.payment.airpay.GetAirPaySignatureTask;
import com.pellavio.payment.airpay.GetAirPayUserTokenTask;
import com.pellavio.payment.airpay.IAirPaySignature;
import com.pellavio.payment.airpay.RemoveAirPayUserTokenTask;
import com.pellavio.payment.cloud.response.AirPayAccountInfoResponse;
import com.pellavio.payment.cloud.response.AirPaySignatureResponse;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.payment.tasks.GetPayNowBalanceTask;
import com.pellavio.payment.tasks.GetPaymentSettingTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class DNPaymentOptionDataInteractor
{
  /**
   * Source of the activity that getActivity returns.
   */
  protected IBaseViewPresenter baseViewPresenter;
  private GetAirPayAccountInfoTask getAirPayAccountInfoTask;
  private GetAirPaySignatureTask getAirPaySignatureTask;
  private GetAirPayUserTokenTask getAirPayUserTokenTask;
  private GetCyberCardTask getCCardTask;
  private GetPayNowBalanceTask getPayNowBalanceTask;
  private GetPaymentSettingTask getPaymentSettingTask;
  private GetPriMetadataTask getPriMetadataTask;
  private PreCheckAirPayAccountTask preCheckAirPayAccountTask;
  private RemoveAirPayUserTokenTask removeAirPayUserTokenTask;
  /**
   * Runs most tasks here in multi mode.
   */
  protected ITaskManager taskManager;
  private VerifyPasswordTask verifyPasswordTask;
  
  public DNPaymentOptionDataInteractor(ITaskManager taskManager, IBaseViewPresenter baseViewPresenter)
  {
    this.taskManager = taskManager;
    this.baseViewPresenter = baseViewPresenter;
  }
  
  public FragmentActivity getActivity()
  {
    return this.baseViewPresenter.getActivity();
  }
  
  public IBaseViewPresenter getBaseViewPresenter()
  {
    return this.baseViewPresenter;
  }
  
  public void getAirPayAccountInfo(boolean isShowLoading, OnAsyncTaskCallBack<AirPayAccountInfoResponse> callBack)
  {
    // Cancel-then-replace pattern shared by the request methods below.
    FUtils.checkAndCancelTasks(this.getAirPayAccountInfoTask);
    this.getAirPayAccountInfoTask = new GetAirPayAccountInfoTask(getActivity(), callBack);
    // The callback is passed to both the constructor and setCallBack.
    this.getAirPayAccountInfoTask.setCallBack(callBack);
    this.getAirPayAccountInfoTask.setShowLoading(isShowLoading);
    getTaskManager().executeTaskMultiMode(this.getAirPayAccountInfoTask, new Void[0]);
  }
  
  public void getAirPaySignature(IAirPaySignature signature, boolean isShowLoading, OnAsyncTaskCallBack<AirPaySignatureResponse> callBack)
  {
    FUtils.checkAndCancelTasks(this.getAirPaySignatureTask);
    // The signature object is serialized to JSON with Gson before the task sends it.
    this.getAirPaySignatureTask = new GetAirPaySignatureTask(getActivity(), new Gson().toJson(signature), callBack);
    this.getAirPaySignatureTask.setShowLoading(isShowLoading);
    getTaskManager().executeTaskMultiMode(this.getAirPaySignatureTask, new Void[0]);
  }
  
  public void getAirPayUserToken(boolean isShowLoading, OnAsyncTaskCallBack<AirPayTokenResponse> callBack)
  {
    FUtils.checkAndCancelTasks(this.getAirPayUserTokenTask);
    // The device id comes from the AirPay SDK helper for the current activity.
    this.getAirPayUserTokenTask = new GetAirPayUserTokenTask(getActivity(), AirPayUtils.getAndroidDeviceId(getActivity()), callBack);
    this.getAirPayUserTokenTask.setShowLoading(isShowLoading);
    getTaskManager().executeTaskMultiMode(this.getAirPayUserTokenTask, new Void[0]);
  }
  
  public ITaskManager getTaskManager()
  {
    return this.taskManager;
  }
  
  public void checkAirPayAccount(IOrderObject orderObject, boolean isShowLoading, OnAsyncTaskCallBack<AirPayPaymentDetailResponse> callBack)
  {
    // A missing order or final value returns silently, and the callback is never invoked.
    if ((orderObject == null) || (orderObject.getFinalValue() == null)) {
      return;
    }
    // Cancels a previous pre-check task, so only the latest pre-check completes.
    FUtils.checkAndCancelTasks(this.preCheckAirPayAccountTask);
    // The final value's cost text is the amount that gets pre-checked.
    this.preCheckAirPayAccountTask = new PreCheckAirPayAccountTask(getActivity(), orderObject.getFinalValue().getCostText(), callBack);
    this.preCheckAirPayAccountTask.setShowLoading(isShowLoading);
    getTaskManager().executeTaskMultiMode(this.preCheckAirPayAccountTask, new Void[0]);
  }
  
  /**
   * Takes a raw amount string with no null check. Both overloads share preCheckAirPayAccountTask,
   * so a call to either one replaces a pending pre-check from the other.
   */
  public void checkAirPayAccount(String orderValue, boolean isShowLoading, OnAsyncTaskCallBack<AirPayPaymentDetailResponse> callBack)
  {
    FUtils.checkAndCancelTasks(this.preCheckAirPayAccountTask);
    this.preCheckAirPayAccountTask = new PreCheckAirPayAccountTask(getActivity(), orderValue, callBack);
    this.preCheckAirPayAccountTask.setShowLoading(isShowLoading);
    getTaskManager().executeTaskMultiMode(this.preCheckAirPayAccountTask, new Void[0]);
  }
  
  public void loadCyberCards(boolean isShowLoading, OnAsyncTaskCallBack<CyberCardResponse> callback)
  {
    // Without a logged-in user, no task starts and the callback is never invoked.
    if (UserManager.getInstance().getLoginUser() == null) {
      return;
    }
    FUtils.checkAndCancelTasks(this.getCCardTask);
    this.getCCardTask = new GetCyberCardTask(getActivity(), CommonApiConfigs.getFormatLinkPaymentApi());
    this.getCCardTask.setCallBack(callback);
    this.getCCardTask.setShowLoading(isShowLoading);
    getTaskManager().executeTaskMultiMode(this.getCCardTask, new Void[0]);
  }
  
  public void loadDeliAccountBalance(boolean isShowLoading, OnAsyncTaskCallBack<AccountBalanceResponse> callback)
  {
    FUtils.checkAndCancelTasks(this.getPayNowBalanceTask);
    this.getPayNowBalanceTask = new GetPayNowBalanceTask(getActivity());
    this.getPayNowBalanceTask.setCallBack(callback);
    this.getPayNowBalanceTask.setShowLoading(isShowLoading);
    getTaskManager().executeTaskMultiMode(this.getPayNowBalanceTask, new Void[0]);
  }
  
  public void loadPaymentSetting(OnAsyncTaskCallBack<PaymentSettingResponse> callBack)
  {
    FUtils.checkAndCancelTasks(this.getPaymentSettingTask);
    this.getPaymentSettingTask = new GetPaymentSettingTask(getActivity(), callBack);
    // This task runs itself rather than through the task manager, and no loading flag is set on
    // it.
    this.getPaymentSettingTask.executeTaskMultiMode(new Void[0]);
  }
  
  /**
   * Fetches the primary metadata again and builds the payment items for the current country. The
   * items always reach the callback, even when empty.
   */
  public void reloadMetadata(final IPaymentListOptionView paymentView, final OnAsyncTaskCallBack<ArrayList<ItemPaymentPicker>> callBack)
  {
    FUtils.checkAndCancelTasks(this.getPriMetadataTask);
    this.getPriMetadataTask = new GetPriMetadataTask(getActivity(), new OnAsyncTaskCallBack<MetaDataResponse>()
    {
      public void onPostExecute(MetaDataResponse metaDataResponse)
      {
        // Starting with an empty list means the callback gets a non-null list when the response is
        // invalid or an exception occurs before the items are built.
        ArrayList<ItemPaymentPicker> items = new ArrayList();
        try
        {
          // Needs a valid response, metadata, and a current country in DNGlobalData. Without all
          // three, the result stays empty.
          if ((CloudUtils.isResponseValid(metaDataResponse)) && (metaDataResponse.getMetaData() != null) && (DNGlobalData.getInstance().getCurrentCountry() != null))
          {
            PrimaryMetadata metadata = metaDataResponse.getMetaData();
            // Looks up the current country's id in the freshly loaded metadata, not in the cached
            // country object.
            Country currentCountry = metadata.getCountryById(DNGlobalData.getInstance().getCurrentCountry().getId());
            if (currentCountry != null)
            {
              Services services = null;
              if (currentCountry.getMetaDelivery() != null) {
                services = currentCountry.getMetaDelivery().getServices();
              }
              // Falls back to the country-level services when the delivery services are missing or
              // have an empty list.
              if ((services == null) || (services.getListService().isEmpty())) {
                services = currentCountry.getServices();
              }
              items = OrderPaymentOptionUtils.initListPayment(services, paymentView, null);
              // Services are saved only when at least one payment item was built. A failed save is
              // logged, and the items are still delivered.
              if (!ValidUtil.isListEmpty(items)) {
                try
                {
                  DNMetadataUtils.saveCountryService(services, currentCountry.getCountryCode());
                }
                catch (Exception ex)
                {
                  FLog.e(Log.getStackTraceString(ex));
                }
              }
            }
          }
        }
        catch (Exception ex)
        {
          // Any other exception is logged, and the callback still runs with the items built so
          // far.
          FLog.e(Log.getStackTraceString(ex));
        }
        // The callback may be null here. startVerifyPassword, by contrast, calls its callback
        // without a check.
        if (callBack != null) {
          callBack.onPostExecute(items);
        }
      }
    });
    getTaskManager().executeTaskMultiMode(this.getPriMetadataTask, new Void[0]);
  }
  
  public void removeAirPayLinkWallet(boolean isShowLoading, OnAsyncTaskCallBack<CloudResponse> callBack)
  {
    FUtils.checkAndCancelTasks(this.removeAirPayUserTokenTask);
    // The user token is read from AirPayPaymentUtils when the call is made.
    this.removeAirPayUserTokenTask = new RemoveAirPayUserTokenTask(getActivity(), AirPayPaymentUtils.getAirPayUserToken(), callBack);
    this.removeAirPayUserTokenTask.setShowLoading(isShowLoading);
    getTaskManager().executeTaskMultiMode(this.removeAirPayUserTokenTask, new Void[0]);
  }
  
  /**
   * Verifies the password with the server. On success it stores the encrypted password in the
   * payment request before calling back.
   */
  public void startVerifyPassword(final String password, final PaymentRequest paymentRequest, final OnAsyncTaskCallBack<CloudResponse> callBack)
  {
    FUtils.checkAndCancelTasks(this.verifyPasswordTask);
    this.verifyPasswordTask = new VerifyPasswordTask(getActivity(), password);
    this.verifyPasswordTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>()
    {
      public void onPostExecute(CloudResponse result)
      {
        String erroMsg;
        // A null result or a non-OK HTTP status shows an alert and stops, so the callback is not
        // called. The server's message is used when present, and the connection-lost text
        // otherwise.
        if ((result == null) || (!result.isHttpStatusOK()))
        {
          erroMsg = result != null ? result.getErrorMsg() : null;
          if (TextUtils.isEmpty(erroMsg)) {
            erroMsg = FUtils.getString(R.string.MSG_CONNECTION_LOST);
          }
          AlertDialogUtils.showAlert(DNPaymentOptionDataInteractor.this.getActivity(), erroMsg);
          return;
        }
        try
        {
          // If encryption throws, the stack trace is printed, confirmPassword keeps its old value,
          // and the callback still runs.
          paymentRequest.confirmPassword = LoginUtils.encryptUserPassWord(password);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
        callBack.onPostExecute(result);
      }
    });
    getTaskManager().executeTaskMultiMode(this.verifyPasswordTask, new Void[0]);
  }
}
