/*
 * Binds annotated classes by reflection: ContentView names a layout for a class, and BindView
 * gives a view id for a field. Each inject method sets or inflates that layout, then fills each
 * annotated View field with the view found under its id, and can also make the owner the click
 * listener and set the selected state. Reflection results for each class are kept in static maps,
 * so later lookups of fields, methods, names and annotations on the same class skip reflection.
 * Two further methods copy an object's values into ContentValues, one through getter methods and
 * one by reading the fields directly.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 依赖注入辅助类
 */
public class ViewInjector {
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface BindView {
        // -1 means no id, and every inject method skips a field whose viewId is -1.
        int viewId() default -1;

        // Applied with View.setSelected after binding; false actively clears the selection.
        boolean selected() default false;

        // When true, the owner is cast to View.OnClickListener and set on the view; if the owner
        // is not a listener, the cast failure is caught and no listener is set.
        boolean onClick() default false;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface BindExtra {
        String key();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface BindArg {
        String key();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface ContentView {
        // The inject methods skip the layout step only for -1; the default 0 still reaches
        // setContentView or inflate, and their failure is caught.
        int layoutId() default 0;


    }

    private static final String METHODS_KEY = "methods";
    private static final String FIELDS_KEY = "fields";
    /**
     * Keyed by class, then field, then annotation type; a null result is stored too, so a missing
     * annotation is looked up only once. None of these static maps ever has entries removed, so a
     * class stays cached for the rest of the process.
     */
    private static final HashMap<Class, HashMap<Field, Object>> annotationCache;
    /**
     * Each value map holds a single entry, under fields or methods, that wraps the array from
     * getDeclaredFields or getDeclaredMethods.
     */
    private static final HashMap<Class, HashMap<String, Object>> fieldsCache;
    private static final HashMap<Class, HashMap<String, Object>> methodsCache;
    private static final HashMap<Class, String> simpleNameCache;
    private static final HashMap<Class, String> classNameCache;

    static {
        annotationCache = new HashMap();
        fieldsCache = new HashMap();
        methodsCache = new HashMap();
        simpleNameCache = new HashMap();
        classNameCache = new HashMap();
    }

    public ViewInjector() {
    }

    public static Field[] getCachedFields(Class clazz) {
        if (fieldsCache.containsKey(clazz)) {
            // Every caller gets the same array instance, so writing into it changes what later
            // callers see.
            return (Field[])((HashMap)fieldsCache.get(clazz)).get("fields");
        } else {
            HashMap map = new HashMap();
            // getDeclaredFields returns only this class's own fields, not inherited ones, in no
            // guaranteed order.
            Field[] fields = clazz.getDeclaredFields();
            map.put("fields", fields);
            fieldsCache.put(clazz, map);
            return fields;
        }
    }

    public static String getCachedSimpleName(Class clazz) {
        if (simpleNameCache.containsKey(clazz)) {
            return simpleNameCache.get(clazz);
        } else {
            String simpleName = clazz.getSimpleName();
            simpleNameCache.put(clazz, simpleName);
            return simpleName;
        }
    }

    public static <A extends Annotation> A getCachedAnnotation(Class clazz, Field field, Class<A> annotation) {
        HashMap map = (HashMap)annotationCache.get(clazz);
        if (map == null) {
            map = new HashMap();
            annotationCache.put(clazz, map);
        }
        HashMap byType = (HashMap)map.get(field);
        if (byType == null) {
            byType = new HashMap();
            map.put(field, byType);
        }
        // containsKey is used rather than a null check, because null is a valid cached value for a
        // field without the annotation.
        if (byType.containsKey(annotation)) {
            return (A) byType.get(annotation);
        } else {
            Annotation annotationEntity = field.getAnnotation(annotation);
            byType.put(annotation, annotationEntity);
            return (A)annotationEntity;
        }
    }

    public static String getCachedClassName(Class clazz) {
        if (classNameCache.containsKey(clazz)) {
            return classNameCache.get(clazz);
        } else {
            String className = clazz.getName();
            classNameCache.put(clazz, className);
            return className;
        }
    }

    public static Method[] getCachedMethods(Class clazz) {
        if (methodsCache.containsKey(clazz)) {
            return (Method[])((HashMap)methodsCache.get(clazz)).get("methods");
        } else {
            HashMap map = new HashMap();
            Method[] methods = clazz.getDeclaredMethods();
            map.put("methods", methods);
            methodsCache.put(clazz, map);
            return methods;
        }
    }

    public static ContentValues fillContentValues(Class clazz, Object instance, ContentValues values) throws IllegalAccessException, InvocationTargetException {
        Field[] fields = getCachedFields(clazz);
        Method[] methods = getCachedMethods(clazz);
        List methodList = new ArrayList();
        Method[] methodArray = methods;
        int count = methods.length;

        int index;
        Method method;
        for(index = 0; index < count; ++index) {
            method = methodArray[index];
            // The first pass keeps every declared method whose lower-cased name contains get,
            // which also matches names such as target.
            if (method.getName().toLowerCase().contains("get".toLowerCase())) {
                methodList.add(method);
            }
        }

        Field[] fieldArray = fields;
        count = fields.length;

        for(index = 0; index < count; ++index) {
            Field field = fieldArray[index];
            Iterator iterator = methodList.iterator();

            while(iterator.hasNext()) {
                method = (Method)iterator.next();
                // A field matches every kept method whose lower-cased name contains its
                // lower-cased name; for a field name, both getName and getNickname match. Each
                // match writes under the field name, so the last match in array order decides the
                // value.
                if (method.getName().toLowerCase().contains(field.getName().toLowerCase())) {
                    // Only int and String fields are written; the getter's result is cast to that
                    // type, so a getter of another type throws ClassCastException out of this
                    // method.
                    if (field.getType().getSimpleName().equals("int")) {
                        values.put(field.getName(), (Integer)method.invoke(instance));
                    } else if (field.getType().getSimpleName().equals("String")) {
                        values.put(field.getName(), (String)method.invoke(instance));
                    }
                }
            }
        }

        // This clears only the local list; the cached method array is left as it is.
        methodList.clear();
        return values;
    }

    public static ContentValues putFieldValues(Class clazz, Object instance, ContentValues values) throws IllegalAccessException, InvocationTargetException {
        Field[] fields = getCachedFields(clazz);
        Field[] fieldArray = fields;
        int count = fields.length;

        for(int index = 0; index < count; ++index) {
            Field field = fieldArray[index];

            try {
                // setAccessible lets private fields be read; each field is handled in its own try,
                // so one failing field is skipped and the rest are still written.
                field.setAccessible(true);
                Class typeClass = field.getType();
                // Types are checked in the order int, String, boolean, byte, double, byte[],
                // float, short and long, each primitive with its wrapper; a field of any other
                // type adds nothing. A wrapper field holding null is stored as a null value.
                if (typeClass != Integer.class && typeClass != Integer.TYPE) {
                    if (typeClass == String.class) {
                        values.put(field.getName(), (String)field.get(instance));
                    } else if (typeClass != Boolean.TYPE && typeClass != Boolean.class) {
                        if (typeClass != Byte.class && typeClass != Byte.TYPE) {
                            if (typeClass != Double.TYPE && typeClass != Double.class) {
                                if (typeClass == byte[].class || typeClass == Byte[].class) {
                                    values.put(field.getName(), (byte[])((byte[])field.get(instance)));
                                } else if (typeClass != Float.TYPE && typeClass != Float.class) {
                                    if (typeClass == Short.TYPE || typeClass == Short.class) {
                                        values.put(field.getName(), (Short)field.get(instance));
                                    } else if (typeClass == Long.TYPE || typeClass == Long.class) {
                                        values.put(field.getName(), (Long)field.get(instance));
                                    }
                                } else {
                                    values.put(field.getName(), (Float)field.get(instance));
                                }
                            } else {
                                values.put(field.getName(), (Double)field.get(instance));
                            }
                        } else {
                            values.put(field.getName(), (Byte)field.get(instance));
                        }
                    } else {
                        values.put(field.getName(), (Boolean)field.get(instance));
                    }
                } else {
                    values.put(field.getName(), (Integer)field.get(instance));
                }
            } catch (Exception e) {
            }
        }

        return values;
    }

    public static void injectActivityViews(Activity activity) {
        Class clazz = activity.getClass();
        // The class must carry ContentView; without it getAnnotation returns null, and layoutId()
        // throws NullPointerException before any field is bound.
        ContentView contentViewAnn = (ContentView)clazz.getAnnotation(ContentView.class);
        int layoutId = contentViewAnn.layoutId();
        if (layoutId != -1) {
            try {
                // A failing setContentView is swallowed, and binding then runs against whatever
                // layout the activity already has.
                activity.setContentView(layoutId);
            } catch (Exception e) {
            }
        }

        Field[] fields = getCachedFields(clazz);

        try {
            int viewIdx = fields.length;

            for(int i = 0; i < viewIdx; ++i) {
                // Only fields whose type is View or a subclass of it are considered.
                if (View.class.isAssignableFrom(fields[i].getType())) {
                    Field field = fields[i];
                    BindView vp = (BindView)field.getAnnotation(BindView.class);
                    int viewId = -1;

                    // For a View field without BindView, vp is null and this call throws; the
                    // catch leaves viewId at -1, so the field is skipped.
                    try {
                        viewId = vp.viewId();
                    } catch (Exception e) {
                    }

                    if (viewId != -1) {
                        View view = activity.findViewById(viewId);
                        field.setAccessible(true);
                        // The field is assigned even when findViewById returned null, so an id
                        // that is not found leaves the field null.
                        field.set(activity, view);
                        if (view != null) {
                            try {
                                if (vp.onClick()) {
                                    view.setOnClickListener((View.OnClickListener)activity);
                                }
                            } catch (Exception e) {
                            }

                            if (vp.selected()) {
                                view.setSelected(true);
                            } else {
                                view.setSelected(false);
                            }
                        } else {
                            Log.e("erro", field.getName() + " id=" + viewId + " not find");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, such as IllegalAccessException from set, stops the binding of the
            // remaining fields and is only logged.
            Log.e("erro", e.toString());
        }
    }

    public static View injectFragmentViews(Fragment fragment) {
        Class clazz = fragment.getClass();
        ContentView contentViewAnn = (ContentView)clazz.getAnnotation(ContentView.class);
        int layoutId = contentViewAnn.layoutId();
        View v = null;
        View view;
        if (layoutId != -1) {
            try {
                // Inflates with no parent; if getActivity() returns null or inflation fails, v
                // stays null.
                v = fragment.getActivity().getLayoutInflater().inflate(layoutId, null);
            } catch (Exception e) {
            }

            view = v;
        } else {
            view = null;
        }

        Field[] fields = getCachedFields(clazz);

        try {
            int viewIdx = fields.length;

            for(int i = 0; i < viewIdx; ++i) {
                if (View.class.isAssignableFrom(fields[i].getType())) {
                    Field field = fields[i];
                    BindView vp = (BindView)field.getAnnotation(BindView.class);

                    int viewId;
                    try {
                        viewId = vp.viewId();
                    } catch (Exception e) {
                        viewId = -1;
                    }

                    if (viewId != -1) {
                        // When view is null, because layoutId was -1 or inflation failed, this
                        // call throws, and the outer catch returns early with the remaining fields
                        // unbound.
                        View boundView = view.findViewById(vp.viewId());
                        field.setAccessible(true);
                        field.set(fragment, boundView);
                        // Unlike the activity variant, a view that is not found is not logged; the
                        // field is set to null and the loop moves on.
                        if (boundView == null) {
                            continue;
                        }

                        try {
                            if (vp.onClick()) {
                                boundView.setOnClickListener((View.OnClickListener)fragment);
                            }
                        } catch (Exception e) {
                        }

                        try {
                            if (vp.selected()) {
                                boundView.setSelected(true);
                            } else {
                                boundView.setSelected(false);
                            }
                        } catch (Exception e) {
                            // A failure here ends the binding and returns the view as it stands.
                            return view;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return view;
        }

        return view;
    }

    /**
     * Follows the same steps as injectFragmentViews, but inflates from the view's own context and
     * reads the fields from the view's class. The result is a new content view that the caller
     * must attach; the passed view receives no children here.
     */
    public static View injectViewTree(View view) {
        View contentView = null;
        Class clazz = view.getClass();
        ContentView contentViewAnn = (ContentView)clazz.getAnnotation(ContentView.class);
        int layoutId = contentViewAnn.layoutId();
        if (layoutId != -1) {
            try {
                contentView = LayoutInflater.from(view.getContext()).inflate(layoutId, null);
            } catch (Exception e) {
            }
        }

        Field[] fields = getCachedFields(clazz);

        try {
            int viewIdx = fields.length;

            for(int i = 0; i < viewIdx; ++i) {
                if (View.class.isAssignableFrom(fields[i].getType())) {
                    Field field = fields[i];
                    BindView vp = (BindView)field.getAnnotation(BindView.class);

                    int viewId;
                    try {
                        viewId = vp.viewId();
                    } catch (Exception e) {
                        viewId = -1;
                    }

                    if (viewId != -1) {
                        View boundView = contentView.findViewById(vp.viewId());
                        field.setAccessible(true);
                        // The fields are set on the passed view while the bound views come from
                        // contentView, so they point into a tree that is not yet attached to it.
                        field.set(view, boundView);
                        if (boundView == null) {
                            continue;
                        }

                        try {
                            if (vp.onClick()) {
                                boundView.setOnClickListener((View.OnClickListener)view);
                            }
                        } catch (Exception e) {
                        }

                        try {
                            if (vp.selected()) {
                                boundView.setSelected(true);
                            } else {
                                boundView.setSelected(false);
                            }
                        } catch (Exception e) {
                            return contentView;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return contentView;
        }

        return contentView;
    }
}
