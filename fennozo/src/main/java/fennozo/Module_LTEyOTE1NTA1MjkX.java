/*
 * Runs an SQL query through the fmpro object with the sql value, both read as script properties,
 * and finds the row whose second column is the longest string. Each dynamic operation in run goes
 * through the call-site array, and $createCallSiteArray_1 sets the name of each slot, so each
 * sites[i] index must match the name stored at that index. run chooses between two loops that do
 * the same work, depending on whether Groovy's standard metaclass behaviour is still in place.
 * Both loops keep the same three locals and build the same result.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Iterator;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public class Module_LTEyOTE1NTA1MjkX extends Script {
    /**
     * Cached ClassInfo for this exact class, filled in on the first $getStaticMetaClass call.
     */
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190970;
    /**
     * Holds the call-site array through a soft reference, so the garbage collector may drop it
     * under memory pressure; $getCallSiteArray then rebuilds it.
     */
    private static SoftReference $callSiteArray;

    static {
        // Clears any call-site array cached so far, so the first real use builds a new one.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190970 = 0L;
        __timeStamp = 1376662190970L;
    }

    public Module_LTEyOTE1NTA1MjkX() {
        $getCallSiteArray();
    }

    /**
     * Stores the binding through Script.setBinding; property reads such as fmpro and sql fall back
     * to this binding when no field has that name.
     */
    public Module_LTEyOTE1NTA1MjkX(Binding context) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[]{context});
    }

    public static void main(String ... args) {
        CallSite[] sites = $getCallSiteArray();
        // Passes this class and the command-line arguments to InvokerHelper.runScript, which
        // creates an instance and calls run.
        sites[0].call(InvokerHelper.class, Module_LTEyOTE1NTA1MjkX.class, args);
    }

    // Finds the longest module name and returns "category length name ".
    public Object run() {
        CallSite[] sites = $getCallSiteArray();
        // Slot 2 reads fmpro, slot 3 reads sql, and slot 1 calls executeSqlArray on the first with
        // the second as argument; the result must convert to a String array of arrays, or the cast
        // throws.
        String[][] data = (String[][]) ScriptBytecodeAdapter.castToType(sites[1]
                .call(sites[2].callGroovyObjectGetProperty(this), sites[3].callGroovyObjectGetProperty(this)),
                String[][].class);
        // Starting at 0 means a module counts only once its length exceeds zero, so empty names
        // are never picked.
        int longestLength = 0;
        String category = null;
        String longestModule = null;
        // This path runs only while int and boolean handling and the standard metaclass are
        // unchanged, and it reads array cells directly; the else branch dispatches getAt through
        // call sites, so any changed behaviour is honoured.
        if (BytecodeInterface8.isOrigInt() && BytecodeInterface8.isOrigZ() && !__$stMC
                && !BytecodeInterface8.disabledStandardMetaClass()) {
            String[] row = null;
            Iterator iterator = (Iterator) ScriptBytecodeAdapter.castToType(sites[9].call(data), Iterator.class);
            while (iterator.hasNext()) {
                row = (String[]) ScriptBytecodeAdapter.castToType(iterator.next(), String[].class);
                // Column 1 holds the module name, and the check below skips a null cell.
                String module = (String) ScriptBytecodeAdapter.castToType(BytecodeInterface8.objectArrayGet(row, 1),
                        String.class);
                // The comparison is strictly greater, so on equal lengths the earliest row wins:
                // lengths 3, 5, 5 keep the second row.
                if ((ScriptBytecodeAdapter.compareNotEqual(module, null)
                        && ScriptBytecodeAdapter.compareGreaterThan(sites[10].call(module),
                        Integer.valueOf(longestLength)) ? 1 : 0) != 0) {
                    category = (String) ScriptBytecodeAdapter.castToType(BytecodeInterface8.objectArrayGet(row, 0),
                            String.class);
                    longestModule = module;
                    // The length is fetched again through its own call site and unboxed to int for
                    // the next comparison.
                    longestLength = DefaultTypeTransformation.intUnbox(sites[11].call(module));
                }
            }
        } else {
            String[] row = null;
            Iterator iterator = (Iterator) ScriptBytecodeAdapter.castToType(sites[4].call(data), Iterator.class);
            while (iterator.hasNext()) {
                row = (String[]) ScriptBytecodeAdapter.castToType(iterator.next(), String[].class);
                String module = (String) ScriptBytecodeAdapter.castToType(sites[5].call(row, Integer.valueOf(1)),
                        String.class);
                if ((ScriptBytecodeAdapter.compareNotEqual(module, null)
                        && ScriptBytecodeAdapter.compareGreaterThan(sites[6].call(module),
                        Integer.valueOf(longestLength)) ? 1 : 0) != 0) {
                    category = (String) ScriptBytecodeAdapter.castToType(sites[7].call(row, Integer.valueOf(0)),
                            String.class);
                    longestModule = module;
                    longestLength = DefaultTypeTransformation.intUnbox(sites[8].call(module));
                }
            }
        }
        // The nested plus calls build category, space, length, space, module, space; rows
        // ["a","xy"] and ["b","pqr"] give "b 3 pqr ", with a trailing space.
        return sites[12]
                .call(sites[13]
                .call(sites[14].call(sites[15].call(sites[16].call(category, " "), sites[17].call(longestModule)), " "),
                longestModule), " ");
    }

    /**
     * Invokes the named method on this instance, with args spread into an argument list; the name
     * goes through a GString and is cast back to String.
     */
    public Object this$dist$invoke$3(String name, Object args) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_LTEyOTE1NTA1MjkX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    public void this$dist$set$3(String name, Object value) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_LTEyOTE1NTA1MjkX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class));
    }

    public Object this$dist$get$3(String name) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_LTEyOTE1NTA1MjkX.class, this,
                (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}),
                String.class));
    }

    /**
     * Subclasses get a metaclass built for their own class; only an exact instance of this class
     * uses the cached ClassInfo.
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_LTEyOTE1NTA1MjkX.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(this.getClass());
        }
        return info.getMetaClass();
    }

    /**
     * Calling $getCallSiteArray and then setting the reference to null leaves nothing cached, so
     * the next call builds a new array.
     */
    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * Each such bridge exposes a superclass implementation under its own name, so dynamic dispatch
     * can reach the parent version.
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
     * Checked exceptions from the superclass call pass through rethrow$ unchanged, so no throws
     * clause is needed.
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
     * Slot 0 serves main, and the other slots serve run: property reads at 2 and 3, iterator at 4
     * and 9, getAt at 5 and 7, length at 6, 8, 10, 11 and 17, and plus at 12 to 16.
     */
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "runScript";
        names[1] = "executeSqlArray";
        names[2] = "fmpro";
        names[3] = "sql";
        names[4] = "iterator";
        names[5] = "getAt";
        names[6] = "length";
        names[7] = "getAt";
        names[8] = "length";
        names[9] = "iterator";
        names[10] = "length";
        names[11] = "length";
        names[12] = "plus";
        names[13] = "plus";
        names[14] = "plus";
        names[15] = "plus";
        names[16] = "plus";
        names[17] = "length";
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[18];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_LTEyOTE1NTA1MjkX.class, names);
    }

    /**
     * Returns the cached array while the soft reference still holds it; otherwise it builds and
     * caches a new one. Two threads arriving together may each build their own array.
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
     * Turns a missing class into a NoClassDefFoundError that carries the original message.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * T is inferred as RuntimeException at each call, so the cast lets any Throwable escape
     * without a throws clause; the return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
