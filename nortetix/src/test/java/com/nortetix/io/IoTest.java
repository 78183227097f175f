package com.nortetix.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

class IoTest {

    @TempDir
    Path dir;

    /**
     * Creates the file and any missing parent folders under the test folder. Its content is its
     * own relative path, so every file is non-empty and differs from the others.
     */
    private File file(String path) throws IOException {
        File result = dir.resolve(path).toFile();
        result.getParentFile().mkdirs();
        Files.writeString(result.toPath(), path);
        return result;
    }

    @Test
    void filterByInvisibilityAndSuffix() {
        // The first argument leaves out names starting with a dot. The suffix matches regardless
        // of case, so ".TXT" accepts "a.txt".
        CustomNameFilter filter = new CustomNameFilter(true, ".TXT");
        assertTrue(filter.accept(new File("/x/a.txt")));
        assertFalse(filter.accept(new File("/x"), ".hidden.txt"));
        assertFalse(filter.accept(new File("/x"), "b.doc"));
        // A null suffix accepts every name.
        assertTrue(new CustomNameFilter(false, null).accept(new File("/x"), ".hidden"));
    }

    /**
     * Drains the row iterator into a list so whole results compare with equals.
     */
    private static List<Object> rows(DelimitedReader reader, String text) {
        List<Object> result = new ArrayList<Object>();
        reader.getRows(new StringReader(text)).forEachRemaining(result::add);
        return result;
    }

    @Test
    void delimitedTextAsRows() {
        // A row starting with the delimiter keeps an empty first cell. The final row delimiter
        // does not add an empty row.
        assertEquals(List.of(List.of("a", "b"), List.of("", "d")), rows(new DelimitedReader("\n", ","), "a,b\n,d\n"));
        // Delimiters of several characters match only as a whole, so a lone "|" stays inside the
        // cell.
        assertEquals(List.of(List.of("a", "b|c"), List.of("d")), rows(new DelimitedReader("\r\n", "||"), "a||b|c\r\nd\r\n"));
        // With no cell delimiter, each row is a single cell.
        assertEquals(List.of(List.of("x,y")), rows(new DelimitedReader("\n", null), "x,y\n"));
        // text that does not end with the row delimiter keeps its last cell whole
        assertEquals(List.of(List.of("x", "", "z")), rows(new DelimitedReader("\n", ","), "x,,z"));
        // Empty text gives no rows, not one empty row.
        assertEquals(List.of(), rows(new DelimitedReader("\n", ","), ""));
    }

    @Test
    void uniquePathsAndListings() throws IOException {
        File a = file("a.tar.gz");
        file("sub/deeper/b.txt");
        file("sub/.c.txt");
        // The number goes before the whole ".tar.gz" chain and starts at 1. Once a1 exists the
        // next free name is a2.
        assertEquals(dir + "/a1.tar.gz", DirectoryUtils.uniquePathForPath(a.getPath()));
        file("a1.tar.gz");
        assertEquals(dir + "/a2.tar.gz", DirectoryUtils.uniquePathForPath(a.getPath()));
        // A path that does not exist yet comes back unchanged.
        assertEquals(dir + "/new", DirectoryUtils.uniquePathForPath(dir + "/new"));
        // a bare name stays in the working folder
        assertEquals("pom1.xml", DirectoryUtils.uniquePathForPath("pom.xml"));
        // Only direct entries are listed, as bare names.
        assertEquals(Set.of("a.tar.gz", "a1.tar.gz", "sub"), Set.of(DirectoryUtils.directoryContents(dir.toString())));
        assertEquals(List.of(dir.resolve("sub/deeper/b.txt").toFile()),
                Arrays.asList(DirectoryUtils.listRecursive(dir.toFile(), new CustomNameFilter(true, "txt"))));
        // Folders are searched but not returned: a.tar.gz, a1.tar.gz, sub/.c.txt and
        // sub/deeper/b.txt make 4. With the filter, the hidden .c.txt and the .tar.gz files drop
        // out.
        assertEquals(4, DirectoryUtils.listRecursive(dir.toFile(), null).length);
    }

    @Test
    void filesBelowAFolderOneByOne() throws IOException {
        file("a.txt");
        file("sub/b.txt");
        file("sub/deeper/c.doc");
        Set<String> seen = new TreeSet<String>();
        // The scanner gives folders as well as files, in no fixed order, so a sorted set is
        // compared.
        new RecursiveDirectoryScanner(dir.toFile(), null).forEachRemaining(f -> seen.add(dir.relativize(f.toPath()).toString()));
        assertEquals(Set.of("a.txt", "sub", "sub/b.txt", "sub/deeper", "sub/deeper/c.doc"), seen);
        // a filter applies to folders too
        Iterator<File> filtered = new RecursiveDirectoryScanner(dir.toFile(), new CustomNameFilter(false, ".txt"));
        assertEquals(dir.resolve("a.txt").toFile(), filtered.next());
        assertFalse(filtered.hasNext());
        assertThrows(UnsupportedOperationException.class, filtered::remove);
        // A folder that does not exist is refused when the scanner is built, not while iterating.
        assertThrows(IllegalArgumentException.class, () -> new RecursiveDirectoryScanner(new File(dir.toFile(), "none"), null));
    }

    @Test
    void xmlWrittenWithEscaping() throws IOException {
        StringWriter out = new StringWriter();
        SimpleXMLWriter writer = new SimpleXMLWriter(out);
        writer.startElement("note");
        writer.attributePair("to", "Tom & \"Jerry\"");
        writer.characters("1 < 2 > 0 ");
        writer.write("it's".toCharArray(), 0, 4);
        writer.startElement("empty");
        writer.endElement("empty");
        writer.endElement("note");
        writer.close();
        // The declaration comes first. A start tag followed directly by its end tag collapses to
        // "<empty/>". Quotes, ampersands, angle brackets and apostrophes are escaped in both
        // attributes and text.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><note to=\"Tom &amp; &quot;Jerry&quot;\">"
                + "1 &lt; 2 &gt; 0 it&apos;s<empty/></note>", out.toString());
        // Once text has been written the start tag is closed, so a further attribute is refused.
        assertThrows(IllegalStateException.class, () -> writer.attributePair("late", "x"));
    }

    @Test
    void xmlReadIntoPathMap() throws Exception {
        String xml = "<config><server name='a'> fm.example </server><port>5003</port><empty/></config>";
        Map map = new SimpleXmlParser().parse(new ByteArrayInputStream(xml.getBytes()));
        // Keys are element paths, each ending in "/", and values are trimmed text. Attributes,
        // empty elements and the root, which holds only child elements, give no entry.
        assertEquals(Map.of("config/server/", "fm.example", "config/port/", "5003"), map);
        assertEquals(Map.of("a/b/", "Fish & Chips"), new SimpleXmlParser().parse(new ByteArrayInputStream("<a><b>Fish &amp; Chips</b></a>".getBytes())));
        // a platform without an XML reader says so
        System.setProperty("org.xml.sax.driver", "no.such.XMLReader");
        try {
            assertInstanceOf(SAXException.class, assertThrows(IllegalStateException.class, SimpleXmlParser::new).getCause());
        } finally {
            System.clearProperty("org.xml.sax.driver");
        }
    }

    @Test
    void xmlReaderRefusesBrokenXmlAndLeavesExternalEntities() throws Exception {
        SimpleXmlParser parser = new SimpleXmlParser();
        assertThrows(SAXException.class, () -> parser.parse(new ByteArrayInputStream("<a><b></a>".getBytes())));
        File secret = file("secret.txt");
        String xml = "<!DOCTYPE r [<!ENTITY e SYSTEM '" + secret.toURI() + "'>]><r>&e;</r>";
        // The referenced file's text is not read into the map, so r gives no entry.
        assertEquals(Map.of(), parser.parse(new ByteArrayInputStream(xml.getBytes())));
    }
}
