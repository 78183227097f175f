/*
 * Writes XML to a wrapped Writer through startElement, attributePair, characters and endElement
 * calls, adding the XML declaration before the first element. A start tag stays open, tracked by
 * isInElement, so attributes can follow. Any later text or child element closes it with '>'.
 * Ending an element while its tag is still open writes '/>' instead of a closing tag. Plain Writer
 * writes are routed through characters, so they are escaped as text.
 */
package com.nortetix.io;

import com.nortetix.shared.StringUtils;

import java.io.IOException;
import java.io.Writer;

public class SimpleXMLWriter extends Writer {

    Writer writer;
    private boolean isInElement;
    private boolean didWriteDoctype;

    public SimpleXMLWriter(Writer writer) {
        this.writer = writer;
    }

    @Override
    public void write(char[] chars, int off, int len) throws IOException {
        characters(new String(chars, off, len));        
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }

    public void startElement(String elementName) throws IOException {
        if (!didWriteDoctype) {
            writeDocType();
        }
        closeOpenElementTag();
        writer.write("<");
        writer.write(elementName);
        isInElement = true;
    }

    /**
     * Subclasses overriding this must set didWriteDoctype, or startElement writes the declaration
     * again before every element.
     */
    protected void writeDocType() throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        didWriteDoctype = true;
    }

    private void closeOpenElementTag() throws IOException {
        if (isInElement) {
            writer.write('>');
            isInElement = false;
        }
    }

    /**
     * Only valid while a start tag is open, that is, right after startElement or another
     * attribute.
     */
    public void attributePair(String attrName, String value) throws IOException {
        if (!isInElement) {
            throw new IllegalStateException("Cannot write attribute after closing the element tag.");
        }
        writer.write(' ');
        writer.write(attrName);
        writer.write("=\"");
        writer.write(encodedAttributeValue(value));
        writer.write('"');
    }

    public void characters(String data) throws IOException {
        closeOpenElementTag();
        writer.write(encodedCharacterData(data));
    }

    /**
     * startElement("a") then endElement("a") writes "<a/>". With characters("x") in between, it
     * writes "<a>x</a>". The name is not checked against the open element.
     */
    public void endElement(String elementName) throws IOException {
        if (isInElement) {
            writer.write("/>");
            isInElement = false;
        } else {
            writer.write("</");
            writer.write(elementName);
            writer.write(">");
        }
    }

    /**
     * Attribute values and text share the same escaping.
     */
    private String encodedAttributeValue(String data) {
        return StringUtils.escapeXMLString(data);
    }

    private String encodedCharacterData(String data) {
        return StringUtils.escapeXMLString(data);
    }




}
