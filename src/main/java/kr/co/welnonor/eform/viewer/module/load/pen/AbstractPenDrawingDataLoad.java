/*
 * Subclasses decide what to do with the returned element. The code and description start as
 * localized error strings from resources. A reply overwrites them, so a failure before the reply
 * is read, or a local-file load, leaves these defaults in place. getCode and getDescription report
 * whatever was last set.
 */
package kr.co.welnonor.eform.viewer.module.load.pen;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.load.PenDrawingDataLoadFailException;
import kr.co.welnonor.eform.viewer.fos.Parameter;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;

/**
 * Posts parameters to url and reads a pen drawing from the XML reply. The reply must hold
 * /result/message/code, /result/message/description and /result/data/pen-drawing, and a code of
 * "0" means success. A url naming a local file is read as the pen-drawing document itself.
 */
public abstract class AbstractPenDrawingDataLoad implements IRelease {
    private static Logger Log = Logger.getLogger(AbstractPenDrawingDataLoad.class);

    protected String url = "";
    protected String referer = "";
    private ArrayList<Parameter> postParameterList = null;
    private String description = "";
    private String code = "";
    /**
     * The connect timeout, in milliseconds, comes from the viewer's run options at construction.
     */
    private int connectionTimeout = 0;
    protected EFormViewer viewer = null;

    public AbstractPenDrawingDataLoad(String url, ArrayList<Parameter> postParameterList, String referer, EFormViewer viewer) {
        this.url = url;
        this.postParameterList = postParameterList;
        this.referer = referer;
        this.viewer = viewer;

        connectionTimeout = this.viewer.getRunOption().getUrlConnectTimeoutInMilisecond();
        description = ResourceConverterUtility.getStringById(this.viewer.getContext(), R.string.clip_eform_error_code_0168);
        code = ResourceConverterUtility.getStringById(this.viewer.getContext(), R.string.clip_eform_error_code_0169);
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public XmlElement getPenDrawingElement() throws EFormException {
        XmlElement result = null;
        // Parameters are flattened into a map, so a repeated key keeps its last value. A null list
        // sends an empty map.
        HashMap<String, String> parmaeterMap = new HashMap<>();

        if (postParameterList != null) {
            for (Parameter parameter : postParameterList) {
                parmaeterMap.put(parameter.getKey(), parameter.getValue());
            }
        }

        try {
            // A local file holds the pen-drawing itself, as the pen save writes it when opened
            // locally; it has no reply around it.
            if (new File(url).isFile()) {
                // Returns early, so code and description keep their resource defaults.
                return XmlUtility.createXmlDocument(new FileInputStream(url), viewer.getContext()).getRootElement();
            }

            // The reply stream is requested as UTF-8, with the referer, the parameter map and the
            // configured timeout.
            InputStream responseStream = HttpUtility.getInputStreamForURLConnectionResponse(url, parmaeterMap, connectionTimeout, "UTF-8", referer, false, viewer.getContext());
            XmlDocument xmlResult = XmlUtility.createXmlDocument(responseStream, viewer.getContext());
            // get(0) throws when an element is missing. The catch below turns that into a
            // PenDrawingDataLoadFailException carrying the current code and description.
            XmlElement codeElement = xmlResult.findElementListByXpath("/result/message/code").get(0);
            XmlElement descriptionElement = xmlResult.findElementListByXpath("/result/message/description").get(0);

            // Code and description are taken from the reply before the success check, so a failure
            // reports the server's own values.
            code = codeElement.getValue();
            description = descriptionElement.getValue();

            // Any code other than "0", such as "1", throws with the reply's code and description.
            if (codeElement.getValue().equals("0") == false) {
                EFormException e = new PenDrawingDataLoadFailException(code, description, viewer.getContext());
                throw e;
            }

            result = xmlResult.findElementListByXpath("/result/data/pen-drawing").get(0);
        } catch(Exception e){
            // EFormExceptions, including the one thrown above, pass through unchanged. Any other
            // failure, such as an unreadable reply, is wrapped using whatever code and description
            // are set at that point.
            if(e instanceof EFormException){
                throw (EFormException)e;
            }
            else {
                EFormException ex = new PenDrawingDataLoadFailException(code, description, viewer.getContext());
                throw ex;
            }
        }

        return result;
    }

    @Override
    public void release() {
        url = null;
        referer = null;

        // Each parameter is released before the list is cleared and dropped.
        if (postParameterList != null) {
            for (Parameter parameter: postParameterList) {
                parameter.release();
            }

            postParameterList.clear();
            postParameterList = null;
        }

        description = null;
        code = null;
        viewer = null;
    }
}
