package com.welnonor.pdf.document.control.image;

import com.welnonor.pdf.IClean;
import com.welnonor.pdf.exception.BadImageDataException;
import com.welnonor.pdf.resources.LogString;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * GIF 이미지를 구성하기 위한 class<br>
 * 디코딩은 javax.imageio가 하고, 프레임마다 RawImage와 위치(ix, iy)를 GifFrame에 보관한다.
 * Transparent pixels become a soft mask.
 */
class GifImage implements IClean {
	private static final String GIF_METADATA_FORMAT = "javax_imageio_gif_image_1.0";

	private byte[] data;
	private ArrayList<GifFrame> frameList = new ArrayList<GifFrame>();

	/**
	 * Every frame is decoded here, so a bad file fails at construction.
	 */
	GifImage(byte[] data) throws BadImageDataException {
		this.data = data;
		ImageReader reader = null;
		ImageInputStream inputStream = null;
		try {
			reader = ImageIO.getImageReadersByFormatName("gif").next();
			inputStream = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
			reader.setInput(inputStream);

			int frameCount = reader.getNumImages(true);
			for (int i = 0; i < frameCount; i++) {
				BufferedImage bufferedImage = reader.read(i);
				GifFrame gifFrame = new GifFrame();
				gifFrame.setImage(Image.createRawImage(bufferedImage));
				bufferedImage.flush();
				readFramePosition(reader.getImageMetadata(i), gifFrame);
				frameList.add(gifFrame);
			}
			inputStream.close();
			inputStream = null;
		} catch (Exception e) {
			throw new BadImageDataException(LogString.error_10036_not_valid_gif_image, e);
		} finally {
			if (reader != null) {
				reader.dispose();
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}

		if (frameList.isEmpty()) {
			throw new BadImageDataException(LogString.error_10037_gif_file_does_not_contain_any_valid_image);
		}
	}

	/**
	 * The frame's left and top position on the GIF's logical screen, from its image descriptor.
	 */
	private void readFramePosition(IIOMetadata metadata, GifFrame gifFrame) {
		Element root = (Element) metadata.getAsTree(GIF_METADATA_FORMAT);
		NodeList descriptorList = root.getElementsByTagName("ImageDescriptor");
		if (descriptorList.getLength() > 0) {
			Element descriptor = (Element) descriptorList.item(0);
			gifFrame.setIx(Integer.parseInt(descriptor.getAttribute("imageLeftPosition")));
			gifFrame.setIy(Integer.parseInt(descriptor.getAttribute("imageTopPosition")));
		}
	}

	/**
	 * 지정한 프레임(1부터 시작)의 이미지를 꺼냅니다.
	 * The image is taken out of its frame, so clean does not release it; asking for the same frame
	 * again returns null.
	 */
	Image getImage(int frame) {
		GifFrame gifFrame = frameList.get(frame - 1);
		Image image = gifFrame.getImage();
		gifFrame.setImage(null);
		return image;
	}

	/**
	 * Releases the frames whose images were not taken.
	 */
	@Override
	public void clean() throws Exception {
		for (GifFrame gifFrame : frameList) {
			gifFrame.clean();
		}
		frameList.clear();
		frameList = null;
		data = null;
	}
}
