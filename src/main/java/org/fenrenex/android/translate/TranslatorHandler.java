/*
 * Implements translator interfaces through a dynamic proxy. A method returning String becomes a
 * resource lookup: its name, with any prefix, and its leading key parameters form the key. The
 * resource text has $[...] references expanded through resolve, and MessageFormat fills in the
 * remaining @Argument parameters. A method returning another BaseTranslator yields a nested proxy
 * whose prefix is the key built the same way. Keys may hold #{n} references to formatting
 * arguments, which ArgumentFormatter supplies from the call in progress; the key layout of each
 * Method is cached in methodCache.
 */
package org.fenrenex.android.translate;

import android.content.Context;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import org.fenrenex.translation.Argument;
import org.fenrenex.translation.BaseTranslator;
import org.fenrenex.util.Substitutor;
import org.fenrenex.util.VariableResolver;

public class TranslatorHandler implements InvocationHandler, VariableResolver {

    private static final Object[] NO_ARGS = new Object[0];

    public static <T extends BaseTranslator> T create(Class<T> translatorClass,
            Context context) {
        // A null prefix means method names are used as keys unchanged.
        return create(translatorClass, context, null);
    }

    public static <T extends BaseTranslator> T create(Class<T> translatorClass,
            Context context, String key) {
        ClassLoader classLoader = translatorClass.getClassLoader();
        TranslatorHandler handler = new TranslatorHandler(context, key);
        return (T) Proxy.newProxyInstance(classLoader,
                new Class<?>[] { translatorClass }, handler);
    }

    private final Context context;

    private final DisplayUtil bundle;

    private final Substitutor resourceSubstitutor;

    private final ArgumentFormatter argSubstitutor;

    private final Substitutor keySubstitutor;

    private final String keyPrefix;

    private final Map<Method, MethodKey> methodCache;

    public TranslatorHandler(Context context, String key) {
        this.context = context;
        this.bundle = new DisplayUtil(context);
        this.keyPrefix = key;
        this.resourceSubstitutor = new Substitutor("$[", "]", this);
        this.argSubstitutor = new ArgumentFormatter();
        this.keySubstitutor = new Substitutor("#{", "}", argSubstitutor);
        this.methodCache = new IdentityHashMap<Method, MethodKey>();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] a) throws Throwable {
        // A method without parameters arrives with null arguments, which are replaced here by an
        // empty array.
        Object[] args = a != null ? a : NO_ARGS;
        Class<?> returnType = method.getReturnType();
        // equals, hashCode and toString are the proxy's own: identity, not resource keys.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
        }
        if (returnType == String.class) {
            return translate(method, args);
        } else if (BaseTranslator.class.isAssignableFrom(returnType)) {
            return createTranslator(method, args);
        } else {
            // Only String and translator return types are supported; anything else fails at call
            // time.
            throw new RuntimeException("No translator method: " + method);
        }
    }

    private String translate(Method method, Object[] args) {
        MethodKey methodKey = methodCache.get(method);
        if (methodKey == null) {
            // The layout depends only on the method, so it is worked out once and reused.
            methodKey = buildKey(method, args);
            methodCache.put(method, methodKey);
        }
        int argCount = methodKey.getArgCount();
        // With prefix opt, a method title(Mode m, @Argument String s) called as title(Mode.EASY,
        // "x") looks up opt_title_EASY and formats it with the single argument "x".
        String key = appendArgs(methodKey.getKey(), methodKey.getArgCount(), args);
        return formatMessage(key, args, argCount);
    }

    private String formatMessage(String templateKey, Object[] args, int argCount) {
        // This must be set before keySubstitutor runs, because #{n} resolves through
        // argSubstitutor. resolve may call back in here, so the caller's args are restored at the
        // end.
        Object[] outerArgs = argSubstitutor.args;
        int outerArgCount = argSubstitutor.argCount;
        argSubstitutor.setArgs(args, argCount);
        String key = keySubstitutor.substitute(templateKey);
        String pattern = key;
        try {
            String resolved = bundle.getString(key);
            // $[...] references inside the resource text are looked up recursively through resolve
            // before formatting.
            pattern = resourceSubstitutor.substitute(resolved);
        } catch (MissingResourceException e) {
            // fall back to the key as pattern
        }
        // Only the parameters after the key parameters are formatting arguments, so {0} in the
        // pattern is the first of them.
        Object[] formatArgs = new Object[args.length - argCount];
        for (int i = 0; i < formatArgs.length; i++) {
            formatArgs[i] = args[argCount + i];
        }
        MessageFormat format = new MessageFormat(pattern);
        StringBuffer result = new StringBuffer();
        format.format(formatArgs, result, null);
        argSubstitutor.setArgs(outerArgs, outerArgCount);
        return result.toString();
    }

    private MethodKey buildKey(Method method, Object[] args) {
        Annotation[][] anns = method.getParameterAnnotations();
        int i = 0;
        boolean foundIndex = false;
        // Finds the first parameter marked @Argument; if none is marked, i ends at the parameter
        // count and every parameter is part of the key.
        while (!foundIndex && i < anns.length) {
            Annotation[] ann = anns[i];
            for (Annotation a : ann) {
                if (a.annotationType() == Argument.class) {
                    foundIndex = true;
                    break;
                }
            }
            if (!foundIndex) {
                i++;
            }
        }
        // check rest
        for (int k = i; k < anns.length; k++) {
            Annotation[] ann = anns[k];
            boolean found = false;
            for (Annotation a : ann) {
                if (a.annotationType() == Argument.class) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Once one parameter is an @Argument, all later ones must be too, so key
                // parameters always lead.
                throw new RuntimeException(
                        "illegal mix of index and argument parameters");
            }
        }
        // apply key prefix
        String key = applyPrefix(method.getName());
        return new MethodKey(key, i);
    }

    private BaseTranslator createTranslator(Method method, Object[] args) {
        MethodKey methodKey = methodCache.get(method);
        if (methodKey == null) {
            methodKey = buildCreationKey(method, args);
            methodCache.put(method, methodKey);
        }
        // append arguments
        String key = appendArgs(methodKey.getKey(), methodKey.getArgCount(), args);
        // create result
        return create((Class<? extends BaseTranslator>) method.getReturnType(), context, key);
    }

    private MethodKey buildCreationKey(Method method, Object[] args) {
        // check method parameters
        for (Annotation[] anns : method.getParameterAnnotations()) {
            for (Annotation a : anns) {
                if (a.annotationType() == Argument.class) {
                    // Every parameter of a creation method is a key part, so @Argument is refused.
                    throw new RuntimeException(
                            "No argument parameters allowed in translator creation methods");
                }
            }
        }
        // apply key prefix
        String key = applyPrefix(method.getName());
        // Without a prefix, section(Kind.A) on the parent gives a child translator with prefix
        // section_A.
        return new MethodKey(key, args.length);
    }

    private String applyPrefix(String key) {
        if (keyPrefix == null) {
            return key;
        } else {
            return keyPrefix + "_" + key;
        }
    }

    private String appendArgs(String key, int argCount, Object[] args) {
        StringBuilder ret = new StringBuilder(key);
        for (int i = 0; i < argCount; i++) {
            Object a = args[i];
            String v;
            // Enums contribute their name() and other values their toString(); a null key argument
            // throws NullPointerException.
            if (a instanceof Enum) {
                v = ((Enum<?>) a).name();
            } else {
                v = a.toString();
            }
            ret.append('_');
            ret.append(v);
        }
        return ret.toString();
    }

    @Override
    public String resolve(String key) {
        // A reference without parentheses is a plain key; one such as greet(a, b) names the key
        // greet, with the trimmed strings a and b as its formatting arguments.
        int idx = key.indexOf('(');
        if (idx == -1) {
            // Substitution uses whichever arguments formatMessage last set on argSubstitutor, i.e.
            // those of the call in progress.
            key = keySubstitutor.substitute(key);
            try {
                return bundle.getString(key);
            } catch (MissingResourceException e) {
                return key;
            }
        } else {
            String pattern = key.substring(0, idx);
            if (key.lastIndexOf(')') != key.length() - 1) {
                // Text after the closing parenthesis makes the reference invalid, and it is
                // returned unchanged.
                return key;
            }
            String argKey = key.substring(idx + 1, key.length() - 1);
            List<String> args = new ArrayList<String>();
            for (StringTokenizer tokenizer = new StringTokenizer(argKey, ","); tokenizer
                    .hasMoreTokens();) {
                String arg = tokenizer.nextToken().trim();
                args.add(arg);
            }
            return formatMessage(pattern, args.toArray(), 0);
        }
    }

    /**
     * Holds the prefixed method-name key and how many leading parameters are appended to it.
     */
    static class MethodKey {

        private final String key;

        private final int argCount;

        public MethodKey(String key, int argCount) {
            this.key = key;
            this.argCount = argCount;
        }

        public String getKey() {
            return key;
        }

        public int getArgCount() {
            return argCount;
        }

    }

    static class ArgumentFormatter implements VariableResolver {

        /**
         * Shared, changing state: formatMessage sets it and restores it around each substitution.
         */
        private Object[] args;

        private int argCount;

        public void setArgs(Object[] args, int argCount) {
            this.args = args;
            this.argCount = argCount;
        }

        @Override
        public String resolve(String key) {
            // n counts from the first formatting argument, skipping the argCount key parameters,
            // so #{0} for a value 5 yields [5]; a non-numeric n throws NumberFormatException.
            int idx = Integer.parseInt(key);
            Object o = args[argCount + idx];
            StringBuilder buf = new StringBuilder();
            buf.append('[');
            if (o instanceof Enum) {
                buf.append(((Enum<?>) o).name());
            } else {
                buf.append(String.valueOf(o));
            }
            buf.append(']');
            return buf.toString();
        }
    }
}
