/*
 * Empty interface that each presenter interface in the contracts extends.
 */
package com.talnora.os.global.cs.common;

public interface BasePresenter {

}
