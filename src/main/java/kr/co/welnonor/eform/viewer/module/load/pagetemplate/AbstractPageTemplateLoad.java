/*
 * Loads a page template into a form section and prepares it for display. Subclasses implement
 * initializePageTemplate, which calls loadPageTemplateXml and stores a new PageTemplate in the
 * shared pageTemplate field, and loadPageTemplate, which runs the protected steps in their own
 * order. applyDynamicChangeProperties, refreshPageOrdering and mapPageFields all read
 * pageTemplate, so they must run after initialization. release drops every reference, and the
 * object should not be used after it.
 */
package kr.co.welnonor.eform.viewer.module.load.pagetemplate;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateContainPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateInformation;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateManager;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateDynamicChangePropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadFailException;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplateDownLoadInformation;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer2_5;
import kr.co.welnonor.eform.viewer.util.generator.PageTemplateDataGenerator;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;

public abstract class AbstractPageTemplateLoad implements IRelease {
    protected static Logger logger = Logger.getLogger(AbstractPageTemplateLoad.class);

    /**
     * Set by a subclass's initializePageTemplate and cleared at the start of each
     * loadPageTemplateXml call. It stays null until a load succeeds.
     */
    protected PageTemplate pageTemplate = null;
    protected PageTemplateInformation pageTemplateInformation = null;
    protected FormSection formSection = null;
    protected AbstractDynamicChangeProperties dynamicChangeProperties = null;
    protected EFormViewer viewer = null;

    public AbstractPageTemplateLoad(FormSection formSection, PageTemplateInformation pageTemplateInformation) {
        this.formSection = formSection;
        // The viewer is read once from the section's document, so formSection must not be null
        // here.
        viewer = formSection.getDocument().getEFormViewer();
        this.pageTemplateInformation = pageTemplateInformation;
    }

    protected void applyDynamicChangeProperties() throws PageTemplateDynamicChangePropertiesExecuteException {
        // Condition-based changes run only when the template's condition string is not empty.
        // Otherwise dynamicChangeProperties stays null.
        if(pageTemplate.getChangeControlsValueByCondition().equals("") == false) {
            dynamicChangeProperties = new DynamicChangePropertiesVer2_5(pageTemplate, viewer);

            try {
                // The changes are applied against the current document state. Any exception is
                // logged and rethrown as the single page-template exception type, with its message
                // and the viewer context.
                dynamicChangeProperties.executeDynamicChangeProperties(formSection.getDocument().getDocumentState());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                throw new PageTemplateDynamicChangePropertiesExecuteException(e, e.getMessage(), viewer.getContext());
            }
        }
    }

    protected XmlElement loadPageTemplateXml(String id, String version, String url) throws PageTemplateLoadFailException {
        XmlElement resultElement = null;

        // Cleared first so that a failed load cannot leave a template from an earlier call in
        // place.
        pageTemplate = null;

        try {
            PageTemplateManager pageTemplateManager = formSection.getPageTemplateManager();

            // Download information is keyed by both id and version. A template already downloaded
            // for that pair is re-parsed from its stored XML string, which getBytes() encodes in
            // the platform default charset.
            if(pageTemplateManager.containPageTemplateDownLoadInformation(id, version)) {
                PageTemplateDownLoadInformation pageTemplateDownLoadInformation = pageTemplateManager.getPageTemplateDownLoadInformation(id, version);

                XmlDocument pageTemplateDataXmlDoc = XmlUtility.createXmlDocument(new ByteArrayInputStream(pageTemplateDownLoadInformation.getPageTemplateXml().getBytes()), viewer.getContext());
                resultElement = pageTemplateDataXmlDoc.getRootElement();
            } else {
                // When nothing is stored for id and version, the data is generated from the url.
                // Both subclasses pass an empty url.
                resultElement = PageTemplateDataGenerator.createPageTemplateData(url, id, version, formSection.getDocument().getEFormViewer());
            }

        } catch (Exception e) {
            PageTemplateLoadFailException loadFailException;

            // An existing PageTemplateLoadFailException passes through unchanged. Any other
            // exception is wrapped with the url, id and version, so callers see only one exception
            // type. Either way it is logged once before being thrown.
            if(e instanceof PageTemplateLoadFailException == false) {
                loadFailException = new PageTemplateLoadFailException(e, url, id, version, viewer.getContext());
            } else {
                loadFailException = (PageTemplateLoadFailException) e;
            }

            logger.error(loadFailException.getMessage(), loadFailException);

            throw loadFailException;
        }

        return resultElement;
    }

    protected void mapPageFields() {
        pageTemplate.mapFields();
    }

    protected abstract void initializePageTemplate() throws PageTemplateLoadFailException;

    /**
     * The template's own page list is refreshed from its page sections first. The whole-document
     * ordering is rebuilt from it next, and the viewer's total page count comes from that,
     * counting normal pages only.
     */
    protected void refreshPageOrdering() {
        pageTemplate.getPageTemplatePageManager().refreshOrderingPageListFromFormatPageSection();

        PageManager formatDocumentPageManager = formSection.getPageManager();
        formatDocumentPageManager.refreshOrderingPageListOnFormatDocument();

        viewer.getViewerState().setTotalPageCount(formatDocumentPageManager.getTotalNormalPageCount());
    }

    @Override
    public void release() {
        pageTemplate = null;
        pageTemplateInformation = null;
        formSection = null;
        dynamicChangeProperties = null;
        viewer = null;
    }

    public abstract void loadPageTemplate() throws PageTemplateLoadFailException, PageTemplateDynamicChangePropertiesExecuteException;

    /**
     * Maps each contained page's id to its source id. If two pages share an id, the later one
     * wins. An empty page list gives an empty map.
     */
    protected HashMap<String, String> buildPageIdMap(PageTemplateInformation source) {
        HashMap<String, String> result = new HashMap<>();

        for(PageTemplateContainPage page : source.getContainPageList()) {
            result.put(page.getId(), page.getSourceId());
        }

        return result;
    }
}
