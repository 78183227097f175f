package filemaker;

import com.nortetix.beanshell.BeanShellPlugin;
import com.nortetix.fmkit.VersionInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/** The BeanShell plug-in as FileMaker loads and calls it. */
class PluginJobsTest {

    private static final String SQL_MODULE = "fennozo.Module_LTEyNTI5NTYxMAXX";

    private final FileMakerPro fm;

    PluginJobsTest() throws Exception {
        fm = new FileMakerPro("com.nortetix.beanshell.BeanShellPlugin", new File("sample/Sample.txt"));
    }

    @AfterEach
    void quit() {
        fm.quit();
    }

    @Test
    void startsOnTheDemoLicence() throws Exception {
        BeanShellPlugin plugin = (BeanShellPlugin) fm.getPlugin();
        plugin.getRegistration().checkLicense();
        assertTrue(plugin.getRegistration().isDemo());
    }

    @Test
    void everyKeyIsRefusedAndTheDemoGoesOn() {
        String refused = fm.call("BSRegister( \"not-a-key\" ; \"Acme\" )");
        assertTrue(refused.startsWith("? Error registering BeanShellPlugin: "), refused);
        assertTrue(refused.endsWith("The license key 'not-a-key' is not valid for 'Acme'."), refused);
        assertTrue(fm.call("BSRegister()").endsWith("'licenseKey' must not be empty."));
        assertTrue(fm.call("BSRegister( \"not-a-key\" )").endsWith("'registeredTo' must not be empty."));
        assertEquals("Ada", fm.call("BSRunModule( \"" + SQL_MODULE + "\" ; \"sql\" ; \"SELECT FirstName FROM Contacts WHERE City = 'London'\" )"));
    }

    @Test
    void versionAndLicenceInfo() {
        String version = fm.call("BSVersion()");
        assertEquals("1.0", version);
        assertTrue(new VersionInfo((byte) 1, version, "8/16/13").isAtLeast("1.0"));
        String info = fm.call("BSLicenseInfo()");
        assertTrue(info.startsWith("BeanShellPlugin v1.0\rMajor Version: 1\rType: Demo\r"), info);
        assertTrue(info.contains("\rExpires on: "), info);
    }

    @Test
    void configureShowsTheLicenceDialogAndTheKeyIsRefused() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        CompletableFuture<String> configured = CompletableFuture.supplyAsync(() -> fm.call("configure"));
        JDialog dialog = null;
        for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog = (JDialog) window;
                }
            }
        }
        assertNotNull(dialog, "no dialog");
        assertEquals("Register BeanShellPlugin", dialog.getTitle());
        List<Component> fields = components(dialog, JTextField.class);
        List<Component> buttons = components(dialog, JButton.class);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) fields.get(0)).setText("Acme");
            ((JTextField) fields.get(1)).setText("not-a-key");
            buttons.stream().map(JButton.class::cast).filter(b -> b.getText().equals("OK")).findFirst().get().doClick();
        });
        assertEquals("", configured.get(10, TimeUnit.SECONDS));
        assertTrue(fm.call("BSLicenseInfo()").endsWith("*UNLICENSED*"));
        assertTrue(fm.call("BSRunModule( \"" + SQL_MODULE + "\" ; \"sql\" ; \"SELECT 1\" )")
                .contains("The license key 'not-a-key' is not valid for 'Acme'."));
    }

    @Test
    void runsAModuleWithVariablesAndFmpro() {
        assertEquals("London\rManchester\rNew York",
                fm.call("BSRunModule( \"" + SQL_MODULE + "\" ; \"sql\" ; \"SELECT City FROM Contacts ORDER BY City\" )"));
        assertEquals("1", fm.call("BSRunModule( \"fennozo.Module_MTA3MTMyMTg1OAXX\" ; \"pathToFile\" ; \"sample/notes.txt\" )"));
        assertEquals("0", fm.call("BSRunModule( \"fennozo.Module_MTA3MTMyMTg1OAXX\" ; \"pathToFile\" ; \"sample/none\" )"));
        assertEquals("? fennozo.NoSuchModule", fm.call("BSRunModule( \"fennozo.NoSuchModule\" )"));
        assertEquals("? The plug-in has no function BSNoSuch", fm.call("BSNoSuch()"));
    }

    private static List<Component> components(Container container, Class<?> type) {
        List<Component> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(component);
            } else if (component instanceof Container) {
                found.addAll(components((Container) component, type));
            }
        }
        return found;
    }
}
