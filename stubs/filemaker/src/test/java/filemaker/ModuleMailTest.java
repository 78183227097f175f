package filemaker;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static filemaker.ModuleJobsTest.run;
import static org.junit.jupiter.api.Assertions.*;

/** The mail modules send to an SMTP server (GreenMail) on port 25 of this machine. */
class ModuleMailTest {

    private static FileMakerPro fm;
    private static GreenMail smtp;

    @BeforeAll
    static void start() throws Exception {
        smtp = new GreenMail(new ServerSetup(25, null, ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        fm = new FileMakerPro("com.nortetix.beanshell.BeanShellPlugin", new File("sample/Sample.txt"));
    }

    @AfterAll
    static void quit() {
        fm.quit();
        smtp.stop();
    }

    private static String send(String module, String subject, String bodyName, String body, String... more) {
        String[] variables = {"smtpHost", "localhost", "from", "ada@example.org", "to", "alan@example.org",
                "subject", subject, bodyName, body};
        String[] all = Arrays.copyOf(variables, variables.length + more.length);
        System.arraycopy(more, 0, all, variables.length, more.length);
        return run(fm, module, (Object[]) all);
    }

    private static MimeMessage received(String subject) throws Exception {
        for (MimeMessage message : smtp.getReceivedMessages()) {
            if (subject.equals(message.getSubject())) {
                assertEquals("ada@example.org", message.getFrom()[0].toString());
                assertEquals("alan@example.org", message.getAllRecipients()[0].toString());
                return message;
            }
        }
        return fail("no message " + subject);
    }

    @Test
    void sendsMailWithAttachment() throws Exception {
        String notes = new File("sample/notes.txt").getAbsolutePath();
        assertEquals("1", send("LTE1Mjg5NjgwNTMX", "Notes", "body", "See the notes ✓", "attachmentPath", notes));
        Multipart parts = (Multipart) received("Notes").getContent();
        assertEquals("See the notes ✓", parts.getBodyPart(0).getContent());
        assertEquals("notes.txt", parts.getBodyPart(1).getFileName());
        assertEquals(Files.readString(Path.of(notes)), parts.getBodyPart(1).getContent().toString().replace("\r\n", "\n"));
    }

    /** The message's MIME type and text. */
    private static String text(MimeMessage message) throws Exception {
        return message.getContentType().split(";")[0] + " " + message.getContent();
    }

    @Test
    void sendsPlainMail() throws Exception {
        assertEquals("1", send("LTUzOTcxMjc0", "Plain", "body", "Grüße"));
        assertEquals("text/plain Grüße", text(received("Plain")));
    }

    @Test
    void sendsHtmlMail() throws Exception {
        assertEquals("1", send("ODg2ODUyMjkw", "Html", "htmlBody", "<p>Hello <b>Alan</b></p>"));
        assertEquals("text/html <p>Hello <b>Alan</b></p>", text(received("Html")));
    }
}
