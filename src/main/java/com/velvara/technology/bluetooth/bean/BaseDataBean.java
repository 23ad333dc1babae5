/*
 * Gives data beans a toString that prints every FieldSort field in order, one per line, as its
 * name followed by its byte values. Fields are gathered through UnpackRevDataUtil.getAllFields,
 * slotted by their order value, and then read reflectively. Arrays, including nested ones, are
 * flattened by resolveArrayData.
 */
package com.velvara.technology.bluetooth.bean;

import com.velvara.technology.bluetooth.FieldSort;
import com.velvara.technology.bluetooth.util.UnpackRevDataUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseDataBean {

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Field> fieldArrayList = UnpackRevDataUtil.getAllFields(this);
        // Slots are indexed by order, so orders must run from 0 to n-1 without gaps. An order at
        // or above the field count is dropped, and its slot stays null.
        Field[] fields = new Field[fieldArrayList.size()];
        // order fields by their FieldSort index
        for (int i = 0; i < fieldArrayList.size(); i++) {
            FieldSort fAnnotation = fieldArrayList.get(i).getAnnotation(FieldSort.class);
            if (fAnnotation != null) {
                int order = fAnnotation.order();
                if (order < fields.length) {
                    fields[order] = fieldArrayList.get(i);
                }
            }
        }
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            try {
                // field.get needs the field to be accessible. An IllegalAccessException is only
                // printed, and that field is left out of the output.
                Object object = field.get(this);
                if (object.getClass().isArray()) {
                    int length = Array.getLength(object);
                    stringBuilder.append(field.getName());
                    resolveArrayData(object, stringBuilder);
                    stringBuilder.append("\n");
                } else {
                    // Non-array fields must hold a Byte; a field holding 5 prints as "name 5".
                    byte aByte = (Byte) field.get(this);
                    stringBuilder.append( field.getName() + " " + aByte);
                    stringBuilder.append("\n");
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Appends each leaf element with a leading space, descending into nested arrays row by row.
     * For byte[][]{{1,2},{3}} it appends " 1 2 3".
     */
    public static void resolveArrayData(Object object, StringBuilder stringBuilder) {
        if (object.getClass().isArray()) {
            int length = Array.getLength(object);
            for (int i = 0; i < length; i++) {
                Object o = Array.get(object, i);
                if(o.getClass().isArray()){
                    int k = Array.getLength(o);
                    resolveArrayData(o,stringBuilder);
                }else{
                    stringBuilder.append(" " + (Byte)Array.get(object,i));
                }
            }

        }
    }
}
