/* Stand-in for the Google Play services API key type of play-services-base, which cannot be had here. */
package com.google.android.gms.common.api;

public final class Api<O> {
}
