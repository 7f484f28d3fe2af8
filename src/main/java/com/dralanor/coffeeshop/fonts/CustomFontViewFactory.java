package com.dralanor.coffeeshop.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.dralanor.coffeeshop.fonts.setters.CustomFontAttributableSetter;
import com.dralanor.coffeeshop.fonts.setters.TextViewSetter;
import com.dralanor.coffeeshop.util.ReflectionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This layout inflation factory replaces the views created with a convenient
 * typeface, if and only if a custom typeface attribute is specified in the style of the views.
 * It only knows which views use which typeface and will set the correct typeface to these views, once it get created.
 * <p/>
 * So it will always create the view, but sets the typeface, if we need to.
 */
public class CustomFontViewFactory implements LayoutInflater.Factory {

    /**
     * Keyed by the value of the styleable attribute. Key 0 never applies a typeface.
     */
    private final Map<Integer, LazyLoadedTypeFace> lazyloadedTypefaces;
    private final List<String> classPrefixList;
    private final List<TypefaceSetter> typefaceSetters;
    private final int[] styleableTag;
    private final int styleable;
    /**
     * Looked up once, on the first inflation on API 21 and above, and then reused.
     */
    private Field mConstructorArgs;
    private boolean silenceExceptions;
    /**
     * Null when built through the deprecated constructor. Font paths are then not checked at
     * registration.
     */
    private Context applicationContext;

    /**
     * @param styleableTag - the name of the "styleable" array. This should match the
     *                     name of the array defined in the styles.xml file.
     * @param styleable    - the name of the custom font attribute.
     */
    @Deprecated
    public CustomFontViewFactory(int[] styleableTag, int styleable) {
        // Without a context, a wrong font path only fails when that typeface is first loaded.
        this(null, styleableTag, styleable);
    }

    public CustomFontViewFactory(Context applicationContext, int[] styleableTag, int styleable) {
        lazyloadedTypefaces = new HashMap<Integer, LazyLoadedTypeFace>();
        classPrefixList = new ArrayList<String>();
        typefaceSetters = new ArrayList<TypefaceSetter>();
        mConstructorArgs = null;
        this.applicationContext = applicationContext;

        this.styleableTag = styleableTag;
        this.styleable = styleable;
        // The defaults go first, so prefixes registered later are tried after "android.widget.",
        // "android.webkit." and "".
        addDefaultPrefix();
        addDefaultTypefaceSetters();
    }

    private void addDefaultTypefaceSetters() {
        // Setters are checked in registration order and the first match wins. These defaults
        // therefore take precedence over setters registered later.
        registerTypefaceSetter(new TextViewSetter());
        registerTypefaceSetter(new CustomFontAttributableSetter());
    }

    private void addDefaultPrefix() {
        classPrefixList.add("android.widget.");
        classPrefixList.add("android.webkit.");
        // The empty prefix lets fully qualified tag names resolve as written.
        classPrefixList.add("");
    }

    public View onCreateView(final String name, final Context context, final AttributeSet set) {

        View view;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // On API 21 and above, the inflater's constructor context is swapped so the view is built
        // with the context passed here.
        if (Build.VERSION.SDK_INT >= 21) {
            view = doCreateViewWithContextUpdate(inflater, name, context, set);
        } else {
            view = doCreateView(inflater, name, context, set);
        }

        return view;
    }

    private View doCreateView(LayoutInflater inflater, String name, Context context, AttributeSet set) {
        View view;
        final int numPrefixes = this.classPrefixList.size();
        for (int i = 0; i < numPrefixes; i++) {
            final String prefix = classPrefixList.get(i);
            try {
                view = createViewOrFailQuietly(inflater, name, prefix, set);
            } catch (final ClassNotFoundException e) {
                continue;
            }

            if (view != null) {
                final TypefaceSetter setter = getTypefaceSetterForView(view);
                if (setter != null) {
                    // The default 0 means no custom typeface is requested.
                    final TypedArray a = context.obtainStyledAttributes(set, styleableTag, 0, 0);
                    final int typeFaceKey = a.getInt(styleable, 0);
                    a.recycle();
                    applyTypeFaceKey(setter, context, view, typeFaceKey);
                }
            }

            return view;
        }

        // Returning null makes LayoutInflater create the view itself.
        return null;
    }


    /**
     * This method updates the root Context stored by the layout inflater.
     */
    private View doCreateViewWithContextUpdate(LayoutInflater inflater, String name, Context context, AttributeSet set) {
        if (mConstructorArgs == null) {
            mConstructorArgs = ReflectionUtil.getField(LayoutInflater.class, "mConstructorArgs");
        }
        // The inflater's own array is changed in place, and the same array is written back.
        final Object[] mConstructorArgsArr = (Object[]) ReflectionUtil.getValue(mConstructorArgs, inflater);
        final Object lastContext = mConstructorArgsArr[0];
        mConstructorArgsArr[0] = context;
        ReflectionUtil.setValue(mConstructorArgs, inflater, mConstructorArgsArr);

        // The previous context is restored even if creation throws, so later inflations by this
        // inflater are unaffected.
        try {
            return doCreateView(inflater, name, context, set);
        } finally {
            mConstructorArgsArr[0] = lastContext;
            ReflectionUtil.setValue(mConstructorArgs, inflater, mConstructorArgsArr);
        }
    }

    private View createViewOrFailQuietly(LayoutInflater inflater, String name, String prefix, AttributeSet set) throws ClassNotFoundException {
        View view;
        try {
            view = inflater.createView(name, prefix, set);
        } catch (final Exception e) {
            // This is rethrown so the caller tries the next prefix. Other failures are logged
            // unless silenced.
            if (e instanceof ClassNotFoundException) {
                throw (ClassNotFoundException) e;
            }
            if (!silenceExceptions) {
                Log.d(CustomFontViewFactory.class.getName(), e.getMessage(), e);
            }
            view = null;
        }
        return view;
    }

    private void applyTypeFaceKey(TypefaceSetter typefaceSetter, Context context, View view, int typeFaceKey) {
        // Key 0 and unregistered keys leave the view's typeface unchanged.
        if (typeFaceKey != 0) {
            final LazyLoadedTypeFace typeFace = lazyloadedTypefaces.get(typeFaceKey);
            if (typeFace != null) {
                typefaceSetter.setTypeface(view, typeFace.get(context));
            }
        }
    }

    /**
     * Register a typeface with a given key.
     *
     * @param key - The key of the typeface. Used by the views to set the correct typeface.
     *            In normal cases, it's good practise to save those keys in a R.integers resource file.
     * @param path - Path of the typeface in /assets folder.
     */
    public void registerTypeface(int key, String path) {
        // A missing asset fails here only when an application context was given. Registering a key
        // again replaces the earlier typeface.
        if (applicationContext != null && !fontExists(path)) {
            throw new IllegalArgumentException("The font " + path + " does not exist.");
        }

        lazyloadedTypefaces.put(key, new LazyLoadedTypeFace(path));
    }

    private boolean fontExists(String path) {
        boolean fontExists = true;

        try {
            InputStream fontInputStream = applicationContext.getResources().getAssets().open(path);
            // The stream is opened only to test that the asset exists.
            fontInputStream.close();
        } catch (IOException exception) {
            fontExists = false;
        }
        return fontExists;
    }

    /**
     * Programatically get a typeface already registered.
     *
     * Useful for views which does not use the factory.
     *
     * @param context Context to use to add typeface.
     * @param key Key to get the embedded typeface.
     */
    public Typeface getTypeFace(Context context, int key) {
        // Returns null for an unregistered key. Otherwise the typeface is loaded on the first
        // call.
        return lazyloadedTypefaces.containsKey(key) ? lazyloadedTypefaces.get(key).get(context) : null;
    }

    /**
     * Register a package prefix for view classes.
     * This package prefix will be inserted in front of the xml tag element name to retrieve the view class.
     * <p/>
     * For example, if you have the following layout:
     * <p/>
     * <pre>
     * <FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"
     *          xmlns:custom="http://schemas.android.com/apk/com.dralanor.coffeshopsampler"
     *          android:layout_width="match_parent"
     *          android:layout_height="match_parent"
     *          android:layout_margin="8dip"
     *          android:background="@drawable/bg">
     * </FrameLayout>
     * </pre>
     * <p/>
     * The factory will try to find the Views in the following order:
     * <ul>
     * <li>android.widget.FrameLayout -> Attempt to find the class android.widget.FrameLayout</li>
     * <li>android.webkit.FrameLayout -> Attempt to find the class android.webkit.FrameLayout</li>
     * <li>com.dralanor.coffeshopsampler.FrameLayout -> Attempt to find the class com.dralanor.coffeshopsampler.FrameLayout</li>
     * </ul>
     * <p/>
     * It will fail fast, so as soon as it finds a match, all the others will be skipped.
     *
     * @param packagePrefix - the prefix to add to the xml elements name.
     */
    public void registerViewPackagePrefix(String packagePrefix) {
        classPrefixList.add(packagePrefix);
    }

    /**
     * Register a typeface setter for a view.
     * A typeface setter is responsible to set the expected typeface of a view.
     * In general, a typeface setter knows how to handle only one type of view, even if it accept subtypes of it.
     * <p/>
     * For example, you can have a typeface setter for a TextView class. It will know how to set a typeface for a TextView.
     * This typeface setter will be used for all widget which have a TextView as ancestor (like Button, EditText, RadioBUtton, etc)
     *
     * @param setter
     *            - The setter to add.
     */
    public void registerTypefaceSetter(TypefaceSetter setter) {
        typefaceSetters.add(setter);
    }

    /**
     * Iterate the type face setters and return the one that supports this view.
     *
     * @param view
     *            - The view to find a suitable setter
     * @return - a suitable setter, null otherwise.
     */
    private TypefaceSetter getTypefaceSetterForView(View view) {
        for (final TypefaceSetter setter : typefaceSetters) {
            // isAssignableFrom lets a setter also match subclasses of its class.
            if (setter.getClazz().isAssignableFrom(view.getClass())) {
                return setter;
            }
        }

        return null;
    }

    /**
     * Define if the exceptions occuring when no view can be created should be reported
     * @param b
     */
    public void setSilenceExceptions(boolean b) {
        silenceExceptions = b;
    }

    /**
     * Simple type face wrapper, which encapsulates the lazy loading
     * of typefaces into one instance.
     */
    public static class LazyLoadedTypeFace {
        private Typeface value;
        private String typefacePath;

        LazyLoadedTypeFace(String typefacePath) {
            this.typefacePath = typefacePath;
        }

        /** Lazy loading typeface */
        public Typeface get(Context context) {
            // The typeface is loaded once, with the first caller's context, and cached for every
            // later call.
            if (value == null) {
                value = compute(context);
            }
            return value;
        }

        /** Triggered when the value is not already there */
        private Typeface compute(Context context) {
            return Typeface.createFromAsset(context.getAssets(), typefacePath);
        }
    }
}
