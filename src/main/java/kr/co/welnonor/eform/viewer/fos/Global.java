/*
 * Holds a Parameters and PageTemplate pair. release frees whichever is present and drops both
 * references, so the getters then return null.
 */
package kr.co.welnonor.eform.viewer.fos;

public class Global extends AbstractFOS {
	private Parameters parameters = null;
	private PageTemplate pageTemplate = null;

	public PageTemplate getPageTemplate() {
		return pageTemplate;
	}

	public Parameters getParameters() {
		return parameters;
	}
	
	@Override
	public void release() {
		if(parameters != null) parameters.release();
		parameters = null;
		if(pageTemplate != null) pageTemplate.release();
		pageTemplate = null;
	}
	
	public void setPageTemplate(PageTemplate pageTemplate) {
		this.pageTemplate = pageTemplate;
	}
	
	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}
}
