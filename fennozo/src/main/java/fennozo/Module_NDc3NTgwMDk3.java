/*
 * Packs one source into a single-entry zip archive and returns the archive as a File. run() reads
 * the src property from the script binding and takes its bytes in one of two ways: from a "::"
 * container reference through the fmpro property, or from a plain readable file. It then picks the
 * output file, which is the destination property, a file inside it when it is a directory, or a
 * fresh temp file. It deletes any existing output, writes one entry named after the source, closes
 * both streams whether it succeeds or fails, and returns the output file. run() and main() make
 * their dynamic calls through a shared, lazily rebuilt call-site array whose slot numbers match
 * the names table near the end of the class.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

/**
 * Runs as a Groovy Script, so bare property reads such as src, destination and fmpro fall through
 * to the Binding the caller supplies. Beyond the static caches below, the script keeps no state of
 * its own.
 */
public class Module_NDc3NTgwMDk3 extends Script {

    /**
     * Cached class metadata for this exact class, filled on first use by $getStaticMetaClass and
     * reused by later instances.
     */
    private static ClassInfo $staticClassInfo;
    /**
     * Checked in every guard in run(); when true, run() takes the branch that uses the other set
     * of call-site slots.
     */
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190949;

    static {
        // Builds the call-site table once and then drops the reference, so the first real call
        // rebuilds it through the soft reference.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190949 = 0L;
        __timeStamp = 1376662190949L;
    }

    /**
     * Leaves Script's default empty binding in place, so run() stops at the src check unless a
     * binding is set later.
     */
    public Module_NDc3NTgwMDk3() {
        $getCallSiteArray();
    }

    /**
     * Hands the binding to Script.setBinding so that src, destination and fmpro are looked up in
     * it when run() executes.
     */
    public Module_NDc3NTgwMDk3(Binding context) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, 
                                                   "setBinding", 
                                                   new Object[] { context });
    }

    /**
     * Starts the script from the command line through InvokerHelper.runScript, which gets this
     * class and args; slot 0 is runScript in the names table.
     */
    public static void main(String... args) {
        CallSite[] callArray = $getCallSiteArray();
        callArray[0].call(InvokerHelper.class, Module_NDc3NTgwMDk3.class, 
                          args);
    }

    /**
     * Returns the zip File that was written. Both arms of each guarded if perform the same step;
     * the guard only chooses which call-site slots are used, depending on whether the standard
     * meta-class handling is in force. Any Throwable, checked or not, leaves unchanged through
     * rethrow$ at the end.
     */
    public Object run() {
        try {
            CallSite[] callArray = $getCallSiteArray();
            // Both stay null until one of the source branches below sets them; the cleanup code
            // tests srcIn for null before closing it.
            InputStream srcIn = null;
            String srcPath = null;
            // A null src is refused before any stream is opened, with an IllegalArgumentException
            // reading "no src file was specified".
            if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                if (ScriptBytecodeAdapter.compareEqual(callArray[3].callGroovyObjectGetProperty(this), 
                                                       null)) {
                    throw (Throwable)callArray[4].callConstructor(IllegalArgumentException.class, 
                                                                  "no src file was specified");
                }
            } else if (ScriptBytecodeAdapter.compareEqual(callArray[1].callGroovyObjectGetProperty(this), 
                                                          null)) {
                throw (Throwable)callArray[2].callConstructor(IllegalArgumentException.class, 
                                                              "no src file was specified");
            }
            // A "::" in src names a container field that is read through fmpro
            if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                // indexOf returns -1 when "::" is absent, so any other result picks the container
                // path, including 0 for a value that starts with "::".
                if (ScriptBytecodeAdapter.compareNotEqual(callArray[25].call(callArray[26].callGroovyObjectGetProperty(this), 
                                                                             "::"), 
                                                          -1)) {
                    // The stream comes from fmpro.getContainerStream(src) and the entry name from
                    // fmpro.getContainerFileName(src); neither goes through the file checks below.
                    srcIn = (InputStream)ScriptBytecodeAdapter.castToType(callArray[27].call(callArray[28].callGroovyObjectGetProperty(this), 
                                                                                             callArray[29].callGroovyObjectGetProperty(this)), 
                                                                          InputStream.class);
                    srcPath = (String)ScriptBytecodeAdapter.castToType(callArray[30].call(callArray[31].callGroovyObjectGetProperty(this), 
                                                                                          callArray[32].callGroovyObjectGetProperty(this)), 
                                                                       String.class);
                } else {
                    // On the plain path, src is wrapped in a File that must exist, be a normal
                    // file and be readable before it is opened.
                    File srcFile = (File)ScriptBytecodeAdapter.castToType(callArray[33].callConstructor(File.class, 
                                                                                                        callArray[34].callGroovyObjectGetProperty(this)), 
                                                                          File.class);
                    if (!DefaultTypeTransformation.booleanUnbox(callArray[35].call(srcFile))) {
                        // The message is the absolute path, so a relative src such as "data.csv"
                        // is reported with the working directory in front of it.
                        throw (Throwable)callArray[36].callConstructor(FileNotFoundException.class, 
                                                                       callArray[37].call(srcFile));
                    }
                    // A directory passes the exists test but fails isFile here. The message is
                    // built as "File " + srcFile + " is not a normal file, or cannot be read",
                    // using the File's string form.
                    if (!DefaultTypeTransformation.booleanUnbox(callArray[38].call(srcFile)) || !DefaultTypeTransformation.booleanUnbox(callArray[39].call(srcFile))) {
                        throw (Throwable)callArray[40].callConstructor(IOException.class, 
                                                                       callArray[41].call(callArray[42].call("File ", 
                                                                                                             srcFile), 
                                                                                          " is not a normal file, or cannot be read"));
                    }
                    srcIn = (InputStream)ScriptBytecodeAdapter.castToType(callArray[43].callConstructor(FileInputStream.class, 
                                                                                                        srcFile), 
                                                                          InputStream.class);
                    // getName keeps only the last path element, so "/tmp/in/data.csv" gives
                    // "data.csv", which becomes the zip entry name and the base of a generated
                    // output name.
                    srcPath = (String)ScriptBytecodeAdapter.castToType(callArray[44].call(srcFile), 
                                                                       String.class);
                }
            } else if (ScriptBytecodeAdapter.compareNotEqual(callArray[5].call(callArray[6].callGroovyObjectGetProperty(this), 
                                                                               "::"), 
                                                             -1)) {
                // Same container handling as the branch above, on the other call-site slots.
                srcIn = (InputStream)ScriptBytecodeAdapter.castToType(callArray[7].call(callArray[8].callGroovyObjectGetProperty(this), 
                                                                                        callArray[9].callGroovyObjectGetProperty(this)), 
                                                                      InputStream.class);
                srcPath = (String)ScriptBytecodeAdapter.castToType(callArray[10].call(callArray[11].callGroovyObjectGetProperty(this), 
                                                                                      callArray[12].callGroovyObjectGetProperty(this)), 
                                                                   String.class);
            } else {
                // Same file checks as the first branch: existence, then normal file and
                // readability, then open the file and take its bare name.
                File srcFile = (File)ScriptBytecodeAdapter.castToType(callArray[13].callConstructor(File.class, 
                                                                                                    callArray[14].callGroovyObjectGetProperty(this)), 
                                                                      File.class);
                if (!DefaultTypeTransformation.booleanUnbox(callArray[15].call(srcFile))) {
                    throw (Throwable)callArray[16].callConstructor(FileNotFoundException.class, 
                                                                   callArray[17].call(srcFile));
                }
                if (!DefaultTypeTransformation.booleanUnbox(callArray[18].call(srcFile)) || !DefaultTypeTransformation.booleanUnbox(callArray[19].call(srcFile))) {
                    throw (Throwable)callArray[20].callConstructor(IOException.class, 
                                                                   callArray[21].call(callArray[22].call("File ", 
                                                                                                         srcFile), 
                                                                                      " is not a normal file, or cannot be read"));
                }
                // The FileInputStream opened here stays open until the cleanup after the zip
                // block; every failure from this point on closes it there.
                srcIn = (InputStream)ScriptBytecodeAdapter.castToType(callArray[23].callConstructor(FileInputStream.class, 
                                                                                                    srcFile), 
                                                                      InputStream.class);
                srcPath = (String)ScriptBytecodeAdapter.castToType(callArray[24].call(srcFile), 
                                                                   String.class);
            }
            // Declared outside the try so the catch block can close whatever was opened before a
            // failure; file holds the result only once all writes have succeeded.
            ZipOutputStream zipOut = null;
            File file;

            try {
                File destination = null;
                // Without a destination the zip goes to a temp file
                if (BytecodeInterface8.isOrigInt() && BytecodeInterface8.isOrigZ() && 
                    !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                    // The temp-file branch runs when destination is null or its length is 0, so an
                    // empty string counts as no destination; any other value is turned into a
                    // File.
                    if (!(!ScriptBytecodeAdapter.compareEqual(callArray[52].callGroovyObjectGetProperty(this), 
                                                              null) && 
                          !ScriptBytecodeAdapter.compareEqual(callArray[53].call(callArray[54].callGroovyObjectGetProperty(this)), 
                                                              0))) {
                        // File.createTempFile picks a unique name that starts with "fennozo_zip_"
                        // and ends with ".zip" in the default temp directory. deleteOnExit marks
                        // it for removal when the JVM exits, so the returned file lasts only as
                        // long as the process.
                        destination = (File)ScriptBytecodeAdapter.castToType(callArray[55].call(File.class, 
                                                                                                "fennozo_zip_", 
                                                                                                ".zip"), 
                                                                             File.class);
                        callArray[56].call(destination);
                    } else {
                        destination = (File)ScriptBytecodeAdapter.castToType(callArray[57].callConstructor(File.class, 
                                                                                                           callArray[58].callGroovyObjectGetProperty(this)), 
                                                                             File.class);
                    }
                } else if (!(!ScriptBytecodeAdapter.compareEqual(callArray[45].callGroovyObjectGetProperty(this), 
                                                                 null) && 
                             !ScriptBytecodeAdapter.compareEqual(callArray[46].call(callArray[47].callGroovyObjectGetProperty(this)), 
                                                                 0))) {
                    destination = (File)ScriptBytecodeAdapter.castToType(callArray[48].call(File.class, 
                                                                                            "fennozo_zip_", 
                                                                                            ".zip"), 
                                                                         File.class);
                    callArray[49].call(destination);
                } else {
                    destination = (File)ScriptBytecodeAdapter.castToType(callArray[50].callConstructor(File.class, 
                                                                                                       callArray[51].callGroovyObjectGetProperty(this)), 
                                                                         File.class);
                }
                // When destination is a directory, the archive goes inside it, named after the
                // source plus ".zip"; for example, destination "/out" and source "data.csv" give
                // "/out/data.csv.zip".
                if (DefaultTypeTransformation.booleanUnbox(callArray[59].call(destination))) {
                    destination = (File)ScriptBytecodeAdapter.castToType(callArray[60].callConstructor(File.class, 
                                                                                                       destination, 
                                                                                                       callArray[61].call(srcPath, 
                                                                                                                          ".zip")), 
                                                                         File.class);
                }
                // Any existing file at the output path is deleted first, including the temp file
                // just created. If delete returns false, the run stops with "Could not delete "
                // plus the absolute path, before any bytes are written.
                if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                    if (DefaultTypeTransformation.booleanUnbox(callArray[67].call(destination)) && 
                        !DefaultTypeTransformation.booleanUnbox(callArray[68].call(destination))) {
                        throw (Throwable)callArray[69].callConstructor(IOException.class, 
                                                                       callArray[70].call("Could not delete ", 
                                                                                          callArray[71].call(destination)));
                    }
                } else if (DefaultTypeTransformation.booleanUnbox(callArray[62].call(destination)) && 
                           !DefaultTypeTransformation.booleanUnbox(callArray[63].call(destination))) {
                    throw (Throwable)callArray[64].callConstructor(IOException.class, 
                                                                   callArray[65].call("Could not delete ", 
                                                                                      callArray[66].call(destination)));
                }
                // The FileOutputStream creates the output file afresh; if that constructor throws,
                // zipOut stays null and the catch closes only srcIn.
                zipOut = (ZipOutputStream)ScriptBytecodeAdapter.castToType(callArray[72].callConstructor(ZipOutputStream.class, 
                                                                                                         callArray[73].callConstructor(FileOutputStream.class, 
                                                                                                                                       destination)), 
                                                                           ZipOutputStream.class);
                // Exactly one entry is written, named by srcPath, so the archive holds a single
                // file at its root.
                ZipEntry zipEntry = 
                (ZipEntry)ScriptBytecodeAdapter.castToType(callArray[74].callConstructor(ZipEntry.class, 
                                                                                         srcPath), 
                                                           ZipEntry.class);
                callArray[75].call(zipOut, zipEntry);
                // Groovy's leftShift from an OutputStream to an InputStream copies the whole
                // source into the open entry.
                callArray[76].call(zipOut, srcIn);
                // Set only after the copy returns, so a failure anywhere above never yields a
                // result.
                file = destination;

            } catch (Throwable throwable) {
                // On failure the source is closed before the zip stream, and the original
                // Throwable is thrown again after both closes.
                if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                    if (ScriptBytecodeAdapter.compareNotEqual(srcIn, null)) {
                        callArray[87].call(srcIn);
                    }
                    if (ScriptBytecodeAdapter.compareNotEqual(zipOut, null)) {
                        callArray[88].call(zipOut);
                    }
                } else {
                    if (ScriptBytecodeAdapter.compareNotEqual(srcIn, null)) {
                        callArray[85].call(srcIn);
                    }
                    if (ScriptBytecodeAdapter.compareNotEqual(zipOut, null)) {
                        callArray[86].call(zipOut);
                    }
                }
                throw throwable;
            }
            // On success the same two closes run. Closing zipOut finishes the entry and writes the
            // archive's directory, so the file is complete only after this step.
            if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                if (ScriptBytecodeAdapter.compareNotEqual(srcIn, null)) {
                    callArray[79].call(srcIn);
                }
                if (ScriptBytecodeAdapter.compareNotEqual(zipOut, null)) {
                    callArray[80].call(zipOut);
                }
            } else {
                if (ScriptBytecodeAdapter.compareNotEqual(srcIn, null)) {
                    callArray[77].call(srcIn);
                }
                if (ScriptBytecodeAdapter.compareNotEqual(zipOut, null)) {
                    callArray[78].call(zipOut);
                }
            }
            // Returns the File itself, not a path string; in the temp-file case this is the
            // generated temp file.
            return file;
        } catch (Throwable undeclared) {
            // rethrow$ throws the caught object itself, so callers see the original exception type
            // rather than a wrapper.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Invokes a method of this script by name. The name passes through a GString with empty text
     * on both sides, which yields it as a String, and despreadList spreads args so that its
     * elements become the call's arguments.
     */
    public Object this$dist$invoke$3(String name,
            Object args) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_NDc3NTgwMDk3.class, 
                                                            this, 
                                                            (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { 
                                                                                                                      name }, 
                                                                                                                     new String[] { 
                                                                                                                      "", 
                                                                                                                      "" }), 
                                                                                                     String.class), 
                                                            ScriptBytecodeAdapter.despreadList(new Object[0], 
                                                                                               new Object[] { 
                                                                                                args }, 
                                                                                               new int[] { 
                                                                                                0 }));
    }

    /**
     * Sets the named field on this script to value, turning the name into a String the same way.
     */
    public void this$dist$set$3(String name,
            Object value) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, 
                                                   Module_NDc3NTgwMDk3.class, 
                                                   this, 
                                                   (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { 
                                                                                                             name 
                                                                                                            }, 
                                                                                                            new String[] { 
                                                                                                             "", 
                                                                                                             "" }), 
                                                                                            String.class));
    }

    /**
     * Reads the named field of this script, with the name turned into a String as above.
     */
    public Object this$dist$get$3(String name) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_NDc3NTgwMDk3.class, 
                                                          this, 
                                                          (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { 
                                                                                                                    name 
                                                                                                                   }, 
                                                                                                                   new String[] { 
                                                                                                                    "", 
                                                                                                                    "" }), 
                                                                                                   String.class));
    }

    /**
     * Only an instance of exactly this class uses the cached ClassInfo; a subclass instance gets
     * its metaclass from initMetaClass, so the cache never holds a subclass's metadata.
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() == Module_NDc3NTgwMDk3.class) {
            ClassInfo cachedClassInfo = $staticClassInfo;
            if (cachedClassInfo == null) {
                cachedClassInfo = $staticClassInfo = ClassInfo.getClassInfo(this.getClass());
            }
            return cachedClassInfo.getMetaClass();
        } else {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
    }

    /**
     * Forces the call-site table to be built and then clears the cached reference, so the next
     * $getCallSiteArray call builds a fresh one.
     */
    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * Each super$ method calls the inherited implementation of a method directly, which lets the
     * Groovy runtime reach superclass behaviour even where this class or its metaclass replaces
     * it.
     */
    public Object super$3$getProperty(String s) {
        return super.getProperty(s);
    }

    public String super$1$toString() {
        return super.toString();
    }

    public void super$3$setProperty(String s, Object o) {
        super.setProperty(s, o);
    }

    public void super$1$notify() {
        super.notify();
    }

    public void super$3$println() {
        super.println();
    }

    public void super$1$notifyAll() {
        super.notifyAll();
    }

    public void super$3$print(Object o) {
        super.print(o);
    }

    public void super$3$printf(String s, Object[] os) {
        super.printf(s, os);
    }

    /**
     * clone declares a checked exception; rethrow$ lets it pass through unchanged without this
     * method declaring it.
     */
    public Object super$1$clone() {
        try {
            return super.clone();
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public Object super$3$evaluate(String s) {
        return super.evaluate(s);
    }

    /**
     * wait declares InterruptedException, which leaves through rethrow$ with its original type, as
     * in the other wait overloads.
     */
    public void super$1$wait() {
        try {
            super.wait();
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public MetaClass super$2$getMetaClass() {
        return super.getMetaClass();
    }

    public void super$1$wait(long l, int i) {
        try {
            super.wait(l, i);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public void super$2$setMetaClass(MetaClass mc) {
        super.setMetaClass(mc);
    }

    public Class super$1$getClass() {
        return super.getClass();
    }

    public Binding super$3$getBinding() {
        return super.getBinding();
    }

    /**
     * finalize declares Throwable; as with the other wrapped calls, whatever it throws leaves
     * through rethrow$ unchanged.
     */
    public void super$1$finalize() {
        try {
            super.finalize();
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public void super$3$printf(String s, Object o) {
        super.printf(s, o);
    }

    public void super$3$setBinding(Binding binding) {
        super.setBinding(binding);
    }

    public void super$1$wait(long l) {
        try {
            super.wait(l);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Runs another script file with arguments through the inherited run; its checked exceptions
     * pass through rethrow$.
     */
    public void super$3$run(File file, String[] ss) {
        try {
            super.run(file, ss);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * Evaluates a script file through the inherited evaluate; its checked failures pass through
     * rethrow$ unchanged.
     */
    public Object super$3$evaluate(File file) {
        try {
            return super.evaluate(file);
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    public void super$3$println(Object o) {
        super.println(o);
    }

    public boolean super$1$equals(Object o) {
        return super.equals(o);
    }

    public Object super$3$invokeMethod(String s, Object o) {
        return super.invokeMethod(s, o);
    }

    public int super$1$hashCode() {
        return super.hashCode();
    }

    /**
     * Maps each call-site slot to the method or property it dispatches. For example, slot 25 is
     * indexOf applied to the value read at slot 26, which is src, and "<$constructor$>" marks a
     * slot that builds an object. These slot numbers must match the ones used in run() and main().
     */
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "runScript";
        names[1] = "src";
        names[2] = "<$constructor$>";
        names[3] = "src";
        names[4] = "<$constructor$>";
        names[5] = "indexOf";
        names[6] = "src";
        names[7] = "getContainerStream";
        names[8] = "fmpro";
        names[9] = "src";
        names[10] = "getContainerFileName";
        names[11] = "fmpro";
        names[12] = "src";
        names[13] = "<$constructor$>";
        names[14] = "src";
        names[15] = "exists";
        names[16] = "<$constructor$>";
        names[17] = "getAbsolutePath";
        names[18] = "isFile";
        names[19] = "canRead";
        names[20] = "<$constructor$>";
        names[21] = "plus";
        names[22] = "plus";
        names[23] = "<$constructor$>";
        names[24] = "getName";
        names[25] = "indexOf";
        names[26] = "src";
        names[27] = "getContainerStream";
        names[28] = "fmpro";
        names[29] = "src";
        names[30] = "getContainerFileName";
        names[31] = "fmpro";
        names[32] = "src";
        names[33] = "<$constructor$>";
        names[34] = "src";
        names[35] = "exists";
        names[36] = "<$constructor$>";
        names[37] = "getAbsolutePath";
        names[38] = "isFile";
        names[39] = "canRead";
        names[40] = "<$constructor$>";
        names[41] = "plus";
        names[42] = "plus";
        names[43] = "<$constructor$>";
        names[44] = "getName";
        names[45] = "destination";
        names[46] = "length";
        names[47] = "destination";
        names[48] = "createTempFile";
        names[49] = "deleteOnExit";
        names[50] = "<$constructor$>";
        names[51] = "destination";
        names[52] = "destination";
        names[53] = "length";
        names[54] = "destination";
        names[55] = "createTempFile";
        names[56] = "deleteOnExit";
        names[57] = "<$constructor$>";
        names[58] = "destination";
        names[59] = "isDirectory";
        names[60] = "<$constructor$>";
        names[61] = "plus";
        names[62] = "exists";
        names[63] = "delete";
        names[64] = "<$constructor$>";
        names[65] = "plus";
        names[66] = "getAbsolutePath";
        names[67] = "exists";
        names[68] = "delete";
        names[69] = "<$constructor$>";
        names[70] = "plus";
        names[71] = "getAbsolutePath";
        names[72] = "<$constructor$>";
        names[73] = "<$constructor$>";
        names[74] = "<$constructor$>";
        names[75] = "putNextEntry";
        names[76] = "leftShift";
        names[77] = "close";
        names[78] = "close";
        names[79] = "close";
        names[80] = "close";
        names[81] = "close";
        names[82] = "close";
        names[83] = "close";
        names[84] = "close";
        names[85] = "close";
        names[86] = "close";
        names[87] = "close";
        names[88] = "close";
    }

    /**
     * The array length 89 covers slots 0 through 88; adding a slot above means raising this size
     * to match.
     */
    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[89];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_NDc3NTgwMDk3.class, names);
    }

    /**
     * Held softly so the garbage collector may reclaim the table under memory pressure;
     * $getCallSiteArray rebuilds it on demand.
     */
    private static SoftReference $callSiteArray;

    /**
     * Rebuilds the table when no reference exists or the soft reference has been cleared. Reading
     * get() once into array keeps the table from vanishing between the test and the return.
     */
    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        if ($callSiteArray == null || (array = (CallSiteArray)$callSiteArray.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference(array);
        }
        return array.array;
    }

    /**
     * Loads a class by name and turns a ClassNotFoundException into a NoClassDefFoundError
     * carrying the same message.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Throws its argument as it is. The unchecked cast to T lets checked exceptions through
     * without a throws clause, and the RuntimeException return type lets callers write throw
     * rethrow$(...) so that statement still ends the path.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
