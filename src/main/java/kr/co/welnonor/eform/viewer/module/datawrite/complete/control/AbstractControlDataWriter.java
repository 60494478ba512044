/*
 * Saves a form control's properties as attributes of a single XML-style tag. buildAttributeMap
 * copies every attribute the control's format declares, then overwrites the shared keys with the
 * control's current values, each turned into a string by the control's TypeConverter. Subclasses
 * override writeData: they call buildAttributeMap, add or remove their own keys, and hand the map
 * to SaveFileWriter. After release clears the control, buildAttributeMap and the subclass writers
 * would throw a NullPointerException on their first call through control.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.control;

import java.util.HashMap;

import kr.co.welnonor.eform.type.enumtype.JobType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;

/**
 * The base writeData writes nothing, so each concrete control type needs a subclass that overrides
 * it.
 */
public abstract class AbstractControlDataWriter extends AbstractDataWriter
{
	/**
	 * Set once by the constructor and read by buildAttributeMap and the subclass writers;
	 * subclasses cast it to their own control type.
	 */
	protected AbstractControl control = null;

	public AbstractControlDataWriter(AbstractControl control)
	{
		this.control = control;
	}

	/**
	 * Returns a new map on each call, so callers may add or remove keys freely.
	 */
	protected HashMap<String, String> buildAttributeMap()
	{
		HashMap<String, String> attributes = new HashMap<String, String>();

		AbstractFormat controlFormat = control.getFormatControl();
		TypeConverter typeConverter = control.getTypeConverter();

		// Format attributes go in first so the puts below replace any key with the same name;
		// format keys not set below are saved unchanged.
		attributes.putAll(controlFormat.getAttributesHashMap());

		attributes.put("control-type", typeConverter.fieldValueConvertToString(String.class, control.getControlType()));
		attributes.put("id", typeConverter.fieldValueConvertToString(String.class, control.getId()));
		attributes.put("location", typeConverter.fieldValueConvertToString(Location.class, control.getLocation()));
		attributes.put("size", typeConverter.fieldValueConvertToString(Size.class, control.getSize()));
		attributes.put("margin", typeConverter.fieldValueConvertToString(Margin.class, control.getMargin()));
		// Each link in this parent chain must be non-null, or the lookup throws before any enable
		// value is written.
		DocumentFinder documentFinder = control.getParentSection().getParentPageSection().getParentFormSection().getDocument()
				.getEFormViewer().getDocumentFinder();
		// A touch control in a document whose state is PatientTempSave, with a job type other than
		// DOC, is saved as disabled. For example, a touch control with enable true under those
		// conditions gets "enable" written from false. Any other control keeps its own getEnable
		// value.
		if (control instanceof AbstractTouchControl && documentFinder.getDocument().getDocumentState() == DocumentState.PatientTempSave
				&& control.getJobType() != JobType.DOC)
		{
			attributes.put("enable", typeConverter.fieldValueConvertToString(boolean.class, false));
		}
		else
		{
			attributes.put("enable", typeConverter.fieldValueConvertToString(boolean.class, control.getEnable()));
		}
		attributes.put("visible", typeConverter.fieldValueConvertToString(boolean.class, control.getVisible()));
		attributes.put("tag", typeConverter.fieldValueConvertToString(String.class, control.getTag()));
		attributes.put("hide-control-on-print-or-save-image", typeConverter.fieldValueConvertToString(boolean.class, control.getHideControlOnPrintOrSaveImage()));
		attributes.put("is-protecting-user-entry-value", typeConverter.fieldValueConvertToString(boolean.class, control.getIsProtectingUserEntryValue()));
		attributes.put("accessible-control-order", typeConverter.fieldValueConvertToString(int.class, control.getAccessibleControlOrder()));
		attributes.put("accessible-name", typeConverter.fieldValueConvertToString(String.class, control.getAccessibleName()));

		// The output-setting key is written only when the format already declares it. In that case
		// putAll above has copied the format's value, and this line replaces it with the control's
		// current setting.
		if (controlFormat.findAttributeValueByKey("output-setting") != null)
		{
			attributes.put("output-setting", typeConverter.fieldValueConvertToString(String.class, control.getOutputSetting()));
		}

		return attributes;
	}

	@Override
	public void release()
	{
		control = null;
	}

	/**
	 * Empty default: a subclass that does not override this writes no tag for its control.
	 */
	@Override
	public void writeData(SaveFileWriter fileDataWriter)
			throws ByteArrayOutputStreamWritingFailException
	{
	}
}
