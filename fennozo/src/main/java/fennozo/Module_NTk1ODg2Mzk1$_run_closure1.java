/*
 * Holds the deferred action for the scheduling script: when invoked, it reads the properties
 * fmpro, fileName and scriptToRun and calls performScript on the first with the other two as
 * arguments. The reads happen when the closure runs, so they see the values current then, not when
 * the closure was built. Call sites are cached per class behind a soft reference and rebuilt on
 * demand.
 */
package fennozo;

import groovy.lang.Closure;
import groovy.lang.MetaClass;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

class Module_NTk1ODg2Mzk1$_run_closure1 extends Closure implements GeneratedClosure {
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private static SoftReference $callSiteArray;

    public Module_NTk1ODg2Mzk1$_run_closure1(Object _outerInstance, Object _thisObject) {
        super(_outerInstance, _thisObject);
        Module_NTk1ODg2Mzk1$_run_closure1.$getCallSiteArray();
    }

    /**
     * Runs the FileMaker script "scriptToRun" in file "fileName".
     */
    public Object doCall(Object it) {
        CallSite[] sites = Module_NTk1ODg2Mzk1$_run_closure1.$getCallSiteArray();
        // sites[1] to sites[3] fetch the three properties through this closure, which resolves
        // them via its owner, the script instance passed as _outerInstance. sites[0] then calls
        // performScript on the fmpro value, and that result is returned.
        return sites[0].call(sites[1].callGroovyObjectGetProperty(this), sites[2].callGroovyObjectGetProperty(this), sites[3].callGroovyObjectGetProperty(this));
    }

    public Object doCall() {
        Module_NTk1ODg2Mzk1$_run_closure1.$getCallSiteArray();
        // The no-argument form forwards a null implicit argument, which doCall(Object) never
        // reads.
        return this.doCall(null);
    }

    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_NTk1ODg2Mzk1$_run_closure1.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(this.getClass());
        }
        return info.getMetaClass();
    }

    public static void __$swapInit() {
        Module_NTk1ODg2Mzk1$_run_closure1.$getCallSiteArray();
        $callSiteArray = null;
    }

    static {
        Module_NTk1ODg2Mzk1$_run_closure1.__$swapInit();
    }

    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "performScript";
        ss[1] = "fmpro";
        ss[2] = "fileName";
        ss[3] = "scriptToRun";
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] ss = new String[4];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(Module_NTk1ODg2Mzk1$_run_closure1.class, ss);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        // Rebuilds the array if it was never built or if the garbage collector cleared the soft
        // reference. Each index matches the name stored in that slot by $createCallSiteArray_1.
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
}
