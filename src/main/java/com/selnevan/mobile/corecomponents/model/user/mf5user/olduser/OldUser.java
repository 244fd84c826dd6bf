package com.selnevan.mobile.corecomponents.model.user.mf5user.olduser;

import com.selnevan.mobile.corecomponents.model.BaseModel;

/**
 * A user as the old API lists them, with their following count.
 */
public class OldUser extends BaseModel {

    OldStats stats;

    public OldUser() {
    }
}
