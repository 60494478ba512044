/*
 * Declares ten camera mode constants, several of which have matching _Scale variants.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum CameraMode {
    Preview, Preview_Scale, Off, Scale, ShowPicturePreview, ShowPicturePreview_Scale, ShowSavedPicture, ShowSavedPicture_Scale, ReShoot, SelectCard
}
