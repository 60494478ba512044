/*
 * Event data carrying image bytes and, depending on the constructor used, either a file path or
 * identity card information. The unused field keeps its default: an empty string for filePath and
 * null for identityCardInformation. The byte array is stored and returned by reference, so
 * handlers share the caller's array.
 */
package kr.co.welnonor.eform.ui.event;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.ui.dialog.camera.identitycard.IdentityCardInformation;

public class CameraApplyEventArgs extends EventArgs {

    private byte[] cameraBitmapByteArray = null;
    private String filePath = "";
    private IdentityCardInformation identityCardInformation = null;

    /**
     * Leaves identityCardInformation null.
     */
    public CameraApplyEventArgs(byte[] cameraBitmapByteArray, String filePath) {
        this.cameraBitmapByteArray = cameraBitmapByteArray;
        this.filePath = filePath;
    }

    public CameraApplyEventArgs(byte[] cameraBitmapByteArray) {
        this.cameraBitmapByteArray = cameraBitmapByteArray;
    }

    /**
     * Leaves filePath as the empty string.
     */
    public CameraApplyEventArgs(byte[] cameraBitmapByteArray, IdentityCardInformation identityCardInformation) {
        this.cameraBitmapByteArray = cameraBitmapByteArray;
        this.identityCardInformation = identityCardInformation;
    }

    public byte[] getCameraBitmapByteArray() {
        return cameraBitmapByteArray;
    }

    public String getFilePath() {
        return filePath;
    }

    public IdentityCardInformation getIdentityCardInformation() {
        return identityCardInformation;
    }
}
