/*
 * Copies one file to another as a Groovy script: run reads the source and destination paths from
 * the binding, wraps each file in a buffered stream, streams the bytes across, closes both and
 * returns true, or rethrows whatever failed. Every dynamic call in main and run goes through a
 * lazily built call-site array whose slot names come from $createCallSiteArray_1, so each sites[i]
 * must match entry i there. The other members route dynamic method and field access to this script
 * and expose superclass methods as public bridges.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public class Module_LTk1NTU3MDYwMwXX extends Script {
    /**
     * Filled on the first $getStaticMetaClass call for an exact instance of this class and reused
     * after that.
     */
    private static ClassInfo $staticClassInfo;
    /**
     * When true, run closes its streams through sites 8/9 or 12/13 instead of 10/11 or 14/15.
     */
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190892;
    /**
     * Null until the first $getCallSiteArray call and again right after __$swapInit; the referent
     * may also be dropped under memory pressure.
     */
    private static SoftReference $callSiteArray;

    static {
        // __$swapInit runs first and leaves the reference null, so the first later use builds a
        // fresh array.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190892 = 0L;
        __timeStamp = 1376662190892L;
    }

    public Module_LTk1NTU3MDYwMwXX() {
        $getCallSiteArray();
    }

    public Module_LTk1NTU3MDYwMwXX(Binding context) { super(context); $getCallSiteArray(); }

    /**
     * Site 0 calls InvokerHelper.runScript with this class and the command-line arguments, which
     * creates an instance and runs it; any failure is rethrown unchanged.
     */
    public static void main(String... args) {
        try {
            $getCallSiteArray()[0].call(InvokerHelper.class, Module_LTk1NTU3MDYwMwXX.class, args);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Copies the file named by the "src" binding to the file named by "dest"
    public Object run() {
        // Held in a local so the array stays reachable for the whole run even if the soft
        // reference is cleared meanwhile.
        CallSite[] sites = $getCallSiteArray();
        try {
            // Site 3 reads src, which Script resolves from the binding, so an undefined src fails
            // here. The input opens outside the inner try: if it cannot be opened there is nothing
            // to close and the outer catch rethrows.
            InputStream in = (InputStream) ScriptBytecodeAdapter.castToType(sites[1].callConstructor(BufferedInputStream.class, sites[2].callConstructor(FileInputStream.class, sites[3].callGroovyObjectGetProperty(this))), InputStream.class);
            OutputStream out = null;
            try
            {
              out = (OutputStream) ScriptBytecodeAdapter.castToType(sites[4].callConstructor(BufferedOutputStream.class, sites[5].callConstructor(FileOutputStream.class, sites[6].callGroovyObjectGetProperty(this))), OutputStream.class);
              // Groovy's OutputStream << InputStream writes all remaining bytes of in to out.
              sites[7].call(out, in);
            }
            catch (Throwable e)
            {
              // Both branches close out before in and differ only in the call-site slots used; a
              // null stream, such as out when the destination failed to open, is skipped.
              if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                  if (ScriptBytecodeAdapter.compareNotEqual(out, null)) sites[14].call(out);
                  if (ScriptBytecodeAdapter.compareNotEqual(in, null)) sites[15].call(in);
                } else {
                  if (ScriptBytecodeAdapter.compareNotEqual(out, null)) sites[12].call(out);
                  if (ScriptBytecodeAdapter.compareNotEqual(in, null)) sites[13].call(in);
                }
              // The original failure is passed on once the streams are closed.
              throw e;
            }
            // Closing the buffered output here writes any bytes still in its buffer to the
            // destination file.
            if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                if (ScriptBytecodeAdapter.compareNotEqual(out, null)) sites[10].call(out);
                if (ScriptBytecodeAdapter.compareNotEqual(in, null)) sites[11].call(in);
              } else {
                if (ScriptBytecodeAdapter.compareNotEqual(out, null)) sites[8].call(out);
                if (ScriptBytecodeAdapter.compareNotEqual(in, null)) sites[9].call(in);
              }
            return Boolean.valueOf(true);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Calls the method called name on this script, spreading args into the argument list; for
     * example, args [a, b] becomes the call name(a, b). The GString with empty text on both sides
     * only turns name into a String.
     */
    public Object this$dist$invoke$3(String name, Object args) {
      $getCallSiteArray();
      try {
        Object methodName = ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class);

        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_LTk1NTU3MDYwMwXX.class, this, (String)methodName, ScriptBytecodeAdapter.despreadList(new Object[0], new Object[] { args }, new int[] { 0 }));
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    /**
     * Writes value into the field called name on this script.
     */
    public void this$dist$set$3(String name, Object value) {
      $getCallSiteArray();
      try {
        Object fieldName = ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class);

        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_LTk1NTU3MDYwMwXX.class, this, (String)fieldName);
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    public Object this$dist$get$3(String name)
    {
      $getCallSiteArray();
      try {
        Object fieldName = ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class);

        return ScriptBytecodeAdapter.getGroovyObjectField(Module_LTk1NTU3MDYwMwXX.class, this, (String)fieldName);
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    /**
     * Subclasses get their metaclass from initMetaClass; for this exact class the ClassInfo is
     * looked up once and cached in $staticClassInfo.
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_LTk1NTU3MDYwMwXX.class) {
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
     * The super$ methods let dynamic dispatch reach superclass versions; the digit follows the
     * declaring ancestor, 1 for Object methods such as wait or hashCode and 3 for Script methods
     * such as run or evaluate.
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
     * Checked exceptions from clone go through rethrow$, so the bridge need not declare them; wait
     * and finalize below do the same.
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
     * Entry i names the call made through sites[i]: ss[3] "src" is the property read that feeds
     * FileInputStream, and the eight "close" entries serve the four close branches in run.
     * Reordering entries changes which call each site makes.
     */
    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "runScript";
        ss[1] = "<$constructor$>";
        ss[2] = "<$constructor$>";
        ss[3] = "src";
        ss[4] = "<$constructor$>";
        ss[5] = "<$constructor$>";
        ss[6] = "dest";
        ss[7] = "leftShift";
        ss[8] = "close";
        ss[9] = "close";
        ss[10] = "close";
        ss[11] = "close";
        ss[12] = "close";
        ss[13] = "close";
        ss[14] = "close";
        ss[15] = "close";
    }

    private static CallSiteArray $createCallSiteArray() {
        // The size must equal the number of entries set above; a sites index past 15 would fail.
        String[] ss = new String[16];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(Module_LTk1NTU3MDYwMwXX.class, ss);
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
     * Throws the given Throwable as it is, checked or not, because the cast to T is unchecked; the
     * RuntimeException return type only lets callers write throw rethrow$(...) so the compiler
     * sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
  }
