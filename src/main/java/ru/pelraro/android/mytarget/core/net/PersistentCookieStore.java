/*
 * The constructor restores cookies by reading a Base64 string from the "mytarget_cookies"
 * preferences and deserializing it into a list. Each entry is added through super.addCookie. After
 * that, every addCookie call stores the cookie in memory and then rewrites the whole cookie list
 * under the same preference key.
 */
package ru.pelraro.android.mytarget.core.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

import ru.pelraro.android.mytarget.Tracer;

/**
 * The HTTP client's cookies, saved to the app's preferences on each change and read back on
 * creation, so they last across starts.
 */
public class PersistentCookieStore extends BasicCookieStore {
	private static final String COOKIES = "cookies";
	private SharedPreferences preferences;

	public PersistentCookieStore(Context context) {
		preferences = context.getSharedPreferences("mytarget_cookies", Context.MODE_PRIVATE);
		String saved = preferences.getString(COOKIES, null);
		if (saved != null) {
			try {
				// Any failure while restoring is caught and logged: bad Base64, an unreadable
				// stream or an entry that is not a Cookie. The store then keeps whatever was added
				// before the failure.
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
				for (Object cookie : (List) in.readObject()) {
					// Calls super rather than this, so restoring does not trigger a save for each
					// cookie.
					super.addCookie((Cookie) cookie);
				}
			} catch (Exception e) {
				Tracer.d("Error reading cookies: " + e);
			}
		}
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		super.addCookie(cookie);
		save();
	}

	private void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Copied into an ArrayList so that what gets serialized is a plain list, which the
			// constructor's cast to List can read back.
			out.writeObject(new ArrayList<>(getCookies()));
			out.close();
			// apply writes the preference in the background. Errors raised while building the
			// string are only logged.
			preferences.edit().putString(COOKIES, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
		} catch (Exception e) {
			Tracer.d("Error saving cookies: " + e);
		}
	}
}
