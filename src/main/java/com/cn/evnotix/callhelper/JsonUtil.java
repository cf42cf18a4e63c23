/*
 * Converts between flat Maps and org.json objects. toJson walks the map's keys and sends each
 * non-null value to putArray, putList or putValue, depending on its type. fromJson parses one JSON
 * object and turns every array value into an ArrayList, leaving other values as org.json returns
 * them.
 */
package com.cn.evnotix.callhelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {
    /**
     * Returns null for a null or empty map, and also when any step throws, for example when a
     * non-String key fails the cast; null values are left out.
     */
    public static String toJson(Map map) {
        if (map == null) {
            return null;
        }

        JSONObject data = new JSONObject();

        Set s= map.keySet();
        try {
            if(s!=null){
                if(s.size()>0){
                    Iterator it = s.iterator();

                    while(it.hasNext()) {
                        String key = (String) it.next();

                        Object value = map.get(key);
                        if (value != null) {
                            if (value instanceof JSONArray) {
                                putArray(data, map, key);
                            }else if (value instanceof List) {
                                putList(data, map, key);
                            } else {
                                putValue(data, map, key);
                            }
                        }

                    }

                    return data.toString();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }
    /**
     * Only JSONException is caught, and then the map built so far is returned. Input whose
     * top-level value is not an object makes the cast throw ClassCastException to the caller.
     */
    @SuppressWarnings("unchecked")
    public static Map fromJson(String json) {
        Map inf = new HashMap();
        try {
            JSONTokener parser = new JSONTokener( json);
            JSONObject src = (JSONObject) parser.nextValue();

            Iterator it = src.keys();
            while (it.hasNext()) {
                String key = (String) it.next();

                Object obj = src.get(key);
                if (obj instanceof JSONArray) {
                    // Elements are copied as they are, so nested objects stay JSONObject or
                    // JSONArray; {"a":[1,2]} gives a mapped to the List [1, 2].
                    List list = new ArrayList();
                    if (obj instanceof JSONArray) {
                        JSONArray array = (JSONArray) obj;
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.get(i));
                        }
                    }
                    inf.put(key, list);
                } else {
                    inf.put(key, obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return inf;
    }

    @SuppressWarnings("unchecked")
    public static JSONObject putValue(JSONObject dst, Map inf, String key) throws JSONException {
		// toJson calls this only for non-null values.
		dst.put(key, inf.get(key));
        return dst;
    }

    @SuppressWarnings("unchecked")
    public static JSONObject putList(JSONObject dst, Map inf, String key) throws JSONException {
        JSONArray array = new JSONArray();
        Object obj = inf.get(key);
        if (obj instanceof List) {
            List list = (List) obj;
            for (Object item : list) {
                // JSONObject.wrap turns Maps and Collections inside the list into JSONObject and
                // JSONArray.
                array.put(JSONObject.wrap(item));
            }
        }
        dst.put(key, array);
        return dst;
    }

    @SuppressWarnings("unchecked")
    public static JSONObject putArray(JSONObject dst, Map inf, String key) throws JSONException {
        JSONArray array = new JSONArray();
        Object obj = inf.get(key);
        // Elements go into a new JSONArray, so later changes to the source array do not alter dst.
        if (obj instanceof JSONArray) {
            JSONArray org = (JSONArray) obj;
            for (int i = 0; i < org.length(); i++) {
                array.put(org.get(i));
            }
        }
        dst.put(key, array);
        return dst;
    }
}
