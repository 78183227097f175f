package filemaker;

import com.nortetix.beanshell.BeanShellPlugin;
import com.nortetix.beanshell.FMPro;
import com.nortetix.fmkit.FmCalculationException;
import com.nortetix.fmkit.InvalidClipboardException;
import com.nortetix.fmkit.PluginBridge;
import com.nortetix.fmkit.types.FMBinary;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/** What a module does with fmpro, on the plug-in that the stand-in loaded. */
class FMProJobsTest {

    private static final String FIELD_XML = "<fmxmlsnippet type=\"FMObjectList\"><Field id=\"1\" name=\"City\"/></fmxmlsnippet>";

    private static FileMakerPro fm;
    private static FMPro fmpro;

    @BeforeAll
    static void start() throws Exception {
        fm = new FileMakerPro("com.nortetix.beanshell.BeanShellPlugin", new File("sample/Sample.txt"));
        fmpro = new FMPro((BeanShellPlugin) fm.getPlugin());
    }

    @AfterAll
    static void quit() {
        fm.quit();
    }

    @Test
    void readsFileMaker() throws Exception {
        assertEquals("Pro 19.0.1", fmpro.evaluate("Get ( ApplicationVersion )"));
        assertEquals("London", fmpro.getFieldValue("Sample", "Contacts::City"));
        assertInstanceOf(FMBinary.class, fmpro.getFMTypeByName("Contacts::Attachment"));
        assertEquals("Ada Lovelace, <<Nope>>", fmpro.merge("<<Contacts::First Name>> <<Contacts::Last Name>>, <<Nope>>"));
        assertThrows(FmCalculationException.class, () -> fmpro.evaluate("Nope"));
        assertThrows(FmCalculationException.class, () -> fmpro.getFieldValue("Other", "Contacts::City"));
    }

    @Test
    void performsScripts() throws Exception {
        fmpro.performScript("Sample", "Hello");
        fmpro.performScript("Sample", "Greet", "Ada");
        assertEquals("[script 'Hello' in file 'Sample' with parameter 'null', script 'Greet' in file 'Sample' with parameter 'Ada']",
                fm.getTriggeredScripts().toString());
    }

    @Test
    void containersReadAndMade() throws Exception {
        assertEquals(Files.readString(Path.of("sample/notes.txt")), read(fmpro.getContainerStream("Contacts::Attachment")));
        assertEquals("notes.txt", fmpro.getContainerFileName("Contacts::Attachment"));
        FMBinary container = fmpro.getAsContainer(new ByteArrayInputStream("abc".getBytes()), "a.txt");
        assertEquals("a.txt", container.getFileName());
        assertEquals("abc", read(container.getBestInputStream()));
        FMBinary pdf = fmpro.getAsPdf(new ByteArrayInputStream("%PDF-1.4".getBytes()), "r.pdf");
        assertEquals("r.pdf", pdf.getFileName());
        assertEquals("%PDF-1.4", read(pdf.getBestInputStream()));
        assertEquals("", fmpro.getAsPdf(new ByteArrayInputStream("%PDF-1.4".getBytes()), null).toString());
    }

    @Test
    void pathsToFileMakerAndBack() {
        File file = new File("sample/notes.txt").getAbsoluteFile();
        assertEquals(file, fmpro.fileForFMPath(fmpro.convertPathToFileMaker(file.getPath())));
    }

    @Test
    void sqlResultsAsTextAndArray() throws Exception {
        String sql = "SELECT FirstName, LastName FROM Contacts ORDER BY FirstName";
        assertEquals("Ada,Lovelace\nAlan,Turing\nGrace,Hopper", fmpro.executeSql(sql));
        assertEquals("Ada|Lovelace\rAlan|Turing\rGrace|Hopper", fmpro.executeSql(sql, "|", "\r"));
        assertEquals("Ada\tLovelace;Alan\tTuring;Grace\tHopper", fmpro.executeSql(sql, '\t', ';'));
        assertArrayEquals(new String[][] {{"Ada", "Lovelace"}, {"Alan", "Turing"}, {"Grace", "Hopper"}}, fmpro.executeSqlArray(sql));
        // a last row whose one cell is empty stays
        assertArrayEquals(new String[][] {{"Ada"}, {"Alan"}, {""}},
                fmpro.executeSqlArray("SELECT NULLIF(FirstName, 'Grace') FROM Contacts ORDER BY FirstName"));
        assertThrows(IllegalArgumentException.class, () -> fmpro.executeSql(sql, "||", "\r"));
        assertThrows(FmCalculationException.class, () -> fmpro.executeSql("SELECT * FROM Nope"));
    }

    @Test
    void fileMakerClipboard() throws Exception {
        fmpro.setFileMakerClipboard(FIELD_XML);
        fmpro.setClipboardContents("public.utf8-plain-text", "City", false);
        assertEquals("com.filemaker.clipboard.xml.fmfield", fmpro.getBestFileMakerClipboardFormat());
        assertEquals(FIELD_XML, fmpro.getFileMakerClipboard());
        assertArrayEquals(new String[] {"com.filemaker.clipboard.xml.fmfield", "public.utf8-plain-text"}, fmpro.getClipboardFormats());
        assertThrows(InvalidClipboardException.class, () -> fmpro.setFileMakerClipboard("<html/>"));

        PluginBridge bridge = fm.getPlugin().getPluginBridge();
        bridge.setClipboardData("com.filemaker.clipboard.xml.fmfield.utf16", FIELD_XML.getBytes(StandardCharsets.UTF_16LE), true, true);
        assertEquals(FIELD_XML, fmpro.getFileMakerClipboard());
        bridge.setClipboardData("com.filemaker.clipboard.xml.fmfield", FIELD_XML.getBytes(StandardCharsets.UTF_8), true, false);
        assertEquals("com.filemaker.clipboard.xml.fmfield", fmpro.getBestFileMakerClipboardFormat());
    }

    @Test
    void ownerWindowForDialogs() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        assertNotNull(fmpro.filemakerWindow());
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes());
    }
}
