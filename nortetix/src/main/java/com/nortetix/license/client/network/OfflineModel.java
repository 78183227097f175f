/*
 * Checks a license without the server, using a key that cacheLicense stored in user Preferences
 * after an online check. checkLicense needs a cached key to exist. It then runs the registration's
 * own check and enforces the maxDaysOffline window from the cache timestamp. On success it keeps
 * the registration's License and returns a fresh random session id. Cached values are read from
 * Preferences lazily, once per instance.
 */
package com.nortetix.license.client.network;

import com.nortetix.license.client.InvalidLicenseException;
import com.nortetix.license.client.License;

import java.util.UUID;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class OfflineModel {
    private static final Logger log = Logger.getLogger(OfflineModel.class.getName());

    private final LicenseParams params;
    private final String prefsNode;
    /**
     * Null means the key has not been loaded from Preferences yet.
     */
    private String cachedLicenseKey;
    /**
     * Zero means not loaded, so a missing or zero stored timestamp is read again on every call.
     */
    private long cachedOn;
    private License license;

    /**
     * Create a new offline model
     *
     * @param params   all parameters which are immutable for this license
     * @param prefsNode the node to use in
     *                  {@link java.util.prefs.Preferences#userRoot()} to cache a license.
     */
    public OfflineModel(final LicenseParams params, final String prefsNode) {
        this.params = params;
        this.prefsNode = prefsNode;
    }

    public String checkLicense() throws InvalidLicenseException {
        // See if we can do an offline check.
        checkRegistration();
        return UUID.randomUUID().toString();
    }

    private void checkRegistration() throws InvalidLicenseException {
        final String cachedLicenseKey = getCachedLicenseKey();
        // Only the presence of a cached key is tested; its value is not compared with the
        // registration's key.
        if (cachedLicenseKey == null) {
            throw new InvalidLicenseException("You must have a network connection when you use this software for the first time.", (String) null);
        } else {
            // The registration check runs first, so its exceptions win over the offline-days
            // error.
            params.registration.checkLicense();
            checkOfflineMaxDays();
            this.license = params.registration.getLicense();
            log.info("Local license check succeeded");
        }
    }

    private void checkOfflineMaxDays() throws InvalidLicenseException {
        final long cachedOn = getCachedOn();

        // Check if the user is only allowed to go offline for a certain
        // # of days.
        if (params.maxDaysOffline == 0) {
            throw new InvalidLicenseException("Please connect to the internet to use this software", params.registration.getLicense());
        } else {
            // For example, maxDaysOffline 3 gives 259200000 ms; the long literal keeps the product
            // out of int overflow. A missing timestamp (0) dates the cache to the epoch, so this
            // check fails.
            if (System.currentTimeMillis() > cachedOn + ( params.maxDaysOffline * 86400000L )) {
                throw new InvalidLicenseException("You have been offline for more than " + params.maxDaysOffline + " days, please connect to the internet to register with Brightline license server.", params.registration.getLicense());
            }
        }
    }

    private String getCachedLicenseKey() {
        if (cachedLicenseKey == null ) {
            cachedLicenseKey = getPrefs().get(prefKeyForLicense(), null);
        }
        return cachedLicenseKey;
    }

    private long getCachedOn() {
        if (cachedOn == 0) {
            cachedOn = Long.parseLong(getPrefs().get(prefKeyForCacheTimestamp(), "0"));
        }
        return cachedOn;
    }

    public void cacheLicense(final String licenseKey) throws BackingStoreException {
        // Null or empty keys are skipped, which leaves any earlier cache untouched.
        if (licenseKey == null || licenseKey.length() == 0) 
            return;

        cachedLicenseKey = licenseKey;
        cachedOn = System.currentTimeMillis();

        final Preferences prefs = getPrefs();
        prefs.put(prefKeyForLicense(), licenseKey);
        prefs.put(prefKeyForCacheTimestamp(), String.valueOf(cachedOn));
        // A failed flush surfaces as BackingStoreException, but the fields above are already
        // updated.
        prefs.flush();
    }

    private String prefKeyForLicense() {
        // The store number scopes the keys, so products that share a prefs node keep separate
        // caches.
        return "com.nortetix.license." + params.registration.getStoreNumber() + ".license";
    }

    private String prefKeyForCacheTimestamp() {
        return "com.nortetix.license." + params.registration.getStoreNumber() + ".cachedOn";
    }

    private Preferences getPrefs() {
        return Preferences.userRoot().node(prefsNode);
    }

    public License getLicense() {
        // Stays null until checkRegistration succeeds.
        return license;
    }

}
