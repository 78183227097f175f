/*
 * Totals the bytes under a path inside a Groovy script. run reads the binding variable path and
 * throws IllegalArgumentException if nothing exists there; otherwise it returns getSizeRecursive
 * of that File. getSizeRecursive adds up file lengths by calling itself on every entry of each
 * directory, so nested folders are summed depth first. All dynamic calls go through a lazily built
 * CallSite array whose slots line up with the name table in $createCallSiteArray_1 and which is
 * cached behind a soft reference.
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
 * Extends groovy.lang.Script, so the path read in run comes from the script's Binding.
 */
public class Module_MjAzMjUwNzQ2NwXX
    extends Script
{

    public Module_MjAzMjUwNzQ2NwXX()
    {
        // Creates the call-site cache up front so later dynamic calls find it ready.
        $getCallSiteArray();
    }

    public Module_MjAzMjUwNzQ2NwXX(Binding context)
    {
        $getCallSiteArray();
        // Stores the context through Script.setBinding; run depends on it to resolve path.
        ScriptBytecodeAdapter.invokeMethodOnSuperN(groovy.lang.Script.class, this, "setBinding", new Object[] {
            context
        });
    }

    public static void main(String... args)
    {
        CallSite sites[] = $getCallSiteArray();
        // Hands this class and the args to InvokerHelper.runScript, which creates an instance and
        // calls run.
        sites[0].call(InvokerHelper.class, fennozo.Module_MjAzMjUwNzQ2NwXX.class, args);
    }

    public Object run()
    {
        try
        {
            CallSite sites[] = $getCallSiteArray();
            java.io.File startingFolder = (java.io.File)ScriptBytecodeAdapter.castToType(sites[1].callConstructor(java.io.File.class, sites[2].callGroovyObjectGetProperty(this)), java.io.File.class);
            // exists is also true for plain files, so a path naming a single file passes this
            // check and its length becomes the result.
            if(!DefaultTypeTransformation.booleanUnbox(sites[3].call(startingFolder)))
                throw (java.lang.Throwable)sites[4].callConstructor(java.lang.IllegalArgumentException.class, sites[5].call("No such folder: ", sites[6].call(startingFolder)));
            else
                return sites[7].callCurrent(this, startingFolder);
        }
        catch(Throwable undeclared$)
        {
            // The IllegalArgumentException thrown above also passes through this catch and is
            // rethrown unchanged, as is anything thrown during the size walk.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Example: a folder with files of 100 and 50 bytes plus a subfolder holding one 25-byte file
     * gives 100 + 50 + 25 = 175. A directory adds nothing for itself; only file lengths count.
     */
    public long getSizeRecursive(java.io.File fileOrFolder)
    {
        CallSite sites[] = $getCallSiteArray();
        if(DefaultTypeTransformation.booleanUnbox(sites[8].call(fileOrFolder)))
        {
            long subfolderSize = 0L;
            java.io.File entity = null;
            // Walks the array from listFiles through the dynamic iterator call. Entries arrive in
            // whatever order the file system lists them, which does not change the sum.
            java.util.Iterator iterator = (java.util.Iterator)ScriptBytecodeAdapter.castToType(sites[9].call(sites[10].call(fileOrFolder)), java.util.Iterator.class);
            for(; iterator.hasNext();)
            {
                entity = (java.io.File)ScriptBytecodeAdapter.castToType(iterator.next(), java.io.File.class);
                // Adds the child's total to the running sum through the dynamic plus call and
                // unboxes it back to long. Recursion goes as deep as the folders are nested.
                subfolderSize = DefaultTypeTransformation.longUnbox(sites[11].call(Long.valueOf(subfolderSize), sites[12].callCurrent(this, entity)));
            }

            return subfolderSize;
        } else
        {
            // For anything that is not a directory, File.length gives the byte count, which is 0
            // for a path that does not exist.
            return DefaultTypeTransformation.longUnbox(sites[13].call(fileOrFolder));
        }
    }

    public Object this$dist$invoke$3(String name, Object args)
    {
        $getCallSiteArray();
        // Converts the name to a String through an empty interpolation, spreads args into an
        // argument array and dispatches the call on this instance.
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(fennozo.Module_MjAzMjUwNzQ2NwXX.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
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
        ScriptBytecodeAdapter.setGroovyObjectField(value, fennozo.Module_MjAzMjUwNzQ2NwXX.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
            name
        }, new String[] {
            "", ""
        }), java.lang.String.class));
    }

    public Object this$dist$get$3(String name)
    {
        $getCallSiteArray();
        // Reads the named field through the runtime, with this class as the lookup origin.
        return ScriptBytecodeAdapter.getGroovyObjectField(fennozo.Module_MjAzMjUwNzQ2NwXX.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
            name
        }, new String[] {
            "", ""
        }), java.lang.String.class));
    }

    protected groovy.lang.MetaClass $getStaticMetaClass()
    {
        // Only exact instances of this class use the cached ClassInfo; subclasses get their own
        // metaclass initialised.
        if(this.getClass() != fennozo.Module_MjAzMjUwNzQ2NwXX.class)
            return ScriptBytecodeAdapter.initMetaClass(this);
        org.codehaus.groovy.reflection.ClassInfo info = $staticClassInfo;
        if(info == null)
            $staticClassInfo = info = org.codehaus.groovy.reflection.ClassInfo.getClassInfo(this.getClass());
        return info.getMetaClass();
    }

    public static void __$swapInit()
    {
        $getCallSiteArray();
        // Clearing the field after building forces a fresh array on the next lookup.
        $callSiteArray = null;
    }

    /**
     * These super$ bridges give the runtime a separate name for each inherited method, so it can
     * be reached even when overridden.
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
     * Checked exceptions from the inherited call are rethrown as they are, through rethrow$.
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
     * Slot numbers here match the sites[i] uses: 0 in main, 1 to 7 in run, 8 to 13 in
     * getSizeRecursive. getSizeRecursive appears twice (7 and 12), once for each place it is
     * called.
     */
    private static void $createCallSiteArray_1(String[] ss)
    {
        ss[0] = "runScript";
        ss[1] = "<$constructor$>";
        ss[2] = "path";
        ss[3] = "exists";
        ss[4] = "<$constructor$>";
        ss[5] = "plus";
        ss[6] = "getAbsolutePath";
        ss[7] = "getSizeRecursive";
        ss[8] = "isDirectory";
        ss[9] = "iterator";
        ss[10] = "listFiles";
        ss[11] = "plus";
        ss[12] = "getSizeRecursive";
        ss[13] = "length";
    }

    private static CallSiteArray $createCallSiteArray()
    {
        // Must stay one more than the highest index written above, here 14 for indexes 0 to 13.
        String[] ss = new String[14];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(fennozo.Module_MjAzMjUwNzQ2NwXX.class, ss);
    }

    private static CallSite[] $getCallSiteArray()
    {
        CallSiteArray array;
        // Recreates the array when it is missing, was cleared by __$swapInit, or was collected
        // after the soft reference was released.
        if($callSiteArray == null || (array = (CallSiteArray)$callSiteArray.get()) == null)
        {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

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
     * Never returns; declaring RuntimeException only lets call sites write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662190916;
    /**
     * Holds the call-site cache softly; only $getCallSiteArray and __$swapInit touch it.
     */
    private static java.lang.ref.SoftReference $callSiteArray;

    static 
    {
        // Resets the call-site cache when the class is initialised.
        __$swapInit();
        __timeStamp__239_neverHappen1376662190916 = 0L;
        __timeStamp = 1376662190916L;
    }
}
