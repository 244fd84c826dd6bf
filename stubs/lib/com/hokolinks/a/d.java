// Stand-in for the Hoko deep-linking library's route handler: receives the deep link of a matched route.
package com.hokolinks.a;

public interface d {

    void a(b deeplink);
}
