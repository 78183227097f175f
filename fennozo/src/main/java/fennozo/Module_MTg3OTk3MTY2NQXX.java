/*
 * Builds a text listing of a directory tree and returns it, starting from the directory named by
 * the script's "path" property. run() makes a StringBuffer and resets the "count" property to 0.
 * It then calls listFiles, which recurses through subdirectories, appends each visible entry's
 * path and adds one to count for each. All dynamic calls go through one cached array of call
 * sites, whose slot indexes must match the names table near the end of the class. The remaining
 * members forward to superclass methods or route dynamic field and method access by name.
 */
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

public class Module_MTg3OTk3MTY2NQXX extends Script {
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190927;
    /**
     * Held softly so the garbage collector may clear it; $getCallSiteArray rebuilds the array when
     * that happens.
     */
    private static SoftReference $callSiteArray;

    static {
        // __$swapInit builds the call-site array and then drops it, so the first real call builds
        // it again.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190927 = 0L;
        __timeStamp = 1376662190927L;
    }

    public Module_MTg3OTk3MTY2NQXX() {
        $getCallSiteArray();
    }

    public Module_MTg3OTk3MTY2NQXX(Binding context) {
        $getCallSiteArray();
        // Going through Script's own setBinding lets script properties such as "path" and "count"
        // resolve against the given binding.
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[]{context});
    }

    public static void main(String... args) {
        // Site 0 is InvokerHelper.runScript, which is given this class and the arguments and runs
        // the script.
        $getCallSiteArray()[0].call(InvokerHelper.class, Module_MTg3OTk3MTY2NQXX.class, args);
    }

    public Object run() {
        CallSite[] sites = $getCallSiteArray();
        Object buf = sites[1].callConstructor(StringBuffer.class);
        Object rootDir = sites[2].callConstructor(File.class, sites[3].callGroovyObjectGetProperty(this));
        // Reset before the walk so that running the same binding again does not add to an earlier
        // total.
        ScriptBytecodeAdapter.setGroovyObjectProperty(0, Module_MTg3OTk3MTY2NQXX.class, this, "count");
        sites[4].callCurrent(this, rootDir, buf);
        // Every entry is written with a leading "\n", so trim removes the first one. For example,
        // root /r holding directory d with file x gives "\n/r/d/\n/r/d/x", which is returned as
        // "/r/d/\n/r/d/x".
        return sites[5].call(sites[6].call(buf));
    }

    /**
     * Appends the path of every entry below dir whose name does not start with "." to buf,
     * recursing into subdirectories and incrementing the "count" property per listed entry.
     */
    public void listFiles(File dir, StringBuffer buf) {
        CallSite[] sites = $getCallSiteArray();
        Object f = null;
        // Sites 8 and 7 call File.listFiles and then iterate the result, so entries come in the
        // order the file system returns them, unsorted.
        Iterator iterator = (Iterator) ScriptBytecodeAdapter.castToType(sites[7].call(sites[8].call(dir)), Iterator.class);

        while (iterator.hasNext()) {
            f = iterator.next();
            // Entries whose names start with "." are skipped along with their whole subtree, and
            // they are not counted.
            if (!DefaultTypeTransformation.booleanUnbox(sites[9].call(sites[10].call(f), "."))) {
                sites[11].call(buf, sites[12].call("\n", sites[13].call(f)));
                if (DefaultTypeTransformation.booleanUnbox(sites[14].call(f))) {
                    // A directory's line ends with File.separator, which marks it apart from
                    // files, before its children are listed under it.
                    sites[15].call(buf, sites[16].callGetProperty(File.class));
                    // Each level of nesting adds one level of recursion.
                    sites[17].callCurrent(this, f, buf);
                }

                Object count = sites[18].callGroovyObjectGetProperty(this);
                // Site 19 is Groovy's next() on the number, which adds one. The increment runs
                // after any recursion, so a directory is counted after all of its children.
                ScriptBytecodeAdapter.setGroovyObjectProperty(sites[19].call(count), Module_MTg3OTk3MTY2NQXX.class, this, "count");
            }
        }

    }

    /**
     * Turns the name into a String and invokes that method on this object, with args spread as the
     * argument list.
     */
    public Object this$dist$invoke$3(String name, Object args) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_MTg3OTk3MTY2NQXX.class, this, (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
    }

    /**
     * Sets the field with the given name on this object to value.
     */
    public void this$dist$set$3(String name, Object value) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_MTg3OTk3MTY2NQXX.class, this, (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class));
    }

    /**
     * Reads the field with the given name from this object.
     */
    public Object this$dist$get$3(String name) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_MTg3OTk3MTY2NQXX.class, this, (String) ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[]{name}, new String[]{"", ""}), String.class));
    }

    /**
     * A subclass gets its meta class initialised for its own type. This exact class caches its
     * ClassInfo in a static field after the first lookup.
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_MTg3OTk3MTY2NQXX.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo info = $staticClassInfo;
            if (info == null) {
                info = ClassInfo.getClassInfo(this.getClass());
                $staticClassInfo = info;
            }

            return info.getMetaClass();
        }
    }

    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * Forwards to the superclass implementation, so dynamic dispatch can reach the inherited
     * method even when this class overrides it.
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
        // Any exception thrown here, checked or not, is passed on through rethrow$ without being
        // wrapped.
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
     * Each index must match the sites[n] used in run and listFiles; reordering these entries would
     * send calls to the wrong method or property.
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
        names[17] = "listFiles";
        names[18] = "count";
        names[19] = "next";
    }

    private static CallSiteArray $createCallSiteArray() {
        // The size must be at least one more than the highest index used, which is 19.
        String[] names = new String[20];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_MTg3OTk3MTY2NQXX.class, names);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        // Rebuilds when the array was never built or its soft reference has been cleared.
        if ($callSiteArray == null || (array = (CallSiteArray) $callSiteArray.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference(array);
        }

        return array.array;
    }

    static Class class$(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // A missing class is reported as a NoClassDefFoundError that carries the original
            // message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The cast to T is unchecked, so any Throwable, including a checked one, is thrown without
     * being declared. The RuntimeException return type lets callers write "throw rethrow$(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
