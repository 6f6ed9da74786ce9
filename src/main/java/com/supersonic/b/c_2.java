/*
 * Adds no members of its own to the interface m it extends.
 */
package com.supersonic.b;

import com.supersonic.b.e.m;

public interface c_2 extends m{

}
