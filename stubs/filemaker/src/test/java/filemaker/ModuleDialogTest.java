package filemaker;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import static filemaker.ModuleJobsTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/** The modules' file dialogs, answered by the test as a user would (under Xvfb). */
class ModuleDialogTest {

    private static FileMakerPro fm;

    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
        // AWT's own file dialog instead of GTK's, whose controls the test cannot reach
        System.setProperty("sun.awt.disableGtkFileDialogs", "true");
        fm = new FileMakerPro("com.nortetix.beanshell.BeanShellPlugin", new File("sample/Sample.txt"));
    }

    @AfterAll
    static void quit() {
        if (fm != null) {
            fm.quit();
        }
    }

    /** On another thread: waits for the shown dialog titled {@code title} and answers it on the event thread. */
    private static void answer(String title, Predicate<Dialog> action) {
        Thread thread = new Thread(() -> {
            boolean[] answered = {false};
            while (! answered[0]) {
                try {
                    Thread.sleep(200);
                    for (Window window : Window.getWindows()) {
                        if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
                            EventQueue.invokeAndWait(() -> answered[0] = action.test((Dialog) window));
                        }
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers a JFileChooser's dialog: approves {@code file} when it opened in {@link #dir}, else cancels. */
    private static Predicate<Dialog> choose(File file) {
        return dialog -> {
            JFileChooser chooser = (JFileChooser) ((JDialog) dialog).getContentPane().getComponent(0);
            if (file == null || ! dir.toFile().equals(chooser.getCurrentDirectory())) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
            return true;
        };
    }

    @Test
    void choosesFileOrFolder() throws Exception {
        File file = Files.writeString(dir.resolve("a.txt"), "hello").toFile();
        answer("Pick a file", choose(file));
        assertEquals(file.getPath(), run(fm, "LTE0MDAyMjk4MjIX", "startingPath", dir, "prompt", "Pick a file"));
        answer("Pick a file", choose(null));
        assertEquals("", run(fm, "LTE0MDAyMjk4MjIX", "startingPath", dir, "prompt", "Pick a file"));
    }

    @Test
    void choosesFolder() throws Exception {
        File folder = Files.createDirectories(dir.resolve("sub")).toFile();
        answer("Pick a folder", choose(folder));
        assertEquals(folder.getPath(), run(fm, "MTQ3OTM2MDMzNgXX", "startingPath", dir, "prompt", "Pick a folder"));
        answer("Pick a folder", choose(null));
        assertEquals("", run(fm, "MTQ3OTM2MDMzNgXX", "startingPath", dir, "prompt", "Pick a folder"));
    }

    /** Types {@code path} into AWT's file dialog and presses OK, or presses Cancel for null. */
    private static boolean press(Container container, String path) {
        for (Component component : container.getComponents()) {
            if (path != null && component instanceof TextField && ((TextField) component).getText().isEmpty()) {
                ((TextField) component).setText(path);
            }
            if (component instanceof Button && ((Button) component).getLabel().equals(path == null ? "Cancel" : "OK")) {
                component.dispatchEvent(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, ((Button) component).getActionCommand()));
                return true;
            }
            if (component instanceof Container && press((Container) component, path)) {
                return true;
            }
        }
        return false; // the dialog is still filling in its controls
    }

    @Test
    void choosesFileInAwtDialog() throws Exception {
        String path = Files.writeString(dir.resolve("b.txt"), "hello").toString();
        answer("Example File Chooser", dialog -> press(dialog, path));
        assertEquals(path, run(fm, "MzM3MDkxNzY4"));
        answer("Example File Chooser", dialog -> press(dialog, null));
        assertEquals("0", run(fm, "MzM3MDkxNzY4"));
    }
}
