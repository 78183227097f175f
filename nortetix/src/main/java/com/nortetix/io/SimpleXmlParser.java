/*
 * Flattens an XML document into a Map from element path to trimmed text. A SAX handler keeps the
 * current path as element names, each followed by '/', such as "root/item/". It collects text
 * since the last tag and stores it under the current path whenever it trims to something
 * non-empty. Repeated paths overwrite, so only the last sibling's text survives, and attributes
 * are ignored. parse is synchronized because the path, text buffer and result map are fields reset
 * on each call and shared with the handler.
 */
package com.nortetix.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class SimpleXmlParser {

    private StringBuffer currentElement;
    private StringBuffer currentText;
    private XMLReader xReader;
    private EventHandler handler;
    private Map values;


    public SimpleXmlParser() {
        try {
            xReader = XMLReaderFactory.createXMLReader();
            // Do not resolve external entities or DTDs
            xReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException ex) {
            // Only failing to create the reader is fatal. If a feature is unsupported, the stack
            // trace is printed, any features after it are not set, and the reader is used as is.
            if (xReader == null) {
                throw new IllegalStateException("Could not create an XML reader", ex);
            }
            ex.printStackTrace();
        }
        handler = new EventHandler();
        xReader.setContentHandler(handler);
        xReader.setErrorHandler(handler);
    }

    public synchronized Map parse(InputStream stream) throws IOException, SAXException {
        currentElement = new StringBuffer();
        currentText = new StringBuffer();
        values = new HashMap();
        xReader.parse(new InputSource(stream));
        return values;
    }

    private class EventHandler extends DefaultHandler {
        @Override
        public void startElement(String uri, String name, String qName, Attributes atts) {
            currentElement.append(qName + '/');
            currentText.setLength(0);
        }

        @Override
        public void endElement(String uri, String name, String qName) {
            // Removes the trailing "qName/" from the path. SAX reports end tags in matching order,
            // so the removed text is always that element's own segment.
            currentElement.setLength(currentElement.length() - qName.length() - 1);
            currentText.setLength(0);
        }

        @Override
        public void characters(char[] ch, int offset, int length) {
            // SAX may split one text run over several calls, so text accumulates and the entry is
            // put again with the longer value. For "<a>x<b/>y</a>", the buffer is reset at each
            // tag, so "a/" ends up as "y".
            currentText.append(ch, offset, length);
            String theString = currentText.toString().trim();
            if (theString.length() > 0) {
                values.put(currentElement.toString(), theString);
            }
        }
    }
    
    /**
     * Parses the file named by the first argument and prints the resulting map.
     */
    public static void main(String[] args) throws Exception {
        Map result = new SimpleXmlParser().parse(new FileInputStream(args[0]));
        System.out.println(result);
    }
}
