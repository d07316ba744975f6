/*
 * Converts between objects and string maps by reflection, using only fields marked with
 * FieldAnnotation and keying each by its dbName. generateMapFromObject turns annotated field
 * values into strings, and generateObjectFromMap builds a fresh instance and fills those fields
 * back from the map.
 */
package com.alrora.framework;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DbParser {

    static String tag = "DbParser";


    /**
     * Method for generating HashMap object from Model class
     * @param obj
     * @return
     * @throws Exception
     */
    public static HashMap<String, String> generateMapFromObject(Object obj) throws Exception {
        // getDeclaredFields returns only the class's own fields, not inherited ones; setAccessible
        // lets private fields be read.
        Field[] classFields = obj.getClass().getDeclaredFields();
        HashMap<String, String> dbMap = new HashMap<String, String>();
        for (Field field : classFields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(FieldAnnotation.class)) {
                // Null fields are left out of the map, and when two fields share a dbName the one
                // read later overwrites the other.
                if (field.get(obj) != null) {
                    dbMap.put(field.getAnnotation(FieldAnnotation.class).dbName(), String.valueOf(field.get(obj)));
                }
            }
        }
        return dbMap;
    }

    /**
     * Method for generating Model class object from HashMap
     * @param dbMap
     * @param objClass
     * @return
     * @throws Exception
     */
    public static Object generateObjectFromMap(HashMap<String, String> dbMap, Class objClass) throws Exception {
        Object obj = null;
        try {
            // Needs an accessible no-argument constructor; an access or instantiation failure
            // returns null instead of throwing.
            obj = objClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        }
        Field[] classFields = objClass.getDeclaredFields();
        for (Field field : classFields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(FieldAnnotation.class)) {
                String fieldNameDb = field.getAnnotation(FieldAnnotation.class).dbName();
                String value = dbMap.get(fieldNameDb);
                // An int field is parsed, so {"age":"42"} sets 42, while a missing or non-numeric
                // value throws NumberFormatException; every other annotated field gets the raw
                // String, which must fit its type.
                if (field.getType() == int.class) {
                    field.set(obj, Integer.parseInt(value));
                } else {
                    field.set(obj, value);
                }
            }
        }
        return obj;
    }
    
}
