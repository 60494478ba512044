/*
 * Writes a string into a page content stream as a BT/ET text block, wrapped in q/Q so the color
 * changes end with the block. The constructor takes the size, color, italic flag and the
 * document's text manager from the font, and converts the string to bytes straight away. write
 * then passes those bytes through the same manager. The font's base font and that manager must
 * therefore match between construction and writing.
 */
package com.welnonor.pdf.document.control.text;

import com.welnonor.pdf.document.IContentsWrite;
import com.welnonor.pdf.document.IMeaningless;
import com.welnonor.pdf.document.PdfFont;
import com.welnonor.pdf.document.PdfObject;
import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.font.UseTextManager;
import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;
import com.welnonor.pdf.type.RGBColor;
import com.welnonor.pdf.util.WrapByteArrayOutputStream;

/** <b>text_content</b> */
public class Text extends PdfObject implements IMeaningless, IContentsWrite {
	private static final ILog log = LogFactory.getLog(Text.class);

	private float x = 0, y = 0;

	private float italicAngle = 0;

	private PdfFont font;

	private String text;
	/**
	 * Stays a one-byte placeholder when conversion in initialize fails, because that error is only
	 * logged.
	 */
	private byte[] convertValue = new byte[1];
	private float lineWidth = 1;

	private UseTextManager useTextManager;

	private RGBColor textColor;

	private float horizontalScale = 100;

	public Text(PdfFont font, String text, float x, float y, float horizontalScale) {
		initialize(font, text, x, y, horizontalScale);
	}

	private void initialize(PdfFont font, String text, float x, float y, float horizontalScale) {
		this.font = font;
		this.text = text;
		this.x = x;
		this.y = y;

		// Fakes italic through the third entry of the Tm matrix that write emits, which shears x
		// by y. Non-italic fonts use 0, so the matrix is a plain move to (x, y).
		this.italicAngle = font.isItalic() ? 0.21256f : 0;
		this.lineWidth = font.getSize() / 30f;
		this.textColor = font.getColor();
		this.useTextManager = font.getDocument().getUseTextManager();
		this.horizontalScale = horizontalScale;
		try {
			convertValue = useTextManager.convertToBytes(this.font.getBaseFont(), this.text);
		} catch (ConvertException e) {
			log.error(String.format(LogString.error_10045_value_convert_fail, this.text), e);
		}
	}

	@Override
	public void clean() throws Exception {
		super.clean();
		this.font = null;
		this.text = null;
		this.convertValue = null;
		this.textColor = null;
	}

	/** Implementation of IContentsWrite. */
	@Override
	public void write(WrapByteArrayOutputStream fileBuffer) {
		fileBuffer.writeWithSeparator("q");
		{
			fileBuffer.writeWithSeparator(textColor.toString(true));
			fileBuffer.writeWithSeparator(textColor.toString(false));

			fileBuffer.writeWithSeparator("BT");
			fileBuffer.write("/").write(font.getAlias())
					.write(" ").write(String.valueOf(font.getSize()))
					.writeWithSeparator(" Tf");

			fileBuffer.write(String.valueOf(lineWidth)).writeWithSeparator(" w");

			// Tz is written only when the scale differs from 100 percent, which is already the PDF
			// default.
			if (horizontalScale != 100) {
				fileBuffer.write(String.valueOf(horizontalScale)).writeWithSeparator(" Tz");
			}

			// Render mode 2 fills and then strokes each glyph. The size/30 line width set above
			// thickens the glyphs to look bold, so a 12pt font gets a 0.4 stroke.
			if (font.isBold()) {
				fileBuffer.writeWithSeparator("2 Tr");
			}

			fileBuffer.write("1 0 ").write(String.valueOf(italicAngle))
					.write(" 1 ").write(String.valueOf(x)).write(" ").write(String.valueOf(y))
					.writeWithSeparator(" Tm");

			useTextManager.convertByteArrayToPdfWriteByteArray(convertValue, fileBuffer);

			fileBuffer.writeWithSeparator("ET");
		}
		fileBuffer.writeWithSeparator("Q");
	}
}
