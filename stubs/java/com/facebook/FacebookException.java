/* Stand-in for the Facebook SDK's FacebookException: the failure of a Facebook call. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message, Throwable cause) {
		super(message, cause);
	}
}
