package com.nortetix.license.client.network;

import com.nortetix.license.client.InvalidLicenseException;
import com.nortetix.license.client.License;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;

public class LicensePluginModel {
    private static final Logger log = Logger.getLogger(LicensePluginModel.class.getName());

    final LicenseParams params;
    private KeepAliveThread keepAliveThread;
    /**
     * Milliseconds between heartbeats, written by both the caller and the keep-alive thread. A
     * value of 0 makes the thread wait until forceUpdate notifies it.
     */
    private volatile int heartbeat = 0;
    private License license;
    private Set<Integer> offlineOrderIds;
    private String lastResponse;
    /**
     * serverLock guards lastResponse. heartbeatLock is held by the keep-alive thread except while
     * it waits.
     */
    private final Object serverLock = new Object();
    private final Object heartbeatLock = new Object();
    private final String prefsNode;

    /**
     * Create a new plugin model
     *
     * @param params   all parameters which are immutable for this license
     * @param prefsNode the node to use in
     *                  {@link java.util.prefs.Preferences#userRoot()} to cache a license.
     */
    public LicensePluginModel(final LicenseParams params, final String prefsNode) {
        this.params = params;
        this.prefsNode = prefsNode;
    }

    /**
     * Check the license. If it is not a demo license, create a new session on the server,
     * falling back to an offline check if the server cannot be reached.
     *
     * @return the session ID of the new user
     * @throws com.nortetix.license.client.InvalidLicenseException if the license is invalid,
     *          the server rejects it, or the offline check fails
     */
    public String checkLicense() throws InvalidLicenseException {
        // Local checks run first, so an invalid registration fails before any network call.
        this.params.registration.checkLicense();
        if (params.registration.isDemo()) {
            // "demo" is a sentinel that sendServerDisconnect skips.
            return "demo";
        }

        final Number orderId = params.registration.getLicense().getOrderID();
        // These orders never contact the server and get no keep-alive thread; the session ID is
        // random.
        if (offlineOrderIds != null && orderId != null && offlineOrderIds.contains(orderId.intValue())) {
            log.log(Level.INFO, orderId + " is set to use offline verification");
            return UUID.randomUUID().toString();
        }

        String sessionId;
        try {
            sessionId = checkLicenseOnServer();
        } catch (IOException ex) {
            // Just go and check the user's local licenses, and not complain.
            // Only complain when the server sends a message that the license is
            // invalid, not about networking/security errors.
            log.info("Could not access the server online; will do an offline check instead: " + ex);
            // Only IOException falls back. An InvalidLicenseException from the server propagates.
            sessionId = checkOffline();
        }

        // Also started after an offline fallback, where the first retry comes after 5000 ms.
        if (this.params.keepConnectionOpen) {
            keepAliveThread = new KeepAliveThread(sessionId);
            keepAliveThread.start();
        }
        return sessionId;
    }

    private String checkLicenseOnServer()
            throws IOException, InvalidLicenseException {
        final OnlineModel onlineModel = new OnlineModel(params);
        final String sessionId = onlineModel.createSessionOnServer();
        synchronized (serverLock) {
            lastResponse = onlineModel.getLastResponse();
        }
        heartbeat = onlineModel.heartbeat;
        final OfflineModel offlineModel = new OfflineModel(params, prefsNode);
        try {
            // The key and timestamp are cached before the local check so later offline runs have
            // them. A write failure is logged, not thrown.
            offlineModel.cacheLicense(onlineModel.licenseKey);
        } catch (BackingStoreException e) {
            log.log(Level.SEVERE, "Could not cache license key to disk", e);
        }
        try {
            // Runs the same local checks as the offline path, against the key just cached.
            offlineModel.checkLicense();
            license = offlineModel.getLicense();
        } catch (InvalidLicenseException ex) {
            /*
             * End the session on the server so that an invalid license
             * does not keep holding a session.
             */
            onlineModel.sendServerDisconnect(sessionId);
            throw ex;
        }
        return sessionId;
    }

    public String getLastResponse() {
        String lastResponse;
        synchronized (serverLock) {
            lastResponse = this.lastResponse;
        }
        return lastResponse;
    }

    private String checkOffline() throws InvalidLicenseException {
        // See if we can do an offline check.
        final OfflineModel offlineModel = new OfflineModel(params, prefsNode);
        final String sessionId = offlineModel.checkLicense();
        license = offlineModel.getLicense();
        // Retry the server every 5 seconds.
        heartbeat = 5000;
        return sessionId;
    }

    public void close(final String sessionId) {
        try {
            // Stopping the thread first keeps it from sending heartbeats for a session being
            // disconnected. The finally block still disconnects if stopping throws.
            stopBackgroundThread();
        } finally {
            sendServerDisconnect(sessionId);
        }
    }

    private void sendServerDisconnect(final String sessionId) {
        if (sessionId != null && !"demo".equals(sessionId)) {
            new OnlineModel(params).sendServerDisconnect(sessionId);
        }
    }

    private void stopBackgroundThread() {
        if (keepAliveThread != null && keepAliveThread.isAlive()) {
            keepAliveThread.interrupt();
            try {
                keepAliveThread.join();
            } catch (final InterruptedException e) {
                log.log(Level.WARNING, "Interrupted while waiting for background thread to close", e);
            }
        }
    }

    private void setHeartAttack(final InvalidLicenseException heartAttack) {
        this.params.registration.storeLicenseError(heartAttack);
    }

    public License getLicense() {
        return license;
    }

    /**
     * Forces an immediate update on the server: wakes the heartbeat thread if it is
     * running, otherwise checks the license on the server directly.
     */
    public void forceUpdate() throws IOException, InvalidLicenseException, InterruptedException {
        if (keepAliveThread != null && keepAliveThread.isAlive()) {
            synchronized (heartbeatLock) {
                // The keep-alive thread holds heartbeatLock except inside wait, so this block runs
                // only while it waits. notifyAll wakes it early, and wait blocks until it notifies
                // after the heartbeat or on exit.
                heartbeatLock.notifyAll();
                heartbeatLock.wait();
            }
        } else {
            checkLicenseOnServer();
        }
    }

    class KeepAliveThread extends Thread {
        private String sessionId;

        KeepAliveThread(final String sessionId) {
            super("LicensePlugin KeepaliveThread " + sessionId);
            // Daemon, so it never keeps the JVM alive.
            setDaemon(true);
            this.sessionId = sessionId;
        }

        public void run() {
            log.info("Started hearbeat thread");
            synchronized (heartbeatLock) {
                while (true) {
                    try {
                        // Uses the latest interval; a failed heartbeat leaves it unchanged.
                        heartbeatLock.wait(heartbeat);
                        log.fine("Sending keepalive request");
                        final OnlineModel model = new OnlineModel(params);
                        model.doHeartbeat(sessionId);

                        synchronized(serverLock) {
                            lastResponse = model.getLastResponse();
                        }

                        heartbeat = model.heartbeat;
                    } catch (final IOException e) {
                        // Network errors are retried on the next heartbeat.
                        log.log(Level.FINE,
                                "IOException while running heartbeat, will try again in " + heartbeat + "ms",
                                e);
                    } catch (InvalidLicenseException e) {
                        // Stored on the registration so later Registration.checkLicense calls
                        // throw it, and the thread stops.
                        setHeartAttack(e);
                        break;
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag. This is the exit stopBackgroundThread
                        // relies on.
                        Thread.currentThread().interrupt();
                        log.info("heartbeat thread was interrupted; exiting");
                        break;
                    } catch (Exception e ) {
                        log.log(Level.SEVERE, "Unexpected exception while sending heartbeat: " + e.toString() +
                                ", cancelling heartbeat thread", e);
                        break;
                    }
                    // Releases a forceUpdate caller waiting for this heartbeat.
                    heartbeatLock.notifyAll();
                }
                // Releases any forceUpdate caller when the loop ends.
                heartbeatLock.notifyAll();
            }
            log.info("Finished heartbeat thread");
        }
    }

    public void setOfflineOrderIds(Set<Integer> offlineOrderIds) {
        this.offlineOrderIds = offlineOrderIds;
    }

}
