/*
 * Stand-in for the Umeng push SDK (a push service, not rebuilt): the result of a tag change.
 */
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public final String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
