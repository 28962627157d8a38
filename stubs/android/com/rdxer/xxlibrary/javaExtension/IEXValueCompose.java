/*
 * Stand-in for the rdxer xxlibrary Java extensions (not served by any registry): makes one value
 * from another (null: nothing).
 */
package com.rdxer.xxlibrary.javaExtension;

public interface IEXValueCompose<A, B> {
    B compose(A obj);
}
