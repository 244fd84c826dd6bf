/*
 * Rx zip function that merges a profile ranking response and a local bucket list response into one
 * Identifiable via ModelHelper.createResponse with code 2.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.LocalBucketListResponse;
import com.selnevan.mobile.corecomponents.model.response.ProfileRankingResponse;

import rx.functions.Func2;

class ProfileRankingZipper implements Func2 {
    final RankingFragment2 fragment;

    ProfileRankingZipper(RankingFragment2 fragment) {
        this.fragment = fragment;
    }

    public Identifiable combine(ProfileRankingResponse profileRankingResponse, LocalBucketListResponse localBucketList) {
        return ModelHelper.createResponse(2,  profileRankingResponse, localBucketList);
    }

    /**
     * Argument order matters: the first zipped stream must emit rankings and the second bucket
     * lists, or the casts throw.
     */
    @Override
    public Object call(Object rankings, Object bucketLists) {
        return combine((ProfileRankingResponse) rankings, (LocalBucketListResponse)bucketLists);
    }
}
