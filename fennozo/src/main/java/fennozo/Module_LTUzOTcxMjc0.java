/*
 * Sends one plain-text mail as a Groovy script. run reads smtpHost, body, subject, from and to as
 * properties of the script, which a Script resolves through its Binding, and passes them through
 * JavaMail to Transport.send. Every dynamic call, each constructor included, goes through a
 * CallSite slot named in $createCallSiteArray_1 and cached in a SoftReference by
 * $getCallSiteArray, so the slot numbers used in run and main must stay in step with that table.
 * Checked exceptions, such as messaging failures, pass out unchanged through rethrow$. The super$
 * methods give the Groovy runtime a way to reach inherited Script and Object behaviour.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;

import javax.mail.internet.MimeMessage;

public class Module_LTUzOTcxMjc0 extends Script {
    
    public static transient boolean __$stMC;
    /**
     * Cached class metadata for this exact class. It is set on the first $getStaticMetaClass call
     * and is never used for subclasses.
     */
    private static org.codehaus.groovy.reflection.ClassInfo $staticClassInfo;
    public static long __timeStamp = 1376662191028l ;
    public static long __timeStamp__239_neverHappen1376662191028 = 0l ;
    /**
     * Soft, so the call sites can be collected under memory pressure. $getCallSiteArray rebuilds
     * them when this is null or its referent is gone.
     */
    private static java.lang.ref.SoftReference $callSiteArray;

  static {
      
        // Builds the call sites and then drops the reference, so the first later use builds a
        // fresh array.
        __$swapInit();
   }

    /**
     * Only makes sure the call sites exist; the script keeps the binding Script gives it by
     * default.
     */
    public  Module_LTUzOTcxMjc0() {
        $getCallSiteArray();
     }

    public  Module_LTUzOTcxMjc0(groovy.lang.Binding context) {
        $getCallSiteArray();
        try {
            // setBinding is called on the superclass so that the given Binding supplies smtpHost,
            // body, subject, from and to when run reads them.
            org.codehaus.groovy.runtime.ScriptBytecodeAdapter.invokeMethodOnSuperN(groovy.lang.Script.class, this, "setBinding", new Object[]{context});
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
     
    }

    public static void main(java.lang.String... args) {
        
        org.codehaus.groovy.runtime.callsite.CallSite[] sites = $getCallSiteArray();
        try {
            // Slot 0 is runScript on InvokerHelper, which runs this script class with the
            // command-line args.
            sites[0].call(org.codehaus.groovy.runtime.InvokerHelper.class, Module_LTUzOTcxMjc0.class, args);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    
    }

    // Sends a UTF-8 text mail built from the bound smtpHost, body, subject, from and to values.
    public java.lang.Object run() {
        
        // Fetched once per run, so all eighteen slots come from one array even if the soft
        // reference is cleared partway through.
        org.codehaus.groovy.runtime.callsite.CallSite[] sites = $getCallSiteArray();
        try {
            // In order: slot 1 creates Properties and slot 2 sets mail.smtp.host from smtpHost
            // (slot 3). Slot 5 gets a Session for those properties and slot 4 builds the
            // MimeMessage on it. Slot 6 sets body (slot 7) as UTF-8 text and slot 8 sets the
            // subject (slot 9). Slot 10 sets the sender as a new InternetAddress of from (slots
            // 11, 12), and slot 13 sets one TO recipient from to (slots 14 to 16). Slot 17 sends
            // the message. The host must be set before the Session is made, because the session is
            // built from props.
            java.util.Properties props = (java.util.Properties)org.codehaus.groovy.runtime.ScriptBytecodeAdapter.castToType(sites[1].callConstructor(java.util.Properties.class), java.util.Properties.class); sites[2].call(props, "mail.smtp.host", sites[3].callGroovyObjectGetProperty(this)); MimeMessage msg = (MimeMessage)org.codehaus.groovy.runtime.ScriptBytecodeAdapter.castToType(sites[4].callConstructor(MimeMessage.class, sites[5].call(javax.mail.Session.class, props)), MimeMessage.class); sites[6].call(msg, sites[7].callGroovyObjectGetProperty(this), "UTF-8"); sites[8].call(msg, sites[9].callGroovyObjectGetProperty(this)); sites[10].call(msg, sites[11].callConstructor(javax.mail.internet.InternetAddress.class, sites[12].callGroovyObjectGetProperty(this))); sites[13].call(msg, sites[14].callGetProperty(javax.mail.Message.RecipientType.class), sites[15].callConstructor(javax.mail.internet.InternetAddress.class, sites[16].callGroovyObjectGetProperty(this))); sites[17].call(javax.mail.Transport.class, msg);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
        // Nothing from send is returned; true only means that no step threw. An address that
        // InternetAddress cannot parse fails before anything is sent.
        return true;
    
    }

    public java.lang.Object this$dist$invoke$3(java.lang.String name, java.lang.Object args) {
        $getCallSiteArray();
        try {
            // Converts the name through a one-value GString back to String, then despreadList with
            // index 0 expands args into the arguments of the dispatched method.
            return org.codehaus.groovy.runtime.ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_LTUzOTcxMjc0.class, this, (java.lang.String)org.codehaus.groovy.runtime.ScriptBytecodeAdapter.castToType(new org.codehaus.groovy.runtime.GStringImpl(new java.lang.Object[]{name}, new String[]{"", ""}), java.lang.String.class), org.codehaus.groovy.runtime.ScriptBytecodeAdapter.despreadList(new java.lang.Object[0], new java.lang.Object[]{args}, new int[]{0}));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    
        }

    public void this$dist$set$3(java.lang.String name, java.lang.Object value) {
        $getCallSiteArray();
        try {
            // Sets the field named by name on this instance through the runtime, with the same
            // GString-to-String conversion of the name.
            org.codehaus.groovy.runtime.ScriptBytecodeAdapter.setGroovyObjectField(value, Module_LTUzOTcxMjc0.class, this, (java.lang.String)org.codehaus.groovy.runtime.ScriptBytecodeAdapter.castToType(new org.codehaus.groovy.runtime.GStringImpl(new java.lang.Object[]{name}, new String[]{"", ""}), java.lang.String.class));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
     
        }

    public java.lang.Object this$dist$get$3(java.lang.String name) {
        $getCallSiteArray();
        try {
            // Reads the field named by name on this instance, converting the name the same way.
            return org.codehaus.groovy.runtime.ScriptBytecodeAdapter.getGroovyObjectField(Module_LTUzOTcxMjc0.class, this, (java.lang.String)org.codehaus.groovy.runtime.ScriptBytecodeAdapter.castToType(new org.codehaus.groovy.runtime.GStringImpl(new java.lang.Object[]{name}, new String[]{"", ""}), java.lang.String.class));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    
        }

    protected groovy.lang.MetaClass $getStaticMetaClass() {
        // A subclass gets a metaclass from initMetaClass, because the cached ClassInfo describes
        // this exact class only.
        if (this.getClass() != Module_LTUzOTcxMjc0.class) 
        {
            return org.codehaus.groovy.runtime.ScriptBytecodeAdapter.initMetaClass(this);
        } 
        else if ($staticClassInfo == null) 
        {
            // Looked up on the first call and reused on later calls.
            $staticClassInfo =  org.codehaus.groovy.reflection.ClassInfo.getClassInfo(this.getClass());
        }
        return $staticClassInfo.getMetaClass();
           
    }
    /**
     * After this runs nothing is cached, so the next $getCallSiteArray call builds a new array
     * from the names table.
     */
    public static void __$swapInit()
    {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * Each super$ method forwards to the inherited method it is named after, so dynamic dispatch
     * can still reach Script or Object behaviour.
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
            // Object.clone throws CloneNotSupportedException unless the class implements
            // Cloneable; rethrow$ passes it on without a throws clause.
            return super.clone();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public Object super$3$evaluate(String s) {
        return super.evaluate(s);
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

    public void super$1$wait(long l, int i) {
        try {
            super.wait(l, i);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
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
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public void super$3$run(File file, String[] ss) {
        try {
            super.run(file, ss);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public Object super$3$evaluate(File file) {
        try {
            return super.evaluate(file);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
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

    private static void $createCallSiteArray_1(java.lang.String[] names) 
    {
       // Maps slot index to member name, and the index is what run and main use. For example, slot
       // 13 calls setRecipient with the value of slot 14, TO, and the address from the constructor
       // in slot 15. Inserting a name shifts every later slot.
       names[0] = "runScript";
       names[1] = "<$constructor$>";
       names[2] = "setProperty";
       names[3] = "smtpHost";
       names[4] = "<$constructor$>";
       names[5] = "getInstance";
       names[6] = "setText";
       names[7] = "body";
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

            private static org.codehaus.groovy.runtime.callsite.CallSiteArray $createCallSiteArray()
     {
        // A length of 18 covers slots 0 to 17 and must grow with the names table.
        java.lang.String[] names = new java.lang.String[18];
        Module_LTUzOTcxMjc0.$createCallSiteArray_1(names);
        return new org.codehaus.groovy.runtime.callsite.CallSiteArray(Module_LTUzOTcxMjc0.class, names);
    }

    private static org.codehaus.groovy.runtime.callsite.CallSite[] $getCallSiteArray()
    {
        org.codehaus.groovy.runtime.callsite.CallSiteArray array;
        // The referent is read once, inside the condition. If the reference is null or was
        // cleared, a new array is built and cached before it is returned, so the result is never
        // null.
        if ($callSiteArray==null 
             || (array = (org.codehaus.groovy.runtime.callsite.CallSiteArray) $callSiteArray.get())==null) {
            array = $createCallSiteArray();
            $callSiteArray = new java.lang.ref.SoftReference(array);
        }
        return array.array;
    
        }
    /**
     * Resolves a class by name with Class.forName and reports a missing class as a
     * NoClassDefFoundError with the same message.
     */
    static java.lang.Class $loadClass(java.lang.String className)
    {
        try
        {
            return java.lang.Class.forName(className);
        } catch(java.lang.ClassNotFoundException e)
        {
           throw new java.lang.NoClassDefFoundError(e.getMessage());
       }
  
        }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked, erased cast rethrows the original throwable unchanged. The
        // RuntimeException return type lets each catch block end with throw rethrow$(...).
        throw (T) thrown;
    }

        }
