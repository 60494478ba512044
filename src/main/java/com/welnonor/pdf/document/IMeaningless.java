/*
 * Empty marker interface: it declares no methods and only tags implementing types.
 */
package com.welnonor.pdf.document;

public interface IMeaningless {
}
