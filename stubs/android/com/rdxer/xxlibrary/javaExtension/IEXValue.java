/*
 * Stand-in for the rdxer xxlibrary Java extensions (not served by any registry): receives a value.
 */
package com.rdxer.xxlibrary.javaExtension;

public interface IEXValue<T> {
    void complete(T value);
}
