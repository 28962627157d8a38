/*
 * Wraps a Clazz model and adds a public isSelect flag, false by default.
 */
package cn.com.ixvemex.kids2.model;

import cn.com.ixvemex.kids2.model.base.KBaseModelProxy;

public class ClazzProxy extends KBaseModelProxy<Clazz> {
    public boolean isSelect = false;
}
