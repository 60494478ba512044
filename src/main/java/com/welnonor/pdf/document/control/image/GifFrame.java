/*
 * Holds the image of one GIF frame along with its ix and iy values. clean releases the image,
 * after which getImage returns null.
 */
package com.welnonor.pdf.document.control.image;

import com.welnonor.pdf.IClean;

class GifFrame implements IClean {
	
	private Image image;
	private int ix;
	private int iy;
	
	Image getImage() {
		return image;
	}
	
	int getIx() {
		return ix;
	}

	int getIy() {
		return iy;
	}

	@Override
	public void clean() throws Exception {
		if(image != null) {
			image.clean();
			image = null;
		}
	}

	void setImage(Image image) {
		this.image = image;
	}
	
	void setIy(int iy) {
		this.iy = iy;
	}
	
	void setIx(int ix) {
		this.ix = ix;
	}
}
