/*
 * Sends one HTML mail built from the script's binding and returns true once Transport.send has
 * returned. run() puts smtpHost into a Properties object as mail.smtp.host and opens a new Session
 * with those properties. It fills a MimeMessage with htmlBody as text/html content, the subject, a
 * from address and a single TO recipient before sending. Any failure, such as a variable missing
 * from the binding, an unparsable address or a MessagingException, leaves run() as an exception,
 * so it never returns false.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

/**
 * Groovy script that sends an HTML mail and returns <em>true</em>.<p>
 * 
 * The mail settings and content are read from the script's binding:<br>
 *  - <em>htmlBody</em>: String representing a mail message body in HTML format<br>
 *  - <em>subject</em>: String representing mail subject<br>
 *  - <em>smtpHost</em>: String representing SMTP host server, used in the mail session properties<br>
 *  - <em>from</em>: String representing mail sender<br>
 *  - <em>to</em>: String representing mail recipient<br>
 */

@SuppressWarnings("all")
public class Module_ODg2ODUyMjkw extends Script {

    static {
        // Clears any cached call-site array so the first real use rebuilds it from the names
        // table, then sets the static stamp fields.
        __$swapInit();
        __timeStamp__239_neverHappen1376662191035 = 0L;
        __timeStamp = 1376662191035L;
    }

    /**
     * Ensures the call-site cache exists before any dynamic call.
     */
    public Module_ODg2ODUyMjkw() {
        $getCallSiteArray();
    }

    /**
     * Stores the binding through Script.setBinding; every mail setting run() reads is looked up as
     * a property that falls back to this binding.
     */
    public Module_ODg2ODUyMjkw(Binding context) {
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
            sites[0].call(InvokerHelper.class, Module_ODg2ODUyMjkw.class, args);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public Object run() {
        try {
            CallSite[] sites = $getCallSiteArray();
            // Only mail.smtp.host is set, so every other session setting keeps its JavaMail
            // default.
            Properties rgMAILPR = (Properties) ScriptBytecodeAdapter.castToType(sites[1].callConstructor(Properties.class), Properties.class);
            sites[2].call(rgMAILPR, "mail.smtp.host", sites[3].callGroovyObjectGetProperty(this));
            // Session.getInstance makes a new session from these properties rather than sharing a
            // default one.
            MimeMessage rgMIMEMsgObj = (MimeMessage) ScriptBytecodeAdapter.castToType(sites[4].callConstructor(MimeMessage.class, sites[5].call(Session.class, rgMAILPR)), MimeMessage.class);
            // Sets the body with the text/html MIME type, so the content is sent as HTML rather
            // than plain text.
            sites[6].call(rgMIMEMsgObj, sites[7].callGroovyObjectGetProperty(this), "text/html");
            sites[8].call(rgMIMEMsgObj, sites[9].callGroovyObjectGetProperty(this));
            // InternetAddress parses from and throws AddressException if it is not a valid
            // address.
            sites[10].call(rgMIMEMsgObj, sites[11].callConstructor(InternetAddress.class, sites[12].callGroovyObjectGetProperty(this)));
            // setRecipient replaces any recipients of that type with this single address.
            sites[13].call(rgMIMEMsgObj, sites[14].callGetProperty(Message.RecipientType.class), sites[15].callConstructor(InternetAddress.class, sites[16].callGroovyObjectGetProperty(this)));
            // Connects to the configured host and sends the message, throwing MessagingException
            // if delivery is refused or fails.
            sites[17].call(Transport.class, rgMIMEMsgObj);
            // Reached only after send returned without an exception.
            return Boolean.valueOf(true);
        } catch (Throwable undeclared$) {
            // rethrow$ lets checked mail exceptions leave run() unchanged, without a throws
            // clause.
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
            return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_ODg2ODUyMjkw.class, this, (String) ScriptBytecodeAdapter.castToType((new GStringImpl(new Object[]{name}, new String[]{"", ""})), String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[]{args}, new int[]{0}));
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
            ScriptBytecodeAdapter.setGroovyObjectField(value, Module_ODg2ODUyMjkw.class, this, (String) ScriptBytecodeAdapter.castToType((new GStringImpl(new Object[]{name}, new String[]{"", ""})), String.class));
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
            return ScriptBytecodeAdapter.getGroovyObjectField(Module_ODg2ODUyMjkw.class, this, (String) ScriptBytecodeAdapter.castToType((new GStringImpl(new Object[]{name}, new String[]{"", ""})), String.class));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * A subclass gets its meta class built fresh, while this class caches its ClassInfo in
     * $staticClassInfo and reuses it.
     */
    protected MetaClass $getStaticMetaClass() {
        if(getClass() != Module_ODg2ODUyMjkw.class) {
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
     * Builds the cache once and then drops it, so the next lookup creates a new array.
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
     * Slot order is what run() relies on: slots 3, 7, 9, 12 and 16 are the binding names it reads,
     * and 17 must stay send.
     */
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "runScript";
        names[1] = "<$constructor$>";
        names[2] = "setProperty";
        names[3] = "smtpHost";
        names[4] = "<$constructor$>";
        names[5] = "getInstance";
        names[6] = "setContent";
        names[7] = "htmlBody";
        names[8] = "setSubject";
        names[9] = "subject";
        names[10] = "setFrom";
        names[11] = "<$constructor$>";
        names[12] = "from";
        names[13] = "setRecipient";
        names[14] = "TO";
        names[15] = "<$constructor$>";
        names[16] = "to";
        names[17] = "send";
    }

    private static CallSiteArray $createCallSiteArray() {
        // The length must cover the highest slot index, 17, plus one.
        String[] names = new String[18];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_ODg2ODUyMjkw.class, names);
    }

    /**
     * A soft reference lets the array be collected under memory pressure; a cleared reference is
     * detected and a new array is built.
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
     * The unchecked cast to T lets any Throwable leave a method that declares none; callers write
     * throw rethrow$(...) so that Java sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static long __timeStamp;
    public static transient boolean __$stMC;
    public static long __timeStamp__239_neverHappen1376662191035;
    /**
     * Cached by $getStaticMetaClass on first use.
     */
    private static ClassInfo $staticClassInfo;
    private static SoftReference $callSiteArray;
}
