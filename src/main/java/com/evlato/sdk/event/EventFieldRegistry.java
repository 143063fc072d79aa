/*
 * Finds, for a numeric event id, the public fields of Event whose RangeList holds a Range with
 * start equal to that id, and keeps the sorted result in a static cache shared by all instances.
 * EventReporter pairs the i-th binding in that list with the i-th value a caller passes.
 */
package com.evlato.sdk.event;

import com.evlato.sdk.data.model.event.Event;
import com.evlato.sdk.annotation.Range;
import com.evlato.sdk.annotation.RangeList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件和字段的映射
 */
public class EventFieldRegistry {

    private static final Map<Integer, List<FieldBinding>> eventFieldCache = new ConcurrentHashMap<Integer, List<FieldBinding>>();

    /**
     * Loads each id on its first request. An id with no bound fields throws before anything is
     * cached, so every later call for it scans again and throws again.
     */
    List<FieldBinding> getFieldsForEvent(int eventId) {
        List<FieldBinding> entries = eventFieldCache.get(eventId);

        if (entries == null) {
            entries = loadFieldsForEvent(eventId);
            eventFieldCache.put(eventId, entries);
        }

        return entries;
    }

    private List<FieldBinding> loadFieldsForEvent(int eventId) {
        List<FieldBinding> entries = new ArrayList();// field列表
        //获取类中的所有字段
        Field[] fields = Event.class.getFields();

        for (Field fi : fields
        ) {

            try{
                //获取字段上的注解
                RangeList annotation = fi.getAnnotation(RangeList.class);

                //获取注解中Range数组的数据
                Range[] ranges;
                if (annotation != null) {//如果注解不为空，则获取注解内的范围
                    ranges = annotation.value();

                } else {
                    //注解为空，不进行处理
                    continue;
                }

                //判断获取到的注解数据是否为空
                if (isEmptyArray(ranges)) {
                    //判断为空，不进行处理
                    continue;
                }

                //遍历ranges，start值与EventID一致时添加到列表中
                for (Range range : ranges) {
                    // Only the first matching Range of a field counts, so a field is bound at most
                    // once for a given id.
                    if (range.start() == eventId) {
                        entries.add(new FieldBinding(range.end(), fi));//value:此字段是这个事件id需要传入的第几个字段
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }


        //如果数组列表为空，就抛出异常
        if (isEmptyList(entries)) {
            throw new RuntimeException("no event Exception");
        }

        //将数组中的元素进行排序
        Collections.sort(entries);
        // Sorted with FieldBinding's natural order, and this list position is the index of the
        // value a caller must pass for that field.
        return entries;
    }


    private boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    private boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }
}
