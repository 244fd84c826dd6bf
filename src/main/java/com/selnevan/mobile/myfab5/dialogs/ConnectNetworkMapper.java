package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;

import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the raw connect response with ID 2. SocialMediaDialog.handleResponse parses that ID as
 * a link result and shows the connect toast.
 */
class ConnectNetworkMapper implements Func1{

    final SocialMediaDialog dialog;

    ConnectNetworkMapper(SocialMediaDialog dialog) {
      this.dialog = dialog;
    }

    public Observable<Identifiable> mapConnectResponse(Response userResponse) {
      return ModelHelper.wrapResponse(2, userResponse);
    }

    @Override
    public Object call(Object o) {
      return mapConnectResponse((Response) o);
    }

  }
