/*
 * Loads the data behind the home payment screen through background tasks run by the task manager,
 * and hands the results to the IPaymentInfoView given at construction. The default data request
 * fetches only the saved card list; payment settings and metadata need their own public calls.
 * Each fetch keeps its task in a field and passes the previous task to FUtils.checkAndCancelTasks
 * before replacing it, so the field always refers to the latest request. reloadMetadata turns
 * country metadata into the supported payment services via getListPaymentService, stores them, and
 * returns them through the caller's callback.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import android.support.annotation.NonNull;
import android.util.Log;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.BaseResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.responses.MetaDataResponse;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUtils;
import com.pellavio.deliverynow.common.services.updatemeta.GetPriMetadataTask;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.login.task.GetCyberCardTask;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;
import com.pellavio.payment.tasks.GetPaymentSettingTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class HomePaymentInteractor<IP extends IPaymentInfoView, Response extends BaseResponse>
        extends BaseDataInteractor<Response> {

    /**
     * Receives card list and setting results; when null, those results are dropped.
     */
    protected IP paymentInfoView;

    private GetCyberCardTask getListCreditCardTask;
    private GetPaymentSettingTask getPaymentSettingTask;

    public HomePaymentInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, IP paymentInfoView) {
        super(viewDataPresenter, taskManager);
        this.paymentInfoView = paymentInfoView;
    }

    @Override
    public void onRequestData() {
        // Only the card list is requested here; settings need an explicit getPaymentSetting call.
        getListCreditCard();
    }

    public void getPaymentSetting() {
        FUtils.checkAndCancelTasks(getPaymentSettingTask);
        getPaymentSettingTask = new GetPaymentSettingTask(getActivity(), new OnAsyncTaskCallBack<PaymentSettingResponse>() {
            @Override
            public void onPostExecute(PaymentSettingResponse result) {
                if (paymentInfoView != null) {
                    paymentInfoView.onSettingCreditCard(result);
                }
            }
        });
        taskManager.executeTaskMultiMode(getPaymentSettingTask);
    }

    public void getListCreditCard() {
        // With no logged-in user, no task starts and the view gets no onListCreditCard callback,
        // so callers must not wait for one when signed out.
        if (UserManager.getInstance().getLoginUser() != null) {
            FUtils.checkAndCancelTasks(getListCreditCardTask);
            // Built with the presenter's activity and the payment API link format from
            // CommonApiConfigs.
            getListCreditCardTask = new GetCyberCardTask(viewDataPresenter.getActivity(), CommonApiConfigs.getFormatLinkPaymentApi());
            getListCreditCardTask.setCallBack(new OnAsyncTaskCallBack<CyberCardResponse>() {
                @Override
                public void onPostExecute(CyberCardResponse cyberCardResponse) {
                    if (paymentInfoView != null) {
                        paymentInfoView.onListCreditCard(cyberCardResponse);
                    }
                }
            });
            taskManager.executeTaskMultiMode(getListCreditCardTask);
        }
    }

    private GetPriMetadataTask getPriMetadataTask;

    public void reloadMetadata(OnAsyncTaskCallBack<ArrayList<CountryService>> callBack) {
        FUtils.checkAndCancelTasks(getPriMetadataTask);
        getPriMetadataTask = new GetPriMetadataTask(getActivity(), new OnAsyncTaskCallBack<MetaDataResponse>() {
            @Override
            public void onPostExecute(MetaDataResponse metaDataResponse) {
                // itemPickers stays null unless the response is valid, a current country is set
                // and the metadata contains that country. The callback then receives null, while
                // an empty list means the country has no recognised payment service.
                ArrayList<CountryService> itemPickers = null;
                try {
                    if (CloudUtils.isResponseValid(metaDataResponse) && metaDataResponse.getMetaData() != null
                            && DNGlobalData.getInstance().getCurrentCountry() != null) {
                        PrimaryMetadata metadata = metaDataResponse.getMetaData();
                        Country country = metadata.getCountryById(DNGlobalData.getInstance().getCurrentCountry().getId());
                        if (country != null) {
                            // Delivery-specific services take priority; the country-level services
                            // are used when the delivery metadata is missing or lists no service.
                            Services services = country.getMetaDelivery() == null ? null : country.getMetaDelivery().getServices();
                            if (services == null || services.getListService().isEmpty()) {
                                services = country.getServices();
                            }
                            itemPickers = getListPaymentService(services);
                            // Services are saved only when at least one payment service was found;
                            // a failed save is logged and does not change what the callback
                            // receives.
                            if (!ValidUtil.isListEmpty(itemPickers)) {
                                try {
                                    DNMetadataUtils.saveCountryService(services, country.getCountryCode());
                                } catch (Exception ex) {
                                    FLog.e(Log.getStackTraceString(ex));
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any other failure is logged, and itemPickers keeps its value, which is still
                    // null if the failure came before getListPaymentService returned.
                    FLog.e(Log.getStackTraceString(ex));
                }
                // The callback runs on every completion, whether or not a list was built.
                if (callBack != null) {
                    callBack.onPostExecute(itemPickers);
                }
            }
        });
        taskManager.executeTaskMultiMode(getPriMetadataTask);
    }

    /**
     * Returns a new list and never null; the list is empty when services is null or has no
     * entries. Each key is compared, ignoring case, with seven CountryServices constant names.
     * Matching entries are added in the key set's iteration order, and other keys are skipped.
     * Example: keys "cashpayment" and "Loyalty" give one item, the service stored under
     * "cashpayment".
     */
    public static ArrayList<CountryService> getListPaymentService(Services services) {
        ArrayList<CountryService> items = new ArrayList<>();
        if (services != null && services.getListService() != null && services.getListService().size() != 0) {
            for (String countryService : services.getListService().keySet()) {
                if (countryService.equalsIgnoreCase(Services.CountryServices.CashPayment.name())) {
                    items.add(services.getService(countryService));
                } else if (countryService.equalsIgnoreCase(Services.CountryServices.Cybersource.name())) {
                    items.add(services.getService(countryService));
                } else if (countryService.equalsIgnoreCase(Services.CountryServices.Napas.name())) {
                    items.add(services.getService(countryService));
                } else if (countryService.equalsIgnoreCase(Services.CountryServices.TopPay.name())) {
                    items.add(services.getService(countryService));
                } else if (countryService.equalsIgnoreCase(Services.CountryServices.VNPay.name())) {
                    items.add(services.getService(countryService));
                } else if (countryService.equalsIgnoreCase(Services.CountryServices.MoMo.name())) {
                    items.add(services.getService(countryService));
                } else if (countryService.equalsIgnoreCase(Services.CountryServices.DeliPay.name())) {
                    items.add(services.getService(countryService));
                }
            }
        }
        return items;
    }
}
