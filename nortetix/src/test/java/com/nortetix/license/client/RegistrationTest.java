package com.nortetix.license.client;

import org.junit.jupiter.api.Test;

import java.text.DateFormat;
import java.util.Base64;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class RegistrationTest {
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    private static final long TWO_HOURS = 7200000;

    private static Registration registration() {
        return new Registration((byte) 1, "1.0", (short) 104, "1/15/13");
    }

    @Test
    void runsAsTheTwoHourDemoWithoutKeyOrCompany() throws InvalidLicenseException {
        final long before = System.currentTimeMillis();
        final Registration registration = registration();
        registration.checkLicense();
        final long after = System.currentTimeMillis();

        assertTrue(registration.isDemo());
        final long expires = registration.getExpirationDate();
        // The expiry is taken from the clock during checkLicense, so it lies between the two
        // readings plus two hours.
        assertTrue(expires >= before + TWO_HOURS && expires <= after + TWO_HOURS);
        final String info = registration.getLicenseInfo();
        assertTrue(info.contains("Type: Demo\n"), info);
        // The date is shown in the default locale's date-and-time format.
        assertTrue(info.contains("Expires on: " + DateFormat.getDateTimeInstance().format(new Date(expires))), info);
    }

    @Test
    void refusesKeysThatDoNotVerify() {
        final String notBase64 = "ABCD-EFGH-IJKL";
        // Two kinds of refused key: text that is not Base64, and 96 bytes that are.
        final String unsigned = Base64.getEncoder().encodeToString(new byte[96]);
        for (final String key : new String[] {notBase64, unsigned}) {
            final Registration registration = registration();
            registration.setLicenseKey(key);
            registration.setCompanyName("Example Company");
            final InvalidLicenseException e = assertThrows(InvalidLicenseException.class, registration::checkLicense);
            // The exception carries the refused key and names it in its message. Setting any key
            // ends demo mode even when that key is refused.
            assertEquals(key, e.getLicenseKey());
            assertTrue(e.getMessage().contains(key), e.getMessage());
            assertFalse(registration.isDemo());
        }
    }

    @Test
    void refusesAnEmptyKeyWhenOneIsRequired() {
        final Registration registration = registration();
        // An empty key counts as no key. With a key required, there is no demo to fall back to.
        registration.setLicenseKey("");
        registration.setRequireLicenseKey(true);
        final InvalidLicenseException e = assertThrows(InvalidLicenseException.class, registration::checkLicense);
        assertEquals("This product must be registered with a valid license key.", e.getMessage());
    }
}
