/*
 * Loads config.properties from the classpath root on the first get and answers later key lookups
 * from the same cached Properties.
 */
package com.obledor.aiasker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads the program's settings, config.properties beside the classes.
 */
public class PropertiesUtil {
    private static Properties properties;

    /**
     * synchronized makes concurrent first calls wait for a single load instead of each reading the
     * file.
     */
    public static synchronized String get(String key) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = PropertiesUtil.class.getResourceAsStream("/config.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Returns null for a key that the file does not define.
        return properties.getProperty(key);
    }
}
