package com.nortetix.license.client;

import com.nortetix.deployment.DeploymentInfo;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to store registration information. If you are using the
 * network portions of the plugin framework, it should be wrapped in a LicenseParams
 * object.
 */
public class Registration implements Serializable {
    private static final Logger log = Logger.getLogger(Registration.class.getName());

    /**
     * 7,200,000 ms is two hours. It bounds both the demo license built by createDemoLicense and
     * the window counted from createdDate.
     */
    private static final long DEMO_TIMEOUT_MILLIS = 7200000;    // 2 hours
    private final byte majorVersion;
    private final short storeNumber;
    private final Date majorReleaseDate;
    private final String versionName;
    /**
     * This is fixed when the object is built. The demo window and the clock-rollback test in
     * checkLicense both measure from it, so a new Registration starts a fresh demo.
     */
    private final long createdDate = System.currentTimeMillis();

    private String licenseKey;
    private License cachedLicense;
    private String companyName;
    private long expirationDate = 0;
    private boolean requireLicenseKey = false;
    private boolean portfolioAllowed = true;
    private boolean fbaPortfolioAllowed = true;
    /**
     * Guarded by this object's monitor because storeLicenseError is called from the heartbeat
     * thread. The other mutable fields are not guarded.
     */
    private InvalidLicenseException storedLicenseError;

    public Registration(final byte majorVersion, final String versionName, final short storeNumber,
            final Date majorReleaseDate) {
        // Zero and negative values are rejected, so a valid store number and major version are
        // always at least 1.
        if (storeNumber <= 0) {
            throw new IllegalArgumentException("storeNumber must not be empty.");
        }
        if (majorVersion <= 0) {
            throw new IllegalArgumentException("majorVersion must not be empty.");
        }
        if (storeNumber > Short.MAX_VALUE) {
            throw new IllegalArgumentException("productCode parameter must be between 0 and " +
                    Short.MAX_VALUE);
        }
        if (majorVersion > Byte.MAX_VALUE) {
            throw new IllegalArgumentException("majorVersion parameter must be between 0 and " +
                    Byte.MAX_VALUE);
        }

        this.majorVersion = majorVersion;
        this.versionName = versionName;
        this.storeNumber = storeNumber;
        this.majorReleaseDate = majorReleaseDate;
    }

    public Registration(final byte majorVersion, final String versionName, final short storeNumber,
            final String majorReleaseDate) {
        this(majorVersion, versionName, storeNumber, dateFor(majorReleaseDate));
    }

    public Registration(final DeploymentInfo instance) {
        // byteValue narrows, so a major version above 127 wraps (200 becomes -56) and is then
        // rejected by the majorVersion check.
        this(instance.getMajorVersion().byteValue(), instance.getVersion(), instance.getStoreNumber(), instance.getMajorReleaseDate());
    }

    /**
     * Parses US short dates, month first, e.g. "1/31/20". Unparseable text becomes an unchecked
     * RuntimeException wrapping the ParseException.
     */
    private static Date dateFor(String majorReleaseDate) {
        try {
            return DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).parse(majorReleaseDate);
        } catch (final ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(final String companyName) {
        this.companyName = companyName;
        // Dropping the cached license and any stored heartbeat error makes the next checkLicense
        // rebuild everything from the new value.
        this.cachedLicense = null;
        synchronized (this) {
            storedLicenseError = null;
        }
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(final String key) {
        this.licenseKey = key;
        // Same reset as in setCompanyName.
        this.cachedLicense = null;
        synchronized (this) {
            storedLicenseError = null;
        }
    }

    public byte getMajorVersion() {
        return majorVersion;
    }

    public Date getMajorReleaseDate() {
        return majorReleaseDate;
    }

    public short getStoreNumber() {
        return storeNumber;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Check that the license information in this object is valid. This can be
     * performed either using a previously cached valid license or by creating the
     * license with <code>createLicense()</code> or <code>createDemoLicense()</code>
     *
     * @throws com.nortetix.license.client.InvalidLicenseException if the
     * license information stored in this object is not valid
     */
    public void checkLicense() throws InvalidLicenseException {
        // A stored heartbeat error wins over every other check until the key or company name is
        // changed.
        synchronized (this) {
            if (storedLicenseError != null) {
                throw storedLicenseError;
            }
        }
        final String licenseKey = getLicenseKey();
        final String companyName = getCompanyName();

        // This runs before any license is built, so with requireLicenseKey set an empty key fails
        // even when a company name is present.
        if ((licenseKey == null || licenseKey.length() == 0) && requireLicenseKey) {
            throw new InvalidLicenseException("This product must be registered with a valid license key.",
                    licenseKey);
        }
        // The license and its expiration are computed once. Later calls reuse them until a setter
        // clears the cache.
        if (cachedLicense == null) {
            // A company name alone is enough to go through createLicense. Only when both values
            // are null or empty is a demo built.
            if ((licenseKey != null && licenseKey.length() != 0) ||
                    (companyName != null && companyName.length() != 0)) {
                cachedLicense = createLicense(licenseKey, companyName);
            } else {

                cachedLicense = createDemoLicense();
            }
            if (cachedLicense.getVariant() == 0) {
                log.info("Registered successfully with demo license; will run for two hours after launch.");
                // An expiration left from an earlier check is kept. For example, createdDate
                // 1,000,000 gives 8,200,000 the first time, and that value is not moved later.
                if (getExpirationDate() == 0) {
                    setExpirationDate(createdDate + DEMO_TIMEOUT_MILLIS);
                    log.log(Level.INFO, "Expiration date " + new Date(getExpirationDate()));
                }

                /*
                 * If the demo license itself expires earlier than 2 hours
                 * after launch, use its expiration date instead.
                 */
                if (cachedLicense.getExpirationDate() < getExpirationDate()) {
                    setExpirationDate(cachedLicense.getExpirationDate());
                }
            } else {
                log.fine("Registered successfully.");
                setExpirationDate(cachedLicense.getExpirationDate());
            }
        }

        /* Expired if the current time is beyond the expiration date, or if a demo
         * is running while the clock is earlier than when this object was created.
         */
        final boolean isExpired =
                System.currentTimeMillis() > expirationDate ||
                        (cachedLicense.getVariant() == 0 &&
                                System.currentTimeMillis() < createdDate);

        // isExpired is only acted on in the non-portfolio branch, so portfolio licenses are not
        // rejected for expiry here.
        if (cachedLicense.isPortfolio()) {
            // Ignore the store and version.

            if (cachedLicense.getVariant() == 5 &&
                    !isFbaPortfolioAllowed()) {
                // Variant 5 is governed by fbaPortfolioAllowed; every other portfolio variant is
                // governed by portfolioAllowed.
                throw new InvalidLicenseException("This product is not covered by the FBA Portfolio license.", cachedLicense);
            } else if (cachedLicense.getVariant() != 5 && !isPortfolioAllowed()) {
                throw new InvalidLicenseException("This product is not covered by the Brightline Portfolio license.", cachedLicense);
            }

            if (cachedLicense.getVariant() == 0 || cachedLicense.getVersion() != 1) {
                throw new InvalidLicenseException("Portfolio licenses cannot use DEMO variants, and cannot have version numbers which are not '1'", cachedLicense);
            }
        } else {

            if (storeNumber != cachedLicense.getProductCode()) {
                throw new InvalidLicenseException("License key provided is for a different product (expected " +
                        storeNumber + "; found " + cachedLicense.getProductCode() + ")",
                        licenseKey, companyName);
            }
            // A license version of 0 accepts any major version. Otherwise it must be at least
            // majorVersion, e.g. version 3 fails for major 4 while 5 passes.
            if (cachedLicense.getVersion() > 0 && cachedLicense.getVersion() < majorVersion) {
                throw new InvalidLicenseException("License is for an older product version.", licenseKey,
                        companyName);
            }

            if (isExpired &&
                    cachedLicense.getVariant() == 0) {
                throw new com.nortetix.license.client.ExpiredLicenseException("DEMO mode expired! (" + storeNumber +
                        ") You can continue to run in demo mode by restarting FileMaker, or you can " +
                        "register with a valid license key from http://www.brightline.example.",
                        cachedLicense.getEncryptedKey());
            }
            // Past the expiration date of a non-demo license.
            if (isExpired) {
                throw new com.nortetix.license.client.ExpiredLicenseException("This license key expired on " +
                        new Date(getExpirationDate()), cachedLicense.getEncryptedKey());
            }

        }
        // A max release date of 0, or a null majorReleaseDate, skips this check.
        if (majorReleaseDate != null &&
                cachedLicense.getMaxReleaseDate() != 0 &&
                majorReleaseDate.getTime() > cachedLicense.getMaxReleaseDate()) {
            DateFormat df = DateFormat.getDateInstance();
            throw new InvalidLicenseException("Your license covers products released up to " +
                    df.format(new Date(cachedLicense.getMaxReleaseDate())) + ", but the release date is " +
                    df.format(majorReleaseDate), cachedLicense.getEncryptedKey());
        }

        /*
         * If the license was blacklisted (variant 127),
         * disable the plugin entirely.
         */
        if (cachedLicense.getVariant() == 127) {
            // Because this runs last, a blacklisted license that also fails an earlier check
            // reports that earlier error instead.
            throw new BlacklistedLicenseException("This license has been deactivated.", cachedLicense);
        }
    }

    /**
     * Override to create a specific type of license
     *
     * @param licenseKey the license key to check. Note that this can be null or empty.
     * @param companyName the company name, as it was entered.
     * @return a valid License object
     * @throws com.nortetix.license.client.InvalidLicenseException if the license key is invalid
     */
    protected License createLicense(final String licenseKey, final String companyName) throws InvalidLicenseException {
        return new License(licenseKey, companyName);
    }

    /**
     * Used only when neither a key nor a company name is set, so nothing user-supplied goes in.
     */
    protected License createDemoLicense() {
        return new License(
                0,
                storeNumber,
                majorVersion,
                (byte) 0,
                System.currentTimeMillis(),
                System.currentTimeMillis() + DEMO_TIMEOUT_MILLIS,
                Long.MAX_VALUE,
                null,
                null);
    }

    /**
     * Get the license's information in a string format.
     *
     * @return The license information
     */
    public final String getLicenseInfo() {
        try {
            // Failures are logged and their message returned, so callers always get text and never
            // an exception.
            checkLicense();
            return getLicenseInfo(cachedLicense, expirationDate);
        } catch (InvalidLicenseException e) {
            log.log(Level.WARNING, "Invalid license", e);
            return e.getMessage();
        }
    }

    public String getLicenseInfo(final License license, final long expirationDate) {
        final StringBuilder result = new StringBuilder();
        // Print the major version and the type (which is printed by license.getVariantName())
        result.append("Major Version: ").append(getMajorVersion()).append("\n");
        result.append("Type: ").append(license.getVariantName()).append("\n");

        // Append the name and company info.
        result.append("Registered To: ").append(license.getRegisteredTo()).append("\n");

        // Long.MAX_VALUE means no expiry, so no date line is printed.
        if (expirationDate != Long.MAX_VALUE) {
            final String expirationLabel = license.isPortfolio() ? "Portfolio renewal date: " : "Expires on: ";
            result.append(expirationLabel)
                    .append(DateFormat.getDateTimeInstance().format(new Date(expirationDate))).append("\n");
        }
        return result.toString();
    }

    public License getLicense() {
        // Returns null when checkLicense failed before a license was built. A license that was
        // built and then rejected is still returned.
        if (cachedLicense == null) {
            try {
                checkLicense();
            } catch (InvalidLicenseException e) {
                log.log(Level.FINER, "License is invalid", e);
            }
        }

        return cachedLicense;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    /**
     * Private, so only checkLicense moves the expiration.
     */
    private void setExpirationDate(long expirationDate) {
        this.expirationDate  = expirationDate;
    }

    public boolean isRequireLicenseKey() {
        return requireLicenseKey;
    }

    /**
     * Set whether a license key is required to run the plugin. By default,
     * a license key is not required (so the demo mode is possible)
     *
     * @param requireLicenseKey true if a license key is required to run the plugin.
     */
    public void setRequireLicenseKey(final boolean requireLicenseKey) {
        this.requireLicenseKey = requireLicenseKey;
    }

    private boolean isPortfolioAllowed() {
        return portfolioAllowed;
    }

    /**
     * Set whether a portfolio license is allowed to run this plugin. By default,
     * a portfolio license is allowed to run.
     *
     * @param portfolioAllowed true if a portfolio license is allowed to run this plugin.
     */
    public void setPortfolioAllowed(final boolean portfolioAllowed) {
        this.portfolioAllowed = portfolioAllowed;
    }

    public boolean isFbaPortfolioAllowed() {
        return fbaPortfolioAllowed;
    }

    /**
     * Set whether a FBA Portfolio license is allowed to run this plugin. By default,
     * a FBA portfolio license is allowed to run.
     *
     * @param fbaPortfolioAllowed true if a FBA Portfolio license is allowed to run this plugin.
     */
    public void setFbaPortfolioAllowed(boolean fbaPortfolioAllowed) {
        this.fbaPortfolioAllowed = fbaPortfolioAllowed;
    }

    /**
     * Stores the fact that a license became invalid (a heart attack), so that
     * subsequent calls to checkLicense() throw it. Whenever the user sets the
     * license key or company name, this is reset.
     *
     * @param e the exception to store
     */
    public synchronized void storeLicenseError(final InvalidLicenseException e) {
        storedLicenseError = e;
    }

    /**
     * @return if the license is the demo license or not.
     */
    public boolean isDemo() {
        // This stays false until a checkLicense call has built a license, whether or not that
        // license then passed.
        return cachedLicense != null && cachedLicense.getVariant() == 0;
    }

    /**
     * companyName, versionName and the cached license state are not compared. hashCode uses the
     * same fields.
     */
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Registration that = (Registration) o;

        if (expirationDate != that.expirationDate) return false;
        if (fbaPortfolioAllowed != that.fbaPortfolioAllowed) return false;
        if (majorVersion != that.majorVersion) return false;
        if (portfolioAllowed != that.portfolioAllowed) return false;
        if (requireLicenseKey != that.requireLicenseKey) return false;
        if (storeNumber != that.storeNumber) return false;
        if (licenseKey != null ? !licenseKey.equals(that.licenseKey) : that.licenseKey != null)
            return false;
        if (majorReleaseDate != null ? !majorReleaseDate.equals(that.majorReleaseDate) :
                that.majorReleaseDate != null)
            return false;

        return true;
    }

    public int hashCode() {
        int result = majorVersion;
        result = 31 * result + (int) storeNumber;
        result = 31 * result + (majorReleaseDate != null ? majorReleaseDate.hashCode() : 0);
        result = 31 * result + (licenseKey != null ? licenseKey.hashCode() : 0);
        // expirationDate is set by checkLicense, so an instance's hash can change after its first
        // check.
        result = 31 * result + (int) (expirationDate ^ (expirationDate >>> 32));
        result = 31 * result + (requireLicenseKey ? 1 : 0);
        result = 31 * result + (portfolioAllowed ? 1 : 0);
        result = 31 * result + (fbaPortfolioAllowed ? 1 : 0);
        return result;
    }
}
