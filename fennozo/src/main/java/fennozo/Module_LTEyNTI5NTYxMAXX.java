/*
 * Runs the query held in the sql property through the executeSql method of the object in the fmpro
 * property, passing "|" and "\r" as separators, and returns whatever that call returns. fmpro and
 * sql are both read as script properties, so they are normally supplied in the Binding. Calls go
 * through a four-entry call-site array that is built lazily and held by a soft reference, so each
 * entry point fetches the array and then indexes it. main starts the class through
 * InvokerHelper.runScript, which creates an instance and calls run.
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

public class Module_LTEyNTI5NTYxMAXX extends Script {
    /**
     * Cached only for instances whose runtime class is exactly this one.
     */
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190966;
    /**
     * Softly held so memory pressure can clear the call-site array; the next fetch rebuilds it.
     */
    private static SoftReference $callSiteArray;

    static {
        // Leaves the cached array cleared after class setup, so the first real call builds it
        // anew.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190966 = 0L;
        __timeStamp = 1376662190966L;
    }

    public Module_LTEyNTI5NTYxMAXX() {
        Module_LTEyNTI5NTYxMAXX.$getCallSiteArray();
    }

    public Module_LTEyNTI5NTYxMAXX(Binding context) {
        Module_LTEyNTI5NTYxMAXX.$getCallSiteArray();
        // The binding installed here is where run looks up fmpro and sql.
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[]{context});
    }

    public static void main(String ... args) {
        CallSite[] sites = Module_LTEyNTI5NTYxMAXX.$getCallSiteArray();
        // Site 0 names runScript; InvokerHelper receives this class and the arguments.
        sites[0].call(InvokerHelper.class, Module_LTEyNTI5NTYxMAXX.class, args);
    }

    // Runs fmpro.executeSql(sql, "|", "\r"): fields separated by "|", rows by "\r".
    @Override
    public Object run() {
        CallSite[] sites = Module_LTEyNTI5NTYxMAXX.$getCallSiteArray();
        // Site 2 reads fmpro and site 3 reads sql; site 1 then calls executeSql on the fmpro value
        // with the sql value, "|" and "\r". With sql set to "SELECT a FROM t", the call is
        // executeSql("SELECT a FROM t", "|", "\r") on fmpro. A property that cannot be resolved
        // throws before executeSql is called, and any exception from executeSql reaches the caller
        // of run.
        return sites[1].call(sites[2].callGroovyObjectGetProperty(this), sites[3].callGroovyObjectGetProperty(this), "|", "\r");
    }

    public Object this$dist$invoke$3(String name, Object args) {
        Module_LTEyNTI5NTYxMAXX.$getCallSiteArray();
        // Converts the name to a String and invokes that method on this class, spreading args as
        // the argument list.
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_LTEyNTI5NTYxMAXX.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public void this$dist$set$3(String name, Object value) {
        Module_LTEyNTI5NTYxMAXX.$getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_LTEyNTI5NTYxMAXX.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class));
    }

    public Object this$dist$get$3(String name) {
        Module_LTEyNTI5NTYxMAXX.$getCallSiteArray();
        // Reads the named field of this instance, found by name at run time.
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_LTEyNTI5NTYxMAXX.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class));
    }

    protected MetaClass $getStaticMetaClass() {
        // Subclasses take the initMetaClass path because $staticClassInfo describes only this
        // exact class.
        if (this.getClass() != Module_LTEyNTI5NTYxMAXX.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo classInfo = $staticClassInfo;
        if (classInfo == null) {
            $staticClassInfo = classInfo = ClassInfo.getClassInfo(this.getClass());
        }
        return classInfo.getMetaClass();
    }

    public static void __$swapInit() {
        Module_LTEyNTI5NTYxMAXX.$getCallSiteArray();
        $callSiteArray = null;
    }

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

    public Object super$1$clone() {
        // rethrow$ lets any throwable from clone escape without a throws clause.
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
     * Each index must match its sites[n] use: 1 executeSql, 2 fmpro, 3 sql; swapping entries would
     * send a property read where a method call is expected.
     */
    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "runScript";
        ss[1] = "executeSql";
        ss[2] = "fmpro";
        ss[3] = "sql";
    }

    private static CallSiteArray $createCallSiteArray() {
        // Length 4 covers indices 0 through 3.
        String[] ss = new String[4];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(Module_LTEyNTI5NTYxMAXX.class, ss);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        // Builds and stores a fresh array when the reference is null or its referent has been
        // collected.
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
            // Reports a missing class as NoClassDefFoundError carrying the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged; the return
        // type exists only so callers can write throw.
        throw (T) thrown;
    }
}
