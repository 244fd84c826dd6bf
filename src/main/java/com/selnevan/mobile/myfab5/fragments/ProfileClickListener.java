/*
 * Click handler that reads the USER parcelable from the fragment's arguments at click time and
 * asks the fragment to open that user's profile screen.
 */
package com.selnevan.mobile.myfab5.fragments;

import android.view.View;

import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

class ProfileClickListener implements View.OnClickListener
{
	final RankingFragment2 fragment;

	ProfileClickListener(final RankingFragment2 frag)
	{
		fragment = frag;
	}

	@Override
	public void onClick(View v)
	{
		User user = fragment.getArguments().getParcelable("USER");

		/* Open user profile and pass user object along. */
		fragment.openUserProfile(user);
	}
}
