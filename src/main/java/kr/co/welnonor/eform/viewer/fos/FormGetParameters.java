/*
 * A separate AbstractParameters type for a form's get-parameters, with no added behaviour.
 */
package kr.co.welnonor.eform.viewer.fos;

public class FormGetParameters extends AbstractParameters {
	public FormGetParameters() {
		super();
	}
}
