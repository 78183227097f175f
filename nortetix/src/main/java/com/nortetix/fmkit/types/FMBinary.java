package com.nortetix.fmkit.types;

import com.nortetix.fmkit.QuadChar;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A FileMaker container value: data streams of several types, and a file name.
 */
public class FMBinary implements FMType {

    /** Stream types, best first. */
    private static final QuadChar[] BEST_TYPES = {QuadChar.ImagePDF, QuadChar.File};

    /**
     * Insertion order is kept for getBestInputStream's fallback to the first stream added. Each
     * type holds one stream, and adding the same type again replaces its data but keeps its place.
     */
    private final Map<QuadChar, byte[]> streams = new LinkedHashMap<QuadChar, byte[]>();
    private String fileName;

    /**
     * Makes a container of a file's data: a PDF stream for a <code>.pdf</code> file name, a file stream otherwise.
     * The input stream is not closed.
     *
     * @param in  the data.
     * @param fileName  the file name.
     * @return  the container.
     * @throws IOException  if the data cannot be read.
     */
    public static FMBinary fmBinaryForData(InputStream in, String fileName) throws IOException {
        FMBinary binary = new FMBinary();
        // The type depends only on the name's suffix, in any case, and the whole stream is read
        // into memory.
        binary.addDataStream(getInputStreamAsBytes(in, -1),
                fileName.toLowerCase().endsWith(".pdf") ? QuadChar.ImagePDF : QuadChar.File);
        binary.setFileName(fileName);
        return binary;
    }

    /**
     * Reads a stream.
     * @param in  the stream.
     * @param max  the most bytes to read; -1 for all.
     * @return  the bytes read.
     * @throws IOException  if the stream cannot be read.
     */
    public static byte[] getInputStreamAsBytes(InputStream in, int max) throws IOException {
        // readNBytes returns fewer than max bytes if the stream ends first; a max of 0 gives an
        // empty array.
        return max < 0 ? in.readAllBytes() : in.readNBytes(max);
    }

    public void addDataStream(byte[] data, QuadChar type) {
        streams.put(type, data);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Gets the best of the data streams: PDF, then a file, then the first stream added.
     * @return  the stream, or <code>null</code> if the container is empty.
     */
    public InputStream getBestInputStream() {
        for (QuadChar type : BEST_TYPES) {
            if (streams.containsKey(type)) {
                // Each call returns a new stream, so several callers can read the same data from
                // the start.
                return new ByteArrayInputStream(streams.get(type));
            }
        }
        return streams.isEmpty() ? null : new ByteArrayInputStream(streams.values().iterator().next());
    }

    /**
     * @return  the file name, the container's text in FileMaker; empty text if it has none.
     */
    @Override
    public String toString() {
        return fileName == null ? "" : fileName;
    }
}
