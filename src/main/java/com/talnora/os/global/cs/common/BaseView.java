/*
 * Empty view interface; contract View interfaces extend it with their Presenter as T.
 */
package com.talnora.os.global.cs.common;

public interface BaseView<T> {

}
