package com.nortetix.license.client.network;

import com.nortetix.license.client.InvalidLicenseException;
import com.nortetix.license.client.Registration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.UUID;
import java.util.prefs.Preferences;

import static org.junit.jupiter.api.Assertions.*;

class LicensePluginModelTest {
    /**
     * A random node keeps runs from sharing stored values. It is removed after each test.
     */
    private final String prefsNode = "nortetix-licence-test-" + UUID.randomUUID();
    private final LicenseParams params = new LicenseParams(
            new Registration((byte) 1, "1.0", (short) 104, "1/15/13"), null, true, null, 30, false);

    @AfterEach
    void removePrefsNode() throws Exception {
        Preferences.userRoot().node(prefsNode).removeNode();
    }

    @Test
    void demoNeedsNoServer() throws InvalidLicenseException {
        // No server may be configured, so the demo result cannot have come from one.
        assertNull(System.getProperty(OnlineModel.SERVER_PROPERTY));
        assertEquals("demo", new LicensePluginModel(params, prefsNode).checkLicense());
    }

    @Test
    void offlineCheckRefusesWithNothingCached() {
        // The freshly named node holds nothing cached.
        final InvalidLicenseException e = assertThrows(InvalidLicenseException.class,
                () -> new OfflineModel(params, prefsNode).checkLicense());
        assertTrue(e.getMessage().startsWith("You must have a network connection"), e.getMessage());
    }
}
