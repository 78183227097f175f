/*
 * Schedules a one-shot action. run parses the scheduledTime property with the pattern M/d/yyyy
 * h:mm:ss a and subtracts the current epoch milliseconds. Unless the difference is negative, it
 * hands the companion closure to a new daemon Timer with that delay, and the closure later calls
 * performScript with values read from this script. All dynamic calls go through a lazily built,
 * softly cached call-site array whose slot names are set in $createCallSiteArray_1. The remaining
 * members route dynamic method, property, field and superclass access for the Groovy runtime.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public class Module_NTk1ODg2Mzk1 extends Script {
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190958;
    private static SoftReference $callSiteArray;

    public Module_NTk1ODg2Mzk1() {
        Module_NTk1ODg2Mzk1.$getCallSiteArray();
    }

    public Module_NTk1ODg2Mzk1(Binding context) {
        Module_NTk1ODg2Mzk1.$getCallSiteArray();
        // Installs the caller's binding through the superclass setter, so property reads such as
        // scheduledTime can be answered from it.
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[]{context});
    }

    public static void main(String ... args) {
        // Passes this class and the command-line arguments to InvokerHelper.runScript, which
        // creates an instance and calls run.
        Module_NTk1ODg2Mzk1.$getCallSiteArray()[0].call(InvokerHelper.class, Module_NTk1ODg2Mzk1.class, args);
    }

    /**
     * Parses the "scheduledTime" property and schedules the FileMaker script to run at that time.
     * Returns 0 if the time has already passed, otherwise true.
     */
    public Object run() {
        boolean delayIsNegative;
        CallSite[] sites = Module_NTk1ODg2Mzk1.$getCallSiteArray();
        // The pattern uses a 12-hour clock with an AM/PM marker. Text that does not match makes
        // parse throw ParseException, which propagates out of run.
        DateFormat fmFormat = (DateFormat)ScriptBytecodeAdapter.castToType(sites[1].callConstructor(SimpleDateFormat.class, "M/d/yyyy h:mm:ss a"), DateFormat.class);
        Date triggerDate = (Date)ScriptBytecodeAdapter.castToType(sites[2].call(fmFormat, sites[3].callGroovyObjectGetProperty(this)), Date.class);
        // The delay is the trigger's epoch milliseconds minus the current time. For example, a
        // trigger 90,000 ms ahead gives 90000, and one 5,000 ms in the past gives -5000.
        long delayMilliseconds = DefaultTypeTransformation.longUnbox(sites[4].call(sites[5].call(triggerDate), sites[6].call(sites[7].callConstructor(Date.class))));
        // A plain primitive comparison is used only while integer and boolean operations and the
        // standard metaclass are unmodified. Otherwise the comparison is dispatched through the
        // Groovy runtime, which gives the same answer for a plain long.
        if (BytecodeInterface8.isOrigInt() && BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
            if (delayMilliseconds < 0) {
                delayIsNegative = true;
            } else {
                delayIsNegative = false;
            }
        } else {
            delayIsNegative = ScriptBytecodeAdapter.compareLessThan(delayMilliseconds, 0);
        }
        if (delayIsNegative) {
            // A delay of exactly 0 is not negative, so a time equal to now is still scheduled and
            // fires at once.
            return 0;
        }
        // Timer(true) runs its thread as a daemon, which by itself does not keep the JVM alive.
        // asType turns the closure into a TimerTask whose run calls it, and schedule(task, delay)
        // fires it once after delayMilliseconds.
        sites[8].call(sites[9].callConstructor(Timer.class, true), ScriptBytecodeAdapter.asType(new Module_NTk1ODg2Mzk1$_run_closure1(this, this), TimerTask.class), Long.valueOf(delayMilliseconds));
        return true;
    }

    public Object this$dist$invoke$3(String name, Object args) {
        Module_NTk1ODg2Mzk1.$getCallSiteArray();
        // Invokes the named method on this script, spreading args as its argument list. The name
        // passes through a GString and is cast back to String.
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_NTk1ODg2Mzk1.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public void this$dist$set$3(String name, Object value) {
        Module_NTk1ODg2Mzk1.$getCallSiteArray();
        // Writes value into the named field of this script through the Groovy runtime.
        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_NTk1ODg2Mzk1.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class));
    }

    public Object this$dist$get$3(String name) {
        Module_NTk1ODg2Mzk1.$getCallSiteArray();
        // Reads the named field of this script through the Groovy runtime.
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_NTk1ODg2Mzk1.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class));
    }

    protected MetaClass $getStaticMetaClass() {
        // Subclasses take the runtime's general path; only this exact class uses the cached
        // ClassInfo.
        if (this.getClass() != Module_NTk1ODg2Mzk1.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(this.getClass());
        }
        return info.getMetaClass();
    }

    public static void __$swapInit() {
        // Building the call sites once and then discarding them means the next access rebuilds a
        // fresh array.
        Module_NTk1ODg2Mzk1.$getCallSiteArray();
        $callSiteArray = null;
    }

    static {
        Module_NTk1ODg2Mzk1.__$swapInit();
        __timeStamp__239_neverHappen1376662190958 = 0L;
        __timeStamp = 1376662190958L;
    }

    /**
     * Each super$ bridge exposes a superclass implementation under a fixed name, so the runtime
     * can reach it even where this class overrides it.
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

    public Object super$1$clone() {
        try {
            return super.clone();
        } catch (Throwable undeclared$) {
            // rethrow$ lets checked throwables such as CloneNotSupportedException escape unchanged
            // without a throws clause.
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

    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "runScript";
        ss[1] = "<$constructor$>";
        ss[2] = "parse";
        ss[3] = "scheduledTime";
        ss[4] = "minus";
        ss[5] = "getTime";
        ss[6] = "getTime";
        ss[7] = "<$constructor$>";
        ss[8] = "schedule";
        ss[9] = "<$constructor$>";
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] ss = new String[10];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(Module_NTk1ODg2Mzk1.class, ss);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        // Rebuilds the array when it was never built or the soft reference was cleared. Slot i
        // matches name i set in $createCallSiteArray_1.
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
            // A missing class surfaces as NoClassDefFoundError carrying the original message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast targets an erased type parameter, so nothing is checked at runtime and the
        // original Throwable is thrown as is. The RuntimeException return type only lets callers
        // write throw rethrow$(...).
        throw (T) thrown;
    }
}
