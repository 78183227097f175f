package com.nortetix.license.client;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * A license for a product. A license key is the Base64 form of the license fields followed by
 * the vendor's signature over those fields and the company name the key was issued to; only
 * keys that verify with the vendor's public key make a License. The demo license is made
 * directly by {@link Registration}.
 */
public class License implements Serializable, Comparable<License> {
    /** The free license: runs the product's basic functions only. */
    public static final byte FREE_VARIANT = 1;

    /** The vendor's public key (Ed25519, X.509 encoded) that license keys are signed for. */
    private static final String VENDOR_PUBLIC_KEY = "MCowBQYDK2VwAyEA9XZcPwNFYEITpEj9i0+e1/zy8dfs+7pfNNfaH6vaHno=";
    /** orderId (4), productCode (2), version (1), variant (1), issued, expirationDate, maxReleaseDate (8 each). */
    private static final int FIELDS_LENGTH = 32;
    /**
     * Ed25519 signatures are always 64 bytes, so a decoded key is exactly 32 + 64 = 96 bytes.
     */
    private static final int SIGNATURE_LENGTH = 64;

    private final int orderId;
    private final short productCode;
    private final byte version;
    private final byte variant;
    private final long issued;
    private final long expirationDate;
    private final long maxReleaseDate;
    private final String registeredTo;
    private final String encryptedKey;

    public License(final int orderId, final short productCode, final byte version, final byte variant,
            final long issued, final long expirationDate, final long maxReleaseDate, final String registeredTo,
            final String encryptedKey) {
        this.orderId = orderId;
        this.productCode = productCode;
        this.version = version;
        this.variant = variant;
        this.issued = issued;
        this.expirationDate = expirationDate;
        this.maxReleaseDate = maxReleaseDate;
        this.registeredTo = registeredTo;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Reads and verifies a license key issued to a company.
     *
     * @param licenseKey the license key, as it was entered
     * @param companyName the company name the key was issued to
     * @throws InvalidLicenseException if the key does not decode or is not signed by the vendor for this company
     */
    public License(final String licenseKey, final String companyName) throws InvalidLicenseException {
        // verifiedFields runs before any field is set, so a refused key throws and no License is
        // made.
        this(verifiedFields(licenseKey, companyName), companyName, licenseKey);
    }

    private License(final ByteBuffer fields, final String registeredTo, final String encryptedKey) {
        // Java evaluates arguments left to right, so these reads follow the field layout:
        // 4+2+1+1+8+8+8 = 32 bytes. ByteBuffer reads big-endian.
        this(fields.getInt(), fields.getShort(), fields.get(), fields.get(), fields.getLong(), fields.getLong(),
                fields.getLong(), registeredTo, encryptedKey);
    }

    private static ByteBuffer verifiedFields(final String licenseKey, final String companyName)
            throws InvalidLicenseException {
        final String message = "The license key '" + licenseKey + "' is not valid for '" + companyName + "'.";
        final byte[] key;
        try {
            // Null is treated as empty, which decodes to zero bytes and fails the length check.
            // Surrounding whitespace is trimmed; any other character outside the Base64 alphabet
            // makes decode throw.
            key = Base64.getDecoder().decode(licenseKey == null ? "" : licenseKey.trim());
        } catch (final IllegalArgumentException e) {
            throw new InvalidLicenseException(message, licenseKey, companyName, e);
        }
        if (key.length != FIELDS_LENGTH + SIGNATURE_LENGTH) {
            throw new InvalidLicenseException(message, licenseKey, companyName);
        }
        try {
            final PublicKey publicKey = KeyFactory.getInstance("Ed25519").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(VENDOR_PUBLIC_KEY)));
            final Signature signature = Signature.getInstance("Ed25519");
            signature.initVerify(publicKey);
            // The signed message is the 32 field bytes followed by the UTF-8 company name. The
            // same key therefore fails for any other name, even one that differs only in case or
            // spacing.
            signature.update(key, 0, FIELDS_LENGTH);
            signature.update((companyName == null ? "" : companyName).getBytes(StandardCharsets.UTF_8));
            if (!signature.verify(key, FIELDS_LENGTH, SIGNATURE_LENGTH)) {
                throw new InvalidLicenseException(message, licenseKey, companyName);
            }
        } catch (final GeneralSecurityException e) {
            // A runtime without an Ed25519 provider lands here, so every key is refused.
            throw new InvalidLicenseException(message, licenseKey, companyName, e);
        }
        // The limit is set at 32, so reads stop at the end of the fields.
        return ByteBuffer.wrap(key, 0, FIELDS_LENGTH);
    }

    public int getOrderID() {
        return orderId;
    }

    public short getProductCode() {
        return productCode;
    }

    public byte getVersion() {
        return version;
    }

    public byte getVariant() {
        return variant;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public long getMaxReleaseDate() {
        return maxReleaseDate;
    }

    public String getRegisteredTo() {
        return registeredTo;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    /**
     * @return the name of the license's variant, e.g. "Single-user"
     */
    public String getVariantName() {
        switch (variant) {
            case 0: return "Demo";
            case FREE_VARIANT: return "Free";
            case 2: return "Enterprise";
            case 3: return "Workgroup";
            case 4: return "Site";
            case 5: return "FBA Portfolio";
            case 6: return "Portfolio";
            case 7: return "Developer";
            case 8: return "Single-user";
            case 127: return "Blacklisted";
            // Any variant not listed here gets this name with its number.
            default: return "Unknown (" + variant + ")";
        }
    }

    /**
     * @return true for the portfolio licenses, which cover a set of products rather than one
     */
    public boolean isPortfolio() {
        return variant == 5 || variant == 6;
    }

    /**
     * Ranks the demo and deactivated licenses lowest, then the free license, then licenses for
     * FileMaker desktop, then those that may also run on FileMaker Server (variants 2, 4 and 5);
     * within a rank, a later version, then a later expiration date, ranks higher.
     */
    public int compareTo(final License other) {
        int result = Integer.compare(rank(), other.rank());
        if (result == 0) {
            // Versions compare as signed bytes.
            result = Byte.compare(version, other.version);
        }
        if (result == 0) {
            result = Long.compare(expirationDate, other.expirationDate);
        }
        return result;
    }

    /**
     * Every variant not listed here, including unknown ones, gets rank 2.
     */
    private int rank() {
        switch (variant) {
            case 0:
            case 127:
                return 0;
            case FREE_VARIANT:
                return 1;
            case 2:
            case 4:
            case 5:
                return 3;
            default:
                return 2;
        }
    }
}
