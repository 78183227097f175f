package com.nortetix.fmkit;

import com.nortetix.fm.FMFileUtils;
import com.nortetix.fmkit.PluginBridge.ClipboardType;
import com.nortetix.fmkit.types.FMBinary;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.jupiter.api.Assertions.*;

/** The kit's own rules, which need no FileMaker. */
class PluginKitTest {

    @Test
    void clipboardTypeFromFileMakerXmlAndItsFormat() throws InvalidClipboardException {
        // The type is taken from the first element inside fmxmlsnippet. Whitespace before that
        // element is skipped, as the next case shows.
        assertEquals(ClipboardType.FIELD, ClipboardType.forXml(
                "<fmxmlsnippet type=\"FMObjectList\"><Field id=\"1\" name=\"City\"/></fmxmlsnippet>"));
        assertEquals(ClipboardType.SCRIPT, ClipboardType.forXml(
                "<fmxmlsnippet type=\"FMObjectList\">\n  <Script id=\"2\" name=\"Hello\"/></fmxmlsnippet>"));
        // Text that does not have fmxmlsnippet as its root is refused, even when it contains a
        // Field.
        assertThrows(InvalidClipboardException.class, () -> ClipboardType.forXml("just text"));
        assertThrows(InvalidClipboardException.class, () -> ClipboardType.forXml("<html><Field/></html>"));
        assertEquals("com.filemaker.clipboard.xml.fmfield", ClipboardType.FIELD.getFormat());
    }

    @Test
    void lineBreaksBecomeFileMakerReturns() {
        // CRLF, LF and CR each become one CR, so a CRLF never turns into two returns.
        assertEquals("a\rb\rc\rd", PluginUtils.convertLineBreaksToFileMaker("a\r\nb\nc\rd"));
    }

    @Test
    void fileMakerPathToFileAndBack() {
        // The space in the name must survive the conversion both ways.
        File file = new File(System.getProperty("java.io.tmpdir"), "a b.txt").getAbsoluteFile();
        String fmPath = FMFileUtils.convertToFileMaker(file.getPath());
        // The prefix names the platform, which is why the pattern allows any of the three.
        assertTrue(fmPath.matches("file(linux|win|mac):/.*a b\\.txt"), fmPath);
        assertEquals(file, PluginUtils.fileForFMPath(fmPath));
        // A bare "file:" path maps to a relative File.
        assertEquals(new File("a.txt"), PluginUtils.fileForFMPath("file:a.txt"));
    }

    @Test
    void containerBestStreamAndFileName() throws IOException {
        FMBinary pdf = FMBinary.fmBinaryForData(new ByteArrayInputStream("%PDF".getBytes()), "report.PDF");
        assertEquals("report.PDF", pdf.getFileName());
        assertEquals("%PDF", read(pdf.getBestInputStream()));
        // Adding a File stream does not displace the data the binary was made with.
        pdf.addDataStream("file".getBytes(), QuadChar.File);
        assertEquals("%PDF", read(pdf.getBestInputStream()));

        FMBinary text = FMBinary.fmBinaryForData(new ByteArrayInputStream("notes".getBytes()), "notes.txt");
        // A JPEG preview does not take precedence over the original text data.
        text.addDataStream("preview".getBytes(), new QuadChar("JPEG"));
        assertEquals("notes", read(text.getBestInputStream()));
        assertEquals("notes.txt", text.getFileName());
        // A binary with no streams gives null, not an empty stream.
        assertNull(new FMBinary().getBestInputStream());
    }

    @Test
    void versionIsAtLeastPartByPart() {
        VersionInfo version = new VersionInfo((byte) 1, "1.2", "8/16/13");
        assertTrue(version.isAtLeast("1.2"));
        // Parts compare as numbers, so 1.2 is below 1.10 and 1.10 is above 1.9.
        assertFalse(version.isAtLeast("1.10"));
        assertFalse(version.isAtLeast("1.3"));
        assertTrue(new VersionInfo((byte) 1, "1.10", "8/16/13").isAtLeast("1.9"));
        // A version with the same prefix plus a trailing number, such as 2.1beta3 against 2.1beta,
        // counts as at least that version.
        assertTrue(new VersionInfo((byte) 2, "2.1beta3", "8/16/13").isAtLeast("2.1beta"));
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes());
    }
}
