package com.nortetix.fmkit;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * FileMaker's side of a plugin, handed to the plugin by FileMaker. The abstract methods are answered
 * by FileMaker; the clipboard rules are the kit's own.
 */
public abstract class PluginBridge {

    /** The prefix of the clipboard formats that hold FileMaker objects as XML. */
    private static final String FILEMAKER_FORMAT = "com.filemaker.clipboard.xml.";

    /**
     * The kinds of FileMaker objects on the clipboard, each with the element that holds it
     * in an <code>fmxmlsnippet</code> and its clipboard format.
     */
    public enum ClipboardType {
        /**
         * The first name is matched case-sensitively against the first element inside
         * fmxmlsnippet; the second completes the clipboard format.
         */
        FIELD("Field", "fmfield"),
        TABLE("BaseTable", "fmtable"),
        SCRIPT("Script", "fmscript"),
        SCRIPT_STEP("Step", "fmscriptstep"),
        LAYOUT_OBJECT("Layout", "fmlayoutobject");

        private final String element;
        private final String format;

        ClipboardType(String element, String format) {
            this.element = element;
            this.format = format;
        }

        /**
         * Tells the kind of FileMaker objects in <code>fmxmlsnippet</code> XML from its first element.
         *
         * @param xml  the XML.
         * @return  the clipboard type.
         * @throws InvalidClipboardException  if the XML does not hold FileMaker objects.
         */
        public static ClipboardType forXml(String xml) throws InvalidClipboardException {
            Element root;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // FileMaker's snippets have no document type; one on the clipboard is not read
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // DefaultHandler ignores warnings and recoverable errors instead of printing them
                // to standard error; fatal errors still throw.
                builder.setErrorHandler(new DefaultHandler());
                root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
            } catch (Exception e) {
                throw new InvalidClipboardException("The clipboard data is not XML: " + e.getMessage(), e);
            }
            if (root.getTagName().equals("fmxmlsnippet")) {
                // Only the first child element decides; text and whitespace nodes before it are
                // skipped. "<fmxmlsnippet><Field/><Script/>" is FIELD.
                for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element) {
                        for (ClipboardType type : values()) {
                            if (type.element.equals(child.getNodeName())) {
                                return type;
                            }
                        }
                        // Stops after the first element, so a known element further on does not
                        // count.
                        break;
                    }
                }
            }
            // Reached for another root, an empty snippet, or an unknown first element.
            throw new InvalidClipboardException("The clipboard data is not FileMaker fields, tables, scripts, script steps or layout objects");
        }

        /**
         * @return  the clipboard format of this type, like "com.filemaker.clipboard.xml.fmfield".
         */
        public String getFormat() {
            // SCRIPT gives "com.filemaker.clipboard.xml.fmscript".
            return FILEMAKER_FORMAT + format;
        }
    }

    /**
     * @return  FileMaker's plugin API version.
     */
    public abstract int getApiVersion();

    /**
     * @return  the application type: 1 FileMaker Pro, 3 and 7 FileMaker Server, 4 and 8 the Web Publishing Engine.
     */
    public abstract short getApplicationType();

    /**
     * @return  the context of the file and record that FileMaker is in.
     */
    public abstract PluginContext getCurrentContext();

    /**
     * @return  the formats of the data on the clipboard.
     */
    public abstract String[] getClipboardFormats();

    /**
     * Gets the clipboard data of a format.
     * @param format  the format.
     * @param isText  whether the data is text.
     * @return  the data, or <code>null</code> if the clipboard has none of the format.
     */
    public abstract byte[] getClipboardData(String format, boolean isText);

    /**
     * Puts data on the clipboard.
     * @param format  the format.
     * @param data  the data.
     * @param isText  whether the data is text.
     * @param clearExisting  whether the data of other formats is removed from the clipboard.
     */
    public abstract void setClipboardData(String format, byte[] data, boolean isText, boolean clearExisting);

    /**
     * Chooses the best FileMaker format among the clipboard's formats: a UTF-8 one before a UTF-16 one.
     *
     * @return  the format, or <code>null</code> if the clipboard holds no FileMaker objects.
     */
    public String getBestFileMakerClipboardFormat() {
        String best = null;
        for (String format : getClipboardFormats()) {
            // The first FileMaker format is kept unless it contains "utf16", in which case a later
            // FileMaker format replaces it. With no formats, or none FileMaker's, the result is
            // null.
            if (format.startsWith(FILEMAKER_FORMAT) && (best == null || best.contains("utf16"))) {
                best = format;
            }
        }
        return best;
    }

    /**
     * Tells the kind of FileMaker objects in <code>fmxmlsnippet</code> XML.
     *
     * @param xml  the XML.
     * @return  the clipboard type.
     * @throws InvalidClipboardException  if the XML does not hold FileMaker objects.
     */
    public ClipboardType getClipboardType(String xml) throws InvalidClipboardException {
        return ClipboardType.forXml(xml);
    }

    /**
     * @param type  a clipboard type.
     * @return  its clipboard format, like "com.filemaker.clipboard.xml.fmfield".
     */
    public String getClipboardFormatString(ClipboardType type) {
        return type.getFormat();
    }
}
