/*
 * Empty serializable base type that data beans can extend to become serializable.
 */
package com.talnora.os.global.cs.common;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
