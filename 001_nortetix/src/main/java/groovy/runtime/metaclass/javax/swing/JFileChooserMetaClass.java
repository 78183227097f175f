package groovy.runtime.metaclass.javax.swing;

import groovy.lang.DelegatingMetaClass;
import groovy.lang.MetaClass;

/**
 * The meta class of {@link javax.swing.JFileChooser} in the modules that {@link com.nortetix.beanshell.BeanShellPlugin}
 * runs; Groovy finds it by its package and name. The decompiled modules call <code>showOpenDialog(null)</code>
 * through a call site with a null argument array where Groovy's compiler passed one null argument; this passes it on
 * as one null argument, as the compiled script did.
 */
public class JFileChooserMetaClass extends DelegatingMetaClass {

    public JFileChooserMetaClass(MetaClass delegate) {
        super(delegate);
    }

    @Override
    public Object invokeMethod(Object object, String methodName, Object[] arguments) {
        return super.invokeMethod(object, methodName, arguments == null ? new Object[] { null } : arguments);
    }
}
