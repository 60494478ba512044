/*
 * Rebuilds a page template during a temporary load. It uses the temp-loading initializer on the
 * template and then runs only condition-based changes, page ordering and field mapping. Unlike the
 * data-loading variant, it applies no changed-form attributes and no data values, and it leaves
 * the information object's template data untouched.
 */
package kr.co.welnonor.eform.viewer.module.load.pagetemplate;

import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateInformation;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateDynamicChangePropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadFailException;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;

public class PageTemplateLoadOnTempLoading extends AbstractPageTemplateLoad {
    public PageTemplateLoadOnTempLoading(FormSection formSection, PageTemplateInformation pageTemplateInformation) {
        super(formSection, pageTemplateInformation);
    }

    @Override
    protected void initializePageTemplate() throws PageTemplateLoadFailException {
        HashMap<String, String> pageIdMap = buildPageIdMap(pageTemplateInformation);
        XmlElement pageTemplateElement = loadPageTemplateXml(pageTemplateInformation.getId(), pageTemplateInformation.getVersion(), "");

        pageTemplate = new PageTemplate(formSection, pageTemplateElement);
        // The id map from contained pages to source ids goes to the temp-loading initializer. The
        // rest of initialization matches the data-loading variant.
        pageTemplate.initializePageTemplateOnTempLoading(pageIdMap);
        pageTemplate.setDuplicateIndex(pageTemplateInformation.getDuplicateIndex());

        pageTemplateInformation.setPageTemplate(pageTemplate);
    }

    @Override
    public void loadPageTemplate() throws PageTemplateLoadFailException, PageTemplateDynamicChangePropertiesExecuteException {
        // Initialization must come first, because each later step reads the template it creates.
        initializePageTemplate();
        applyDynamicChangeProperties();
        refreshPageOrdering();
        mapPageFields();
    }
}
