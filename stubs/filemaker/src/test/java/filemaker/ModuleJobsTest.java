package filemaker;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.jupiter.api.Assertions.*;

/** The modules of fennozo other than the mail modules and the file dialogs, each run by a typed BSRunModule call. */
class ModuleJobsTest {

    private static FileMakerPro fm;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        fm = new FileMakerPro("com.nortetix.beanshell.BeanShellPlugin", new File("sample/Sample.txt"));
    }

    @AfterAll
    static void quit() {
        fm.quit();
    }

    /** Types {@code BSRunModule( "fennozo.Module_…" ; "name" ; "value" ; … )} into the stand-in. */
    static String run(FileMakerPro fm, String module, Object... variables) {
        StringBuilder line = new StringBuilder("BSRunModule( \"fennozo.Module_" + module + "\"");
        for (Object variable : variables) {
            line.append(" ; \"").append(variable.toString().replace("\"", "\"\"")).append('"');
        }
        return fm.call(line.append(" )").toString());
    }

    private static String run(String module, Object... variables) {
        return run(fm, module, variables);
    }

    private Path write(String name, String text) throws IOException {
        Path file = dir.resolve(name);
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }

    @Test
    void makesUrl() {
        assertEquals("http://example.org/a?b=1", run("LTE2ODUzOTk5MjYX", "url", "http://example.org/a?b=1"));
        assertEquals("? no protocol: example.org", run("LTE2ODUzOTk5MjYX", "url", "example.org"));
    }

    @Test
    void fileLastModified() throws Exception {
        Path file = write("a.txt", "hello");
        assertTrue(file.toFile().setLastModified(1_000_000_000_000L));
        assertEquals(new Date(1_000_000_000_000L).toString(), run("LTEwOTIxNDY3MjIX", "filePath", file));
    }

    @Test
    void fileLength() throws Exception {
        assertEquals("5", run("LTExMTExNDk4MzUX", "filePath", write("a.txt", "hello")));
    }

    @Test
    void appendsLines() throws Exception {
        Path file = dir.resolve("log.txt");
        assertEquals("1", run("LTEyMjU0MTc4NwXX", "filePath", file, "textToWrite", "one"));
        assertEquals("1", run("LTEyMjU0MTc4NwXX", "filePath", file, "textToWrite", "two"));
        assertEquals("one\ntwo\n", Files.readString(file));
    }

    @Test
    void randomNumber() {
        double random = Double.parseDouble(run("LTEyMzkwNDg0NjEX"));
        assertTrue(random >= 0 && random < 1);
    }

    @Test
    void sqlText() {
        assertEquals("Ada|London\rAlan|Manchester\rGrace|New York",
                run("LTEyNTI5NTYxMAXX", "sql", "SELECT FirstName, City FROM Contacts ORDER BY FirstName"));
    }

    @Test
    void longestModuleName() {
        assertEquals("Mail 22 SendMailWithAttachment ", run("LTEyOTE1NTA1MjkX", "sql", "SELECT Category, ModuleName FROM Modules"));
        assertEquals("Mail 22 SendMailWithAttachment ",
                run("LTEyOTE1NTA1MjkX", "sql", "SELECT Category, NULLIF(ModuleName, 'TidyHtml') FROM Modules"));
    }

    @Test
    void opensUtf8Reader() throws Exception {
        assertEquals("Grüße aus Köln\nzweite Zeile", run("LTEzMzI1MzcxOQXX", "pathToFile", write("a.txt", "Grüße aus Köln\nzweite Zeile")));
        assertEquals("? No such property: pathToFile for class: fennozo.Module_LTEzMzI1MzcxOQXX", run("LTEzMzI1MzcxOQXX"));
    }

    @Test
    void performsScript() {
        assertEquals("1", run("LTIwMDMxOTg5NDQX", "tableName", "Sample", "scriptName", "Greet", "param", "Ada"));
        assertTrue(fm.getTriggeredScripts().toString().contains("script 'Greet' in file 'Sample' with parameter 'Ada'"));
    }

    @Test
    void copiesFile() throws Exception {
        Path copy = dir.resolve("b.txt");
        assertEquals("1", run("LTk1NTU3MDYwMwXX", "src", write("a.txt", "hello"), "dest", copy));
        assertEquals("hello", Files.readString(copy));
        // a copy that cannot be written lets go of its source
        Path source = write("c.txt", "hello");
        assertTrue(run("LTk1NTU3MDYwMwXX", "src", source, "dest", dir.resolve("none/c.txt")).startsWith("? "));
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(source.toFile().getCanonicalFile(), fd.getCanonicalFile());
        }
    }

    @Test
    void fileExists() throws Exception {
        assertEquals("1", run("MTA3MTMyMTg1OAXX", "pathToFile", write("a.txt", "hello")));
        assertEquals("0", run("MTA3MTMyMTg1OAXX", "pathToFile", dir.resolve("none")));
    }

    @Test
    void tidiesHtml() {
        String html = run("MTE4NTA1OTA3NgXX", "untidy", "<title>T</title><p>Hello <b>world");
        assertTrue(html.contains("\n  <title>T</title>") && html.contains("\n  <p>Hello <b>world</b></p>"), html);
        // more html than a pipe holds comes back whole
        String tidied = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> run("MTE4NTA1OTA3NgXX", "untidy", "<p>Hello</p>".repeat(8000)));
        assertEquals(8000, tidied.split("<p>Hello</p>", -1).length - 1);
    }

    /** A folder of 12 bytes: a.txt, sub/b.txt and a hidden file, which the listings leave out. */
    private String tree() throws IOException {
        write("a.txt", "hello");
        write("sub/b.txt", "world!");
        write(".hidden", "x");
        return dir + File.separator;
    }

    @Test
    void listsFolder() throws Exception {
        String root = tree();
        assertEquals(Set.of(root + "a.txt", root + "sub/"), Set.of(run("MTM1NjQ5NTgzNAXX", "path", dir).split("\n")));
    }

    @Test
    void listsFolderRecursively() throws Exception {
        String root = tree();
        assertEquals(Set.of(root + "a.txt", root + "sub/", root + "sub/b.txt"), Set.of(run("MTg3OTk3MTY2NQXX", "path", dir).split("\n")));
    }

    @Test
    void movesFile() throws Exception {
        Path moved = dir.resolve("c.txt");
        Path file = write("a.txt", "hello");
        assertEquals("1", run("MTk5MTgzMDQ5OQXX", "originalPath", file, "moveToPath", moved));
        assertFalse(Files.exists(file));
        assertEquals("hello", Files.readString(moved));
    }

    @Test
    void folderSize() throws Exception {
        tree();
        assertEquals("12", run("MjAzMjUwNzQ2NwXX", "path", dir));
        assertEquals("? No such folder: " + dir.resolve("none"), run("MjAzMjUwNzQ2NwXX", "path", dir.resolve("none")));
    }

    @Test
    void zipsFileAndContainer() throws Exception {
        assertEquals(dir.resolve("a.txt.zip").toString(), run("NDc3NTgwMDk3", "src", write("a.txt", "hello"), "destination", dir));
        assertEquals("a.txt hello", unzip(dir.resolve("a.txt.zip")));
        Path zip = dir.resolve("attachment.zip");
        assertEquals(zip.toString(), run("NDc3NTgwMDk3", "src", "Contacts::Attachment", "destination", zip));
        assertEquals("notes.txt " + Files.readString(Path.of("sample/notes.txt")), unzip(zip));
        assertEquals("? No such property: src for class: fennozo.Module_NDc3NTgwMDk3", run("NDc3NTgwMDk3", "destination", dir));
    }

    private static String unzip(Path zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry entry = in.getNextEntry();
            return entry.getName() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void runsScriptAtTime() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy h:mm:ss a");
        String soon = format.format(new Date(System.currentTimeMillis() + 2000));
        String late = "script 'Remind' in file 'Sample' with parameter 'null'";
        assertEquals("1", run("NTk1ODg2Mzk1", "scheduledTime", soon, "fileName", "Sample", "scriptToRun", "Remind"));
        assertFalse(fm.getTriggeredScripts().toString().contains(late));
        for (int i = 0; i < 100 && ! fm.getTriggeredScripts().toString().contains(late); i++) {
            Thread.sleep(50);
        }
        assertTrue(fm.getTriggeredScripts().toString().contains(late));
        assertTrue(System.currentTimeMillis() >= format.parse(soon).getTime());
        String past = format.format(new Date(System.currentTimeMillis() - 60_000));
        assertEquals("0", run("NTk1ODg2Mzk1", "scheduledTime", past, "fileName", "Sample", "scriptToRun", "Remind"));
        String weeksAhead = format.format(new Date(System.currentTimeMillis() + 30 * 86_400_000L));
        assertEquals("1", run("NTk1ODg2Mzk1", "scheduledTime", weeksAhead, "fileName", "Sample", "scriptToRun", "Remind"));
    }

    @Test
    void fetchesUrlText() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "Grüße ✓".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/?text/plain;%20charset=";
            assertEquals("Grüße ✓", run("Njk0OTI5MDQX", "url", url + "%22UTF-8%22"));
            // a parameter after the charset is not part of its name
            assertEquals("Grüße ✓", run("Njk0OTI5MDQX", "url", url + "UTF-8;%20format=flowed"));
        } finally {
            server.stop(0);
        }
    }
}
