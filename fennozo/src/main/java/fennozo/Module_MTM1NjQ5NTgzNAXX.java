package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Iterator;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

/**
 * Script that lists one directory, one level deep, into a newline-separated string of paths
 */
public class Module_MTM1NjQ5NTgzNAXX extends Script {
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190921;
    private static SoftReference $callSiteArray;

    static {
        __$swapInit();
        __timeStamp__239_neverHappen1376662190921 = 0L;
        __timeStamp = 1376662190921L;
    }

    public Module_MTM1NjQ5NTgzNAXX() {
        $getCallSiteArray();
    }

    /**
     * The implicit Script() constructor runs first; setBinding then replaces its empty Binding
     * with context
     */
    public Module_MTM1NjQ5NTgzNAXX(Binding context) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[]{context});
    }

    public static void main(String... args) {
        $getCallSiteArray()[0].call(InvokerHelper.class, Module_MTM1NjQ5NTgzNAXX.class, args);
    }

    public Object run() {
        CallSite[] sites = $getCallSiteArray();
        Object result = sites[1].callConstructor(StringBuffer.class);
        // The directory to list comes from the "path" property of the binding
        Object dir = sites[2].callConstructor(File.class, sites[3].callGroovyObjectGetProperty(this));
        // count lives in the binding and is reset to 0 on every run, so the caller can read how
        // many entries were listed
        ScriptBytecodeAdapter.setGroovyObjectProperty(0, Module_MTM1NjQ5NTgzNAXX.class, this, "count");
        // callCurrent invokes this script's listFiles(File, StringBuffer), not File.listFiles
        sites[4].callCurrent(this, dir, result);
        // trim drops the newline the first entry starts with: entries /d/a and /d/b give
        // "\n/d/a\n/d/b", which is returned as "/d/a\n/d/b"
        return sites[5].call(sites[6].call(result));
    }

    /**
     * Appends each entry of directory whose name does not start with "." to buff and adds one to
     * count for each; subdirectories are listed but not entered
     */
    public void listFiles(File directory, StringBuffer buff) {
        CallSite[] sites = $getCallSiteArray();
        Object eachFile = null;
        // Site 8 is File.listFiles and site 7 is iterator()
        Iterator iterator = (Iterator) ScriptBytecodeAdapter.castToType(sites[7].call(sites[8].call(directory)),
                Iterator.class);
        while (iterator.hasNext()) {
            eachFile = iterator.next();
            // Hidden entries are skipped
            if (DefaultTypeTransformation.booleanUnbox(sites[9].call(sites[10].call(eachFile), "."))) {
                continue;
            }
            // Every entry starts with "\n", the first one included
            sites[11].call(buff, sites[12].call("\n", sites[13].call(eachFile)));
            if (DefaultTypeTransformation.booleanUnbox(sites[14].call(eachFile))) {
                // A directory ends with File.separator, e.g. "/d/sub/" on Unix, which tells it
                // apart from a file
                sites[15].call(buff, sites[16].callGetProperty(File.class));
            }
            // next() on an Integer gives the following value, so 0 becomes 1 after the first entry
            Object count = sites[17].callGroovyObjectGetProperty(this);
            ScriptBytecodeAdapter.setGroovyObjectProperty(sites[18].call(count), Module_MTM1NjQ5NTgzNAXX.class, this,
                    "count");
        }
    }

    public Object this$dist$invoke$3(String name, Object args) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_MTM1NjQ5NTgzNAXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public void this$dist$set$3(String name, Object value) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_MTM1NjQ5NTgzNAXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class));
    }

    public Object this$dist$get$3(String name) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_MTM1NjQ5NTgzNAXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class));
    }

    /**
     * Only instances of exactly this class use the cached ClassInfo; subclasses get their
     * metaclass from the runtime
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_MTM1NjQ5NTgzNAXX.class) {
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

    /**
     * Bridges to inherited methods for the Groovy runtime; the digit is the declaring class: 1
     * Object, 2 GroovyObjectSupport, 3 Script
     */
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
     * Two pairs share a name but not a target: 4 is this script's listFiles and 8 is
     * File.listFiles, while 1 and 2 construct a StringBuffer and a File
     */
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "runScript";
        names[1] = "<$constructor$>";
        names[2] = "<$constructor$>";
        names[3] = "path";
        names[4] = "listFiles";
        names[5] = "trim";
        names[6] = "toString";
        names[7] = "iterator";
        names[8] = "listFiles";
        names[9] = "startsWith";
        names[10] = "getName";
        names[11] = "append";
        names[12] = "plus";
        names[13] = "getPath";
        names[14] = "isDirectory";
        names[15] = "append";
        names[16] = "separator";
        names[17] = "count";
        names[18] = "next";
    }

    private static CallSiteArray $createCallSiteArray() {
        // Nineteen entries cover indexes 0 to 18
        String[] names = new String[19];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_MTM1NjQ5NTgzNAXX.class, names);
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
