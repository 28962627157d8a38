/*
 * Stand-in for the rdxer xxlibrary Java extensions (not served by any registry): keeps a value or not.
 */
package com.rdxer.xxlibrary.javaExtension;

public interface IEXValueFilter<T> {
    boolean filter(T obj);
}
