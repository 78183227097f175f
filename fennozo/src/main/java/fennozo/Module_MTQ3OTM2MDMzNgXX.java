package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.lang.ref.SoftReference;

import javax.swing.JFileChooser;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

/**
 * Script that lets the user pick a directory in a Swing dialog; "startingPath" and "prompt" are
 * optional binding values
 */
public class Module_MTQ3OTM2MDMzNgXX extends Script {
    private static ClassInfo $staticClassInfo;
    /**
     * Read in run(): when true, the second copy of each step is taken
     */
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190886;
    private static SoftReference $callSiteArray;

    static {
        __$swapInit();
        __timeStamp__239_neverHappen1376662190886 = 0L;
        __timeStamp = 1376662190886L;
    }

    public Module_MTQ3OTM2MDMzNgXX() {
        $getCallSiteArray();
    }

    public Module_MTQ3OTM2MDMzNgXX(Binding context) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[]{context});
    }

    public static void main(String... args) {
        $getCallSiteArray()[0].call(InvokerHelper.class, Module_MTQ3OTM2MDMzNgXX.class, args);
    }

    public Object run() {
        CallSite[] sites = $getCallSiteArray();
        JFileChooser chooser = (JFileChooser) ScriptBytecodeAdapter.castToType(sites[1]
                .callConstructor(JFileChooser.class), JFileChooser.class);
        // Only directories can be selected, so the returned path names a directory
        sites[2].call(chooser, sites[3].callGetProperty(JFileChooser.class));
        // Each step appears twice; the first branch runs while the standard metaclass is in effect
        // and the other otherwise. Both do the same work with different site indexes, so a change
        // has to go into both
        if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
            // When "startingPath" is null the chooser keeps its default directory
            if (ScriptBytecodeAdapter.compareNotEqual(sites[8].callGroovyObjectGetProperty(this), null)) {
                sites[9].call(chooser,
                        sites[10].callConstructor(File.class, sites[11].callGroovyObjectGetProperty(this)));
            }
        } else if (ScriptBytecodeAdapter.compareNotEqual(sites[4].callGroovyObjectGetProperty(this), null)) {
            sites[5].call(chooser, sites[6].callConstructor(File.class, sites[7].callGroovyObjectGetProperty(this)));
        }
        // When "prompt" is null the chooser keeps its default title
        if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
            if (ScriptBytecodeAdapter.compareNotEqual(sites[15].callGroovyObjectGetProperty(this), null)) {
                sites[16].call(chooser, sites[17].callGroovyObjectGetProperty(this));
            }
        } else if (ScriptBytecodeAdapter.compareNotEqual(sites[12].callGroovyObjectGetProperty(this), null)) {
            sites[13].call(chooser, sites[14].callGroovyObjectGetProperty(this));
        }
        // Returns the chosen directory's absolute path, or an empty string when the dialog is cancelled
        if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
            // A null parent gives a dialog tied to no window; showOpenDialog blocks until the
            // dialog closes, and in a headless JVM Swing throws HeadlessException
            if (ScriptBytecodeAdapter.compareEqual(sites[22].call(chooser, (Object) null),
                    sites[23].callGetProperty(JFileChooser.class))) {
                return sites[24].call(sites[25].call(chooser));
            }
            // Any result other than APPROVE_OPTION gives "", including ERROR_OPTION
            return "";
        }
        if (ScriptBytecodeAdapter.compareEqual(sites[18].call(chooser, (Object) null),
                sites[19].callGetProperty(JFileChooser.class))) {
            return sites[20].call(sites[21].call(chooser));
        }
        return "";
    }

    public Object this$dist$invoke$3(String name, Object args) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_MTQ3OTM2MDMzNgXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public void this$dist$set$3(String name, Object value) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_MTQ3OTM2MDMzNgXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class));
    }

    public Object this$dist$get$3(String name) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_MTQ3OTM2MDMzNgXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class));
    }

    /**
     * Only instances of exactly this class use the cached ClassInfo; subclasses get their
     * metaclass from the runtime
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_MTQ3OTM2MDMzNgXX.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(this.getClass());
        }
        return info.getMetaClass();
    }

    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    public Object super$3$getProperty(String property) {
        return super.getProperty(property);
    }

    public String super$1$toString() {
        return super.toString();
    }

    public void super$3$setProperty(String property, Object value) {
        super.setProperty(property, value);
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

    public void super$3$print(Object value) {
        super.print(value);
    }

    public void super$3$printf(String format, Object[] values) {
        super.printf(format, values);
    }

    public Object super$1$clone() {
        try {
            return super.clone();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public Object super$3$evaluate(String expression) {
        return super.evaluate(expression);
    }

    public void super$1$wait() {
        try {
            super.wait();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public MetaClass super$2$getMetaClass() {
        return super.getMetaClass();
    }

    public void super$1$wait(long timeout, int nanos) {
        try {
            super.wait(timeout, nanos);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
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

    public void super$1$finalize() {
        try {
            super.finalize();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void super$3$printf(String format, Object value) {
        super.printf(format, value);
    }

    public void super$3$setBinding(Binding binding) {
        super.setBinding(binding);
    }

    public void super$1$wait(long timeout) {
        try {
            super.wait(timeout);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void super$3$run(File file, String[] arguments) {
        super.run(file, arguments);
    }

    public Object super$3$evaluate(File file) {
        return super.evaluate(file);
    }

    public void super$3$println(Object value) {
        super.println(value);
    }

    public boolean super$1$equals(Object other) {
        return super.equals(other);
    }

    public Object super$3$invokeMethod(String name, Object args) {
        return super.invokeMethod(name, args);
    }

    public int super$1$hashCode() {
        return super.hashCode();
    }

    /**
     * Sites 4 to 7, 12 to 14 and 18 to 21 serve the second branch of each step; 8 to 11, 15 to 17
     * and 22 to 25 serve the first
     */
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "runScript";
        names[1] = "<$constructor$>";
        names[2] = "setFileSelectionMode";
        names[3] = "DIRECTORIES_ONLY";
        names[4] = "startingPath";
        names[5] = "setCurrentDirectory";
        names[6] = "<$constructor$>";
        names[7] = "startingPath";
        names[8] = "startingPath";
        names[9] = "setCurrentDirectory";
        names[10] = "<$constructor$>";
        names[11] = "startingPath";
        names[12] = "prompt";
        names[13] = "setDialogTitle";
        names[14] = "prompt";
        names[15] = "prompt";
        names[16] = "setDialogTitle";
        names[17] = "prompt";
        names[18] = "showOpenDialog";
        names[19] = "APPROVE_OPTION";
        names[20] = "getAbsolutePath";
        names[21] = "getSelectedFile";
        names[22] = "showOpenDialog";
        names[23] = "APPROVE_OPTION";
        names[24] = "getAbsolutePath";
        names[25] = "getSelectedFile";
    }

    private static CallSiteArray $createCallSiteArray() {
        // Twenty-six entries cover indexes 0 to 25
        String[] names = new String[26];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_MTQ3OTM2MDMzNgXX.class, names);
    }

    /**
     * Call sites are held softly; once the collector clears them they are rebuilt on the next call
     */
    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        if ($callSiteArray == null || (array = (CallSiteArray) $callSiteArray.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Lets checked exceptions from Groovy calls pass through unchanged without being declared
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
