/*
 * Static helpers that turn eform drawing requests (shapes, free-hand paths, images and text
 * paragraphs) into PdfCanvas calls. Shape positions arrive already in PDF space with y pointing
 * up, and each shape's location is its top edge, so the bottom edge is found by subtracting the
 * height. Text positions arrive in pixels measured from the top. They are converted through
 * UnitConverter and flipped against the page height. Several shape methods wrap their drawing in
 * saveState/restoreState and set a PdfGState opacity when the color's alpha is below 255.
 * drawStroke and the two-argument drawFillPath only paint a path that the caller must have built
 * on the canvas beforehand.
 */
package kr.co.welnonor.eform.viewer.module.render.core;

import android.graphics.RectF;

import com.welnonor.pdf.document.PdfCanvas;
import com.welnonor.pdf.document.PdfFont;
import com.welnonor.pdf.document.PdfGState;
import com.welnonor.pdf.document.control.image.Image;
import com.welnonor.pdf.type.LineCap;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.text.CharacterLine;
import kr.co.welnonor.eform.viewer.module.text.CharacterSection;
import kr.co.welnonor.eform.viewer.module.text.Paragraph;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FontStyle;

import org.apache.log4j.Logger;

public class PdfCore {
	
	/**
	 * Used only by drawImage, to log a failed image decode or placement.
	 */
	private static final Logger Log = Logger.getLogger(PdfCore.class);
	
	/**
	 * Each character is added as its own text run at an absolute position, so glyph spacing comes
	 * entirely from the layout's draw positions.
	 */
	private static void drawCharacter(PdfCanvas canvas, PdfFont font, String strChar, float drawX, float drawY) {
        canvas.addText(font, strChar, drawX, drawY);
    }
	
	/**
	 * Strokes a circle whose center is (x + width, y - height) and whose radius is the width. For
	 * example, location (50,100) and size (10,10) give center (60,90) and radius 10, so the circle
	 * spans x 50..70 and y 80..100. The location is the box's top-left corner only when the width
	 * equals the height.
	 */
	public static void drawCircle(PdfCanvas canvas, Location location, Size size, Color color, LineDashStyle LineDashStyle, float lineStorke, float dashLineStroke) {
		int alpha = color.getAlpha();
		
		// Opacity is alpha/255, so alpha 128 gives about 0.502. saveState comes first so that
		// restoreState also removes the graphics state set here.
		if(alpha != 255) {
			canvas.saveState();
			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
	    
		canvas.setLineDashStyle(getLineDashStyle(LineDashStyle), lineStorke);
		canvas.setLineWidth(lineStorke);
		canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
		canvas.circle(location.getX() + size.getWidth(), location.getY() - size.getHeight(), size.getWidth());
		canvas.stroke();
		
		if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * There is no alpha handling here, and no save/restore, so the round line cap set here stays
	 * on the canvas for later drawing calls.
	 */
	public static void drawCurveLine(PdfCanvas canvas, Location start, Location end, Location control, Color color, LineDashStyle LineDashStyle, float lineStorke, float dashLineStroke) {
		canvas.setLineDashStyle(getLineDashStyle(LineDashStyle), lineStorke);
		canvas.setLineWidth(lineStorke);
		canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
		canvas.setLineCap(LineCap.LINE_CAP_ROUND);
		
        canvas.moveTo(start.getX(), start.getY());
        // Draws a quadratic curve from start to end that bends toward control; the curve does not
        // pass through control itself.
        canvas.quadTo(control.getX(), control.getY(), end.getX(), end.getY());

        canvas.stroke();
	}
	
	/**
	 * Adds every laid-out character of one line as text, then appends underline and strikeout
	 * segments to the current path without stroking them. The caller drawText strokes them once
	 * after all lines, using the width and color it set.
	 */
	private static void drawEFCharacterLine(PdfCanvas canvas, CharacterLine characterLine, float pdfViewHeight, PdfFont font, boolean strikeout, boolean underline, UnitConverter unitConverter) {
		float minX = 0;
	    float minY = 0;
	    float maxX = 0;
	    
	    int characterSectionCount = characterLine.getCharacterSectionCount();
	    for (int i = 0; i < characterSectionCount; i++) {
	        CharacterSection characterSection = characterLine.getCharacterSection(i);
	        int characterCount = characterSection.getCharacterCount();

	        for(int j = 0; j < characterCount; j++) {
	            kr.co.welnonor.eform.viewer.module.text.Character character = characterSection.getCharacter(j);
	            // A character whose draw position is exactly (0,0) counts as not laid out. It is
	            // neither drawn nor used for maxX.
	            if(character.getDrawX() != 0 || character.getDrawY() != 0) {
	                float x = unitConverter.convertPixelToPdfPixel(character.getDrawX());
	                // Flips the pixel y, which grows downward, into PDF y, which grows upward,
	                // before converting units.
	                float y = unitConverter.convertPixelToPdfPixel(pdfViewHeight - character.getDrawY());
	                // The baseline is raised by 15% of the line height; a converted line height of
	                // 20 lifts it by 3.
	                float adY = 0.15f * unitConverter.convertPixelToPdfPixel(characterLine.getLineHeight());
	                float w = unitConverter.convertPixelToPdfPixel(character.getCharacterWidth());
	                	                
	                drawCharacter(canvas, font, character.getCharacter(), x, y + adY);
	                
	                // minX and minY come only from the first character of the first section, so
	                // the decoration lines start at that character's position.
	                if(i == 0 && j == 0) {
	                    minX = x;
	                    minY = y;
	                }
	                
	                // Ends as the right edge of the last laid-out character, which sets how far
	                // underline and strikeout reach.
	                maxX = x + w;
	            }
	        }
	    }
	   
	    
	    if(underline) {
            canvas.moveTo(minX, minY);
            canvas.lineTo(maxX, minY);
        }
        if(strikeout) {
            // The strikeout sits 48% of the converted line height above the underline; a height of
            // 20 puts it 9.6 above minY.
            float lineHeightHalf = minY + (0.48f * unitConverter.convertPixelToPdfPixel(characterLine.getLineHeight()));

            canvas.moveTo(minX, lineHeightHalf);
            canvas.lineTo(maxX, lineHeightHalf);
        }
	}
	
	/**
	 * Uses the same center and radius rule as drawCircle. Here the alpha sets fill opacity instead
	 * of stroke opacity.
	 */
	public static void drawFillCircle(PdfCanvas canvas, Location location, Size size, Color fillColor) {
		
		int alpha = fillColor.getAlpha();
		
		if(alpha != 255) {
			canvas.saveState();
			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityNonStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
	    
	    canvas.setFillColor(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
	    
	    canvas.circle(location.getX() + size.getWidth(), location.getY() - size.getHeight(), size.getWidth());
	    canvas.fill();
	    
	    if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * The first point starts the path and each later point adds a straight edge. PDF fill closes
	 * the open subpath back to the start. There is no alpha handling, so the color's alpha is
	 * ignored.
	 */
	public static void drawFillPath(PdfCanvas canvas, ArrayList<Location> locationList, Color fillColor) {		
		canvas.setFillColor(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
		for(int i = 0; i < locationList.size(); i++) {
	        if(i == 0) {
	            canvas.moveTo(locationList.get(i).getX(), locationList.get(i).getY());
	        } else {
	            canvas.lineTo(locationList.get(i).getX(), locationList.get(i).getY());
	        }
	    }
		canvas.fill();
	}
	
	/**
	 * For example, location (10,100) and size (30,20) fill the rectangle whose lower-left corner
	 * is (10,80), 30 wide and 20 high.
	 */
	public static void drawFillRect(PdfCanvas canvas, Location location, Size size, Color fillColor) {
		
		int alpha = fillColor.getAlpha();
		
		if(alpha != 255) {
			canvas.saveState();
			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityNonStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
	    
		canvas.setFillColor(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
		canvas.rectangle(location.getX(), location.getY() - size.getHeight(), size.getWidth(), size.getHeight());
		canvas.fill();
		
		if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * Any exception from decoding the bytes or placing the image is logged and swallowed. The
	 * image is then simply missing from the page and the caller is not told.
	 */
	public static void drawImage(PdfCanvas canvas, Location location, Size size, ImageData imageData) {
	    
	    try {
	    	Image image = Image.getInstance(imageData.getImageByte());
	        
	        canvas.addImage(location.getX(), location.getY() - size.getHeight(), size.getWidth(), size.getHeight(), image);
	    } catch(Exception e) {
	    	Log.error("drawImage error : " + e.getMessage(), e);
	    }
	    
	}
	
	/**
	 * Only the alpha-below-255 case gets a saved and restored state. The dash, width and color set
	 * here otherwise stay on the canvas.
	 */
	public static void drawLine(PdfCanvas canvas, Location start, Location end, LineDashStyle lineDashStyle, Color color, float lineStorke) {
		
		int alpha = color.getAlpha();
		
		if(alpha != 255) {
			canvas.saveState();			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
	    
	    canvas.setLineDashStyle(getLineDashStyle(lineDashStyle), lineStorke);
	    canvas.setLineWidth(lineStorke);
	    canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
	    canvas.moveTo(start.getX(), start.getY());
	    canvas.lineTo(end.getX(), end.getY());
	    canvas.stroke();
	    
	    if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * Smooths free-hand points into a chain of quadratic curves. Each accepted point is used as a
	 * control point, and each segment ends at the midpoint between it and the next accepted point.
	 */
	public static void drawLinePath(PdfCanvas canvas, ArrayList<Location> locationList, LineDashStyle lineDashStyle, Color color, float lineStorke, float dashLineStroke) {
		
		int alpha = color.getAlpha();
		
		if(alpha != 255) {
			canvas.saveState();			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
	    
	    canvas.setLineDashStyle(getLineDashStyle(lineDashStyle), lineStorke);
	    canvas.setLineWidth(lineStorke);
	    canvas.setLineCap(LineCap.LINE_CAP_ROUND);
	 
	    canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
	    // startX and startY hold the last accepted point. A skipped point leaves them unchanged,
	    // so the next point is still measured against the last accepted one.
	    float startX = 0;
	    float startY = 0;
	    float controlX = 0;
	    float controlY = 0;
	    for(int i = 0; i < locationList.size(); i++) {
	        if(i == 0) {
	            startX = locationList.get(i).getX();
	            startY = locationList.get(i).getY();
	            canvas.moveTo(startX, startY);
	        } else {
	        	controlX = locationList.get(i).getX();
	        	controlY = locationList.get(i).getY();
	        	
	        	float diffX = Math.abs(controlX - startX);
	        	float diffY = Math.abs(controlY - startY);
	        	
	        	// skip points closer than 4 units to the previous one
	        	if(!(diffX >= 4 || diffY >= 4)) {
	        		continue;
	        	}
	 
	            // For points (0,0), (10,0), (20,10) the path is moveTo(0,0), quadTo(0,0,5,0),
	            // quadTo(10,0,15,5). It ends at the midpoint (15,5), not at the final point.
	            float arcMidX = (controlX + startX) / 2.0f;
	            float arcMidY = (controlY + startY) / 2.0f;
	            
	            canvas.quadTo(startX, startY, arcMidX, arcMidY);
	            startX = controlX;
	            startY = controlY;
	        }
	    }
	    canvas.stroke();
	    
	    if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * The butt cap set here stays on the canvas after the call unless the alpha branch restores
	 * the state.
	 */
	public static void drawRect(PdfCanvas canvas, Location location, Size size, LineDashStyle lineDashStyle, Color color, float lineStorke) {
		
		int alpha = color.getAlpha();
		
		if(alpha != 255) {
			canvas.saveState();			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
	    
	    canvas.setLineDashStyle(getLineDashStyle(lineDashStyle), lineStorke);
	    canvas.setLineWidth(lineStorke);
	    canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
	    canvas.setLineCap(LineCap.LINE_CAP_BUTT);
	    canvas.rectangle(location.getX(), location.getY() - size.getHeight(), size.getWidth(), size.getHeight());
	    canvas.stroke();
	    
	    if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * The fill opacity comes from alpha, and the path shape from setRoundRectPath.
	 */
	public static void drawRoundFillRect(PdfCanvas canvas, Location location, Size size, Color color, float round) {
		
		int alpha = color.getAlpha();
		
		if(alpha != 255) {
			canvas.saveState();			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityNonStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
		
	    canvas.setFillColor(color.getRed(), color.getGreen(), color.getBlue());
	    setRoundRectPath(canvas, location, size, round);
	    canvas.fill();
	    
	    if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * Unlike drawRect, no line cap is set here, so the outline uses whatever cap the canvas
	 * currently has.
	 */
	public static void drawRoundRect(PdfCanvas canvas, Location location, Size size, Color color, LineDashStyle lineDashStyle, float lineStroke, float round) {
		
		int alpha = color.getAlpha();
		
		if(alpha != 255) {
			canvas.saveState();			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
		
		canvas.setLineDashStyle(getLineDashStyle(lineDashStyle), lineStroke);
	    canvas.setLineWidth(lineStroke);
	    canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
	    
	    setRoundRectPath(canvas, location, size, round);
	    
	    canvas.stroke();
	    
	    if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * Strokes the path already on the canvas. dashLineStroke serves as both the dash scale and the
	 * line width.
	 */
	public static void drawStroke(PdfCanvas canvas, Color color, LineDashStyle LineDashStyle, float dashLineStroke) {
		
		int alpha = color.getAlpha();
		
		if(alpha != 255) {
			canvas.saveState();			
			PdfGState gs1 = new PdfGState();
			gs1.setOpacityStroking(alpha / 255f);
			canvas.setPdfGState(gs1);
		}
		
		canvas.setLineDashStyle(getLineDashStyle(LineDashStyle), dashLineStroke);
		canvas.setLineWidth(dashLineStroke);
	    canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
	    canvas.setLineCap(LineCap.LINE_CAP_ROUND);
	    canvas.stroke();
	    
	    if(alpha != 255) {
			canvas.restoreState();
		}
	}
	
	/**
	 * The decoration line width is 5% of the font's original size; size 10 gives 0.5. The dash
	 * array {size, 0} has no gap, so underlines and strikeouts come out solid.
	 */
	public static void drawText(PdfCanvas canvas, Font font, PdfFont pdfFont, Color color, Paragraph paragraph, float pageHeight, UnitConverter unitConverter) {	    
	    canvas.setLineWidth(font.getSize().getOriginalValue() * 0.05f);
	    canvas.setLineDashStyle(new float[]{font.getSize().getOriginalValue(), 0}, 0f);
	    canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());
	    
	    boolean strikeout = font.getFontStyleList().contains(FontStyle.Strikeout);
	    boolean underline = font.getFontStyleList().contains(FontStyle.Underline);
	    
	    // Lines are visited from last to first. Their text is drawn as they go, and their
	    // decoration segments pile up in one path that the final stroke paints all at once.
	    for(int j = paragraph.getLineCount() - 1; j > -1; j--) {
	        drawEFCharacterLine(canvas, paragraph.getCharacterLine(j), pageHeight, pdfFont, strikeout, underline, unitConverter);
	    }
	    
	    canvas.stroke();
	}
	
	/**
	 * Maps each viewer dash style to the PDF library's style of the same name. A value not listed
	 * stays Solid, and a null argument throws NullPointerException from the enum switch.
	 */
	public static com.welnonor.pdf.type.LineDashStyle getLineDashStyle(LineDashStyle LineDashStyle) {
		com.welnonor.pdf.type.LineDashStyle nLineDashStyle = com.welnonor.pdf.type.LineDashStyle.Solid;
		switch(LineDashStyle) {
			case Solid:
				nLineDashStyle = com.welnonor.pdf.type.LineDashStyle.Solid;
				break;
				
			case Dash:
				nLineDashStyle = com.welnonor.pdf.type.LineDashStyle.Dash;
				break;
				
			case Dot:
				nLineDashStyle = com.welnonor.pdf.type.LineDashStyle.Dot;
				break;
				
			case DashDot:
				nLineDashStyle = com.welnonor.pdf.type.LineDashStyle.DashDot;
				break;
				
			case DashDotDot:
				nLineDashStyle = com.welnonor.pdf.type.LineDashStyle.DashDotDot;
				break;
		}
		
		return nLineDashStyle;
	}
	
	/**
	 * Builds a rounded-rectangle path whose corner radius is a percentage of half the shorter
	 * side. For example, size 40x20 with round 50 gives val 10 and radius 5, and round 100 gives
	 * fully semicircular short ends.
	 */
	private static void setRoundRectPath(PdfCanvas canvas, Location location, Size size, float round) {
		RectF rect = new RectF();
	    rect.left = location.getX();
	    rect.top = location.getY();
	    rect.right = location.getX() + size.getWidth();
	    rect.bottom = location.getY() - size.getHeight();
	    
	    // rect.height() is negative here because bottom lies below top in PDF coordinates. The
	    // absolute values below undo that sign.
	    float val = Math.min(Math.abs(rect.width()), Math.abs(rect.height())) / 2.0f;
	 
	    // round is a percentage of half the shorter side
	    float radius = val * (round / 100);
	    
	    canvas.roundRectangle(location.getX(), location.getY() - size.getHeight(), size.getWidth(), size.getHeight(), radius);
	}

	/**
	 * Fills whatever path the caller built beforehand, with no alpha handling.
	 */
	public static void drawFillPath(PdfCanvas canvas, Color fillColor) {
		canvas.setFillColor(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
		canvas.fill();
	}

	/**
	 * Clipped variant of drawText: clipRect is in top-down pixels. Characters outside it are
	 * skipped, and anything drawn is also cut to it by the canvas clip.
	 */
	public static void drawText(PdfCanvas canvas, Font font, PdfFont pdfFont, Color color, Paragraph paragraph, float pageHeight, UnitConverter unitConverter, RectF clipRect) {

		// The state is saved before clipping so that restoreState at the end removes the clip and
		// the line settings, which would otherwise affect all later drawing.
		canvas.saveState();
		// Same corners as the clipping rectangle below, in PDF units and y-up. Kept for the
		// per-character intersection test. With pageHeight 800 and a clip from top 100 to bottom
		// 300, the lower edge is 500 and the upper edge 700 before conversion.
		com.welnonor.pdf.type.RectF clipRectF = new com.welnonor.pdf.type.RectF(unitConverter.convertPixelToPdfPixel(clipRect.left),
				unitConverter.convertPixelToPdfPixel(pageHeight - clipRect.bottom),
				unitConverter.convertPixelToPdfPixel(clipRect.left + clipRect.width()),
				unitConverter.convertPixelToPdfPixel(pageHeight - clipRect.bottom + clipRect.height()));

		canvas.rectangle(unitConverter.convertPixelToPdfPixel(clipRect.left), unitConverter.convertPixelToPdfPixel(pageHeight - clipRect.bottom), unitConverter.convertPixelToPdfPixel(clipRect.width()),
		         		 unitConverter.convertPixelToPdfPixel(clipRect.height()));
		canvas.clip();
		// newPath ends the rectangle path without painting it. Without this, the final stroke
		// would also outline the clip rectangle.
		canvas.newPath();

		canvas.setLineWidth(font.getSize().getOriginalValue() * 0.05f);
		canvas.setLineDashStyle(new float[]{font.getSize().getOriginalValue(), 0}, 0f);
		canvas.setStrokeColor(color.getRed(), color.getGreen(), color.getBlue());

		boolean strikeout = font.getFontStyleList().contains(FontStyle.Strikeout);
		boolean underline = font.getFontStyleList().contains(FontStyle.Underline);

		for(int j = paragraph.getLineCount() - 1; j > -1; j--) {
			drawEFCharacterLine(canvas, paragraph.getCharacterLine(j), pageHeight, pdfFont, strikeout, underline, unitConverter, clipRectF);
		}

		canvas.stroke();

		canvas.restoreState();
	}

	/**
	 * Same as the unclipped version, but a character is drawn only if its box, from (x,y) to (x+w,
	 * y+h), meets the clip rectangle.
	 */
	private static void drawEFCharacterLine(PdfCanvas canvas, CharacterLine characterLine, float pdfViewHeight, PdfFont font, boolean strikeout, boolean underline, UnitConverter unitConverter, com.welnonor.pdf.type.RectF clipRect) {
		float minX = 0;
		float minY = 0;
		float maxX = 0;

		int characterSectionCount = characterLine.getCharacterSectionCount();
		for (int i = 0; i < characterSectionCount; i++) {
			CharacterSection characterSection = characterLine.getCharacterSection(i);
			int characterCount = characterSection.getCharacterCount();

			for(int j = 0; j < characterCount; j++) {
				kr.co.welnonor.eform.viewer.module.text.Character character = characterSection.getCharacter(j);
				if(character.getDrawX() != 0 || character.getDrawY() != 0) {
					float x = unitConverter.convertPixelToPdfPixel(character.getDrawX());
					float y = unitConverter.convertPixelToPdfPixel(pdfViewHeight - character.getDrawY());
					float h = unitConverter.convertPixelToPdfPixel(characterLine.getLineHeight());
					float adY = 0.15f * h;
					float w = unitConverter.convertPixelToPdfPixel(character.getCharacterWidth());

					// only draw characters that fall inside the clip area
					if(clipRect.intersects(new com.welnonor.pdf.type.RectF(x, y, w + x, h + y))) {
						drawCharacter(canvas, font, character.getCharacter(), x, y + adY);
					}

					// minX, minY and maxX are still updated for characters that were not drawn, so
					// decoration segments span the whole line and are trimmed only by the canvas
					// clip.
					if(i == 0 && j == 0) {
						minX = x;
						minY = y;
					}

					maxX = w + x;
				}
			}
		}


		if(underline) {
			canvas.moveTo(minX, minY);
			canvas.lineTo(maxX, minY);
		}
		if(strikeout) {
			float lineHeightHalf = minY + (0.48f * unitConverter.convertPixelToPdfPixel(characterLine.getLineHeight()));

			canvas.moveTo(minX, lineHeightHalf);
			canvas.lineTo(maxX, lineHeightHalf);
		}
	}

}
