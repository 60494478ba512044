/*
 * Base class for the controls placed on a form page. It reads each control's layout and behavior
 * attributes from its FormatControl, turns the relative location into absolute pixel bounds under
 * the parent control or section, and draws shared marks for required-input errors, validation
 * errors and load failures. When a value changes, the change is recorded into the document's
 * changed-control trees, and related scripts or dynamic property strings run, often on worker
 * threads. Main-looper handlers show and close a progress dialog and redraw the form view. The
 * constructor must finish first, since it fills the converters, document and locations that most
 * other methods read.
 */
package kr.co.welnonor.eform.document.control;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.parameter.GlobalParameter;
import kr.co.welnonor.eform.parameter.GlobalParameterStore;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.control.image.Camera;
import kr.co.welnonor.eform.document.control.image.ImageBox;
import kr.co.welnonor.eform.document.control.signature.SignatureInput;
import kr.co.welnonor.eform.document.control.table.TableCell;
import kr.co.welnonor.eform.document.control.table.TableCellBase;
import kr.co.welnonor.eform.document.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.document.global.ScriptField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.document.section.IRepeatSection;
import kr.co.welnonor.eform.information.Display2;
import kr.co.welnonor.eform.module.javascriptengine.keyword.EFormKeywordType;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.enumtype.DocumentState;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.ImageSource;
import kr.co.welnonor.eform.type.enumtype.JobType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.condition.dynamic.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.util.condition.dynamic.DynamicChangePropertiesDocumentVersion1;
import kr.co.welnonor.eform.util.condition.dynamic.DynamicChangePropertiesDocumentVersion2;
import kr.co.welnonor.eform.util.condition.dynamic.DynamicChangePropertiesDocumentVersion2_5;
import kr.co.welnonor.eform.util.converter.AbstractDocumentPropertyConverter;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion1;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion2;
import kr.co.welnonor.eform.util.converter.DocumentPropertyConverterDocumentVersion2_5;
import kr.co.welnonor.eform.util.UnitConverter;
import kr.co.welnonor.eform.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.view.TouchEvent;
import kr.co.welnonor.eform.view.FormView;
import kr.co.welnonor.eform.type.node.ConditionTask;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.CanvasDrawUtils;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.util.TempSaveWriter;

import org.apache.log4j.Logger;

public abstract class AbstractControl {

    /**
     * Shared logger for every control instance; script and dynamic-property threads use it to
     * write their timing and error lines.
     */
    private static Logger Log = Logger.getLogger(AbstractControl.class);
    private String _controlType = "";
    private String _id = "";
    private Location _location = new Location(0.0f, 0.0f);
    private Size _size = new Size(0.0f, 0.0f);
    private Margin _margin = new Margin(0.0f, 0.0f, 0.0f, 0.0f);
    private boolean _enable = true;
    private boolean _visible = true;
    private String _tag = "";
    private boolean _valueHideOnEditing = false;
    private boolean _hideControlOnPrintOrSaveImage = false;
    private boolean _isProtectingUserEntryValue = false;
    private int _accessibleControlOrder = 0;
    private String _accessibleName = "";
    /**
     * Raw comma-separated list of output targets from the "output-setting" attribute. It holds an
     * empty string when the attribute is absent.
     */
    private String _outputSetting;
    /**
     * True only while no "output-setting" attribute applies. It makes
     * initializeAcceptOutputSettingList use the full default target list instead of
     * _outputSetting. setOutputSetting clears it.
     */
    private boolean _isNullAtOutputSetting = false;
    private TypeConverter _typeConverter;
    private Display2 _display;
    private UnitConverter _unitConverter;
    private Document _document;
    private FormatDocument _formatDocument;
    private Context _context;
    private ViewerActivity _activity;
    private FormatControl _formatControl;
    private AbstractSectionContainingControl _parentSection;
    private AbstractControl _parentControl;
    /**
     * Child controls nested in this one. refreshDrawingArea walks this list recursively so that
     * children recompute their bounds after this control does.
     */
    private ArrayList<AbstractControl> _childControlList = new ArrayList<AbstractControl>();
    /**
     * Output targets parsed from the output setting, one DrawingType per comma-separated entry, in
     * the order written.
     */
    private ArrayList<DrawingType> _acceptOutputSettingList = new ArrayList<DrawingType>();
    /**
     * Main-looper handler created lazily by setLoadFail. It either removes this control from its
     * section or registers it again after a load attempt.
     */
    private Handler _refreshControlLoadFailStatusChangeHandler;
    /**
     * Main-looper handler that scrolls the control into view once the zoom animation started by
     * changeScaleAndScrollToViewIncludeInputControl has had time to end.
     */
    private Handler _changeScaleCompleteHandler;
    private JobType _jobType = JobType.NONE;

    private FormView _formView;

    private Color2 _requiredInputErrorBorderColor;
    private Length _requiredInputErrorBorderWidth;
    private Color2 _requiredInputErrorBackgroundColor;
    private boolean _requiredInputErrorBorderVisible = false;
    private boolean _requiredInputErrorBackgroundVisible = false;
    /**
     * When set, drawRequiredErrorBackground paints the configured error fill and border over the
     * control bounds.
     */
    private boolean _requiredInputCheckError = false;
    /**
     * When set, drawValidationErrorBackground asks the control, as an IValidation, whether its
     * input passes, and paints the error fill if it does not.
     */
    private boolean _validationCheckError = false;

    private Length _inputControlOrderBorderWidth;
    private Color2 _inputControlOrderBorderColor;

    private TextInfo _errorTextInfo;
    /**
     * Set to false before a DynamicPropertiesChangeThread starts and to true in its finally block.
     * The one-second delayed runnable reads it to decide whether a progress dialog is still
     * needed.
     */
    private boolean _dynamicPropertiesChangeComplete = false;
    /**
     * Same role as _dynamicPropertiesChangeComplete, but for the ScriptThread started by
     * appendChangedControlAttribute.
     */
    private boolean _scriptThreadComplete = false;
    /**
     * Main-looper handler that both worker threads message when they finish. It hides the progress
     * dialog and redraws the form.
     */
    private Handler _progressDialogCloseHandler;
    /**
     * Absolute pixel position of the top-left corner, computed by initializeStartAndEndLocation
     * from the parent's start location plus this control's relative location.
     */
    private Location _startLocation;
    /**
     * Absolute pixel position of the bottom-right corner, equal to _startLocation plus the control
     * size.
     */
    private Location _endLocation;
    private ImageView _refreshImageView;
    private boolean _loadFail = false;
    private RotateAnimation _refreshImageViewRotateAnimation;
    /**
     * Marks that a reload is in progress. setLoadFail resets it whatever the load result.
     */
    private boolean _reloadStart = false;
    private Length _loadFailBorderWidth;

    /**
     * The context must be the ViewerActivity, because it is cast to one. If that activity is
     * already closed, construction stops after the four arguments are stored, and the converters,
     * document, locations and attributes keep their field defaults.
     */
    public AbstractControl(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentControl) {
        this._context = context;
        this._formatControl = formatControl;
        this._parentSection = parentSection;
        this._parentControl = parentControl;

        _activity = (ViewerActivity) context;
        if (CommonUtility.isActivityClosed(_activity) == true) {
            return;
        }
        this._formView = _activity.getFormView();
        this._typeConverter = _activity.getTypeConverter();
        this._display = _activity.getDisplayInformation();
        this._unitConverter = _activity.getUnitConverter();
        // parentSection is dereferenced here and in most later methods, so a control cannot be
        // built without a section.
        this._document = parentSection.getDocument();
        this._formatDocument = parentSection.getFormatDocument();

        // The order matters. initializeProperty sets _tag, _location and _size. initializeJob
        // reads the tag, and initializeStartAndEndLocation reads the location and size. Both error
        // and focus initializers need _unitConverter, which is assigned above.
        initializeProperty();
        initializeRequiredError();
        initializeInputControlOrder();
        initializeJob();
        initializeStartAndEndLocation();
    }

    private void initializeProperty() {
        this._controlType = _formatControl.getAttribute("control-type");
        this._id = _formatControl.getAttribute("id") == null ? "" : _formatControl.getAttribute("id");

        // Controls inside a TableCell ignore any "location" attribute and sit at offset (0,0).
        // Their start location therefore equals the cell's start location.
        if(_parentControl != null && _parentControl instanceof TableCell) {
            this._location = new Location(0.0f, 0.0f);
        } else {
            this._location = _typeConverter.stringToLocation(_formatControl.getAttribute("location"));
        }
        this._size = _typeConverter.stringToSize(_formatControl.getAttribute("size"));
        this._margin = _typeConverter.stringToMargin(_formatControl.getAttribute("margin"));
        this._enable = _typeConverter.stringToBoolean(_formatControl.getAttribute("enable"));
        this._visible = _typeConverter.stringToBoolean(_formatControl.getAttribute("visible"));
        this._tag = _formatControl.getAttribute("tag");
        this._valueHideOnEditing = _typeConverter.stringToBoolean(_formatControl.getAttribute("value-hide-on-editing"));
        this._hideControlOnPrintOrSaveImage = _typeConverter.stringToBoolean(_formatControl.getAttribute("hide-control-on-print-or-save-image"));
        this._isProtectingUserEntryValue = _typeConverter.stringToBoolean(_formatControl.getAttribute("is-protecting-user-entry-value"));
        // A missing "accessible-control-order" is replaced by "0" before conversion, so the order
        // defaults to zero.
        this._accessibleControlOrder = _typeConverter.stringToInteger(_formatControl.getAttribute("accessible-control-order") != null ? _formatControl.getAttribute("accessible-control-order") : "0");
        this._accessibleName = _formatControl.getAttribute("accessible-name") != null ? _formatControl.getAttribute("accessible-name") : "";
        // An attribute that is present, even as an empty string, is kept as written. Only a
        // missing attribute selects the default list in initializeAcceptOutputSettingList.
        if (_formatControl.getAttribute("output-setting") != null) {
            _outputSetting = _formatControl.getAttribute("output-setting");
        } else {
            _isNullAtOutputSetting = true;
            _outputSetting = "";
        }
        initializeAcceptOutputSettingList();
    }

    /**
     * Rebuilds the list from scratch on every call. The split limit of 100 keeps trailing empty
     * entries and caps the count at 100 pieces. Each piece is trimmed before
     * DrawingType.fromString, so "Viewer, Pdf" gives [Viewer, Pdf].
     */
    private void initializeAcceptOutputSettingList() {
        this._acceptOutputSettingList = new ArrayList<DrawingType>();
        String[] outputSettingArray = (_isNullAtOutputSetting ? "Viewer,Pdf,Jpeg,Png,Tiff,Printer" : _outputSetting).split(",", 100);
        for (String settingType : outputSettingArray) {
            this._acceptOutputSettingList.add(DrawingType.fromString(settingType.trim()));
        }
    }

    /**
     * 필수입력 에러 표시 변수 초기화
     */
    private void initializeRequiredError() {
        // The error look is copied once from the viewer configuration when the control is built,
        // so later configuration changes do not reach controls that already exist.
        this._requiredInputErrorBorderColor = _activity.getViewerConfiguration().getRequiredInputErrorSetting().getBorderColor();
        this._requiredInputErrorBorderWidth = _activity.getViewerConfiguration().getRequiredInputErrorSetting().getBorderWidth();
        this._requiredInputErrorBackgroundColor = _activity.getViewerConfiguration().getRequiredInputErrorSetting().getBackgroundColor();
        this._requiredInputErrorBackgroundVisible = _activity.getViewerConfiguration().getRequiredInputErrorSetting().isBackgroundVisible();
        this._requiredInputErrorBorderVisible = _activity.getViewerConfiguration().getRequiredInputErrorSetting().isBorderVisible();
        this._requiredInputErrorBackgroundColor = _activity.getViewerConfiguration().getRequiredInputErrorSetting().getBackgroundColor();
        this._requiredInputErrorBackgroundColor = _activity.getViewerConfiguration().getRequiredInputErrorSetting().getBackgroundColor();
        this._requiredInputCheckError = false;
        // The load-fail border width is built from 5 mm converted to pixels, and drawLoadFailRect
        // uses it for the outline and both diagonals.
        this._loadFailBorderWidth = new Length(_unitConverter.mmToPixel(5), 5);
    }

    private void initializeInputControlOrder() {
        // drawInputFocusRect uses this 2 mm border, converted to pixels, with a fixed colour.
        this._inputControlOrderBorderWidth = new Length(_unitConverter.mmToPixel(2), 2);
        this._inputControlOrderBorderColor = new Color2(200, 196, 48, 51);
    }

    /**
     * Extracts a job name written as "[JOB=NAME]" in the tag. For tag "x[JOB=DOC]" the marker
     * starts at index 1, the value starts at 6, and the closing bracket bounds "DOC", which gives
     * JobType.DOC. A missing "]" makes substring throw, and an unknown name makes valueOf throw;
     * both fall back to NONE. Only the first marker is read.
     */
    private void initializeJob() {
        if (_tag == null || _tag.trim().equals("")) {
            return;
        }

        if (_tag.indexOf("[JOB=") != -1) {
            try {
                int jobTextStartIndex = _tag.indexOf("[JOB=");
                int jobTextEndIndex = _tag.indexOf("]", jobTextStartIndex);
                int jobTextValueStartIndex = jobTextStartIndex + "[JOB=".length();
                String jobTypeValue = _tag.substring(jobTextValueStartIndex, jobTextEndIndex);
                _jobType = JobType.valueOf(jobTypeValue);
            }catch (Exception e) {
                _jobType = JobType.NONE;
            }
        }
    }

    /**
     * The absolute start is the parent's start plus the relative location, and the end is the
     * start plus the size. With a parent start of (100,50), a location of (10,20) and a size of
     * (30,40), the start is (110,70) and the end is (140,110). A parent control takes precedence
     * over the section. The parent's start location must already be computed.
     */
    public void initializeStartAndEndLocation() {
        if (_parentControl != null) {
            this._startLocation = new Location(_parentControl.getStartLocation().getX().getPixel() + this._location.getX().getPixel(), _parentControl.getStartLocation().getY().getPixel() + this._location.getY().getPixel());
        } else if (_parentSection != null) {
            this._startLocation = new Location(_parentSection.getStartLocation().getX().getPixel() + this._location.getX().getPixel(), _parentSection.getStartLocation().getY().getPixel() + this._location.getY().getPixel());
        }
        this._endLocation = new Location(this._startLocation.getX().getPixel() + this._size.getWidth().getPixel(), this._startLocation.getY().getPixel() + this._size.getHeight().getPixel());
    }

    /**
     * Builds, only once, the text that drawLoadFailRect shows: the control id in red, top-left
     * aligned and without wrapping. It copies the margin, size and start location current at that
     * moment, so later moves do not update this text.
     */
    protected void initializeErrorTextInfo() {
        if (_errorTextInfo == null) {
            _errorTextInfo = new TextInfo(getContext());
            _errorTextInfo.setMargin(getMargin());
            _errorTextInfo.setSize(getSize());
            _errorTextInfo.setStartLocation(getStartLocation());
            _errorTextInfo.setFont(new Font("나눔고딕 ExtraBold", _typeConverter.stringToPoint("12")));
            _errorTextInfo.setFontColor(new Color2(255, 0, 0, 0));
            _errorTextInfo.setText(this._id);
            _errorTextInfo.setHorizontalAlign(HorizontalAlign.Left);
            _errorTextInfo.setVerticalAlign(VerticalAlign.Top);
            _errorTextInfo.setLetterSpacing(new DeciMillimeter(0));
            _errorTextInfo.setLineSpacing(new DeciMillimeter(0));
            _errorTextInfo.setWordWrap(false);
            _errorTextInfo.setAutoSize(false);
            _errorTextInfo.setTextType(TextType.Multiline);
            _errorTextInfo.update();
        }
    }

    /**
     * Runs on the main looper so that section registration and redraws happen on the UI thread
     * even when setLoadFail is called elsewhere. ImageBox controls whose source is not Path are
     * ignored. A failed load removes the control from its section. Success registers it again and
     * redraws.
     */
    private void initializeRefreshControlLoadFailStatusChangeHandler() {
        _refreshControlLoadFailStatusChangeHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(AbstractControl.this instanceof ImageBox){
                    if(((ImageBox)AbstractControl.this).getImageSource() != ImageSource.Path) {
                        return;
                    }
                }
                if(_loadFail) {
                    getParentSection().removeControl(AbstractControl.this);
                }else {
                    getParentSection().registerControl(AbstractControl.this);
                    redrawOnChangeControlValue();
                }
            }
        };
    }

    /**
     * Records the load result, clears the reload flag and stops the spinner animation. It then
     * ensures the error text and handler exist before posting the message. The handler needs the
     * error text for drawing, and the section update itself happens asynchronously on the main
     * thread.
     */
    protected void setLoadFail(boolean loadFail) {
        this._loadFail = loadFail;
        this._reloadStart = false;
        if(_refreshImageView != null)
            _refreshImageView.setAnimation(null);

        if(_errorTextInfo == null)
            initializeErrorTextInfo();
        if(_refreshControlLoadFailStatusChangeHandler == null)
            initializeRefreshControlLoadFailStatusChangeHandler();
        _refreshControlLoadFailStatusChangeHandler.sendEmptyMessage(0);
    }

    /**
     * Recomputes bounds top-down: this control first, then its children, so that each child adds
     * its offset to the updated parent start. Text controls then rebuild their text layout for the
     * new area.
     */
    public void refreshDrawingArea() {
        initializeStartAndEndLocation();
        for(AbstractControl control : _childControlList) {
            control.refreshDrawingArea();
        }
        if(this instanceof IDrawText) {
            ((IDrawText) this).refreshTextInfo();
        }
    }

    /**
     * Zooms so the focused control fills the screen, then scrolls to it. Two candidate scales are
     * computed, and whichever is closer to the current scale is chosen. Camera controls always use
     * the fit scale. Text edits return after the pivot is set, without zooming or scrolling.
     * Scrolling is deferred through _changeScaleCompleteHandler until the animation has run.
     */
    public void changeScaleAndScrollToViewIncludeInputControl() {
        if (_formView == null)
            _formView = _activity.getFormView();
        if(this._changeScaleCompleteHandler == null) initializeChangeScaleCompleteHandler();
        final TouchEvent touchEvent = _formView.getTouchEvent();

        // The control rect is extended upward by the top bar height, so the fit calculation
        // reserves room for the bar above the control.
        final RectF inputControlPixelRect = getInputControlPixelRect();
        final float scale = touchEvent.getScale();
        final float scrollViewMargin = _unitConverter.dipToPixel(200F);
        final float defaultWidthControl = _activity.getDisplayInformation().getWidth() - scrollViewMargin;
        final float defaultHeightControl = _activity.getDisplayInformation().getHeight() - scrollViewMargin;
        // Example: display width 1080 px, margin 200 dp at 2 px per dp gives 400 px, leaving 680
        // px. A control 340 px wide then gives a width ratio of 2.0.
        float scaleControlWidth = defaultWidthControl / inputControlPixelRect.width();
        float scaleControlHeight = defaultHeightControl / inputControlPixelRect.height();
        float minimumScale;
        float defaultScale;
        // The smaller of the two ratios is the scale at which the whole control fits, and it
        // becomes minimumScale. defaultScale is derived from 2.5 times the view metrics' default
        // control width, divided by this control's width.
        if (scaleControlWidth < scaleControlHeight) {
            minimumScale = scaleControlWidth;
            defaultScale = _formView.getViewMetrics().getDefaultControlWidth() * 2.5F / inputControlPixelRect.width();
        } else {
            minimumScale = scaleControlHeight;
            defaultScale = _formView.getViewMetrics().getDefaultControlWidth() * 2.5F / inputControlPixelRect.width();
        }


        float nowDistanceControlScale;
        float nowDistanceDefaultScale;
        float changeScale = minimumScale;
        // Example: current scale 1.0, minimumScale 2.0, defaultScale 1.5. The distances are 1.0
        // and 0.5, so defaultScale is chosen.
        nowDistanceControlScale = Math.abs(minimumScale - scale);
        nowDistanceDefaultScale = Math.abs(defaultScale - scale);
        if (nowDistanceControlScale < nowDistanceDefaultScale) {
            changeScale = minimumScale;
        } else {
            changeScale = defaultScale;
        }

        touchEvent.setPivotX(inputControlPixelRect.centerX());
        touchEvent.setPivotY(inputControlPixelRect.centerY());

        if (this instanceof Camera) {
            changeScale = minimumScale;
        }

        int delay = 0;
        if (this instanceof AbstractTextEdit) {
            return;
        }else {
            // The zoom animates only when the current scale is below defaultScale or above
            // minimumScale, or for a Camera. Otherwise only the scroll runs, after 200 ms. The
            // original scale is saved only if none has been recorded yet (value 0), so repeated
            // calls keep the first one.
            if (scale < defaultScale || scale > minimumScale || this instanceof Camera) {
                if (touchEvent.getOriginalScale() == 0) {
                    touchEvent.setOriginalScale(scale);
                }
                // animateScale returns the animation length in milliseconds, and the scroll is
                // scheduled 200 ms after it ends.
                delay = touchEvent.animateScale(scale, changeScale);
                _changeScaleCompleteHandler.sendEmptyMessageDelayed(0, delay + 200);
            }else {
                _changeScaleCompleteHandler.sendEmptyMessageDelayed(0, 200);
            }
        }
    }

    /**
     * For a Camera control the rect is also extended downward by the top bar height, which makes
     * it larger for the fit calculation.
     */
    private RectF getInputControlPixelRect() {
        RectF inputControlPixelRect = getLocationPixelRect();
        inputControlPixelRect.top = inputControlPixelRect.top - ((float)_formView.getViewMetrics().getTopBarHeight());

        if (this instanceof Camera) {
            inputControlPixelRect.bottom = inputControlPixelRect.bottom + ((float)_formView.getViewMetrics().getTopBarHeight());
        }
        return inputControlPixelRect;
    }

    private void initializeChangeScaleCompleteHandler() {
        this._changeScaleCompleteHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                changeScrollToViewIncludeControl();
            }
        };
    }

    /**
     * Pairs the control's absolute pixel bounds with the visible view rect and passes both to the
     * private overload, which asks TouchEvent to scroll.
     */
    public void changeScrollToViewIncludeControl() {
        RectF controlRect = getResizeRectFromView();
        RectF inputControlPixelRect = getLocationPixelRect();
        changeScrollToViewIncludeControl(inputControlPixelRect, controlRect);
    }

    /**
     * Copies the touch event's view rect so that the caller's edits do not change it, and moves
     * its top down past the top bar.
     */
    public RectF getResizeRectFromView() {
        if (_formView == null)
            _formView = _activity.getFormView();
        TouchEvent touchEvent = _formView.getTouchEvent();
        RectF rectF = new RectF(touchEvent.getViewRect());
        rectF.top += (float) _formView.getViewMetrics().getTopBarHeight();
        return rectF;
    }

    /**
     * 컨트롤을 포함하는 ExternalGroup 을 리턴, 없으면 null
     */
    public ExternalGroup getExternalGroupToContainControl(AbstractControl control) {
        if (control == null) return null;
        if (control instanceof ExternalGroup) return (ExternalGroup) control;
        return getExternalGroupToContainControl(control.getParentControl());
    }

    /**
     * 컨트롤이 ExternalGroup 에 포함되어 있는지 체크
     */
    public boolean isControlInExternalGroup(AbstractControl control) {
        if (control == null) return false;
        if (control instanceof ExternalGroup) return true;
        return isControlInExternalGroup(control.getParentControl());
    }

    /**
     * scrollToRect returns the scroll duration. For a Camera control the scroll listener is told
     * 100 ms after the scroll should have ended. The Handler is bound to the calling thread's
     * looper.
     */
    private void changeScrollToViewIncludeControl(RectF viewRect, RectF controlRect) {
        int duration = getFormView().getTouchEvent().scrollToRect(viewRect, controlRect);

        if(this instanceof Camera) {
            duration += 100;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TouchEvent touchEvent = _formView.getTouchEvent();
                    if (touchEvent.getScrollListener() != null) {
                        touchEvent.getScrollListener().onEndChangedScrollToViewIncludeControl();
                    }
                }
            },duration);
        }
    }

    /**
     * Sets the value of the global parameter with this id. It does nothing for a null or empty id,
     * when the activity has no parameter store, or when no parameter with that id is declared.
     */
    public void execGlobalParameterValueSync(String parameterId, String value) {
        GlobalParameterStore globalParameterStore = _activity.getGlobalParameterStore();
        if (parameterId == null || parameterId.equals("") || globalParameterStore == null) {
            return;
        }

        if (this._document == null) {
            this._document = _activity.getDocument();
        }
        GlobalParameter globalParameter = globalParameterStore.getDeclaration().getParameters().find(parameterId);
        if (globalParameter != null) {
            globalParameter.setValue(value);
        }
    }

    /**
     * Applies a dynamic property string on a worker thread. It is skipped for patient temp-save
     * documents and for null or empty strings. Version "1" and "2" documents get their own
     * implementation, and any other version string uses the 2.5 implementation. Controls inside an
     * ExternalGroup, or in 2.5 a page template, get an implementation scoped to that group or
     * template.
     */
    public void execDynamicChangeProperties(final String value) {
        if (this._document == null) {
            this._document = _activity.getDocument();
        }

        if (_document.getDocumentState() == DocumentState.PatientTempSave) {
            return;
        }

        if (value == null || value.equals("")) {
            return;
        }
        // The flag is reset before the thread starts, so the delayed check cannot see the result
        // of an earlier run.
        this._dynamicPropertiesChangeComplete = false;

        AbstractDynamicChangeProperties properties = null;
        if (_document.getVersion().equals("1")) {
            properties = new DynamicChangePropertiesDocumentVersion1(_context, _document, value, getParentSection().getPageIndex(), getParentSection().getPageNumber());
        } else if (_document.getVersion().equals("2")) {
            if(isControlInExternalGroup(getParentControl())) {
                properties = new DynamicChangePropertiesDocumentVersion2(_context, _document, getExternalGroupToContainControl(getParentControl()), value, getParentSection().getPageIndex(), getParentSection().getPageNumber());
            } else {
                properties = new DynamicChangePropertiesDocumentVersion2(_context, _document, value, getParentSection().getPageIndex(), getParentSection().getPageNumber());
            }
        } else {
            if(isControlInExternalGroup(getParentControl())) {
                properties = new DynamicChangePropertiesDocumentVersion2_5(_context, _document, getExternalGroupToContainControl(getParentControl()), value, getParentSection().getPageIndex(), getParentSection().getPageNumber());
            }else if(isControlInPageTemplate()) {
                properties = new DynamicChangePropertiesDocumentVersion2_5(_context, _document, getPageTemplateContainControl(), value, getParentSection().getPageIndex(), getParentSection().getPageNumber());
            }else{
                properties = new DynamicChangePropertiesDocumentVersion2_5(_context, _document, value, getParentSection().getPageIndex(), getParentSection().getPageNumber());
            }
        }

        // The close handler must exist before the thread starts, because the thread's finally
        // block messages it unconditionally.
        if(_progressDialogCloseHandler == null) {
            this.initializeProgressDialogCloseHandler();
        }

        // If the thread finishes within one second, the completion flag is already set when the
        // delayed runnable fires, so no dialog appears. Otherwise the dialog shows, and the close
        // handler hides it when the thread ends.
        new DynamicPropertiesChangeThread(properties).start();

        // 1초 안에 동적속성 적용이 끝나지 않으면 프로그래스 다이얼로그 표시
        Handler _delayHandler = new Handler(Looper.getMainLooper());
        _delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.debug("속도확인 동적속성 프로그래스 다이얼로그 팝업 띄우기 1초 대기 dynamicPropertiesChangeComplete["+_dynamicPropertiesChangeComplete+"]");
                if (!_dynamicPropertiesChangeComplete) {
                    _activity.showProgressDialog(R.string.clip_eform_progress_apply_dynamic_properties_title, R.string.clip_eform_progress_apply_dynamic_properties_contents);
                }
            }
        }, 1000);
    }

    /**
     * Shared by the script thread and the dynamic-property thread. When this control is a
     * SignatureInput whose signature group dialog is opening, it leaves the progress dialog up and
     * skips the redraw as well.
     */
    private void initializeProgressDialogCloseHandler() {
        this._progressDialogCloseHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 서명그룹창이 열리는 중이면 ProgressDialog 를 닫지 않음
                if(AbstractControl.this instanceof SignatureInput) {
                    SignatureInput signatureInput = (SignatureInput)AbstractControl.this;
                    if(signatureInput.getRelationCustomDialog() != null
                            && signatureInput.getRelationCustomDialog().getSignatureGroupDialog() != null
                            && signatureInput.getRelationCustomDialog().getSignatureGroupDialog().isOpening()) {
                        return;
                    }
                }
                _activity.hideProgressDialog();
                redrawOnChangeControlValue();
            }
        };
    }

    /**
     * Returns quietly if the activity is closed or no form view exists yet. Otherwise it repaints
     * only the express view, not the whole form.
     */
    public void redrawExpressView() {
        if (CommonUtility.isActivityClosed(_activity) == true) {
            return;
        }
        if(_formView == null) {
            _formView = _activity.getFormView();
            if (_formView == null) {
                return;
            }
        }
        _formView.getExpressView().redraw();

    }

    /**
     * 값 변경 시 refresh 함수
     */
    public void redrawOnChangeControlValue() {
        // Returns quietly if the activity is closed or no form view can be found, so calls made
        // during setup or teardown have no effect. The touch event is marked as needing a redraw
        // before the redraw is requested.
        if (CommonUtility.isActivityClosed(_activity) == true) {
            return;
        }
        if (_formView == null) {
            _formView = _activity.getFormView();
            if(_formView == null) {
                return;
            }
        }
        this._formView.getTouchEvent().setRedrawRequired(true);
        this._formView.getTouchEvent().redraw();
    }

    /**
     * Fills the control's own absolute bounds. The overload below fills caller-given corners
     * instead.
     */
    public void drawBackground(DrawingCanvas canvas, Color2 color) {
        canvas.drawFillRect(this.getStartLocation(), this.getEndLocation(), color);
    }

    public void drawBackground(DrawingCanvas canvas, Location startLocation, Location endLocation, Color2 color) {
        canvas.drawFillRect(startLocation, endLocation, color);
    }

    /**
     * Draws the outline on the absolute bounds from _startLocation to _endLocation, with the given
     * dash style, colour and width.
     */
    public void drawBorder(DrawingCanvas canvas, LineDashStyle lineDashStyle, Color2 color, Length lineWidth) {
        canvas.drawRect(this._startLocation, this._endLocation, lineDashStyle, color, lineWidth);
    }

    public void drawInputFocusRect(DrawingCanvas canvas) {
        // Draws the focus outline that marks the control's place in the input order, using the 2
        // mm width and colour set at construction.
        canvas.drawRect(this._startLocation, this._endLocation, LineDashStyle.Solid, this._inputControlOrderBorderColor, this._inputControlOrderBorderWidth);
    }

    /**
     * Subclasses draw their content here. drawingType names the target being drawn, as in the
     * output setting list.
     */
    abstract public void drawControl(DrawingCanvas canvas, DrawingType drawingType);

    /**
     * Draws nothing until the required-input error flag is set. The fill is drawn before the
     * border, so the border stays visible on top. Each part follows its own visibility setting.
     */
    public void drawRequiredErrorBackground(DrawingCanvas canvas) {
        if (this._requiredInputCheckError) {
            if (this._requiredInputErrorBackgroundVisible) {
                canvas.drawFillRect(this._startLocation, this._endLocation, this._requiredInputErrorBackgroundColor);
            }
            if (this._requiredInputErrorBorderVisible) {
                canvas.drawRect(this._startLocation, this._endLocation, LineDashStyle.Solid, this._requiredInputErrorBorderColor, this._requiredInputErrorBorderWidth);
            }
        }
    }

    public void drawValidationErrorBackground(DrawingCanvas canvas) {
        if(this._validationCheckError) {
            // A subclass that can set the validation flag must implement IValidation, since the
            // control is cast here. The fill reuses the required-input error background colour.
            boolean isInput = ((IValidation)this).checkValidation();
            if(!isInput) {
                canvas.drawFillRect(this._startLocation, this._endLocation, this._requiredInputErrorBackgroundColor);
            }
        }
    }

    /**
     * Draws a load-fail mark: the border, both diagonals forming an X, and the control id clipped
     * to the margin-inset rect. It needs _errorTextInfo, which setLoadFail ensures exists.
     */
    protected void drawLoadFailRect(DrawingCanvas canvas) {
        this.drawBorder(canvas, LineDashStyle.Solid, CanvasDrawUtils.ERROR_COLOR, this._loadFailBorderWidth);
        Location startLocation = this.getStartLocation();
        Location endLocation = this.getEndLocation();
        canvas.drawLine(startLocation, endLocation, LineDashStyle.Solid, CanvasDrawUtils.ERROR_COLOR, this._loadFailBorderWidth);
        canvas.drawLine(endLocation.getX().getPixel(), startLocation.getY().getPixel(), startLocation.getX().getPixel(), endLocation.getY().getPixel(), LineDashStyle.Solid, CanvasDrawUtils.ERROR_COLOR, this._loadFailBorderWidth);
        canvas.drawText(this._errorTextInfo, this.getClippingRect());
    }

    /**
     * The control must implement IRequiredInput. Once the document has started required-input
     * checking, the error flag mirrors the missing input. Before that, only a filled control
     * updates the flag, to false, so an empty control is not marked early.
     */
    public void refreshRequiredInputCheckError() {
        IRequiredInput requiredInput = (IRequiredInput) this;
        boolean isInput = requiredInput.isInput();
        if (this._document.isRequiredInputCheckStarted() || isInput) {
            requiredInput.setRequiredInputCheckError(!isInput);
        }
    }

    /**
     * Absolute pixel bounds as a new RectF, which callers may change freely.
     */
    public RectF getLocationPixelRect() {
        return new RectF(this._startLocation.getX().getPixel(), this._startLocation.getY().getPixel(), this._endLocation.getX().getPixel(), this._endLocation.getY().getPixel());
    }

    /**
     * Absolute bounds inset by the margins. For a start of (100,100), an end of (200,150) and 5 px
     * margins, the result is (105,105,195,145).
     */
    public RectF getClippingRect() {
        return new RectF(
            this._startLocation.getX().getPixel() + this._margin.getLeft().getPixel(),
            this._startLocation.getY().getPixel() + this._margin.getTop().getPixel(),
            this._endLocation.getX().getPixel() - this._margin.getRight().getPixel(),
            this._endLocation.getY().getPixel() - this._margin.getBottom().getPixel()
        );
    }

    /**
     * Chooses where a changed attribute is recorded. Documents of version "2.5" use page or
     * repeat-section trees, and all other versions use a flat map keyed by control id.
     */
    private void appendControlAttributeToChangedForm(String key, String value) {
        if (_document == null) {
            _document = _activity.getDocument();
        }
        boolean isDataField = isDataFieldValue(key);
        boolean parentSectionNotRepeatSection = !(_parentSection instanceof IRepeatSection);

        if (!_document.getVersion().equals("2.5")) {
            appendControlAttributeTo2LessVersionChangedForm(isDataField, key, value);
        } else {
            appendControlAttributeTo2_5VersionChangedForm(isDataField, parentSectionNotRepeatSection, key, value);
        }
    }

    /**
     * In a repeat section every change is recorded, and a data-field value also adds a
     * "remove-value-android" entry. Outside repeat sections, data-field values are left out and
     * other attributes go into the page tree.
     */
    private void appendControlAttributeTo2_5VersionChangedForm(boolean isDataField, boolean parentSectionNotRepeatSection, String key, String value) {
        if (!parentSectionNotRepeatSection) {
            appendControlAttributeToRepeatSection(key, value);
            if (isDataField) {
                appendControlAttributeToRepeatSection("remove-value-android", "");
            }
        } else {
            if (!isDataField) {
                appendControlAttributeToPageContentSection(key, value);
            }
        }
    }

    /**
     * Data-field values are left out. Other attributes go onto a control node in the
     * changed-control map keyed by this control's id.
     */
    private void appendControlAttributeTo2LessVersionChangedForm(boolean isDataField, String key, String value) {
        if (!isDataField) {
            HashMap<String, ConditionTask> pageMap = _document.getChangedControlMap();
            ConditionTask parentNode = pageMap.get(_id);
            appendControlAttributeToChangedForm(pageMap, parentNode, key, value);
        }
    }

    /**
     * Controls inside an ExternalGroup are nested under the group's element, so the lookup happens
     * twice: first the group, then this control within it.
     */
    private void appendControlAttributeToRepeatSection(String key, String value) {
        ConditionTask sectionMap = _document.getChangedRepeatSectionElement();
        ConditionTask findElement = null;

        if(isControlInExternalGroup(_parentControl)) {
            ConditionTask externalElement = findControlElementByIdFromParentElement(sectionMap,getExternalGroupToContainControl(_parentControl).getId());
            findElement = findControlElementByIdFromParentElement(externalElement,_id);
        }else {
            findElement = findControlElementByIdFromParentElement(sectionMap, _id);
        }

        findElement.setAttribute(key, value);
    }

    /**
     * Nodes are keyed by the parent section's page id. A page node is created and stored in the
     * map the first time a control on that page changes.
     */
    private void appendControlAttributeToPageContentSection(String key, String value) {
        String pageNumber = ((AbstractSectionContainingControl) _parentSection).getPageId();
        HashMap<String, ConditionTask> pageMap = _document.getChangedPageMap();
        ConditionTask parentNode = pageMap.get(pageNumber);
        if (parentNode == null) {
            parentNode = new ConditionTask("page", null);
            parentNode.setAttribute("id", pageNumber);
            pageMap.put(pageNumber, parentNode);
        }
        ConditionTask findElement = null;
        if(isControlInExternalGroup(_parentControl)) {
            ConditionTask externalElement = findControlElementByIdFromParentElement(parentNode,getExternalGroupToContainControl(_parentControl).getId());
            findElement = findControlElementByIdFromParentElement(externalElement,_id);
        } else {
            findElement = findControlElementByIdFromParentElement(parentNode, _id);
        }
        findElement.setAttribute(key, value);
    }

    /**
     * Scans the children linearly for a matching "id" attribute. findControl is reset to null on
     * each miss, so finishing the loop without a match leaves it null. In that case a new
     * "control" node with this id is created, with sectionMap passed as its parent.
     */
    private ConditionTask findControlElementByIdFromParentElement(ConditionTask sectionMap, String id) {
        ConditionTask findControl = null;
        Iterator<ConditionTask> controlElementInterator = sectionMap.getChildren().iterator();
        while (controlElementInterator.hasNext()) {
            findControl = controlElementInterator.next();
            String controlId = findControl.getAttribute("id");
            if (controlId.equals(id)) {
                break;
            } else {
                findControl = null;
            }
        }
        if (findControl == null) {
            findControl = new ConditionTask("control", sectionMap);
            findControl.setAttribute("id", id);
        }
        return findControl;
    }

    /**
     * Creates the id-keyed root node the first time this control changes and stores it in the map.
     * Each call then sets the key to the value on that node.
     */
    private void appendControlAttributeToChangedForm(HashMap<String, ConditionTask> changedForm, ConditionTask parentNode, String key, String value) {
        if (parentNode == null) {
            parentNode = new ConditionTask("control", null);
            parentNode.setAttribute("id", _id);
            changedForm.put(_id, parentNode);
        }
        parentNode.setAttribute(key, value);
    }


    /**
     * A value counts as a data field only if the control implements IDataField, has a non-empty
     * data field, saves data, and the key is "value" in any letter case.
     */
    private boolean isDataFieldValue(String key) {
        if (this instanceof IDataField) {
            IDataField iDataField = (IDataField) this;
            if (!iDataField.getDataField().equals("") && iDataField.getIsSaveData() && key.equalsIgnoreCase("value")) {
                return true;
            }
        }

        return false;
    }

    /**
     * The change is always recorded first. Scripts run only for "value" with isRunScript and only
     * if a related script exists. When isFirstConnectAttribute is set, the chain runs on a
     * ScriptThread with the delayed progress dialog. Otherwise it runs synchronously on the
     * calling thread.
     */
    public void appendChangedControlAttribute(String key, String value, boolean isRunScript, boolean isFirstConnectAttribute) {
        if (_document == null) {
            _document = _activity.getDocument();
        }
        appendControlAttributeToChangedForm(key, value);

        if(_progressDialogCloseHandler == null) {
            this.initializeProgressDialogCloseHandler();
        }

        if (key.equalsIgnoreCase("value") && isRunScript) {
            if (!isRelatedScripts(key)) {
                return;
            }

            if (isFirstConnectAttribute) {
                _scriptThreadComplete = false;
                new ScriptThread(key).start();

                // 1초 안에 스크립트 적용이 끝나지 않으면 프로그래스 다이얼로그 표시
                Handler _delayHandler = new Handler(Looper.getMainLooper());
                _delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.debug("속도확인 스크립트 프로그래스 다이얼로그 팝업 띄우기 1초 대기 _scriptThreadComplete["+_scriptThreadComplete+"]");
                        if (!_scriptThreadComplete) {
                            _activity.showProgressDialog(R.string.clip_eform_progress_apply_dynamic_properties_title, R.string.clip_eform_progress_apply_dynamic_properties_contents);
                        }
                    }
                }, 1000);
            } else {
                runScriptOnChangedAttribute(key, null, null);
            }
        }
    }

    /**
     * Runs the script chain away from the UI thread. Errors are logged, and the finally block
     * always marks completion and messages the close handler, so the dialog is dismissed even
     * after a failure.
     */
    class ScriptThread extends Thread {
        private String scriptName;

        public ScriptThread(String scriptName) {
            this.scriptName = scriptName;
        }

        @Override
        public void run() {
            try {
                Log.debug("속도확인 ScriptThread 스크립트 적용 시작");
                runScriptOnChangedAttribute(scriptName, null, null);
                Log.debug("속도확인 ScriptThread 스크립트 적용 끝");
            } catch (Throwable t) {
                Log.error("속도확인 ScriptThread 스크립트 적용 중 에러 ControlId["+_id+"][" + t.getMessage() + "]", t);
            } finally {
                _scriptThreadComplete = true;
                _progressDialogCloseHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 관련되어 있는 스크립트가 있는지 확인하는 메서드
     */
    private boolean isRelatedScripts(String attributeName) {
        if (CommonUtility.isActivityClosed(_activity) == true) {
            return false;
        }

        String attributeCamelName = CommonUtility.toCamelCase(attributeName);
        boolean isInPageTemplate = this.isControlInPageTemplate();
        boolean isNotGroupBox = getExternalGroupToContainControl(getParentControl()) == null ? true : false;

        AbstractScriptUtility scriptUtility;

        if(isNotGroupBox == false) {
            ExternalGroup externalGroup = getExternalGroupToContainControl(getParentControl());
            scriptUtility = externalGroup.getScriptUtility();
        }else if(isInPageTemplate) {
            PageTemplate pageTemplate = getPageTemplateContainControl();
            scriptUtility = pageTemplate.getScriptUtility();
        }else {
            scriptUtility = this._document.getScriptUtility();
        }

        boolean isRelatedScriptExist = scriptUtility.getRelatedScripts(EFormKeywordType.Control, this._id, attributeCamelName).size() > 0;

        return isRelatedScriptExist;
    }

    /**
     * 관련되어 있는 스크립트 실행
     */
    public void runScriptOnChangedAttribute(String attributeName, ArrayList<String> executedScriptFieldNames, String beforeScriptFieldName) {
       if (CommonUtility.isActivityClosed(_activity) == true) {
            return;
        }
        if (this._document == null) {
            this._document = _activity.getDocument();
        }
        // One list is shared across the whole recursion and holds every script name already run. A
        // repeated name stops the chain, so if script S sets B and B's change would trigger S
        // again, the chain ends there.
        if (executedScriptFieldNames == null) {
            executedScriptFieldNames = new ArrayList<>();
        }

        String attributeCamelName = CommonUtility.toCamelCase(attributeName);

        AbstractScriptUtility scriptUtility;
        boolean isInPageTemplate = this.isControlInPageTemplate();
        boolean isNotGroupBox = getExternalGroupToContainControl(getParentControl()) == null ? true : false;
        PageTemplate pageTemplate = null;
        ExternalGroup externalGroup = null;

        if(isNotGroupBox == false) {
            externalGroup = getExternalGroupToContainControl(getParentControl());
            scriptUtility = externalGroup.getScriptUtility();
        }else if(isInPageTemplate) {
            pageTemplate = getPageTemplateContainControl();
            scriptUtility = pageTemplate.getScriptUtility();
        }else {
            scriptUtility = this._document.getScriptUtility();
        }

        ArrayList<ScriptField> scriptFieldList = scriptUtility.getRelatedScripts(EFormKeywordType.Control, this._id, attributeCamelName);
        String scriptFieldFromBeforeControl = beforeScriptFieldName;

        // When no earlier script field is passed in, this control's own script field becomes the
        // value handed down, or null if it is empty. It is only passed along to the recursive
        // calls.
        if (beforeScriptFieldName == null && this instanceof IScriptField) {
            IScriptField iScriptField = (IScriptField)this;
            if (iScriptField.getScriptField().equals("")) {
                scriptFieldFromBeforeControl = null;
            } else {
                scriptFieldFromBeforeControl = iScriptField.getScriptField();
            }
        }

        for (ScriptField scriptField : scriptFieldList) {
            if (executedScriptFieldNames.indexOf(scriptField.getName()) != -1) {
                Log.debug("스크립트확인 기존 호출된 모든 스크립트 필드 명.[" + executedScriptFieldNames.toString() + "]");
                Log.debug("스크립트확인 특정 스크립트[" + scriptField.getName() + "]가 다시 호출 되어 연쇄반응 끊김.");
                // Returning here, rather than continuing, also skips the remaining scripts of this
                // level, and the caller's loop then carries on.
                return;
            } else {
                executedScriptFieldNames.add(scriptField.getName());
            }

            // 스크립트 실행하고 값을 넣을 benCom 리스트 가져오기
            String scriptResult = scriptUtility.runScript(scriptField.getScript(), false, getParentSection().getPageNumber());
            ArrayList<AbstractControl> benComControlList;

            if(isNotGroupBox == false) {
                benComControlList = externalGroup.getScriptTargetControls(scriptField);
            }else if(isInPageTemplate) {
                benComControlList = pageTemplate.getScriptTargetControls(scriptField);
            }else{
                benComControlList = this._document.getScriptTargetControls(scriptField);
            }

            for (AbstractControl benComControl : benComControlList) {
                // 반복 섹션이면 해당 컨트롤만 setValue 하고 같은 컨트롤들에는 setValueToRepeatSection 으로 값만 전달
                if(benComControl.getParentSection() instanceof IRepeatSection) {
                    ArrayList<AbstractControl> sameControlList = null;
                    if(isNotGroupBox) {
                        sameControlList = this._document.getCounterpartControls(benComControl);
                    }else{
                        sameControlList = externalGroup.getCounterpartControls(benComControl);
                    }

                    IScriptField iScriptField = (IScriptField)benComControl;
                    iScriptField.setValue(scriptResult,false,true);
                    sameControlList.remove(benComControl);
                    for(AbstractControl control : sameControlList) {
                        ((IScriptField)control).setValueToRepeatSection(scriptResult);
                    }
                } else{
                    IScriptField iScriptField = (IScriptField) benComControl;
                    iScriptField.setValue(scriptResult,false,true);
                }
                // The target's change is recorded in the changed-form tree, and its own related
                // scripts then run with the shared name list, which continues the chain.
                benComControl.appendControlAttributeToChangedForm("value", scriptResult);
                benComControl.runScriptOnChangedAttribute("value", executedScriptFieldNames, scriptFieldFromBeforeControl);
            }
        }
    }


    /**
     * Worker thread for dynamic property strings. Looper.prepare gives the thread a looper so that
     * Handlers can be created on it. An initialization error or unresolved entries are turned into
     * exceptions and reported on the UI thread. The finally block always marks completion and
     * messages the close handler.
     */
    class DynamicPropertiesChangeThread extends Thread {
        AbstractDynamicChangeProperties properties;

        public DynamicPropertiesChangeThread(AbstractDynamicChangeProperties properties) {
            this.properties = properties;
        }

        @Override
        public void run() {
            Looper.prepare();

            try {
                if (_document == null) {
                    _document = _activity.getDocument();
                }

                // Checked before execution, so a failed initialization produces the initialization
                // error message instead of running.
                if (this.properties.isInitializeError()) {
                    throw new Exception(_activity.getString(R.string.clip_eform_error_message_dynamic_change_properties_initialize_fail));
                }

                Log.debug("속도확인 execDynamicChangeProperties 동적속성 적용 시작");
                this.properties.execDynamicChangeProperties(_document.getDocumentState());

                // Entries that could not be matched to the form count as a failure even when
                // execution itself did not throw.
                if (this.properties.getNotFoundList().size() > 0) {
                    // 찾을수 없는 정보 || 잘못된 formString 있음
                    throw new Exception(_activity.getString(R.string.clip_eform_error_message_dynamic_change_properties_invalid_string));
                }

                // The input-control view's list and view are refreshed on the UI thread, because
                // this code runs on the worker thread.
                if (this.properties.isInputControlViewRefresh()) {
                    _activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _activity.getFormView().getInputControlView().refreshControlList();
                            _activity.getFormView().getInputControlView().refreshView();
                        }
                    });
                }

                // When page visibility changes, the page order is recomputed and copied into the
                // containing page template, and page numbers and pages are refreshed before the
                // navigator is touched on the UI thread.
                if (this.properties.isPageHiddenPropertyChange()) {
                    _document.getPageContainer().getPageManager().updateOrderPageList();

                    PageTemplate pageTemplate = getPageTemplateToContainPageSection();
                    if (pageTemplate != null) {
                        pageTemplate.getPageManager().setOrderPageList(_document.getPageContainer().getPageManager().getOrderPageList());
                    }

                    _document.refreshPageNumbers();
                    _document.refreshPages();

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFormView().getPageNavigator().refresh();

                            // If this control's page is now hidden, the navigator stays on the
                            // current page, capped at the new maximum: current 7 with maximum 5
                            // moves to 5. Otherwise it moves to this control's page index.
                            int changePage = 0;
                            if (_parentSection.getPageHidden()) {
                                int currentPage = getFormView().getPageNavigator().getCurrentPage();
                                int maxPage = getFormView().getPageNavigator().getMaxPage();

                                changePage = currentPage;

                                if (changePage > maxPage) {
                                    changePage = maxPage;
                                }
                            } else {
                                changePage = _document.getPageContainer().getPageManager().getPageIndex(_parentSection.getPageId());
                            }

                            getFormView().getPageNavigator().moveToPage(changePage);
                        }
                    });
                }

                Log.debug("속도확인 execDynamicChangeProperties 동적속성 적용 끝");
            } catch (final Throwable t) {
                Log.error("속도확인 execDynamicChangeProperties 동적속성 적용 중 에러 [" + t.getMessage() + "] controlId : [" + getId() + "]", t);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message starts with the initialization or execution error text, then
                        // the control id, any unresolved entries and the exception message.
                        String errorMessage = DynamicPropertiesChangeThread.this.properties.isInitializeError() ?
                                _activity.getString(R.string.clip_eform_error_message_dynamic_change_properties_initialize_fail) : _activity.getString(R.string.clip_eform_error_message_dynamic_change_properties_execute_fail);
                        errorMessage += "\n오류 발생 컨트롤 아이디 : [" + getId() + "]";

                        if (DynamicPropertiesChangeThread.this.properties.getNotFoundList().size() > 0) {
                            // 찾을수 없는 정보 || 잘못된 formString 있음
                            String notFoundMessage = "\n서식에서 찾을 수 없는 정보  : ";
                            notFoundMessage += DynamicPropertiesChangeThread.this.properties.getNotFoundList().toString();
                            errorMessage += notFoundMessage;
                        }

                        errorMessage += "\nError Message : [" + t.getMessage() + "]";

                        getActivity().showErrorMessage(errorMessage);
                    }
                });
            } finally {
                _dynamicPropertiesChangeComplete = true;
                _progressDialogCloseHandler.sendEmptyMessage(0);
            }
        }
    }

    public FormatDocument getFormatDocument() {
        return _formatDocument;
    }

    public FormatControl getFormatControl() {
        return _formatControl;
    }

    public Location getStartLocation() {
        return _startLocation;
    }

    public Location getEndLocation() {
        return _endLocation;
    }

    /**
     * Resolves the form view lazily, because it may not have existed when the control was
     * constructed.
     */
    public FormView getFormView() {
        if (_formView == null)
            _formView = _activity.getFormView();
        return _formView;
    }

    public Document getDocument() {
        return _document;
    }

    public UnitConverter getUnitConverter() {
        return _unitConverter;
    }

    public Display2 getDisplay() {
        return _display;
    }

    public TypeConverter getTypeConverter() {
        return _typeConverter;
    }

    public ViewerActivity getActivity() {
        return this._activity;
    }

    public ArrayList<AbstractControl> getChildControlList() {
        return _childControlList;
    }

    public AbstractSectionContainingControl getParentSection() {
        return this._parentSection;
    }

    public AbstractControl getParentControl() {
        return this._parentControl;
    }

    public Context getContext() {
        return this._context;
    }

    public JobType getJobType() {
        return this._jobType;
    }

    public void setJobType(JobType jobType) {
        this._jobType = jobType;
    }

    public boolean isRequiredInputCheckError() {
        return this._requiredInputCheckError;
    }

    public void setRequiredInputCheckError(boolean requiredInputCheckError) {
        this._requiredInputCheckError = requiredInputCheckError;
    }

    public boolean isValidationCheckError() {
        return this._validationCheckError;
    }

    public void setValidationCheckError(boolean validationCheckError) {
        _validationCheckError = validationCheckError;
    }

    public Color2 getRequiredInputErrorBorderColor() {
        return _requiredInputErrorBorderColor;
    }

    public Length getRequiredInputErrorBorderWidth() {
        return _requiredInputErrorBorderWidth;
    }

    public String getControlType() {
        return _controlType;
    }

    public void setControlType(String controlType) {
        this._controlType = controlType;
    }

    public String getId() {
        return this._id;
    }

    public void setId(String controlId) {
        this._id = controlId;
    }

    public Location getLocation() {
        return _location;
    }

    public void setLocation(Location location) {
        this._location = location;
    }

    public Size getSize() {
        return _size;
    }

    public void setSize(Size size) {
        this._size = size;
    }

    public Margin getMargin() {
        return _margin;
    }

    public void setMargin(Margin margin) {
        this._margin = margin;
    }

    public boolean getEnable() {
        return _enable;
    }

    public void setEnable(boolean enable) {
        this._enable = enable;
    }

    public boolean getVisible() {
        return _visible;
    }

    public void setVisible(boolean visible) {
        this._visible = visible;
    }

    public String getTag() {
        return _tag;
    }

    public void setTag(String tag) {
        this._tag = tag;
    }

    public boolean getValueHideOnEditing() {
        return _valueHideOnEditing;
    }

    public void setValueHideOnEditing(boolean valueHideOnEditing) {
        this._valueHideOnEditing = valueHideOnEditing;
    }

    public boolean getHideControlOnPrintOrSaveImage() {
        return _hideControlOnPrintOrSaveImage;
    }

    public void setHideControlOnPrintOrSaveImage(boolean hideControlOnPrintOrSaveImage) {
        this._hideControlOnPrintOrSaveImage = hideControlOnPrintOrSaveImage;
    }

    public boolean getIsProtectingUserEntryValue() {
        return _isProtectingUserEntryValue;
    }

    public void setIsProtectingUserEntryValue(boolean isProtectingUserEntryValue) {
        this._isProtectingUserEntryValue = isProtectingUserEntryValue;
    }

    public int getAccessibleControlOrder() {
        return _accessibleControlOrder;
    }

    public void setAccessibleControlOrder(int accessibleControlOrder) {
        this._accessibleControlOrder = accessibleControlOrder;
    }

    public String getAccessibleName() {
        return _accessibleName;
    }

    public void setAccessibleName(String accessibleName) {
        this._accessibleName = accessibleName;
    }

    /**
     * A control counts as inside a page template when its parent section is a repeat page.
     */
    public boolean isControlInPageTemplate() {
        return getParentSection().isRepeatPage();
    }

    public boolean isPageSectionInPageTemplate() {
        return getParentSection().isPageTemplateHidden();
    }

    public PageTemplate getPageTemplateToContainPageSection() {
        return getParentSection().getPageTemplateToContainPage();
    }

    /**
     * Returns null unless the control is in a page template.
     */
    public PageTemplate getPageTemplateContainControl() {
        if(isControlInPageTemplate()){
            return getParentSection().getPageTemplateToContainPage();
        }
        return null;
    }

    public String getOutputSetting() {
        return _outputSetting;
    }

    /**
     * An explicit setting always wins over the default list, even an empty string, because the
     * absent flag is cleared before the list is rebuilt.
     */
    public void setOutputSetting(String outputSetting) {
        this._outputSetting = outputSetting;
        this._isNullAtOutputSetting = false;
        initializeAcceptOutputSettingList();
    }

    public ArrayList<DrawingType> getAcceptOutputSettingList() {
        return _acceptOutputSettingList;
    }

    /**
     * The spinner view, its position and its rotation are built on first use, from the control
     * size and location at that moment.
     */
    public ImageView getRefreshImageView() {
        if (this._refreshImageView == null) {
            initializeRefreshImageView();
        }
        return this._refreshImageView;
    }

    public RotateAnimation getRefreshImageViewRotateAnimation() {
        return _refreshImageViewRotateAnimation;
    }

    /**
     * The spinner is a square whose side is the shorter side of the control, capped at 200 dp and
     * floored at 100 dp, centred on the control. At 2 px per dp, a control 600×300 px gives limits
     * of 400 and 200 px and a side of 300, so x = 150 and y = 0. The rotation pivot is the
     * square's centre in absolute coordinates, and it repeats every 2 s.
     */
    private void initializeRefreshImageView() {
        UnitConverter unitConverter = this.getUnitConverter();
        this._refreshImageView = new ImageView(this.getContext());
        this._refreshImageView.setImageResource(R.drawable.clip_eform_control_image_refresh);
        this._refreshImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        int img_basic_size = (int)unitConverter.dipToPixel(100);
        int img_max_size = (int)unitConverter.dipToPixel(200);
        int treshold = 0;
        int size = 0;

        int viewWidth = this.getSize().getWidth().getPixelAsInt();
        int viewHeight = this.getSize().getHeight().getPixelAsInt();

        if(viewHeight < viewWidth) {
            treshold = viewHeight;
        }else {
            treshold = viewWidth;
        }

        if(img_max_size < treshold) {
            size = img_max_size;
        }else{
            size = treshold;
        }

        if(img_basic_size > size) {
            size = img_basic_size;
        }

        int x = (viewWidth - size)/2;
        int y = (viewHeight - size) / 2;

        this._refreshImageView.setX(this.getStartLocation().getX().getPixel() + x);
        this._refreshImageView.setY(this.getStartLocation().getY().getPixel() + y);

        this._refreshImageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));

        float pivotX = (size / 2f) + this._refreshImageView.getX();
        float pivotY = (size / 2f) + this._refreshImageView.getY();

        this._refreshImageViewRotateAnimation = new RotateAnimation(0, 360, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY);
        this._refreshImageViewRotateAnimation.setInterpolator(new LinearInterpolator());
        this._refreshImageViewRotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        this._refreshImageViewRotateAnimation.setDuration(2000);

        // Subclass hook, called last so that overrides can rely on the view and animation already
        // being built.
        initializeRefreshImageViewHandler();
    }

    /**
     * Empty by default. Subclasses may attach click or reload handling to the spinner view here.
     */
    protected void initializeRefreshImageViewHandler() {

    }

    public boolean isReloadStart() {
        return this._reloadStart;
    }

    public void setReloadStart(boolean reloadStart) {
        this._reloadStart = reloadStart;
    }

    public boolean isLoadFail() {
        return this._loadFail;
    }

    public boolean isParentControlVisible() {
        return isParentControlVisible(getParentControl());
    }

    /**
     * Walks up the parent controls and returns false at the first hidden ancestor. Table cells are
     * skipped, so only the controls around them are checked.
     */
    private boolean isParentControlVisible(AbstractControl control) {
        if(control == null) {
            return true;
        }
        if(control instanceof TableCellBase) {
            return isParentControlVisible(control.getParentControl());
        }else if(control.getVisible() == false){
            return false;
        }else {
            return isParentControlVisible(control.getParentControl());
        }
    }

    public boolean isParentControlEnable() {
        return isParentControlEnable(getParentControl());
    }

    /**
     * Same walk as isParentControlVisible, but for the enable flag, also skipping table cells.
     */
    private boolean isParentControlEnable(AbstractControl control) {
        if(control == null) {
            return true;
        }
        if(control instanceof TableCellBase) {
            return isParentControlEnable(control.getParentControl());
        }else if(control.getEnable() == false){
            return false;
        }else {
            return isParentControlEnable(control.getParentControl());
        }
    }

    /**
     * Section visibility is taken from the section's isUseBackground value.
     */
    public boolean isParentSectionVisible() {
        return _parentSection.isUseBackground();
    }

    /**
     * Input is possible only when this control and all non-cell ancestors are enabled and visible,
     * and the parent section reports visible.
     */
    public boolean isInputAvailable() {
        return this._enable && this._visible && isParentControlEnable() && isParentControlVisible() && isParentSectionVisible();
    }

    /**
     * Picks the converter that matches the document version, "1", "2" or "2.5". Any other version
     * returns null. The ExternalGroup search starts at this control itself. A temp-save converter
     * is built from the page index and number, and the other kind from the format document.
     */
    public AbstractDocumentPropertyConverter getDocumentPropertyConverter(boolean tempSave) {
        AbstractDocumentPropertyConverter documentPropertyConverter = null;
        ExternalGroup externalGroup = getExternalGroupToContainControl(this);
        PageTemplate pageTemplate = this.isControlInPageTemplate() ? getPageTemplateContainControl() : null;
        Document document = this.getDocument();
        FormatDocument formatDocument = this.getFormatDocument();

        if (tempSave) {
            int pageIndex = this.getParentSection().getPageIndex();
            int pageNumber = this.getParentSection().getPageNumber();
            if (this.getDocument().getVersion().equals("1")) {
                documentPropertyConverter = new DocumentPropertyConverterDocumentVersion1(document, pageIndex, pageNumber);
            } else if (this.getDocument().getVersion().equals("2")) {
                if (externalGroup != null) {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(document, externalGroup, pageIndex, pageNumber);
                } else {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(document, pageIndex, pageNumber);
                }
            } else if (this.getDocument().getVersion().equals("2.5")) {
                if (externalGroup != null) {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(document, externalGroup, pageIndex, pageNumber);
                } else if (pageTemplate != null) {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(document, pageTemplate, pageIndex, pageNumber);
                } else {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(document, pageIndex, pageNumber);
                }
            }
        } else {
            if (this.getDocument().getVersion().equals("1")) {
                documentPropertyConverter = new DocumentPropertyConverterDocumentVersion1(formatDocument, document);
            } else if (this.getDocument().getVersion().equals("2")) {
                if (externalGroup != null) {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(formatDocument, document, externalGroup);
                } else {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2(formatDocument, document);
                }
            } else if (this.getDocument().getVersion().equals("2.5")) {
                if (externalGroup != null) {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(formatDocument, document, externalGroup);
                } else if (pageTemplate != null) {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(formatDocument, document, pageTemplate);
                } else {
                    documentPropertyConverter = new DocumentPropertyConverterDocumentVersion2_5(formatDocument, document);
                }
            }
        }

        return documentPropertyConverter;
    }

    /**
     * Subclasses write their saved state to the temp-save writer and may throw on failure.
     */
    abstract public void writeTempSaveFile(TempSaveWriter writer) throws Exception;

    /**
     * Only in repeat sections: the value is passed to every counterpart of this control, taken
     * from its ExternalGroup or the document, except this control itself. Counterparts must
     * implement IContainValue.
     */
    protected void broadcastChangedControlsValueToRepeatSection(String value) {
        if (this.getParentSection() instanceof IRepeatSection) {
            ArrayList<AbstractControl> counterpartControls = new ArrayList<>();
            ExternalGroup externalGroup = getExternalGroupToContainControl(getParentControl());
            if(externalGroup != null){
                counterpartControls.addAll(externalGroup.getCounterpartControls(this));
            }else {
                counterpartControls.addAll(this._document.getCounterpartControls(this));
            }
            counterpartControls.remove(this);
            for (AbstractControl control : counterpartControls) {
                IContainValue counterPartAbstractControl = (IContainValue) control;
                counterPartAbstractControl.setValueToRepeatSection(value);
            } //for
        } //if
    }

    /**
     * 반복 섹션에서 같은 컨트롤 찾기 (자신 제외)
     */
    protected ArrayList<AbstractControl> getSameControlInRepeatSection() {
        ArrayList<AbstractControl> sameControlList = new ArrayList<>();

        if (this.getParentSection() instanceof IRepeatSection) {
            ExternalGroup externalGroup = getExternalGroupToContainControl(getParentControl());

            if(externalGroup != null){
                sameControlList.addAll(externalGroup.getCounterpartControls(this));
            } else {
                sameControlList.addAll(this._document.getCounterpartControls(this));
            }

            //자신은 뺀다.
            sameControlList.remove(this);
        }

        return sameControlList;
    }

    /**
     * 임시 저장을 위한 HashMap 가져오기
     */
    protected HashMap<String, String> getAttributesStringMapOnTempSave() {
        HashMap<String, String> attributesStringMap = new HashMap<String, String>();
        attributesStringMap.putAll(_formatControl.getElement().getAttributeMap());
        attributesStringMap.put("control-type", _typeConverter.fieldValueConvertToString(String.class, _controlType));
        attributesStringMap.put("id", _typeConverter.fieldValueConvertToString(String.class, _id));
        attributesStringMap.put("location", _typeConverter.fieldValueConvertToString(Location.class, _location));
        attributesStringMap.put("size", _typeConverter.fieldValueConvertToString(Size.class, _size));
        attributesStringMap.put("margin", _typeConverter.fieldValueConvertToString(Margin.class, _margin));

        // 환자 서식에서 사인창 job이 아닌 서식 비활성처리
        if((this instanceof AbstractTouchControl) && _document.getDocumentState() == DocumentState.PatientTempSave && this._jobType != JobType.DOC) {
            attributesStringMap.put("enable", _typeConverter.fieldValueConvertToString(boolean.class, false));
        }
        else {
            attributesStringMap.put("enable", _typeConverter.fieldValueConvertToString(boolean.class, _enable));
        }

        attributesStringMap.put("visible", _typeConverter.fieldValueConvertToString(boolean.class, _visible));
        attributesStringMap.put("tag", _typeConverter.fieldValueConvertToString(String.class, _tag));
        attributesStringMap.put("value-hide-on-editing", _typeConverter.fieldValueConvertToString(boolean.class, _valueHideOnEditing));
        attributesStringMap.put("hide-control-on-print-or-save-image", _typeConverter.fieldValueConvertToString(boolean.class, _hideControlOnPrintOrSaveImage));
        attributesStringMap.put("is-protecting-user-entry-value", _typeConverter.fieldValueConvertToString(boolean.class, _isProtectingUserEntryValue));
        attributesStringMap.put("accessible-control-order", _typeConverter.fieldValueConvertToString(int.class, _accessibleControlOrder));
        attributesStringMap.put("accessible-name", _typeConverter.fieldValueConvertToString(String.class, _accessibleName));
        if (_formatControl.getAttribute("output-setting") != null) {
            attributesStringMap.put("output-setting", _typeConverter.fieldValueConvertToString(String.class, _outputSetting));
        }

        return attributesStringMap;
    }
}
