// Stand-in for Google Play services' GoogleCloudMessaging: the scope under which InstanceID issues messaging tokens.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
