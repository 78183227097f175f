package com.nortetix.fmkit;

import com.nortetix.deployment.DeploymentInfo;
import com.nortetix.fmkit.types.FMText;
import com.nortetix.fmkit.types.FMType;
import com.nortetix.license.client.InvalidLicenseException;
import com.nortetix.license.client.LicenseConflictChecker;
import com.nortetix.license.client.LicenseConflictException;
import com.nortetix.license.client.Registration;
import com.nortetix.license.client.network.LicenseParams;
import com.nortetix.license.client.network.LicensePluginModel;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * A plugin base class that requires a license key before most of its functions can be run.
 * <p>
 * The license key and company name are stored in user preferences and can be entered through the
 * plugin's Configure dialog or a register function. Before a function runs, the license is checked
 * unless {@link #isRegistrationRequired(PluginFunction)} says otherwise; license failures are passed
 * to {@link #handleLicenseException(InvalidLicenseException)}.
 * <p>
 * If your plugin needs to differ from this, you can subclass RegisterablePlugin and override invokeFunction().
 * Make sure that you call
 * <pre>RegisterablePlugin.super.invokeFunction(whichFunction, params)</pre> from your subclass. 
 */
public abstract class RegisterablePlugin extends NortetixPlugin implements Configurable {

    private static final Logger log = Logger.getLogger(RegisterablePlugin.class.getName());

    /** The plugin's license registration. */
    private Registration registration;
    /**
     * This is a per-package node of the concrete subclass, resolved when the instance is created.
     */
    private Preferences prefs = Preferences.userNodeForPackage(getClass());
    protected static final String LICENSE_KEY = "licenseKey";
    protected static final String COMPANY_NAME = "companyName";
    
    private boolean showLicenseKey = true;

    // Background thread that watches for other users of the same single-user license key.
    private Thread licenseCheckThread;

    /** Cached result of whether we're running in the Web Publishing Engine. */
    private Boolean isWPE = null;

    private static final String calc = "\"<ApplicationVersion>\" & GetAsURLEncoded ( Get(ApplicationVersion) ) & \"</ApplicationVersion>\"& \"<HostApplicationVersion>\" & GetAsURLEncoded ( Get(HostApplicationVersion) ) & \"</HostApplicationVersion>\"& \"<MultiUserState>\" & GetAsURLEncoded ( Get(MultiUserState) ) & \"</MultiUserState>\"& \"<SystemPlatform>\" & GetAsURLEncoded ( Get(SystemPlatform) ) & \"</SystemPlatform>\"& \"<UserCount>\" & GetAsURLEncoded( Get(UserCount) ) & \"</UserCount>\"";
    
    /**
     * Creates the <code>RegisterablePlugin</code>.
     */
    protected RegisterablePlugin() {
        // Subclasses without deployment.properties must override getVersion() and
        // getStoreNumber(): the base getVersion() throws while registration is still null. Those
        // overrides run before the subclass's own fields are initialised.
        Registration newReg;
        try {
            DeploymentInfo deploymentInfo = DeploymentInfo.getForClass(getClass());
            log.info("Plugin version: " + deploymentInfo.getSummary());
            newReg = new Registration(deploymentInfo);
        } catch (IllegalStateException e) {
            log.log(Level.INFO, getClass() + " does not have a deployment.properties file", e);
            VersionInfo info = getVersion();
            newReg = new Registration(info.licenseVersion, info.stringVersion, getStoreNumber(), info.majorReleaseDate);
        }
        registration = newReg;
    }

    @Override
    protected VersionInfo getVersion() {
        // This is null only during construction, before the assignment in the constructor, or
        // after setRegistration(null).
        if (registration == null) {
            throw new IllegalArgumentException("RegisterablePlugin subclasses must either have a deployment.properties file or override the getVersion() function.");
        }
        return new VersionInfo(registration.getMajorVersion(), registration.getVersionName(),
                registration.getMajorReleaseDate());
    }
    
    private String fmEnvironment;

    @Override
    public void init() {
        super.init();

        // This must be built before the license check below: the first getRegistration() call runs
        // registrationDidChange(), which passes this string to LicenseParams.
        fmEnvironment =
            "<Platform>" + System.getProperty("os.name") + "</Platform>" +
            "<JavaVersion>" + System.getProperty("java.runtime.version") + "</JavaVersion>" +
            "<Architecture>" + System.getProperty("os.arch") + "</Architecture>" +
            "<Language>" + System.getProperty("user.language") + "</Language>" +
            "<Country>" + System.getProperty("user.country") + "</Country>" +
            "<ApiVersion>" + getPluginBridge().getApiVersion() + "</ApiVersion>" +
            "<AppType>" + getApplicationType() + "</AppType>"
        ;
        
        // Check any stored license key now.
        try {
            log.fine("Checking license key at init");
            getRegistration().checkLicense();
        } catch (InvalidLicenseException e) {
            // We'll only actually show the error to the user when they try to call a function.
        }
        
        // Load fmkit properties.
        try {
            PluginUtils.loadFmkitProperties();
        } catch (Exception e) {
            log.log(Level.WARNING, "Could not load fmkit properties", e);
        }
    }
    
    @Override
    public void shutdown() {
        // Only a session opened by registrationDidChange() is closed.
        if (licensePluginModel != null && sessionId != null) {
            licensePluginModel.close(sessionId);
        }
    }

    @Override
    public FMType invokeFunction(PluginFunction whichFunction, Object[] parameters) throws Exception {
        if (isRegistrationRequired(whichFunction)) {
            checkLicense();
        }
        try {
            return super.invokeFunction(whichFunction, parameters);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof InvalidLicenseException) {
                InvalidLicenseException licenseException = (InvalidLicenseException) e.getCause();
                return handleLicenseException(licenseException);
            }
            throw e;
        }
    }
    
    /**
     * Called when the user clicks the Configure button for the plugin. Shows the
     * configuration dialog from <code>showConfigurationDialog()</code>, and if the user
     * accepts it, registers the entered license key and stores it in the preferences.
     */
    @Override
    public void configure() {
        // This is the plugin's own Registration, not a copy. The key and company name read back
        // below are whatever it holds once the dialog closes.
        Registration potentialRegistration = getRegistration();
        if (showConfigurationDialog(potentialRegistration, showLicenseKey)) {
            try {
                // A rejected key throws here and is caught by the last handler, so the preferences
                // keep their previous values.
                register(potentialRegistration.getLicenseKey(), potentialRegistration.getCompanyName());
                // Only set the preferences after we've successfully performed registration.
                prefs.put(licenseKeyPrefKey(), potentialRegistration.getLicenseKey());
                prefs.put(companyNamePrefKey(), potentialRegistration.getCompanyName());
                // sync() forces the writes to the backing store so that a failure is reported now.
                prefs.sync();
            } catch (BackingStoreException e) {
                String message = "Registration preferences could not be saved because an error occurred: " + e.getMessage();
                log.log(Level.SEVERE, message, e);
                JOptionPane.showMessageDialog(null, message, "Preferences error",
                        JOptionPane.ERROR_MESSAGE);
            } catch (InternalError e) {
                log.log(Level.SEVERE, "Couldn't display preferences dialog because we need Java 5 release 4 or later.", e);
            } catch (Exception t) {
                log.log(Level.SEVERE, "Error while configuring plugin preferences", t);
            }
        }
    }
    
    /**
     * Verifies the registration and passes any license failure to
     * <code>handleLicenseException()</code>.
     *
     * @throws InvalidLicenseException  if the plugin is unregistered.
     */
    protected void checkLicense() throws InvalidLicenseException {
        // The checks run in order, and the first failure stops the rest.
        Registration reg = getRegistration();
        try {
            reg.checkLicense();
            checkWebAccess(reg);
            checkPortfolioAccess(reg);
        } catch (InvalidLicenseException e) {
            // The default handler always throws. If an override returns normally, this method also
            // returns normally and the function runs anyway, with only this warning logged.
            handleLicenseException(e);
            log.log(Level.WARNING, "Exception was swallowed by handleLicenseException", e);
        }
    }
    
    /**
     * Checks that licenses which don't allow server or web deployment aren't used
     * with FileMaker Server or the Web Publishing Engine.
     */
    protected void checkWebAccess(Registration reg) throws InvalidLicenseException {
        switch (reg.getLicense().getVariant()) {
            case 0:
            case 2:
            case 4:
            case 5:
                // OK
                break;
            default:
                if (getApplicationType().shortValue() == 3
                    || getApplicationType().shortValue() == 7) {
                    throw new InvalidLicenseException("Deployment with FileMaker Server is not allowed with Single-user, Workgroup or Developer licenses. Visit http://www.plugin-vendor.example to upgrade to an Enterprise License.", getRegistration().getLicense());
                } else if (getApplicationType().shortValue() == 4
                    || getApplicationType().shortValue() == 8) {
                    
                    // Look for the Web Publishing Engine anywhere in the application version text.
                    String webLicenseMessage = "Deployment in the Web Publishing Engine is not allowed with Single-user, Workgroup or Developer licenses. Visit http://www.plugin-vendor.example to upgrade to an Enterprise License.";
                    // After one successful evaluation the result is cached for the plugin's
                    // lifetime. If the calculation fails, isWPE stays null, so the next call
                    // retries while this one is denied.
                    if (isWPE == null) {
                        try {
                            String appVersion = getContext().evaluateExpression("Get( ApplicationVersion )").getStringData();
                            // The match is case-sensitive and can occur anywhere in the version
                            // text.
                            isWPE = appVersion.contains("Web Publishing Engine");
                        } catch (FmCalculationException e) {
                            log.log(Level.WARNING, "Couldn't check whether we're running in WPE - deny access.", e);
                            throw new InvalidLicenseException(webLicenseMessage, getRegistration().getLicense());
                        }
                    }
                    if (isWPE) {
                        throw new InvalidLicenseException(webLicenseMessage, getRegistration().getLicense());
                    }
                } else {
                    // Running in FileMaker desktop; let through...
                }
        }
    }

    /**
     * Checks that the license covers the product.
     *
     * Portfolio licenses are rejected if <code>coveredByPortfolioLicense()</code> returns
     * <code>false</code>.
     *
     * @param reg  the registration to check.
     * @throws InvalidLicenseException  if the portfolio license doesn't cover the product.
     */
    protected void checkPortfolioAccess(Registration reg) throws InvalidLicenseException {
        if (reg.getLicense().isPortfolio() && ! coveredByPortfolioLicense()) {
            throw new InvalidLicenseException("This product is not covered by portfolio licenses", getRegistration().getLicense());
        }
    }

    /**
     * If the product is covered by portfolio licenses, this method
     * should return <code>true</code>; otherwise, it should return <code>false</code>.
     *
     * The default implementation returns <code>true</code>.
     *
     * @return  whether the product is covered by the portfolio license.
     */
    public boolean coveredByPortfolioLicense() {
        return true;
    }
    
    /**
     * Displays the license key entry dialog so the user can enter a license key.
     *
     * @param userPrefsRegistration The Registration containing info about the user's plugin registration.
     * @param showLicenseKey       whether the dialog should have a license key input field.
     * @return <code>true</code> if the user accepted the dialog and the entered registration should be
     * applied, <code>false</code> otherwise.
     */
    protected boolean showConfigurationDialog(Registration userPrefsRegistration, boolean showLicenseKey) {
        Frame owner = JOptionPane.getRootFrame();
        return new LicenseKeyEntryDialog(owner, userPrefsRegistration, this).showDialog(showLicenseKey);
    }

    /**
     * Decides whether the given plugin function requires a license.
     *
     * @param whichFunction  the function to check.
     * @return  whether the function requires a license for execution.
     */
    protected boolean isRegistrationRequired(PluginFunction whichFunction) {
        // The match is a case-sensitive name suffix, so any function ending in these words, e.g.
        // "FooRegister" or "BarVersion", runs without a license.
        String name = whichFunction.getName();
        return ! name.endsWith("Register") &&
                ! name.endsWith("Version") &&
                ! name.endsWith("LicenseInfo") &&
                ! name.endsWith("Error") &&
                ! name.endsWith("SetErrorCapture");
    }

    /**
     * Gets the store number from the plugin's deployment.properties file. Subclasses without
     * that file must override this method.
     *
     * @return  the store number.
     */
    protected short getStoreNumber() {
        try {
            // Any failure, not just a missing file, becomes this exception, and the original cause
            // is dropped.
            return DeploymentInfo.getForClass(getClass()).getStoreNumber();
        } catch (Exception e) {
            throw new IllegalArgumentException("RegisterablePlugin subclasses must either have a deployment.properties file or override the getStoreNumber() function.");
        }
    }

    /**
     * Attempts registration with the given key. Returns the success value if the registration succeeds;
     * otherwise the failure is passed to <code>handleLicenseException()</code>.
     * @param licenseKey  the license key.
     * @param registeredTo  the name of the registered owner.
     * @return  the success value if the registration succeeds.
     * @throws InvalidLicenseException  if the registration fails.
     */
    protected FMType defaultRegister(String licenseKey, String registeredTo) throws InvalidLicenseException {
        try {
            // showLicenseKey is not persisted, so a new plugin instance shows the key field again.
            register(licenseKey, registeredTo);
            // Once registered, the configuration dialog doesn't need to show the license key.
            showLicenseKey = false;
            return successValue();
        } catch (InvalidLicenseException e) {
            return handleLicenseException(e);
        }
    }

    /**
     * Attempts registration.  Throws <code>InvalidLicenseException</code> and doesn't store the
     * new registration if the registration fails.
     * @param licenseKey  the license key; may not be <code>null</code>.
     * @param registeredTo  the name of the registered owner; may not be <code>null</code>.
     * @throws InvalidLicenseException if the registration fails.
     */
    private void register(String licenseKey, String registeredTo) throws InvalidLicenseException {
        // Only null is rejected here; an empty string goes on to candidate.checkLicense().
        if (licenseKey == null) {
            throw new InvalidLicenseException("'licenseKey' must not be empty.", licenseKey);
        }
        if (registeredTo == null) {
            throw new InvalidLicenseException("'registeredTo' must not be empty.", licenseKey);
        }
        // The key is validated on a separate Registration so that a rejected key never touches the
        // live one.
        Registration candidate = new Registration(getVersion().licenseVersion, registration.getVersionName(),
                registration.getStoreNumber(), getVersion().majorReleaseDate);
        candidate.setLicenseKey(licenseKey);
        candidate.setCompanyName(registeredTo);
        candidate.checkLicense();
        // Keep the existing license if it ranks above the new one.
        if (getRegistration().getLicense() == null
                || getRegistration().getLicense().compareTo(candidate.getLicense()) <= 0) {
            getRegistration().setCompanyName(registeredTo);
            getRegistration().setLicenseKey(licenseKey);
            getRegistration().checkLicense();
            registrationDidChange();
        }
        log.log(Level.INFO, "Successfully registered " + getName() + ": " + getRegistration().getLicenseInfo());
    }

    /**
     * Gets the plugin name and version, followed by the license info, or "*UNLICENSED*"
     * if the license is not valid.
     * @return  the license info
     */
    protected FMText defaultLicenseInfo() {
        String info = getName() + " v" + getVersion().stringVersion;
        try {
            getRegistration().checkLicense();
            info += "\n" + getRegistration().getLicenseInfo();
        } catch (InvalidLicenseException e) {
            info += "\n*UNLICENSED*";
        }
        return new FMText(PluginUtils.convertLineBreaksToFileMaker(info));
    }

    protected void setRegistration(Registration registration) {
        this.registration = registration;
    }

    public Registration getRegistration() {
        // The flag is set before the reads because registrationDidChange() calls getRegistration()
        // again; setting it afterwards would recurse without end. Missing preferences leave the
        // key and company name null.
        if (! didReadPrefs) {
            didReadPrefs = true;
            String licenseKey = prefs.get(licenseKeyPrefKey(), null);
            String companyName = prefs.get(companyNamePrefKey(), null);
            
            registration.setLicenseKey(licenseKey);
            registration.setCompanyName(companyName);
            registrationDidChange();
        }
        
        return registration;
    }
    
    private boolean didReadPrefs = false;
    
    private void registrationDidChange() {
        Registration newReg = getRegistration();

        try {
            if (newReg.getLicense() != null) {
                // OK
            }
            if (newReg.getLicense().getVariant() == 8) {
                if (getApplicationType().shortValue() == 3
                    || getApplicationType().shortValue() == 4
                    || getApplicationType().shortValue() == 7
                    || getApplicationType().shortValue() == 8) {
                    throw new InvalidLicenseException("Cannot run single-user licenses on FileMaker Server, Web Publishing Engine, or Instant Web Publishing", newReg.getLicense());
                }

                newReg.checkLicense();
                checkWebAccess(newReg);
                checkPortfolioAccess(newReg);

                // If there was already another thread running, interrupt it.
                if (licenseCheckThread != null && licenseCheckThread.isAlive()) {
                    log.info("Sending interrupt to License checker thread; will start another one");
                    licenseCheckThread.interrupt();
                }

                try {
                    // Watch the network for other copies using the same order ID.
                    byte[] pattern = BigInteger.valueOf(newReg.getLicense().getOrderID()).toByteArray();
                    int checkFrequency = 10000;
                    InetAddress randomAddress = InetAddress.getByName("232.53.88.129");
                    // Each store number gets its own port, e.g. store 12 listens on 19442. Because
                    // the store number is a short, the port stays at or below 52197.
                    int randomPort = 19430 + getStoreNumber();
                    final LicenseConflictChecker licenseCheck = new LicenseConflictChecker(pattern,
                        checkFrequency, randomAddress, randomPort, 1, null);
                    licenseCheckThread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                licenseCheck.checkForConflicts();
                            } catch (LicenseConflictException e) {
                                // This uses the registration field, not newReg, and records the
                                // conflict instead of throwing. The thread then ends.
                                registration.storeLicenseError(new InvalidLicenseException("Too many users are using this license key. Please purchase an upgrade at http://plugin-vendor.example/products. You will need to restart FileMaker to use the plugin.", registration.getLicense()));
                            }
                        }}, "License check");
                    log.info("Checking for conflicting license keys...");
                    licenseCheckThread.start();
                } catch (IOException e) {
                    log.log(Level.WARNING, "Could not configure license checking: " + e, e);
                }
            }

            boolean networkLicenseCheck = true;
            if (networkLicenseCheck) {
                
                String clientVersion = null;
                boolean multiUserServer = true;
                boolean updateFromDatabaseOnEveryRequest = false;
                int maxDaysOffline = 30;
                
                // Any previous session is closed before a new one opens, so at most one is held. A
                // failure to close is only logged.
                if (licensePluginModel != null && sessionId != null) {
                    try {
                        licensePluginModel.close(sessionId);
                    } catch (Exception e) {
                        log.log(Level.WARNING, "Error while closing licensePluginModel", e);
                    }
                }
                
                LicenseParams licenseParams = new LicenseParams(
                        newReg,
                        clientVersion,
                        multiUserServer,
                        fmEnvironment,
                        maxDaysOffline,
                        updateFromDatabaseOnEveryRequest);
                        
                licensePluginModel = new LicensePluginModel(licenseParams, "com.nortetix.fmkit");
                // Kept so that shutdown() can close the session.
                sessionId = licensePluginModel.checkLicense();

            }
        } catch (InvalidLicenseException e) {
            // Errors are stored on the registration instead of thrown, so getRegistration() and
            // register() return normally even when the license is rejected here.
            newReg.storeLicenseError(e);
        }
        
    }
    
    private LicensePluginModel licensePluginModel;
    private String sessionId;

    /**
     * The class name is joined without a separator, e.g. a.b.FooPlugin gives
     * "a.b.FooPluginlicenseKey". Renaming or moving the class loses the stored values.
     */
    protected String licenseKeyPrefKey() {
        return getClass().getName() + LICENSE_KEY;
    }
    
    protected String companyNamePrefKey() {
        return getClass().getName() + COMPANY_NAME;
    }

    /**
     * Handles a license failure. The default implementation throws a new
     * <code>InvalidLicenseException</code> whose message names the plugin. Subclasses can
     * override this method to return a value for the function instead.
     * @param e The InvalidLicenseException.
     * @return the FMType value to return for this exception.
     * @throws InvalidLicenseException  in the default implementation, always.
     */
    protected FMText handleLicenseException(InvalidLicenseException e) throws InvalidLicenseException {
        // The new exception keeps e's key, licensee and cause, but e itself is not chained.
        throw new InvalidLicenseException("Error registering " + getName() + ": " + e.getMessage(),
                e.getLicenseKey(), e.getLicensedTo(), e.getCause());
    }
}
