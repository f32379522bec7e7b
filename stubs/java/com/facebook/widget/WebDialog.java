/* Stand-in for the Facebook SDK's WebDialog: a Dialog whose WebView shows the requested dialog
 * (action and params) from the graph URL (see Request), and that tells its listener when it ends.
 * Nothing completes the dialog here, so its end is a closing. */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Session;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final Context context;
		private final Session session;
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.action = action;
			this.parameters = parameters;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	private WebDialog(final Builder builder) {
		super(builder.context);
		WebView webView = new WebView(builder.context);
		webView.loadUrl(Request.url(builder.session, "dialog/" + builder.action, builder.parameters));
		setContentView(webView);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (builder.listener != null) {
					builder.listener.onComplete(null, new FacebookException("dialog closed", null));
				}
			}
		});
	}
}
