/*
 * Generic subclass of BaseModelProxy that adds nothing, bound to BaseModel subtypes.
 */
package cn.com.ixvemex.kids2.model.base;

import com.rdxer.xxlibrary.bean.BaseModel;
import com.rdxer.xxlibrary.proxy.BaseModelProxy;

public class KBaseModelProxy<T extends BaseModel> extends BaseModelProxy<T> {


}
