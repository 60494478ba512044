/*
 * Base class for image XObjects and the entry point for creating them from a file path, a URL or
 * raw bytes. getInstance(byte[]) reads the first four bytes to choose JPEG, PNG, GIF or BMP
 * handling. createRawImage builds a RawImage either from given pixel samples or from a
 * javax.imageio decode, and stores alpha as a separate soft-mask image. When an object number is
 * set, the image is aliased "Image" plus that number. refreshObjectReference writes /SMask only
 * when a mask exists and is in use.
 */
package com.welnonor.pdf.document.control.image;

import com.welnonor.pdf.document.IFixedBinaryData;
import com.welnonor.pdf.document.IGlobal;
import com.welnonor.pdf.document.XObject;
import com.welnonor.pdf.exception.BadImageDataException;
import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.exception.ImageGenerationException;
import com.welnonor.pdf.exception.NetworkException;
import com.welnonor.pdf.exception.UnsupportedEncodingException;
import com.welnonor.pdf.resources.LogString;
import com.welnonor.pdf.util.CommonUtility;
import com.welnonor.pdf.util.NetworkUtility;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

public abstract class Image extends XObject implements IGlobal, IFixedBinaryData {
	
	protected int bitsPerComponent = 8;
	protected int colorComponents;
	protected float width;
	protected float height;
	private int dpiX = 0;
	private int dpiY = 0;
	protected byte[] data;
	
	/**
	 * -1 means that no transparency index is set.
	 */
	protected int transparencyIndex = -1;
	protected boolean interpolate = false;
	
	
	@Override
	public void cleanBinaryData() {
		// Drops only the pixel bytes; size, mask and URL are kept.
		data = null;
	}
	private Image imageMask = null;
	private boolean useMask = false;
	private boolean checkCompressData = false;
	protected URL url;
	
	static Image createRawImage(int width, int height, int componentsPerPixel, int bitsPerComponent, byte[] pixelData) throws ImageGenerationException {
		return createRawImage(width, height, componentsPerPixel, bitsPerComponent, pixelData, null);
	}
	
	static Image createRawImage(int width, int height, int componentsPerPixel, int bitsPerComponent, byte[] pixelData, int transparency[]) throws ImageGenerationException {
		// Two values are needed per component, so three-component data needs an array of length 6.
		// A null array means no transparency and skips the check.
		if(transparency != null && transparency.length != componentsPerPixel * 2) {
			throw new ImageGenerationException(LogString.error_10034_transparency_length);
		}else {
			RawImage rawImage = new RawImage(width, height, componentsPerPixel, bitsPerComponent, pixelData);
			rawImage.setTransparency(transparency);
			return rawImage;
		}
	}
	
	/**
	 * Decodes the data with javax.imageio into a RawImage, so a bad file fails here. An IOException
	 * is reported with corruptMessage, data that no reader accepts with invalidMessage.
	 */
	static Image createRawImage(byte[] data, String corruptMessage, String invalidMessage) throws BadImageDataException, ImageGenerationException {
		BufferedImage bufferedImage;
		try {
			bufferedImage = ImageIO.read(new ByteArrayInputStream(data));
		} catch (IOException e) {
			throw new BadImageDataException(corruptMessage, e);
		}
		// ImageIO.read returns null rather than throwing when no registered reader accepts the
		// data.
		if (bufferedImage == null) {
			throw new BadImageDataException(invalidMessage);
		}
		Image image = createRawImage(bufferedImage);
		// The samples have already been copied into byte arrays, so the decoded image's resources
		// can be released.
		bufferedImage.flush();
		return image;
	}

	/**
	 * Turns an image decoded by javax.imageio into a RawImage. 8-bit gray images keep their
	 * samples as DeviceGray; every other image is read as sRGB into DeviceRGB. An alpha channel
	 * becomes a DeviceGray soft mask image.
	 */
	static Image createRawImage(BufferedImage bufferedImage) throws ImageGenerationException {
		int width = bufferedImage.getWidth();
		int height = bufferedImage.getHeight();
		ColorModel colorModel = bufferedImage.getColorModel();
		// Indexed images are excluded even when their palette is gray, because their raster
		// samples are palette indices and not gray levels. They go through the getRGB path
		// instead.
		boolean gray = !(colorModel instanceof IndexColorModel) && colorModel.getColorSpace().getType() == ColorSpace.TYPE_GRAY
				&& colorModel.getNumColorComponents() == 1 && colorModel.getComponentSize(0) == 8;
		int components = gray ? 1 : 3;
		// Buffers hold one byte per sample, so a 100×50 RGB image with alpha needs 15000 pixel
		// bytes and 5000 alpha bytes.
		byte[] pixelData = new byte[width * height * components];
		byte[] alphaData = colorModel.hasAlpha() ? new byte[width * height] : null;

		Raster raster = bufferedImage.getRaster();
		int[] row = new int[width];
		int pixelIndex = 0;
		int alphaIndex = 0;
		for (int y = 0; y < height; y++) {
			if (gray) {
				raster.getSamples(0, y, width, 1, 0, row);
				for (int x = 0; x < width; x++) {
					pixelData[pixelIndex++] = (byte) row[x];
				}
				if (alphaData != null) {
					// For a gray image with alpha, band 1 of the raster is read as the alpha
					// samples.
					raster.getSamples(0, y, width, 1, 1, row);
					for (int x = 0; x < width; x++) {
						alphaData[alphaIndex++] = (byte) row[x];
					}
				}
			} else {
				// getRGB converts any color model to packed sRGB ARGB ints, one per pixel, which
				// is why this path always yields three components.
				bufferedImage.getRGB(0, y, width, 1, row, 0, width);
				for (int x = 0; x < width; x++) {
					int argb = row[x];
					// Each byte cast keeps the low 8 bits after the shift. For example, 0x80FF4020
					// gives R 0xFF, G 0x40, B 0x20 and alpha 0x80.
					pixelData[pixelIndex++] = (byte) (argb >> 16);
					pixelData[pixelIndex++] = (byte) (argb >> 8);
					pixelData[pixelIndex++] = (byte) argb;
					if (alphaData != null) {
						alphaData[alphaIndex++] = (byte) (argb >>> 24);
					}
				}
			}
		}

		Image image = createRawImage(width, height, components, 8, pixelData);
		if (alphaData != null) {
			// The mask has the image's own size, with one 8-bit component per pixel.
			image.setImageMask(createRawImage(width, height, 1, 8, alphaData));
			image.setUseMask(true);
		}
		return image;
	}
	
	public Image getImageMask() {
		return imageMask;
	}
	
	public boolean isCheckCompressData() {
		return checkCompressData;
	}
	
	protected abstract void parseImageData() throws BadImageDataException;
	
	public boolean isUseMask() {
		return useMask;
	}
	
	@Override
	public void clean() throws Exception {
		super.clean();
		data = null;
		url = null;
	}
		
	@Override
	public void refreshObjectReference() {
		// Both conditions must hold, so a mask that is set while useMask is false is never
		// referenced.
		if(useMask) {
			if(imageMask != null) {
				putAttribute("/SMask", imageMask.getReference());
			}
		}
	}
		
    public void setCheckCompressData(boolean checkCompressData) {
		this.checkCompressData = checkCompressData;
	}
	
	void setDpiX(int dpiX) {
		this.dpiX = dpiX;
	}
	
	void setDpiY(int dpiY) {
		this.dpiY = dpiY;
	}
	
	public int getDpiX() {
		return this.dpiX;
	}
	
	public int getDpiY() {
		return this.dpiY;
	}
	
	@Override
	protected void setObjectNumber(int objectNumber) {
		super.setObjectNumber(objectNumber);
		// Every numbered image gets an alias derived from its number, so object 12 becomes
		// Image12.
		setAlias("Image" + objectNumber);
	}
	
	void setImageMask(Image imageMask) {
		this.imageMask = imageMask;
	}
	
	void setUseMask(boolean useMask) {
		this.useMask = useMask;
	}
	
	public static Image getInstance(String filePath) throws ImageGenerationException {
		try {
			FileInputStream fileInputStream = new FileInputStream(filePath);
			byte[] b;
			try {
				b = CommonUtility.convertInputStreamToByteArray(fileInputStream);
			} finally {
				// Closing in finally releases the file even when the byte conversion throws.
				fileInputStream.close();
			}
			// The bytes are handed to the signature check, so a readable file in an unrecognised
			// format returns null.
			return getInstance(b);
		}catch (FileNotFoundException e) {
			throw new ImageGenerationException(String.format(LogString.error_10007_file_read, filePath), e);
		}catch (ConvertException e) {
			throw new ImageGenerationException(String.format(LogString.error_10007_file_read, filePath), e);
		}catch (IOException e) {
			throw new ImageGenerationException(String.format(LogString.error_10007_file_read, filePath), e);
		} 
	}
    
    public static Image getInstance(String fileUrl, int timeOutMilliSeconds) throws ImageGenerationException {
    	try {
			InputStream inputStream = NetworkUtility.getURLConnectionResponseInputStream(fileUrl, timeOutMilliSeconds);
			byte[] b;
			try {
				b = CommonUtility.convertInputStreamToByteArray(inputStream);
			} finally {
				// The connection stream is closed even when reading it fails.
				inputStream.close();
			}
			return getInstance(b);
		}catch (UnsupportedEncodingException e) {
			throw new ImageGenerationException(String.format(LogString.error_10026_network_file_read, fileUrl), e);
		}catch (NetworkException e) {
			throw new ImageGenerationException(String.format(LogString.error_10026_network_file_read, fileUrl), e);
		}catch (ConvertException e) {
			throw new ImageGenerationException(String.format(LogString.error_10026_network_file_read, fileUrl), e);
		}catch (IOException e) {
			throw new ImageGenerationException(String.format(LogString.error_10026_network_file_read, fileUrl), e);
		}
    }
	
	public static Image getInstance(byte[] imageData) throws ImageGenerationException {
		Image image = null;
		
		try {
			InputStream inputStream = new ByteArrayInputStream(imageData);
			
			// read returns -1 past the end, so data shorter than four bytes matches no signature.
			int b1 = inputStream.read();
			int b2 = inputStream.read();
			int b3 = inputStream.read();
			int b4 = inputStream.read();
				
			inputStream.close();
				
			// detect the format from the leading signature bytes (JPEG, PNG, GIF, BMP)
			if(b1 == 0xff && b2 == 0xd8) {
				// JPEG is recognised by its first two bytes only, and the data is passed on
				// without being decoded here.
				image = new JpegImage(imageData);
			}else if(b1 == PngImage.SIGNATURE[0] && b2 == PngImage.SIGNATURE[1] && b3 == PngImage.SIGNATURE[2] && b4 == PngImage.SIGNATURE[3]){
				PngImage pngImage = new PngImage(imageData);
				// The PNG, GIF and BMP readers are cleaned once the image is extracted, and only
				// the extracted image is kept.
				image = pngImage.getImage();
				pngImage.clean();
			}else if(b1 == 0x47 && b2 == 0x49 && b3 == 0x46) {
				GifImage gifImage = new GifImage(imageData);
				// For GIF data the value 0x01 is passed to getImage.
				image = gifImage.getImage(0x01);
				gifImage.clean();
			}else if(b1 == 0x42 && b2 == 0x4d) {
				BmpImage bmpImage = new BmpImage(imageData);
				image = bmpImage.getImage();
				bmpImage.clean();
			}
		}catch(Exception e) {
			throw new ImageGenerationException(e);
		}
		
		return image;
	}
	
}
