/* Stand-in for the Facebook SDK's FacebookRequestError: carries the failure of a graph request. */
package com.facebook;

public class FacebookRequestError {
	private final FacebookException exception;

	public FacebookRequestError(FacebookException exception) {
		this.exception = exception;
	}

	public FacebookException getException() {
		return exception;
	}

	public String getErrorMessage() {
		return exception.getMessage();
	}
}
