/*
 * Used as a flatMap step that chains the friends fetch onto a completed sync request for the same
 * network.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.model.response.UsersResponse;
import com.selnevan.mobile.myfab5.services.UserApi;

import java.util.HashMap;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * After a network's friends were synced, fetches them.
 */
class FriendsSyncMapper implements Func1<Response, Observable<UsersResponse>> {
    final String network;

    FriendsSyncMapper(String network) {
        this.network = network;
    }

    @Override
    public Observable<UsersResponse> call(Response response) {
        // The sync response itself is ignored. Only its arrival matters, and the fetch is sent
        // with an empty options map, so no offset is passed.
        return UserApi.getSocialNetworkFriends(network, new HashMap<String, String>());
    }
}
