/*
 * Runs one dynamic call as a Groovy script. run reads fmpro, tableName, scriptName and param as
 * properties of the script, which a Groovy Script resolves through its Binding, and calls
 * performScript on the first with the other three. Every dynamic call goes through a CallSite
 * array whose slots are named by $createCallSiteArray_1 and cached in a SoftReference by
 * $getCallSiteArray, so the slot numbers in run and main must match that table. Checked exceptions
 * from any call pass out unchanged through rethrow$, and the super$ methods give the Groovy
 * runtime a way to reach inherited Script and Object behaviour.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;

public class Module_LTIwMDMxOTg5NDQX extends Script {
    
    public static transient boolean __$stMC;
    /**
     * Cached class metadata for this exact class. It is filled on the first $getStaticMetaClass
     * call and reused after that, and subclasses never read it.
     */
    private static org.codehaus.groovy.reflection.ClassInfo $staticClassInfo;
    public static long __timeStamp = 1376662190963l ;
    public static long __timeStamp__239_neverHappen1376662190963 = 0l ;
    /**
     * Soft, so the garbage collector may drop the call sites under memory pressure.
     * $getCallSiteArray rebuilds them whenever this is null or has been cleared.
     */
    private static java.lang.ref.SoftReference $callSiteArray;

  static {
      
        // Builds the call sites once and then clears the reference, so the first real use after
        // class loading builds a fresh array.
        __$swapInit();
   }

    /**
     * Fetching the call sites here only makes sure the array exists before any dynamic call; the
     * binding is left as Script provides it.
     */
    public  Module_LTIwMDMxOTg5NDQX() {
        $getCallSiteArray();
     }

    public  Module_LTIwMDMxOTg5NDQX(groovy.lang.Binding context) {
        $getCallSiteArray();
        try {
            // setBinding is reached through the superclass so that the passed Binding supplies
            // fmpro, tableName, scriptName and param when run reads them.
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
            sites[0].call(org.codehaus.groovy.runtime.InvokerHelper.class, Module_LTIwMDMxOTg5NDQX.class, args);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    
    }

    // Calls fmpro.performScript(tableName, scriptName, param) with the values bound to this script.
    public java.lang.Object run() {
        
        org.codehaus.groovy.runtime.callsite.CallSite[] sites = $getCallSiteArray();
        try {
            // Slot 2 reads fmpro and slots 3 to 5 read the three arguments from left to right, all
            // before slot 1 calls performScript. A property that cannot be resolved fails during
            // these reads, before performScript is reached.
            sites[1].call(sites[2].callGroovyObjectGetProperty(this), sites[3].callGroovyObjectGetProperty(this), sites[4].callGroovyObjectGetProperty(this), sites[5].callGroovyObjectGetProperty(this));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
        // The result of performScript is discarded, so true only means that the call returned
        // without throwing.
        return true;
     
    }

    public java.lang.Object this$dist$invoke$3(java.lang.String name, java.lang.Object args) {
        $getCallSiteArray();
        try {
            // The name is wrapped in a one-value GString and cast back to String. despreadList
            // with spread index 0 expands args into the argument list of the dispatched method.
            return org.codehaus.groovy.runtime.ScriptBytecodeAdapter.invokeMethodOnCurrentN(Module_LTIwMDMxOTg5NDQX.class, this, (java.lang.String)org.codehaus.groovy.runtime.ScriptBytecodeAdapter.castToType(new org.codehaus.groovy.runtime.GStringImpl(new java.lang.Object[]{name}, new String[]{"", ""}), java.lang.String.class), org.codehaus.groovy.runtime.ScriptBytecodeAdapter.despreadList(new java.lang.Object[0], new java.lang.Object[]{args}, new int[]{0}));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    
        }

    public void this$dist$set$3(java.lang.String name, java.lang.Object value) {
        $getCallSiteArray();
        try {
            // Writes the field named by name on this instance through the runtime, converting the
            // name the same way as the invoke forwarder.
            org.codehaus.groovy.runtime.ScriptBytecodeAdapter.setGroovyObjectField(value, Module_LTIwMDMxOTg5NDQX.class, this, (java.lang.String)org.codehaus.groovy.runtime.ScriptBytecodeAdapter.castToType(new org.codehaus.groovy.runtime.GStringImpl(new java.lang.Object[]{name}, new String[]{"", ""}), java.lang.String.class));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
     
        }

    public java.lang.Object this$dist$get$3(java.lang.String name) {
        $getCallSiteArray();
        try {
            // Reads the field named by name on this instance through the runtime, with the same
            // name conversion.
            return org.codehaus.groovy.runtime.ScriptBytecodeAdapter.getGroovyObjectField(Module_LTIwMDMxOTg5NDQX.class, this, (java.lang.String)org.codehaus.groovy.runtime.ScriptBytecodeAdapter.castToType(new org.codehaus.groovy.runtime.GStringImpl(new java.lang.Object[]{name}, new String[]{"", ""}), java.lang.String.class));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    
        }

    protected groovy.lang.MetaClass $getStaticMetaClass() {
        // A subclass gets its own metaclass from initMetaClass, because the cached ClassInfo
        // describes this exact class only.
        if (this.getClass() != Module_LTIwMDMxOTg5NDQX.class) 
        {
            return org.codehaus.groovy.runtime.ScriptBytecodeAdapter.initMetaClass(this);
        } 
        else if ($staticClassInfo == null) 
        {
            // Filled on the first call for this class and reused on later calls.
            $staticClassInfo =  org.codehaus.groovy.reflection.ClassInfo.getClassInfo(this.getClass());
        }
        return $staticClassInfo.getMetaClass();
           
    }
    /**
     * Building the array and then nulling the reference leaves nothing cached, so the next lookup
     * builds a new array from the names table.
     */
    public static void __$swapInit()
    {
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * Each super$ method calls straight into the inherited implementation it is named after, so
     * the runtime can still reach Script or Object behaviour that this class overrides or shadows.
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
            // Cloneable; rethrow$ passes that exception on without a throws clause.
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
       // Maps slot index to member name. main uses slot 0 and run uses slots 1 to 5, so reordering
       // or inserting a name shifts every later index used by those methods.
       names[0] = "runScript";
       names[1] = "performScript";
       names[2] = "fmpro";
       names[3] = "tableName";
       names[4] = "scriptName";
       names[5] = "param";
      }

            private static org.codehaus.groovy.runtime.callsite.CallSiteArray $createCallSiteArray()
     {
        // A length of 6 covers slots 0 to 5. Adding a call site needs a larger array and a new
        // name in the table.
        java.lang.String[] names = new java.lang.String[6];
        Module_LTIwMDMxOTg5NDQX.$createCallSiteArray_1(names);
        return new org.codehaus.groovy.runtime.callsite.CallSiteArray(Module_LTIwMDMxOTg5NDQX.class, names);
    }

    private static org.codehaus.groovy.runtime.callsite.CallSite[] $getCallSiteArray()
    {
        org.codehaus.groovy.runtime.callsite.CallSiteArray array;
        // The assignment inside the condition reads the referent only once. When the reference is
        // missing or its array was collected, a new array is built and cached, so callers always
        // get a non-null CallSite array.
        if ($callSiteArray==null 
             || (array = (org.codehaus.groovy.runtime.callsite.CallSiteArray) $callSiteArray.get())==null) {
            array = $createCallSiteArray();
            $callSiteArray = new java.lang.ref.SoftReference(array);
        }
        return array.array;
    
        }
    /**
     * Resolves a class by name with Class.forName and turns a missing class into a
     * NoClassDefFoundError carrying the same message.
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
        // The cast to T is unchecked and erased, so the original throwable, checked or not, is
        // thrown unchanged. The RuntimeException return type lets callers write throw
        // rethrow$(...), so Java treats each catch block as ending there.
        throw (T) thrown;
    }

        }
