package ru.pelraro.android.mytarget.core.async;

import android.content.Context;

/**
 * A request run synchronously by execute. Each subclass ends its work with onExecute; a failure
 * then runs the request again, up to repeatsOnFail times, and the final result is what isSuccess
 * gives the caller.
 */
public abstract class AbstractRequest {
	private Context context;
	private int repeatsOnFail;
	private int repeats;
	private boolean success;

	public void execute(Context context) {
		this.context = context;
	}

	public void setRepeatsOnFail(int repeatsOnFail) {
		this.repeatsOnFail = repeatsOnFail;
	}

	protected void onExecute(boolean success) {
		if (!success && repeats < repeatsOnFail) {
			repeats++;
			execute(context);
			return;
		}
		repeats = 0;
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
