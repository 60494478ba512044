/*
 * Draws a paragraph's laid-out characters onto an Android Canvas line by line, then adds strikeout
 * and underline strokes when the font's style list contains them. The clipped drawText saves the
 * canvas, clips it to the given rectangle, delegates to the unclipped drawText, logs any exception
 * with a localized message and restores the canvas. The unclipped drawText walks lines from last
 * to first. It starts at the paragraph's vertical align position and moves up by each line's
 * height plus the paragraph's line spacing. Character positions come precomputed on each
 * Character; this code only reads them.
 */
package kr.co.welnonor.eform.viewer.module.render.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextPaint;
import android.util.Log;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.module.text.CharacterLine;
import kr.co.welnonor.eform.viewer.module.text.CharacterSection;
import kr.co.welnonor.eform.viewer.module.text.Paragraph;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FontStyle;

/**
 * TextCore 클래스, 텍스트를 출력하는 클래스입니다.
 */
public class TextCore {

    /**
     * Drawing uses getCanvasDrawY, while the skip test in drawCharacterLine checks getDrawY.
     */
    private static void drawCharacter(Canvas canvas, kr.co.welnonor.eform.viewer.module.text.Character oCharacter, TextPaint oTextPaint){
        canvas.drawText(oCharacter.getCharacter(), oCharacter.getDrawX(), oCharacter.getCanvasDrawY(), oTextPaint);
    }

    /**
     * Returns the right edge (drawX + width) of the last character drawn, which callers use as the
     * end x of decoration strokes; returns 0 when nothing was drawn, e.g. an empty line.
     */
    private static float drawCharacterLine(Canvas canvas, CharacterLine oCharacterLine, TextPaint oTextPaint){
        float fResult = 0;

        // for : CharacterLine내에 CharacterSection의 수만큼 Character를 출력한다.
        int nCharacterSectionCount = oCharacterLine.getCharacterSectionCount();
        for(int i=0;i<nCharacterSectionCount;i++){
            CharacterSection oCharacterSection = oCharacterLine.getCharacterSection(i);

            // for : CharacterSection내에 Character의 수만큼 출력한다.
            int nCharacterCount = oCharacterSection.getCharacterCount();
            for(int j=0;j<nCharacterCount;j++){
                kr.co.welnonor.eform.viewer.module.text.Character oCharacter = oCharacterSection.getCharacter(j);

                // A character whose draw x and y are both 0 is skipped, so it is neither drawn nor
                // counted in the returned edge.
                if(oCharacter.getDrawX() == 0 && oCharacter.getDrawY() == 0){
                    continue;
                }

                drawCharacter(canvas, oCharacter, oTextPaint);
                // Overwritten on every drawn character, so the result is the last character's edge
                // in iteration order: x=10 width 8, then x=18 width 6, gives 24.
                fResult = oCharacter.getDrawX() + oCharacter.getCharacterWidth();
            }
        }

        return fResult;
    }

    /**
     * Draws a strikeout stroke across one line, only when the font style list contains Strikeout.
     */
    private static void drawStrikeOutForCharacterLine(Canvas canvas, TextInformation oTextInformation, CharacterLine oCharacterLine, float fDrawY, float fLineWidth){
        if(false == oTextInformation.getFont().getFontStyleList().contains(FontStyle.Strikeout)){
            return;
        }

        // The stroke starts at the align position for this line's width and ends at fLineWidth,
        // which is an absolute x because drawLine takes end coordinates.
        float fDrawLineX = oTextInformation.getLineHorizontalAlignPosition(oCharacterLine.getLineWidth());
        // Lifts the stroke above the line's y by 48% of the line height: height 20 at y 100 gives
        // y 90.4.
        fDrawY = fDrawY - (oCharacterLine.getLineHeight() * 0.48f);

        canvas.drawLine(fDrawLineX, fDrawY, fLineWidth, fDrawY, oTextInformation.getLinePaint());
    }

    public static void drawText(Canvas canvas, TextInformation oTextInformation, Context context){
        float fDrawY = oTextInformation.getParagraphVerticalAlignPosition();
        Paragraph oParagraph = oTextInformation.getParagraph();
        TextPaint oTextPaint = oTextInformation.getTextPaint();

        // for : 문단이 포함하고 있는 줄수만큼 루프를 돌면서 출력 한다.
        for(int i = (oParagraph.getLineCount() - 1); i > -1; i--){
            CharacterLine oCharacterLine = oParagraph.getCharacterLine(i);
            float fLineWidth = drawCharacterLine(canvas, oCharacterLine, oTextPaint);

            // A zero edge means no character was drawn on this line, so no decoration strokes are
            // added.
            if(fLineWidth != 0) {
                drawStrikeOutForCharacterLine(canvas, oTextInformation, oCharacterLine, fDrawY, fLineWidth);
                drawUnderLineForCharacterLine(canvas, oTextInformation, oCharacterLine, fDrawY, fLineWidth);
            }

            // With line height 20 and line spacing 4, the next line up is drawn 24 units higher.
            fDrawY -= oCharacterLine.getLineHeight() + oParagraph.getLinesSpace();
        }
    }

    /**
     * Underline uses the line's y unchanged and the same horizontal extent as the strikeout; only
     * drawn when the style list contains Underline.
     */
    private static void drawUnderLineForCharacterLine(Canvas canvas, TextInformation oTextInformation, CharacterLine oCharacterLine, float fDrawY, float fLineWidth){
        if(false == oTextInformation.getFont().getFontStyleList().contains(FontStyle.Underline)){
            return;
        }

        float fDrawLineX = oTextInformation.getLineHorizontalAlignPosition(oCharacterLine.getLineWidth());

        canvas.drawLine(fDrawLineX, fDrawY, fLineWidth, fDrawY, oTextInformation.getLinePaint());
    }

    /**
     * 텍스트를 출력합니다.<BR/>
     * @param canvas canvas
     * @param oTextInformation 출력할 텍스트 정보가 포함된 TextInformation 개체
     * @param rectClipRect 텍스트가 출력되는 영역
     * @param context context
     */
    public static void drawText(Canvas canvas, TextInformation oTextInformation, RectF rectClipRect, Context context){
        // Saving before clipping lets the restore below undo the clip for later drawing on this
        // canvas.
        canvas.save();
        canvas.clipRect(rectClipRect, Region.Op.INTERSECT);

        try {
            drawText(canvas, oTextInformation, context);
        }
        catch (Exception e){
            // The log message is the localized error string followed by the exception's message.
            String szMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0090) + e.getMessage();
            Log.e(TextCore.class.getName(), szMessage, e);
        }

        canvas.restore();
    }
}
