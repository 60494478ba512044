/*
 * Builds a reusable form XObject with its own content stream, resource dictionary and annotation
 * list, drawn through a FormXObjectPdfCanvas that writes into the form instead of a page. Objects
 * passed to addObject are numbered by the owning Document and tracked locally; resources go to the
 * form's Resources, and drawable objects render into its stream. As an IGlobal object it sits in
 * the document's global map, so Document.refreshObjectReference fills in /Annots and the resource
 * references before save. save then writes the stream followed by its resources. The size sets
 * /BBox and also supplies the offsets of the rotation matrices.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.type.Rotate;
import com.welnonor.pdf.util.SaveUtility;
import com.welnonor.pdf.util.WrapByteArrayOutputStream;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form XObject with its own content stream and resources
 */
public class FormXObject extends XObject implements IGlobal,ICanvasStreamWrite {

	private WrapByteArrayOutputStream contentsStream = new WrapByteArrayOutputStream();
	/**
	 * Objects already registered with this form, keyed by object number; this guards against
	 * registering the same object twice.
	 */
	private LinkedHashMap<Integer, PdfObject> pdfObjectMap = new LinkedHashMap<Integer, PdfObject>();
	private LinkedHashMap<Integer, Annots> annotsMap = new LinkedHashMap<>();
	/**
	 * Form size in user units, used for /BBox and for the rotation offsets.
	 */
	protected float width,height;
	protected  PdfCanvas pdfCanvas;
	private Resources resources;
	private Document document;

	private FormXObject() {

	}

	/**
	 * Needs document to be set; the Resources object takes the next document number and is
	 * referenced from /Resources immediately.
	 */
	private void initializeResources() {
		resources = new Resources();
		document.assignObjectNumber(resources);
		document.putCrossReference(resources);

		putAttribute("/Resources", resources.getReference());
	}

	/**
	 * Floats print with a decimal point: a 200 by 100 form gives /BBox [0 0 200.0 100.0].
	 */
	private void setSize(float width, float height) {

		this.width = width;
		this.height = height;

		putAttribute("/BBox", "[0 0 " + this.width + " " + this.height + "]");

	}

	void addAnnotation(Annots annotation) {
		if (!annotsMap.containsKey(annotation.getObjectNumber())) {
			annotsMap.put(annotation.getObjectNumber(), annotation);
		}
	}

	void addObject(PdfObject pdfObject) {
		// IMeaningless objects are only rendered into the stream, with no number or resource
		// entry.
		if (pdfObject instanceof IMeaningless) {
			addContentObject(pdfObject);
		} else {

			if (!pdfObjectMap.containsKey(pdfObject.getObjectNumber())) {

				// Registration must come before the map insert, because Document.registerObject
				// assigns the number used as the key; an object seen before is only drawn again,
				// never re-registered.
				document.registerObject(pdfObject);

				pdfObjectMap.put(pdfObject.getObjectNumber(), pdfObject);

				if (pdfObject instanceof IResource) {
					resources.add(pdfObject);
				}

				if (pdfObject instanceof IContentsWrite) {
					write(pdfObject);
				}

				if (pdfObject instanceof Annots) {
					addAnnotation((Annots) pdfObject);
				}

			} else {

				if (pdfObject instanceof IContentsWrite) {
					write(pdfObject);
				}

			}

		}
	}

	boolean containsObject(PdfObject pdfObject) {

		return pdfObjectMap.containsKey(pdfObject.getObjectNumber());
	}

	@Override
	public void clean() throws Exception {
		super.clean();

		PdfObject pdfObject = null;

		Iterator<Map.Entry<Integer, PdfObject>> it = pdfObjectMap.entrySet().iterator();

		while (it.hasNext()) {

			pdfObject = it.next().getValue();

			// Global objects are left to Document's cleanup, so only form-local objects are
			// cleaned here.
			if (!(pdfObject instanceof IGlobal)) {
				pdfObject.clean();
			}

		}

		annotsMap.clear();
		annotsMap = null;

		resources.clean();
		resources = null;

		pdfObjectMap.clear();
		pdfObjectMap = null;

		contentsStream.close();
		contentsStream = null;
	}

	public PdfCanvas getPdfCanvas() {
		return pdfCanvas;
	}

	/*
	 * FormXObject에 있는 annotation xobject 리스트를 생성한다.
	 */

	@Override
	public void refreshObjectReference() {
		// /Annots is omitted when the form has no annotations.
		if (annotsMap.size() > 0) {
			this.putAttribute("/Annots", buildReferenceArray(annotsMap, "[", "]"));// Annotation
		}

		resources.refreshObjectReference();

	}

	public void setMatrix(float a, float b, float c, float d, float e, float f) {

		this.putAttribute("/Matrix", "[" + a + " " + b + " " + c + " " + d + " " + e + " " + f + "]");

	}

	/**
	 * Each case replaces /Matrix. With width 200, Rotate_90 gives [0 -1 1 0 0 200], which maps
	 * (200,0) to (0,0) and (0,0) to (0,200), keeping the rotated form in positive coordinates.
	 */
	public void setRotate(Rotate rotate) {

		switch (rotate) {
			case Rotate_270:
				setMatrix(0, 1, -1, 0, height, 0);
				break;

			case Rotate_180:
				setMatrix(-1, 0, 0, -1, width, height);
				break;

			case Rotate_90:
				setMatrix(0, -1, 1, 0, 0, width);
				break;

			// Rotate_0 leaves the current matrix as it is, so it does not undo an earlier
			// rotation.
			default:// Rotate_0

		}

	}

	@Override
	public void write(String value) {
		this.contentsStream.write(value);
	}

	@Override
	public void writeWithSeparator(String value) {
		this.contentsStream.writeWithSeparator(value);
	}

	@Override
	public void write(PdfObject obj) {
		IContentsWrite cb = (IContentsWrite) obj;
		cb.write(this.contentsStream);
	}

	/**
	 * Skips registration entirely: no number and no resource entry.
	 */
	void addContentObject(PdfObject pdfObject) {

		pdfObject.setDocument(document);

		if (pdfObject instanceof IContentsWrite) {
			write(pdfObject);
		}
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {

		this.applyEncryptionKey(saveUtility);

		super.setStreamWriteLocation(saveUtility.getStreamLocation());
		//출력 데이터 추출하기
		byte[] data = contentsStream.toByteArray();

		// 압축 할 경우

		if (saveUtility.isCompress()) {
			// Compression comes before encryption, and /Length is set afterwards so that it counts
			// the final bytes.
			data = compressStream(saveUtility,data);
			putAttribute("/Filter", "/FlateDecode");
		}

		if (saveUtility.isCrypto()) {
			data = encryptBytes(saveUtility, data);
		}

		//Content 길이 지정하기. 가장 나중에 지정되어야 한다.
		putAttribute("/Length", data.length);
		//XObject 출력하기
		saveUtility.writeWithSeparator(this.getAddress());
		saveUtility.writeWithSeparator(this.toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(streamBytes);

		saveUtility.write(data);

		saveUtility.writeWithSeparator(endStreamBytes);
		saveUtility.writeWithSeparator(endObjectBytes);

		// Resources are written right after the form stream; the field is null only after clean.
		if (resources != null) {
			resources.write(saveUtility);
		}


	}


	public FormXObject(Document document,float width, float height) {
		putAttribute("/Type", "/XObject");
		putAttribute("/Subtype", "/Form");
		putAttribute("/FormType", "1");
		putAttribute("/Matrix", "[1 0 0 1 0 0]");

		// document must be set before the canvas and the resources are created, since both use it.
		this.document = document;

		this.pdfCanvas = new FormXObjectPdfCanvas(document,this);
		// The form's own canvas writes into this form's content stream.
		this.pdfCanvas.setWriteTarget(this);

		this.setSize(width,height);
		initializeResources();
	}

	@Override
	protected void setObjectNumber(int objectNumber) {
		super.setObjectNumber(objectNumber);
		// The alias follows the number, so number 12 gives XObjectForm12; it changes whenever a
		// number is assigned.
		this.setAlias("XObjectForm" + objectNumber);

	}

}
