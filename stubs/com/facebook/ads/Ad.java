// Stand-in for the ad service's Ad type (no ad network here); only what the editor calls.
package com.facebook.ads;

/**
 * Empty here; the library's Ad declares methods such as loadAd and destroy.
 */
public interface Ad {
}
