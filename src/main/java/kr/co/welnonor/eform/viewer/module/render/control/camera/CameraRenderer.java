/*
 * Renderer for the plain camera control. It places the shared camera icon using the viewer's
 * CameraStyle. While the camera is activated in the viewer, it replaces all normal drawing with
 * one filled rectangle over the control. In every other case it defers to
 * AbstractCameraRenderer.draw, and its createPaints adds one fill paint to the base paints.
 */
package kr.co.welnonor.eform.viewer.module.render.control.camera;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.control.CameraStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;

/**
 * Camera 렌더러
 */
public class CameraRenderer extends AbstractCameraRenderer
{
    /** 블랙 색 브러쉬 */
    private ClipPaint blackFillPaint = null;

    /**
     * 생성자
     * 
     * @param control - Camera 객체
     */
    public CameraRenderer(AbstractControl control)
    {
        super(control);
        // AbstractCameraRenderer's constructor has already called initialize(). Java assigns this
        // class's field initializers, such as blackFillPaint = null, only after super(control)
        // returns, so this second call runs with those fields already in place.
        initialize();
    }

    // AbstractCameraRenderer Override
    @Override
    protected void updateLayout()
    {
        // All four icon paths get the same start, size, style alignment, size ratio and converter,
        // so the body, lines, viewfinder and ring line up with each other.
        AbstractCamera camera = (AbstractCamera)control;
        UnitConverter unitConverter = camera.getUnitConverter();
        
        // 스타일 가져오기
        CameraStyle cameraStyle = control.getEFormViewer().getUiStyle().getControlStyle().getCameraStyle();
        
        iconBodyPath = ShapeCore.getCameraIconBodyPath(startLocation, camera.getSize(), cameraStyle.getIconHorizontalAlign(), cameraStyle.getIconVerticalAlign(), cameraStyle.getIconSizeRatio(), unitConverter);
        iconBodyLinePath = ShapeCore.getCameraIconBodyLinePath(startLocation, camera.getSize(), cameraStyle.getIconHorizontalAlign(), cameraStyle.getIconVerticalAlign(), cameraStyle.getIconSizeRatio(), unitConverter);
        lensViewFinderPath = ShapeCore.getCameraIconLensViewFinderPath(startLocation, camera.getSize(), cameraStyle.getIconHorizontalAlign(), cameraStyle.getIconVerticalAlign(), cameraStyle.getIconSizeRatio(), unitConverter);
        lensRingPath = ShapeCore.getCameraIconLensRingPath(startLocation, camera.getSize(), cameraStyle.getIconHorizontalAlign(), cameraStyle.getIconVerticalAlign(), cameraStyle.getIconSizeRatio(), unitConverter);
    }

    // AbstractCameraRenderer Override
    @Override
    public void draw(AbstractCanvas canvas, DrawingType type)
    {
        Camera camera = (Camera)control;
        // While the camera is activated in the viewer, only this rectangle is drawn: no
        // background, caption, image, icon or border. Printing and saving always take the normal
        // path.
        if (type == DrawingType.Viewer && camera.isCameraActivated())
        {
            canvas.drawRect(startLocation, endLocation, blackFillPaint);
        }
        else
        {
            super.draw(canvas, type);
        }
    }

    // AbstractCameraRenderer Override
    @Override
    protected void createPaints()
    {
        super.createPaints();
        // This field is separate from the private blackFillPaint of AbstractCameraRenderer; each
        // class creates and holds its own.
        blackFillPaint = ShapeCore.getFillPaint(new Color(0xFF, 0x00, 0x00, 0x00));
    }

}
