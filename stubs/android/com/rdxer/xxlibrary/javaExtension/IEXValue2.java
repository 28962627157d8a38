/*
 * Stand-in for the rdxer xxlibrary Java extensions (not served by any registry): receives a value,
 * or hears that there is none.
 */
package com.rdxer.xxlibrary.javaExtension;

public interface IEXValue2<T> extends IEXValue<T> {
    void noValue();
}
