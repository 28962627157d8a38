/*
 * Replacement for the JSON helper the push service calls (a library not served under this name): it
 * parses a JSON text into the type its token names, with fastjson.
 */
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class a_2 {

    public static <T> T a(String json, TypeReference<T> token) {
        return JSON.parseObject(json, token);
    }
}
