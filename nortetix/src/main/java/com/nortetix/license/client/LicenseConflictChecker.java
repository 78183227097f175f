package com.nortetix.license.client;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Watches the local network for other copies of a product that use the same single-user license.
 * Every copy announces its pattern (e.g. the order ID) to a multicast group; hearing the same
 * pattern from another copy is a conflict.
 */
public class LicenseConflictChecker {
    private static final Logger log = Logger.getLogger(LicenseConflictChecker.class.getName());

    private final byte[] pattern;
    private final int checkFrequencyMillis;
    private final InetAddress group;
    private final int port;
    private final byte[] announcement;
    private final MulticastSocket socket;

    /**
     * Joins the multicast group.
     *
     * @param pattern the bytes that identify the license
     * @param checkFrequencyMillis how often to announce the pattern
     * @param group the multicast group
     * @param port the port of the group
     * @param timeToLive how many network hops announcements travel
     * @param instanceId what tells this copy from the others; when null, a random ID is used
     * @throws IOException if the group cannot be joined
     */
    public LicenseConflictChecker(final byte[] pattern, final int checkFrequencyMillis, final InetAddress group,
            final int port, final int timeToLive, final Object instanceId) throws IOException {
        // Cloned so that later changes to the caller's array cannot change what is matched.
        this.pattern = pattern.clone();
        this.checkFrequencyMillis = checkFrequencyMillis;
        this.group = group;
        this.port = port;
        // The announcement is the pattern followed by this copy's ID in UTF-8. E.g. a 4-byte
        // pattern and a random UUID (36 characters) make 40 bytes.
        final byte[] id = String.valueOf(instanceId == null ? UUID.randomUUID() : instanceId)
                .getBytes(StandardCharsets.UTF_8);
        announcement = Arrays.copyOf(pattern, pattern.length + id.length);
        System.arraycopy(id, 0, announcement, pattern.length, id.length);
        // Bound to the group's port so that this socket also receives the group's announcements.
        socket = new MulticastSocket(port);
        socket.setTimeToLive(timeToLive);
        // checkFrequencyMillis must be above 0: a timeout of 0 means none, and receive would then
        // block until a packet comes.
        socket.setSoTimeout(checkFrequencyMillis);
        // A null interface lets the system pick one.
        socket.joinGroup(new InetSocketAddress(group, port), null);
    }

    /**
     * Announces the pattern every <code>checkFrequencyMillis</code> and listens for the same
     * pattern from other copies, until the thread is interrupted or the network fails.
     *
     * @throws LicenseConflictException when another copy announces the same pattern
     */
    public void checkForConflicts() throws LicenseConflictException {
        // Leaves 256 bytes beyond this copy's own announcement for longer IDs. A longer datagram
        // is cut to the buffer size, which still keeps its pattern prefix.
        final byte[] buffer = new byte[announcement.length + 256];
        try {
            // Interruption is only checked between rounds, so stopping can take up to one
            // interval.
            while (!Thread.currentThread().isInterrupted()) {
                socket.send(new DatagramPacket(announcement, announcement.length, group, port));
                final long nextAnnouncement = System.currentTimeMillis() + checkFrequencyMillis;
                while (System.currentTimeMillis() < nextAnnouncement) {
                    final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (final SocketTimeoutException e) {
                        break;
                    }
                    // Copies only the received bytes, because the buffer is reused.
                    final byte[] heard = Arrays.copyOf(packet.getData(), packet.getLength());
                    // A conflict needs the pattern followed by at least one ID byte and must
                    // differ from this copy's own announcement, which the group can echo back.
                    if (heard.length > pattern.length
                            && Arrays.equals(Arrays.copyOf(heard, pattern.length), pattern)
                            && !Arrays.equals(heard, announcement)) {
                        throw new LicenseConflictException("Another copy at " + packet.getAddress() +
                                " uses the same license.");
                    }
                }
            }
        } catch (final IOException e) {
            // A network failure ends the check without a conflict. The socket is closed on every
            // path, so a checker can run only once.
            log.log(Level.WARNING, "License conflict check stopped: " + e, e);
        } finally {
            socket.close();
        }
    }
}
