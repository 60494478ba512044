/*
 * Rebuilds a page template when saved document data is loaded. It initializes the template with
 * the data-loading variant and applies the condition-based changes. It then overlays per-page
 * changed attributes from the viewer's changed-data manager and refreshes ordering. Finally it
 * maps fields and copies each data value into the first control with a matching data-field. After
 * that the template data held by the information object is cleared, so it is consumed once.
 */
package kr.co.welnonor.eform.viewer.module.load.pagetemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateContainPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateInformation;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateDynamicChangePropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadFailException;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;

public class PageTemplateLoadOnDataLoading extends AbstractPageTemplateLoad {

    public PageTemplateLoadOnDataLoading(FormSection formSection, PageTemplateInformation pageTemplateInformation) {
        super(formSection, pageTemplateInformation);
    }

    /**
     * Changed data is keyed by page id. Ids that match no page section in this template are
     * skipped, so data for other pages is left alone.
     */
    private void applyChangedForm() {
        HashMap<String, XmlElement> changeDataList = viewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedDataInPage();
        Iterator<String> iterator = changeDataList.keySet().iterator();

        String changePageId = null;
        XmlElement pageChangeData = null;
        FormatPageSection pageSection = null;

        while(iterator.hasNext()) {
            changePageId = iterator.next();

            pageSection = pageTemplate.findFormatPageSectionById(changePageId);

            if(pageSection == null) {
                continue;
            }

            pageChangeData = changeDataList.get(changePageId);
            // The page element's own attributes are added to the page section before any of its
            // child controls are handled.
            setFormatPageSectionAttribute(pageSection, pageChangeData.getAttributesHashMap());

            for(XmlElement e : pageChangeData.getChildNodeList()) {
                // Each child element finds its control by its id attribute within this page only.
                // A child whose id matches no control is skipped.
                FormatControl controlFormat = pageSection.findFormatControlById(e.findAttributeValueByKey("id"));

                if(controlFormat == null) {
                    continue;
                }

                String controlType = controlFormat.findAttributeValueByKey("control-type");

                // An ExternalGroup control receives the whole changed element, child data
                // included. Every other control gets only the element's attributes.
                if(controlType != null && controlType.equals("ExternalGroup")) {
                    controlFormat.setExternalGroupChildControlChangedData(e);
                } else {
                    setFormatControlAttribute(controlFormat, e.getAttributesHashMap());
                }
            }
        }
    }

    private void setFormatPageSectionAttribute(FormatPageSection pageSection, HashMap<String, String> attributes) {
        Iterator<String> iterator = attributes.keySet().iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            pageSection.addAttribute(key, attributes.get(key));
        }
    }

    private void setFormatControlAttribute(FormatControl controlFormat, HashMap<String, String> attributes) {
        Iterator<String> iterator = attributes.keySet().iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            controlFormat.addAttribute(key, attributes.get(key));
        }

        // Whenever the changed attributes include a value, the control is also marked with
        // is-protecting-user-entry-value set to True.
        if(attributes.containsKey("value")) {
            controlFormat.addAttribute("is-protecting-user-entry-value", "True");
        }
    }

    private void applyDataToPageTemplate() {
        XmlElement pageTemplateData = pageTemplateInformation.getPageTemplateData();
        ArrayList<FormatControl> allDepthControlListInFormatPageSection = new ArrayList<>();

        // Controls at every depth from all pages in the template are gathered into one list. This
        // way a data field can match a control on any of the template's pages.
        for(PageTemplateContainPage page : pageTemplateInformation.getContainPageList()) {
            FormatPageSection pageSection = pageTemplate.findFormatPageSectionById(page.getId());
            allDepthControlListInFormatPageSection.addAll(pageSection.getAllDepthControlListInFormatPageContentsSection());
        }

        setInputDataToFormatControlOnPageTemplate(pageTemplateData, allDepthControlListInFormatPageSection);
    }

    /**
     * The tag name of each child element is its data field, and its text is the value. For
     * example, with <amount>100</amount>, the first control in list order whose data-field is
     * amount gets value 100 and the protecting flag. The break stops the search there, so any
     * later control with the same data-field is left unchanged.
     */
    private void setInputDataToFormatControlOnPageTemplate(XmlElement elementOfPageTemplateData, ArrayList<FormatControl> allDepthControlListInFormatPageSection) {
        for(XmlElement element : elementOfPageTemplateData.getChildNodeList()) {
            String dataField = element.getTagName();
            String contents = element.getValue();

            for(FormatControl controlFormat : allDepthControlListInFormatPageSection) {
                String controlDataField = controlFormat.findAttributeValueByKey("data-field");

                if(controlDataField != null && controlDataField.equals(dataField)) {
                    controlFormat.addAttribute("is-protecting-user-entry-value", "True");
                    controlFormat.addAttribute("value", contents);

                    break;
                }
            }
        }
    }

    @Override
    public void loadPageTemplate() throws PageTemplateLoadFailException, PageTemplateDynamicChangePropertiesExecuteException {
        // Page and control attributes are set before ordering is refreshed and fields are mapped.
        // The data values are written last.
        initializePageTemplate();
        applyDynamicChangeProperties();
        applyChangedForm();
        refreshPageOrdering();
        mapPageFields();
        applyDataToPageTemplate();

        // Clears the template data once it has been applied, so a second call would find no data
        // to apply.
        pageTemplateInformation.setPageTemplateData(null);
    }

    @Override
    protected void initializePageTemplate() throws PageTemplateLoadFailException {
        // The id map is built before the template exists and is handed to
        // initializePageTemplateOnDataLoading.
        HashMap<String, String> pageIdMap = buildPageIdMap(pageTemplateInformation);
        XmlElement pageTemplateElement = loadPageTemplateXml(pageTemplateInformation.getId(), pageTemplateInformation.getVersion(), "");

        pageTemplate = new PageTemplate(formSection, pageTemplateElement);
        pageTemplate.initializePageTemplateOnDataLoading(pageIdMap);
        // The duplicate index is copied from the information object onto the new template.
        pageTemplate.setDuplicateIndex(pageTemplateInformation.getDuplicateIndex());

        // The built template is stored back on the information object, where other code can reach
        // it.
        pageTemplateInformation.setPageTemplate(pageTemplate);
    }
}
