package net.bravatra.library.entity;

/**
 * 解析得到的实体列表。
 */
public class EntityList<T> extends Entities<T> {
}
