/*
 * Checks that a pathToFile value can be read as a script property, then returns a reader that
 * decodes that file's bytes as UTF-8. The property is read through Groovy property access, so it
 * can come from the binding set by the Binding constructor. Dynamic steps use the call-site array,
 * whose slot names $createCallSiteArray_1 assigns, and the indices in run must match those names.
 * Checked exceptions, such as the one for a missing file, leave run through rethrow$ without being
 * declared.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public class Module_LTEzMzI1MzcxOQXX extends Script {
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190935;
    /**
     * Call sites held through a soft reference; $getCallSiteArray rebuilds them after the garbage
     * collector drops them.
     */
    private static SoftReference $callSiteArray;

    static {
        // Drops any cached call sites before first use.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190935 = 0L;
        __timeStamp = 1376662190935L;
    }

    public Module_LTEzMzI1MzcxOQXX() {
        $getCallSiteArray();
    }

    /**
     * Sets the binding that supplies pathToFile when run reads it.
     */
    public Module_LTEzMzI1MzcxOQXX(Binding context) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[]{context});
    }

    public static void main(String ... args) {
        CallSite[] sites = $getCallSiteArray();
        // Runs the script through InvokerHelper with the command-line arguments.
        sites[0].call(InvokerHelper.class, Module_LTEzMzI1MzcxOQXX.class, args);
    }

    // Opens the file named by the pathToFile parameter as a UTF-8 reader.
    public Object run() {
        try {
            CallSite[] sites = $getCallSiteArray();
            // Both branches make the same null check and differ only in which call-site slots they
            // use; the first applies while the standard boolean handling and metaclass are in
            // place.
            if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                if (ScriptBytecodeAdapter.compareEqual(sites[3].callGroovyObjectGetProperty(this), null)) {
                    // A missing or null pathToFile stops run with a plain Exception before any
                    // file is opened.
                    throw (Throwable) sites[4]
                            .callConstructor(Exception.class, "You must supply a pathToFile parameter");
                }
            } else if (ScriptBytecodeAdapter.compareEqual(sites[1].callGroovyObjectGetProperty(this), null)) {
                throw (Throwable) sites[2].callConstructor(Exception.class, "You must supply a pathToFile parameter");
            }
            // The FileInputStream constructor is chosen at runtime from the type of pathToFile,
            // such as a String path or a File. The caller receives an open reader, and run never
            // closes it.
            return sites[5].callConstructor(InputStreamReader.class, sites[6].callConstructor(FileInputStream.class, sites[7].callGroovyObjectGetProperty(this)), "utf-8");
        } catch (Throwable undeclared$) {
            // Checked exceptions, including a missing file, are rethrown unchanged through
            // rethrow$ without being declared.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Dispatches a named method call on this instance, spreading args into the argument list.
     */
    public Object this$dist$invoke$3(String name, Object args) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_LTEzMzI1MzcxOQXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public void this$dist$set$3(String name, Object value) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_LTEzMzI1MzcxOQXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class));
    }

    public Object this$dist$get$3(String name) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_LTEzMzI1MzcxOQXX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class));
    }

    /**
     * Subclasses build their own metaclass; this class caches its ClassInfo on first use.
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_LTEzMzI1MzcxOQXX.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(this.getClass());
        }
        return info.getMetaClass();
    }

    /**
     * Leaves no array cached, so the next lookup creates one.
     */
    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * Bridge methods expose the parent implementations under their own names for dynamic dispatch.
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
     * Checked exceptions from clone pass out through rethrow$.
     */
    public Object super$1$clone() {
        try {
            return super.clone();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public Object super$3$evaluate(String s) {
        return super.evaluate(s);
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

    public void super$1$wait(long l, int i) {
        try {
            super.wait(l, i);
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

    public void super$3$printf(String s, Object o) {
        super.printf(s, o);
    }

    public void super$3$setBinding(Binding binding) {
        super.setBinding(binding);
    }

    public void super$1$wait(long l) {
        try {
            super.wait(l);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public void super$3$run(File file, String[] ss) {
        super.run(file, ss);
    }

    public Object super$3$evaluate(File file) {
        return super.evaluate(file);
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
     * Slot 0 serves main; slots 1, 3 and 7 read pathToFile; slots 2 and 4 construct the Exception;
     * slots 5 and 6 construct the reader and the file stream.
     */
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "runScript";
        names[1] = "pathToFile";
        names[2] = "<$constructor$>";
        names[3] = "pathToFile";
        names[4] = "<$constructor$>";
        names[5] = "<$constructor$>";
        names[6] = "<$constructor$>";
        names[7] = "pathToFile";
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[8];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_LTEzMzI1MzcxOQXX.class, names);
    }

    /**
     * Reuses the array while the soft reference still holds it; otherwise it builds and caches a
     * new one.
     */
    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        if ($callSiteArray == null || (array = (CallSiteArray) $callSiteArray.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError with the same message.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The unchecked generic cast lets any Throwable leave without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
