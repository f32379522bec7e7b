/* Stand-in for the Facebook SDK's SessionLoginBehavior. Sign-in is not rebuilt, so the behaviour asked for changes nothing. */
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
