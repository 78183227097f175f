package com.nortetix.fmkit;

import com.nortetix.fmkit.types.FMText;
import com.nortetix.fmkit.types.FMType;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base class of a FileMaker plugin.
 * <p>
 * FileMaker creates the plugin, hands it a {@link PluginBridge} with <code>setPluginBridge()</code>,
 * calls <code>init()</code>, then calls its functions by name through <code>invokeFunction()</code>,
 * and calls <code>shutdown()</code> when it quits. The plugin's functions are the public methods of
 * the plugin class that return an {@link FMType}.
 */
public abstract class NortetixPlugin {

    /**
     * Keyed by method name: of overloaded methods with one name, only the last one found is kept.
     */
    private final Map<String, PluginFunction> functions = new LinkedHashMap<String, PluginFunction>();
    private PluginBridge pluginBridge;

    /**
     * Creates the plugin and finds its functions.
     */
    public NortetixPlugin() {
        for (Method method : getClass().getMethods()) {
            // getMethods gives only public methods, inherited ones included. invokeFunction
            // returns FMType too, so it is left out to keep FileMaker from calling it as a plugin
            // function.
            if (FMType.class.isAssignableFrom(method.getReturnType()) && ! method.getName().equals("invokeFunction")) {
                functions.put(method.getName(), new PluginFunction(method));
            }
        }
    }

    /**
     * Called by FileMaker after it has handed over the bridge.
     */
    public void init() {
    }

    /**
     * Called by FileMaker when it quits.
     */
    public void shutdown() {
    }

    /**
     * Gets the plugin's version.
     * @return  the version.
     */
    protected abstract VersionInfo getVersion();

    /**
     * Gets the plugin's name.
     * @return  the simple name of the plugin class.
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Looks up one of the plugin's functions.
     * @param name  the function's name in FileMaker.
     * @return  the function, or <code>null</code> if the plugin has none of that name.
     */
    public PluginFunction getFunction(String name) {
        return functions.get(name);
    }

    /**
     * Calls a plugin function with the parameters FileMaker passes.
     *
     * @param whichFunction  the function to call.
     * @param parameters  the parameters.
     * @return  the function's result.
     * @throws java.lang.reflect.InvocationTargetException  if the function throws an exception.
     */
    public FMType invokeFunction(PluginFunction whichFunction, Object[] parameters) throws Exception {
        // A function returning null passes the cast and yields null.
        return (FMType) whichFunction.invoke(this, parameters);
    }

    /**
     * Called by FileMaker before <code>init()</code>.
     * @param pluginBridge  FileMaker's side of the plugin.
     */
    public void setPluginBridge(PluginBridge pluginBridge) {
        this.pluginBridge = pluginBridge;
    }

    public PluginBridge getPluginBridge() {
        return pluginBridge;
    }

    /**
     * Gets the context FileMaker is currently in.
     * @return  the bridge's current context.
     */
    public PluginContext getContext() {
        // Before setPluginBridge has been called, the bridge is null and this throws
        // NullPointerException.
        return getPluginBridge().getCurrentContext();
    }

    /**
     * Gets the type of the FileMaker application running the plugin: 3 and 7 are FileMaker Server,
     * 4 and 8 the Web Publishing Engine.
     * @return  the application type.
     */
    public Number getApplicationType() {
        // The short from the bridge is boxed as a Short.
        return getPluginBridge().getApplicationType();
    }

    /**
     * Gets FileMaker's true value.
     * @return  the text 1.
     */
    protected FMType successValue() {
        // FileMaker reads the text "1" as true.
        return new FMText("1");
    }
}
