/*
 * Renderer for a TBarCode control whose draw override makes no canvas call for any drawing type;
 * beyond that it only passes the control to the base constructor.
 */
package kr.co.welnonor.eform.viewer.module.render.control.barcode;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;

/**
 * TBarCode 렌더러
 */
public class TBarCodeRenderer extends AbstractControlRenderer
{
	/**
	 * 생성자
	 * 
	 * @param control - TBarCode 객체
	 */
	public TBarCodeRenderer(AbstractControl control)
	{
		super(control);
	}

	// AbstractControlRenderer Override
	@Override
	public void draw(AbstractCanvas canvas, DrawingType type)
	{
	}

}
