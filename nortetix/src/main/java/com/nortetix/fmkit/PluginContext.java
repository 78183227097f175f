package com.nortetix.fmkit;

import com.nortetix.fmkit.types.FMData;

/**
 * The FileMaker file and record that a plugin function is called in. FileMaker answers the abstract
 * methods.
 */
public abstract class PluginContext {

    /**
     * Gets a field's value in the current record.
     * @param file  the name of the FileMaker file.
     * @param field  the fully qualified field name, e.g. "Clients::First Name".
     * @return  the value: text, or an FMBinary for a container field.
     * @throws FmCalculationException  if FileMaker cannot read the field.
     */
    public abstract Object getFieldValue(String file, String field) throws FmCalculationException;

    /**
     * Evaluates a FileMaker calculation.
     * @param expression  the calculation.
     * @return  its value.
     * @throws FmCalculationException  if the calculation fails.
     */
    public abstract FMData evaluateExpression(String expression) throws FmCalculationException;

    /**
     * Runs a query with FileMaker's ExecuteSQL.
     * @param sql  the query.
     * @param columnDelimiter  the text between columns.
     * @param rowDelimiter  the text between rows.
     * @return  the result.
     * @throws FmCalculationException  if the query fails.
     */
    public abstract String executeSql(String sql, char columnDelimiter, char rowDelimiter) throws FmCalculationException;

    /**
     * Asks FileMaker to perform a script.
     * @param scriptCall  the script.
     * @throws FmScriptException  if FileMaker cannot perform it.
     */
    protected abstract void startScript(ScriptCall scriptCall) throws FmScriptException;

    /**
     * Has FileMaker perform a script. A failure is recorded on the script call and thrown.
     *
     * @param scriptCall  the script.
     * @throws FmScriptException  if FileMaker cannot perform it.
     */
    public void triggerScript(ScriptCall scriptCall) throws FmScriptException {
        // startScript is protected, so plugins start scripts through here and failures are
        // recorded.
        try {
            startScript(scriptCall);
        } catch (FmScriptException e) {
            // The failure is stored on the script call before being rethrown, so code holding only
            // the call can see it. Runtime exceptions are not recorded.
            scriptCall.setExecutionException(e);
            throw e;
        }
    }
}
