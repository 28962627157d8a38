package net.bravatra.library.entity;

import java.util.ArrayList;

/**
 * 实体列表。removeEntity按位置删除一条。
 */
public class Entities<T> extends ArrayList<T> {

    /** 删除第index条。 */
    public T removeEntity(int index) {
        return remove(index);
    }
}
