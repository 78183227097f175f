package com.nortetix.fmkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for plugins: settings, FileMaker text and FileMaker paths.
 */
public class PluginUtils {

    /**
     * The reluctant +? makes "<<a>> <<b>>" two matches, not one reaching from "a" to "b"; "<<>>"
     * is never matched.
     */
    private static final Pattern MERGE_FIELD = Pattern.compile("<<(.+?)>>");

    /**
     * Copies the entries of the <code>fmkit.properties</code> resource, when the class path holds one,
     * into the system properties.
     *
     * @throws IOException  if the resource cannot be read.
     */
    public static void loadFmkitProperties() throws IOException {
        // The leading slash looks at the root of the class path, not this package.
        InputStream in = PluginUtils.class.getResourceAsStream("/fmkit.properties");
        if (in == null) {
            return;
        }
        Properties properties = new Properties();
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            // System properties that already have one of these keys are overwritten.
            System.setProperty((String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * Converts line breaks to FileMaker's return character <code>\r</code>.
     *
     * @param text  the text.
     * @return  the text with FileMaker line breaks.
     */
    public static String convertLineBreaksToFileMaker(String text) {
        // "\r\n" is replaced first so it becomes one "\r", not two: "a\r\nb\nc" becomes "a\rb\rc".
        return text.replace("\r\n", "\r").replace('\n', '\r');
    }

    /**
     * Replaces each <code>&lt;&lt;expression&gt;&gt;</code> in a template by the expression's value.
     *
     * @param context  the context to evaluate the expressions in.
     * @param template  the template.
     * @param valueOnError  the value of an expression that cannot be evaluated; when <code>null</code>,
     *                      the <code>&lt;&lt;expression&gt;&gt;</code> stays as it is.
     * @param convertLineBreaks  whether line breaks in the result are converted to FileMaker's.
     * @return  the merged text.
     */
    public static String mergeString(PluginContext context, String template, String valueOnError, boolean convertLineBreaks) {
        Matcher matcher = MERGE_FIELD.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String value;
            try {
                value = context.evaluateExpression(matcher.group(1)).getStringData(false);
            } catch (FmCalculationException e) {
                // group() is the whole "<<expression>>", so the text is kept as it was.
                value = valueOnError == null ? matcher.group() : valueOnError;
            }
            // Without quoteReplacement, a "$" or "\" in a value would be read as a group reference
            // or escape.
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return convertLineBreaks ? convertLineBreaksToFileMaker(result.toString()) : result.toString();
    }

    /**
     * Gets the file for a FileMaker path, such as <code>filemac:/Macintosh HD/Users/me/a.txt</code>,
     * <code>filewin:/C:/a.txt</code>, <code>filelinux:/home/me/a.txt</code> or <code>file:a.txt</code>.
     * A path without a FileMaker prefix is taken as it is.
     *
     * @param fmPath  the FileMaker path.
     * @return  the file.
     */
    public static File fileForFMPath(String fmPath) {
        if (fmPath.startsWith("filemac:/")) {
            String path = fmPath.substring("filemac:".length());
            // The volume lies between the first and second slash: "/Macintosh HD/Users/me" gives
            // volume "Macintosh HD" and rest "/Users/me". With no second slash the rest is empty.
            String volume = path.substring(1, path.indexOf('/', 1) < 0 ? path.length() : path.indexOf('/', 1));
            String rest = path.substring(1 + volume.length());
            File mounted = new File("/Volumes", volume);
            try {
                // The startup volume's entry in /Volumes resolves to "/", so the rest is taken
                // from the root.
                if (mounted.getCanonicalPath().equals("/")) {
                    return new File(rest.isEmpty() ? "/" : rest);
                }
            } catch (IOException e) {
                // Not the startup volume.
            }
            return new File(mounted.getPath() + rest);
        }
        if (fmPath.startsWith("filewin:")) {
            String path = fmPath.substring("filewin:".length());
            // "/C:/a.txt" loses its leading slash and becomes "C:/a.txt"; "//server/share" stays
            // as it is.
            return new File(path.matches("/[A-Za-z]:.*") ? path.substring(1) : path);
        }
        for (String prefix : new String[] {"filelinux:", "file:"}) {
            if (fmPath.startsWith(prefix)) {
                return new File(fmPath.substring(prefix.length()));
            }
        }
        return new File(fmPath);
    }
}
