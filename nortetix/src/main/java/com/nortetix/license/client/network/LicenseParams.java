/*
 * Bundles a Registration with the connection settings used by the network license classes; its
 * fields are final and package-private, so LicensePluginModel and OfflineModel read them directly.
 */
package com.nortetix.license.client.network;

import com.nortetix.license.client.Registration;

public class LicenseParams {
    final String extraInfo;
    /**
     * When true, LicensePluginModel starts a keep-alive thread after a successful check.
     */
    final boolean keepConnectionOpen;
    final String fmEnvironment;
    /**
     * Zero makes every offline check in OfflineModel fail; otherwise this is how many days the
     * cached key stays usable.
     */
    final int maxDaysOffline;
    final boolean updateFromDatabaseOnEveryRequest;
    final Registration registration;

    public LicenseParams(final Registration registration, final String extraInfo, final boolean keepConnectionOpen,
            final String fmEnvironment, final int maxDaysOffline, final boolean updateFromDatabaseOnEveryRequest) {
        this.registration = registration;
        this.extraInfo = extraInfo;
        this.keepConnectionOpen = keepConnectionOpen;
        this.fmEnvironment = fmEnvironment;
        this.maxDaysOffline = maxDaysOffline;
        this.updateFromDatabaseOnEveryRequest = updateFromDatabaseOnEveryRequest;
    }
}
