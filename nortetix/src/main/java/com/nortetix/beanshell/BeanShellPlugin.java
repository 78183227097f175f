package com.nortetix.beanshell;

import com.nortetix.fmkit.RegisterablePlugin;
import com.nortetix.fmkit.types.FMText;
import com.nortetix.fmkit.types.FMType;
import com.nortetix.license.client.InvalidLicenseException;
import com.nortetix.license.client.License;

import java.io.Reader;
import java.io.StringWriter;

import groovy.lang.Binding;
import groovy.lang.Script;

/**
 * The FileMaker plugin that runs compiled Groovy scripts ("modules"). Each module sees the
 * variables it is given and <code>fmpro</code>, an {@link FMPro} for talking to FileMaker.
 * Its version and store number come from the <code>deployment.properties</code> beside this class.
 */
public class BeanShellPlugin extends RegisterablePlugin {

    /**
     * Registers the plugin.
     * @param licenseKey  the license key.
     * @param companyName  the company the key is registered to.
     * @return  1 if the key is valid.
     * @throws InvalidLicenseException  if it is not.
     */
    public FMType BSRegister(String licenseKey, String companyName) throws InvalidLicenseException {
        return defaultRegister(licenseKey, companyName);
    }

    /**
     * @return  the plugin's version.
     */
    public FMType BSVersion() {
        return new FMText(getVersion().stringVersion);
    }

    /**
     * @return  the plugin's name and version, and its license.
     */
    public FMType BSLicenseInfo() {
        return defaultLicenseInfo();
    }

    /**
     * Runs a module: a compiled <code>groovy.lang.Script</code> class.
     *
     * @param className  the module's class name.
     * @param variables  pairs of a variable name and its value, bound in the script with <code>fmpro</code>.
     * @return  the script's result: a container as it is, true and false as 1 and 0, a reader's text read to its end,
     *          anything else as its text.
     * @throws Exception  if the class cannot be loaded or the script fails.
     */
    public FMType BSRunModule(String className, String... variables) throws Exception {
        // The thread's context loader comes first so modules it can see are found. The plugin's
        // own loader is used when none is set.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = getClass().getClassLoader();
        }
        // Static initializers run on loading. The class needs a no-argument constructor and must
        // be a Script, or the cast fails.
        Script script = (Script) Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
        Binding binding = new Binding();
        // fmpro is bound first, so a variable pair named fmpro replaces it.
        binding.setVariable("fmpro", new FMPro(this));
        // Only complete pairs are bound: a trailing name without a value is ignored, and an empty
        // list binds only fmpro.
        for (int i = 0; i + 1 < variables.length; i += 2) {
            binding.setVariable(variables[i], variables[i + 1]);
        }
        script.setBinding(binding);
        Object result = script.run();
        if (result instanceof FMType) {
            return (FMType) result;
        }
        if (result instanceof Boolean) {
            return new FMText((Boolean) result ? "1" : "0");
        }
        if (result instanceof Reader) {
            // The reader is closed after it is read, also when reading fails.
            try (Reader reader = (Reader) result) {
                StringWriter text = new StringWriter();
                reader.transferTo(text);
                return new FMText(text.toString());
            }
        }
        // A null result becomes empty text.
        return new FMText(result == null ? "" : result.toString());
    }

    /**
     * Refuses functions that the free license does not cover.
     * @throws InvalidLicenseException  if the plugin runs under the free license.
     */
    public void excludeFreeLicense() throws InvalidLicenseException {
        License license = getRegistration().getLicense();
        // No license at all is not refused here; only the free variant is.
        if (license != null && license.getVariant() == License.FREE_VARIANT) {
            throw new InvalidLicenseException("This function is not available with the free license.", license);
        }
    }
}
