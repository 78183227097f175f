// Stand-in for FileMaker Pro: its side of the plug-in (PluginBridge), with a clipboard kept in a map.
package filemaker;

import com.nortetix.fmkit.PluginBridge;
import com.nortetix.fmkit.PluginContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * FileMaker Pro (application type 1) with one open file.
 */
class FileMakerBridge extends PluginBridge {

    /** The plug-in API version of FileMaker Pro 19. */
    private static final int API_VERSION = 62;

    private final OpenFile file;
    private final Map<String, byte[]> clipboard = new LinkedHashMap<>();

    FileMakerBridge(OpenFile file) {
        this.file = file;
    }

    @Override
    public int getApiVersion() {
        return API_VERSION;
    }

    @Override
    public short getApplicationType() {
        return 1;
    }

    @Override
    public PluginContext getCurrentContext() {
        return file;
    }

    @Override
    public synchronized String[] getClipboardFormats() {
        return clipboard.keySet().toArray(new String[0]);
    }

    @Override
    public synchronized byte[] getClipboardData(String format, boolean isText) {
        return clipboard.get(format);
    }

    @Override
    public synchronized void setClipboardData(String format, byte[] data, boolean isText, boolean clearExisting) {
        if (clearExisting) {
            clipboard.clear();
        }
        clipboard.put(format, data);
    }
}
