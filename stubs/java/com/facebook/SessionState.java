/* Stand-in for the Facebook SDK's SessionState: the states a stand-in Session goes through. */
package com.facebook;

public enum SessionState {
	OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
