// Stand-in for FileMaker Pro: one open FileMaker file, as the plug-in's PluginContext sees it.
package filemaker;

import com.nortetix.fmkit.FmCalculationException;
import com.nortetix.fmkit.FmScriptException;
import com.nortetix.fmkit.PluginContext;
import com.nortetix.fmkit.ScriptCall;
import com.nortetix.fmkit.types.FMBinary;
import com.nortetix.fmkit.types.FMData;
import com.nortetix.fmkit.types.FMText;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open file described by a text file (see sample/Sample.txt): its name, the current record's
 * fields, the calculations it knows, and its tables in an in-memory H2 database made from its SQL script.
 */
class OpenFile extends PluginContext {

    private final File folder;
    private String name;
    private final Map<String, String> fields = new HashMap<>();
    private final Map<String, String> containers = new HashMap<>();
    private final Map<String, String> calculations = new HashMap<>();
    private final Connection database;
    final List<ScriptCall> triggeredScripts = new ArrayList<>();

    OpenFile(File description) throws IOException, SQLException {
        folder = description.getAbsoluteFile().getParentFile();
        String script = null;
        for (String line : Files.readAllLines(description.toPath())) {
            int colon = line.indexOf(": ");
            if (line.startsWith("#") || colon < 0) {
                continue;
            }
            String kind = line.substring(0, colon);
            String entry = line.substring(colon + 2);
            int equals = entry.indexOf(" = ");
            String key = equals < 0 ? entry : entry.substring(0, equals);
            String value = equals < 0 ? "" : entry.substring(equals + 3);
            switch (kind) {
                case "file": name = entry; break;
                case "sql": script = entry; break;
                case "field": fields.put(key, value); break;
                case "container": containers.put(key, value); break;
                case "calc": calculations.put(key, value); break;
                default: throw new IOException("Unknown entry in " + description + ": " + line);
            }
        }
        database = DriverManager.getConnection("jdbc:h2:mem:");
        if (script != null) {
            try (Statement statement = database.createStatement()) {
                statement.execute("RUNSCRIPT FROM '" + new File(folder, script).getPath().replace("'", "''") + "'");
            }
        }
    }

    String getName() {
        return name;
    }

    @Override
    public Object getFieldValue(String file, String field) throws FmCalculationException {
        if (! name.equals(file)) {
            throw new FmCalculationException("The file '" + file + "' is not open");
        }
        FMData value = value(field);
        return value.getFMBinary() != null ? value.getFMBinary() : value.getStringData(false);
    }

    @Override
    public FMData evaluateExpression(String expression) throws FmCalculationException {
        String calc = expression.trim();
        // Unlike FileMaker, which evaluates any calculation expression with its operators and
        // functions, this stub evaluates nothing: it returns canned text for a listed calculation,
        // unescapes a single quoted text literal, or reads a field, and throws for anything else,
        // so an expression such as 1 + 1 fails here.
        if (calculations.containsKey(calc)) {
            return new FMData(new FMText(calculations.get(calc)));
        }
        if (calc.length() > 1 && calc.startsWith("\"") && calc.endsWith("\"")) {
            return new FMData(new FMText(calc.substring(1, calc.length() - 1).replace("\"\"", "\"")));
        }
        return value(calc);
    }

    /** A field's value in the current record. */
    private FMData value(String field) throws FmCalculationException {
        if (fields.containsKey(field)) {
            return new FMData(new FMText(fields.get(field)));
        }
        if (containers.containsKey(field)) {
            String fileName = containers.get(field);
            try (InputStream in = new FileInputStream(new File(folder, fileName))) {
                return new FMData(FMBinary.fmBinaryForData(in, fileName));
            } catch (IOException e) {
                throw new FmCalculationException("The container '" + field + "' cannot be read: " + e, e);
            }
        }
        throw new FmCalculationException("The calculation '" + field + "' cannot be evaluated (no such field or function)");
    }

    @Override
    public synchronized String executeSql(String sql, char columnDelimiter, char rowDelimiter) throws FmCalculationException {
        StringBuilder result = new StringBuilder();
        // Queries run on H2 and its SQL dialect rather than on FileMaker's own tables and SQL
        // engine, so a query can parse or behave differently here than in FileMaker's ExecuteSQL.
        try (Statement statement = database.createStatement(); ResultSet rows = statement.executeQuery(sql)) {
            int columns = rows.getMetaData().getColumnCount();
            while (rows.next()) {
                if (result.length() > 0) {
                    result.append(rowDelimiter);
                }
                for (int i = 1; i <= columns; i++) {
                    String value = rows.getString(i);
                    result.append(i > 1 ? String.valueOf(columnDelimiter) : "").append(value == null ? "" : value);
                }
            }
        } catch (SQLException e) {
            throw new FmCalculationException("ExecuteSQL failed: " + e.getMessage(), e);
        }
        return result.toString();
    }

    /** FileMaker performs the script: here it is recorded and printed. */
    @Override
    protected void startScript(ScriptCall scriptCall) throws FmScriptException {
        synchronized (triggeredScripts) {
            triggeredScripts.add(scriptCall);
        }
        System.out.println(scriptCall);
    }

    void close() throws SQLException {
        database.close();
    }
}
