/*
 * Empty marker interface that declares no methods, so implementing it adds no behavior.
 */
package com.welnonor.pdf;

public interface INoAutomaticClean {

	
}
