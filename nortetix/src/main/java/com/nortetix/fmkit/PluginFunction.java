package com.nortetix.fmkit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A function that a plugin offers to FileMaker: a public method of the plugin class that
 * returns an FMType. Its FileMaker name is the method's name.
 */
public class PluginFunction {

    private final Method method;

    PluginFunction(Method method) {
        this.method = method;
    }

    /**
     * Gets the function's name in FileMaker.
     * @return  the method's name.
     */
    public String getName() {
        return method.getName();
    }

    /**
     * Calls the method with FileMaker's parameters. Missing parameters are <code>null</code>;
     * a <code>String...</code> last parameter takes all the remaining ones.
     *
     * @throws InvocationTargetException  if the function throws an exception.
     */
    Object invoke(Object plugin, Object[] parameters) throws IllegalAccessException, InvocationTargetException {
        int count = method.getParameterCount();
        // Pads missing parameters with null and drops extra ones: a three-parameter method called
        // with one gets [p0, null, null].
        Object[] args = Arrays.copyOf(parameters, count);
        if (method.isVarArgs()) {
            // With count 2 and four parameters the last argument is {p1, p2, p3}. Fewer than count
            // gives an empty array. A non-String parameter in that range throws
            // ArrayStoreException.
            args[count - 1] = parameters.length < count ? new String[0]
                    : Arrays.copyOfRange(parameters, count - 1, parameters.length, String[].class);
        }
        return method.invoke(plugin, args);
    }
}
