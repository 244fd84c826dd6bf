/*
 * Dialog-fragment base that answers the core getApiService with the host's UserApi. The host
 * activity must be a BaseActivity, or the cast throws ClassCastException.
 */
package com.selnevan.mobile.myfab5.base;

import com.selnevan.mobile.corecomponents.fragments.ApiService;
import com.selnevan.mobile.corecomponents.fragments.BaseDialogFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

public abstract class ActivityFragment extends BaseDialogFragment {

	@Override
	protected ApiService getApiService() {

		return getUserApi();
	}

	protected UserApi getUserApi() {

		return ((BaseActivity) getActivity()).getUserApi(); 
	}
}
