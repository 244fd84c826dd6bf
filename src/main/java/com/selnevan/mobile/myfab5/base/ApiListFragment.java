/*
 * Page-stats list-fragment base that hands the core getApiService the host BaseActivity's UserApi.
 * Any other host makes the cast throw ClassCastException.
 */
package com.selnevan.mobile.myfab5.base;

import com.selnevan.mobile.corecomponents.fragments.ApiService;
import com.selnevan.mobile.corecomponents.fragments.PageStatsFragment;
import com.selnevan.mobile.myfab5.services.UserApi;

public abstract class ApiListFragment extends PageStatsFragment {

    @Override
    protected ApiService getApiService() {

        return getUserApi();
    }

    protected UserApi getUserApi() {

        return ((BaseActivity) getActivity()).getUserApi();
    }
}
