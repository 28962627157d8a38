/*
 * Stand-in for the rdxer xxlibrary (not served by any registry): the base of the app's models.
 */
package com.rdxer.xxlibrary.bean;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
