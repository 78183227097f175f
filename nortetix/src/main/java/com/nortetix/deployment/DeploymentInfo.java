package com.nortetix.deployment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The deployment information of a product, read from the <code>deployment.properties</code>
 * file that sits beside a class (in the class's own package). The file holds the keys
 * <code>productName</code>, <code>version</code>, <code>majorVersion</code>,
 * <code>storeNumber</code> and <code>majorReleaseDate</code> (M/d/yy).
 */
public class DeploymentInfo {
    private final Properties properties;

    private DeploymentInfo(final Properties properties) {
        this.properties = properties;
    }

    /**
     * Reads the <code>deployment.properties</code> file beside the given class.
     *
     * @param cls the class whose package holds the file
     * @return the deployment information
     * @throws IllegalStateException if the class has no deployment.properties file, or it cannot be read
     */
    public static DeploymentInfo getForClass(final Class<?> cls) {
        // A relative resource name resolves in the package of cls, so the file must sit beside
        // that class; null means it is absent.
        final InputStream in = cls.getResourceAsStream("deployment.properties");
        if (in == null) {
            throw new IllegalStateException("No deployment.properties file beside " + cls.getName());
        }
        final Properties properties = new Properties();
        try {
            // The inner finally closes the stream even when load fails; a failing close is wrapped
            // by the same catch.
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (final IOException e) {
            throw new IllegalStateException("Could not read deployment.properties beside " + cls.getName(), e);
        }
        return new DeploymentInfo(properties);
    }

    /**
     * @return a one-line summary, e.g. "BeanShell 1.0 (store 104, released 1/15/13)"
     */
    public String getSummary() {
        // A missing productName key shows as "null" in the summary.
        return properties.getProperty("productName") + " " + getVersion() + " (store " + getStoreNumber() +
                ", released " + getMajorReleaseDate() + ")";
    }

    public short getStoreNumber() {
        // Properties keeps trailing blanks of a value, hence the trim. A missing key throws
        // NullPointerException, and text outside -32768..32767 throws NumberFormatException.
        return Short.parseShort(properties.getProperty("storeNumber").trim());
    }

    public Number getMajorVersion() {
        // Same rules as the store number, with the int range.
        return Integer.valueOf(properties.getProperty("majorVersion").trim());
    }

    public String getVersion() {
        return properties.getProperty("version");
    }

    /**
     * @return the release date of the major version, in DateFormat.SHORT, Locale.US form (M/d/yy)
     */
    public String getMajorReleaseDate() {
        return properties.getProperty("majorReleaseDate");
    }
}
