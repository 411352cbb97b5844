/*
 * Builds a form-encoded okhttp request body from name and value pairs. The Builder collects pairs
 * in a concurrent map, and build fixes them into two index-aligned lists. writeObjectTo
 * URL-encodes each name and value as UTF-8 and joins them as name=value with & between pairs.
 * contentLength runs that same writer into a scratch buffer, so the reported length matches the
 * bytes writeTo sends. The Builder can also produce a name-sorted, unencoded text of its pairs.
 */
package com.branero.puppymoney.entity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;

/**
 * 
 * @ClassName: DogParamsBody
 * @Description: 设置请求参数封装
 * 
 */
public final class DogParamsBody extends RequestBody {
    /** 传多个参数 */
    private static final MediaType CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    // 请求参数的键和值
    private final List<String> encodedNames;
    /**
     * Matches encodedNames index for index. Both lists hold the strings as they were passed to the
     * builder; URL encoding happens only when the body is written or printed.
     */
    private final List<String> encodedValues;

    private DogParamsBody(List<String> encodedNames, List<String> encodedValues) {
        this.encodedNames = Util.immutableList(encodedNames);
        this.encodedValues = Util.immutableList(encodedValues);
    }

    /**
     * The number of key-value pairs in this form-encoded body.
     */
    public int size() {
        return encodedNames.size();
    }

    public String encodedName(int index) {
        return encodedNames.get(index);
    }

    public String encodedValue(int index) {
        return encodedValues.get(index);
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
        // Counts by writing into a throwaway buffer. Pairs a=1 and b=2 give a=1&b=2, which is 7
        // bytes; a space becomes +, so the pair "a b"="c" gives a+b=c, which is 5 bytes.
        return writeObjectTo(null, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see okhttp3.RequestBody#writeTo(okio.BufferedSink)
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Writes straight into the sink's own buffer; the count stays 0 on this path and the
        // return value is dropped.
        writeObjectTo(sink, false);
    }

    /**
     * With countBytes true the sink is never read, so null is allowed; with countBytes false the
     * sink must be non-null.
     */
    public long writeObjectTo(BufferedSink sink, boolean countBytes) {
        Buffer buffer;

        if (countBytes) {
            buffer = new Buffer();
        } else {
            buffer = sink.buffer();
        }

        long byteCount = 0l;

        for (int i = 0, size = encodedNames.size(); i < size; i++) {
            if (i > 0) {
                buffer.writeByte('&');
            }
            try {
                buffer.writeUtf8(URLEncoder.encode(encodedNames.get(i), "utf-8"));
                buffer.writeByte('=');
                buffer.writeUtf8(URLEncoder.encode(encodedValues.get(i), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        if (countBytes) {
            byteCount = buffer.size();
            // The scratch bytes were only needed for their size, so they are released here.
            buffer.clear();
        }

        return byteCount;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Uses the same encoding and separators as writeObjectTo, so the logged text matches the
        // bytes that are sent.
        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0, size = encodedNames.size(); i < size; i++) {
            if (i > 0) {
                stringBuffer.append('&');
            }
            try {
                stringBuffer.append(URLEncoder.encode(encodedNames.get(i), "utf-8"));
                stringBuffer.append('=');
                stringBuffer.append(URLEncoder.encode(encodedValues.get(i), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        return stringBuffer.toString();
    }

    /**
     * Scans for the pair whose raw name is exactly OPT, with case counting, and returns its value;
     * it returns an empty string when there is no such pair.
     */
    public String getOpt() {
        for (int i = 0, size = encodedNames.size(); i < size; i++) {
            if (encodedNames.get(i).equals("OPT")) {
                return encodedValue(i);
            }
        }
        return "";
    }

    /**
     * 
     * @ClassName: Builder
     * @Description: 构建请求参数
     * 
     */
    public static final class Builder {

        private List<String> names = new ArrayList<String>();
        private List<String> values = new ArrayList<String>();
        /** 存入请求参数 */
        private final ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();

        /** 添加请求参数 */
        public Builder add(String name, String value) {
            // A repeated name replaces the earlier value, and ConcurrentHashMap throws
            // NullPointerException on a null name or value.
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
            // Upper case sorts before lower case, so pairs b=2, OPT=x and a=1 give OPT=x&a=1&b=2.
            // Names and values are appended without URL encoding.
            Collections.sort(names);

            // 2、根据name取出value相关的数据
            values = new ArrayList<String>();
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
            values = new ArrayList<String>();
            for (int i = 0; i < names.size(); i++) {
                values.add(params.get(names.get(i)));
            }
        }

        /** 添加请求参数 */
        public Builder addEncoded(String name, String value) {
            // Stores the pair exactly as add does, so the value is URL-encoded like any other when
            // the body is written.
            params.put(name, value);
            return this;
        }

        /** 生成新的返回对象 */
        public DogParamsBody build() {
            // The two lists come from separate views of params and are not sorted, so pair order
            // follows the map rather than the order of the add calls.
            names = new ArrayList<String>(params.keySet());
            values = new ArrayList<String>(params.values());
            return new DogParamsBody(names, values);
        }

    }
}
