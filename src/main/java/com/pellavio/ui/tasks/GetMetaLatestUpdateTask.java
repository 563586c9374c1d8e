/*
 * Compares two cached update stamps with the server's and returns a code for which ones changed: 0
 * for none or unknown, 1 for the first only, 2 for the second only, and 3 for both or nothing
 * cached. It reads shared GlobalData, makes at most one network call, and stores nothing itself.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.MetaLatestUpdateResponse;

public class GetMetaLatestUpdateTask extends BaseAsyncTask<Void, Void, Integer> {

	public GetMetaLatestUpdateTask(Activity context) {
		super(context);
	}

	@Override
	protected Integer doInBackgroundOverride(Void... voids) {
		int flag = 0;
		String cachedLastUpdate = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_meta_lastest_update_time.name());
		String cached2ndLastUpdate = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_second_meta_lastest_update_time.name());

		// When neither stamp is cached, the server is not asked at all and 3 is returned.
		if (TextUtils.isEmpty(cachedLastUpdate) && TextUtils.isEmpty(cached2ndLastUpdate)) {
			flag = 3;
		} else {
			MetaLatestUpdateResponse metaLatestUpdateResponse = CloudService.getLatestUpdateMeta();
			// A null or non-OK response leaves flag at 0.
			if (metaLatestUpdateResponse != null && metaLatestUpdateResponse.isHttpStatusOK()) {
				String currentLastUpdate = metaLatestUpdateResponse.getLatestUpdateString();
				String current2ndLastUpdate = metaLatestUpdateResponse.getLastSecondUpdatedString();
				// equalsIgnoreCase returns false for a null cached value, so a non-empty server
				// stamp counts as changed. For example, cached "a" and "b" against server "A" and
				// "c" gives 2.
				if (!TextUtils.isEmpty(currentLastUpdate) && !currentLastUpdate.equalsIgnoreCase(cachedLastUpdate)
						&& !TextUtils.isEmpty(current2ndLastUpdate) && !current2ndLastUpdate.equalsIgnoreCase(cached2ndLastUpdate)) {
					flag = 3;
				} else if (!TextUtils.isEmpty(currentLastUpdate) && !currentLastUpdate.equalsIgnoreCase(cachedLastUpdate)) {
					flag = 1;
				} else if (!TextUtils.isEmpty(current2ndLastUpdate) && !current2ndLastUpdate.equalsIgnoreCase(cached2ndLastUpdate)) {
					flag = 2;
				}
			}
		}
		return flag;
	}

}
