/*
 * Wraps a messages response in an observable tagged with ID 1 for the subscriber to switch on;
 * call only casts the raw Func1 argument and delegates.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.MessageResponse;

import rx.Observable;
import rx.functions.Func1;

class MessageResponseMapper implements Func1 {

    final MessagesFragment messagesFragment;

    MessageResponseMapper(MessagesFragment messagesFragment) {
        this.messagesFragment = messagesFragment;
    }

    public Observable<Identifiable> mapMessages(MessageResponse messageResponse) {
        return ModelHelper.justResponse(1, messageResponse);
    }

    @Override
    public Object call(Object obj) {
        return mapMessages((MessageResponse) obj);
    }
}
