/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.zenridex.global.resources;

/** Manifest class.
 */
public final class Manifest {

	public final static class permission {
		public static final String C2D_MESSAGE ="com.zenridex.global.permission.C2D_MESSAGE";
	}
}
