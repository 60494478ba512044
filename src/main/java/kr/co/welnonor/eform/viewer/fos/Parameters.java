/*
 * A separate AbstractParameters type for plain parameters, with no added behaviour.
 */
package kr.co.welnonor.eform.viewer.fos;

public class Parameters extends AbstractParameters {
	public Parameters() {
		super();
	}
}
