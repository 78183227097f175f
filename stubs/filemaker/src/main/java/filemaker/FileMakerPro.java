// Stand-in for FileMaker Pro: the host that loads a plug-in, calls its functions and quits.
package filemaker;

import com.nortetix.fmkit.Configurable;
import com.nortetix.fmkit.NortetixPlugin;
import com.nortetix.fmkit.PluginFunction;
import com.nortetix.fmkit.ScriptCall;
import com.nortetix.fmkit.types.FMType;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads a plug-in as FileMaker Pro does, with one open file described by a text file, and calls
 * its functions from typed lines such as <code>BSRunModule( "fennozo.Module_X" ; "filePath" ; "/tmp/a" )</code>.
 * Parameters are FileMaker text literals separated by <code>;</code>: <code>""</code> inside one is a quote,
 * <code>¶</code> a return.
 */
public class FileMakerPro {

    private final OpenFile file;
    private final NortetixPlugin plugin;

    /**
     * Loads the plug-in like FileMaker: creates the bridge for the described file, creates the plug-in,
     * hands the bridge over, calls init().
     */
    public FileMakerPro(String pluginClassName, File fileDescription) throws Exception {
        file = new OpenFile(fileDescription);
        FileMakerBridge bridge = new FileMakerBridge(file);
        plugin = (NortetixPlugin) Class.forName(pluginClassName).getDeclaredConstructor().newInstance();
        plugin.setPluginBridge(bridge);
        plugin.init();
    }

    /**
     * Runs one typed line: a function call or <code>configure</code>.
     * @return  the function's result as text, "" for configure, or "? " and the error as FileMaker
     *          shows a failed plug-in call.
     */
    public String call(String line) {
        String call = line.trim();
        try {
            if (call.equals("configure")) {
                ((Configurable) plugin).configure();
                return "";
            }
            int open = call.indexOf('(');
            if (open < 0 || ! call.endsWith(")")) {
                throw new IllegalArgumentException("Not a function call: " + call);
            }
            String name = call.substring(0, open).trim();
            PluginFunction function = plugin.getFunction(name);
            if (function == null) {
                throw new IllegalArgumentException("The plug-in has no function " + name);
            }
            FMType result = plugin.invokeFunction(function, parameters(call.substring(open + 1, call.length() - 1)));
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            Throwable error = e;
            while (error instanceof InvocationTargetException && error.getCause() != null) {
                error = error.getCause();
            }
            return "? " + (error.getMessage() == null ? error.toString() : error.getMessage());
        }
    }

    /** The text literals of a parameter list: "p1" ; "p2" ; … */
    private static Object[] parameters(String list) {
        List<String> parameters = new ArrayList<>();
        int i = skipSpaces(list, 0);
        while (i < list.length()) {
            if (list.charAt(i) != '"') {
                throw new IllegalArgumentException("A parameter must be a text literal in double quotes: " + list.substring(i));
            }
            StringBuilder text = new StringBuilder();
            for (i++; ; i++) {
                if (i >= list.length()) {
                    throw new IllegalArgumentException("Unterminated text literal: " + list);
                }
                char c = list.charAt(i);
                if (c == '"' && i + 1 < list.length() && list.charAt(i + 1) == '"') {
                    text.append('"');
                    i++;
                } else if (c == '"') {
                    break;
                } else {
                    text.append(c == '¶' ? '\r' : c);
                }
            }
            parameters.add(text.toString());
            i = skipSpaces(list, i + 1);
            if (i < list.length()) {
                if (list.charAt(i) != ';') {
                    throw new IllegalArgumentException("Parameters are separated by ';': " + list.substring(i));
                }
                i = skipSpaces(list, i + 1);
            }
        }
        return parameters.toArray();
    }

    private static int skipSpaces(String text, int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    public NortetixPlugin getPlugin() {
        return plugin;
    }

    /** Scripts the plug-in triggered so far. */
    public List<ScriptCall> getTriggeredScripts() {
        synchronized (file.triggeredScripts) {
            return new ArrayList<>(file.triggeredScripts);
        }
    }

    /** FileMaker quits: the plug-in shuts down and the file closes. */
    public void quit() {
        plugin.shutdown();
        try {
            file.close();
        } catch (Exception e) {
            System.err.println("Could not close " + file.getName() + ": " + e);
        }
    }

    /**
     * args: the plug-in class name and the file description. Reads calls from standard input and prints
     * each result (FileMaker's returns shown as line breaks); at end of input FileMaker quits.
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java filemaker.FileMakerPro PLUGIN_CLASS FILE_DESCRIPTION");
            System.exit(2);
        }
        FileMakerPro fileMaker = new FileMakerPro(args[0], new File(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (! line.isBlank()) {
                System.out.println(fileMaker.call(line).replace("\r", System.lineSeparator()));
            }
        }
        fileMaker.quit();
        System.exit(0);
    }
}
