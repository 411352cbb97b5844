/*
 * Builds a JSON okhttp request body from a map of names to values. The Builder collects values in
 * a concurrent map, build hands that same map to the body, and put can still add entries
 * afterwards. At send time writeObjectTo walks the map and writes one JSON object, rendering each
 * value by its runtime type: strings quoted and escaped, numbers and booleans as plain text,
 * JsonSerializable values through their own JSON, and collections as arrays. contentLength runs
 * the same writer into a scratch buffer to count the bytes.
 */
package com.branero.puppymoney.entity;

import com.branero.puppymoney.callback.JsonSerializable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

/**
 * 
 * @ClassName: DogParamsBody2
 * @Description: 设置请求参数封装
 * 
 */
public final class DogParamsBody2 extends RequestBody {
    /** 传多个参数 */
    private static final MediaType CONTENT_TYPE =
            MediaType.parse("application/json;charset=utf-8");

    // 请求参数的键和值
    private final ConcurrentHashMap<String, Object> encodedHashMap;

    /**
     * Stores the given map itself, not a copy, so later changes to that map show up when the body
     * is written.
     */
    private DogParamsBody2(ConcurrentHashMap<String, Object> encodedHashMap) {
        this.encodedHashMap = encodedHashMap;
    }

    /**
     * The number of key-value pairs in this body.
     */
    public int size() {
        return encodedHashMap.size();
    }

    public Object getValue(String key) {
        return encodedHashMap.get(key);
    }

    /**
     * put的方法
     * 
     * @Title: put
     * @Description: 向哈希表中，传进一个K,传进一个V
     * @param key
     * @param value
     * @return void
     */
    public void put(String key, Object value) {
        // Adds or replaces an entry, and a null key or value throws NullPointerException. A change
        // made between contentLength and writeTo makes the counted length differ from the bytes
        // actually sent.
        this.encodedHashMap.put(key, value);
    }

    /*
     * (non-Javadoc)
     * 
     * @see okhttp3.RequestBody#contentType()
     */
    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    /*
     * (non-Javadoc)
     * 
     * @see okhttp3.RequestBody#contentLength()
     */
    @Override
    public long contentLength() {
        // Counts by writing into a throwaway buffer: a map holding a=1 gives {"a":1}, which is 7
        // bytes, and an empty map gives {}, which is 2 bytes.
        return writeObjectTo(null, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see okhttp3.RequestBody#writeTo(okio.BufferedSink)
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        writeObjectTo(sink, false);
    }

    /**
     * With countBytes true the sink is never read and may be null; with countBytes false it must
     * be non-null. Entries are written in the map's iteration order, not in name order or in the
     * order they were added.
     */
    public long writeObjectTo(BufferedSink sink, boolean countBytes) {
        Buffer buffer;

        if (countBytes) {
            buffer = new Buffer();
        } else {
            buffer = sink.buffer();
        }

        long byteCount = 0l;

        buffer.writeByte('{');
        StringBuffer sb;
        for (Map.Entry<String, Object> p : encodedHashMap.entrySet()) {
            try {
                // byteCount is only set after an entry has been written
                if (byteCount > 0) {
                    buffer.writeByte(',');
                }
                buffer.writeByte('\"');
                // The key is URL-encoded before it is quoted, so a key written as a b comes out as
                // "a+b".
                buffer.writeUtf8(URLEncoder.encode(p.getKey(), "utf-8"));
                buffer.writeByte('\"');
                buffer.writeByte(':');
                if (p.getValue() instanceof String) {
                    // String values are quoted and escaped, so quotes, backslashes and control
                    // characters stay inside the JSON string.
                    buffer.writeUtf8(JSONObject.quote((String) p.getValue()));
                } else if (p.getValue() instanceof Number
                        || p.getValue() instanceof Boolean) {
                    // Written bare through String.valueOf, so 3, 2.5 and true appear without
                    // quotes.
                    buffer.writeUtf8(String.valueOf(p.getValue()));
                } else if (p.getValue() instanceof JsonSerializable) {
                    // The object's own JSON text is written unchanged.
                    buffer.writeUtf8(((JsonSerializable) p.getValue())
                            .toJsonString());
                } else if (p.getValue() instanceof Collection) {
                    buffer.writeByte('[');
                    sb = new StringBuffer();
                    // JsonSerializable elements write their own JSON, strings are quoted and
                    // escaped, and other elements are written as their text.
                    Collection<?> collection = (Collection<?>) p.getValue();
                    for (Object json : collection) {
                        // A comma goes before every element except the first, so the list "x", 2
                        // becomes ["x",2] and an empty collection becomes [].
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        if (json instanceof JsonSerializable) {
                            sb.append(((JsonSerializable) json).toJsonString());
                        } else if (json instanceof String) {
                            sb.append(JSONObject.quote((String) json));
                        } else {
                            sb.append(String.valueOf(json));
                        }
                    }
                    buffer.writeUtf8(sb.toString());
                    buffer.writeByte(']');
                }

                // On the counting path this value is overwritten below by the full size, which
                // includes the closing brace.
                byteCount = buffer.size();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        buffer.writeByte('}');

        if (countBytes) {
            byteCount = buffer.size();
            buffer.clear();
        }

        return byteCount;
    }

    /**
     * 
     * @ClassName: Builder
     * @Description: 构建请求参数
     * 
     */
    public static final class Builder {

        /**
         * Scratch lists that toJsonString and sort refill from params; build passes params
         * directly and does not read these lists.
         */
        private List<String> names = new ArrayList<String>();
        private List<Object> values = new ArrayList<Object>();
        /** 存入请求参数 */
        private final ConcurrentHashMap<String, Object> params =
                new ConcurrentHashMap<String, Object>();

        /** 添加请求参数 */
        public Builder add(String name, String value) {
            params.put(name, value);
            return this;
        }

        /**
         * Accepts a value of any type, and that value's runtime type decides how writeObjectTo
         * renders it.
         */
        public Builder add(String name, Object value) {
            params.put(name, value);
            return this;
        }

        /**
         * 
         * @Title: toJsonString
         * @Description: 转化为json
         * @param @return
         * @return String
         * @throws
         */
        public String toJsonString() {
            // 1、取出name并排序
            names = new ArrayList<String>(params.keySet());
            // Values are appended through their own toString, so OPT=x and list=[1, 2] give
            // OPT=x&list=[1, 2]. This is name=value text, not the JSON the body writes.
            Collections.sort(names);
            // 2、根据name取出value相关的数据
            values = new ArrayList<Object>();
            for (int i = 0; i < names.size(); i++) {
                // Values are rebuilt on each call so they line up with names by index.
                values.add(params.get(names.get(i)));
            }
            // 3、按照OPT=xxx&k1=v1&k2=v2.....的格式拼凑json字符串
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    stringBuffer.append("&");
                }
                stringBuffer.append(names.get(i));
                stringBuffer.append('=');
                stringBuffer.append(values.get(i));
            }
            return stringBuffer.toString();
        }

        /**
         * 
         * @Title: sort
         * @Description: 排序请求参数
         * @return void
         * @throws
         */
        public void sort() {
            // 1、取出name并排序
            names = new ArrayList<String>(params.keySet());
            Collections.sort(names);
            // 2、根据name取出value相关的数据
            values = new ArrayList<Object>();
            for (int i = 0; i < names.size(); i++) {
                values.add(params.get(names.get(i)));
            }
        }

        /** 生成新的返回对象 */
        public DogParamsBody2 build() {
            // Hands over params itself, so later add calls on this builder also change the body
            // already built.
            return new DogParamsBody2(params);
        }
    }
}
