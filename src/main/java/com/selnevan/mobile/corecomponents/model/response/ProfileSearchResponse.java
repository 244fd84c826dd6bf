/*
 * Wraps a search payload whose data object carries separate user, ranking and business lists, and
 * flattens them into one list of Parcelables. getParcelables on the response hands off to Data,
 * which copies the three lists into a fresh list on each call. Changing the returned list
 * therefore does not change Data.
 */
package com.selnevan.mobile.corecomponents.model.response;

import android.os.Parcelable;

import com.selnevan.mobile.corecomponents.model.Ranking;
import com.selnevan.mobile.corecomponents.model.business.Business;
import com.selnevan.mobile.corecomponents.model.user.mf5user.User;

import java.util.ArrayList;

public class ProfileSearchResponse extends BaseResponse {

  Data data;

  public Data getData() {
    return data;
  }

  /**
   * Reads data directly, so it needs a response whose data field was filled in.
   */
  public ArrayList<Parcelable> getParcelables() {
    return data.getParcelables();
  }

  public class Data {
    ArrayList<User> users;
    ArrayList<Ranking> rankings;
    ArrayList<Business> businesses;

    /**
     * Starts each list empty, so a Data built through this constructor yields an empty result
     * rather than a null one.
     */
    public Data() {

      this.users = new ArrayList<>();
      this.rankings = new ArrayList<>();
      this.businesses = new ArrayList<>();
    }

    public ArrayList<Parcelable> getParcelables() {
      final ArrayList<Parcelable> parcelables = new ArrayList<>();

      // Order is users, then rankings, then businesses; a missing list is skipped.
      if (users != null) parcelables.addAll(users);
      if (rankings != null) parcelables.addAll(rankings);
      if (businesses != null) parcelables.addAll(businesses);

      return parcelables;
    }
  }
}
