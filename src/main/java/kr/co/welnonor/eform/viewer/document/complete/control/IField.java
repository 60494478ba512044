/*
 * Marker extending IContainValue that the field kinds share; it adds no methods.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

public interface IField extends IContainValue {

}
