package net.bravatra.library.entity;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 实体基类。readObject把对象的字段依次写入Parcel，writeObject按同样的顺序从Parcel读回字段。
 */
public abstract class Entity {

    public static void readObject(Parcel dest, Object object) {
        try {
            for (Field field : fields(object)) {
                dest.writeValue(field.get(object));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeObject(Parcel source, Object object) {
        try {
            for (Field field : fields(object)) {
                field.set(object, source.readValue(object.getClass().getClassLoader()));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static java.util.List<Field> fields(Object object) {
        java.util.List<Field> list = new java.util.ArrayList<Field>();
        for (Field field : object.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }
}
