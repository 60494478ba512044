/*
 * Renderer for the identity-card camera control. It reuses AbstractCameraRenderer's drawing
 * unchanged and differs only in where the camera icon sits, taking the icon's alignment and size
 * ratio from IdentityCardCameraStyle.
 */
package kr.co.welnonor.eform.viewer.module.render.control.camera;

import kr.co.welnonor.eform.ui.runoption.runoptionstyle.control.IdentityCardCameraStyle;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.UnitConverter;

/**
 * IdentityCardCamera 렌더러
 */
public class IdentityCardCameraRenderer extends AbstractCameraRenderer
{

    /**
     * 생성자
     * 
     * @param control - IdentityCardCamera 객체
     */
    public IdentityCardCameraRenderer(AbstractControl control)
    {
        // Only the superclass constructor calls initialize(); this class declares no fields for
        // Java's field-initializer order to reset.
        super(control);
    }

    @Override
    protected void updateLayout()
    {
        // The four ShapeCore calls share start location, size, style alignment, size ratio and
        // converter, so the icon parts stay aligned; changing an argument in only one call would
        // shift that part away from the others.
        AbstractCamera camera = (AbstractCamera)control;
        UnitConverter unitConverter = camera.getUnitConverter();
        
        // 스타일 가져오기
        IdentityCardCameraStyle identityCardCameraStyle = control.getEFormViewer().getUiStyle().getControlStyle().getIdentityCardCameraStyle();
        
        iconBodyPath = ShapeCore.getCameraIconBodyPath(startLocation, camera.getSize(), identityCardCameraStyle.getIconHorizontalAlign(), identityCardCameraStyle.getIconVerticalAlign(), identityCardCameraStyle.getIconSizeRatio(), unitConverter);
        iconBodyLinePath = ShapeCore.getCameraIconBodyLinePath(startLocation, camera.getSize(), identityCardCameraStyle.getIconHorizontalAlign(), identityCardCameraStyle.getIconVerticalAlign(), identityCardCameraStyle.getIconSizeRatio(), unitConverter);
        lensViewFinderPath = ShapeCore.getCameraIconLensViewFinderPath(startLocation, camera.getSize(), identityCardCameraStyle.getIconHorizontalAlign(), identityCardCameraStyle.getIconVerticalAlign(), identityCardCameraStyle.getIconSizeRatio(), unitConverter);
        lensRingPath = ShapeCore.getCameraIconLensRingPath(startLocation, camera.getSize(), identityCardCameraStyle.getIconHorizontalAlign(), identityCardCameraStyle.getIconVerticalAlign(), identityCardCameraStyle.getIconSizeRatio(), unitConverter);

    }
}
