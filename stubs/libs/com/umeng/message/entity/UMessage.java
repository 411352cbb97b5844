// Stands in for Umeng push's UMessage (com.umeng.umsdk:push): a pushed message and its extra
// key/value pairs.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
}
