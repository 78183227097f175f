package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public class Module_LTE1Mjg5NjgwNTMX extends Script {
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662191043;
    private static SoftReference $callSiteArray;

    static {
        // Clears the call site cache, so the first real use builds it from the current names.
        __$swapInit();
        __timeStamp__239_neverHappen1376662191043 = 0L;
        __timeStamp = 1376662191043L;
    }

    public Module_LTE1Mjg5NjgwNTMX() {
        $getCallSiteArray();
    }

    /**
     * Setting the binding here lets the property lookups in run() resolve against the caller's
     * variables.
     */
    public Module_LTE1Mjg5NjgwNTMX(Binding binding) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.invokeMethodOnSuperN(Script.class, this, "setBinding", new Object[] { binding });
    }

    public static void main(String... args) {
        $getCallSiteArray()[0].call(InvokerHelper.class, Module_LTE1Mjg5NjgwNTMX.class, args);
    }

    /**
     * Reads smtpHost, body, attachmentPath, subject, from and to as script properties, normally
     * supplied through the Binding. Returns true only after Transport.send returns; any send
     * failure propagates as an exception instead.
     */
    public Object run() {
        CallSite[] sites = $getCallSiteArray();
        Properties props = (Properties)ScriptBytecodeAdapter.castToType(sites[1].callConstructor(Properties.class), Properties.class);
        sites[2].call(props, "mail.smtp.host", sites[3].callGroovyObjectGetProperty(this));

        MimeMessage msg = (MimeMessage)ScriptBytecodeAdapter.castToType(sites[4].callConstructor(MimeMessage.class, sites[5].call(Session.class, props)), MimeMessage.class);

        Multipart content = (Multipart)ScriptBytecodeAdapter.castToType(sites[6].callConstructor(MimeMultipart.class), Multipart.class);

        MimeBodyPart bodyPart = (MimeBodyPart)ScriptBytecodeAdapter.castToType(sites[7].callConstructor(MimeBodyPart.class), MimeBodyPart.class);

        // The body is set as plain text with an explicit UTF-8 charset, so non-ASCII text is not
        // left to the platform default.
        sites[8].call(bodyPart, sites[9].callGroovyObjectGetProperty(this), "UTF-8");
        // The body part is added before the attachment, which makes it the first part of the
        // multipart.
        sites[10].call(content, bodyPart);

        MimeBodyPart attachmentPart = (MimeBodyPart)ScriptBytecodeAdapter.castToType(sites[11].callConstructor(MimeBodyPart.class), MimeBodyPart.class);
        sites[12].call(attachmentPart, sites[13].callGroovyObjectGetProperty(this));
        sites[14].call(content, attachmentPart);

        // The multipart has to be complete before it is set as the message content, so both parts
        // are added first.
        sites[15].call(msg, content);

        sites[16].call(msg, sites[17].callGroovyObjectGetProperty(this));

        sites[18].call(msg, sites[19].callConstructor(InternetAddress.class, sites[20].callGroovyObjectGetProperty(this)));
        // setRecipient replaces any existing TO recipients, so the message has exactly one TO
        // address.
        sites[21].call(msg, sites[22].callGetProperty(Message.RecipientType.class), sites[23].callConstructor(InternetAddress.class, sites[24].callGroovyObjectGetProperty(this)));

        // Transport.send is static and uses the Session the message was built with, so the SMTP
        // host set in props applies here.
        sites[25].call(Transport.class, msg);
        return true;
    }

    public Object this$dist$invoke$3(String name, Object args) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_LTE1Mjg5NjgwNTMX.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[] { args }, new int[] { 0 }));
    }

    public void this$dist$set$3(String name, Object value) {
        $getCallSiteArray();
        ScriptBytecodeAdapter.setGroovyObjectField(value, Module_LTE1Mjg5NjgwNTMX.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class));
    }

    public Object this$dist$get$3(String name) {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(Module_LTE1Mjg5NjgwNTMX.class, this, (String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] { name }, new String[] { "", "" }), String.class));
    }

    protected MetaClass $getStaticMetaClass()
    {
        // Subclasses get their meta class through the general path. Only this exact class caches
        // its ClassInfo in the static field.
        if (getClass() != Module_LTE1Mjg5NjgwNTMX.class)
            return ScriptBytecodeAdapter.initMetaClass(this);
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            $staticClassInfo = info = ClassInfo.getClassInfo(getClass());
        }
        return info.getMetaClass();
    }

    public static void __$swapInit() {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * These super$ methods call the inherited implementation directly, so it stays reachable by
     * name even where dynamic dispatch would pick an override.
     */
    public Object super$3$getProperty(String name) {
        return super.getProperty(name);
    }
    public String super$1$toString() {
        return super.toString();
    }
    public void super$3$setProperty(String name, Object value) {
        super.setProperty(name, value);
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
    public void super$3$print(Object value) {
        super.print(value);
    }
    public void super$3$printf(String format, Object[] values) {
        super.printf(format, values);
    }
    public Object super$1$clone() {
        try {
            return super.clone();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public Object super$3$evaluate(String expression) {
        return super.evaluate(expression);
    }
    public void super$1$wait() {
        try {
            super.wait();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public MetaClass super$2$getMetaClass() {
        return super.getMetaClass();
    }

    public void super$1$wait(long timeout, int nanos) {
        try {
            super.wait(timeout, nanos);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void super$2$setMetaClass(MetaClass metaClass) {
        super.setMetaClass(metaClass);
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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void super$3$printf(String format, Object value) {
        super.printf(format, value);
    }

    public void super$3$setBinding(Binding binding) {
        super.setBinding(binding);
    }

    public void super$1$wait(long timeout) {
        try {
            super.wait(timeout);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void super$3$run(File file, String[] args) {
        super.run(file, args);
    }

    public Object super$3$evaluate(File file) {
        return super.evaluate(file);
    }

    public void super$3$println(Object value) {
        super.println(value);
    }

    public boolean super$1$equals(Object other) {
        return super.equals(other);
    }

    public Object super$3$invokeMethod(String name, Object args) {
        return super.invokeMethod(name, args);
    }

    public int super$1$hashCode() {
        return super.hashCode();
    }

    /**
     * Each name's index must match the sites[i] used in run() and main(). Adding or reordering a
     * call means renumbering both, and the size of 26 in $createCallSiteArray.
     */
    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "runScript";
        names[1] = "<$constructor$>";
        names[2] = "setProperty";
        names[3] = "smtpHost";
        names[4] = "<$constructor$>";
        names[5] = "getInstance";
        names[6] = "<$constructor$>";
        names[7] = "<$constructor$>";
        names[8] = "setText";
        names[9] = "body";
        names[10] = "addBodyPart";
        names[11] = "<$constructor$>";
        names[12] = "attachFile";
        names[13] = "attachmentPath";
        names[14] = "addBodyPart";
        names[15] = "setContent";
        names[16] = "setSubject";
        names[17] = "subject";
        names[18] = "setFrom";
        names[19] = "<$constructor$>";
        names[20] = "from";
        names[21] = "setRecipient";
        names[22] = "TO";
        names[23] = "<$constructor$>";
        names[24] = "to";
        names[25] = "send";
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[26];
        $createCallSiteArray_1(names);
        return new CallSiteArray(Module_LTE1Mjg5NjgwNTMX.class, names);
    }

    /**
     * Lazily builds the call site cache. The soft reference can be cleared under memory pressure,
     * so every caller must go through this method rather than reading the field, and a fresh array
     * is built whenever it is gone.
     */
    private static CallSite[] $getCallSiteArray() {
        CallSiteArray array;
        if (($callSiteArray == null) || ((array = (CallSiteArray)$callSiteArray.get()) == null)) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    /**
     * A missing class surfaces as NoClassDefFoundError, an unchecked Error, rather than a checked
     * exception.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * T is erased at runtime, so checked exceptions pass through unwrapped. Declaring
     * RuntimeException as the return type lets callers write "throw rethrow$(...)" and satisfy
     * flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown)
            throws T
    {
        throw (T) thrown;
    }
}
