package com.nortetix.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Static utility methods for streams, files and URL-encoded text.
 */
public class IOUtils {

    /**
     * Finds a folder that temporary files can be written to: the JVM's temp folder
     * (java.io.tmpdir), else the user's home folder, else the working folder.
     *
     * @throws IOException if none of them is a writeable folder.
     */
    public static File findWriteableTempDirectory() throws IOException {
        // Checked in this order, and the first that names an existing, writeable folder wins. An
        // unset property is skipped.
        String[] candidates = {"java.io.tmpdir", "user.home", "user.dir"};
        for (String eachProperty : candidates) {
            String path = System.getProperty(eachProperty);
            if (path != null) {
                File folder = new File(path);
                if (folder.isDirectory() && folder.canWrite()) {
                    return folder;
                }
            }
        }
        throw new IOException("Could not find a writeable temp directory");
    }

    /**
     * Returns the given file if nothing exists at its path, otherwise a file beside it whose name
     * has a number added before the suffix (e.g. log1.txt for log.txt) and that does not exist yet.
     */
    public static File ensureUniqueFilename(File file) {
        return new File(DirectoryUtils.uniquePathForPath(file.getPath()));
    }

    /**
     * Reads the stream up to its end and returns what it held as text, in the platform's
     * character set. The stream is left open.
     */
    public static String inputStreamAsString(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 8192-byte buffer only sets how much is read per call. The text is the same for any
        // size.
        writeInputToOutput(stream, out, 8192);
        return out.toString();
    }

    /**
     * Copies the input to the output up to the input's end, bufferSize bytes at a time.
     * Neither stream is closed.
     */
    public static void writeInputToOutput(InputStream in, OutputStream out, int bufferSize) throws IOException {
        // bufferSize must be above 0: with a zero-length buffer, read returns 0 rather than -1, so
        // the loop never ends.
        byte[] buffer = new byte[bufferSize];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Copies the input to the output up to and including the first occurrence of delimiter, then
     * stops: the rest of the input is left unread (e.g. the body after a HTTP request's headers).
     * Copies everything if the input ends before the delimiter. Neither stream is closed.
     */
    public static void writeInputToOutput(InputStream in, OutputStream out, byte[] delimiter) throws IOException {
        // lastBytes holds the last delimiter.length bytes read, oldest first. delimiter must hold
        // at least one byte, or the shift below gets a length of -1.
        byte[] lastBytes = new byte[delimiter.length];
        int count = 0;
        int eachByte;
        while ((eachByte = in.read()) != -1) {
            out.write(eachByte);
            // Drops the oldest byte. E.g. with a 4-byte delimiter, after reading a,b,c,d,e the
            // window holds b,c,d,e.
            System.arraycopy(lastBytes, 1, lastBytes, 0, lastBytes.length - 1);
            lastBytes[lastBytes.length - 1] = (byte) eachByte;
            // The count test keeps the initial zero fill from matching a delimiter that contains
            // zero bytes before that many bytes have been read.
            if (++count >= delimiter.length && Arrays.equals(lastBytes, delimiter)) {
                break;
            }
        }
    }

    /**
     * Decodes a URL-encoded (application/x-www-form-urlencoded) value, such as a parameter of a
     * query string or a form: %XX escapes of UTF-8 bytes, and + for a space.
     */
    public static String decode(String encoded) {
        // A % not followed by two hex digits makes URLDecoder throw IllegalArgumentException.
        return URLDecoder.decode(encoded, StandardCharsets.UTF_8);
    }
}
