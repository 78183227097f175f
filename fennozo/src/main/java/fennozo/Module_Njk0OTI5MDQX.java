/*
 * Fetches the resource named by the script's bound url variable and returns its body as a String.
 * run() opens a URLConnection and takes the charset from the Content-Type header when the header
 * names one, falling back to utf-8. It then reads the stream through an InputStreamReader in
 * 2048-char chunks into a StringBuffer, closing the stream in a finally block. Each dynamic call
 * goes through a CallSite whose slot i is bound to names[i] in $createCallSiteArray_1, so
 * reordering either side changes which method a call reaches.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

/**
 * Groovy script that downloads the resource at the bound <em>url</em> and returns its content as text,
 * decoded with the charset named in the content type (utf-8 when none is given).
 */

@SuppressWarnings("all")
public class Module_Njk0OTI5MDQX extends groovy.lang.Script {

    static {
        // Clears any cached call-site array so the first real use rebuilds it from the current
        // names table, then sets the static stamp fields.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190981 = 0L;
        __timeStamp = 1376662190981L;
    }

    /**
     * Touching the call-site array here ensures the cache exists before any dynamic call is made.
     */
    public Module_Njk0OTI5MDQX() {
        $getCallSiteArray();
    }

    /**
     * Stores the binding through Script.setBinding; run() resolves url as a script property, which
     * falls back to this binding.
     */
    public Module_Njk0OTI5MDQX(Binding context) {
        $getCallSiteArray();
        try {
            ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[]{context});
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Hands the class and arguments to InvokerHelper.runScript, which creates an instance and
     * calls run().
     */
    public static void main(String... args) {
        try {
            CallSite[] sites = $getCallSiteArray();
            sites[0].call(InvokerHelper.class, Module_Njk0OTI5MDQX.class, args);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public Object run() {
        try {
            CallSite[] sites = $getCallSiteArray();
            // url is read as a Groovy property of the script, so it comes from the binding, and is
            // passed to the URL constructor; a malformed value makes that constructor throw out of
            // run().
            URL urlServer = (URL) ScriptBytecodeAdapter.castToType(sites[1].callConstructor(URL.class, sites[2].callGroovyObjectGetProperty(this)), URL.class);
            URLConnection yc = (URLConnection) ScriptBytecodeAdapter.castToType(sites[3].call(urlServer), URLConnection.class);
            // getInputStream is where the request is actually made, so connection and HTTP errors
            // surface at this call.
            InputStream is = (InputStream) ScriptBytecodeAdapter.castToType(sites[4].call(yc), InputStream.class);
            String encoding = "utf-8";
            // getContentType returns null when the header is absent, and then encoding stays
            // utf-8.
            String contentType = (String) ScriptBytecodeAdapter.castToType(sites[5].call(yc), String.class);
            int charsetIndex;
            // Both branches parse the charset the same way. The first is taken when the standard
            // meta class is in force and the second otherwise; they differ only in the call-site
            // slots they use (12-17 and 27 against 6-11 and 28).
            if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
                if (ScriptBytecodeAdapter.compareNotEqual(contentType, null)) {
                    // The search runs on a lowercased copy so Charset= and CHARSET= match too,
                    // while the substring below is cut from the original string, keeping the
                    // name's own case.
                    charsetIndex = DefaultTypeTransformation.intUnbox(sites[12].call(sites[13].call(contentType), "charset="));
                    if (ScriptBytecodeAdapter.compareNotEqual(Integer.valueOf(charsetIndex), Integer.valueOf(-1))) {
                        // skip past "charset=" to the start of the charset name, which ends at the next parameter
                        charsetIndex = DefaultTypeTransformation.intUnbox(sites[14].call(Integer.valueOf(charsetIndex), sites[15].call("charset=")));
                        // For text/html; Charset="ISO-8859-1" the match is at 11, plus 8 gives 19,
                        // and substring(19) yields the quoted name. replace strips the quotes, and
                        // find with [^;\s]+ keeps the run up to the next semicolon or whitespace,
                        // giving ISO-8859-1.
                        encoding = (String) ScriptBytecodeAdapter.castToType(sites[27].call(sites[16].call(sites[17].call(contentType, Integer.valueOf(charsetIndex)), "\"", ""), "[^;\\s]+"), String.class);
                    }
                }
            }
            else if (ScriptBytecodeAdapter.compareNotEqual(contentType, null)) {
                // Same steps as the branch above, through slots 6-11 and 28.
                charsetIndex = DefaultTypeTransformation.intUnbox(sites[6].call(sites[7].call(contentType), "charset="));
                if (ScriptBytecodeAdapter.compareNotEqual(Integer.valueOf(charsetIndex), Integer.valueOf(-1))) {
                    charsetIndex = DefaultTypeTransformation.intUnbox(sites[8].call(Integer.valueOf(charsetIndex), sites[9].call("charset=")));
                    encoding = (String) ScriptBytecodeAdapter.castToType(sites[28].call(sites[10].call(sites[11].call(contentType, Integer.valueOf(charsetIndex)), "\"", ""), "[^;\\s]+"), String.class);
                }
            }

            // result carries each read count inside the loop and the final string after it; it is
            // what run() returns.
            Object result = null;

            StringBuffer response;
            try {
                // available() only sets the buffer's starting capacity; the loop below appends
                // however much data actually arrives.
                response = (StringBuffer) ScriptBytecodeAdapter.castToType(sites[18].callConstructor(StringBuffer.class, sites[19].call(is)), StringBuffer.class);
                // An unknown charset name makes this constructor throw, and the finally block
                // still closes the stream.
                Reader reader = (Reader) ScriptBytecodeAdapter.castToType(sites[20].callConstructor(InputStreamReader.class, is, encoding), Reader.class);
                char[] buffer = new char[2048];
                int n = 0;

                while(true) {
                    // read fills up to 2048 chars and returns how many it read, or -1 at end of
                    // stream.
                    result = sites[21].call(reader, buffer);
                    n = DefaultTypeTransformation.intUnbox(result);
                    if (!ScriptBytecodeAdapter.compareNotEqual(Integer.valueOf(n), Integer.valueOf(-1))) {
                        break;
                    }

                    // Only the first n chars are appended, because the rest of buffer can still
                    // hold data from an earlier read.
                    sites[22].call(response, buffer, Integer.valueOf(0), Integer.valueOf(n));
                }

                result = sites[23].call(response);
            } finally {
                // Runs whether reading succeeded or threw, so the connection's stream is released
                // in both cases.
                sites[24].call(is);
            }

            return result;
        } catch (Throwable undeclared$) {
            // rethrow$ lets checked exceptions such as IOException leave run() unchanged, without
            // a throws clause.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Calls the named method on this script, spreading args as its argument list; the GString
     * around name only turns it into a String.
     */
    public Object this$dist$invoke$3(String name, Object args) {
        $getCallSiteArray();
        try {
            return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_Njk0OTI5MDQX.class, this, (String) ScriptBytecodeAdapter.castToType((new GStringImpl(new Object[]{name}, new String[]{"", ""})), String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Sets the named field on this script to value.
     */
    public void this$dist$set$3(String name, Object value) {
        $getCallSiteArray();
        try {
            ScriptBytecodeAdapter.setGroovyObjectField(value, Module_Njk0OTI5MDQX.class, this, (String) ScriptBytecodeAdapter.castToType((new GStringImpl(new Object[]{name}, new String[]{"", ""})), String.class));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Reads the named field of this script.
     */
    public Object this$dist$get$3(String name) {
        $getCallSiteArray();
        try {
            return ScriptBytecodeAdapter.getGroovyObjectField(Module_Njk0OTI5MDQX.class, this, (String) ScriptBytecodeAdapter.castToType((new GStringImpl(new Object[]{name}, new String[]{"", ""})), String.class));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * A subclass gets its meta class built fresh, while this class caches its ClassInfo in
     * $staticClassInfo and takes the meta class from that.
     */
    protected MetaClass $getStaticMetaClass() {
        if(getClass() != Module_Njk0OTI5MDQX.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo info = $staticClassInfo;
            if(info == null) {
                info = ClassInfo.getClassInfo(this.getClass());
                $staticClassInfo = info;
            }

            return info.getMetaClass();
        }
    }

    /**
     * Builds the cache once and then drops it, so the next $getCallSiteArray call creates a new
     * array.
     */
    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * Each super$ method exposes one superclass method under its own name, so the Groovy runtime
     * can still reach the inherited version.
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
     * Slot order is what run() relies on: slot 21 must stay read, 22 append, 24 close, and 27 and
     * 28 find.
     */
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "runScript";
        names[1] = "<$constructor$>";
        names[2] = "url";
        names[3] = "openConnection";
        names[4] = "getInputStream";
        names[5] = "getContentType";
        names[6] = "indexOf";
        names[7] = "toLowerCase";
        names[8] = "plus";
        names[9] = "length";
        names[10] = "replace";
        names[11] = "substring";
        names[12] = "indexOf";
        names[13] = "toLowerCase";
        names[14] = "plus";
        names[15] = "length";
        names[16] = "replace";
        names[17] = "substring";
        names[18] = "<$constructor$>";
        names[19] = "available";
        names[20] = "<$constructor$>";
        names[21] = "read";
        names[22] = "append";
        names[23] = "toString";
        names[24] = "close";
        names[25] = "close";
        names[26] = "close";
        names[27] = "find";
        names[28] = "find";
    }

    private static CallSiteArray $createCallSiteArray() {
        // The length must cover the highest slot index, 28, plus one.
        String[] names = new String[29];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_Njk0OTI5MDQX.class, names);
    }

    /**
     * A soft reference lets the array be collected under memory pressure; a cleared reference is
     * detected and a new array is built in its place.
     */
    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        Object cached;
        if($callSiteArray == null || (cached = $callSiteArray.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference(array);
        } else {
            array = (CallSiteArray)cached;
        }

        return array.array;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave a method that declares
     * none; callers write throw rethrow$(...) so that Java sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static long __timeStamp;
    /**
     * Read in run() to choose between its two charset-parsing branches.
     */
    public static transient boolean __$stMC;
    public static long __timeStamp__239_neverHappen1376662190981;
    /**
     * Cached by $getStaticMetaClass on first use.
     */
    private static ClassInfo $staticClassInfo;
    private static SoftReference $callSiteArray;
}
