package com.nortetix.core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

public class AppSettingsTest {

    /**
     * A bean for applySettings to fill. Its fields are package-private so that the test can read
     * them.
     */
    public static class Server {
        String host, port;
        public void setHost(String host) { this.host = host; }
        public void setPort(String port) { this.port = port; }
    }

    @Test
    void settingsFromStreamDefaultsAndArgsAppliedToBean() throws IOException {
        Properties defaults = new Properties();
        defaults.setProperty("user", "guest");
        defaults.setProperty("port", "80");
        // Stream values override the defaults, and the -Port argument overrides the stream's port,
        // although its case differs. A flag with no value, like -verbose, is accepted.
        AppSettings settings = AppSettings.init(new ByteArrayInputStream("host=db.local\nport=5432\n".getBytes()),
                defaults, new String[] {"-Port", "6000", "-verbose"});
        // init also registers the instance it returns as the shared one. That is why a second init
        // below is refused.
        assertSame(settings, AppSettings.getSharedInstance());
        assertEquals("6000", settings.getProperty("port"));
        assertEquals("db.local", settings.getProperty("host"));
        assertEquals("guest", settings.getProperty("user"));
        Server server = new Server();
        // Only keys with a matching setter reach the bean; user has no setter and is skipped
        // without an error.
        settings.applySettings(server);
        assertEquals("db.local", server.host);
        assertEquals("6000", server.port);
        // a second init, and a properties resource that is not there, are refused
        assertThrows(IllegalStateException.class, () -> AppSettings.init((InputStream) null, null, null));
        assertThrows(IllegalArgumentException.class,
                () -> AppSettings.init(AppSettingsTest.class, "missing.properties", null, null));
    }
}
