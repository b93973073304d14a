package cn.braletor.ott.education.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Loads the settings file assets/config.properties (UTF-8). Never returns null: a missing or bad
 * file gives empty (or partial) properties.
 */
public class PropertiesUtil {
    private static final String FILE = "config.properties";

    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        // The asset stream is closed on every path. If the load fails part way, the keys read so
        // far are kept.
        try (InputStream in = context.getAssets().open(FILE)) {
            // The file is read as UTF-8, so non-Latin values survive. load(InputStream) would read
            // ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return properties;
    }
}
