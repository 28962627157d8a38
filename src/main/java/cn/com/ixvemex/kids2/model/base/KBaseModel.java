/*
 * Empty subclass of BaseModel that gives this app's models a common base type.
 */
package cn.com.ixvemex.kids2.model.base;

import com.rdxer.xxlibrary.bean.BaseModel;

public class KBaseModel extends BaseModel {

}
