/*
 * Lets the user pick a file in an AWT file dialog titled "Example File Chooser", parented to
 * JOptionPane's root frame. run blocks in show until the dialog closes, then builds the result
 * from getDirectory and getFile. It has two equivalent result branches: one used when the runtime
 * reports the standard metaclass setup untouched, and a fallback; each has its own call-site
 * slots. Call sites come from a soft-referenced array filled from the name table in
 * $createCallSiteArray_1.
 */
package fennozo;

import groovy.lang.Binding;
import groovy.lang.MetaClass;
import groovy.lang.Script;

import java.io.File;
import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

/**
 * Extends groovy.lang.Script, so it can run through main or be created with a Binding.
 */
public class Module_MzM3MDkxNzY4
    extends Script
{

    public Module_MzM3MDkxNzY4()
    {
        $getCallSiteArray();
    }

    public Module_MzM3MDkxNzY4(Binding context)
    {
        $getCallSiteArray();
        // Stores the context as the script's binding through Script.setBinding.
        ScriptBytecodeAdapter.invokeMethodOnSuperN(groovy.lang.Script.class, this, "setBinding", new Object[] {
            context
        });
    }

    public static void main(String... args)
    {
        CallSite sites[] = $getCallSiteArray();
        // InvokerHelper.runScript creates an instance of this class and calls run with the args.
        sites[0].call(InvokerHelper.class, fennozo.Module_MzM3MDkxNzY4.class, args);
    }

    public Object run()
    {
        CallSite sites[] = $getCallSiteArray();
        // getRootFrame supplies a shared parent frame, so the script needs no window of its own.
        java.awt.FileDialog dialog = (java.awt.FileDialog)ScriptBytecodeAdapter.castToType(sites[1].callConstructor(java.awt.FileDialog.class, sites[2].call(javax.swing.JOptionPane.class), "Example File Chooser"), java.awt.FileDialog.class);
        // FileDialog is modal, so show returns only after the user picks a file or cancels, and
        // the checks below see the final selection.
        sites[3].call(dialog);
        // Returns directory + file name of the selection, or 0 if cancelled
        if(BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass())
        {
            // Example: a getDirectory of docs/ and a getFile of a.txt give docs/a.txt through the
            // plus call. getFile is null after a cancel, so callers must handle either a String or
            // the Integer 0.
            if(ScriptBytecodeAdapter.compareNotEqual(sites[8].call(dialog), null))
                return sites[9].call(sites[10].call(dialog), sites[11].call(dialog));
            else
                return Integer.valueOf(0);
        }
        // Same test and result as the fast path, but through slots 4 to 7, so each branch keeps
        // its own cached call targets.
        if(ScriptBytecodeAdapter.compareNotEqual(sites[4].call(dialog), null))
            return sites[5].call(sites[6].call(dialog), sites[7].call(dialog));
        else
            return Integer.valueOf(0);
    }

    public Object this$dist$invoke$3(String name, Object args)
    {
        $getCallSiteArray();
        // Interpolates the name into an empty template to get a String, spreads args, and invokes
        // the method on this instance.
        return ScriptBytecodeAdapter.invokeMethodOnCurrentN(fennozo.Module_MzM3MDkxNzY4.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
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
        // Sets the named field on this instance through the runtime, using this class to resolve
        // it.
        ScriptBytecodeAdapter.setGroovyObjectField(value, fennozo.Module_MzM3MDkxNzY4.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
            name
        }, new String[] {
            "", ""
        }), java.lang.String.class));
    }

    public Object this$dist$get$3(String name)
    {
        $getCallSiteArray();
        return ScriptBytecodeAdapter.getGroovyObjectField(fennozo.Module_MzM3MDkxNzY4.class, this, (java.lang.String)ScriptBytecodeAdapter.castToType(new GStringImpl(new Object[] {
            name
        }, new String[] {
            "", ""
        }), java.lang.String.class));
    }

    protected groovy.lang.MetaClass $getStaticMetaClass()
    {
        // Instances of a subclass take the initMetaClass route; only this exact class reuses
        // $staticClassInfo.
        if(this.getClass() != fennozo.Module_MzM3MDkxNzY4.class)
            return ScriptBytecodeAdapter.initMetaClass(this);
        org.codehaus.groovy.reflection.ClassInfo info = $staticClassInfo;
        if(info == null)
            $staticClassInfo = info = org.codehaus.groovy.reflection.ClassInfo.getClassInfo(this.getClass());
        return info.getMetaClass();
    }

    public static void __$swapInit()
    {
        $getCallSiteArray();
        // Drops the freshly built array so the first real use builds it again.
        $callSiteArray = null;
    }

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
     * Passes a checked exception from clone through rethrow$ without declaring it.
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
     * main uses index 0 and run uses 1 to 11. getFile, getDirectory and plus appear once per
     * branch because each branch has its own slots.
     */
    private static void $createCallSiteArray_1(String[] ss)
    {
        ss[0] = "runScript";
        ss[1] = "<$constructor$>";
        ss[2] = "getRootFrame";
        ss[3] = "show";
        ss[4] = "getFile";
        ss[5] = "plus";
        ss[6] = "getDirectory";
        ss[7] = "getFile";
        ss[8] = "getFile";
        ss[9] = "plus";
        ss[10] = "getDirectory";
        ss[11] = "getFile";
    }

    private static CallSiteArray $createCallSiteArray()
    {
        // The length, 12, covers indexes 0 to 11 and must grow with any new entry above.
        String[] ss = new String[12];
        $createCallSiteArray_1(ss);
        return new CallSiteArray(fennozo.Module_MzM3MDkxNzY4.class, ss);
    }

    private static CallSite[] $getCallSiteArray()
    {
        CallSiteArray array;
        // Builds a new array when none exists, after __$swapInit cleared it, or once the soft
        // reference has been collected.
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
     * The generic cast lets a checked Throwable escape without a throws clause; the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

    private static ClassInfo $staticClassInfo;
    /**
     * Read by run's fast-path test; while it is true, run uses the fallback call sites.
     */
    public static transient boolean __$stMC;
    public static long __timeStamp;
    public static long __timeStamp__239_neverHappen1376662191130;
    private static java.lang.ref.SoftReference $callSiteArray;

    static 
    {
        // Clears the call-site cache during class initialisation.
        __$swapInit();
        __timeStamp__239_neverHappen1376662191130 = 0L;
        __timeStamp = 1376662191130L;
    }
}
