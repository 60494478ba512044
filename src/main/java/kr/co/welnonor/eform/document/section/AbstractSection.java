/*
 * Base for document sections: holds the Android context and the owning Document, plus the type
 * converter and format document taken from it, and exposes them to subclasses.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.util.TypeConverter;

public abstract class AbstractSection {

    private Document document;
    private Context context;
    private TypeConverter typeConverter;
    private FormatDocument formatDocument;
    private ViewerActivity viewerActivity;

    public AbstractSection(Context context, Document document) {
        this.context = context;
        // The cast requires the context to be a ViewerActivity; any other context throws
        // ClassCastException at construction.
        this.viewerActivity = (ViewerActivity) context;
        this.document = document;
        // Both values are taken from the document once, at construction.
        this.typeConverter = document.getTypeConverter();
        this.formatDocument = document.getFormatDocument();
    }

    public Document getDocument(){
        return document;
    }

    public Context getContext() {
        return context;
    }

    public TypeConverter getTypeConverter(){
        return typeConverter;
    }

    public FormatDocument getFormatDocument() {
        return formatDocument;
    }

    public ViewerActivity getViewerActivity() {
        return viewerActivity;
    }
}
