/*
 * Fills objects from a byte array by reflection, following the order of their FieldSort fields.
 * dataToList cuts fixed-length records out of the array and hands each one to dataToObject.
 * dataToObject assigns bytes to fields in order, recursing into nested objects and delegating
 * arrays to resolveArrayData. getAllFields supplies the annotated fields from the class and its
 * superclasses.
 */
package com.velvara.technology.bluetooth.util;

import com.velvara.technology.bluetooth.FieldSort;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UnpackCommonUtil {
    /**
     * Returns null if a record class cannot be instantiated. Records start at begin and are
     * oneHistoryLength bytes each. With begin 2, 10 bytes and a length of 4, records come from
     * bytes 2-5 and 6-9, and i goes 2, 6, 10.
     */
    public static List dataToList(int begin, byte[] bytes, Class clazz, int oneHistoryLength) {
        try {
            List list = new ArrayList();
            Object o = clazz.newInstance();
            // bytes是给object解析出的数组，可能有多个object，所以需要数组
            byte[] sub = new byte[oneHistoryLength];
            byte[] subBytes = new byte[oneHistoryLength]; // 数组拷贝关键点
            for (int i = begin,j = 0; i < bytes.length; j++) {
                System.arraycopy(subBytes, 0, sub, 0, sub.length);
                int temp = j * oneHistoryLength;
                // Each copy needs oneHistoryLength bytes to remain after the record start.
                // Otherwise arraycopy throws IndexOutOfBoundsException, which is not caught here.
                System.arraycopy(bytes, temp + begin, sub, 0, sub.length);
                int length = dataToObject(0, sub, o); // 一条记录的数组解析到object中
                // i advances by the number of bytes the record consumed, which is the position
                // where dataToObject stopped inside sub. A new instance is then made, so list
                // entries are distinct objects.
                i += length;
                list.add(o);
                o = clazz.newInstance();
            }
            return list;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the index after the last byte read. Array and object fields must already be
     * non-null, because the current value's class decides how each field is filled, and an array's
     * length sets how many bytes it takes.
     */
    public static int dataToObject(int i, byte[] bytes, Object object) {
        ArrayList<Field> fieldArrayList = getAllFields(object);
        Field[] fields = new Field[fieldArrayList.size()];
        // order fields by their FieldSort index
        for (int j = 0; j < fieldArrayList.size(); j++) {
            FieldSort fAnnotation = fieldArrayList.get(j).getAnnotation(FieldSort.class);
            if (fAnnotation != null) {
                int order = fAnnotation.order();
                if (order < fields.length) {
                    fields[order] = fieldArrayList.get(j);
                }
            }
        }
        for (int j = 0; j < fields.length; j++) {
            fields[j].setAccessible(true);
            // Filling stops once the bytes run out, leaving later fields untouched.
            if (i >= bytes.length) {
                break;
            }
            try {
                Object object1 = fields[j].get(object);
                if (object1.getClass().isArray()) {
                    i = resolveArrayData(i, object1, bytes);
                    // resolveArrayData returns the index of the last byte written, so one is added
                    // to move past it.
                    i++;
                } else {
                    if (fields[j].getType() == byte.class) { // bool byte都用byte解析
                        fields[j].set(object, bytes[i]);
                        i++;
                    } else {
                        // Any other field type is taken as a nested bean: a new instance is
                        // created through its no-argument constructor, filled from the current
                        // position, and stored in the field.
                        object1 = fields[j].getType().newInstance();
                        i = dataToObject(i, bytes, object1);
                        fields[j].set(object, object1);
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Copies bytes into the array from start and returns the index of the last one written; a
     * byte[4] at start 3 gets bytes 3-6 and returns 6. Nested rows of length L start at start +
     * L*i, so a byte[2][3] at 0 fills rows from 0 and 3 and returns 5. Running past the end of
     * bytes stops the copy and returns that out-of-range index. An empty array returns start
     * unchanged.
     */
    public static int resolveArrayData(int start, Object object, byte[] bytes) {
        int result = start;
        if (object.getClass().isArray()) { // 多维数组
            int length = Array.getLength(object);
            for (int i = 0; i < length; i++) {
                Object o = Array.get(object, i);
                if (o.getClass().isArray()) { // 还是数组
                    int length1 = Array.getLength(o);
                    result = resolveArrayData(start + length1 * i, o, bytes);
                } else {
                    result = i + start;
                    if (result >= bytes.length) { // 最长不得超过数组本身
                        break;
                    }
                    Array.set(object, i, bytes[result]);
                }
            }
        }
        return result;
    }

    /**
     * Subclass fields come before superclass fields. Order inside a class follows
     * getDeclaredFields, which the JVM does not fix, so callers re-sort the fields by order().
     */
    public static ArrayList<Field> getAllFields(Object object) {
        ArrayList<Field> fieldArrayList = new ArrayList<>();
        Class klass = object.getClass();
        while (klass != null) {
            Field[] fields = klass.getDeclaredFields();
            int declareFieldsCount = fields.length;
            for (int i = 0; i < declareFieldsCount; i++) {
                FieldSort annotation = fields[i].getAnnotation(FieldSort.class);
                if (annotation != null) {
                    fieldArrayList.add(fields[i]);
                }
            }
            klass = klass.getSuperclass();
        }
        return fieldArrayList;
    }
}
