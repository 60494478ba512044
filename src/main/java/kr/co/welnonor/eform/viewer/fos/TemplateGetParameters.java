/*
 * A separate AbstractParameters type for a page template's get-parameters, with no added
 * behaviour.
 */
package kr.co.welnonor.eform.viewer.fos;

public class TemplateGetParameters extends AbstractParameters {
	public TemplateGetParameters() {
		super();
	}
}
