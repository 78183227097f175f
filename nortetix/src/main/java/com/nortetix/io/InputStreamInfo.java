/*
 * Value holder pairing an input stream with a display name, a length in bytes and an optional
 * content type. The File constructors open the file and keep a reference to it, while the stream
 * constructors leave the file null. The class never closes the stream, so whoever uses it must.
 */
package com.nortetix.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.Nullable;

public final class InputStreamInfo
{
    private InputStream stream;
    private String name;
    private long length;
    private String contentType;
    private File file;


    public InputStreamInfo(File file) throws FileNotFoundException {
        // A directory gets a null stream, and its length comes from File.length. A file is opened
        // immediately, so constructing the holder already holds an open stream.
        this(file.isDirectory()? null : new FileInputStream(file), file.getName(), file.length());
        this.file = file;
    }

    public InputStreamInfo(File file, @Nullable String optionalContentType) throws FileNotFoundException {
        this(file.isDirectory()? null : new FileInputStream(file), file.getName(), file.length(), optionalContentType);
        this.file = file;
    }

    public InputStreamInfo(InputStream stream, String name, long length) {
        this(stream, name, length, null);
    }

    /**
     * The content type may be null, and getContentType returns it unchanged.
     */
    public InputStreamInfo(InputStream stream, String name, long length, @Nullable String optionalContentType) {
        this.stream = stream;
        this.name = name;
        this.length = length;
        this.contentType = optionalContentType;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getName() {
        return name;
    }

    public long getLength() {
        return length;
    }

    public String getContentType() {
        return contentType;
    }

    public File getFile()
    {
        return file;
    }
}
