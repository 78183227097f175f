package com.nortetix.fmkit;

/**
 * Information about a script that should be called.
 *
 */
public class ScriptCall {

    private String filename;
    private String scriptName;
    private String params;
    /**
     * Stays 3 unless setScriptControl() is called. The value is passed on as-is, with no range
     * check.
     */
    private int scriptControl = 3;

    /**
     * If there was an exception when calling the script, this is the exception.
     * Otherwise, it's null.
     */
    private FMException executionException;

    private Object userInfo;

    /**
     * Creates the ScriptCall with the given parameters.
     *
     * @param filename  the file containing the script; may not be <code>null</code>.
     * @param scriptName  the script name; may not be <code>null</code>.
     * @param params  any parameters to pass to the script.
     */
    public ScriptCall(String filename, String scriptName, String params) {
        // Only filename and scriptName are required. params may be null, in which case toString()
        // prints "null" for it.
        if (filename == null) {
            throw new NullPointerException("filename must not be null.");
        }
        if (scriptName == null) {
            throw new NullPointerException("scriptName must not be null.");
        }
        this.filename = filename;
        this.scriptName = scriptName;
        this.params = params;
    }
    public FMException getExecutionException() {
        return executionException;
    }

    /**
     * Package-private, so only fmkit code records execution failures.
     */
    void setExecutionException(FMException executionException) {
        this.executionException = executionException;
    }

    /**
     * Gets the filename of the FileMaker file containing the script to run.
     * @return the filename.
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Gets the name of the script to run.
     * @return the script name.
     */
    public String getScriptName() {
        return scriptName;
    }

    /**
     * Gets the parameters to pass to the script, as text.
     * @return the parameters as text.
     */
    public String getParams() {
        return params;
    }

    /**
     * Sets opaque user info attached to this script call.
     *
     * @param userInfo The userInfo to set.
     */
    public synchronized void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Gets opaque user info attached to this script call.
     *
     * @return Returns the userInfo.
     */
    public synchronized Object getUserInfo() {
        return userInfo;
    }

    /**
     * The scriptControl value used when calling the script.
     *
     * @return  The scriptControl.
     */
    public int getScriptControl() {
        return scriptControl;
    }

    /**
     * The scriptControl value used when calling the script.
     *
     * @param scriptControl  The scriptControl to set.
     */
    public void setScriptControl(int scriptControl) {
        this.scriptControl = scriptControl;
    }

    @Override
    public String toString() {
        return "script '" + scriptName + "' in file '" + filename + "' with parameter '" + params + "'";
    }
}
