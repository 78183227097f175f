package com.nortetix.infrastructure;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class InfrastructureTest {

    @Test
    void whereAClassWasLoadedFrom() throws Exception {
        URL classes = ClassUtils.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent leaves only the bootstrap loader above this one, so ClassUtils is defined
        // again by this loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
            assertEquals(classes, ClassUtils.urlForClass(loader.loadClass(ClassUtils.class.getName())));
            assertTrue(ClassUtils.dumpAllClassPaths(loader).startsWith("=== ClassLoader java.net.URLClassLoader ===\n"
                    + "Could not get classpath for class java.net.URLClassLoader"));
        }
        // A null loader gives an empty dump.
        assertEquals("", ClassUtils.dumpAllClassPaths(null));
        // on Java 17 the class path's loader is no URLClassLoader; the JDK's classes have none
        assertTrue(assertThrows(ClassNotFoundException.class, () -> ClassUtils.urlForClass(ClassUtils.class))
                .getMessage().endsWith("not loaded by a URLClassLoader"));
        assertTrue(assertThrows(ClassNotFoundException.class, () -> ClassUtils.urlForClass(String.class))
                .getMessage().endsWith("loaded by the bootstrap loader"));
        // the loader that looks into a jar lets go of it
        File jar = File.createTempFile("classes", ".jar");
        jar.deleteOnExit();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The compiled Platform class is copied in so that the jar holds a class that will
            // really load.
            out.putNextEntry(new JarEntry("com/nortetix/Platform.class"));
            out.write(ClassUtils.class.getResourceAsStream("/com/nortetix/Platform.class").readAllBytes());
        }
        Class<?> fromJar;
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null)) {
            fromJar = loader.loadClass("com.nortetix.Platform");
        }
        assertEquals(jar.toURI().toURL(), ClassUtils.urlForClass(fromJar));
        // No open descriptor of this process may still point at the jar. Reading /proc/self/fd
        // needs Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(jar.getCanonicalFile(), fd.getCanonicalFile());
        }
    }

    @Test
    void loggingToATempFile() throws Exception {
        Logger root = Logger.getLogger("");
        // A directory with the log's name blocks that file, so the next enable must pick another
        // name.
        File taken = new File("/tmp/nortetix-test-taken.log");
        assertTrue(taken.mkdir());
        try {
            File logFile = LogUtils.enableTempLogging("nortetix-test.log");
            assertEquals(new File("/tmp/nortetix-test.log"), logFile);
            // Enabling again with the same name returns the same File instance.
            assertSame(logFile, LogUtils.enableTempLogging("nortetix-test.log"));
            assertTrue(LogUtils.isFileLoggingEnabled());
            assertEquals(logFile, LogUtils.locateLogFile());
            // a folder in the way gives a numbered name
            assertEquals(new File("/tmp/nortetix-test-taken1.log"), LogUtils.enableTempLogging("nortetix-test-taken.log"));
            assertTrue(LogUtils.getSystemInfo().contains("Operating system info: " + System.getProperty("os.name")));
        } finally {
            // Every FileHandler on the root logger is closed, so the files can be deleted and
            // later tests are not logged into them.
            for (Handler each : root.getHandlers()) {
                if (each instanceof FileHandler) {
                    root.removeHandler(each);
                    each.close();
                }
            }
            new File("/tmp/nortetix-test.log").delete();
            new File("/tmp/nortetix-test-taken1.log").delete();
            taken.delete();
        }
        // a rotating handler writes to its first file
        FileHandler rotating = new FileHandler("/tmp/nortetix-test%g.log", 1000, 3);
        root.addHandler(rotating);
        try {
            assertEquals(new File("/tmp/nortetix-test0.log"), LogUtils.locateLogFile());
        } finally {
            root.removeHandler(rotating);
            rotating.close();
            new File("/tmp/nortetix-test0.log").delete();
        }
    }

    @Test
    void logRecordsKeptInMemory() {
        Logger logger = Logger.getLogger("nortetix.test.memory");
        // Holds two records, so the oldest one, "first", is pushed out by "third".
        StringLogHandler handler = new StringLogHandler(2);
        logger.addHandler(handler);
        // FINE falls below INFO and is never stored.
        handler.setLevel(Level.INFO);
        logger.info("first");
        logger.fine("too fine");
        logger.warning("second");
        logger.info("third");
        String output = handler.getLogOutput();
        assertFalse(output.contains("first"));
        // Records are separated by a blank line, and the last one ends in a single newline.
        assertTrue(output.contains("WARNING: second\n\n") && output.endsWith("INFO: third\n"), output);
        handler.close();
        // Closing the handler empties its buffer.
        assertEquals("", handler.getLogOutput());
        logger.removeHandler(handler);
    }

    static class Step extends VersionItem {
        static final List<String> done = new ArrayList<String>();
        static float failing;
        /**
         * Adding a float to a String gives one decimal, so 1f yields "v1.0".
         */
        Step(float number, int order) { super("v" + number, number, new Date(0), "step", order); }
        public void doUpdate() {
            // The version is recorded before a possible failure, so done also lists updates that
            // failed.
            done.add(getVersionString());
            if (getVersionNumber() == failing) throw new IllegalStateException("update failed");
        }
    }

    @Test
    void versionedUpdates() throws Exception {
        // Preferences persist across runs, so the stored version is cleared first.
        Preferences.userNodeForPackage(Step.class).remove("previousVersion");
        VersionManager manager = new VersionManager(Step.class);
        Step first = new Step(1f, VersionItem.DO_UPDATE_MIDDLE);
        manager.addItems(new VersionItem[] {first, new Step(2f, VersionItem.DO_UPDATE_LAST), new Step(3f, VersionItem.DO_UPDATE_FIRST)});
        // Updating with no previous version throws.
        assertThrows(VersionManager.VersionMissingException.class, manager::updateToCurrentVersion);
        manager.setPreviousVersion(first);
        // Only versions above 1 run, and DO_UPDATE_FIRST runs before DO_UPDATE_LAST, so v3 comes
        // before v2.
        manager.updateToCurrentVersion();
        assertEquals(List.of("v3.0", "v2.0"), Step.done);
        assertEquals(3f, manager.getPreviousVersion().getVersionNumber());
        // A second run from version 3 does nothing.
        manager.updateToCurrentVersion();
        assertEquals(2, Step.done.size());
        // Negative version numbers and duplicate ones are refused.
        assertThrows(IllegalArgumentException.class, () -> manager.addItem(new Step(-1f, 0)));
        assertThrows(IllegalArgumentException.class, () -> manager.addItem(new Step(2f, 0)));
        // an update that fails runs again next time, though a higher version's ran before it
        Step.failing = 2f;
        manager.setPreviousVersion(first);
        assertThrows(IllegalStateException.class, manager::updateToCurrentVersion);
        // The stored version stays at 1, so both updates will run again.
        assertEquals(1f, manager.getPreviousVersion().getVersionNumber());
        // descriptions made on four threads at once keep their own dates
        List<Callable<Boolean>> describers = new ArrayList<Callable<Boolean>>();
        for (int n = 1; n <= 4; n++) {
            VersionItem item = new VersionItem("v" + n, n, new GregorianCalendar(2000 + n, n, n), "step");
            String description = item.userPresentableDescription();
            // Each thread compares 20,000 fresh descriptions with its first one; text leaking in
            // from another item's date would fail the check.
            describers.add(() -> IntStream.range(0, 20_000).allMatch(i -> item.userPresentableDescription().equals(description)));
        }
        ExecutorService pool = Executors.newFixedThreadPool(4);
        for (Future<Boolean> each : pool.invokeAll(describers)) {
            assertTrue(each.get());
        }
        pool.shutdown();
        // A stored version that matches no added item makes getPreviousVersion throw.
        manager.setPreviousVersion(new Step(9f, 0));
        assertThrows(VersionManager.WrongVersionException.class, manager::getPreviousVersion);
        Preferences.userNodeForPackage(Step.class).remove("previousVersion");
    }
}
