/*
 * Collects a section's controls and sorts each one into role lists as it is added: top-level and
 * all-depth lists, cameras, touch, validation, required input, an input-order list, external
 * groups and a data-field export map. addControl is the entry point. It decides from the section
 * type and a run option whether a control takes input, and it keeps input controls sorted by input
 * order. Input controls of external groups are held apart until
 * syncInputControlListWithExternalGroups splices them in where their group sits. The drawing
 * helpers walk these lists, and release releases every all-depth control before dropping the
 * lists.
 */
package kr.co.welnonor.eform.viewer.document.complete.section;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.JobType;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IValidation;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;

public abstract class AbstractSectionContainControl extends AbstractSection {
    /**
     * Controls with no parent control; drawControls and drawControlsInRect iterate only this list.
     */
    protected ArrayList<AbstractControl> oneDepthControlList = null;
    /**
     * Every added control except those inside an external group, which go to their group's own
     * list instead; release releases only the controls in this list.
     */
    protected ArrayList<AbstractControl> allDepthControlList = null;
    protected ArrayList<ExternalGroup> externalGroupList = null;
    protected ArrayList<AbstractCamera> cameraControlList = null;
    protected ArrayList<AbstractTouchControl> touchControlList = null;
    private ArrayList<IValidation> validationControlList = null;
    private ArrayList<IInputControl> inputControlList = null;
    /**
     * Ordered input controls of each external group, kept here until
     * syncInputControlListWithExternalGroups splices them into inputControlList.
     */
    private HashMap<ExternalGroup, ArrayList<IInputControl>> inputControlListInExternalGroupHashMap = null;
    private ArrayList<IRequiredInput> requiredInputControlList = null;
    /**
     * Maps a data-field name to its control. For a control inside an external group, the key is
     * the group id and the value is a nested HashMap from data-field name to control.
     */
    private HashMap<String, Object> dataExportControlMap = null;
    protected PageSection parentPageSection = null;
    private boolean cameraDataLoadComplete = false;
    private boolean readOnly = false;

    /**
     * This constructor leaves eFormViewer and parentPageSection unset, and addControl dereferences
     * eFormViewer, so a subclass must set it before adding controls.
     */
    public AbstractSectionContainControl() {
        initializeList();
    }

    /**
     * The new control goes before the first entry whose order is strictly greater, so equal orders
     * keep their arrival order. For example, inserting order 3 into orders [1,3,3,5] puts it at
     * index 3, before the 5. When the list is empty or no order is greater, the control is
     * appended.
     */
    private void addInputControlToList(ArrayList<IInputControl> inputControls, IInputControl inputControl) {
        //순서대로 배열
        boolean isInputControlAdd = false;
        int inputControlListSize = inputControls.size();
        if (inputControlListSize > 0) {
            for (int i=0; i<inputControlListSize; i++) {
                if (inputControls.get(i).getInputControlOrder() > inputControl.getInputControlOrder()) {
                    inputControls.add(i, inputControl);
                    isInputControlAdd = true;
                    break;
                }
            }
        }

        if (!isInputControlAdd) {
            inputControls.add(inputControl);
        }
    }

    private void initializeList() {
        oneDepthControlList = new ArrayList<AbstractControl>();
        allDepthControlList = new ArrayList<AbstractControl>();
        externalGroupList = new ArrayList<ExternalGroup>();
        cameraControlList = new ArrayList<AbstractCamera>();
        touchControlList = new ArrayList<AbstractTouchControl>();
        validationControlList = new ArrayList<IValidation>();
        inputControlList = new ArrayList<IInputControl>();
        inputControlListInExternalGroupHashMap = new HashMap<ExternalGroup, ArrayList<IInputControl>>();
        requiredInputControlList = new ArrayList<IRequiredInput>();
        dataExportControlMap = new HashMap<String, Object>();
    }

    /**
     * Each group's ordered controls replace the group object at its position in inputControlList.
     * For example, [A, G, B] with G holding [x, y] becomes [A, x, y, B]. A group that is not in
     * the list is skipped, and its controls are not added. Call this after all controls are added,
     * because controls added later stay only in the map.
     */
    protected void syncInputControlListWithExternalGroups() {
        //Document에 외부그룹-Document에 직접 포함된 Control 포함된 순서에 따라 나열
        Set<ExternalGroup> eg = inputControlListInExternalGroupHashMap.keySet();

        for (ExternalGroup externalGroup: eg) {
            ArrayList<IInputControl> externalGroupInputControlList = inputControlListInExternalGroupHashMap.get(externalGroup);
            int externalGroupPosition = inputControlList.indexOf(externalGroup);
            if (externalGroupPosition == -1) {
                continue;
            }

            inputControlList.addAll(externalGroupPosition, externalGroupInputControlList);
            inputControlList.remove(externalGroup);
        }

        // Section에 외부그룹 Control이 남아있다면
        for (ExternalGroup externalGroup: externalGroupList) {
            // ArrayList.remove(Object) removes only the first occurrence of each group registered
            // in this section.
            inputControlList.remove(externalGroup);
        }
    }

    public void addControl(AbstractControl control) {
        if (control == null) {
            return;
        }

        // Once the viewer has finished, the control is not registered in any list.
        if(CommonUtility.isViewerFinished(eFormViewer) == true) {
            return;
        }

        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();

        boolean isControlInExternalGroup = documentFinder.isControlInExternalGroup(control);
        ExternalGroup controlExternalGroup = null;
        if (isControlInExternalGroup) {
            controlExternalGroup = documentFinder.getExternalGroupContainThisControl(control);
        }

        // Only controls in a PageContentsSection take input, or controls in a header or footer
        // when the run option allows input controls in repeat sections.
        boolean isInputableControl = control.getParentSection() instanceof PageContentsSection;
        if (!isInputableControl) {
            if (eFormViewer.getRunOption().isUseInputControlsInRepeatSection()) {
                if (control.getParentSection() instanceof HeaderSection || control.getParentSection() instanceof FooterSection) {
                    isInputableControl = true;
                }
            }
        }

        // Cameras are registered whether or not the section takes input, so loadCameraData and
        // clearCameraData cover every camera.
        if (control instanceof AbstractCamera) {
            cameraControlList.add((AbstractCamera) control);
        }

        if (isInputableControl) {
            if (control instanceof AbstractTouchControl) {
                AbstractTouchControl touchControl = (AbstractTouchControl)control;
                touchControlList.add(touchControl);
            }

            if (control instanceof IValidation) {
                validationControlList.add((IValidation) control);
            }

            if (control instanceof IRequiredInput) {
                requiredInputControlList.add((IRequiredInput) control);
            }

            if (control instanceof IInputControl) {
                IInputControl inputControl = (IInputControl) control;
                // A control in a read-only section, or one whose input order is 0 or less, stays
                // out of the ordered input list but can still be in the touch, validation and
                // required lists.
                if (!control.getParentSection().isReadOnly()) {
                    if (inputControl.getInputControlOrder() > 0) {
                        if (isControlInExternalGroup) {
                            // 외부 그룹 내 Control인 경우
                            ArrayList<IInputControl> externalGroupInputControlList;
                            if (inputControlListInExternalGroupHashMap.containsKey(controlExternalGroup)) {
                                externalGroupInputControlList = inputControlListInExternalGroupHashMap.get(controlExternalGroup);
                            } else {
                                externalGroupInputControlList = new ArrayList<IInputControl>();
                                inputControlListInExternalGroupHashMap.put(controlExternalGroup, externalGroupInputControlList);
                            }

                            addInputControlToList(externalGroupInputControlList, inputControl);
                        } else {
                            // 내부 그룹 Control인 경우
                            addInputControlToList(inputControlList, inputControl);
                        }
                    }
                }
            }
        }

        if (control instanceof IDataField) {
            IDataField dataFieldControl = (IDataField)control;
            String dataField = dataFieldControl.getDataField();
            // An empty data field means the control is not exported. A later control with the same
            // data field replaces the earlier one under that key.
            if (!dataField.equals("")) {
                if (isControlInExternalGroup) {
                    HashMap<String, Object> externalGroupDataExportMap;
                    // The nested map is created on the first control of a group and then reused;
                    // putting it back under the group id each time is harmless.
                    if (dataExportControlMap.get(controlExternalGroup.getId()) == null) {
                        externalGroupDataExportMap = new HashMap<String, Object>();
                    } else {
                        externalGroupDataExportMap = (HashMap<String, Object>) dataExportControlMap.get(controlExternalGroup.getId());
                    }

                    externalGroupDataExportMap.put(dataFieldControl.getDataField(), control);
                    dataExportControlMap.put(controlExternalGroup.getId(), externalGroupDataExportMap);
                } else {
                    dataExportControlMap.put(dataFieldControl.getDataField(), control);
                }
            }
        }

        if (control.getParentControl() == null) {
            oneDepthControlList.add(control);
        }

        if (isControlInExternalGroup == false) {
            allDepthControlList.add(control);
        }

        if (control instanceof ExternalGroup) {
            ExternalGroup externalGroup = (ExternalGroup) control;
            externalGroupList.add(externalGroup);
        }

        // This runs after the control was kept out of allDepthControlList, so a grouped control is
        // listed only in its group.
        if (isControlInExternalGroup) {
            controlExternalGroup.addControlToAllDepthControlList(control);
        }
    }

    /**
     * When the document does not show required-input errors, nothing is refreshed. Otherwise every
     * required control is refreshed, except DOC-job controls while the document is in the
     * PatientTempSave state.
     */
    protected void refreshRequiredInputErrors() {
        Document document = eFormViewer.getDocumentFinder().getDocument();
        if (!document.isRequiredInputErrorVisible()) {
            return;
        }
        for (IRequiredInput iRequiredInput : requiredInputControlList) {
            AbstractControl abstractControl = (AbstractControl)iRequiredInput;
            if (abstractControl.getJobType() != JobType.DOC || (abstractControl.getJobType() == JobType.DOC && eFormViewer.getDocumentFinder().getDocument().getDocumentState() != DocumentState.PatientTempSave)) {
                iRequiredInput.refreshRequiredInputCheckError();
            }
        }
    }

    protected void drawRequiredErrors(AbstractCanvas canvas) {
        for (IRequiredInput iRequiredInput : requiredInputControlList) {
            iRequiredInput.drawRequiredError(canvas);
        }
    }

    protected void drawControls(AbstractCanvas canvas, DrawingType drawingType) {
        for (AbstractControl control : oneDepthControlList) {
            // A control is drawn when it is visible and its output settings include the drawing
            // type. For any type other than Viewer, it must also not be marked to hide on print or
            // save image.
            if (control.getVisible() && (drawingType == DrawingType.Viewer || !control.getHideControlOnPrintOrSaveImage()) && control.getOutputSettingList().contains(drawingType)) {
                control.drawControl(canvas, drawingType);
            }
        }
    }

    protected void drawControlsInRect(AbstractCanvas canvas, RectF clipRect, DrawingType drawingType) {
        for (AbstractControl control : oneDepthControlList) {
            // The intersection test runs first, so controls outside the clip rectangle are skipped
            // before the other checks.
            if (RectF.intersects(clipRect, control.getLocationPixelRect()) == true && control.getVisible() && (drawingType == DrawingType.Viewer || !control.getHideControlOnPrintOrSaveImage()) && control.getOutputSettingList().contains(drawingType)==true) {
                control.drawControl(canvas, drawingType);
            }
        }
    }

    protected void drawValidationErrors(AbstractCanvas canvas) {
        for (IValidation iValidation : validationControlList) {
            iValidation.drawValidationError(canvas);
        }
    }

    public void clearCameraData() {
        for (AbstractCamera camera : cameraControlList) {
            camera.clearImageData();
        }
        // Resetting the flag tells callers that loadCameraData must run again.
        cameraDataLoadComplete = false;
    }

    public ArrayList<AbstractControl> getAllDepthControlList() {
        return allDepthControlList;
    }

    public ArrayList<AbstractCamera> getCameraControlList() {
        return cameraControlList;
    }

    public HashMap<String, Object> getDataExportControlMap() {
        return dataExportControlMap;
    }

    public ArrayList<ExternalGroup> getExternalGroupList() {
        return externalGroupList;
    }

    public ArrayList<IInputControl> getInputControlList() {
        return inputControlList;
    }

    public ArrayList<AbstractControl> getOneDepthControlList() {
        return oneDepthControlList;
    }

    public PageSection getParentPageSection() {
        return parentPageSection;
    }

    public ArrayList<IRequiredInput> getRequiredInputControlList() {
        return requiredInputControlList;
    }

    public ArrayList<AbstractTouchControl> getTouchControlList() {
        return touchControlList;
    }

    public ArrayList<IValidation> getValidationControlList() {
        return validationControlList;
    }

    public boolean isCameraCacheFile() {
        // An invisible section reports false even when its cameras have cache files.
        if (isVisible()) {
            for (AbstractCamera camera : cameraControlList) {
                if (camera.isCreateCameraCacheFile()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isCameraDataLoadComplete() {
        return cameraDataLoadComplete;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void loadCameraData() {
        for (AbstractCamera camera : cameraControlList) {
            if (camera.isCreateCameraCacheFile()) {
                camera.loadCacheFile();
            }
        }
        // The flag becomes true after the loop, whether or not any camera had a cache file to
        // load.
        cameraDataLoadComplete = true;
    }

    @Override
    public void release() {
        // super.release releases the renderer and drops the viewer reference before the controls
        // are released.
        super.release();
        if (allDepthControlList != null) {
            for (AbstractControl control : allDepthControlList) {
                control.release();
            }
            allDepthControlList = null;
        }

        oneDepthControlList = null;
        externalGroupList = null;
        cameraControlList = null;
        touchControlList = null;
        parentPageSection = null;

        validationControlList = null;
        requiredInputControlList = null;
        if (dataExportControlMap != null) {
            dataExportControlMap.clear();
            dataExportControlMap = null;
        }

    }

    public void setCameraDataLoadComplete(boolean cameraDataLoadComplete) {
        this.cameraDataLoadComplete = cameraDataLoadComplete;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public abstract int getPageNumber();

    public abstract int getPageIndex();

    public abstract String getPageId();

    /**
     * The viewer is taken from the parent page section, so the parent must not be null.
     */
    public AbstractSectionContainControl(PageSection parentPageSection) {
        this.parentPageSection = parentPageSection;
        this.eFormViewer = parentPageSection.getEFormViewer();
        initializeList();
    }

    public abstract int getInputSectionOrder();

    public abstract boolean isVisible();

    public abstract void addLoadFailControlList(AbstractControl control);

    public abstract void removeLoadFailControl(AbstractControl control);
}
