package net.bravatra.library.entity;

import java.util.ArrayList;

/**
 * 实体列表。
 */
public class Entities<T> extends ArrayList<T> {

    /** 删除第position项 */
    public T removeEntity(int position) {
        return remove(position);
    }
}
