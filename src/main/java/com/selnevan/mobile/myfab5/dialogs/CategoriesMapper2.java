package com.selnevan.mobile.myfab5.dialogs;

import com.selnevan.mobile.corecomponents.customcomponents.ModelHelper;
import com.selnevan.mobile.corecomponents.interfaces.Identifiable;
import com.selnevan.mobile.corecomponents.model.response.CategoriesResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Wraps the categories response as an Identifiable with ID 0. handleResponse switches on that
 * ID, so the value must match the case there.
 */
class CategoriesMapper2 implements Func1{

    final AddPhotoDialog dialog;

    CategoriesMapper2(AddPhotoDialog dialog) {
      this.dialog = dialog;
    }

    public Observable<Identifiable> mapCategoriesResponse(CategoriesResponse categoriesResponse) {
      return ModelHelper.justResponse(0, categoriesResponse);
    }

    @Override
    public Object call(Object o) {
      return mapCategoriesResponse((CategoriesResponse) o);
    }

  }
