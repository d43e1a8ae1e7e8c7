/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which cannot be had here.
 * Only the members the app calls; it loads no real ads. See README.md.
 */
package com.facebook.ads;

/** An ad that reports to a listener. */
public interface Ad {
}
