/*
 * Lays out a text string inside a rectangular control so that each character gets its own drawing
 * position, and checks whether edited text would still fit in that control. Callers set properties
 * through the setters and then call initializeTextInformation. That call builds the TextPaint and
 * subtracts the margins from the size to get the draw area. It then breaks the text into a
 * Paragraph of CharacterLines, whose CharacterSections are runs between spaces, shrinking the font
 * when autoFont is set, and finally assigns each Character its coordinates according to the
 * alignment. The fit checks reuse the textPaint, drawSize, fontSize and spaceWidth left by that
 * call, so they need it to have run first.
 */
package kr.co.welnonor.eform.viewer.module.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.FallbackFont;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.manager.FontManager;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FontStyle;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

import org.apache.log4j.Logger;

/**
 * Holds layout input, set through the setters, and derived draw state, filled by
 * initializeTextInformation, for one text control; release clears both.
 */
public class TextInformation implements IRelease {
	private static Logger Log = Logger.getLogger(TextInformation.class);

	private TextType textType;
	private VerticalAlign verticalAlign;
	private HorizontalAlign horizontalAlign;
	private Paragraph paragraph = null;
	private Location startLocation = null;
	private String text = "";
	private Size size = new Size();
	private Margin margin = new Margin();
	private Font font = null;
	private Color fontColor = null;
	private DeciMillimeter lettersSpace = new DeciMillimeter();
	private DeciMillimeter linesSpace = new DeciMillimeter();
	private boolean wordBreak = false;
	private boolean autoFont = false;
	private boolean useFixedTextSpace = true;

	/**
	 * Inner draw rectangle: the start is startLocation shifted by the left and top margins, and
	 * the end is that start plus drawSize.
	 */
	private Location drawStartLocation = null;
	private Location drawEndLocation = null;
	private Size drawSize = null;
	private TextPaint textPaint = null;
	private Paint linePaint = null;
	/**
	 * Working font size; it can fall below the font's own size while autoFont shrinks it.
	 */
	private float fontSize = 0.f;
	private float strokeWidth = 0f;
	private boolean refresh = false;
	/**
	 * Largest number of lines the layout may hold, set by getMaxLineCount on every
	 * initializeParagraph pass.
	 */
	private int maxLineCount = 1;
	/**
	 * Advance used between sections (words); either the width of a space or, for monospaced fonts
	 * with useFixedTextSpace off, the width of "A".
	 */
	private float spaceWidth = 0;
	private FontManager fontManager = null;
	private EFormViewer eFormViewer = null;
	private boolean isKBCustom = false;
	private WordBreakType wordBreakType = WordBreakType.None;

	/**
	 * Leaves eFormViewer null, so the methods that read run options or the context
	 * (initializeTextPaint, both alignment-position methods and therefore
	 * initializeTextInformation) need the EFormViewer constructor instead.
	 */
	public TextInformation(FontManager fontManager) {
		this.fontManager = fontManager;
	}

	public TextInformation(EFormViewer eFormViewer) {
		this.eFormViewer = eFormViewer;
		this.fontManager = eFormViewer.getFontManager();
		this.isKBCustom = eFormViewer.getUiStyle().isKBCustom();
	}

	/**
	 * Each new line carries the current space width as the gap between its sections and the
	 * configured letter spacing, so line widths are measured with the same spacing that layout
	 * uses.
	 */
	private CharacterLine createCharacterLine(float lineHeight, float spaceWidth) {
		CharacterLine result = new CharacterLine(lineHeight);
		result.setSectionInterval(spaceWidth);
		result.setLettersSpace(this.lettersSpace.getValue());
		return result;
	}

	/**
	 * Counts the "\n" characters by restarting the search after each match; "a\nb\n" gives 2, and
	 * text with no newline gives 0.
	 */
	private int getLineCount(String text) {
		int index = 0;
		Pattern pattern = Pattern.compile("\n");
		int count = 0;
		Matcher matcher = pattern.matcher(text);
		while (matcher.find(index)) {
			count++;
			index = matcher.end();

		}
		return count;
	}

	/**
	 * Fits as many lines as the draw height allows, counting one lines-space per gap. For example,
	 * height 100, lines space 5 and line height 20 give (100+5)/(20+5) = 4.2, which truncates to
	 * 4. A nonzero result is then replaced by 1 for Inline text, or by newline count + 1 for
	 * Multiline text with wordBreak. A zero result stays zero.
	 */
	private int getMaxLineCount(String text, float lineHeight) {
		int result = (int) ((this.drawSize.getHeight() + this.linesSpace.getValue())
				/ (lineHeight + this.linesSpace.getValue()));
		if (result != 0) {
			if (this.textType == TextType.Inline) {
				result = 1;
			} else if (this.textType == TextType.Multiline && this.wordBreak) {
				result = getLineCount(text) + 1;
			}
		}
		return result;
	}

	/**
	 * Chooses the per-character placement. Both justifies only lines flagged as automatically
	 * wrapped, while Even justifies every line.
	 */
	private void initializeCharacterLineInformation(CharacterLine characterLine, float startX, float startY) {
		switch (this.horizontalAlign) {
			case Left:
			case Right:
			case Center:
				setHorizontalAlignNormalInformation(characterLine, startX, startY);
				return;
			case Both:
				if (characterLine.isAutoLinePeed()) {
					setHorizontalAlignEVENInformation(characterLine, startX, startY);
				} else {
					setHorizontalAlignNormalInformation(characterLine, startX, startY);
				}
				return;
			case Even:
				setHorizontalAlignEVENInformation(characterLine, startX, startY);
				return;
			default:
				return;
		}
	}

	/**
	 * Needs drawSize first, because the end corner is the start corner plus the draw width and
	 * height.
	 */
	private void initializeDrawLocation() {
		this.drawStartLocation = new Location();
		this.drawStartLocation.setLocation(this.startLocation.getX() + this.margin.getLeft(),
				this.startLocation.getY() + this.margin.getTop());
		this.drawEndLocation = new Location();
		this.drawEndLocation.setLocation(this.drawStartLocation.getX() + this.drawSize.getWidth(),
				this.drawStartLocation.getY() + this.drawSize.getHeight());
	}

	/**
	 * Draw area is the control size minus the total horizontal and vertical margins.
	 */
	private void initializeDrawSize() {
		this.drawSize = new Size();
		this.drawSize.setSize(this.size.getWidth() - this.margin.getHorizontalMargin(),
				this.size.getHeight() - this.margin.getVerticalMargin());
	}

	/**
	 * Starts at the font's own size and, while autoFont is set and the paragraph cannot be fitted,
	 * retries one unit smaller. The loop stops once the size would drop below zero, leaving
	 * fontSize at 1. Without autoFont the first layout is kept whatever its fit.
	 */
	private void initializeFontSize() {
		this.fontSize = this.font.getSize().getValue();

		while (!initializeParagraph() && this.autoFont) {
			this.fontSize -= 1;
			if (this.fontSize < 0) {
				this.fontSize = 1;
				break;
			}
		}
	}

	/**
	 * The bold branches start from boldTypeface and the others from typeface. Italic text also
	 * gets a -0.25 horizontal skew, so the slant shows even when the typeface has no italic form.
	 */
	private void initializeFontStyle(Typeface typeface, Typeface boldTypeface) {
		ArrayList<FontStyle> fontStyleList = this.font.getFontStyleList();
		if (fontStyleList.contains(FontStyle.Bold)) {
			if (fontStyleList.contains(FontStyle.Italic)) {
				this.textPaint.setTypeface(Typeface.create(boldTypeface, Typeface.BOLD_ITALIC));
			} else {
				this.textPaint.setTypeface(Typeface.create(boldTypeface, Typeface.BOLD));
			}
		} else if (fontStyleList.contains(FontStyle.Italic)) {
			this.textPaint.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
		} else {
			this.textPaint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
		}
		if (fontStyleList.contains(FontStyle.Italic)) {
			this.textPaint.setTextSkewX(-0.25f);
		} else {
			this.textPaint.setTextSkewX(0.0f);
		}
	}

	private void initializeLinePaint() {
		this.linePaint = ShapeCore.getLinePaint(this.fontColor, LineDashStyle.Solid, this.strokeWidth);
	}

	/**
	 * getParagraphVerticalAlignPosition gives the bottom edge of the text block, so lines are
	 * placed from the last one upward. Each step moves up by that line's height plus the
	 * paragraph's lines space.
	 */
	private void initializeMultiLineTextInformation() {
		float lineTop = getParagraphVerticalAlignPosition();
		float lineLeft = 0;
		for (int index = this.paragraph.getLineCount() - 1; index > -1; index--) {
			CharacterLine characterLine = this.paragraph.getCharacterLine(index);
			lineLeft = getLineHorizontalAlignPosition(characterLine.getLineWidth());
			initializeCharacterLineInformation(characterLine, lineLeft, lineTop);
			lineTop -= characterLine.getLineHeight() + this.paragraph.getLinesSpace();
		}
	}

	/**
	 * Rebuilds this.paragraph from this.text at the current fontSize. It returns false only when
	 * autoFont is set and the text overflows the line limit or width; otherwise it completes and
	 * returns true. A newline ends the current line. A space closes the current section. Any other
	 * character is measured and either added to the open section or made to start a new line.
	 */
	private boolean initializeParagraph() {
		this.paragraph = new Paragraph();
		this.paragraph.setLinesSpace(this.linesSpace.getValue());
		this.paragraph.setFontSize(this.fontSize);
		this.textPaint.setTextSize(this.fontSize);

		String text = this.text.replace("\r\n", "\n");
		Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
		float leading = fontMetrics.leading;
		float ascent = fontMetrics.ascent;
		float descent = fontMetrics.descent;
		// Line height is the full ascent, descent and leading magnitude, and the baseline offset
		// is measured up from the line's bottom edge.
		float lineHeight = Math.abs(ascent) + Math.abs(descent) + Math.abs(leading);
		float baseLine = Math.abs(descent) + Math.abs(leading);
		this.maxLineCount = getMaxLineCount(text, lineHeight);
		// With autoFont, zero fitting lines means this size is too large, so the caller retries
		// smaller.
		if (this.maxLineCount == 0 && this.autoFont) {
			return false;
		}
		this.spaceWidth = this.textPaint.measureText(" ");
		// When fixed text spacing is off and the font is monospaced, a space advances by a full
		// "A" width.
		if (!this.useFixedTextSpace && isFixedWidthFont()) {
			this.spaceWidth = this.textPaint.measureText("A");
		}
		float nextCharacterPosition = 0;
		CharacterLine characterLine = createCharacterLine(lineHeight, this.spaceWidth);
		CharacterSection characterSection = new CharacterSection(lineHeight);
		int length = text.length();
		int index = 0;
		while (index < length) {
			String s = java.lang.Character.toString(text.charAt(index));
			kr.co.welnonor.eform.viewer.module.text.Character character = new kr.co.welnonor.eform.viewer.module.text.Character();
			character.setCharacter(s);
			character.setBaseLine(baseLine);
			character.setDescent(descent);
			character.setAscent(ascent);
			character.setLeading(leading);
			if (s.equals("\n")) {
				characterLine.setAutoLinePeed(false);
				characterLine.addCharacterSection(characterSection);
				this.paragraph.addCharacterLine(characterLine);
				// A new line is started only while under the limit, or unconditionally when
				// autoFont is off, in which case overflow lines are still kept.
				if (this.paragraph.getLineCount() < this.maxLineCount || !this.autoFont) {
					characterLine = createCharacterLine(lineHeight, this.spaceWidth);
					characterSection = new CharacterSection(lineHeight);
					nextCharacterPosition = 0;
				} else {
					return false;
				}
			} else {
				float drawWidth = this.drawSize.getWidth();
				if (s.equals(" ")) {
					characterLine.addCharacterSection(characterSection);
					characterSection = new CharacterSection(lineHeight);
					// A space is never stored as a Character. It only advances the pen by the
					// section gap plus letter spacing, and with autoFont it can alone make Inline
					// or wordBreak text overflow.
					nextCharacterPosition += characterLine.getSectionInterval() + this.lettersSpace.getValue();
					if ((this.textType == TextType.Inline || this.wordBreak) && this.autoFont
							&& nextCharacterPosition > drawWidth) {
						return false;
					}
				} else {
					character.setCharacterWidth(this.textPaint.measureText(s));
					nextCharacterPosition += character.getCharacterWidth() + this.lettersSpace.getValue();
					// Automatic wrapping happens only for Multiline text without wordBreak. Inline
					// and wordBreak text stay on their line and can only fail under autoFont.
					if (this.textType != TextType.Inline && !this.wordBreak) {
						if (nextCharacterPosition < drawWidth) {
							characterSection.addCharacter(character);
						} else if (isWordBreakRenderingTarget(s, characterLine)) {
							characterLine.setAutoLinePeed(true);
							this.paragraph.addCharacterLine(characterLine);
							if (this.paragraph.getLineCount() >= this.maxLineCount && this.autoFont) {
								return false;
							}
							characterSection.addCharacter(character);
							characterLine = createCharacterLine(lineHeight, this.spaceWidth);
							nextCharacterPosition = characterSection.getCharacterSectionWidth()
									+ characterSection.getCharacterCount() * this.lettersSpace.getValue();
						} else {
							characterLine.addCharacterSection(characterSection);
							characterLine.setAutoLinePeed(true);
							this.paragraph.addCharacterLine(characterLine);
							if (this.paragraph.getLineCount() < this.maxLineCount || !this.autoFont) {
								characterLine = createCharacterLine(lineHeight, this.spaceWidth);
								characterSection = new CharacterSection(lineHeight);
								characterSection.addCharacter(character);
								nextCharacterPosition = character.getCharacterWidth();
							} else {
								return false;
							}
						}
					} else if (!this.autoFont || nextCharacterPosition <= drawWidth) {
						characterSection.addCharacter(character);
					} else {
						return false;
					}
				}
			}
			index++;
		}
		// The last line and section are always added, so even empty text yields one line with one
		// empty section.
		characterLine.addCharacterSection(characterSection);
		this.paragraph.addCharacterLine(characterLine);
		return index == length;
	}

	/**
	 * Inline text positions only the first line; any further lines keep no coordinates.
	 */
	private void initializeSingleLineTextInformation() {
		if (this.paragraph.getLineCount() >= 1) {
			CharacterLine characterLine = this.paragraph.getCharacterLine(0);
			float lineLeft = getLineHorizontalAlignPosition(characterLine.getLineWidth());
			float lineTop = getParagraphVerticalAlignPosition();
			initializeCharacterLineInformation(characterLine, lineLeft, lineTop);
		}
	}

	private void initializeTextLocation() {
		switch (this.textType) {
			case Inline:
				initializeSingleLineTextInformation();
				return;
			case Multiline:
				initializeMultiLineTextInformation();
				return;
			default:
				return;
		}
	}

	/**
	 * Treats the font as monospaced when "1" and "W" measure the same width.
	 */
	private boolean isFixedWidthFont() {
		return this.textPaint.measureText("1") == this.textPaint.measureText("W");
	}

	/**
	 * Carries a word to the next line only when the character matches the configured word-break
	 * class, or the type is All, and the current line already holds a section. When the line has
	 * no section, the word is split instead, so no empty line is emitted.
	 */
	private boolean isWordBreakRenderingTarget(String text, CharacterLine characterLine) {
		return ((this.wordBreakType == WordBreakType.Korean && RegularExpression.isKoreanWordBreakTypeTarget(text))
				|| (this.wordBreakType == WordBreakType.English && RegularExpression.isEnglishWordBreakTypeTarget(text))
				|| this.wordBreakType == WordBreakType.All) && characterLine.getCharacterSectionCount() != 0;
	}

	/**
	 * Empty lines are gathered first and removed after the loop, so removal does not shift the
	 * indexes being iterated. This runs only for Both and Even, so trailing spaces are not
	 * stretched.
	 */
	private void rTrimToParagraph() {
		int lineCount = this.paragraph.getLineCount();
		ArrayList<CharacterLine> deleteTargetList = new ArrayList<>();
		for (int index = 0; index < lineCount; index++) {
			CharacterLine characterLine = this.paragraph.getCharacterLine(index);
			characterLine.rightTrim();
			if (characterLine.getCharacterSectionCount() == 0) {
				deleteTargetList.add(characterLine);
			}
		}
		Iterator<CharacterLine> it = deleteTargetList.iterator();
		while (it.hasNext()) {
			this.paragraph.removeCharacterLine(it.next());
		}
	}

	private void setHorizontalAlignEVENInformation(CharacterLine characterLine, float startX, float startY) {
		int sectionCount = characterLine.getCharacterSectionCount();
		int characterCount = characterLine.getCharacterCount();
		// Spreads the unused width over the gaps between characters plus the gaps between
		// sections. For example, width 100, line width 80 and 5 characters in 2 sections give
		// 20/(4+1) = 4 per gap.
		float eventSpace = (this.drawSize.getWidth() - characterLine.getLineWidth())
				/ ((float) ((characterCount - 1) + (sectionCount - 1)));
		int sectionIndex = 0;
		while (sectionIndex < sectionCount) {
			CharacterSection characterSection = characterLine.getCharacterSection(sectionIndex);
			characterCount = characterSection.getCharacterCount();
			int characterIndex = 0;
			while (characterIndex < characterCount) {
				kr.co.welnonor.eform.viewer.module.text.Character character = characterSection.getCharacter(characterIndex);
				character.setDrawX(startX);
				character.setDrawY(startY);
				character.setCanvasDrawY(startY - character.getBaseLine());
				// Each character advances by its width, the letter spacing and the extra gap, and
				// the section gap below adds the extra once more.
				startX += (character.getCharacterWidth() + this.lettersSpace.getValue()) + eventSpace;
				characterIndex++;
			}
			startX += (characterLine.getSectionInterval() + this.lettersSpace.getValue()) + eventSpace;
			sectionIndex++;
		}
	}

	/**
	 * Places characters left to right from startX. Every character, including the last in a
	 * section, adds letter spacing, and sections are separated by the section interval alone.
	 */
	private void setHorizontalAlignNormalInformation(CharacterLine characterLine, float startX, float startY) {
		int sectionCount = characterLine.getCharacterSectionCount();
		int sectionIndex = 0;
		while (sectionIndex < sectionCount) {
			CharacterSection characterSection = characterLine.getCharacterSection(sectionIndex);
			int characterCount = characterSection.getCharacterCount();
			for (int characterIndex = 0; characterIndex < characterCount; characterIndex++) {
				kr.co.welnonor.eform.viewer.module.text.Character character = characterSection.getCharacter(characterIndex);
				character.setDrawX(startX);
				character.setDrawY(startY);
				// drawY is the line's bottom edge, and canvasDrawY lifts it by the baseline offset
				// to where glyphs are drawn.
				character.setCanvasDrawY(startY - character.getBaseLine());
				startX += character.getCharacterWidth() + this.lettersSpace.getValue();
			}
			startX += characterLine.getSectionInterval();
			sectionIndex++;
		}
	}

	/**
	 * Reports whether the given text would fit in the draw area at the current paint size. With
	 * autoFont and ignoreAutoFontOption it answers true at once. With WordBreakType None it
	 * estimates line counts from measured widths. Otherwise it runs a layout pass like
	 * initializeParagraph. That second path also overwrites this.text and resets the paint size to
	 * fontSize.
	 */
	public boolean containTextInControlArea(String text, boolean applyMBVersion, boolean ignoreAutoFontOption) {
		if (this.autoFont) {
            if(ignoreAutoFontOption){
                return true;
            }
		}
		if (wordBreakType == WordBreakType.None) {
			// The width of "j" is kept back from the usable width as a safety margin for the
			// estimate.
			float widthLatter = this.textPaint.measureText("j");
			Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
			float leading = fontMetrics.leading;
			float ascent = fontMetrics.ascent;
			float descent = fontMetrics.descent;
			float lineHeight = Math.abs(ascent) + Math.abs(descent) + Math.abs(leading);
			float controlHeight = this.drawSize.getHeight();
			float controlWidth = this.drawSize.getWidth() - widthLatter;
			float spaceLength = 0;
			// In this mode one lines space is added to both the line height and the control
			// height, and letter spacing counts between characters. For example, height 100, space
			// 5 and line height 20 give 105/25 = 4 lines.
			if (applyMBVersion) {
				lineHeight += this.linesSpace.getValue();
				controlHeight += this.linesSpace.getValue();
				spaceLength = this.lettersSpace.getValue();
			}
			int maxLineCount = (int) (controlHeight / lineHeight);
			int line = 0;
			// A positive split limit keeps trailing empty pieces, so a trailing newline still
			// counts as a blank line. Each piece beyond the 99th stays joined in the last one.
			String[] strings = text.replace("\r\n", "\n").split("\n", 100);
			float maxWidth = 0f;
			for (String sentence : strings) {
				int sentenceLength = sentence.length();
				float widthMargin = 0f;
				if (sentenceLength > 1) {
					widthMargin = (spaceLength) * (sentenceLength - 1);
				}
				float sentenceWidth = 0f;
				String[] words = sentence.split(" ", 100);
				int wordLengthMargin = words.length - 1;
				// Sentence width is the gaps between words at spaceWidth plus each word's measured
				// width, plus letter spacing between characters. spaceWidth comes from the last
				// initializeParagraph.
				sentenceWidth = wordLengthMargin * this.spaceWidth;
				for (String word : words) {
					sentenceWidth += this.textPaint.measureText(word);
				}

				sentenceWidth = sentenceWidth + widthMargin;
				// With wordBreak the text does not wrap, so the widest sentence must fit on its
				// own.
				if (wordBreak) {
					if (maxWidth < sentenceWidth) {
						maxWidth = sentenceWidth;
					}
				}
				if (sentenceWidth == 0) {
					line++;
				} else {
					// A measured sentence takes as many wrapped lines as its width spans; width
					// 250 in a 100-wide area needs ceil(2.5) = 3. An empty sentence still takes
					// one line.
					line = (int) (line + Math.ceil(sentenceWidth / controlWidth));
				}
				if (line > maxLineCount) {
					break;
				}
			}
			if (maxWidth > controlWidth) {
				return false;
			}
			if (maxLineCount < line) {
				return false;
			} else {
				return true;
			}
		}
		this.text = text;

		Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
		float controlHeight = this.drawSize.getHeight();
		float leading = fontMetrics.leading;
		float ascent = fontMetrics.ascent;
		float descent = fontMetrics.descent;
		float lineHeight = Math.abs(ascent) + Math.abs(descent) + Math.abs(leading);
		float baseLine = Math.abs(descent) + Math.abs(leading);
		float spaceLength = 0;
		if (applyMBVersion) {
			lineHeight += this.linesSpace.getValue();
			controlHeight += this.linesSpace.getValue();
			spaceLength = this.lettersSpace.getValue();
		}
		int maxLineCount = (int) (controlHeight / lineHeight);

		// Builds a throwaway Paragraph in the same way as initializeParagraph, but it always wraps
		// regardless of textType or wordBreak. A character wraps as soon as the pen reaches the
		// width, rather than only past it.
		Paragraph paragraph = new Paragraph();
		paragraph.setLinesSpace(this.linesSpace.getValue());
		paragraph.setFontSize(this.fontSize);
		this.textPaint.setTextSize(this.fontSize);

		float nextCharacterPosition = 0;
		String replacedText = this.text.replace("\r\n", "\n");
		if (maxLineCount == 0 && this.autoFont) {
			return false;
		}
		float spaceWidth = this.textPaint.measureText(" ");
		CharacterLine characterLine = createCharacterLine(lineHeight, spaceWidth);
		CharacterSection characterSection = new CharacterSection(lineHeight);
		int length = replacedText.length();
		int index = 0;
		while (index < length) {
			String s = java.lang.Character.toString(replacedText.charAt(index));
			kr.co.welnonor.eform.viewer.module.text.Character character = new kr.co.welnonor.eform.viewer.module.text.Character();
			character.setCharacter(s);
			character.setBaseLine(baseLine);
			character.setDescent(descent);
			character.setAscent(ascent);
			character.setLeading(leading);
			if (s.equals("\n")) {
				characterLine.setAutoLinePeed(false);
				characterLine.addCharacterSection(characterSection);
				paragraph.addCharacterLine(characterLine);
				if (paragraph.getLineCount() < maxLineCount || !this.autoFont) {
					characterLine = createCharacterLine(lineHeight, spaceWidth);
					characterSection = new CharacterSection(lineHeight);
					nextCharacterPosition = 0;
				} else {
					return false;
				}
			} else {
				float drawWidth = this.drawSize.getWidth();
				if (s.equals(" ")) {
					characterLine.addCharacterSection(characterSection);
					characterSection = new CharacterSection(lineHeight);
					nextCharacterPosition += characterLine.getSectionInterval() + spaceLength;
				} else {
					character.setCharacterWidth(this.textPaint.measureText(s));
					nextCharacterPosition += character.getCharacterWidth() + spaceLength;
					if (nextCharacterPosition >= drawWidth) {
						if (isWordBreakRenderingTarget(s, characterLine)) {
							characterLine.setAutoLinePeed(true);
							paragraph.addCharacterLine(characterLine);
							if (paragraph.getLineCount() >= maxLineCount && this.autoFont) {
								return false;
							}
							characterSection.addCharacter(character);
							characterLine = createCharacterLine(lineHeight, spaceWidth);
							nextCharacterPosition = characterSection.getCharacterSectionWidth()
									+ characterSection.getCharacterCount() * spaceLength;
						} else {
							characterLine.addCharacterSection(characterSection);
							characterLine.setAutoLinePeed(true);
							paragraph.addCharacterLine(characterLine);
							if (paragraph.getLineCount() < maxLineCount || !this.autoFont) {
								characterLine = createCharacterLine(lineHeight, spaceWidth);
								characterSection = new CharacterSection(lineHeight);
								characterSection.addCharacter(character);
								nextCharacterPosition = character.getCharacterWidth();
							} else {
								return false;
							}
						}
					} else {
						characterSection.addCharacter(character);
					}
				}
			}
			index++;
		}
		characterLine.addCharacterSection(characterSection);
		paragraph.addCharacterLine(characterLine);
		// Outside autoFont, overflow lines are still built during the pass, so the final line
		// count is compared against the limit here.
		if (maxLineCount < paragraph.getLineCount()) {
			return false;
		} else {
			if (index == length) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns the longest prefix of newEditableString that, placed over the selection in text,
	 * still fits. For example, text "abcd", selection 1 to 3 and new "XYZ" try "aXYZd", then
	 * "aXYd", then "aXd". The empty prefix is never tested, and "" is returned when none fits.
	 */
	public String convertToExpressibleStringInControlsArea(String text, String newEditableString, int selectionStart,
																												 int selectionEnd, boolean applyMBVersion, boolean ignoreAutoFontOption) {
		int length = newEditableString.length();
		for (int cutCount = 0; cutCount < length; cutCount++) {
			String cuttedString = newEditableString.substring(0, newEditableString.length() - cutCount);
			StringBuilder sb = new StringBuilder(text.substring(0, selectionStart)).append(cuttedString);
			if (containTextInControlArea(sb.append(text.substring(selectionEnd)).toString(), applyMBVersion, ignoreAutoFontOption)) {
				return cuttedString;
			}
		}
		return "";
	}

	public Font getFont() {
		return this.font;
	}

	public Color getFontColor() {
		return this.fontColor;
	}

	/**
	 * Gives the left x of a line of the given width. For example, with draw start 10, width 200
	 * and line width 120, Right gives 90 and Center gives 50. A run option forces Left when the
	 * widest line exceeds the control width.
	 */
	public float getLineHorizontalAlignPosition(float lineWidth) {
		float textWidth = this.paragraph.getParagraphWidth();
		float controlWidth = this.drawSize.getWidth();
		HorizontalAlign horizontalAlign = this.horizontalAlign;
		if (eFormViewer.getRunOption().isForceRenderTextToLeftWhenControlSmallerThanTextArea()
				&& controlWidth < textWidth) {
			horizontalAlign = HorizontalAlign.Left;
		}

		switch (horizontalAlign) {
			case Right:
				return this.drawEndLocation.getX() - lineWidth;
			case Center:
				return this.drawStartLocation.getX() + ((this.drawSize.getWidth() - lineWidth) / 2f);
			case Left:
			default:
				return this.drawStartLocation.getX();
		}
	}

	public Paint getLinePaint() {
		return this.linePaint;
	}

	/**
	 * Measures the whole text as one unbroken line, ignoring wrapping and spacing, with one line's
	 * height.
	 */
	public Size getMeasureTextSize() {
		Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
		float leading = fontMetrics.leading;
		float ascent = fontMetrics.ascent;
		float descent = fontMetrics.descent;
		float lineHeight = Math.abs(ascent) + Math.abs(descent) + Math.abs(leading);

		Size textSize = new Size();
		textSize.setSize(this.textPaint.measureText(this.text), lineHeight);

		return textSize;
	}

	public Paragraph getParagraph() {
		return this.paragraph;
	}

	/**
	 * Returns the y of the text block's bottom edge, which line placement works upward from. For
	 * example, with draw start 10, height 100 and text height 40, Top gives 50, Middle gives
	 * 30+10+40 = 80 and Bottom gives 110.
	 */
	public float getParagraphVerticalAlignPosition() {
		float textHeight = this.paragraph.getParagraphHeight();
		float controlHeight = this.drawSize.getHeight();

		VerticalAlign verticalAlign = this.verticalAlign;
		boolean forceRenderTextToTopWhenControlSmallerThanTextArea = eFormViewer.getRunOption().isForceRenderTextToTopWhenControlSmallerThanTextArea();
		// the KB custom style never forces top alignment
		if (!isKBCustom && forceRenderTextToTopWhenControlSmallerThanTextArea
				&& controlHeight < textHeight) {
			verticalAlign = VerticalAlign.Top;
		}

		switch (verticalAlign) {
			case Bottom:
				return this.drawStartLocation.getY() + this.drawSize.getHeight();
			case Middle:
				return ((this.drawSize.getHeight() - textHeight) / 2f) + this.drawStartLocation.getY() + textHeight;
			case Top:
			default:
				return this.drawStartLocation.getY() + textHeight;
		}
	}

	public String getText() {
		return this.text;
	}

	public TextPaint getTextPaint() {
		return this.textPaint;
	}

	public Typeface getTypeface() {
		return this.textPaint.getTypeface();
	}

	public WordBreakType getWordBreakType() {
		return this.wordBreakType;
	}

	/**
	 * The order matters: the paint must exist before anything is measured, the draw size before
	 * the draw corners, and the paragraph (built while sizing the font) before trimming and
	 * positioning. Stroke width is about 5% of the final size, so size 20 gives 1 and size 9
	 * rounds 0.45 to 0.
	 */
	public void initializeTextInformation() {
		initializeTextPaint();
		initializeDrawSize();
		initializeDrawLocation();
		initializeFontSize();
		this.strokeWidth = (float) Math.round(0.05f * this.fontSize);
		if (this.horizontalAlign == HorizontalAlign.Both || this.horizontalAlign == HorizontalAlign.Even) {
			rTrimToParagraph();
		}
		initializeLinePaint();
		initializeTextLocation();
	}

	/**
	 * Resolves the typeface by matching the font name case-insensitively against the font
	 * manager's keys. When nothing matches, it falls back to a default name picked by the run
	 * option. Only one named family uses a separate bold typeface; the others use the same
	 * typeface for bold and leave the style to Typeface.create.
	 */
	public void initializeTextPaint() {
		this.textPaint = new TextPaint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setColor(this.fontColor.getColor());
		this.textPaint.setTextSize(this.font.getSize().getValue());

		String fontName = this.font.getName();
		HashMap<String, Typeface> fontMap = this.fontManager.getFontMap();
		Set<String> keys = fontMap.keySet();

		String defaultTypefaceName = "droidSansFallback";
		if (eFormViewer.getRunOption().getDefaultFallbackFont() == FallbackFont.NANUMGOTHIC) {
			defaultTypefaceName = "나눔고딕";
		}
		String typefaceName = defaultTypefaceName;
		for (String key : keys) {
			if (key.equalsIgnoreCase(fontName)) {
				typefaceName = key;
				break;
			}
		}

		Typeface tf;
		Typeface boldTf;
		if (fontName.equals("나눔고딕")) {
			tf = fontMap.get("나눔고딕");
			boldTf = fontMap.get("나눔고딕Bold");
		} else {
			tf = fontMap.get(typefaceName);
			boldTf = tf;
		}

		if (fontName.equals("OCR A Extended")) {
			String logContent = ResourceConverterUtility.getStringById(eFormViewer.getContext(),
					R.string.clip_eform_debug_text_information_ocra);
			Log.debug(String.format(logContent, fontName, typefaceName, this.text,
					this.startLocation.getX(), this.startLocation.getY(),
					this.fontColor.toString(),
					tf.hashCode()));
		}
		initializeFontStyle(tf, boldTf);

	}

	public boolean isRefresh() {
		return this.refresh;
	}

	/**
	 * Releases and drops every held value, so the object cannot be laid out or queried again
	 * afterwards.
	 */
	@Override
	public void release() {
		if (this.paragraph != null) {
			this.paragraph.release();
			this.paragraph = null;
		}

		this.startLocation = null;
		this.text = null;
		if (this.size != null) {
			this.size.release();
			this.size = null;
		}
		if (this.margin != null) {
			this.margin.release();
			this.margin = null;
		}

		this.verticalAlign = null;
		this.horizontalAlign = null;
		this.font = null;
		this.fontColor = null;
		this.wordBreakType = null;
		if (this.lettersSpace != null) {
			this.lettersSpace.release();
			this.lettersSpace = null;
		}
		if (this.linesSpace != null) {
			this.linesSpace.release();
			this.linesSpace = null;
		}
		this.drawStartLocation = null;
		this.drawEndLocation = null;
		if (this.drawSize != null) {
			this.drawSize.release();
			this.drawSize = null;
		}

		this.textPaint = null;
		this.linePaint = null;

		this.textType = null;

		this.fontManager = null;
		this.eFormViewer = null;
	}

	public void setAutoFont(boolean autoFont) {
		this.autoFont = autoFont;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setFontColor(Color color) {
		this.fontColor = color;
	}

	public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
	}

	public void setLettersSpace(DeciMillimeter lettersSpace) {
		this.lettersSpace = lettersSpace;
	}

	public void setLinesSpace(DeciMillimeter linesSpace) {
		this.linesSpace = linesSpace;
	}

	public void setMargin(Margin margin) {
		this.margin = margin;
	}

	public void setParagraph(Paragraph paragraph) {
		this.paragraph = paragraph;
	}

	public void setSize(Size size) {
		this.size = size;
	}

	public void setStartLocation(Location location) {
		this.startLocation = location;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextType(TextType textType) {
		this.textType = textType;
	}

	public void setUseFixedTextSpace(boolean useFixedTextSpace) {
		this.useFixedTextSpace = useFixedTextSpace;
	}

	public void setVerticalAlign(VerticalAlign verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	public void setWordBreak(boolean wordBreak) {
		this.wordBreak = wordBreak;
	}

	public void setWordBreakType(WordBreakType wordBreakType) {
		this.wordBreakType = wordBreakType;
	}


	/**
	 * Tries prefixes of newEditableString from full length down to one character as the whole
	 * text, and returns the first that fits, or "" when none does.
	 */
	public String convertToExpressibleStringInControlsArea(String newEditableString, boolean applyMBVersion, boolean ignoreAutoFontOption) {
		int length = newEditableString.length();
		for (int cutCount = length; cutCount > 0; cutCount--) {
			String cuttedString = newEditableString.substring(0, cutCount);
			if (containTextInControlArea(cuttedString, applyMBVersion, ignoreAutoFontOption)) {
				return cuttedString;
			}
		}
		return "";
	}
}
