package com.nortetix.windows;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Runs the stand-in for Windows' reg command (stubs/reg), which the build puts first on the PATH. */
class WindowsRegistryTest {

    /**
     * Java doubles each backslash; the registry path itself has single ones.
     */
    private static final String SERVICES = "HKLM\\SOFTWARE\\FileMaker\\FileMaker Server\\9.0\\Services";

    @Test
    void registryValueRead() throws Exception {
        // The value comes back exactly as stored, trailing backslash included.
        assertEquals("C:\\Program Files\\FileMaker\\FileMaker Server\\", WindowsRegistry.readRegistry(SERVICES, "InstallLocation"));
        assertEquals("C:\\acme\\tools", WindowsRegistry.readRegistry("HKCU\\Software\\nortetix\\acme", "Path"));
    }

    @Test
    void missingEntries() {
        NoSuchRegistryEntryException missing = assertThrows(NoSuchRegistryEntryException.class,
                () -> WindowsRegistry.readRegistry(SERVICES, "Version"));
        // A missing key under an existing path and a missing path both give this exception. The
        // message names both location and key.
        assertEquals("Could not find registry entry with location " + SERVICES + " and key Version", missing.getMessage());
        assertThrows(NoSuchRegistryEntryException.class, () -> WindowsRegistry.readRegistry("HKLM\\SOFTWARE\\None", "InstallLocation"));
    }
}
