/*
 * Renames one file inside a Groovy script. run reads the binding variables moveToPath and
 * originalPath, wraps each in a java.io.File, and returns the Boolean result of renameTo. Every
 * dynamic call goes through a CallSite array that is built lazily from a table of method names and
 * held through a soft reference. The array is indexed by position, so sites[i] in run and main
 * always calls the name stored at ss[i]. The other members route dynamic dispatch, metaclass
 * lookup and super calls for the Groovy runtime.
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
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

/**
 * Extends groovy.lang.Script, so unresolved properties such as moveToPath and originalPath are
 * looked up in the script's Binding.
 */
public class Module_MTk5MTgzMDQ5OQXX
    extends Script
{

    public Module_MTk5MTgzMDQ5OQXX()
    {
        // Touching the call-site cache here makes sure it exists before run or any dynamic call
        // needs it.
        $getCallSiteArray();
    }

    public Module_MTk5MTgzMDQ5OQXX(Binding context)
    {
        $getCallSiteArray();
        // Goes through the runtime's super dispatch so Script.setBinding stores the context;
        // without it the binding variables read in run would not be found.
        ScriptBytecodeAdapter.invokeMethodOnSuperN(groovy.lang.Script.class, this, "setBinding", new Object[] {
            context
        });
    }

    public static void main(String... args)
    {
        // sites[0] is runScript, so InvokerHelper creates an instance of this class, hands it the
        // command-line args and calls run.
        CallSite sites[] = $getCallSiteArray();
        sites[0].call(InvokerHelper.class, fennozo.Module_MTk5MTgzMDQ5OQXX.class, args);
    }

    public Object run()
    {
        CallSite sites[] = $getCallSiteArray();
        // Renames the file at originalPath to moveToPath
        java.io.File moveToFile = (java.io.File)ScriptBytecodeAdapter.castToType(sites[1].callConstructor(java.io.File.class, sites[2].callGroovyObjectGetProperty(this)), java.io.File.class);
        // The destination File is built first, so moveToPath is read before originalPath. The
        // rename outcome is whatever File.renameTo reports, which is false rather than an
        // exception when the rename does not happen.
        boolean moved = DefaultTypeTransformation.booleanUnbox(sites[3].call(sites[4].callConstructor(java.io.File.class, sites[5].callGroovyObjectGetProperty(this)), moveToFile));
        // Boxed because run must return Object, so a caller of the script receives Boolean.TRUE or
        // Boolean.FALSE.
        return Boolean.valueOf(moved);
    }

    public Object this$dist$invoke$3(String name, Object args)
    {
        $getCallSiteArray();
        // Turns the name into a String by interpolating it into an empty template, spreads args
        // into the argument array, and invokes the method on this instance with this class as the
        // dispatch origin.
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(fennozo.Module_MTk5MTgzMDQ5OQXX.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
            name
        }, new String[] {
            "", ""
        }), java.lang.String.class), ScriptBytecodeAdapter.despreadList(new Object[0], new Object[] {
            args
        }, new int[] {
            0
        }));
    }

    public void this$dist$set$3(String name, Object value)
    {
        $getCallSiteArray();
        // Writes value into the named field through the runtime, with the name converted the same
        // way as in the invoke helper above.
        ScriptBytecodeAdapter.setGroovyObjectField(value, fennozo.Module_MTk5MTgzMDQ5OQXX.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
            name
        }, new String[] {
            "", ""
        }), java.lang.String.class));
    }

    public Object this$dist$get$3(String name)
    {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(fennozo.Module_MTk5MTgzMDQ5OQXX.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
            name
        }, new String[] {
            "", ""
        }), java.lang.String.class));
    }

    protected groovy.lang.MetaClass $getStaticMetaClass()
    {
        // Subclasses get a metaclass initialised for their own type; only instances of exactly
        // this class use the cached ClassInfo below.
        if(this.getClass() != fennozo.Module_MTk5MTgzMDQ5OQXX.class)
            return ScriptBytecodeAdapter.initMetaClass(this);
        org.codehaus.groovy.reflection.ClassInfo info = $staticClassInfo;
        // The lazy fill is unsynchronised: concurrent first calls may each look up the ClassInfo,
        // and the static field keeps the last write.
        if(info == null)
            $staticClassInfo = info = org.codehaus.groovy.reflection.ClassInfo.getClassInfo(this.getClass());
        return info.getMetaClass();
    }

    public static void __$swapInit()
    {
        // Builds the array and then drops the reference, so the next $getCallSiteArray call
        // rebuilds it from the name table.
        $getCallSiteArray();
        $callSiteArray = null;
    }

    /**
     * The super$ bridges expose an inherited implementation under a separate name, so the runtime
     * can still reach it when this class or a subclass overrides the method.
     */
    public Object super$3$getProperty(String s)
    {
        return super.getProperty(s);
    }

    public String super$1$toString()
    {
        return super.toString();
    }

    public void super$3$setProperty(String s, Object o)
    {
        super.setProperty(s, o);
    }

    public void super$1$notify()
    {
        super.notify();
    }

    public void super$3$println()
    {
        super.println();
    }

    public void super$1$notifyAll()
    {
        super.notifyAll();
    }

    public void super$3$print(Object o)
    {
        super.print(o);
    }

    public void super$3$printf(String s, Object[] os)
    {
        super.printf(s, os);
    }

    /**
     * A checked exception from Object.clone is passed on unchanged through rethrow$ instead of
     * being declared.
     */
    public Object super$1$clone()
    {
        try
        {
            return super.clone();
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public Object super$3$evaluate(String s)
    {
        return super.evaluate(s);
    }

    public void super$1$wait()
    {
        try
        {
            super.wait();
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public MetaClass super$2$getMetaClass()
    {
        return super.getMetaClass();
    }

    public void super$1$wait(long l, int i)
    {
        try
        {
            super.wait(l, i);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public void super$2$setMetaClass(MetaClass mc)
    {
        super.setMetaClass(mc);
    }

    public Class super$1$getClass()
    {
        return super.getClass();
    }

    public Binding super$3$getBinding()
    {
        return super.getBinding();
    }

    public void super$1$finalize()
    {
        try
        {
            super.finalize();
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public void super$3$printf(String s, Object o)
    {
        super.printf(s, o);
    }

    public void super$3$setBinding(Binding binding)
    {
        super.setBinding(binding);
    }

    public void super$1$wait(long l)
    {
        try
        {
            super.wait(l);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public void super$3$run(File file, String[] ss)
    {
        try
        {
            super.run(file, ss);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public Object super$3$evaluate(File file)
    {
        try
        {
            return super.evaluate(file);
        }
        catch(Throwable undeclared$)
        {
            throw rethrow$(undeclared$);
        }
    }

    public void super$3$println(Object o)
    {
        super.println(o);
    }

    public boolean super$1$equals(Object o)
    {
        return super.equals(o);
    }

    public Object super$3$invokeMethod(String s, Object o)
    {
        return super.invokeMethod(s, o);
    }

    public int super$1$hashCode()
    {
        return super.hashCode();
    }

    /**
     * Each index fixes what sites[i] calls: main uses 0 and run uses 1 to 5. Adding a call means
     * adding a name here and enlarging the array in $createCallSiteArray.
     */
    private static void $createCallSiteArray_1(String[] ss)
    {
        ss[0] = "runScript";
        ss[1] = "<$constructor$>";
        ss[2] = "moveToPath";
        ss[3] = "renameTo";
        ss[4] = "<$constructor$>";
        ss[5] = "originalPath";
    }

    private static CallSiteArray $createCallSiteArray()
    {
        // The size must be the highest index written in $createCallSiteArray_1 plus one, here 6
        // for indexes 0 to 5.
        String[] ss = new String[6];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(fennozo.Module_MTk5MTgzMDQ5OQXX.class, ss);
    }

    private static CallSite[] $getCallSiteArray()
    {
        CallSiteArray array;
        // The array is rebuilt when it was never created, when __$swapInit cleared it, or when the
        // garbage collector has released the soft reference.
        if($callSiteArray == null || (array = (CallSiteArray)$callSiteArray.get()) == null)
        {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
     * same message.
     */
    static Class class$(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Throws any Throwable without declaring it. The RuntimeException return type only lets
     * callers write throw rethrow$(...) so their branch ends; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    /**
     * Filled on first use by $getStaticMetaClass and reused for exact instances of this class.
     */
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190931;
    /**
     * Soft, so the cache can be reclaimed under memory pressure and recreated later; it is read
     * and written only by $getCallSiteArray and __$swapInit.
     */
    private static java.lang.ref.SoftReference $callSiteArray;

    static 
    {
        // Leaves the class with an empty call-site cache before main or any constructor runs.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190931 = 0L;
        __timeStamp = 1376662190931L;
    }
}
