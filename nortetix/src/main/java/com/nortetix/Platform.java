package com.nortetix;

/**
 * The platform this JVM runs on, as far as the library needs to know it.
 */
public final class Platform {

    /** The platform of the running JVM. */
    public static final Platform current = new Platform(System.getProperty("os.name"));

    /** True on Unix-like systems (Linux, Mac OS X, the BSDs, Solaris): everything but Windows. */
    public final boolean unixLike;

    /**
     * Any os.name not starting with "Windows" counts as Unix-like, including unknown systems.
     */
    private Platform(String osName) {
        unixLike = !osName.startsWith("Windows");
    }
}
