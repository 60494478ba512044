/*
 * Writes small PDFs through the library's Document and PdfCanvas calls into temporary files, then
 * loads them with PDFBox to check text extraction, the embedded font subset, decoded images,
 * password permissions and the shading's extend flags. save builds the one page every test but the
 * last one needs, and encode makes the test images in memory. images drops soft masks from the
 * page's image list before counting, and assertColor and assertText judge the decoded results.
 * Each call to save takes a new file from the TemporaryFolder rule, so tests share no output.
 */
package com.welnonor.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnonor.pdf.document.Document;
import com.welnonor.pdf.document.PdfCanvas;
import com.welnonor.pdf.document.PdfFont;
import com.welnonor.pdf.document.control.image.Image;
import com.welnonor.pdf.document.shading.Shading;
import com.welnonor.pdf.font.FontManager;
import com.welnonor.pdf.parameter.PdfParameter;
import com.welnonor.pdf.type.PdfVersion;
import com.welnonor.pdf.type.Rect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.RandomAccessReadBufferedFile;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDCIDFontType2;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.pattern.PDShadingPattern;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saves a one-page document the way the viewer's PdfWriter drives the library, and reads it back with PDFBox.
 */
public class PdfSaveTest {

	/**
	 * A relative path, so the tests must run with the module directory as the working directory.
	 */
	private static final String FONT_FILE = "src/main/assets/font/NanumGothic.ttf";
	/**
	 * Both strings are drawn by save and must come back from text extraction; their characters
	 * also decide which glyph outlines the subset keeps in the first test.
	 */
	private static final String KOREAN = "전자서식 저장";
	private static final String LATIN = "Form 2024";
	/** PdfWriter's default user permissions: print (4) and high-quality print (2048). */
	private static final int PERMISSIONS = 2052;

	/**
	 * The rule creates a fresh folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Text, a line, a rectangle and each image given, on one page; crypto as PdfWriter sets it when owner is given. */
	private File save(byte[] user, byte[] owner, byte[]... images) throws Exception {
		File file = folder.newFile();
		// Registered under its file name, looked up by the font's full name, as PdfWriter and PdfExportCanvas do.
		FontManager.register("NanumGothic.ttf", Files.readAllBytes(Paths.get(FONT_FILE)));
		// PDF 1.4 output goes to the file's stream; 595x842 points is the A4 page size.
		PdfParameter parameter = new PdfParameter(PdfVersion.VERSION_1_4, new FileOutputStream(file));
		parameter.setCompress(true);
		parameter.setDefaultPageSize(new Rect(0, 0, 595, 842));
		// With no owner password the document is not encrypted at all; a null user password with
		// an owner password is the ownerOnly case below.
		if (owner != null) {
			parameter.setCrypto(user, owner, PERMISSIONS);
		}
		Document document = new Document(parameter);
		document.newPage();
		PdfCanvas canvas = document.getPdfCanvas();
		PdfFont font = FontManager.getPdfFont("나눔고딕");
		font.setSize(14);
		canvas.addText(font, KOREAN, 50, 780);
		canvas.addText(font, LATIN, 50, 750);
		// A 1-unit line from (50,740) to (300,740), then a 200x100 rectangle from (50,600), each
		// stroked on its own.
		canvas.setLineWidth(1);
		canvas.moveTo(50, 740);
		canvas.lineTo(300, 740);
		canvas.stroke();
		canvas.rectangle(50, 600, 200, 100);
		canvas.stroke();
		// Image i is drawn 48x48 at x = 50 + 60*i, so the four images in the format test end at x
		// = 278.
		for (int i = 0; i < images.length; i++) {
			// getInstance detects the format from the bytes and gives null when it can't, which
			// the assert reports by index.
			Image image = Image.getInstance(images[i]);
			assertNotNull("image " + i + " not detected", image);
			canvas.addImage(50 + 60 * i, 500, 48, 48, image);
		}
		document.save();
		return file;
	}

	/** 16x16, left half red, right half blue; with alpha the top row is transparent. */
	private static byte[] encode(String format, boolean alpha) throws Exception {
		// ARGB starts with every pixel fully transparent; RGB starts opaque black.
		BufferedImage image = new BufferedImage(16, 16, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.RED);
		// With alpha the fills start at row 1, leaving row 0 transparent; red covers columns 0..7
		// and blue 8..15.
		graphics.fillRect(0, alpha ? 1 : 0, 8, 16);
		graphics.setColor(Color.BLUE);
		graphics.fillRect(8, alpha ? 1 : 0, 8, 16);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO.write returns false when no writer handles the format and image type, so a
		// missing writer fails here instead of giving empty bytes.
		assertTrue(format, ImageIO.write(image, format, out));
		return out.toByteArray();
	}

	private static List<PDImageXObject> images(PDDocument pdf) throws Exception {
		PDResources resources = pdf.getPage(0).getResources();
		List<PDImageXObject> images = new ArrayList<PDImageXObject>();
		// Every XObject on the page is cast to an image; the page holds no other kind.
		for (COSName name : resources.getXObjectNames()) {
			images.add((PDImageXObject) resources.getXObject(name));
		}
		// A soft mask is listed in the page's resources too; only the images that carry one count.
		List<Object> masks = new ArrayList<Object>();
		for (PDImageXObject image : images) {
			if (image.getSoftMask() != null) {
				masks.add(image.getSoftMask().getCOSObject());
			}
		}
		// Masks are matched by their COS objects, since each getSoftMask call builds a new
		// wrapper.
		images.removeIf(image -> masks.contains(image.getCOSObject()));
		return images;
	}

	private static void assertColor(String message, Color expected, int argb) {
		Color actual = new Color(argb, true);
		// A tolerance of 40 per channel absorbs JPEG loss and colour conversion; alpha is compared
		// too, so the transparent pixel must really be clear.
		assertTrue(message + ": " + actual, Math.abs(expected.getRed() - actual.getRed()) < 40
				&& Math.abs(expected.getGreen() - actual.getGreen()) < 40 && Math.abs(expected.getBlue() - actual.getBlue()) < 40
				&& Math.abs(expected.getAlpha() - actual.getAlpha()) < 40);
	}

	private static void assertText(PDDocument pdf) throws Exception {
		// Text comes back only if the font's glyphs map to Unicode again, so this checks the
		// embedded font's character mapping as well as the drawing.
		String text = new PDFTextStripper().getText(pdf);
		assertTrue(text, text.contains(KOREAN));
		assertTrue(text, text.contains(LATIN));
	}

	@Test
	public void pageWithTextLineRectangleAndPngReadsBackInPdfBox() throws Exception {
		try (PDDocument pdf = Loader.loadPDF(save(null, null, encode("png", true)))) {
			assertEquals(1, pdf.getNumberOfPages());
			assertText(pdf);

			// The page has one font, so the first font name is the one used by both strings.
			PDType0Font font = (PDType0Font) pdf.getPage(0).getResources().getFont(
					pdf.getPage(0).getResources().getFontNames().iterator().next());
			assertTrue(font.isEmbedded());
			assertNotNull(font.getDescendantFont().getFontDescriptor().getFontFile2());
			// The subset keeps every glyph id and the outlines of exactly the glyphs used.
			TrueTypeFont embedded = ((PDCIDFontType2) font.getDescendantFont()).getTrueTypeFont();
			try (TrueTypeFont original = new TTFParser().parse(new RandomAccessReadBufferedFile(FONT_FILE))) {
				// '전', 'F' and '4' occur in KOREAN or LATIN and must keep their outlines; '힣' and
				// 'Q' do not and must be empty, though their glyph ids still exist in the subset.
				for (char c : "전F4힣Q".toCharArray()) {
					int glyphId = original.getUnicodeCmapLookup().getGlyphId(c);
					boolean used = (KOREAN + LATIN).indexOf(c) >= 0;
					// Empty bounds mean the glyph has no outline in the subset.
					assertEquals(String.valueOf(c), used, !embedded.getGlyph().getGlyph(glyphId).getPath().getBounds2D().isEmpty());
				}
			}

			List<PDImageXObject> images = images(pdf);
			assertEquals(1, images.size());
			BufferedImage image = images.get(0).getImage();
			assertEquals(16, image.getWidth());
			// Pixel (2,0) is in the transparent top row; (2,8) is red and (13,8) blue.
			assertColor("transparent", new Color(0, 0, 0, 0), image.getRGB(2, 0));
			assertColor("red", Color.RED, image.getRGB(2, 8));
			assertColor("blue", Color.BLUE, image.getRGB(13, 8));
		}
	}

	@Test
	public void userPasswordEncryptsTheDocument() throws Exception {
		File file = save("user".getBytes(), "owner".getBytes(), encode("png", false));
		try {
			// Opening with no password must throw InvalidPasswordException; fail runs only if the
			// file opened.
			Loader.loadPDF(file).close();
			fail("opened without the password");
		} catch (InvalidPasswordException expected) {
		}
		try (PDDocument pdf = Loader.loadPDF(file, "user")) {
			assertTrue(pdf.isEncrypted());
			assertText(pdf);
			// The image must still decode after encryption.
			assertEquals(1, images(pdf).size());
		}
	}

	@Test
	public void userPasswordGetsPdfWritersPermissionsAndOwnerPasswordAll() throws Exception {
		File both = save("user".getBytes(), "owner".getBytes());
		// PdfWriter with no user password sets the owner password only: the file opens without one.
		File ownerOnly = save(null, "owner".getBytes());
		// Each pair is a file and the password it opens with; the owner-only file opens with the
		// empty password.
		for (Object[] open : new Object[][] {{both, "user"}, {ownerOnly, ""}}) {
			try (PDDocument pdf = Loader.loadPDF((File) open[0], (String) open[1])) {
				AccessPermission permission = pdf.getCurrentAccessPermission();
				// Both user opens get the 2052 set: print and faithful print allowed, modify and
				// content extraction refused.
				assertFalse(permission.isOwnerPermission());
				assertTrue(permission.canPrint());
				assertTrue(permission.canPrintFaithful());
				assertFalse(permission.canModify());
				assertFalse(permission.canExtractContent());
			}
		}
		for (File file : new File[] {both, ownerOnly}) {
			// The owner password gives full owner permission on both files.
			try (PDDocument pdf = Loader.loadPDF(file, "owner")) {
				assertTrue(pdf.getCurrentAccessPermission().isOwnerPermission());
				assertText(pdf);
			}
		}
	}

	@Test
	public void imageFormatsAreDetectedAndDecoded() throws Exception {
		String[] formats = {"png", "gif", "bmp", "jpeg"};
		byte[][] bytes = new byte[formats.length][];
		for (int i = 0; i < formats.length; i++) {
			// No alpha here, so every format encodes the same opaque picture.
			bytes[i] = encode(formats[i], false);
		}
		try (PDDocument pdf = Loader.loadPDF(save(null, null, bytes))) {
			List<PDImageXObject> images = images(pdf);
			// The order of the decoded images is not checked; each must show the same red and blue
			// halves.
			assertEquals(formats.length, images.size());
			for (PDImageXObject image : images) {
				BufferedImage decoded = image.getImage();
				assertEquals(16, decoded.getHeight());
				assertColor("red", Color.RED, decoded.getRGB(2, 8));
				assertColor("blue", Color.BLUE, decoded.getRGB(13, 8));
			}
		}
	}

	@Test
	public void axialShadingExtendsPastBothEnds() throws Exception {
		File file = folder.newFile();
		PdfParameter parameter = new PdfParameter(PdfVersion.VERSION_1_4, new FileOutputStream(file));
		parameter.setDefaultPageSize(new Rect(0, 0, 595, 842));
		Document document = new Document(parameter);
		document.newPage();
		PdfCanvas canvas = document.getPdfCanvas();
		// The axis runs from x=100 to x=200 while the filled rectangle spans x=50..250, so both
		// ends of the fill lie beyond the axis and need /Extend true on both sides.
		canvas.setFillShading(Shading.createAxialShading(100, 0, 200, 0, Color.RED, Color.BLUE));
		canvas.rectangle(50, 600, 200, 100);
		canvas.fill();
		document.save();
		try (PDDocument pdf = Loader.loadPDF(file)) {
			PDResources resources = pdf.getPage(0).getResources();
			COSName name = resources.getPatternNames().iterator().next();
			// The Extend array is read raw from the shading's dictionary, so a missing entry gives
			// null.
			COSArray extend = ((PDShadingPattern) resources.getPattern(name)).getShading().getCOSObject().getCOSArray(COSName.EXTEND);
			assertNotNull("no /Extend in the shading", extend);
			assertEquals(COSBoolean.TRUE, extend.get(0));
			assertEquals(COSBoolean.TRUE, extend.get(1));
		}
	}
}
