/*
 * Stand-in for the rdxer xxlibrary Java extensions (not served by any registry): list helpers.
 */
package com.rdxer.xxlibrary.javaExtension;

import java.util.ArrayList;
import java.util.List;

public class ListEX {

    /** Hands the first element to complete(); an empty or null list calls noValue() when the receiver has it. */
    public static <T> void fastObj(List<T> list, IEXValue<T> value) {
        if (list != null && !list.isEmpty()) {
            value.complete(list.get(0));
        } else if (value instanceof IEXValue2) {
            ((IEXValue2<T>) value).noValue();
        }
    }

    /** The elements the filter keeps, in order. */
    public static <T> List<T> filter(List<T> list, IEXValueFilter<T> filter) {
        List<T> res = new ArrayList<T>();
        if (list != null) {
            for (T t : list) {
                if (filter.filter(t)) {
                    res.add(t);
                }
            }
        }
        return res;
    }

    /** compose() of each element, in order, leaving out the nulls. */
    public static <A, B> List<B> generate(List<A> list, IEXValueCompose<A, B> compose) {
        List<B> res = new ArrayList<B>();
        if (list != null) {
            for (A a : list) {
                B b = compose.compose(a);
                if (b != null) {
                    res.add(b);
                }
            }
        }
        return res;
    }
}
