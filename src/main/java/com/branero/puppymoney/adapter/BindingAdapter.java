/*
 * Base adapter that binds row views into annotated fields of its subclass by reflection. The
 * constructor reads the subclass's AdapterConfig and collects its View-typed fields. getView
 * inflates or reuses a row, gives each BindView field the child with its viewId for the row's view
 * type, and then calls initView, which fills those fields. The fields hold only the views of the
 * row being bound, so initView must use them within that call.
 */
package com.branero.puppymoney.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.branero.puppymoney.util.ViewInjector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BindingAdapter<T> extends BaseAdapter implements View.OnClickListener {
    protected List<T> list = new ArrayList<T>();
    protected Context context;
    protected final LayoutInflater mInflater;
    private int[] contents = {};
    private Class<BindingAdapter> clazz;
    private int viewCount;
    private Field[] fields;
    private final String values = "value";
    private final String onClick = "onClick";
    private final String type = "type";
    private final HashMap<Field, HashMap<String, Object>> map = new HashMap<>();

    public BindingAdapter(Context context, List<T> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // 获取注解在类上的属性配置
        clazz = clazz != null ? clazz : (Class<BindingAdapter>) getClass();
        // A subclass without AdapterConfig makes this null, and the next line then throws
        // NullPointerException.
        final AdapterConfig adapterConfig = clazz.getAnnotation(AdapterConfig.class);
        contents = adapterConfig.layouts();
        viewCount = adapterConfig.viewTypeCount();

        // 遍历所有的view的属性 ，得到以后inflater中所有的view
        List<Field> f = new ArrayList<>();
        for (Field field : ViewInjector.getCachedFields(clazz)) {
            if (View.class.isAssignableFrom(field.getType())) {
                f.add(field);
            }
        }
        fields = f.toArray(new Field[f.size()]);
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        final View view;
        if (converView == null) {
            // The layout is the contents entry at the row's view type; BaseAdapter's default type
            // is 0, so a single-layout subclass uses the first entry.
            view = mInflater.inflate(contents[getItemViewType(position)], null);
        } else {
            view = converView;
        }
        // 遍历所有field
        for (Field field : fields) {
            int viewId = -1;
            // 获取viewId
            try {
                // For a field without BindView the lookup returns an empty string; its cast to int
                // throws and is swallowed here, leaving viewId at -1 so the field is skipped.
                viewId = (int) getAnnotation(field, this.values);
            } catch (Exception e) {
            }
            if (viewId != -1) {
                // 获取type
                int[] types = (int[]) getAnnotation(field, this.type);
                // No types means the field binds only for view type 0; for example, types {1,2}
                // binds it on rows of type 1 or 2 and leaves it unchanged on type 0.
                if (types.length == 0)
                    types = new int[]{0};
                int type = getItemViewType(position);
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == type) {
                        try {
                            field.setAccessible(true);
                            View vie = ViewCache.findView(view, viewId);
                            // The view is stored on the adapter instance itself, so every row
                            // shares one field, and each bind overwrites it.
                            field.set(BindingAdapter.this, vie);
                            // 判断是否要注册Click监听器
                            boolean setClick = (boolean) getAnnotation(field, this.onClick);
                            if (setClick)
                                vie.setOnClickListener(this);
                            break;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
        initView(view, position);
        return view;
    }

    /**
     * 缓存注解
     * 获取注解中的值
     */
    private Object getAnnotation(Field field, String type) {
        // A lookup for a field without BindView throws before map.put, so it is never cached and
        // the reflection repeats on every call.
        if (map.containsKey(field)) {
            return map.get(field).get(type);
        } else {
            Object obj = "";
            try {
                BindView bindView = field.getAnnotation(BindView.class);
                HashMap<String, Object> values = new HashMap<>();
                values.put(this.values, bindView.viewId());
                values.put(this.onClick, bindView.onClick());
                values.put(this.type, bindView.types());
                map.put(field, values);
                obj = map.get(field).get(type);
            } catch (Exception e) {
            }
            return obj;
        }
    }

    public abstract void initView(View convertView, int position);

    /**
     * 强制更新数据
     */
    public void notifyDataSetChanged(List<T> list) {
        // Replaces the data and redraws; setList below only replaces it, so a redraw must be
        // requested separately.
        this.list = list;
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 重新发布list
     */
    public void setList(List list) {
        this.list = list;
    }


    @Override
    public int getViewTypeCount() {
        return viewCount;
    }

    /**
     * Caches child views in a SparseArray stored as the row's tag, so the row's tag must hold
     * nothing else or this cast throws ClassCastException.
     */
    public static class ViewCache {
        /**
         * 静态泛型方法
         * 返回的泛型T可以是传入的View,也可以是View的子类
         * 主要用作findViewById()的简化
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View convertView, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                convertView.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = convertView.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
