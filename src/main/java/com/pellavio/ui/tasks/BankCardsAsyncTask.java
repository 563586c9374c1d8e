/*
 * Fetches the bank cards for a country from the cloud service on a background thread. The country
 * id comes from the first execute parameter, or from the current country in GlobalData when that
 * parameter is absent or null.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.BankCardsResponse;

public class BankCardsAsyncTask extends BaseAsyncTask<java.lang.String, Void, BankCardsResponse> {

    public BankCardsAsyncTask(Activity activity, OnAsyncTaskCallBack<BankCardsResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
    }

    @Override
    protected BankCardsResponse doInBackgroundOverride(String... params) {
        // Example: execute() and execute((String) null) both use the current country's id, while
        // execute(id) uses id. Any parameters after the first are ignored.
        String countryId ;
        if(params.length > 0){
            countryId =params[0];
            if(countryId == null) {
                countryId = GlobalData.getInstance().getCurrentCountry().getId();
            }
        }else
        {
            countryId = GlobalData.getInstance().getCurrentCountry().getId();
        }
        BankCardsResponse bankCardsResponse = CloudService.getBankCards(countryId);
        return bankCardsResponse;
    }
}
