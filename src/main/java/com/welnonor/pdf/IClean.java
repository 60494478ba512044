/*
 * Contract for objects that discard their internal state through clean(), which may throw.
 */
package com.welnonor.pdf;

public interface IClean {

	void clean() throws Exception;
}
