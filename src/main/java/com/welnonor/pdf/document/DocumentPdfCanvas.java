/*
 * Turns canvas drawing calls into document objects on the current page. Each resource (pattern,
 * image, font, graphics state or form) is passed through Document.addToCurrentPage, and then a
 * placement or text object that draws it is added. Objects that are already registered are not
 * renumbered, but re-adding them lets the current page reference them as resources. Dependent
 * objects are added before their parents call refreshObjectReference, so every reference points to
 * an assigned number.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.document.control.image.Image;
import com.welnonor.pdf.document.control.text.Text;
import com.welnonor.pdf.document.control.text.TextVector;
import com.welnonor.pdf.document.shading.Shading;
import com.welnonor.pdf.document.shading.ShadingPattern;
import com.welnonor.pdf.font.BaseFont;
import com.welnonor.pdf.font.FontBaseType;
import com.welnonor.pdf.font.UseTextManager;
import com.welnonor.pdf.font.wrap.WrapBaseFont;

public class DocumentPdfCanvas extends PdfCanvas {

    DocumentPdfCanvas(Document document) {
        super(document);
    }

    @Override
    protected ShadingPattern getShadingPattern(Shading shading) {

        // Patterns are cached per shading across all pages.
        ShadingPattern shadingPattern = document.getShadingPattern(shading);


        if(shadingPattern == null ){
            // Shading, function and pattern are numbered in that order before the references are
            // refreshed, so the pattern can point at the shading's number.
            shadingPattern = new ShadingPattern(shading);
            document.addToCurrentPage(shading);
            document.addToCurrentPage(shading.getFunction());
            document.addToCurrentPage(shadingPattern);

            shading.refreshObjectReference();
            shadingPattern.refreshObjectReference();

        }else{
            // An existing pattern is re-added so this page's resources also list it.
            document.addToCurrentPage(shadingPattern);
        }


        return shadingPattern;
    }

    @Override
    public void addFormXObject(float x, float y,FormXObject formXObject) {
        // The form is registered first; the PdfXObject then places it at x, y in the page content.
        document.addToCurrentPage(formXObject);

        PdfXObject pdfXObject  = new PdfXObject(x,y,formXObject); //FormXObject

        document.addToCurrentPage(pdfXObject);
    }

    @Override
    public void addImage(float x, float y,float width,float height, Image image) {
        // The mask is numbered before the image refreshes its references, so the image can point
        // to it.
        if(image.isUseMask()){
            document.addToCurrentPage(image.getImageMask()); //image mask
            image.refreshObjectReference();
        }

        document.addToCurrentPage(image); //image

        PdfXObject pdfXObject  = new PdfXObject(x,y,width,height,image); //FormXObject

        document.addToCurrentPage(pdfXObject);
    }

    @Override
    public void addText(PdfFont font, String str, float x, float y) {
         // Full opacity: alphaPercent is 100.
         addText(font,str,x,y,100);
    }

    @Override
    public void setPdfGState(PdfGState pdfGState) {
        document.addToCurrentPage(pdfGState);
    }

    @Override
    public void addText(PdfFont pdfFont, String str, float x, float y, float alphaPercent) {

        UseTextManager useTextManager = document.getUseTextManager();

        BaseFont baseFont = pdfFont.getBaseFont();

        //폰트를 래핑한다.
        WrapBaseFont wrapBaseFont = new WrapBaseFont(baseFont);

        FontBaseType fontBaseType;

        // Font objects are shared per unique font name; a later use on another page only re-adds
        // the FontBaseType.
        if (useTextManager.containFontBaseType(wrapBaseFont.getUniqueFontName())) {
            //폰트 타입이 존재할 경우
            fontBaseType = useTextManager.getFontBaseType(wrapBaseFont.getUniqueFontName());
            document.addToCurrentPage(fontBaseType);

        } else {
            //폰트 타입 추가 및 갱신
            fontBaseType = new FontBaseType(wrapBaseFont);

            // A new font registers five objects: the base type, its ToUnicode map, the wrapped
            // font, its descriptor and its descendant font. References are refreshed only once all
            // five have numbers.
            document.addToCurrentPage(fontBaseType);
            document.addToCurrentPage(fontBaseType.getToUnicode());
            document.addToCurrentPage(wrapBaseFont);
            document.addToCurrentPage(wrapBaseFont.getWrapFontDescriptor());
            document.addToCurrentPage(wrapBaseFont.getWrapDescendantFont());

            useTextManager.putFontBaseType(wrapBaseFont.getUniqueFontName(), fontBaseType);

            wrapBaseFont.refreshObjectReference();
            fontBaseType.refreshObjectReference();
        }

        // The font is bound to the shared base type before the font and its text are added.
        pdfFont.setFontBaseType(fontBaseType);

        document.addToCurrentPage(pdfFont);

        Text text = new Text(pdfFont, str, x, y, alphaPercent);

        document.addToCurrentPage(text);


    }

    @Override
    public void addText(TextVector textVector, float x, float y) {
        // The vector text is registered as an object, then placed at x, y through a PdfXObject.
        document.addToCurrentPage(textVector);

        PdfXObject pdfXObject = new PdfXObject(x, y, textVector);

        document.addToCurrentPage(pdfXObject);
    }
}
