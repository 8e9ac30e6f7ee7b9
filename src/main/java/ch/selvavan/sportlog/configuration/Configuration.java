/*
 * Gives the Garmin service URLs to callers through a callback, which runs at once on the calling
 * thread. On the first request the key/value pairs are read from an XML resource and kept in a
 * static map for every later call. Each stored value is a format string, and the URL-encoded user
 * id fills its format argument.
 */
package ch.selvavan.sportlog.configuration;

import android.content.Context;
import android.content.res.XmlResourceParser;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.util.ErrorLogger;

import org.xmlpull.v1.XmlPullParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Addresses of the Garmin service, read once from the defaults file R.xml.remote_config_defaults;
 * the user id takes the place of its %s.
 */
public class Configuration {

    /**
     * Null until the first getUrl; it is assigned under the class lock.
     */
    private static Map<String, String> values;

    public static void getGarminConnectStartUrl(Context context, String uid, Consumer<String> callback) {
        callback.accept(getUrl(context, "garmin_connect_start_url", uid));
    }

    public static void getGarminConnectCheckMappingUrl(Context context, String uid, Consumer<String> callback) {
        callback.accept(getUrl(context, "garmin_check_mapping_url", uid));
    }

    public static void getGarminGetActivitiesUrl(Context context, String uid, Consumer<String> callback) {
        callback.accept(getUrl(context, "garmin_get_activities_url", uid));
    }

    public static void getGarminDeleteActivitiesUrl(Context context, Consumer<String> callback) {
        // This URL is built without a user id.
        callback.accept(getUrl(context, "garmin_delete_activities_url", ""));
    }

    public static void getGarminDisconnectUrl(Context context, String uid, Consumer<String> callback) {
        callback.accept(getUrl(context, "garmin_disconnect_url", uid));
    }

    /**
     * synchronized, so the file is read and the map assigned by one thread at a time.
     */
    private static synchronized String getUrl(Context context, String key, String uid) {
        if (values == null) {
            values = readDefaults(context);
        }
        // URLEncoder turns spaces into + and reserved characters into percent escapes before the
        // id is put into the URL.
        return String.format(values.get(key), URLEncoder.encode(uid, StandardCharsets.UTF_8));
    }

    /**
     * The file holds entries of a key and a value under defaultsMap.
     */
    private static Map<String, String> readDefaults(Context context) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults)) {
            // Holds the name of the element that is open. Each end tag resets it, so text between
            // elements counts as neither key nor value.
            String tag = null;
            String key = null;
            // For example, <key>a</key><value>b</value> runs: start key, text a sets key to a, end
            // resets tag, start value, text b stores a as the key of b.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    // A value is paired with the last key read, so each value element must come
                    // after its key.
                    map.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            // On an error the entries read so far are returned, and getUrl keeps them.
            ErrorLogger.logException("Error reading the configuration", e);
        }
        return map;
    }
}
