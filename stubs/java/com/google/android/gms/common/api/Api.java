/* Stand-in for Google Play services' Api: names a service an API client is built for. */
package com.google.android.gms.common.api;

public final class Api {
}
