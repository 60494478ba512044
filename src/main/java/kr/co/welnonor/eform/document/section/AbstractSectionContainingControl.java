/*
 * Indexes a section's controls into several lists and maps, so that drawing, input navigation,
 * validation, required-input checks, data binding and camera caching each walk only the controls
 * they need. addControl sorts each control into these collections. Input controls are kept ordered
 * by their input order, and members of an external group are held in a separate per-group list
 * until arrangeExternalGroupInputs splices them in where the group stands. Drawing walks only the
 * one-depth list, filtered by visibility and output type. The camera methods share a load-complete
 * flag. Subclasses supply the page properties and the remove and register behaviour.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IDataField;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IValidation;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.control.image.AbstractCamera;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.enumtype.DocumentState;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.JobType;
import kr.co.welnonor.eform.type.enumtype.PageType;
import kr.co.welnonor.eform.util.CommonUtility;

public abstract class AbstractSectionContainingControl extends AbstractDrawSection {

    // 모든 레벨 컨트롤 리스트
    private ArrayList<AbstractControl> allDepthControlList = new ArrayList<AbstractControl>();
    // 1depth 컨트롤 리스트
    private ArrayList<AbstractControl> oneDepthControlList = new ArrayList<AbstractControl>();
    // 데이터 컨트롤 딕셔너리
    private HashMap<String, Object> dataControlMap = new HashMap<String, Object>();
    // 터치 반응 컨트롤 리스트
    private ArrayList<AbstractTouchControl> touchControlList = new ArrayList<AbstractTouchControl>();
    // 필수입력 검사 적용 컨트롤 리스트
    private ArrayList<IRequiredInput> requiredInputControlList = new ArrayList<IRequiredInput>();
    // 입력 컨트롤 리스트
    private ArrayList<IInputControl> inputControlList = new ArrayList<IInputControl>();
    // 유효성검사 적용 컨트롤 리스트
    private ArrayList<IValidation> validationControlList = new ArrayList<IValidation>();
    // 카메라 컨트롤 리스트
    private ArrayList<AbstractCamera> cameraControlList = new ArrayList<AbstractCamera>();

    /**
     * Per-group ordered input lists. A top-level ExternalGroup gets an empty entry when it is
     * added, even before any of its members arrive.
     */
    private HashMap<ExternalGroup, ArrayList<IInputControl>> externalGroupInputControls = new HashMap<ExternalGroup, ArrayList<IInputControl>>();
    /**
     * Set true by loadCameraCache and false by clearCameraCache.
     */
    private boolean cameraDataLoadComplete = false;

    public AbstractSectionContainingControl(Context context, Document document) {
        super(context, document);
    }

    public void addControl(AbstractControl control) {

        // Null controls, and any control added after the viewer closed, are ignored entirely.
        if (control == null || CommonUtility.isViewerClosed(getViewerActivity())) {
            return;
        }

        // The containing group is looked up once and reused for the input list, the data map and
        // the addInputControl call at the end.
        boolean isExternalGroup = control.isControlInExternalGroup(control.getParentControl());
        ExternalGroup externalGroup = null;
        if (isExternalGroup) {
            externalGroup = control.getExternalGroupToContainControl(control.getParentControl());
        }

        // Only controls in page content go into the touch, validation, required and input lists,
        // plus header or footer controls when the viewer setting allows them. The camera, data,
        // one-depth and all-depth collections take controls from any section.
        boolean isContains = control.getParentSection() instanceof PageContentSection;

        if (!isContains && getViewerActivity().getViewerSettings().isUseInputControlsInRepeatSection()) {
            isContains = control.getParentSection() instanceof HeaderSection || control.getParentSection() instanceof FooterSection;
        }

        // Camera controls are collected whatever section they belong to, so the cache methods
        // cover them all.
        if (control instanceof AbstractCamera) {
            cameraControlList.add((AbstractCamera) control);
        }

        if (isContains) {
            if (control instanceof AbstractTouchControl) {
                AbstractTouchControl tControl = (AbstractTouchControl) control;
                touchControlList.add(tControl);
            }

            if (control instanceof IValidation) {
                validationControlList.add((IValidation) control);
            }

            if (control instanceof IRequiredInput) {
                requiredInputControlList.add((IRequiredInput) control);
            }

            if (control instanceof IInputControl) {
                IInputControl inputControl = (IInputControl) control;


                // Controls with an input order of zero or less never enter any input-order list.
                if (inputControl.getInputControlOrder() > 0) {
                    //외부그룹 컨트롤은 따로 별도의 리스트에 등록
                    if (isExternalGroup) {
                        ArrayList<IInputControl> externalGroupControls = null;
                        if (externalGroupInputControls.containsKey(externalGroup)) {
                            externalGroupControls = externalGroupInputControls.get(externalGroup);
                        } else {
                            externalGroupControls = new ArrayList<IInputControl>();
                            externalGroupInputControls.put(externalGroup, externalGroupControls);
                        }
                        insertInputControlOrdered(externalGroupControls, inputControl);
                    } else {
                        // A top-level group is itself inserted into inputControlList as a
                        // placeholder; arrangeExternalGroupInputs later replaces it with its
                        // members.
                        if (control instanceof ExternalGroup) {
                            if (!externalGroupInputControls.containsKey(control)) {
                                externalGroupInputControls.put((ExternalGroup) control, new ArrayList<IInputControl>());
                            }
                        }

                        insertInputControlOrdered(inputControlList, inputControl);


                    }
                }
            }
        }

        if (control instanceof IDataField) {
            IDataField _datafieldControl = (IDataField) control;
            // Controls with an empty data field are not mapped. A later control with the same
            // field replaces the earlier one in the same map.
            if (_datafieldControl.getDataField().equals("") == false) {
                if (isExternalGroup) {
                    externalGroup = control.getExternalGroupToContainControl(control.getParentControl());

                    HashMap<String, Object> map;
                    // Group members go into a nested map keyed by group id, then by data field,
                    // created on the first member. Example: fields "name" and "age" in group "g1"
                    // give dataControlMap["g1"] = {name, age}.
                    if (dataControlMap.get(externalGroup.getId()) == null) {
                        map = new HashMap<String, Object>();
                    } else {
                        map = (HashMap<String, Object>) dataControlMap.get(externalGroup.getId());
                    }

                    map.put(_datafieldControl.getDataField(), _datafieldControl);
                    dataControlMap.put(externalGroup.getId(), map);
                } else {
                    dataControlMap.put(_datafieldControl.getDataField(), _datafieldControl);
                }
            }
        }

        // 1depth controllist
        if (control.getParentControl() == null) {
            // A null parent marks a top-level control; only these are drawn by drawOneDepth and
            // written out by BackgroundSection.
            oneDepthControlList.add(control);
        }

        // all level controllist
        if (!control.isControlInExternalGroup(control.getParentControl())) {
            allDepthControlList.add(control);
        }

        if (externalGroup != null) {
            // Every control inside an external group is passed to the group here, including
            // non-input controls.
            externalGroup.addInputControl(control);
        }
    }


    /**
     * Must run after the controls have been added. It replaces each group placeholder in
     * inputControlList with that group's ordered members.
     */
    protected void arrangeExternalGroupInputs() {
        for (ExternalGroup group : externalGroupInputControls.keySet()) {
            ArrayList<IInputControl> controls = externalGroupInputControls.get(group);

            // A group with no placeholder (for example, order zero or a section outside content)
            // is skipped, and its members never reach the main list.
            int index = inputControlList.indexOf(group);

            if (index == -1) continue;

            // Example: [A, G, B] with G holding [x, y] becomes [A, x, y, G, B], then [A, x, y, B]
            // after the remove. Indexes are looked up afresh for each group, so the HashMap's
            // iteration order does not matter.
            inputControlList.addAll(index, controls);
            inputControlList.remove(group);
        }
    }


    private void insertInputControlOrdered(ArrayList<IInputControl> controls, IInputControl sourceControl) {
        boolean success = false;
        int size = controls.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                IInputControl c = controls.get(i);

                // The comparison is strictly greater, so equal orders keep their arrival order.
                // Example: inserting order 3 into [1, 3, 5] gives [1, 3, 3, 5], with the new
                // control after the existing 3.
                if (c.getInputControlOrder() > sourceControl.getInputControlOrder()) {
                    controls.add(i, sourceControl);
                    success = true;
                    break;
                }
            }
        }
        // An empty list, or one with no larger order, gets the control appended at the end.
        if (!success) {
            controls.add(sourceControl);
        }
    }

    public abstract void removeControl(AbstractControl control);

    public abstract boolean getExceptCurrentPageDataWhenSaving();

    public abstract boolean getExceptCurrentPageWhenPrinting();

    public abstract boolean getExceptCurrentPageFromExportTarget();

    public abstract PageType getPageType();

    public abstract PageTemplate getPageTemplateToContainPage();

    public abstract int getPageIndex();

    public abstract int getPageNumber();

    public abstract String getPageId();

    public abstract boolean isUseBackground();

    public abstract boolean isPageTemplateHidden();

    public abstract boolean getPageHidden();

    public abstract boolean isRepeatPage();

    public abstract int getInputSectionOrder();

    /**
     * 현재 쪽에 속한 1depth 컨트롤 중 영역 안에 속한 컨트롤만 그린다
     */
    public void drawOneDepthInRect(DrawingCanvas canvas, RectF clipRect, DrawingType drawingType) {
        for (AbstractControl control : oneDepthControlList) {
            // The viewer draws every visible control. Print and image outputs skip controls marked
            // as hidden there. In every case the output type must be in the control's accepted
            // list.
            if (control.getLocationPixelRect().intersect(clipRect)
                    && control.getVisible()
                    && (drawingType == DrawingType.Viewer || !control.getHideControlOnPrintOrSaveImage())
                    && control.getAcceptOutputSettingList().contains(drawingType)
            ) {
                control.drawControl(canvas, drawingType);
            }
        }
    }

    /**
     * 1depth 컨트롤 그리기
     */
    public void drawOneDepth(DrawingCanvas canvas, DrawingType drawingType) {
        for (AbstractControl control : oneDepthControlList) {
            if (control.getVisible()
                    && (drawingType == DrawingType.Viewer || !control.getHideControlOnPrintOrSaveImage())
                    && control.getAcceptOutputSettingList().contains(drawingType)
            ) {
                control.drawControl(canvas, drawingType);
            }
        }
    }

    /**
     * 필수 입력 컨트롤의 에러 영역 배경 그리기.
     */
    public void drawRequiredErrorBackgrounds(DrawingCanvas canvas) {
        for (IRequiredInput requiredInput : requiredInputControlList) {
            requiredInput.drawRequiredErrorBackground(canvas);
        }
    }

    /**
     * 유효성 검사 컨트롤의 에러 영역 배경 그리기
     */
    public void drawValidationErrorBackgrounds(DrawingCanvas canvas) {
        for (IValidation validation : validationControlList) {
            validation.drawValidationErrorBackground(canvas);
        }
    }

    public void clearCameraCache() {
        for (AbstractCamera control : cameraControlList) {
            control.clearCacheMemoryData();
        }
        cameraDataLoadComplete = false;
    }

    public void loadCameraCache() {
        for (AbstractCamera control : cameraControlList) {
            // Only controls that create cache files load one, but the flag is set true even when
            // none do.
            if (control.isCreateCameraCacheFile()) {
                control.loadCacheFile();
            }
        }

        cameraDataLoadComplete = true;
    }

    public boolean hasCameraCacheFile() {
        // Returns false whenever the background is not used, whatever the camera controls report.
        if (isUseBackground()) {
            for (AbstractCamera control : cameraControlList) {
                if (control.isCreateCameraCacheFile()) {
                    return true;
                }
            }
        }

        return false;
    }

    public abstract void registerControl(AbstractControl control);

    /**
     * 필수 입력 컨트롤 검사 갱신하는 메소드
     */
    protected void refreshRequiredInputs() {


        // When document-wide required checking is off, no control's error state is refreshed.
        if (!getDocument().isRequiredInputCheckEnabled()) {
            return;
        }

        for (IRequiredInput requiredInput : requiredInputControlList) {


            //환자 임시저장 상태인 문서에서 DOC 작업 유형 컨트롤은 필수입력 갱신하지 않음
            AbstractControl control = (AbstractControl) requiredInput;

            if (control.getJobType() == JobType.DOC
                    && getDocument().getDocumentState() == DocumentState.PatientTempSave) {
                continue;
            }

            requiredInput.refreshRequiredInputCheckError();
        }


    }

    public ArrayList<AbstractControl> getAllDepthControlList() {
        return allDepthControlList;
    }

    public HashMap<String, Object> getDataControlMap() {
        return dataControlMap;
    }

    public ArrayList<AbstractTouchControl> getTouchControlList() {
        return touchControlList;
    }

    public ArrayList<IRequiredInput> getRequiredInputControlList() {
        return requiredInputControlList;
    }

    public ArrayList<IValidation> getValidationControlList() {
        return validationControlList;
    }

    public ArrayList<AbstractControl> getOneDepthControlList() {
        return oneDepthControlList;
    }

    public ArrayList<IInputControl> getInputControlList() {
        return inputControlList;
    }

    public boolean isCameraDataLoadComplete() {
        return cameraDataLoadComplete;
    }

    public void setCameraDataLoadComplete(boolean cameraDataLoadComplete) {
        this.cameraDataLoadComplete = cameraDataLoadComplete;
    }
}
