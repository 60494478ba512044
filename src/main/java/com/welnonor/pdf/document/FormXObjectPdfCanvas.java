/*
 * Collects everything drawn on this canvas into one form XObject instead of a page. Each drawing
 * call first adds the objects that the drawing depends on (fonts, images and their masks, shading
 * patterns, nested forms, graphics states) to the form, and then adds the object that performs the
 * drawing: a PdfXObject placement or a Text. Font objects are cached by unique font name in the
 * document's UseTextManager, which is shared with other canvases, so the full set of font objects
 * is built only on the first use of a font. After clean the canvas holds no form.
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

public class FormXObjectPdfCanvas extends PdfCanvas{

	/**
	 * Receives every object this canvas produces; set at construction and nulled by clean.
	 */
	private FormXObject formXObject;
	
	FormXObjectPdfCanvas(Document document, FormXObject formXObject) {
		super(document);
		this.formXObject = formXObject;
	}

	@Override
	protected ShadingPattern getShadingPattern(Shading shading) {
		// If the document already has a pattern for this shading, only that pattern is added.
		// Otherwise the shading, its function and a new pattern are all added, so the form holds
		// every object the pattern depends on.
		ShadingPattern shadingPattern = document.getShadingPattern(shading);
		
		if (shadingPattern == null) {
			
			shadingPattern = new ShadingPattern(shading);
						
			formXObject.addObject(shading);			
			formXObject.addObject(shading.getFunction());
			formXObject.addObject(shadingPattern);
			
			// References are refreshed only after the shading, its function and the pattern have
			// all been added to the form.
			shading.refreshObjectReference();
			shadingPattern.refreshObjectReference();
		} else {
			formXObject.addObject(shadingPattern);
		}
		
		return shadingPattern;
	}
	
	@Override
	public void addFormXObject(float x, float y, FormXObject formXObject) {		
		// The nested form is added as an object, then a PdfXObject that places it at (x, y).
		// Images and text vectors follow the same order: the resource first, then its placement.
		this.formXObject.addObject(formXObject);
		
		PdfXObject pdfXObject = new PdfXObject(x, y, formXObject);
		this.formXObject.addObject(pdfXObject);
	}
	
	@Override
	public void addImage(float x, float y, float width, float height, Image image) {	
		// A masked image adds its mask first and refreshes its own references, so the image can
		// point at the mask.
		if (image.isUseMask()) {
			formXObject.addObject(image.getImageMask());
			
			image.refreshObjectReference();
		}
				
		formXObject.addObject(image);
		
		PdfXObject pdfXObject = new PdfXObject(x, y, width, height, image);		
		formXObject.addObject(pdfXObject);
	}
	
	@Override
	public void addText(PdfFont pdfFont, String text, float x, float y) {
		// Uses a default scale of 100f.
		this.addText(pdfFont, text, x, y, 100f);
	}

	@Override
	public void clean() throws Exception {
		super.clean();
		
		// After this, any drawing call dereferences null and throws NullPointerException.
		formXObject = null;
	}
	
	@Override
	public void setPdfGState(PdfGState pdfGState) {
		// Only registers the graphics state object; no placement object is added.
		formXObject.addObject(pdfGState);
	}

	@Override
	public void addText(PdfFont pdfFont, String text, float x, float y, float scale) {
		// The cache is keyed by the wrapper's unique font name. On a hit, only the FontBaseType is
		// added to this form. Its ToUnicode, wrapper, descriptor and descendant font were added by
		// whichever call first used the font.
		UseTextManager useTextManager = document.getUseTextManager();
		
		BaseFont baseFont = pdfFont.getBaseFont();
		WrapBaseFont wrapBaseFont = new WrapBaseFont(baseFont);

		FontBaseType fontBaseType = null;
				
		if (useTextManager.containFontBaseType(wrapBaseFont.getUniqueFontName())) {
			fontBaseType = useTextManager.getFontBaseType(wrapBaseFont.getUniqueFontName());
			
			formXObject.addObject(fontBaseType);
		} else {
			fontBaseType = new FontBaseType(wrapBaseFont);
			
			formXObject.addObject(fontBaseType);
			formXObject.addObject(fontBaseType.getToUnicode());
			
			formXObject.addObject(wrapBaseFont);
			formXObject.addObject(wrapBaseFont.getWrapFontDescriptor());
			formXObject.addObject(wrapBaseFont.getWrapDescendantFont());
			
			// Stored before the references are refreshed, so later calls with the same font name
			// take the cache-hit branch.
			useTextManager.putFontBaseType(wrapBaseFont.getUniqueFontName(), fontBaseType);
			
			wrapBaseFont.refreshObjectReference();
			fontBaseType.refreshObjectReference();
		}
		
		// The font is bound to its base type before the PdfFont and the Text, which carries the
		// scale, are added.
		pdfFont.setFontBaseType(fontBaseType);
		formXObject.addObject(pdfFont);
		
		Text textContent = new Text(pdfFont, text, x, y, scale);		
		formXObject.addObject(textContent);
	}

	@Override
	public void addText(TextVector textVector, float x, float y) {
		formXObject.addObject(textVector);
		
		PdfXObject pdfXObject = new PdfXObject(x, y, textVector);
		formXObject.addObject(pdfXObject);
	}
}
