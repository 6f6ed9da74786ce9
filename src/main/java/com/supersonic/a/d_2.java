/*
 * Callback interface with one method that reports a single boolean flag.
 */
package com.supersonic.a;

public interface d_2 {
	void a(boolean isAvailable);
}
