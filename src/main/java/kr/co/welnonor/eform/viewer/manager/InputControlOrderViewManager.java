/*
 * Moves input focus through a form's editable controls in a fixed order, page by page, and keeps
 * the previous/next buttons in step with it. The current page and its cached control list are set
 * by notifyCurrentPageIndexChange, and activateControl only accepts controls from that list. The
 * floating order buttons and the keyboard toolbar both call focusToPreviousControl and
 * focusToNextControl, which look through the ordered lists of the current page and then of
 * neighbouring pages. Every move first validates the activated control and stays put if that
 * fails. Each draw event paints a focus rectangle around the activated control.
 */
package kr.co.welnonor.eform.viewer.manager;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.handler.IKeyBoardToolBarInputControlOrderButtonClickEventHandler;
import kr.co.welnonor.eform.ui.control.InputControlOrderButtonView;
import kr.co.welnonor.eform.ui.enumtype.ButtonType;
import kr.co.welnonor.eform.ui.toolbar.KeyBoardToolBar;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IValidation;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentPageIndexChangeHandler;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.save.check.RequiredCheck;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;

public class InputControlOrderViewManager implements IRelease, ICurrentPageIndexChangeHandler {
    /**
     * Section of the page shown now; reset on each page index change and used as the starting
     * point of every search.
     */
    private PageSection pageSection = null;
    /**
     * Canvas wrapper rebuilt on each drawing event, so it only ever wraps the latest Android
     * canvas.
     */
    private AbstractCanvas androidCanvas = null;
    /**
     * Ordered controls of pageSection, cached by refreshInputControlList; activateControl ignores
     * any control not in it, and the has-next/has-previous checks read it instead of rebuilding
     * it.
     */
    private ArrayList<IInputControl> inputControlList = null;
    /**
     * Control holding input focus, or null; null passes checkValidation, so navigation with
     * nothing active is never blocked.
     */
    private IInputControl activatedControl = null;
    /**
     * Floating previous/next button view, fetched from the UI manager in initialize; it is null
     * until then and after releasePreviousDocumentData.
     */
    private InputControlOrderButtonView inputControlOrderButtonManager = null;

    private EFormViewer eFormViewer = null;

    public InputControlOrderViewManager(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
    }

    /**
     * Inserts a section before the first one with a strictly greater input section order, so equal
     * orders keep the order they were added in. Example: orders [1, 3], then a 3 lands at the end
     * as [1, 3, 3], and a 2 lands at index 1 as [1, 2, 3, 3].
     */
    private void addInputSectionList(ArrayList<AbstractSectionContainControl> sectionList, AbstractSectionContainControl section) {
        // With this run option set, a repeat section adds nothing until it reports it is the first
        // activated one.
        if(eFormViewer.getRunOption().isUseInputControlOrderInFirstActivationRepeatSection() && section instanceof IRepeatSection) {
            if(!((IRepeatSection) section).isFirstActivated())
                return;
        }

        int size = sectionList.size();
        boolean insert = false;

        // Keep the list sorted by input section order
        for (int i = 0; i < size; i++) {
            AbstractSectionContainControl orderedSection = sectionList.get(i);
            if (orderedSection.getInputSectionOrder() > section.getInputSectionOrder()) {
                insert = true;
                sectionList.add(i, section);
                break;
            }
        }

        if (!insert) {
            sectionList.add(section);
        }
    }

    /**
     * Runs every check that applies, shows a message for each one that fails, and returns false if
     * any failed. A null control matches no instanceof test and passes.
     */
    private boolean checkValidation(IInputControl inputControl) {
        boolean result = true;

        if(inputControl instanceof IValidation) {
            IValidation validation = (IValidation) inputControl;

            result = validation.checkValidation();

            if(!result)
                validation.showValidationWarningMessage();
        }

        if(inputControl instanceof SignatureInput) {
            SignatureInput signatureInput = (SignatureInput) inputControl;

            // Only a signature that has been started and not finished blocks the move; an
            // untouched one passes here.
            if(signatureInput.isSignatureActivated() && !signatureInput.isSignatureComplete()) {
                eFormViewer
                        .getUIManager()
                        .showDefaultToastMessage(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_toast_message_control_signature_have_to_complete),
                                1000);

                result = false;
            }
        }

        if(inputControl instanceof Camera) {
            Camera camera = (Camera) inputControl;

            if(camera.isCameraActivated() && !camera.isCameraComplete()) {
                eFormViewer
                        .getUIManager()
                        .showDefaultToastMessage(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_toast_message_control_camera_have_to_complete),
                                1000);

                result = false;
            }
        }

        return result;
    }

    /**
     * The activated control draws its own focus rectangle onto the wrapper made for this draw
     * event.
     */
    private void drawInputOrder() {
        if (activatedControl != null)
            activatedControl.drawInputFocusRect(androidCanvas);
    }

    private void drawingEventReceived(DrawingEventArgs args) {
        Canvas canvas = args.getCanvas();

        // Guards the callback after release, which sets eFormViewer to null.
        if (eFormViewer == null)
            return;

        androidCanvas = AbstractCanvas.createInstance(canvas, CanvasType.AndroidCanvas, eFormViewer);
        drawInputOrder();
    }

    /**
     * Searches backwards from the current page, crossing to earlier pages if needed. Unlike
     * focusToNextControl, a page change here has no required-input check.
     */
    private void focusToPreviousControl() {
        if(!checkValidation(activatedControl))
            return;

        int currentPageIndex = pageSection.getPageIndex();
        IInputControl previousInputControl = getPreviousInputControl(currentPageIndex, -1);

        if (previousInputControl != null) {
            int previousPageIndex = ((AbstractControl) previousInputControl).getParentSection().getPageIndex();

            // A control on another page is handed to the view flipper along with its page, while
            // one on this page gets focus at once.
            if (previousPageIndex != currentPageIndex)
                eFormViewer.getViewFlipper().moveToSpecificPage(previousPageIndex, previousInputControl);
            else
                focusToControl(previousInputControl);
        }
    }

    /**
     * Builds the page's tab order: the sections that are not read-only (header and footer only
     * when the page uses them) are sorted by input section order, then their controls are joined
     * in that order.
     */
    private ArrayList<IInputControl> getInputControlList(PageSection pageSection) {
        ArrayList<IInputControl> result = new ArrayList<>();
        ArrayList<AbstractSectionContainControl> sectionList = new ArrayList<>();

        if (pageSection.getUseHeader()) {
            if(!pageSection.getHeaderSection().isReadOnly())
                addInputSectionList(sectionList, pageSection.getHeaderSection());
        }

        if(!pageSection.isReadOnly())
            addInputSectionList(sectionList, pageSection.getPageContentsSection());

        if(pageSection.getUseFooter()) {
            if(!pageSection.getFooterSection().isReadOnly())
                addInputSectionList(sectionList, pageSection.getFooterSection());
        }

        for (AbstractSectionContainControl section : sectionList)
            result.addAll(section.getInputControlList());

        return result;
    }

    /**
     * Walks forward from the activated control. On the starting page it begins just after it; on
     * later pages the activated control is not in the list, so the search starts at index 0.
     * Example with 3 pages on page 0: if nothing after the control is input-available, page 1 is
     * searched, then page 2, and index 3 is past the last page, so the result is null.
     */
    private IInputControl getNextInputControl(int pageIndex, int step) {
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        PageSection pageSection = documentFinder.findPageSectionByIndex(pageIndex);
        ArrayList<IInputControl> inputControlList = getInputControlList(pageSection);

        int newIndex;
        int indexOfActivatedControl = inputControlList.indexOf(activatedControl);

        if (indexOfActivatedControl == -1)
            newIndex = 0;
        else
            newIndex = indexOfActivatedControl + 1;

        for (int i = newIndex; i < inputControlList.size(); i++) {
            IInputControl inputControl = inputControlList.get(i);
            if (inputControl.isInputAvailable()) {
                return inputControl;
            }
        }

        PageManager pageManager = documentFinder.getPageManager();
        int pageSize = pageManager.getOrderingPageListSize();
        int newPageIndex = pageIndex + step;

        if (newPageIndex > pageSize - 1)
            return null;
        else
            return getNextInputControl(newPageIndex, step);
    }

    /**
     * Returns the first page after pageIndex (in the direction of step) that has an
     * input-available control, or -1 once the next index leaves the range 0 to size-1; pageIndex
     * itself is never checked.
     */
    private int getPageIndexComprisingInputControl(int pageIndex, int step) {
        PageManager pageManager = eFormViewer.getDocumentFinder().getPageManager();
        int newPageIndex = pageIndex + step;

        if (newPageIndex < 0 || newPageIndex > pageManager.getOrderingPageListSize() - 1)
            return -1;

        PageSection pageSection = eFormViewer.getDocumentFinder().findPageSectionByIndex(newPageIndex);
        ArrayList<IInputControl> inputControlList = getInputControlList(pageSection);

        if (inputControlList.size() != 0) {
            for (IInputControl item : inputControlList) {
                if (item.isInputAvailable())
                    return newPageIndex;
            }
        }

        return getPageIndexComprisingInputControl(newPageIndex, step);
    }

    /**
     * Mirror of getNextInputControl, walking backwards. On pages other than the start the search
     * begins at the last control, and an empty list gives newIndex -1, which skips the loop. The
     * recursion ends when the index drops below 0.
     */
    private IInputControl getPreviousInputControl(int pageIndex, int step) {
        PageSection pageSection = eFormViewer.getDocumentFinder().findPageSectionByIndex(pageIndex);
        ArrayList<IInputControl> inputControlList = getInputControlList(pageSection);
        int newIndex;
        int indexOfActivatedControl = inputControlList.indexOf(activatedControl);

        if (indexOfActivatedControl == -1)
            newIndex = inputControlList.size() - 1;
        else
            newIndex = indexOfActivatedControl - 1;

        for (int i = newIndex; i >= 0; i--) {
            IInputControl inputControl = inputControlList.get(i);
            if (inputControl.isInputAvailable()) {
                return inputControl;
            }
        }

        int newPageIndex = pageIndex + step;

        if (newPageIndex < 0)
            return null;
        else {
            return getPreviousInputControl(newPageIndex, step);
        }
    }

    /**
     * Reads the cached current-page list. With no activated control, indexOf gives -1, so the loop
     * starts at 0 and any available control on the page counts.
     */
    private boolean hasNextInputControlToGo() {
        int currentPageIndex;
        int indexOfInputControl = inputControlList.indexOf(activatedControl);

        for (int i = indexOfInputControl + 1; i < inputControlList.size(); ++i) {
            IInputControl inputControl = inputControlList.get(i);
            if (inputControl.isInputAvailable())
                return true;
        }

        currentPageIndex = pageSection.getPageIndex();

        PageManager pageManager = eFormViewer.getDocumentFinder().getPageManager();

        // Pages after this one count only if one of them has an input-available control; the bound
        // check skips the search on the last page.
        if (currentPageIndex < pageManager.getOrderingPageListSize() - 1 && getPageIndexComprisingInputControl(currentPageIndex, 1) != -1)
            return true;

        return false;
    }

    /**
     * Unlike hasNextInputControlToGo, this returns false when the activated control is not in the
     * cached list, so previous stays disabled with nothing active.
     */
    private boolean hasPreviousInputControlToGo() {
        int currentPageIndex;
        int indexOfInputControl = inputControlList.indexOf(activatedControl);

        if (indexOfInputControl != -1) {
            for (int i = indexOfInputControl - 1; i >= 0; --i) {
                IInputControl inputControl = inputControlList.get(i);
                if (inputControl.isInputAvailable())
                    return true;
            }

            // With no input-available control before the activated one on this page, earlier pages
            // are checked, as focusToPreviousControl moves on to them.
            currentPageIndex = pageSection.getPageIndex();

            if (currentPageIndex > 0 && getPageIndexComprisingInputControl(currentPageIndex, -1) != -1)
                return true;
        }


        return false;
    }

    /**
     * Picks icon or text buttons from the run option and sends the floating buttons' clicks to the
     * same focus methods the keyboard toolbar uses.
     */
    private void initializeInputControlOrderButtonManager() {
        inputControlOrderButtonManager = eFormViewer.getUIManager().getInputControlOrderButtonView();

        if (eFormViewer.getRunOption().isIconModeToInputOrderButton()) {
            inputControlOrderButtonManager.setButtonType(ButtonType.Icon);
        } else {
            inputControlOrderButtonManager.setButtonType(ButtonType.Text);
        }

        inputControlOrderButtonManager.setPreviousButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs args) {
                focusToPreviousControl();
            }
        });

        inputControlOrderButtonManager.setNextButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs args) {
                focusToNextControl();
            }
        });
    }

    /**
     * The keyboard toolbar carries the order buttons while a text edit is active, so it gets the
     * same button type and the same focus routing.
     */
    private void initializeKeyBoardToolBar() {
        KeyBoardToolBar keyBoardToolBar = eFormViewer.getUIManager().getKeyBoardToolBar();

        if (eFormViewer.getRunOption().isIconModeToInputOrderButton()) {
            keyBoardToolBar.setButtonType(ButtonType.Icon);
        } else {
            keyBoardToolBar.setButtonType(ButtonType.Text);
        }

        keyBoardToolBar.setInputControlOrderButtonClickEventHandler(new IKeyBoardToolBarInputControlOrderButtonClickEventHandler() {
            @Override
            public void onNextButtonClick(Object sender) {
                focusToNextControl();
            }

            @Override
            public void onPreviousButtonClick(Object sender) {
                focusToPreviousControl();
            }
        });
    }

    /**
     * Only touch controls get a lost-focus callback; other input controls are just dropped from
     * activation.
     */
    private void lostFocusCurrentActivatedControl() {
        if(activatedControl instanceof AbstractTouchControl)
            ((AbstractTouchControl) activatedControl).onLostFocus();
    }

    private void refreshButtonEnabled() {
        inputControlOrderButtonManager.setPreviousButtonEnable(hasPreviousInputControlToGo());
        inputControlOrderButtonManager.setNextButtonEnable(hasNextInputControlToGo());
    }

    /**
     * Text edits use the keyboard toolbar, so the floating buttons are neither moved nor shown for
     * them. For other controls the buttons are placed from the control's pixel rect, the visible
     * touch view bounds and the current zoom scale.
     */
    private void refreshButtonLocation() {
        if(activatedControl instanceof AbstractTextEdit)
            return;

        AbstractControl control = (AbstractControl) activatedControl;

        RectF inputRect = control.getLocationPixelRect();

        float activatedViewScale = eFormViewer.getTouchManager().getScale();
        RectF touchViewRect = eFormViewer.getUIManager().getTouchViewClipBounds();

        inputControlOrderButtonManager.setButtonPosition(inputRect, touchViewRect, activatedViewScale);
        inputControlOrderButtonManager.showButtons();
    }

    /**
     * A text edit is registered as the touched control with both the UI and touch managers and
     * then touched, so it behaves as if the user tapped it. Every control is then scrolled into
     * view before the right set of buttons is refreshed.
     */
    private void refreshInputActivation() {
        if (activatedControl instanceof AbstractTextEdit) {
            eFormViewer.getUIManager().setTouchedControl(((AbstractTextEdit) activatedControl).getControlType());
            eFormViewer.getTouchManager().setTouchedControl(((AbstractTouchControl) activatedControl));
            ((AbstractTouchControl) activatedControl).onTouch();
        }

        if(activatedControl instanceof AbstractControl)
            ((AbstractControl) activatedControl).changeScrollToControl();

        if (activatedControl instanceof AbstractTextEdit)
            refreshKeyBoardToolBarInputControlOrderButtonEnable();
        else
            refreshButton();
    }

    private void refreshKeyBoardToolBarInputControlOrderButtonEnable() {
        KeyBoardToolBar keyBoardToolBar = eFormViewer.getUIManager().getKeyBoardToolBar();

        keyBoardToolBar.setPreviousButtonEnable(hasPreviousInputControlToGo());
        keyBoardToolBar.setNextButtonEnable(hasNextInputControlToGo());
    }

    /**
     * Ignores controls missing from the cached list, so the list must already belong to the
     * control's page. The UI manager gets the control type joined with its id as a string.
     */
    public void activateControl(IInputControl control) {
        if (inputControlList.indexOf(control) == -1)
            return;

        activatedControl = control;

        AbstractControl abstractControl = (AbstractControl) activatedControl;
        eFormViewer.getUIManager().setActivatedInputControl(abstractControl.getControlType() + abstractControl.getId());

        refreshInputActivation();
    }

    /**
     * A failed validation returns before anything changes, so the control stays activated and the
     * buttons stay up. isLostFocus decides whether the control gets its lost-focus callback.
     */
    public void clearActivation(boolean isLostFocus) {
        if(!checkValidation(activatedControl))
            return;

        if(isLostFocus)
            lostFocusCurrentActivatedControl();

        activatedControl = null;
        eFormViewer.getUIManager().setActivatedInputControl("");
        inputControlOrderButtonManager.dismiss();
    }

    /**
     * Buttons are dismissed and the scale restored before the old control loses focus. If the new
     * control is not in the cached list, activateControl returns early and activatedControl keeps
     * its previous value.
     */
    public void focusToControl(IInputControl control) {
        inputControlOrderButtonManager.dismiss();

        UIManager uiManager = eFormViewer.getUIManager();

        uiManager.restorationScale();
        lostFocusCurrentActivatedControl();
        uiManager.setActivatedInputControl("");

        activateControl(control);
        uiManager.refreshInputControlOrderView();
    }

    /**
     * Navigation stops at the current control if validation fails.
     */
    public void focusToNextControl() {
        if(!checkValidation(activatedControl))
            return;

        int currentPageIndex = pageSection.getPageIndex();
        IInputControl nextInputControl = getNextInputControl(currentPageIndex, 1);

        if (nextInputControl != null) {
            int nextPageIndex = ((AbstractControl) nextInputControl).getParentSection().getPageIndex();

            // Leaving the page first ends focus on the current control and runs the required-input
            // check. If it fails, activation is cleared without a second lost-focus call, the
            // required error dialog is shown, and the page stays.
            if (nextPageIndex != pageSection.getPageIndex()) {
                lostFocusCurrentActivatedControl();
                RequiredCheck requiredCheck = eFormViewer.getSaveManager().getRequiredCheck();
                if(!requiredCheck.checkRequiredInput(false)) {
                    clearActivation(false);
                    requiredCheck.showRequiredErrorDialog();
                    return;
                }

                eFormViewer.getViewFlipper().moveToSpecificPage(nextPageIndex, nextInputControl);
            } else
                focusToControl(nextInputControl);
        }
    }

    public IInputControl getActivatedControl() {
        return activatedControl;
    }

    /**
     * Must run before focus methods or clearActivation are used, since they use the button view
     * this sets up. It also registers the draw callback that paints the focus rectangle.
     */
    public void initialize() {
        eFormViewer.getUIManager().setInputControlOrderViewDrawingEventHandler(new IEventHandler<DrawingEventArgs>() {
            @Override
            public void eventReceived(Object sender, DrawingEventArgs args) {
                drawingEventReceived(args);
            }
        });

        initializeInputControlOrderButtonManager();
        initializeKeyBoardToolBar();
    }

    /**
     * The order matters: pageSection is set to the new page, the old activation is cleared with a
     * lost-focus call, and only then is the list rebuilt, so activateControl accepts only controls
     * of the new page.
     */
    @Override
    public void notifyCurrentPageIndexChange() {
        int currentPageIndex = eFormViewer.getViewerState().getCurrentPageIndex();
        pageSection = eFormViewer.getDocumentFinder().findPageSectionByIndex(currentPageIndex);
        clearActivation(true);
        refreshInputControlList();
    }

    /**
     * Does nothing without an activated control. For a text edit the location step returns at
     * once, but the enabled state is still set.
     */
    public void refreshButton() {
        if (activatedControl == null)
            return;

        refreshButtonLocation();
        refreshButtonEnabled();
    }

    /**
     * Rebuild after the page's sections change read-only or activation state, since every later
     * lookup on this page reads this cache.
     */
    public void refreshInputControlList() {
        inputControlList = getInputControlList(pageSection);
    }

    /**
     * Releases the button view and drops the viewer. After this, drawing events return early and
     * the other public methods have no viewer to use.
     */
    @Override
    public void release() {
        pageSection = null;
        androidCanvas = null;
        inputControlList = null;
        activatedControl = null;

        if (inputControlOrderButtonManager != null) {
            inputControlOrderButtonManager.release();
            inputControlOrderButtonManager = null;
        }

        eFormViewer = null;
    }

    /**
     * Clears per-document state but keeps the viewer. The button view reference is dropped without
     * being released, so initialize must run again before the buttons are used.
     */
    public void releasePreviousDocumentData() {
        pageSection = null;
        androidCanvas = null;
        inputControlList = null;
        activatedControl = null;
        inputControlOrderButtonManager = null;
    }
}
