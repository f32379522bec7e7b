package ru.pelraro.android.mytarget.core.async.http;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import ru.pelraro.android.mytarget.Tracer;

/**
 * Downloads a video into the app's cache folder, once per URL.
 */
public class VideoDownloadRequest extends AbstractHttpRequest {
	private String fileUrl;

	public VideoDownloadRequest(String url) {
		super(url);
	}

	@Override
	public void execute(Context context) {
		super.execute(context);
		File file = new File(context.getCacheDir(), "video_" + Integer.toHexString(url.hashCode()));
		// Written beside the final name first, so a broken download is never taken for a cached one.
		File tempFile = new File(file.getPath() + ".tmp");
		try {
			if (!file.exists()) {
				HttpResponse response = setClient(context).execute(new HttpGet(url));
				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					FileOutputStream out = new FileOutputStream(tempFile);
					try {
						response.getEntity().writeTo(out);
					} finally {
						out.close();
					}
					tempFile.renameTo(file);
				} else {
					EntityUtils.consume(response.getEntity());
				}
			}
		} catch (Throwable t) {
			Tracer.d(t.toString());
			tempFile.delete();
		}
		if (file.exists()) {
			fileUrl = Uri.fromFile(file).toString();
		}
		onExecute(file.exists());
	}

	/**
	 * The cached file's URL, null until a download succeeded.
	 */
	public String getFileUrl() {
		return fileUrl;
	}
}
