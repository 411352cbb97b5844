/*
 * Converts JSON into typed objects with one shared Gson instance. Input can be org.json objects or
 * strings. For arrays, each element is serialized back to text and Gson binds it to the given
 * class, building a List or a LinkedList.
 */
package com.branero.puppymoney.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类
 */
public class JsonHelper {
    /**
     * A Gson instance can be shared across calls and threads, so one static instance serves every
     * method.
     */
    private static Gson gson = new Gson();

    /**
     * json对象中指定名称的数组转换List
     */
    public static <T> List<T> fromJsonArray(JSONObject result, Class<T> clazz, String list) throws JSONException {
        List<T> data = new ArrayList<T>();
        // If the named key is missing or is not an array, getJSONArray throws JSONException. Each
        // element is turned back into text so that Gson can map it onto clazz.
        JSONArray array = result.getJSONArray(list);
        for (int i = 0; i < array.length(); i++) {
            T item = gson.fromJson(array.get(i).toString(), clazz);
            data.add(item);
        }
        return data;
    }

    /**
     * 字符串转换Object
     *
     * @param json
     * @return Object
     * @throws JSONException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJsonString(String json, Class<T> clazz) throws JsonSyntaxException, JSONException {
        return gson.fromJson(json.toString(), clazz);
    }

    /**
     * json对象转换Object
     *
     * @param result
     * @return Object
     * @throws JSONException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJsonObject(JSONObject result, Class<T> clazz) throws JsonSyntaxException, JSONException {
        return gson.fromJson(result.toString(), clazz);
    }

    /**
     * json对象转换LinkedList
     *
     * @param result
     * @return LinkedList
     * @throws JSONException
     * @throws JsonSyntaxException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    public static <T> LinkedList<T> fromJsonLinkedList(JSONObject result, Class<T> clazz) throws JsonSyntaxException, JSONException, InstantiationException, IllegalAccessException {
        // clazz must have an accessible no-argument constructor, or this throws one of the
        // declared reflection exceptions before any parsing.
        T t = clazz.newInstance();
        // The array is always read from the key "List", and the match is case-sensitive.
        JSONArray jsonArray  = result.getJSONArray("List");
        LinkedList<T> ts = new LinkedList<T>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ts.add(gson.fromJson(jsonArray.get(i).toString(), clazz));
        }
        return ts;
    }

    /**
     * obj对象转换json对象
     *
     * @param obj
     * @return string
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
