/*
 * Stand-in for the ExpandTab drop-down menu library (com.warmtel.expandtab, not served by any
 * registry): a small replacement with only the members the app calls.
 */
package com.warmtel.expandtab;

/**
 * One entry of a drop-down list: the key the app filters by and the text shown.
 */
public class KeyValueBean {
    private String key;
    private String value;

    public KeyValueBean() {
    }

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
