package com.zenridex.global;

/**
 * Keeps all permission-tags from the manifest
 */
public final class Manifest {

	public static final class permission {
		/**
		 * Must match the manifest's permission name exactly, including package prefix.
		 */
		public static final String C2D_MESSAGE="com.zenridex.global.permission.C2D_MESSAGE";
	}
}
