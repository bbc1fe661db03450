/*
 * Combines two maps by their key sets using Guava set views. The resulting keys, with their
 * values, are copied into a new HashMap, so the result does not change when the inputs later do.
 * Wherever the first map holds a key, the value is taken from it.
 */
package melon.south.com.baselibrary.util;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map工具类.
 */
public class MapUtils {
    /**
     * 获取两个Map的并集
     *
     * @param map01 map1
     * @param map02 map2
     * @return 并集结果
     */
    public static Map<String, Object> getUnionSetByGuava(Map<String, Object> map01, Map<String, Object> map02) {
        Set<String> result;

        result = Sets.union(map01.keySet(), map02.keySet());

        HashMap<String, Object> resultMap = Maps.newHashMap();
        for (String key : result) {
            // containsKey is used rather than a null check, so a key mapped to null in map01 still
            // wins. Example: {a=1, b=2} and {b=3, c=4} give {a=1, b=2, c=4}.
            if (map01.containsKey(key)) {
                resultMap.put(key, map01.get(key));
            } else {
                resultMap.put(key, map02.get(key));
            }
        }
        return resultMap;
    }

    /**
     * 获取两个Map的差集
     *
     * @param map01 map1
     * @param map02 map2
     * @return 差集结果
     */
    public static Map<String, String> getDifferenceSetByGuava(Map<String, String> map01, Map<String, String> map02) {
        Set<String> result;

        //获取差集
        result = Sets.difference(map01.keySet(), map02.keySet());

        // Keeps only keys absent from map02, with map01's values; the maps above give {a=1}, and
        // map02's values are never read.
        Map<String, String> resultMap = Maps.newHashMap();
        for (String key : result) {
            resultMap.put(key, map01.get(key));
        }
        return resultMap;

    }

    /**
     * 获取两个Map的交集
     *
     * @param map01 map1
     * @param map02 map2
     * @return 交集结果
     */
    public static Map<String, Object> getIntersectionSetByGuava(Map<String, Object> map01, Map<String, Object> map02) {
        Set<String> result;

        // Keeps the shared keys with map01's values; the same maps give {b=2}.
        result = Sets.intersection(map01.keySet(), map02.keySet());

        HashMap<String, Object> resultMap = Maps.newHashMap();
        for (String key : result) {
            resultMap.put(key, map01.get(key));
        }
        return resultMap;
    }

}
