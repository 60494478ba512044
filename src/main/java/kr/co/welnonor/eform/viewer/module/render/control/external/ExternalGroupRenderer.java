/*
 * Renders a group control by handing work to its direct child controls. refresh and
 * refreshLocation first run the base behaviour and then cascade to each child's renderer. draw
 * shows the load-failure rectangle, or else draws each child that passes the visibility,
 * print-hiding and output-setting checks, clipped to the group's rectangle.
 */
package kr.co.welnonor.eform.viewer.module.render.control.external;

import android.graphics.RectF;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;

public class ExternalGroupRenderer extends AbstractControlRenderer{

	public ExternalGroupRenderer(AbstractControl control) {
		super(control);
		initialize();
	}

	@Override
	public void refresh() {
		super.refresh();
		
		ExternalGroup externalGroup = (ExternalGroup)control;
		// Only direct children are refreshed here, and deeper levels are reached only through
		// their own renderers.
		ArrayList<AbstractControl> childControlList = externalGroup.getOneDepthControlList();
		
		for(AbstractControl childControl : childControlList){
			AbstractControlRenderer renderer = childControl.getRenderer();
			renderer.refresh();
		}

	}
	
	@Override
	public void refreshLocation() {
		super.refreshLocation();
	
		ExternalGroup externalGroup = (ExternalGroup)control;
		ArrayList<AbstractControl> childControlList = externalGroup.getOneDepthControlList();
		
		for(AbstractControl childControl : childControlList){
			AbstractControlRenderer renderer = childControl.getRenderer();
			renderer.refreshLocation();
		}

	}


	/**
	 * The group paints no shapes of its own and draws only through its children.
	 */
	@Override
	protected void createPaints() {
		super.createPaints();
	}



	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType){

		if(((ExternalGroup)control).isLoadFail() == true){
			drawLoadFailRect(canvas, drawingType);
		}else{
			drawChildControlList(canvas, drawingType);
		}

	}
	
	private void drawChildControlList(AbstractCanvas canvas, DrawingType drawingType){
		ExternalGroup externalGroup = (ExternalGroup)control;
		
		ArrayList<AbstractControl> childControlList = externalGroup.getOneDepthControlList();
		// Every child is drawn with the group's clipping rectangle, so children are cut off at the
		// group's edges.
		RectF clippingRect = externalGroup.getClippingRect();
		
		for(AbstractControl childControl : childControlList){

			if (childControl.getVisible()) {
				// 프린트시 액션
				if (!(childControl.getHideControlOnPrintOrSaveImage() == true && drawingType != DrawingType.Viewer)) {
					// A child draws only if its output settings list the current drawing type.
					if(childControl.getOutputSettingList().contains(drawingType)) {
						childControl.drawControl(canvas, drawingType, clippingRect);
					}
				}
			}

		}
		
	}

}
