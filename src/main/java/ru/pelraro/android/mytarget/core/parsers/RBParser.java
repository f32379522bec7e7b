/*
 * Turns a JSON ad response into `AdData`. `checkVersion` compares only the major version with
 * `VERSION`. `parse` walks the top-level keys and keeps the section names that `Sections`
 * recognises and the caller asked for. It builds each `Section` through `SectionsFactory` and
 * fills it from its settings, then its banners, then any instream subsections, then debug data.
 * Each banner is created by `BannersFactory` and filled in two stages: the fields common to all
 * types, then the fields for its concrete type. Most bad input is reported through
 * `Sender.addMessage`, and parsing then goes on with the next item. The input JSON is changed
 * along the way: `html_wrapper` and dropped sections are removed, and an installed flag is written
 * into banner objects.
 */
package ru.pelraro.android.mytarget.core.parsers;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.android.mytarget.Tracer;
import ru.pelraro.android.mytarget.core.async.Sender;
import ru.pelraro.android.mytarget.core.enums.Sections;
import ru.pelraro.android.mytarget.core.factories.BannersFactory;
import ru.pelraro.android.mytarget.core.factories.SectionsFactory;
import ru.pelraro.android.mytarget.core.models.AdData;
import ru.pelraro.android.mytarget.core.models.IconStatus;
import ru.pelraro.android.mytarget.core.models.MediaFile;
import ru.pelraro.android.mytarget.core.models.ProgressStat;
import ru.pelraro.android.mytarget.core.models.Stat;
import ru.pelraro.android.mytarget.core.models.VideoParams;
import ru.pelraro.android.mytarget.core.models.banners.AppwallBanner;
import ru.pelraro.android.mytarget.core.models.banners.Banner;
import ru.pelraro.android.mytarget.core.models.banners.FSImageBanner;
import ru.pelraro.android.mytarget.core.models.banners.FSPromoBanner;
import ru.pelraro.android.mytarget.core.models.banners.NativeAdBanner;
import ru.pelraro.android.mytarget.core.models.banners.StandardBanner;
import ru.pelraro.android.mytarget.core.models.banners.VideoBanner;
import ru.pelraro.android.mytarget.core.models.sections.AppwallSection;
import ru.pelraro.android.mytarget.core.models.sections.FullscreenSection;
import ru.pelraro.android.mytarget.core.models.sections.InstreamAdSection;
import ru.pelraro.android.mytarget.core.models.sections.Section;
import ru.pelraro.android.mytarget.core.models.sections.VideoAdSection;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

/**
 * Holds only static methods and nested key constants. Banner-level and element-level parsers turn
 * JSON errors into `ParseException` or a `Sender` report, so one bad banner, stat or icon status
 * does not stop its siblings.
 */
public class RBParser {

    /**
     * The major version that `checkVersion` accepts. Only the text before the first dot is
     * compared, so "2.5" matches and "3.0" does not.
     */
    public static final int VERSION = 2;

    /**
     * The private constructor means the class is never instantiated; callers use the static
     * methods only.
     */
    private RBParser() {
    }

    /**
     * Returns true only when the "version" string has a numeric part before a dot that equals
     * `VERSION`. For example, "2.1" finds the dot at 1, keeps "2" and returns true. A missing key,
     * text with no dot, or a non-numeric prefix all return false instead of throwing.
     */
    public static boolean checkVersion(JSONObject data) {
        try {
            String jsonVersionString = data.getString("version");
            Tracer.d("json version: " + jsonVersionString);

            int dotposition = jsonVersionString.indexOf(".");

            // The check needs at least one character before the dot. A value with no dot, even
            // "2", gives -1 and is rejected, and ".5" gives 0 and is rejected as well.
            if (dotposition > 0) {
                jsonVersionString = jsonVersionString.substring(0, dotposition);
                try {
                    // The explicit radix 10 parses the prefix as decimal. Something like "v2"
                    // throws `NumberFormatException`, which is turned into false just below.
                    int jsonVersion = Integer.parseInt(jsonVersionString, 10);
                    return jsonVersion == VERSION;
                } catch (NumberFormatException ignored) {
                    return false;
                }
            } else {
                return false;
            }

        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Fills `adData` from the response. An empty `sections` list means every recognised section is
     * accepted, and `bundles` lists the bundle ids that count as installed. A `JSONException` is
     * not caught here, for example when a recognised section key holds a non-object or its banners
     * key holds a non-array. Such an exception ends the loop and leaves the sections after it
     * unparsed.
     */
    public static void parse(JSONObject data, AdData adData, ArrayList<String> sections, ArrayList<String> bundles,
                             Context context) throws JSONException {

        // The wrapper is moved into `adData` and removed before `names()` is read, so it is never
        // mistaken for a section key.
        if (data.has(JSONToken.HTML_WRAPPER)) {
            adData.setHtml(data.getString(JSONToken.HTML_WRAPPER));
            data.remove(JSONToken.HTML_WRAPPER);
        }

        adData.setRawData(data);

        // `names()` gives null for an object with no keys; the method then returns with no
        // sections added.
        JSONArray sectionsNames = data.names();
        if (sectionsNames == null) {
            return;
        }

        // `sectionsNames` is a separate array of keys, so removing entries from `data` inside the
        // loop does not shift the indices being walked.
        final int len = sectionsNames.length();

        // Read once before the loop. A size of zero turns the filter below off, rather than
        // excluding everything.
        int sectionsSize = sections.size();

        for (int i = 0; i < len; i++) {
            String sectionName = sectionsNames.getString(i);
            // Keys that `Sections` does not recognise are neither parsed nor removed, so they stay
            // in `data`.
            if (Sections.getSectionType(sectionName) != null) {

                boolean include = true;
                // When a filter is given, a recognised section must appear in it by exact name.
                // For example, with `sections` = ["fullscreen"], a "standard" key is removed from
                // `data` at the else branch below.
                if (sectionsSize > 0) {
                    if (!sections.contains(sectionName)) {
                        include = false;
                    }
                }

                if (include) {
                    JSONObject sectionObject = data.getJSONObject(sectionName);

                    // Stays -1 when the section has no index key, or when its value is not an int;
                    // the bad value is reported and the section is still parsed.
                    int sectionIndex = -1;
                    if (sectionObject.has(JSONToken.INDEX)) {
                        try {
                            sectionIndex = sectionObject.getInt(JSONToken.INDEX);
                        } catch (JSONException e) {
                            String msg = "Section parse error: invalid index value, section name: " + sectionName;
                            Tracer.d(msg + " message: " + e.getMessage());
                            Sender.addMessage(msg, RBParser.class.getName(), 40, e.getClass().getSimpleName(),
                                    adData.getUrl(), context);
                        }
                    }

                    // The name has already passed `Sections.getSectionType`, and the result is
                    // used without a null check.
                    Section section = SectionsFactory.getSection(sectionName, sectionIndex);
                    // Settings are parsed before banners inside this call, so section-level
                    // defaults are in place by the time banners read them.
                    parseSectionObject(section, sectionObject, adData.getUrl(), bundles, context);

                    // A section that produced no banners is left out of `adData`, and its key is
                    // removed from `data`, along with the sections the filter excluded.
                    if (section.getBannersCount() > 0) {
                        adData.addSection(section);
                    } else {
                        data.remove(sectionName);
                    }
                } else {
                    data.remove(sectionName);
                }

            }
        }
    }

    /**
     * Fills the appwall-specific fields and then copies section-level icons onto the banner. The
     * catch takes `Throwable` because `Color.parseColor` throws `IllegalArgumentException`, not
     * `JSONException`, on a bad colour string. Either kind of failure becomes a `ParseException`
     * naming the key being read. `section` is null when an appwall banner sits in a section that
     * is not an `AppwallSection`.
     */
    private static void parseAppwallBanner(AppwallBanner banner, AppwallSection section,
                                          JSONObject object, String url,
                                          Context context)
            throws ParseException {

        // Reassigned before each key is read, so a failure reports the exact key. It stays null
        // only if nothing was read yet.
        String field = null;

        try {
            field = JSONTokenBanner.HAS_NOTIFICATION;
            if (object.has(field)) {
                banner.setHasNotification(object.getBoolean(field));
            }

            field = JSONTokenBanner.BANNER;
            if (object.has(field)) {
                banner.setBanner(object.getBoolean(field));
            }

            field = JSONTokenBanner.BUBBLE_ID;
            if (object.has(field)) {
                banner.setBubbleId(object.getString(field));
            }

            field = JSONTokenBanner.REQUIRE_CATEGORY_HIGHLIGHT;
            if (object.has(field)) {
                banner.setRequireCategoryHighlight(object.getBoolean(field));
            }

            field = JSONTokenBanner.ICON_HD;
            if (object.has(field)) {
                banner.setIcon(new ImageData(object.getString(field)));
            }

            field = JSONTokenBanner.ITEM_HIGHLIGHT;
            if (object.has(field)) {
                banner.setItemHighlight(object.getBoolean(field));
            }

            field = JSONTokenBanner.MAIN;
            if (object.has(field)) {
                banner.setMain(object.getBoolean(field));
            }

            field = JSONTokenBanner.MRGS_ID;
            if (object.has(field)) {
                banner.setMrgsId(object.getInt(field));
            }

            field = JSONTokenBanner.VOTES;
            if (object.has(field)) {
                banner.setVotes(object.getInt(field));
            }

            // A rating outside [0, 5] is reported but still stored. For example, 7.5 sends one
            // message and then `setRating(7.5f)`.
            field = JSONTokenBanner.RATING;
            if (object.has(field)) {
                double rating = object.getDouble(field);

                if ((rating > 5) || (rating < 0)) {
                    String msg = "Appwall Banner parse error: rating '" + rating +
                            "' is out of bounds [0, 5] for banner '" + banner.getId() + '\'';
                    Sender.addMessage(msg, RBParser.class.getName(), 30, null, url, context);
                }

                banner.setRating((float) rating);
            }

            field = JSONTokenBanner.REQUIRE_WIFI;
            if (object.has(field)) {
                banner.setRequireWifi(object.getBoolean(field));
            }

            field = JSONTokenBanner.TITLE;
            if (object.has(field)) {
                banner.setTitle(object.getString(field));
            }

            field = JSONTokenBanner.DESCRIPTION;
            if (object.has(field)) {
                banner.setDescription(object.getString(field));
            }

            field = JSONTokenBanner.LABEL_TYPE;
            if (object.has(field)) {
                banner.setLabelType(object.getString(field));
            }

            field = JSONTokenBanner.STATUS;
            if (object.has(field)) {
                banner.setStatus(object.getString(field));
            }

            field = JSONTokenBanner.PAID_TYPE;
            if (object.has(field)) {
                banner.setPaidType(object.getString(field));
            }

            field = JSONTokenBanner.SUB_ITEM;
            if (object.has(field)) {
                banner.setSubItem(object.getBoolean(field));
            }

            field = JSONTokenBanner.COINS;
            if (object.has(field)) {
                banner.setCoins(object.getInt(field));
            }

            field = JSONTokenBanner.COINS_ICON_HD;
            if (object.has(field)) {
                banner.setCoinsIcon(new ImageData(object.getString(field)));
            }

            // `Color.parseColor` takes forms such as "#RRGGBB" or "#AARRGGBB" and yields a packed
            // int colour; any other string throws and fails the whole banner.
            field = JSONTokenBanner.COINS_ICON_BGCOLOR;
            if (object.has(field)) {
                banner.setCoinsIconBgColor(Color.parseColor(object.getString(field)));
            }

            field = JSONTokenBanner.COINS_ICON_TEXTCOLOR;
            if (object.has(field)) {
                banner.setCoinsIconTextColor(Color.parseColor(object.getString(field)));
            }
        } catch (Throwable e) {
            throw new ParseException(field, e.getMessage());
        }

        // This runs after `STATUS` was read above. It also relies on `parseSectionObject` having
        // already parsed the settings, where the section's icon URLs and icon statuses come from.
        if (section != null){
            banner.setBubbleIcon(new ImageData(section.getBubbleIconHDUrl()));
            banner.setGotoAppIcon(new ImageData(section.getGotoAppIconHDUrl()));
            banner.setLabelIcon(new ImageData(section.getLabelIconHDUrl()));

            // The banner's status string is the lookup key into the statuses `parseIconStatuses`
            // collected. A status with no matching entry leaves the status icon unset.
            IconStatus status = section.getIconStatus(banner.getStatus());
            if (status != null){
                banner.setStatusIcon(new ImageData(status.getIconHDUrl()));
            }
            // The highlight icon is attached only when the banner itself is flagged and the
            // section supplied a URL for it.
            if (banner.isItemHighlight() && section.getItemHighlightIconUrl() != null) {
                banner.setItemHighlightIcon(new ImageData(section.getItemHighlightIconUrl()));
            }

        }
    }

    /**
     * Copies appwall icon URLs and icon statuses from the settings object onto the section. The
     * first `JSONException` ends the method: fields read before it are kept, later ones are
     * skipped. The report names the key that failed.
     */
    private static void parseAppwallSettingsObject(JSONObject rootObject, AppwallSection section,
                                                   String url,
                                                   Context context) {

        String currentField = null;

        try {
            currentField = JSONTokenSettings.TITLE;
            if (rootObject.has(currentField)) {
                section.setTitle(rootObject.getString(currentField));
            }

            currentField = JSONTokenSettings.ICON;
            if (rootObject.has(currentField)) {
                section.setIconUrl(rootObject.getString(currentField));
            }

            currentField = JSONTokenSettings.ICON_HD;
            if (rootObject.has(currentField)) {
                section.setIconHDUrl(rootObject.getString(currentField));
            }

            currentField = JSONTokenSettings.BUBBLE_ICON;
            if (rootObject.has(currentField)) {
                section.setBubbleIconUrl(rootObject.getString(currentField));
            }

            currentField = JSONTokenSettings.BUBBLE_ICON_HD;
            if (rootObject.has(currentField)) {
                section.setBubbleIconHDUrl(rootObject.getString(currentField));
            }

            currentField = JSONTokenSettings.LABEL_ICON;
            if (rootObject.has(currentField)) {
                section.setLabelIconUrl(rootObject.getString(currentField));
            }

            currentField = JSONTokenSettings.LABEL_ICON_HD;
            if (rootObject.has(currentField)) {
                section.setLabelIconHDUrl(rootObject.getString(currentField));
            }

            // The go-to-app and highlight icon keys come from `JSONTokenBanner`, while the keys
            // above come from `JSONTokenSettings`. Any rename has to keep each key in its own
            // interface.
            currentField = JSONTokenBanner.GOTO_APP_ICON;
            if (rootObject.has(currentField)) {
                section.setGotoAppIconUrl(rootObject.getString(currentField));
            }

            currentField = JSONTokenBanner.GOTO_APP_ICON_HD;
            if (rootObject.has(currentField)) {
                section.setGotoAppIconHDUrl(rootObject.getString(currentField));
            }

            currentField = JSONTokenBanner.ITEM_HIGHLIGHT_ICON;
            if (rootObject.has(currentField)) {
                section.setItemHighlightIconUrl(rootObject.getString(currentField));
            }

            // Each status entry is handled in its own try inside `parseIconStatuses`. Only a
            // non-array value here stops the rest of the settings.
            currentField = JSONTokenSettings.ICON_STATUS;
            if (rootObject.has(currentField)) {
                JSONArray statusArray = rootObject.getJSONArray(currentField);
                parseIconStatuses(statusArray, section, url, context);
            }
        } catch (JSONException e) {
            String message = "Section settings parse error section name:" + section.getName();

            message += " field:" + currentField;

            Tracer.d(message + " message: " + e.getMessage());
            Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                    url, context);
        }
    }

    /**
     * Reads the fields shared by every banner type. `parseBanners` always calls it before the
     * type-specific parser. A missing or empty tracking link is only reported, and the banner is
     * still kept. The section's advertising label, parsed earlier from settings, is copied onto
     * every banner.
     */
    private static void parseBanner(Section section, Banner banner, JSONObject object,
                                    ArrayList<String> bundles,
                                    String url,
                                    Context context)
            throws ParseException {

        String field = null;

        try {
            field = JSONTokenBanner.BUNDLE_ID;
            if (object.has(field)) {
                // Exact string match against the caller's list. For example, bundle_id "a.b" with
                // `bundles` ["a.b"] marks the banner installed.
                String bundleID = object.getString(field);
                boolean isAppInstalled = bundles.contains(bundleID);
                banner.setBundleId(bundleID);
                banner.setAppInstalled(isAppInstalled);
                // Writes the result back into the banner's JSON object, which is part of the
                // `data` passed to `parse`. The raw response therefore carries "isInstalled"
                // afterwards.
                object.put(JSONTokenBanner.APP_INSTALLED, isAppInstalled);
            }

            field = JSONTokenBanner.TRACKING_LINK;
            // `TextUtils.isEmpty` is true for null and for "". A key holding an empty string is
            // therefore reported just like a missing key.
            if (object.has(field) && !TextUtils.isEmpty(object.getString(field))) {
                banner.setTrackingLink(object.getString(field));
            } else {
                Sender.addMessage("Banner " + banner.getId() + " does not contain trackingLink",
                        RBParser.class.getName(),
                        40, null, url, context);
            }

            field = JSONTokenBanner.FINAL_LINK;
            if (object.has(field)) {
                banner.setFinalLink(object.getString(field));
            }

            field = JSONTokenBanner.TIMEOUT;
            if (object.has(field)) {
                banner.setTimeout(object.getInt(field));
            }

            field = JSONTokenBanner.URL_SCHEME;
            if (object.has(field)) {
                banner.setUrlScheme(object.getString(field));
            }

            field = JSONTokenBanner.WIDTH;
            if (object.has(field)) {
                banner.setWidth(object.getInt(field));
            }

            field = JSONTokenBanner.HEIGHT;
            if (object.has(field)) {
                banner.setHeight(object.getInt(field));
            }

            field = JSONTokenBanner.AGE_RESTRICTIONS;
            if (object.has(field)) {
                banner.setAgeRestrictions(object.getString(field));
            }

            field = JSONTokenBanner.BUNDLE_ID;
            if (object.has(field)) {
                banner.setBundleId(object.getString(field));
            }

            field = JSONTokenBanner.NAVIGATION_TYPE;
            if (object.has(field)) {
                banner.setNavigationType(object.getString(field));
            }

            field = JSONTokenBanner.CTA_TEXT;
            if (object.has(field)) {
                banner.setCtaText(object.getString(field));
            }

            field = JSONTokenBanner.URL_SCHEME;
            if (object.has(field)) {
                banner.setUrlScheme(object.getString(field));
            }

            // This works because `parseSectionObject` runs `parseSettingsObject` before any banner
            // is parsed.
            banner.setAdvertisingLabel(section.getAdvertisingLabel());
        } catch (JSONException e) {
            throw new ParseException(field, e.getMessage());
        }
    }

    /**
     * Adds tracking entries to a banner. Each array element is parsed in its own try, and an
     * element missing either "type" or "url" is skipped without a report. For a video banner,
     * "playheadReachedValue" becomes a `ProgressStat`. Its value is either the absolute "value" or
     * "pvalue" percent of the banner's duration. For example, pvalue 25 with duration 30 gives
     * 7.5; with neither key the value is 0.
     */
    private static void parseBannerStats(Banner banner, JSONArray statsArray, String url, Context context) {

        final int len = statsArray.length();

        String field;

        for (int i = 0; i < len; i++) {
            // Reset each pass so an error report never names a key from the previous element.
            field = null;
            try {
                JSONObject statsObject = statsArray.getJSONObject(i);
                if (statsObject.has(JSONTokenBanner.TYPE) && statsObject.has(JSONTokenBanner.URL)) {

                    field = JSONTokenBanner.TYPE;
                    String type = statsObject.getString(field);

                    field = JSONTokenBanner.URL;
                    String trackingUrl = statsObject.getString(field);

                    // Only `VideoBanner` gets progress stats. The same type on any other banner is
                    // stored as a plain `Stat`.
                    if (type != null && type.equals("playheadReachedValue") && banner instanceof VideoBanner) {
                        float value = 0f;
                        if (statsObject.has(JSONTokenBanner.VALUE)) {
                            value = (float) statsObject.getDouble(JSONTokenBanner.VALUE);
                        } else if (statsObject.has(JSONTokenBanner.PVALUE)) {
                            // The duration is read from the banner, so stats must be parsed after
                            // `parseVideoBanner` has set it. Both `parseBanners` and `parseVideo`
                            // keep that order.
                            float duration = ((VideoBanner) banner).getDuration();
                            value = (float) (statsObject.getDouble(JSONTokenBanner.PVALUE) * duration / 100.0);
                        }

                        banner.addStat(new ProgressStat(type, trackingUrl, value));

                    } else {
                        banner.addStat(new Stat(type, trackingUrl));
                    }
                }
            } catch (JSONException e) {
                String message = "Banner stats parse error bannerID:" + banner.getId();

                if (field != null) {
                    message += " field:" + field;
                }

                Tracer.d(message + " message: " + e.getMessage());
                Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                        url, context);
            }
        }
    }

    /**
     * Creates banners from a JSON array and adds them to `section`. The id comes from "id", or
     * from "bannerID" when "id" is absent. Elements without either are reported. An id the section
     * already holds is skipped without a report. Each element has its own try, and `addBanner` is
     * the last step, so a banner that fails anywhere is left out and the loop moves on.
     */
    private static void parseBanners(JSONArray bannersArray, Section section, String url, Context context, ArrayList<String> bundles) {
        String field;

        String bannerID;
        final int len = bannersArray.length();

        for (int i = 0; i < len; i++) {

            // Both are reset per element so the catch below reports only the current banner.
            bannerID = null;
            field = null;

            try {
                JSONObject bannerObject = bannersArray.getJSONObject(i);

                field = JSONTokenBanner.ID;

                if (bannerObject.has(field)) {
                    bannerID = bannerObject.getString(field);
                } else {
                    field = JSONTokenBanner.BANNER_ID;
                    if (bannerObject.has(field)) {
                        bannerID = bannerObject.getString(field);
                    }
                }
                // `section.getBanner(bannerID) == null` keeps the first banner with a given id.
                // For example, two entries with id "5" yield one banner, built from the first.
                if (bannerID != null && section.getBanner(bannerID) == null) {

                    field = JSONTokenBanner.TYPE;
                    String type = null;
                    if (bannerObject.has(field)) {
                        type = bannerObject.getString(field);
                    }

                    // The factory picks the concrete class from the banner type and the section
                    // type. Null means the pair is not accepted, which is reported as a mismatch
                    // and the banner is dropped.
                    Banner banner = BannersFactory.getBanner(bannerID, type, section.getType());
                    if (banner == null) {
                        String message = "Banner parse error: banner-section mismatch for banner type <" + type + ">, banner id <" + bannerID + ">, section type <" + section.getType() + '>';

                        Tracer.d(message);
                        Sender.addMessage(message, RBParser.class.getName(), 30, null, url, context);
                    } else {
                        parseBanner(section, banner, bannerObject, bundles, url, context);

                        // The first matching branch wins. A promo banner outside a
                        // `FullscreenSection`, or a video banner outside a `VideoAdSection`, gets
                        // only the common fields from `parseBanner`.
                        if (banner instanceof StandardBanner) {
                            parseStandardBanner((StandardBanner) banner, bannerObject);
                        } else if (banner instanceof AppwallBanner) {
                            // An appwall banner in a non-appwall section is given null, which
                            // skips the section icon copying inside `parseAppwallBanner`.
                            parseAppwallBanner((AppwallBanner) banner, section instanceof AppwallSection ? (AppwallSection)section : null, bannerObject, url, context);
                        } else if (banner instanceof FSImageBanner) {
                            parseFSImageBanner((FSImageBanner) banner, bannerObject);
                        } else if (banner instanceof FSPromoBanner && section instanceof FullscreenSection) {
                            parseFSPromoBanner((FullscreenSection) section, (FSPromoBanner) banner, bannerObject, url, context);
                        } else if (banner instanceof NativeAdBanner) {
                            parseNativeAdBanner((NativeAdBanner) banner, bannerObject, url, context);
                        } else if (banner instanceof VideoBanner && section instanceof VideoAdSection) {
                            parseVideoBanner(((VideoAdSection) section).getVideoParams(), (VideoBanner) banner, bannerObject, url, context);
                        }

                        // Stats are parsed after the type-specific parser, so a video banner's
                        // duration is known when "pvalue" entries are converted.
                        field = JSONTokenBanner.STATISTICS;
                        if (bannerObject.has(field)) {
                            parseBannerStats(banner, bannerObject.getJSONArray(field), url, context);
                        }

                        section.addBanner(banner);
                    }
                } else if (bannerID == null) {
                    String message = "Banner parse error: no banner id";
                    Tracer.d(message);
                    Sender.addMessage(message, RBParser.class.getName(), 30, null, url, context);
                }
            } catch (Exception e) {
                String message;
                if (bannerID != null) {
                    message = "Banner parse error bannerID:" + bannerID;
                } else {
                    message = "Banner parse error";
                }

                String customMessage = null;
                // A nested parser's `ParseException` carries the key it was reading, which
                // replaces the local `field`. That local value would otherwise be the last key set
                // here, such as "type". The exception's field can be null, in which case no key is
                // added to the message.
                if (e instanceof ParseException) {
                    field = ((ParseException) e).field;
                    customMessage = ((ParseException) e).customMessage;
                }

                if (field != null) {
                    message += " field:" + field;
                }
                if (customMessage != null) {
                    message += " custom message: " + customMessage;
                }

                Tracer.d(message + " message: " + e.getMessage());
                Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                        url, context);
            }
        }
    }

    /**
     * Reads the close settings and the required "portrait" and "landscape" image arrays. A missing
     * array throws and fails the banner. Each element goes through `prepareImageData`, whose null
     * result for an incomplete image is added to the list unchanged. A non-object element causes a
     * `ClassCastException`, which is not a `JSONException`, so it reaches the catch in
     * `parseBanners` without a field name.
     */
    private static void parseFSImageBanner(FSImageBanner banner, JSONObject object)
            throws ParseException {

        String field = null;

        try {
            field = JSONTokenBanner.ALLOW_CLOSE;
            if (object.has(field)) {
                banner.setAllowClose(object.getBoolean(field));
            }

            field = JSONTokenBanner.CLOSE_ICON;
            if (object.has(field)) {
                banner.setCloseIcon(object.getString(field));
            }

            // When both keys are present, the HD value is read second and is the one that stays on
            // the banner.
            field = JSONTokenBanner.CLOSE_ICON_HD;
            if (object.has(field)) {
                banner.setCloseIcon(object.getString(field));
            }

            field = JSONTokenBanner.PORTRAIT;
            JSONArray jsonPortrait = object.getJSONArray(field);
            List<ImageData> portraitImages = new ArrayList<>();
            for (int j = 0; j < jsonPortrait.length(); j++) {
                ImageData image = prepareImageData((JSONObject) jsonPortrait.get(j));
                portraitImages.add(image);
            }
            banner.setPortraitImages(portraitImages);

            field = JSONTokenBanner.LANDSCAPE;
            JSONArray jsonLandscape = object.getJSONArray(field);
            List<ImageData> landscapeImages = new ArrayList<>();
            for (int j = 0; j < jsonLandscape.length(); j++) {
                ImageData image = prepareImageData((JSONObject) jsonLandscape.get(j));
                landscapeImages.add(image);
            }
            banner.setLandscapeImages(landscapeImages);

        } catch (JSONException e) {
            throw new ParseException(field, e.getMessage());
        }
    }

    /**
     * Reads the promo text, icon and image fields, then the control icons and an optional nested
     * video. Each control icon uses the banner's own URL when present, otherwise the section
     * default set by `parseFullscreenSettingsObject`. A `ParseException` from `parseVideo` passes
     * through unchanged with its own field. A `JSONException` is wrapped using `e.toString()`, so
     * the report also includes the exception class.
     */
    private static void parseFSPromoBanner(FullscreenSection section, FSPromoBanner banner,
                                           JSONObject object,
                                           String url,
                                           Context context)
            throws ParseException {

        String field = null;

        try {
            field = JSONTokenBanner.TITLE;
            if (object.has(field)) {
                banner.setTitle(object.getString(field));
            }

            field = JSONTokenBanner.DESCRIPTION;
            if (object.has(field)) {
                banner.setDescription(object.getString(field));
            }

            field = JSONTokenBanner.DISCLAIMER;
            if (object.has(field)) {
                banner.setDisclaimer(object.getString(field));
            }

            field = JSONTokenBanner.RATING;
            if (object.has(field)) {
                banner.setRating((float) object.getDouble(field));
            }

            field = JSONTokenBanner.VOTES;
            if (object.has(field)) {
                banner.setVotes(object.getInt(field));
            }

            field = JSONTokenBanner.CATEGORY;
            if (object.has(field)) {
                banner.setCategory(object.getString(field));
            }

            field = JSONTokenBanner.SUBCATEGORY;
            if (object.has(field)) {
                banner.setSubcategory(object.getString(field));
            }

            field = JSONTokenBanner.ICON_LINK;
            if (object.has(field)) {
                banner.setIconLink(object.getString(field));
            }

            field = JSONTokenBanner.ICON_WIDTH;
            if (object.has(field)) {
                banner.setIconWidth(object.getInt(field));
            }

            field = JSONTokenBanner.ICON_HEIGHT;
            if (object.has(field)) {
                banner.setIconHeight(object.getInt(field));
            }

            field = JSONTokenBanner.IMAGE_LINK;
            if (object.has(field)) {
                banner.setImageLink(object.getString(field));
            }

            field = JSONTokenBanner.IMAGE_WIDTH;
            if (object.has(field)) {
                banner.setImageWidth(object.getInt(field));
            }

            field = JSONTokenBanner.IMAGE_HEIGHT;
            if (object.has(field)) {
                banner.setImageHeight(object.getInt(field));
            }

            field = JSONTokenBanner.DOMAIN;
            if (object.has(field)) {
                banner.setDomain(object.getString(field));
            }

            field = JSONTokenBanner.FINAL_LINK;
            if (object.has(field)) {
                banner.setFinalLink(object.getString(field));
            }

            field = JSONTokenBanner.CLOSE_ICON_HD;
            if (object.has(field)) {
                // Icons built from a bare URL get 0 for both dimensions, unlike content images,
                // which are only built with positive sizes.
                banner.setCloseIconHD(new ImageData(object.getString(field), 0, 0));
            } else {
                banner.setCloseIconHD(section.getCloseIconHD());
            }

            field = JSONTokenBanner.PLAY_ICON_HD;
            if (object.has(field)) {
                banner.setPlayIconHD(new ImageData(object.getString(field), 0, 0));
            } else {
                banner.setPlayIconHD(section.getPlayIconHD());
            }

            field = JSONTokenBanner.REPLAY_ICON_HD;
            if (object.has(field)) {
                banner.setReplayIconHD(new ImageData(object.getString(field), 0, 0));
            } else {
                banner.setReplayIconHD(section.getReplayIconHD());
            }

            // Video is optional here. When present, its failure fails the whole promo banner,
            // because the exception propagates out of this method.
            field = JSONTokenBanner.VIDEO;
            if (object.has(field)) {
                JSONObject videoObject = object.getJSONObject(field);
                parseVideo(section, videoObject, banner, url, context);
            }
        } catch (JSONException e) {
            throw new ParseException(field, e.toString());
        }
    }

    /**
     * Stores fullscreen defaults on the section: close behaviour in its `VideoParams`, and the
     * close, play and replay icons. The promo and video parsers fall back to these, so this must
     * run before banners. The first error stops the remaining keys and is reported with its key.
     */
    private static void parseFullscreenSettingsObject(JSONObject rootObject, FullscreenSection section,
                                                      String url,
                                                      Context context) {

        String currentField = null;

        try {
            currentField = JSONTokenBanner.ALLOW_CLOSE;
            if (rootObject.has(currentField)) {
                section.getVideoParams().setAllowClose(rootObject.getBoolean(currentField));
            }

            currentField = JSONTokenBanner.ALLOW_CLOSE_DELAY;
            if (rootObject.has(currentField)) {
                section.getVideoParams().setAllowCloseDelay((float) rootObject.getDouble(currentField));
            }

            currentField = JSONTokenBanner.CLOSE_ICON_HD;
            if (rootObject.has(currentField)) {
                section.setCloseIconHD(new ImageData(rootObject.getString(currentField), 0, 0));
            }

            currentField = JSONTokenBanner.PLAY_ICON_HD;
            if (rootObject.has(currentField)) {
                section.setPlayIconHD(new ImageData(rootObject.getString(currentField), 0, 0));
            }

            currentField = JSONTokenBanner.REPLAY_ICON_HD;
            if (rootObject.has(currentField)) {
                section.setReplayIconHD(new ImageData(rootObject.getString(currentField), 0, 0));
            }
        } catch (JSONException e) {
            String message = "Section settings parse error section name:" + section.getName();

            message += " field:" + currentField;

            Tracer.d(message + " message: " + e.getMessage());
            Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                    url, context);
        }
    }

    /**
     * Builds one `IconStatus` per entry that has a "value"; entries without one are skipped
     * without a report. Each entry has its own try, so one bad entry is reported with its value
     * and key, and the others are still added.
     */
    private static void parseIconStatuses(JSONArray statusArray, AppwallSection section,
                                          String url,
                                          Context context) {
        String currentField = null;
        String status = null;

        int len = statusArray.length();
        for (int i = 0; i < len; i++) {
            try {
                // Both trackers are reset per entry so a report cannot show the previous entry's
                // status or key.
                currentField = null;
                status = null;
                JSONObject object = statusArray.getJSONObject(i);

                currentField = JSONTokenSettings.VALUE;
                if (object.has(currentField)) {
                    status = object.getString(currentField);
                    IconStatus iconStatus = new IconStatus(status);

                    currentField = JSONTokenSettings.ICON;
                    if (object.has(currentField)) {
                        iconStatus.setIconUrl(object.getString(currentField));
                    }
                    currentField = JSONTokenSettings.ICON_HD;
                    if (object.has(currentField)) {
                        iconStatus.setIconHDUrl(object.getString(currentField));
                    }

                    section.addIconStatus(iconStatus);
                }
            } catch (JSONException e) {
                String message = "Icon status parse error section name:" + section.getName();

                if (status != null) {
                    message += " value:" + status;
                }

                if (currentField != null) {
                    message += " field:" + currentField;
                }

                Tracer.d(message + " message: " + e.getMessage());
                Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                        url, context);
            }
        }
    }

    /**
     * An instream section nests per-subsection data. "settings" maps each subsection name to its
     * close settings, and "sections" maps each name to a banner array. Only a non-object value
     * under either key is caught here. Per-subsection failures are handled inside the two helpers.
     */
    private static void parseInstreamAdSection(JSONObject sectionObject, InstreamAdSection section,
                                               String url,
                                               Context context,
                                               ArrayList<String> bundles) {

        String field = null;
        try {
            field = JSONToken.SETTINGS;
            if (sectionObject.has(field)) {
                JSONObject settingsObject = sectionObject.getJSONObject(field);
                parseInstreamSettings(settingsObject, section, url, context);
            }

            field = JSONToken.SECTIONS;
            if (sectionObject.has(field)) {
                JSONObject sectionsObject = sectionObject.getJSONObject(field);
                parseVideoBanners(sectionsObject, section, url, context, bundles);
            }
        } catch (Exception e) {
            String message = "Instream section parse error field:" + field;
            Tracer.d(message + " message: " + e.getMessage());
            Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                    url, context);
        }
    }

    /**
     * The section's own `VideoAdSection` list decides which keys are read. Settings keys that name
     * no subsection are ignored, and each subsection fails independently.
     */
    private static void parseInstreamSettings(JSONObject rootObject, InstreamAdSection section,
                                              String url,
                                              Context context) {
        String field = null;

        for (VideoAdSection videoAdSection : section.getVideoAdSections()) {
            try {
                field = videoAdSection.getName();
                if (rootObject.has(field)) {
                    parseVideoSettingsObject(rootObject.getJSONObject(field), videoAdSection, url, context);
                }
            } catch (Exception e) {
                String message = "Section settings parse error section name:" + videoAdSection.getName();

                message += " field:" + field;

                Tracer.d(message + " message: " + e.getMessage());
                Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                        url, context);
            }
        }
    }

    /**
     * Reads the text, rating, category and image fields of a native banner. A rating outside [0,
     * 5] is reported but kept, as in the appwall parser. A `JSONException` on any key fails the
     * banner with that key named, and the message is built from `e.toString()`.
     */
    private static void parseNativeAdBanner(NativeAdBanner banner, JSONObject object,
                                            String url,
                                            Context context)
            throws ParseException {

        String field = null;

        try {
            field = JSONTokenBanner.TITLE;
            if (object.has(field)) {
                banner.setTitle(object.getString(field));
            }

            field = JSONTokenBanner.DESCRIPTION;
            if (object.has(field)) {
                banner.setDescription(object.getString(field));
            }

            field = JSONTokenBanner.DISCLAIMER;
            if (object.has(field)) {
                banner.setDisclaimer(object.getString(field));
            }

            field = JSONTokenBanner.RATING;
            if (object.has(field)) {
                double rating = object.getDouble(field);

                if ((rating > 5) || (rating < 0)) {
                    String msg = "Native Banner parse error: rating '" + rating +
                            "' is out of bounds [0, 5] for banner '" + banner.getId() + '\'';
                    Sender.addMessage(msg, RBParser.class.getName(), 30, null, url, context);
                }

                banner.setRating((float) rating);
            }

            field = JSONTokenBanner.VOTES;
            if (object.has(field)) {
                banner.setVotes(object.getInt(field));
            }

            field = JSONTokenBanner.CATEGORY;
            if (object.has(field)) {
                banner.setCategory(object.getString(field));
            }

            field = JSONTokenBanner.SUBCATEGORY;
            if (object.has(field)) {
                banner.setSubcategory(object.getString(field));
            }

            field = JSONTokenBanner.ICON_LINK;
            if (object.has(field)) {
                banner.setIconLink(object.getString(field));
            }

            field = JSONTokenBanner.ICON_WIDTH;
            if (object.has(field)) {
                banner.setIconWidth(object.getInt(field));
            }

            field = JSONTokenBanner.ICON_HEIGHT;
            if (object.has(field)) {
                banner.setIconHeight(object.getInt(field));
            }

            field = JSONTokenBanner.IMAGE_LINK;
            if (object.has(field)) {
                banner.setImageLink(object.getString(field));
            }

            field = JSONTokenBanner.IMAGE_WIDTH;
            if (object.has(field)) {
                banner.setImageWidth(object.getInt(field));
            }

            field = JSONTokenBanner.IMAGE_HEIGHT;
            if (object.has(field)) {
                banner.setImageHeight(object.getInt(field));
            }

            field = JSONTokenBanner.DOMAIN;
            if (object.has(field)) {
                banner.setDomain(object.getString(field));
            }

            field = JSONTokenBanner.FINAL_LINK;
            if (object.has(field)) {
                banner.setFinalLink(object.getString(field));
            }

        } catch (JSONException e) {
            throw new ParseException(field, e.toString());
        }
    }

    /**
     * Fills one section in a fixed order: generic settings, then appwall or fullscreen settings,
     * then banners, then instream subsections, then debug info. Settings come first because banner
     * parsers read the advertising label, icons and video defaults from the section. A non-object
     * "settings" or a non-array "banners" throws out of this method and out of `parse`.
     */
    private static void parseSectionObject(Section section, JSONObject sectionObject,
                                           String url,
                                           ArrayList<String> bundles,
                                           Context context) throws JSONException {

        if (sectionObject.has(JSONToken.SETTINGS)) {
            JSONObject settingsObject = sectionObject.getJSONObject(JSONToken.SETTINGS);
            parseSettingsObject(settingsObject, section, url, context);

            // Both type checks run independently, and the generic settings are parsed for every
            // section type first.
            if (section instanceof AppwallSection) {
                parseAppwallSettingsObject(settingsObject, (AppwallSection) section, url, context);
            }

            if (section instanceof FullscreenSection) {
                parseFullscreenSettingsObject(settingsObject, (FullscreenSection) section, url, context);
            }
        }

        if (sectionObject.has(JSONToken.BANNERS)) {
            JSONArray bannersArray = sectionObject.getJSONArray(JSONToken.BANNERS);
            parseBanners(bannersArray, section, url, context, bundles);
        }

        // Instream sections may hold both a top-level "banners" array and nested subsections; both
        // are parsed.
        if (section instanceof InstreamAdSection) {
            parseInstreamAdSection(sectionObject, (InstreamAdSection) section, url, context, bundles);
        }

        // The debug block is optional, and a malformed one is ignored without a report; only its
        // "url" is kept as the section's info URL.
        if (sectionObject.has(JSONToken.DEBUG)) {
            try {
                JSONObject debugObject = sectionObject.getJSONObject(JSONToken.DEBUG);
                if (debugObject.has(JSONTokenBanner.URL)) {
                    section.setInfoUrl(debugObject.getString(JSONTokenBanner.URL));
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Reads only the advertising label, which `parseBanner` later copies onto each banner. A
     * failure is reported and leaves the label unset.
     */
    private static void parseSettingsObject(JSONObject rootObject, Section section,
                                            String url,
                                            Context context) {

        try {
            if (rootObject.has(JSONTokenBanner.ADVERTISING_LABEL)) {
                section.setAdvertisingLabel(rootObject.getString(JSONTokenBanner.ADVERTISING_LABEL));
            }
        } catch (Exception e) {
            String message = "Section settings parse error section name:" + section.getName();

            message += " field:" + JSONTokenBanner.ADVERTISING_LABEL;

            Tracer.d(message + " message: " + e.getMessage());
            Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                    url, context);
        }
    }

    /**
     * Reads text fields and an optional image. The image is set only when the link and both sizes
     * are present and positive. For example, width 320 with a missing height keeps height 0, and
     * no image is set.
     */
    private static void parseStandardBanner(StandardBanner banner, JSONObject object)
            throws ParseException {

        String field = null;

        try {
            field = JSONTokenBanner.TITLE;
            if (object.has(field)) {
                banner.setTitle(object.getString(field));
            }

            field = JSONTokenBanner.DESCRIPTION;
            if (object.has(field)) {
                banner.setDescription(object.getString(field));
            }

            field = JSONTokenBanner.DISCLAIMER;
            if (object.has(field)) {
                banner.setDisclaimer(object.getString(field));
            }

            field = JSONTokenBanner.IMAGE_LINK;
            String imageSrc = null;
            if (object.has(field)) {
                imageSrc = object.getString(field);
            }

            field = JSONTokenBanner.IMAGE_WIDTH;
            int imageWidth = 0;
            if (object.has(field)) {
                imageWidth = object.getInt(field);
            }

            field = JSONTokenBanner.IMAGE_HEIGHT;
            int imageHeight = 0;
            if (object.has(field)) {
                imageHeight = object.getInt(field);
            }

            if (imageSrc != null && imageWidth > 0 && imageHeight > 0) {
                banner.setImage(new ImageData(imageSrc, imageWidth, imageHeight));
            }

        } catch (JSONException e) {
            throw new ParseException(field, e.getMessage());
        }
    }

    /***
     * section - section whose video params serve as defaults
     * promoBanner - fs promo banner that receives the parsed video banner
     */
    private static void parseVideo(FullscreenSection section, JSONObject videoObject,
                                   FSPromoBanner promoBanner,
                                   String url,
                                   Context context)
            throws JSONException, ParseException {

        // The video banner reuses the promo banner's id with type "video", so stat and error
        // reports point to the same id.
        VideoBanner videoBanner = new VideoBanner(promoBanner.getId(), "video");
        //use section params even if custom params absent
        parseVideoBanner(section.getVideoParams(), videoBanner, videoObject, url, context);

        // Stats are read after `parseVideoBanner`, so "pvalue" entries are scaled by the duration
        // just set.
        if (videoObject.has(JSONTokenBanner.STATISTICS)) {
            parseBannerStats(videoBanner, videoObject.getJSONArray(JSONTokenBanner.STATISTICS), url, context);
        }
        // `prepareMediaFile` throws on any incomplete entry, so reaching this line means every
        // entry was complete. An empty list is possible only when the "mediafiles" array itself is
        // empty; the video is then not attached.
        if (!videoBanner.getMediaFiles().isEmpty()) {
            promoBanner.setVideoBanner(videoBanner);
        }
    }

    //default banner params may be overridden by the video banner's own params
    private static void parseVideoBanner(VideoParams videoParams, VideoBanner banner, JSONObject object,
                                         String url,
                                         Context context)
            throws ParseException {

        // Holds the key being read, so a `ParseException` names it; the caller adds it to the
        // report.
        String field = null;

        try {
            field = JSONTokenBanner.DURATION;
            if (object.has(field)) {
                banner.setDuration((float) object.getDouble(field));
            }

            // Close settings fall back to the section's `VideoParams`, which the settings parsers
            // filled earlier. For example, a section allowCloseDelay of 5 applies to every video
            // without its own value.
            field = JSONTokenBanner.ALLOW_CLOSE;
            if (object.has(field)) {
                banner.setAllowClose(object.getBoolean(field));
            } else {
                banner.setAllowClose(videoParams.isAllowClose());
            }

            field = JSONTokenBanner.ALLOW_CLOSE_DELAY;
            if (object.has(field)) {
                banner.setAllowCloseDelay((float) object.getDouble(field));
            } else {
                banner.setAllowCloseDelay(videoParams.getAllowCloseDelay());
            }

            field = JSONTokenBanner.AUTOPLAY;
            if (object.has(field)) {
                banner.setAutoPlay(object.getBoolean(field));
            }

            field = JSONTokenBanner.HAS_CTA_BUTTON;
            if (object.has(field)) {
                banner.setHasCtaButton(object.getBoolean(field));
            }

            // The preview is optional; `preparePreviewImageData` returns null when any of its
            // three values is missing or not positive.
            banner.setPreview(preparePreviewImageData(object));

            field = JSONTokenBanner.MEDIAFILES;
            // "mediafiles" is required; a missing key throws and becomes a `ParseException` with
            // field "mediafiles".
            JSONArray jsonMediaFiles = object.getJSONArray(field);
            List<MediaFile> mediaFiles = new ArrayList<>();

            for (int j = 0; j < jsonMediaFiles.length(); j++) {

                // A non-object element throws `ClassCastException`, which is not caught here and
                // fails the banner in the caller without a field name.
                MediaFile mediaFile = prepareMediaFile((JSONObject) jsonMediaFiles.get(j));
                if (mediaFile != null) {
                    mediaFiles.add(mediaFile);
                }
            }

            // An empty list is reported but still stored on the banner, so callers must check it
            // before playing.
            if (mediaFiles.isEmpty()) {
                String message = "Empty mediafiles array '" + banner.getId() + '\'';
                Sender.addMessage(message, RBParser.class.getName(), 30, null, url, context);
            }

            banner.setMediaFiles(mediaFiles);

        } catch (JSONException e) {
            throw new ParseException(field, e.getMessage());
        }
    }

    /**
     * Reuses `parseBanners` with each `VideoAdSection` as the target. Banners are therefore typed
     * and deduplicated per subsection, and they use that subsection's video defaults. A subsection
     * with no matching key is skipped.
     */
    private static void parseVideoBanners(JSONObject bannersObject, InstreamAdSection section,
                                          String url,
                                          Context context,
                                          ArrayList<String> bundles) {

        String field = null;

        for (VideoAdSection videoAdSection : section.getVideoAdSections()) {
            try {
                field = videoAdSection.getName();
                if (bannersObject.has(field)) {
                    parseBanners(bannersObject.getJSONArray(field), videoAdSection, url, context, bundles);
                }
            } catch (Exception e) {
                String message = "Video banners parse error section name:" + videoAdSection.getName();

                message += " field:" + field;

                Tracer.d(message + " message: " + e.getMessage());
                Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                        url, context);
            }
        }
    }

    /**
     * Stores close settings as defaults on a subsection's `VideoParams`. These must be set before
     * its banners are parsed, which `parseInstreamAdSection` ensures by reading settings before
     * sections.
     */
    private static void parseVideoSettingsObject(JSONObject rootObject, VideoAdSection section,
                                                 String url,
                                                 Context context) {

        String currentField = null;

        try {
            currentField = JSONTokenBanner.ALLOW_CLOSE;
            if (rootObject.has(currentField)) {
                section.getVideoParams().setAllowClose(rootObject.getBoolean(currentField));
            }

            currentField = JSONTokenBanner.ALLOW_CLOSE_DELAY;
            if (rootObject.has(currentField)) {
                section.getVideoParams().setAllowCloseDelay((float) rootObject.getDouble(currentField));
            }
        } catch (JSONException e) {
            String message = "Section settings parse error section name:" + section.getName();

            message += " field:" + currentField;

            Tracer.d(message + " message: " + e.getMessage());
            Sender.addMessage(message, RBParser.class.getName(), 30, e.getClass().getSimpleName(),
                    url, context);
        }
    }

    /**
     * Returns an `ImageData` only when "imageLink" exists and both "width" and "height" are
     * positive. Otherwise it logs and returns null. For example, {imageLink, width 640} returns
     * null because height defaults to 0.
     */
    private static ImageData prepareImageData(JSONObject jsonImageData) throws JSONException {
        ImageData imageData = null;
        String imageURL;
        int width;
        int height;

        if (jsonImageData.has(JSONTokenBanner.IMAGE_LINK)) {
            imageURL = jsonImageData.getString(JSONTokenBanner.IMAGE_LINK);
        } else {
            imageURL = null;
        }
        if (jsonImageData.has(JSONTokenBanner.WIDTH)) {
            width = jsonImageData.getInt(JSONTokenBanner.WIDTH);
        } else {
            width = 0;
        }
        if (jsonImageData.has(JSONTokenBanner.HEIGHT)) {
            height = jsonImageData.getInt(JSONTokenBanner.HEIGHT);
        } else {
            height = 0;
        }
        if ((imageURL != null) && (width > 0) && (height > 0)) {
            imageData = new ImageData(imageURL, width, height);
        } else {
            Tracer.d("Wrong ImageData: missing params.");
        }
        return imageData;
    }

    /**
     * Every media file needs a source and a positive width, height and bitrate. Any gap throws a
     * `ParseException` with a null field rather than returning null. A non-numeric size or bitrate
     * throws with that key named.
     */
    private static MediaFile prepareMediaFile(JSONObject jsonMediaFile) throws ParseException {
        String fileURL = null;
        String field = null;
        int height;
        int width;
        int bitrate;
        width = 0;
        height = 0;
        bitrate = 0;
        try {

            field = JSONTokenBanner.MEDIA_FILE_SRC;
            if (jsonMediaFile.has(JSONTokenBanner.MEDIA_FILE_SRC)) {
                fileURL = jsonMediaFile.getString(JSONTokenBanner.MEDIA_FILE_SRC);
            }

            // on old API levels https sources are downgraded to http
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
                    && (fileURL != null) && (fileURL.startsWith("https"))) {

                StringBuilder urlStringBuilder = new StringBuilder(fileURL);
                urlStringBuilder.deleteCharAt(4);
                fileURL = urlStringBuilder.toString();
            }

            field = JSONTokenBanner.WIDTH;
            if (jsonMediaFile.has(JSONTokenBanner.WIDTH)) {
                width = jsonMediaFile.getInt(JSONTokenBanner.WIDTH);
            }

            field = JSONTokenBanner.HEIGHT;
            if (jsonMediaFile.has(JSONTokenBanner.HEIGHT)) {
                height = jsonMediaFile.getInt(JSONTokenBanner.HEIGHT);
            }

            field = JSONTokenBanner.MEDIA_FILE_BITRATE;
            if (jsonMediaFile.has(JSONTokenBanner.MEDIA_FILE_BITRATE)) {
                bitrate = jsonMediaFile.getInt(JSONTokenBanner.MEDIA_FILE_BITRATE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ParseException(field, e.getMessage());
        }
        // For example, width 640, height 360 and bitrate 0 is invalid because bitrate must also be
        // positive.
        boolean valid = !((fileURL == null) || (width <= 0) || (height <= 0) || (bitrate <= 0));

        MediaFile mediaFile = null;

        if (valid) {
            mediaFile = new MediaFile(fileURL, width, height, bitrate);
        } else {
            String message = "Wrong MediaFile: missing params: src = " + fileURL +
                    " width = " + width + " height = " + height + " bitrate = " + bitrate;
            throw new ParseException(null, message);
        }

        return mediaFile;
    }

    /**
     * Same rule as `prepareImageData`, but reads the preview keys from the video banner object.
     */
    private static ImageData preparePreviewImageData(JSONObject jsonVideoBanner)
            throws JSONException {
        ImageData previewImageData = null;
        String imageURL;
        int width;
        int height;
        if (jsonVideoBanner.has(JSONTokenBanner.PREVIEW_LINK)) {
            imageURL = jsonVideoBanner.getString(JSONTokenBanner.PREVIEW_LINK);
        } else {
            imageURL = null;
        }
        if (jsonVideoBanner.has(JSONTokenBanner.PREVIEW_WIDTH)) {
            width = jsonVideoBanner.getInt(JSONTokenBanner.PREVIEW_WIDTH);
        } else {
            width = 0;
        }
        if (jsonVideoBanner.has(JSONTokenBanner.PREVIEW_HEIGHT)) {
            height = jsonVideoBanner.getInt(JSONTokenBanner.PREVIEW_HEIGHT);
        } else {
            height = 0;
        }
        if ((imageURL != null) && (width > 0) && (height > 0)) {
            previewImageData = new ImageData(imageURL, width, height);
        } else {
            Tracer.d("Wrong ImageData: missing params.");
        }

        return previewImageData;
    }

    /**
     * Carries the JSON key that was being read. `parseBanners` catches it and appends that key to
     * the report sent through `Sender`.
     */
    static class ParseException extends Exception {
        public final String field;
        public final String customMessage;

        public ParseException(String field, String message) {
            super(message);
            this.field = field;
            customMessage = null;
        }

        public ParseException(String field, String message, String customMessage) {
            super(message);
            this.field = field;
            this.customMessage = customMessage;
        }
    }

    /**
     * Keys read at the top level and inside each section object, as opposed to inside banners.
     */
    public interface JSONToken {
        String HTML_WRAPPER = "html_wrapper";
        String INDEX = "index";
        String SETTINGS = "settings";
        String BANNERS = "banners";
        String SECTIONS = "sections";
        String DEBUG = "debug";
    }

    /**
     * Keys for section settings objects. Some settings parsers read equivalent keys from
     * `JSONTokenBanner` instead.
     */
    interface JSONTokenSettings {
        String TITLE = "title";
        String ICON = "icon";
        String ICON_HD = "icon_hd";
        String BUBBLE_ICON = "bubble_icon";
        String BUBBLE_ICON_HD = "bubble_icon_hd";
        String LABEL_ICON = "label_icon";
        String LABEL_ICON_HD = "label_icon_hd";
        String ICON_STATUS = "icon_status";
        String VALUE = "value";
        String ADVERTISING_LABEL = "advertisingLabel";

        String ALLOW_CLOSE = "allowClose";
        String ALLOW_CLOSE_DELAY = "allowCloseDelay";
    }

    /**
     * Keys inside banner objects, also used by the settings parsers. JSON lookups are
     * case-sensitive, so mixed-case keys such as "RequireWifi" and "Main" must match the response
     * exactly.
     */
    public interface JSONTokenBanner {
        String ID = "id";
        /**
         * Written into each banner object by `parseBanner`, not read from the response.
         */
        String APP_INSTALLED = "isInstalled";
        String TRACKING_LINK = "trackingLink";
        String FINAL_LINK = "finalLink";
        String TYPE = "type";
        String URL = "url";
        String ADVERTISING_LABEL = "advertisingLabel";
        String TIMEOUT = "timeout";
        String URL_SCHEME = "urlscheme";
        String WIDTH = "width";
        String HEIGHT = "height";
        String AGE_RESTRICTIONS = "ageRestrictions";
        String BUNDLE_ID = "bundle_id";
        String NAVIGATION_TYPE = "navigationType";
        String CTA_TEXT = "ctaText";
        String VALUE = "value";
        String PVALUE = "pvalue";

        String TITLE = "title";
        String DESCRIPTION = "description";
        String DISCLAIMER = "disclaimer";
        String RATING = "rating";
        String VOTES = "votes";
        String CATEGORY = "category";
        String SUBCATEGORY = "subcategory";
        String ICON_LINK = "iconLink";
        String ICON_WIDTH = "iconWidth";
        String ICON_HEIGHT = "iconHeight";
        String IMAGE_LINK = "imageLink";
        String IMAGE_WIDTH = "imageWidth";
        String IMAGE_HEIGHT = "imageHeight";
        String DOMAIN = "domain";

        String ALLOW_CLOSE = "allowClose";
        String CLOSE_ICON = "close_icon";
        String CLOSE_ICON_HD = "close_icon_hd";
        String PORTRAIT = "portrait";
        String LANDSCAPE = "landscape";

        String BANNER_ID = "bannerID";
        String DURATION = "duration";
        String ALLOW_CLOSE_DELAY = "allowCloseDelay";
        String AUTOPLAY = "autoplay";
        String HAS_CTA_BUTTON = "hasCtaButton";
        String PREVIEW_LINK = "previewLink";
        String PREVIEW_WIDTH = "previewWidth";
        String PREVIEW_HEIGHT = "previewHeight";

        String MEDIAFILES = "mediafiles";
        String MEDIA_FILE_SRC = "src";
        String MEDIA_FILE_BITRATE = "bitrate";

        String PLAY_ICON_HD = "play_icon_hd";
        String REPLAY_ICON_HD = "replay_icon_hd";

        String VIDEO = "video";

        String STATISTICS = "statistics";

        String HAS_NOTIFICATION = "hasNotification";
        String BUBBLE_ID = "bubble_id";
        String REQUIRE_CATEGORY_HIGHLIGHT = "RequireCategoryHighlight";
        String ICON = "icon";
        String ICON_HD = "icon_hd";
        String ITEM_HIGHLIGHT = "ItemHighlight";
        String MRGS_ID = "mrgs_id";
        String REQUIRE_WIFI = "RequireWifi";
        String LABEL_TYPE = "labelType";
        String STATUS = "status";
        String PAID_TYPE = "paidType";
        String SUB_ITEM = "subitem";
        String COINS = "coins";
        String COINS_ICON = "coins_icon";
        String COINS_ICON_HD = "coins_icon_hd";
        String COINS_ICON_BGCOLOR = "coins_icon_bgcolor";
        String COINS_ICON_TEXTCOLOR = "coins_icon_textcolor";
        String GOTO_APP_ICON = "goto_app_icon";
        String GOTO_APP_ICON_HD = "goto_app_icon_hd";
        String ITEM_HIGHLIGHT_ICON = "item_highlight_icon";
        String MAIN = "Main";
        String BANNER = "Banner";
    }
}
