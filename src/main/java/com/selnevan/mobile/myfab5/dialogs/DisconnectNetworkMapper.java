package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the raw disconnect response with ID 3. SocialMediaDialog.handleResponse parses it and,
 * on success, shows the disconnect toast.
 */
class DisconnectNetworkMapper implements Func1{

    final SocialMediaDialog dialog;

    DisconnectNetworkMapper(SocialMediaDialog dialog) {
      this.dialog = dialog;
    }

    public Observable<Identifiable> mapDisconnectResponse(Response response) {
      return ModelHelper.wrapResponse(3, response);
    }

    @Override
    public Object call(Object o) {
      return mapDisconnectResponse((Response) o);
    }

  }
