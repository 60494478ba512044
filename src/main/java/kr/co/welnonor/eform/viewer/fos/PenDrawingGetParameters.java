/*
 * A separate AbstractParameters type for pen-drawing get-parameters, with no added behaviour.
 */
package kr.co.welnonor.eform.viewer.fos;

public class PenDrawingGetParameters extends AbstractParameters {
	public PenDrawingGetParameters() {
		super();
	}
}
