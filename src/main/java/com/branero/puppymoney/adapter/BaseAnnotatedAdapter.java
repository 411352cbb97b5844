/*
 * A RecyclerView adapter base that fills the concrete subclass's View-typed fields with views from
 * each row, matched by their @BindView ids, and reads its row layouts from the class's
 * @AdapterConfig. The constructor reads the config and collects the View fields once.
 * onCreateViewHolder inflates a layout, and the holder finds and caches one view per field.
 * onBindViewHolder copies those cached views into the adapter's fields and only then calls
 * initView, so a subclass should read its fields only inside initView. The fields are shared by
 * all rows and hold the views of whichever row was bound last. Annotation values are read once per
 * field and kept in annotationCache.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branero.puppymoney.util.ViewInjector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基类Adapter
 */
public abstract class BaseAnnotatedAdapter<T> extends RecyclerView.Adapter {

    protected final LayoutInflater inflater;
    protected Context context;
    protected List<T> items = new ArrayList<>();

    private Class<BaseAnnotatedAdapter> adapterClass;
    private int[] layoutIds = new int[0];
    private Field[] viewFields;

    private final String valueKey = "value";
    private final String onClickKey = "onClick";
    private final String typeKey = "type";

    private final HashMap<Field, HashMap<String, Object>> annotationCache = new HashMap<>();

    protected BaseAnnotatedAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);

        // adapterClass has no initializer, so it is still null here and this always takes the
        // runtime subclass, whose annotations and fields are the ones read below.
        adapterClass = (Class<BaseAnnotatedAdapter>) (adapterClass != null ? adapterClass : this.getClass());
        AdapterConfig config = adapterClass.getAnnotation(AdapterConfig.class);
        // Every subclass must carry @AdapterConfig, otherwise config is null and the constructor
        // throws.
        this.layoutIds = config.layouts();

        List<Field> fieldList = new ArrayList<>();

        Field[] fields = ViewInjector.getCachedFields(adapterClass);
        for (Field field : fields) {
            // Only fields whose declared type is View or a subclass of it are kept, so data fields
            // such as ints or lists are never touched by binding.
            if (View.class.isAssignableFrom(field.getType())) {
                fieldList.add(field);
            }
        }
        this.viewFields = fieldList.toArray(new Field[fieldList.size()]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes layoutIds. This class does not override getItemViewType, whose
        // RecyclerView default is 0, so the first layout is used unless a subclass overrides it.
        View view = inflater.inflate(this.layoutIds[viewType], parent, false);
        return new CachedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        for (Field field : viewFields) {
            // A field without @BindView makes getAnnotationValue return a String, so the int cast
            // throws, the catch swallows it and value stays -1, and the field is skipped.
            int value = -1;
            try {
                value = (int) getAnnotationValue(field, valueKey);
            } catch (Exception e) {
            }
            if (value != -1) {
                try {
                    field.setAccessible(true);
                    // Reads the view the holder found when it was created; if findViewById found
                    // nothing there, the field is set to null.
                    field.set(this, ((CachedViewHolder) viewHolder).getCachedView(value));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Called after every field points at this holder's views, so initView writes into the
        // correct row.
        initView(viewHolder.itemView, position);
    }

    /**
     * RecyclerView item Attach
     *
     * @param view 当前view
     */
    public void onItemViewAttached(View view) {
    }

    /**
     * 初始化界面内容
     *
     * @param convertView view
     * @param position    索引
     */
    public abstract void initView(View convertView, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 设置list
     *
     * @param list 数据
     */
    public void setItems(List list) {
        // Only swaps the reference; the caller must notify the adapter for the list to redraw.
        this.items = list;
    }

    /**
     * 获取注解缓存信息
     *
     * @param field 字段
     * @param key   key值
     * @return result
     */
    private Object getAnnotationValue(Field field, String key) {
        // The String default stands for "no value" and makes integer casts in callers fail into
        // their catch blocks.
        Object result = "";
        // Only fields whose annotation was read successfully are cached, so a field without
        // @BindView is looked up again on every call.
        if (annotationCache.containsKey(field)) {
            result = annotationCache.get(field).get(key);
        } else {
            try {
                BindView annotation = field.getAnnotation(BindView.class);
                HashMap<String, Object> map = new HashMap<>();
                map.put(valueKey, annotation.viewId());
                map.put(onClickKey, annotation.onClick());
                map.put(typeKey, annotation.types());
                annotationCache.put(field, map);
                result = annotationCache.get(field).get(key);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * ViewHolder
     */
    private class CachedViewHolder extends RecyclerView.ViewHolder {

        /**
         * Maps a view id to the view found in this row; it is created on first use in
         * findCachedView.
         */
        private SparseArray<View> viewCache;

        public CachedViewHolder(View itemView) {
            super(itemView);
            // Fills the cache once per row up front, so getCachedView during binding is a plain
            // map read with no repeated findViewById.
            for (Field field : viewFields) {
                try {
                    int viewId = (int) getAnnotationValue(field, valueKey);
                    if (viewId != -1) {
                        findCachedView(itemView, viewId);
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * 获取缓存View
         *
         * @param convertView view
         * @param id          resId
         * @return view
         */
        public <T extends View> T findCachedView(View convertView, int id) {
            if (viewCache == null) {
                viewCache = new SparseArray<>();
            }
            View view = viewCache.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                // Stores the result even when it is null; SparseArray.get then returns null again,
                // so a missing id is searched again on the next call.
                viewCache.put(id, view);
            }
            return (T) view;
        }

        /**
         * 获取缓存View
         *
         * @param id resId
         * @return View
         */
        public <T extends View> T getCachedView(int id) {
            // Only returns views that findCachedView already stored; it never searches the row
            // itself.
            return (T) viewCache.get(id);
        }
    }
}
