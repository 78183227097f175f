package com.nortetix.license.client.network;

import com.nortetix.license.client.InvalidLicenseException;
import com.nortetix.license.client.Registration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Talks to the license server, whose URL is the system property {@value #SERVER_PROPERTY}.
 * Each call posts a form (action, session, product and registration) and reads back a
 * properties text: <code>status</code> (ok or invalid), <code>message</code>,
 * <code>sessionId</code>, <code>heartbeat</code> (ms) and <code>licenseKey</code>.
 * Without the property set, every call that would contact the server throws IOException.
 */
public class OnlineModel {
    private static final Logger log = Logger.getLogger(OnlineModel.class.getName());

    public static final String SERVER_PROPERTY = "com.nortetix.license.server";

    private final LicenseParams params;
    private String lastResponse;
    /** Milliseconds until the next heartbeat, as the server asks. */
    int heartbeat = 60000;
    /** The license key the server confirmed. */
    String licenseKey;

    public OnlineModel(final LicenseParams params) {
        this.params = params;
        // Starts from the registration's key; it is replaced by any key the server returns.
        this.licenseKey = params.registration.getLicenseKey();
    }

    /**
     * @return the new session's ID
     * @throws IOException if the server cannot be reached or is not set
     * @throws InvalidLicenseException if the server refuses the license
     */
    public String createSessionOnServer() throws IOException, InvalidLicenseException {
        // Null if the response has no sessionId.
        return send("create", null).getProperty("sessionId");
    }

    public void doHeartbeat(final String sessionId) throws IOException, InvalidLicenseException {
        send("heartbeat", sessionId);
    }

    /**
     * Ends the session on the server; failures are only logged.
     */
    public void sendServerDisconnect(final String sessionId) {
        try {
            send("disconnect", sessionId);
        } catch (final Exception e) {
            log.log(Level.INFO, "Could not end session " + sessionId + " on the license server: " + e);
        }
    }

    public String getLastResponse() {
        return lastResponse;
    }

    private Properties send(final String action, final String sessionId) throws IOException, InvalidLicenseException {
        final String server = System.getProperty(SERVER_PROPERTY);
        // Read on every call, so setting the property while running takes effect on the next call.
        if (server == null || server.length() == 0) {
            throw new IOException("No license server set (system property " + SERVER_PROPERTY + ")");
        }
        final Registration registration = params.registration;
        // Strings are URL-encoded, with null sent as empty. The numbers and booleans are appended
        // in their string form.
        final String form = "action=" + encode(action) +
                "&sessionId=" + encode(sessionId) +
                "&storeNumber=" + registration.getStoreNumber() +
                "&majorVersion=" + registration.getMajorVersion() +
                "&licenseKey=" + encode(registration.getLicenseKey()) +
                "&companyName=" + encode(registration.getCompanyName()) +
                "&extraInfo=" + encode(params.extraInfo) +
                "&fmEnvironment=" + encode(params.fmEnvironment) +
                "&keepConnectionOpen=" + params.keepConnectionOpen +
                "&updateFromDatabaseOnEveryRequest=" + params.updateFromDatabaseOnEveryRequest;

        // Only an http or https URL makes an HttpURLConnection; other schemes fail the cast with
        // ClassCastException.
        final HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            final String response;
            // getInputStream throws IOException for an HTTP error status, so such a reply ends as
            // IOException rather than as a refusal.
            try (InputStream in = connection.getInputStream()) {
                response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Kept even when the server refuses the license.
            lastResponse = response;
            final Properties result = new Properties();
            result.load(new StringReader(response));
            // A missing status counts as a refusal. The comparison is case-sensitive.
            if (!"ok".equals(result.getProperty("status"))) {
                throw new InvalidLicenseException(result.getProperty("message", "The license server refused the license."),
                        registration.getLicenseKey(), registration.getCompanyName());
            }
            // A missing heartbeat keeps the previous value. A non-numeric one throws
            // NumberFormatException after the status was accepted.
            heartbeat = Integer.parseInt(result.getProperty("heartbeat", String.valueOf(heartbeat)));
            licenseKey = result.getProperty("licenseKey", licenseKey);
            return result;
        } finally {
            // Runs on every path, including errors and refusals.
            connection.disconnect();
        }
    }

    private static String encode(final String value) {
        // URLEncoder encodes a space as +, which matches the form content type.
        return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
