/*
 * Cleans up an html string with the external tidy program: run starts tidy with indenting and a
 * wrap width of 50, feeds it the untidy binding on stdin, collects stderr on its own thread, reads
 * the result from stdout, waits for exit and then stores the error text and exit code in the
 * script's binding. The process calls all go through a lazily built call-site array whose names
 * are set in $createCallSiteArray_1, and the indices are slot labels, not call order. The rest
 * routes dynamic access and exposes superclass methods as bridges.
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

public class Module_MTE4NTA1OTA3NgXX extends Script {
    /**
     * Cached by the first $getStaticMetaClass call on an exact instance of this class.
     */
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662191012;
    /**
     * Null before first use and right after __$swapInit; the referent may be collected.
     */
    private static SoftReference $callSiteArray;

    static {
        // __$swapInit leaves the reference null, so the first later use builds a fresh array.
        __$swapInit();
        __timeStamp__239_neverHappen1376662191012 = 0L;
        __timeStamp = 1376662191012L;
    }

    public Module_MTE4NTA1OTA3NgXX() {
        $getCallSiteArray();
    }

    /**
     * The Binding passed here must hold untidy; run adds tidyErrors and exitValue to it.
     */
    public Module_MTE4NTA1OTA3NgXX(Binding context) { super(context); $getCallSiteArray(); }

    /**
     * Site 0 hands this class and the arguments to InvokerHelper.runScript, which creates an
     * instance and runs it.
     */
    public static void main(String... args) {
        try {
            $getCallSiteArray()[0].call(InvokerHelper.class, Module_MTE4NTA1OTA3NgXX.class, args);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Pipes the "untidy" binding through the external tidy command; stores its stderr
    // in "tidyErrors" and its exit code in "exitValue", and returns the tidied html
    public Object run() {
        CallSite[] sites = $getCallSiteArray();
        try {
            // Cast to String[] so exec gets one argument per element rather than a single command
            // line.
            String[] cmd = (String[])ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.createList(new Object[] { "tidy", 
              "-indent", 
              "-wrap", Integer.valueOf(50) }), String[].class);
            // Sites 2 and 1 call Runtime.getRuntime().exec; if tidy cannot be started, the
            // exception is rethrown by the outer catch.
            Process process = 
              (Process)ScriptBytecodeAdapter.castToType(sites[1].call(
              sites[2].call(
              Runtime.class), (Object) cmd), Process.class);
            // stderr is read on its own thread while the html goes in and comes out
            StringBuffer errors =
              (StringBuffer)ScriptBytecodeAdapter.castToType(sites[14].callConstructor(StringBuffer.class), StringBuffer.class);
            // Groovy's consumeProcessErrorStream starts a thread that appends stderr to errors and
            // returns that thread.
            Thread errorReader =
              (Thread)ScriptBytecodeAdapter.castToType(sites[9].call(process, errors), Thread.class);
            // Writes the untidy text to tidy's stdin; site 5 reads it from the binding.
            sites[3].call(
              sites[4].call(process), sites[
              5].callGroovyObjectGetProperty(this));

            // Closing stdin signals end of input; without it tidy keeps waiting and the read below
            // never sees end of stream.
            sites[6].call(
              sites[7].call(process));

            // getText reads stdout until tidy closes it.
            String html = 
              (String)ScriptBytecodeAdapter.castToType(
              sites[10].call(sites[11].call(process)), String.class);
            // waitFor comes before exitValue, which would throw while the process is still
            // running.
            sites[12].call(process);
            // Joining the reader thread makes sure errors holds all of stderr before its text is
            // taken.
            sites[15].call(errorReader);
            // Script stores these properties in its binding, so callers read tidyErrors and
            // exitValue from there.
            ScriptBytecodeAdapter.setGroovyObjectProperty(sites[8].call(errors),
              Module_MTE4NTA1OTA3NgXX.class, this, "tidyErrors");
            ScriptBytecodeAdapter.setGroovyObjectProperty(
              sites[13].call(process), 
              Module_MTE4NTA1OTA3NgXX.class, this, "exitValue");
            // The html is returned even when tidy exits non-zero; callers check exitValue.
            return html;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Calls the method called name on this script with args spread into the argument list, so [a,
     * b] gives name(a, b).
     */
    public Object this$dist$invoke$3(String name, Object args)
    {
      $getCallSiteArray();
      try {
        Object methodName = ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class);

        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_MTE4NTA1OTA3NgXX.class, this, (String)methodName, ScriptBytecodeAdapter.despreadList(new Object[0], new Object[] { args }, new int[] { 0 }));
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

        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_MTE4NTA1OTA3NgXX.class, this, (String)fieldName);
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    public Object this$dist$get$3(String name)
    {
      $getCallSiteArray();
      try {
        Object fieldName = ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class);

        return ScriptBytecodeAdapter.getGroovyObjectField(Module_MTE4NTA1OTA3NgXX.class, this, (String)fieldName);
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    }

    /**
     * Subclasses use initMetaClass; this exact class caches its ClassInfo in $staticClassInfo.
     */
    protected MetaClass $getStaticMetaClass() {
        if (this.getClass() != Module_MTE4NTA1OTA3NgXX.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(this.getClass());
        }
        return info.getMetaClass();
    }

    /**
     * Drops the call-site array so the next $getCallSiteArray call builds a new one.
     */
    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * Bridges to superclass versions for dynamic dispatch; the digit follows the declaring
     * ancestor, 1 for Object and 3 for Script methods.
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
     * Entry i names the call made through sites[i]; for example, ss[14] is the StringBuffer
     * constructor and ss[9] is consumeProcessErrorStream, both used before the stdin write at
     * sites 3 and 4.
     */
    private static void $createCallSiteArray_1(String[] ss) {
        ss[0] = "runScript";
        ss[1] = "exec";
        ss[2] = "getRuntime";
        ss[3] = "leftShift";
        ss[4] = "getOutputStream";
        ss[5] = "untidy";
        ss[6] = "close";
        ss[7] = "getOutputStream";
        ss[8] = "toString";
        ss[9] = "consumeProcessErrorStream";
        ss[10] = "getText";
        ss[11] = "getInputStream";
        ss[12] = "waitFor";
        ss[13] = "exitValue";
        ss[14] = "<$constructor$>";
        ss[15] = "join";
    }

    private static CallSiteArray $createCallSiteArray() {
        // Must stay equal to the number of entries set above.
        String[] ss = new String[16];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(Module_MTE4NTA1OTA3NgXX.class, ss);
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
