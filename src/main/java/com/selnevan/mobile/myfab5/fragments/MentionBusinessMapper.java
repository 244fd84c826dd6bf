/*
 * Rx mapper that attaches the selection hash code given at construction to a mention-business
 * response and re-emits it through ModelHelper.justResponse with code 7.
 */
package com.selnevan.mobile.myfab5.fragments;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.MentionBusinessResponse;

import rx.Observable;
import rx.functions.Func1;

class MentionBusinessMapper implements Func1 {
    final RankingFragment2 fragment;
    final int selectionHashCode;

    MentionBusinessMapper(RankingFragment2 fragment, int selectionHashCode) {
        this.fragment = fragment;
        this.selectionHashCode = selectionHashCode;
    }

    /**
     * Sets the hash code on the incoming response object itself, so any other holder of that
     * object sees it too.
     */
    public Observable<Identifiable> attachSelectionHashCode(MentionBusinessResponse mentionBusinessResponse) {
        mentionBusinessResponse.setSelectionHashCode(selectionHashCode);

        return ModelHelper.justResponse(7, mentionBusinessResponse);
    }

    @Override
    public Object call(Object o) {
        return attachSelectionHashCode((MentionBusinessResponse) o);
    }
}
