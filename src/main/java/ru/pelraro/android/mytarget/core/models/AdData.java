package ru.pelraro.android.mytarget.core.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import ru.pelraro.android.mytarget.core.async.Sender;
import ru.pelraro.android.mytarget.core.factories.RequestsFactory;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.core.models.sections.Section;

/**
 * A parsed ad response: its sections, the raw data and HTML wrapper, and the URL it came from.
 * The handlers send a banner's stats in the background.
 */
public class AdData {
    private String url;
    private ArrayList<Section> sections = new ArrayList<>();
    private JSONObject rawData;
    private String html;

    public AdData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addSection(Section section) {
        sections.add(section);
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void adShowsHandler(Banner banner, Context context) {
        sendStats(banner, "impression", context);
    }

    /**
     * Sends the click stats, then opens the banner's tracking link.
     */
    public void handleClick(Banner banner, Context context) {
        sendStats(banner, "click", context);
        if (!TextUtils.isEmpty(banner.getTrackingLink())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getTrackingLink()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * stats holds the banner's progress stats not yet sent. Those whose value the position has
     * reached are sent and taken out of it.
     */
    public void progressStatHandler(VideoBanner banner, Set stats, float position, Context context) {
        for (Iterator iterator = stats.iterator(); iterator.hasNext(); ) {
            ProgressStat stat = (ProgressStat) iterator.next();
            if (stat.getValue() <= position) {
                iterator.remove();
                statHandler(banner, stat.getUrl(), context);
            }
        }
    }

    public void statHandler(Banner banner, String url, Context context) {
        if (url != null) {
            Sender.send(RequestsFactory.getStatRequest(url), context);
        }
    }

    private void sendStats(Banner banner, String type, Context context) {
        for (Stat stat : banner.getStats()) {
            if (type.equals(stat.getType())) {
                statHandler(banner, stat.getUrl(), context);
            }
        }
    }
}
