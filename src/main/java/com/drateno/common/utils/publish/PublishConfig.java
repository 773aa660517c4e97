package com.drateno.common.utils.publish;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The publishing settings: a publish.properties on the classpath, when there is one.
 */
public final class PublishConfig {

    private static PublishConfig instance;
    private final Properties properties = new Properties();

    private PublishConfig() {
        // Read once, on the first getInstance; later changes to the file are not seen.
        try (InputStream in = PublishConfig.class.getClassLoader().getResourceAsStream("publish.properties")) {
            // A missing file leaves the properties empty, so every value reads "".
            if (in != null) properties.load(in);
        } catch (IOException e) {
            // no settings: every value reads ""
        }
    }

    public static synchronized PublishConfig getInstance() {
        if (instance == null) {
            instance = new PublishConfig();
        }
        return instance;
    }

    /**
     * @return the value under key, "" when there is none
     */
    public String getValue(String key) {
        return properties.getProperty(key, "");
    }
}
