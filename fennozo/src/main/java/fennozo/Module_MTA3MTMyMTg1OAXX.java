/*
 * Reports whether a file exists, as a Groovy script: run reads a path from the binding variable
 * pathToFile, builds a File from it and returns the result of exists(). Those three dynamic calls
 * use sites 3, 2 and 1 of a lazily built call-site array whose names are set in
 * $createCallSiteArray_1, and main starts the script through site 0. The rest routes dynamic
 * method and field access to this script and exposes superclass methods as public bridges.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public class Module_MTA3MTMyMTg1OAXX extends Script {
    /**
     * Cached by the first $getStaticMetaClass call on an exact instance of this class.
     */
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190870;
    /**
     * Null before the first $getCallSiteArray call and right after __$swapInit; the referent may
     * be collected.
     */
    private static SoftReference $callSiteArray;

    static {
        // __$swapInit leaves the reference null, so the first later use builds a fresh array.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190870 = 0L;
        __timeStamp = 1376662190870L;
    }

    public Module_MTA3MTMyMTg1OAXX() {
        $getCallSiteArray();
    }

    /**
     * The Binding passed here must hold pathToFile before run is called.
     */
    public Module_MTA3MTMyMTg1OAXX(Binding context) { super(context); $getCallSiteArray(); }

    /**
     * Site 0 hands this class and the arguments to InvokerHelper.runScript, which creates an
     * instance and runs it.
     */
    public static void main(String... args) {
        try {
            $getCallSiteArray()[0].call(InvokerHelper.class, Module_MTA3MTMyMTg1OAXX.class, args);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Whether the file named by the "pathToFile" binding exists
    public Object run() {
        // Kept in a local so the array stays reachable during run even if the soft reference is
        // cleared.
        CallSite[] sites = $getCallSiteArray();
        try {
            // Evaluated inside out: site 3 reads pathToFile, which Script resolves from the
            // binding and fails on if it is undefined; site 2 builds a File from it; site 1 calls
            // exists, so the result is a Boolean, for example false for a path with nothing at it.
            return sites[1].call(sites[2].callConstructor(File.class, sites[3].callGroovyObjectGetProperty(this)));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Calls the method called name on this script with args spread into the argument list, so [a,
     * b] gives name(a, b); the GString with empty text on either side only turns name into a
     * String.
     */
    public Object this$dist$invoke$3(String name, Object args)
    {
      $getCallSiteArray();
      try {
        Object methodName = ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class);

        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_MTA3MTMyMTg1OAXX.class, this, (String)methodName, ScriptBytecodeAdapter.despreadList(new Object[0], new Object[] { args }, new int[] { 0 }));
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    /**
     * Writes value into this script's field called name.
     */
    public void this$dist$set$3(String name, Object value) {
      $getCallSiteArray();
      try {
        Object fieldName = ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class);

        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_MTA3MTMyMTg1OAXX.class, this, (String)fieldName);
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    public Object this$dist$get$3(String name)
    {
      $getCallSiteArray();
      try {
        Object fieldName = ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class);

        return ScriptBytecodeAdapter.getGroovyObjectField(Module_MTA3MTMyMTg1OAXX.class, this, (String)fieldName);
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    /**
     * Subclasses use initMetaClass; this exact class looks its ClassInfo up once and keeps it in
     * $staticClassInfo.
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_MTA3MTMyMTg1OAXX.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(this.getClass());
        }
        return info.getMetaClass();
    }

    /**
     * Builds the array if needed, then drops the reference so the next $getCallSiteArray call
     * makes a new one.
     */
    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * These super$ bridges let dynamic dispatch reach superclass versions; the digit follows the
     * declaring ancestor, 1 for Object methods and 3 for Script methods such as run or evaluate.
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
     * Checked exceptions are passed on through rethrow$, as in the wait and finalize bridges.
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
     * Entry i names the call made through sites[i]: site 3 reads pathToFile, site 2 is the File
     * constructor and site 1 is exists, the reverse of the order they appear in run.
     */
    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "runScript";
        ss[1] = "exists";
        ss[2] = "<$constructor$>";
        ss[3] = "pathToFile";
    }

    private static CallSiteArray $createCallSiteArray() {
        // Must stay equal to the number of entries set above.
        String[] ss = new String[4];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(Module_MTA3MTMyMTg1OAXX.class, ss);
    }

    // Call sites are held softly and rebuilt once collected
    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        // Also rebuilds after __$swapInit has set the reference to null.
        if ($callSiteArray == null || (array = (CallSiteArray) $callSiteArray.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Throws any Throwable unchanged through an unchecked cast; the return type only lets callers
     * write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
  }
