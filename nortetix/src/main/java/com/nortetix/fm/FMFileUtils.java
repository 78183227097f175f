package com.nortetix.fm;

import java.io.File;
import java.io.IOException;

/**
 * FileMaker paths.
 */
public class FMFileUtils {

    /**
     * Converts a path of this platform to a FileMaker path: <code>filemac:/Volume/…</code> on a Mac,
     * <code>filewin:/C:/…</code> (or <code>filewin://server/share/…</code>) on Windows,
     * <code>filelinux:/…</code> elsewhere.
     *
     * @param path  the path.
     * @return  the FileMaker path of its absolute file.
     */
    public static String convertToFileMaker(String path) {
        String absolute = new File(path).getAbsolutePath();
        String os = System.getProperty("os.name").toLowerCase();
        if (os.startsWith("windows")) {
            return (absolute.startsWith("\\\\") ? "filewin:" : "filewin:/") + absolute.replace('\\', '/');
        }
        if (os.startsWith("mac")) {
            if (absolute.startsWith("/Volumes/")) {
                // The slash after /Volumes is kept: "/Volumes/Data/a" becomes "filemac:/Data/a".
                return "filemac:" + absolute.substring("/Volumes".length());
            }
            // Paths off /Volumes are on the startup volume, which FileMaker names first.
            return "filemac:/" + startupVolumeName() + absolute;
        }
        return "filelinux:" + absolute;
    }

    /** The name of the volume in /Volumes that links to the root. */
    private static String startupVolumeName() {
        File[] volumes = new File("/Volumes").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                try {
                    // The startup volume's entry in /Volumes resolves to "/"; an entry that cannot
                    // be resolved is skipped.
                    if (volume.getCanonicalPath().equals("/")) {
                        return volume.getName();
                    }
                } catch (IOException e) {
                    // Try the next one.
                }
            }
        }
        // Used when /Volumes cannot be listed or no entry resolves to the root.
        return "Macintosh HD";
    }
}
