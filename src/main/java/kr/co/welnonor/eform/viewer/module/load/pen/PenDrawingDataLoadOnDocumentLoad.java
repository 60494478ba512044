/*
 * Fetches the pen drawing while a document is loading and hands the resulting element straight to
 * the format document's pen-drawing setup.
 */
package kr.co.welnonor.eform.viewer.module.load.pen;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.fos.Parameter;

public class PenDrawingDataLoadOnDocumentLoad extends  AbstractPenDrawingDataLoad {
    public PenDrawingDataLoadOnDocumentLoad(String url, ArrayList<Parameter> postParameterList, String referer, EFormViewer viewer){
        super(url, postParameterList, referer, viewer);
    }

    public void executePenDrawingDataLoad() throws EFormException {
        // Any fetch or reply error is thrown as an EFormException before the format document is
        // touched.
        XmlElement penDrawingElement = getPenDrawingElement();
        viewer.getFormatDocument().initializeFormatPenDrawing(penDrawingElement);
    }
}
