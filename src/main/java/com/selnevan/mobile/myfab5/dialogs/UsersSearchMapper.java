package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.UsersResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Tags search results with ID 0, the only ID that CategorySearchDialog2.handleResponse acts on.
 * Those results then replace the list.
 */
class UsersSearchMapper implements Func1 {

    final CategorySearchDialog2 dialog;

    UsersSearchMapper(CategorySearchDialog2 dialog) {
      this.dialog = dialog;
    }

    public Observable<Identifiable> mapUsersResponse(UsersResponse usersResponse) {
      return ModelHelper.justResponse(0, usersResponse);
    }

    @Override
    public Object call(Object o) {
      return mapUsersResponse((UsersResponse) o);
    }

  }
