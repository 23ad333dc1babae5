/*
 * Converts request and response beans to and from org.json by public field name, and hashes
 * request bodies. toJSONByBean writes a bean's public instance fields one level deep and turns
 * lists into arrays. toBeanByJSON creates a bean through its no-argument constructor and fills
 * each field present in the JSON according to its declared type, recursing into nested objects and
 * list elements. Errors are logged through BaseLogger rather than thrown.
 */
package com.lorreno.opensdk.api.utils;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

/**
 * 请求/响应 bean 与 JSON 的互转（按公有字段名），以及请求体的 MD5。
 */
public class Utils {

    public static JSONObject toJSONByBean(Object bean) {
        JSONObject json = new JSONObject();
        if (bean == null) {
            return json;
        }
        try {
            // getFields lists only public fields, inherited ones included, so non-public fields
            // are not sent.
            for (Field field : bean.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    Object value = field.get(bean);
                    // Putting a null value removes the key, so null fields are left out of the
                    // JSON.
                    json.put(field.getName(), value instanceof List ? new JSONArray((List<?>) value) : value);
                }
            }
        } catch (Exception e) {
            BaseLogger.e("toJSONByBean: " + e);
        }
        return json;
    }

    /**
     * 按字段名取值，嵌套对象与 List 元素按字段的声明类型递归转换；缺少的字段保持默认值。
     */
    public static <T> T toBeanByJSON(JSONObject json, Class<T> type) {
        try {
            // Needs an accessible no-argument constructor, which the nested static bean classes
            // have.
            T bean = type.newInstance();
            for (Field field : type.getFields()) {
                // A null json or a missing name leaves the field at its initial value.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                        || json == null || !json.has(field.getName())) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                if (fieldType == String.class) {
                    field.set(bean, json.optString(field.getName()));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    // optInt parses numeric strings, so "12" becomes 12, and gives 0 when the
                    // value cannot be read as a number.
                    field.set(bean, json.optInt(field.getName()));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    field.set(bean, json.optLong(field.getName()));
                } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                    field.set(bean, json.optBoolean(field.getName()));
                } else if (fieldType == double.class || fieldType == Double.class) {
                    field.set(bean, json.optDouble(field.getName()));
                } else if (List.class.isAssignableFrom(fieldType)) {
                    // Takes the first type argument, e.g. RecordsElement for List<RecordsElement>.
                    Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    JSONArray array = json.optJSONArray(field.getName());
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) field.get(bean);
                    list.clear();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        Object item = array.get(i);
                        // Only JSON objects are converted; strings, numbers and nested arrays are
                        // added as they are.
                        list.add(item instanceof JSONObject ? toBeanByJSON((JSONObject) item, element) : item);
                    }
                } else if (json.optJSONObject(field.getName()) != null) {
                    field.set(bean, toBeanByJSON(json.optJSONObject(field.getName()), fieldType));
                }
            }
            return bean;
        } catch (Exception e) {
            // Any failure discards the partly filled bean.
            BaseLogger.e("toBeanByJSON: " + e);
            return null;
        }
    }

    /** 请求体 MD5 的 Base64，作 Content-MD5 */
    public static String base64Md5(String body) {
        try {
            // The 16-byte digest encodes to 24 Base64 characters, the last two being padding.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(md5, Base64.NO_WRAP);
        } catch (Exception e) {
            // A null body also ends here and yields an empty string.
            return "";
        }
    }
}
