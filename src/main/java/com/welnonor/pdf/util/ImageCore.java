/*
 * Fits encoded image bytes into a target box according to an ImageDisplayMode and returns the
 * result as ImageData. getBitmapPixels takes the margins off the box and decodes the bytes with
 * ImageIO. It then builds a new ARGB canvas for the chosen mode, re-encodes it as PNG through
 * getImageData, and records the mode and any centring offsets. drawImage later decodes those PNG
 * bytes and paints them at location plus margin plus offsets, or scales them into the box for
 * Stretch. Separate helpers decode Base64 input and save a BufferedImage as PNG or as JPEG with a
 * given quality and density.
 */
package com.welnonor.pdf.util;

import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;
import com.welnonor.pdf.type.ImageData;
import com.welnonor.pdf.type.ImageDisplayMode;
import com.welnonor.pdf.type.ImageType;
import com.welnonor.pdf.type.Location;
import com.welnonor.pdf.type.Margin;
import com.welnonor.pdf.type.Size;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Element;

public class ImageCore {
	private final static ILog log = LogFactory.getLog(ImageCore.class);

	/**
	 * The private constructor keeps the class static-only.
	 */
	private ImageCore() {
	}

	/**
	 * Input with one comma, such as a data URI header followed by its payload, has only the part
	 * after the comma decoded. Input with no comma is decoded whole, and input with two or more
	 * commas returns null. A null value fails inside the try and is wrapped in ConvertException.
	 */
	public static byte[] base64ConvertToByteArray(String value) throws ConvertException {
		try {
			String[] items = value.split(",");
			if (items.length == 2) {
				value = items[1];
				return Base64.decodeBase64(value);
			} else if (items.length == 1) {
				return Base64.decodeBase64(value);
			}
			return null;
		} catch (Exception e) {
			throw new ConvertException(e);
		}
	}

    private static BufferedImage createBitmap(byte[] byteImage, Size targetSize) throws FileWriteException {
        try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(byteImage));
			// ImageIO.read returns null when no installed reader recognises the format, so that
			// case becomes an explicit exception.
			if (image == null) {
				throw new FileWriteException(LogString.error_10021_not_supported_image_format);
			}
			return image;
		} catch (IOException e) {
			throw new FileWriteException(e);
		}
    }

    /**
     * Crops rather than scales: the canvas takes the smaller of target and source on each axis,
     * and the source is drawn at the origin, so any excess is cut from the right and bottom edges.
     * For example, a source of 800x600 and a target of 500x700 give a 500x600 canvas.
     */
    private static ImageData displayModeNoneBitmapPixels(BufferedImage bitmapImage, Size targetSize) throws FileWriteException {
        int sourceWidth = bitmapImage.getWidth();       
        int sourceHeight = bitmapImage.getHeight(); 
        int newWidth = (targetSize.getWidth() < sourceWidth ? targetSize.getWidth() : sourceWidth); 
        int newHeight = (targetSize.getHeight() < sourceHeight ? targetSize.getHeight() : sourceHeight); 
        BufferedImage converted = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = converted.createGraphics();
        g.drawImage(bitmapImage, 0, 0, null);
        bitmapImage.flush(); 
        g.dispose();
        
        ImageData imageData = getImageData(converted);
        imageData.setImageDisplayMode(ImageDisplayMode.None);
        converted.flush(); 
        return imageData;
    }

    /**
     * For Stretch, the stored image is scaled to the box minus margins: with location (10,20),
     * size 200x100, left 5, top 5, horizontal 10 and vertical 10, it is drawn at (15,25) with size
     * 190x90. Every other mode draws the image at its stored size, shifted by its offsets.
     */
    public static void drawImage(Graphics2D graphic, ImageData imageData, Location location, Size size, Margin margin) {
        BufferedImage imageObject = null;
        try {
			imageObject = ImageIO.read(new ByteArrayInputStream(imageData.getImageByte()));
			
		} catch (IOException e) {
			e.printStackTrace();
		}
        if (imageData.getImageDisplayMode() == ImageDisplayMode.Stretch) {
        	graphic.drawImage(imageObject, location.getX() + margin.getLeft(), location.getY() + margin.getTop(), 
        			size.getWidth() - margin.getHorizontal(), size.getHeight() - margin.getVertical(), null, null);
        } else {
        	graphic.drawImage(imageObject, location.getX() + margin.getLeft() + imageData.getOffsetX() , location.getY() + margin.getTop() + imageData.getOffsetY(), 
        			imageData.getSize().getWidth(), imageData.getSize().getHeight(), null, null);
        }
    }
    
	/**
	 * 이미지 크기 처리
	 * @param byteImage
	 * @param mode
	 * @param targetSize
	 * @return
	 */
    public static ImageData getBitmapPixels(byte[] byteImage, ImageDisplayMode mode, Size targetSize, Margin margin) throws FileWriteException {
    	ImageData result = null;
    	// The margins shrink the box before any mode runs; a 300x200 target with horizontal 20 and
    	// vertical 10 becomes 280x190.
    	targetSize = new Size(targetSize.getWidth() - margin.getHorizontal(), targetSize.getHeight() - margin.getVertical());
    	switch (mode) {
			case None : 
            	result = getBitmapPixelsForNone(byteImage, targetSize);
            	break;
			case Tile : 
	        	result = getBitmapPixelsForTile(byteImage, targetSize);
            	break;
			case Stretch : 
	        	result = getBitmapPixelsForStretch(byteImage, targetSize);
            	break;
			case Center : 
	        	result = getBitmapPixelsForCenter(byteImage, targetSize);
            	break;
			case Zoom : 
	        	result = getBitmapPixelsForZoom(byteImage, targetSize);
            	break;
		}
    	// Stores the Base64 of the original input bytes, not of the resized PNG.
    	result.setImageBase64(Base64.encodeBase64String(byteImage));
    	return result;
    }
    
    /**
     * On each axis, a smaller target crops the image around its centre, while a larger target
     * keeps the full image and records an offset that centres it.
     */
    private static ImageData getBitmapPixelsForCenter(byte[] byteImage, Size targetSize) throws FileWriteException {
        BufferedImage bitmapImage = createBitmap(byteImage, targetSize);
        int sourceWidth = bitmapImage.getWidth();       
        int sourceHeight = bitmapImage.getHeight(); 
        int destinationWidth = targetSize.getWidth();
        int destinationHeight = targetSize.getHeight();
        int newImageWidth = sourceWidth;
        int newImageHeight = sourceHeight;
        int sourceX = 0;
        int sourceY = 0;
        int destinationX = 0;
        int destinationY = 0;
        // A source 400 wide in a 300-wide target keeps width 300 with sourceX 50, so columns 50 to
        // 349 survive; in a 500-wide target the width stays 400 with destinationX 50.
        if (destinationWidth < sourceWidth) {
        	newImageWidth = destinationWidth;
        	sourceX = (sourceWidth - newImageWidth) / 2;
        } else {
        	destinationX = (destinationWidth - newImageWidth) / 2;
        }
        // The same rule applies vertically; integer division rounds an odd gap down, so a gap of 5
        // gives 2.
        if (destinationHeight < sourceHeight) {
        	newImageHeight = destinationHeight;
        	sourceY = (sourceHeight - newImageHeight) / 2;;
        } else {
        	destinationY = (destinationHeight - newImageHeight) / 2;;
        }
        
        BufferedImage converted = new BufferedImage(newImageWidth, newImageHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = converted.createGraphics();
        // Drawing at negative coordinates shifts the source so that the centred window lands at
        // the canvas origin.
        g.drawImage(bitmapImage, sourceX * -1, sourceY * -1, null);
        bitmapImage.flush(); 
        g.dispose();
        
        ImageData imageData = getImageData(converted);
        imageData.setImageDisplayMode(ImageDisplayMode.Center);
        converted.flush(); 
        // drawImage reads these offsets to place the image inside the box.
        imageData.setOffsetX(destinationX);
        imageData.setOffsetY(destinationY);
        return imageData;
    }
    
    private static ImageData getBitmapPixelsForNone(byte[] byteImage, Size targetSize) throws FileWriteException {
        return displayModeNoneBitmapPixels(createBitmap(byteImage, targetSize), targetSize);
    }
    
    /**
     * Keeps the natural size; the stretch itself happens only in drawImage, which scales the image
     * into the box.
     */
    private static ImageData getBitmapPixelsForStretch(byte[] byteImage, Size targetSize) throws FileWriteException 
    {
    	BufferedImage bitmapImage = createBitmap(byteImage, targetSize);
        ImageData imageData = getImageData(bitmapImage);
        imageData.setImageDisplayMode(ImageDisplayMode.Stretch);
        bitmapImage.flush(); 
        return imageData;
    }
    
    private static ImageData getBitmapPixelsForTile(byte[] byteImage, Size targetSize) throws FileWriteException {
        BufferedImage bitmapImage = createBitmap(byteImage, targetSize);
        int sourceWidth = bitmapImage.getWidth();       
        int sourceHeight = bitmapImage.getHeight(); 
        int destinationWidth = targetSize.getWidth();
        int destinationHeight = targetSize.getHeight();
        // If the target fits inside the source on both axes, no repeating is needed, so the image
        // is cropped as in None and marked None rather than Tile.
        if (destinationWidth <= sourceWidth && destinationHeight <= sourceHeight)
        {
            return displayModeNoneBitmapPixels(bitmapImage, targetSize);
        }
        else
        {
            BufferedImage converted = new BufferedImage(targetSize.getWidth(), targetSize.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = converted.createGraphics();
            int dx = 0;
            int dy = 0;
            // Repeats the source row by row from the origin, and the canvas clips the last tiles.
            // For a 100x80 source and a 250x200 target, x runs 0, 100, 200 and y runs 0, 80, 160,
            // giving nine draws.
            while (dy < destinationHeight) {
            	dx = 0;
            	while (dx < destinationWidth) {
            		g.drawImage(bitmapImage, dx, dy, null);
            		dx += sourceWidth;
            	}
            	dy += sourceHeight;
            }
            bitmapImage.flush(); 
            g.dispose();
            
            ImageData imageData = getImageData(converted);
            imageData.setImageDisplayMode(ImageDisplayMode.Tile);
            converted.flush(); 
            return imageData;
        }
    }
    
    private static ImageData getBitmapPixelsForZoom(byte[] byteImage, Size targetSize) throws FileWriteException {
        BufferedImage bitmapImage = createBitmap(byteImage, targetSize);
        int sourceWidth = bitmapImage.getWidth();       
        int sourceHeight = bitmapImage.getHeight(); 
        int destinationWidth = targetSize.getWidth();
        int destinationHeight = targetSize.getHeight();
        // Uses the smaller ratio so the whole image fits with its aspect kept. For a 400x200
        // source in a 300x300 target, the ratios are 0.75 and 1.5, so zoom is 0.75, the image
        // becomes 300x150, offsetY is 75 and offsetX is 0. Both ratios above 1 enlarge the image.
        float widthZoom = (float) destinationWidth / (float) sourceWidth;    
        float heightZoom = (float) destinationHeight / (float) sourceHeight; 
        float zoom = (widthZoom < heightZoom ? widthZoom : heightZoom);
        float newImageWidth = sourceWidth * zoom;
        float newImageHeight = sourceHeight * zoom;
        int offsetY = (int) ((destinationHeight - newImageHeight) / 2.0f);
        int offsetX = (int) ((destinationWidth - newImageWidth) / 2.0f);
        
        // The float sizes are truncated to whole pixels, and g.scale applies the zoom to the draw
        // at the origin.
        BufferedImage converted = new BufferedImage((int)newImageWidth, (int)newImageHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = converted.createGraphics();
        g.scale(zoom, zoom);
        g.drawImage(bitmapImage, 0, 0, null);
        bitmapImage.flush(); 
        g.dispose();
        
        ImageData imageData = getImageData(converted);
        imageData.setImageDisplayMode(ImageDisplayMode.Zoom);
        converted.flush(); 
        imageData.setOffsetX(offsetX);
        imageData.setOffsetY(offsetY);
        
        return imageData;
    }
    
    /**
     * Always encodes as PNG, which keeps the alpha of the ARGB canvases, and takes the width and
     * height from the image itself.
     */
    private static ImageData getImageData(BufferedImage image) throws FileWriteException {
        byte[] imageBytes = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", byteArrayOutputStream);
			byteArrayOutputStream.flush();
			imageBytes = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
		} catch (IOException e) {
			throw new FileWriteException(e);
		}
        
        return new ImageData(imageBytes, image.getWidth(), image.getHeight());
    }

    /**
     * Png is written directly; every other type is written as JPEG with explicit compression
     * quality quality/100, so 85 gives 0.85. Here width and height are not pixel sizes but the
     * JFIF Xdensity and Ydensity, with resUnits 1.
     */
    public static File saveImage(BufferedImage source, String filePath, ImageType type, int quality, int width, int height) throws FileWriteException {
    	File file = null;
        try{
        	file = new File(filePath);
        	switch (type) {
    			case Png:
    				ImageIO.write(source, "png", file);
    				break;
    			default:
    				ImageOutputStream output = ImageIO.createImageOutputStream(file);  
    				Iterator<ImageWriter> iterator = ImageIO.getImageWritersByFormatName("jpeg");  
    				ImageWriter imageWriter = null;
    				try {
    				// If no JPEG writer is installed, next throws; the outer catch wraps that in
    				// FileWriteException.
    				imageWriter = iterator.next();
    				ImageWriteParam iwp = imageWriter.getDefaultWriteParam();
    				iwp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
    				iwp.setCompressionQuality(quality / 100f);
    				imageWriter.setOutput(output);
    				IIOMetadata metadata = null;
    				// The density metadata is written only when both values are positive;
    				// otherwise metadata stays null and the writer uses its defaults.
    				if (width > 0 && height > 0) {
	    				metadata = imageWriter.getDefaultImageMetadata(new ImageTypeSpecifier(source), iwp);  
	    				String formatName = "javax_imageio_jpeg_image_1.0";  
	    				Element tree = (Element)metadata.getAsTree(formatName);  
	    				Element jfif = (Element)tree.getElementsByTagName("app0JFIF").item(0);  
	    				jfif.setAttribute("Xdensity", Integer.toString(width));  
	    				jfif.setAttribute("Ydensity", Integer.toString(height));  
	    				jfif.setAttribute("resUnits", "1"); 
	    				metadata.mergeTree(formatName, tree);
    				}
    				imageWriter.write(null, new IIOImage(source, null, metadata), iwp);  
    				} finally {
    					if (imageWriter != null) {
    						imageWriter.dispose();
    					}
    					if (output != null) {
    						output.close();
    					}
    				}
    				break;
			}
        	
        	
        	file = new File(filePath);
        	// The file is checked as readable after writing, which also catches the case where
        	// ImageIO.write found no PNG writer and returned false without creating a file.
        	if (!file.canRead()) {
				throw new FileWriteException(String.format(LogString.error_10001_not_found_file, filePath));
        	}
        }  
        catch (Exception e) {  
        	// Every failure, including the not-found exception raised just above, is wrapped again
        	// in a new FileWriteException.
        	throw new FileWriteException(e); 
        }
        return file;
    }
}
