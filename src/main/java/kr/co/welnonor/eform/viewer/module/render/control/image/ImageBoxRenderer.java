/*
 * Loads and paints an image-box control: a background fill, optional overlaid text, the decoded
 * image and a border rectangle. `updateImageData` turns the control's value into image data. The
 * value is read as a Base64 string or as a path, and a path can be a URL, a file or an Android
 * asset. Images inside a repeat section are shared through a document-level map keyed by a unique
 * id. A failed load is recorded on the control, and `draw` then paints the load-fail rectangle in
 * place of the normal layers.
 */
package kr.co.welnonor.eform.viewer.module.render.control.image;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.exception.document.format.NetworkException;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

import org.apache.log4j.Logger;

public class ImageBoxRenderer extends AbstractControlRenderer
{
    private static Logger Log                   = Logger.getLogger(ImageBoxRenderer.class);

    private ClipPaint     backgroundPaint       = null;
    private ClipPaint     borderPaint           = null;

    private TextInformation textInformation     = null;
	/**
	 * Decoded image for this control. It may be an object shared with other repeat-section
	 * instances through the document map.
	 */
	private ImageData imageData                 = null;

    public ImageBoxRenderer(AbstractControl control)
    {
        super(control);
        initialize();
    }

    private byte[] getImageByteArrayFromPath(String path) throws NetworkException, IOException
    {
        byte[] result;
        EFormViewer eFormViewer = control.getEFormViewer();
        InputStream inStream;
        // URLs are fetched over HTTP using the connect timeout from the viewer's run options;
        // other paths are opened locally.
        if (RegularExpression.isUrlRegularExpression(path))
        {
            inStream = HttpUtility.getInputStreamForURLConnectionResponse(path, eFormViewer.getRunOption().getUrlConnectTimeoutInMilisecond(), control.getEFormViewer().getContext());
        }
        else
        {
			// "/" 디렉토리가 시작하지 않으면 로컬 경로가 아니라 assets경로
			if (path.startsWith("/")) {
				inStream = new FileInputStream(path);
			} else {
				inStream = eFormViewer.getContext().getAssets().open(path);
			}
		}

        // The stream is closed in `finally`, so it is released even when reading it into a byte
        // array throws.
        try
        {
            result = FileUtility.convertInputStreamToByteArrayForLargeSize(inStream);
        }
        finally
        {
            if (inStream != null)
            {
                inStream.close();
            }
        }
        return result;
    }

    @Override
    protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType)
    {
        ImageBox imageBox = (ImageBox) this.control;
        if (imageBox.getBackgroundColorVisible() == true)
        {
            canvas.drawRect(this.startLocation, this.endLocation, this.backgroundPaint);
        }
    }

    @Override
    protected void drawContent(AbstractCanvas canvas, DrawingType drawingType)
    {
        ImageBox imageBox = (ImageBox) this.control;
        if (imageBox.getBorderVisible() == true)
        {
            canvas.drawRect(this.startLocation, this.endLocation, this.borderPaint);
        }
    }

    @Override
    protected void updateImageData()
    {
        ImageBox imageBox = (ImageBox)control;
        EFormViewer eFormViewer = imageBox.getEFormViewer();

        // Returns before `imageData` is reset, so a finished viewer keeps whatever image it
        // already holds.
        if (CommonUtility.isViewerFinished(eFormViewer))
        {
            return;
        }

        String value = imageBox.getValue();
        ImageSource imageSource = imageBox.getImageSource();
        String uniqueIdForRepeatSectionImageData = imageBox.getUniqueIdForRepeatSectionImageData();

		boolean isRepeatSectionSharedImageData = false;

		// Clears the previous image first, so an empty value or a failed load leaves nothing to
		// draw.
		imageData = null;

		// An empty value is not a failure: the box simply shows no image.
		if (value == null || value.equals(""))
		{
			imageBox.setLoadFail(false);
			return;
		}

		Document document = eFormViewer.getDocumentFinder().getDocument();

		// Repeat-section copies of the control look up one shared image by unique id. If one is
		// found, it is reused without decoding again.
		if ( imageBox.getParentSection() instanceof IRepeatSection )
		{
			isRepeatSectionSharedImageData	= true;
			imageData	= document.getControlInRepeatSectionImageData( uniqueIdForRepeatSectionImageData );
			if ( imageData != null )
			{
				imageBox.setLoadFail(false);
				return;
			}
		}

		byte[] imageByteArray = null;

		try
		{
			// Only the `Base64String` and `Path` sources produce bytes here.
			if (imageSource == ImageSource.Base64String)
			{
				imageByteArray = ImageCore.convertBase64ToByteArray(value, imageBox.getEFormViewer().getContext());
			}
			else if (imageSource == ImageSource.Path)
			{
				imageByteArray = getImageByteArrayFromPath(value);
			}

			// `ImageCore.getImageData` receives the display mode, control size and margin along
			// with the bytes.
			ImageData data = ImageCore.getImageData(imageByteArray, imageBox.getDisplayMode(), imageBox.getSize(), imageBox.getMargin());

			if (isRepeatSectionSharedImageData)
			{
				if (imageData == null)
				{
					imageData	= data;
					// The first copy to load registers its image in the document map, so later
					// copies with the same id take the early-return path above.
					document.addControlInRepeatSectionImageData( uniqueIdForRepeatSectionImageData, imageData );
				}
				else
				{
					imageData.setImageBase64(data.getImageBase64());
					imageData.setImagePixels(data.getImagePixels());
					imageData.setSize(data.getSize());
				}
			}
			else
			{
				imageData	= data;
			}
			imageBox.setLoadFail(false);
		}
		catch (Exception exception)
		{
			// Any exception during decoding or loading marks the box as failed and logs a message
			// built from the control id, the value and the exception text.
			imageBox.setLoadFail(true);
			String errorMessage = String.format(ResourceConverterUtility.getStringById(imageBox.getEFormViewer().getContext(), R.string.clip_eform_error_code_0091), imageBox.getId(), value, exception.getMessage());
			Log.error(errorMessage, exception);
		}
    }

    @Override
    protected void drawSelection(AbstractCanvas canvas, DrawingType drawingType)
    {
        ImageBox imageBox = (ImageBox) this.control;

		// In Viewer mode, a box that hides its value while editing shows no image. In other
		// drawing modes the image is still drawn.
		if ( imageBox.getValueHideOnEditing() && drawingType == DrawingType.Viewer )
		{
			return;
		}

		// Nothing is drawn when there are no pixels, for example after an empty value or a failed
		// load.
		if (imageData == null || imageData.getImagePixels() == null || imageData.getImagePixels().length <= 0)
		{
			return;
		}
		canvas.drawImage(imageData, getStartLocation(), imageBox.getMargin());
   }

    @Override
    public void draw(AbstractCanvas canvas, DrawingType drawingType)
    {
        ImageBox imageBox = (ImageBox)this.control;
        // A failed load replaces all four layers with the load-fail rectangle.
        if (imageBox.isLoadFail())
        {
            drawLoadFailRect(canvas, drawingType);
        }
        else 
        {
            // The text (drawn by `drawBorder`) comes before the image, so the image is painted
            // over any text it overlaps; the border is drawn last.
            drawBackground(canvas, drawingType );
            drawBorder(canvas, drawingType );
            drawSelection(canvas, drawingType);
            drawContent(canvas, drawingType);
        }
    }

    @Override
    protected void createPaints()
    {
        super.createPaints();

        ImageBox imageBox = (ImageBox) this.control;
        this.backgroundPaint = ShapeCore.getFillPaint(imageBox.getBackgroundColor());
        this.borderPaint = ShapeCore.getLinePaint(imageBox.getBorderColor(), imageBox.getBorderDashStyle(), imageBox.getBorderWidth());
    }

    @Override
    protected void updateTextInformation()
    {
        ImageBox imageBox = (ImageBox) this.control;

        if ( this.textInformation != null )
		{
			this.textInformation.release();
			this.textInformation	= null;
		}

        UnitConverter unitConverter = this.control.getUnitConverter();

        // 텍스트 인포메이션 만듬
        this.textInformation = new TextInformation(this.control.getEFormViewer());
        // The text fills the control's own bounds and margin. It uses the control's alignment,
        // multi-line layout, no word breaking and zero letter and line spacing.
        this.textInformation.setMargin(imageBox.getMargin());
        this.textInformation.setSize(imageBox.getSize());
        this.textInformation.setStartLocation(this.startLocation);
        this.textInformation.setFont(imageBox.getFont());
        this.textInformation.setFontColor(imageBox.getForeColor());
        this.textInformation.setText(imageBox.getText());
        this.textInformation.setHorizontalAlign(imageBox.getHorizontalAlign());
        this.textInformation.setVerticalAlign(imageBox.getVerticalAlign());
        this.textInformation.setLettersSpace(new DeciMillimeter(0, unitConverter));
        this.textInformation.setLinesSpace(new DeciMillimeter(0, unitConverter));
        this.textInformation.setAutoFont(false);
        this.textInformation.setWordBreak(false);
        this.textInformation.setWordBreakType(WordBreakType.None);
        this.textInformation.setTextType(TextType.Multiline);

        this.textInformation.initializeTextInformation();
    }

    @Override
    public void release()
    {
        super.release();
        this.backgroundPaint = null;
        this.borderPaint = null;

		// Releases the decoded image if there is one, then drops the reference.
		if ( this.imageData != null )
		{
			this.imageData.release();
		}
		imageData = null;

        this.textInformation.release();
        this.textInformation = null;
    }

    @Override
    protected void drawBorder(AbstractCanvas canvas, DrawingType drawingType)
    {
        ImageBox imageBox = (ImageBox) this.control;
        if (imageBox.getTextVisible() == true)
        {
            // This override draws the control's text clipped to the control's rectangle, not a
            // border; the border is drawn by `drawContent`.
            canvas.drawText(this.textInformation, imageBox.getClippingRect());
        }
    }
}
