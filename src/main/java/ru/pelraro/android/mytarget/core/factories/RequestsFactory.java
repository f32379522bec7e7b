/*
 * Builds the HTTP request objects the SDK sends. Ad requests carry custom parameters, the SDK
 * version and a comma-joined format list. Log requests carry a JSON message signed with keys from
 * the logger config. Image, stat and video download requests just wrap a URL. All methods are
 * static and read host and logger settings from Hosts.
 */
package ru.pelraro.android.mytarget.core.factories;

import java.util.HashMap;

import ru.pelraro.android.mytarget.core.AdParams;
import ru.pelraro.android.mytarget.core.async.http.AdRequest;
import ru.pelraro.android.mytarget.core.async.http.ImageRequest;
import ru.pelraro.android.mytarget.core.async.http.LogRequest;
import ru.pelraro.android.mytarget.core.async.http.StatRequest;
import ru.pelraro.android.mytarget.core.async.http.VideoDownloadRequest;
import ru.pelraro.android.mytarget.core.net.Hosts;
import ru.pelraro.android.mytarget.core.utils.LoggerUtils;

public class RequestsFactory {
    public static AdRequest getAdRequest(AdParams params, boolean isSystemVideoPlayerEnabled) {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        if (params.getCustomParams() != null) {
            // Custom parameters go in first, so the fixed adman_ver and formats keys put
            // afterwards replace any custom entry with the same name.
            params.getCustomParams().putDataTo(requestParams);
        }
        requestParams.put("adman_ver", "4.0.16");
        // Formats are joined with commas, so a list of x, y and z gives "x,y,z". An empty list
        // leaves the formats key out.
        if (params.getFormats().size() > 0) {
            String formats = null;
            for (String format : params.getFormats()) {
                if (formats != null) {
                    formats += ',' + format;
                } else {
                    formats = format;
                }
            }
            requestParams.put("formats", formats);
        }
        // Example: slot 123 gives the ad host followed by "123/". A non-null Hosts.finalAdUrl
        // replaces this URL entirely.
        String defaultUrl = Hosts.getAdHost() + params.getSlotId() + '/';
        if (Hosts.finalAdUrl != null) {
            defaultUrl = Hosts.finalAdUrl;
        }
        return new AdRequest(defaultUrl, params, requestParams, isSystemVideoPlayerEnabled);
    }

    public static ImageRequest getImageRequest(String url) {
        return new ImageRequest(url);
    }

    public static LogRequest getLogRequest(String message, String level, int time, String category, Throwable breadcrumb, String logFormatVersion) {
        // One timestamp feeds both the message body and the signature header, so the two agree.
        long currentTime = System.currentTimeMillis();
        String url = Hosts.getLoggerConfig().getSentryURL();
        // A null message becomes the throwable's class name, or an empty string when there is no
        // throwable.
        if (message == null) {
            if (breadcrumb != null) {
                message = breadcrumb.getClass().getName();
            } else {
                message = "";
            }
        }
        String jsonData = LoggerUtils.buildMessage(message, LoggerUtils.getTimestampString(currentTime), level, time, category, breadcrumb, logFormatVersion, Hosts.getLoggerConfig());
        // The signature is computed over jsonData with the secret key and the same time. The auth
        // header carries that signature, the time and the public key.
        return new LogRequest(url, LoggerUtils.buildAuthHeader(LoggerUtils.getSignature(jsonData, currentTime, Hosts.getLoggerConfig().getSecretKey()), currentTime, Hosts.getLoggerConfig().getPublicKey()), jsonData);
    }

    public static StatRequest getStatRequest(String url) {
        return new StatRequest(url);
    }

    public static VideoDownloadRequest getVideoDownloadRequest(String url) {
        return new VideoDownloadRequest(url);
    }
}
