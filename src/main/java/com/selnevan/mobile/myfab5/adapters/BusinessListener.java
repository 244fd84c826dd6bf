/*
 * Callback the business adapter casts its listener to; it receives the business a user picks.
 */
package com.selnevan.mobile.myfab5.adapters;

import com.selnevan.mobile.corecomponents.fragments.ContentListener;
import com.selnevan.mobile.corecomponents.model.business.Business;

public interface BusinessListener extends ContentListener {

	void onBusinessSelected(Business result);

}
