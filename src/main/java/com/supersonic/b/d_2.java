/*
 * Extends n with two overloads of a, one taking a message and one taking a flag.
 */
package com.supersonic.b;

import com.supersonic.b.e.n;

import java.util.concurrent.atomic.AtomicBoolean;

public interface d_2 extends n{

	void a(String message);

	void a(boolean newStatus, AtomicBoolean caller);

}
