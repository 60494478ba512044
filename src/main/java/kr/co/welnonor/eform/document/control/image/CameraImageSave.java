/*
 * Background thread that stores a captured camera image and then returns control to the UI. run
 * first asks the camera to write its cache file, then either saves the bytes as a PNG at the
 * camera's save path and stores that path as the value, or stores a fixed marker value. It then
 * posts a message to a Handler built in the constructor, whose callback notifies the activity and
 * drops the camera's focus. The no-argument Handler binds to the constructing thread's Looper, so
 * the object must be created on a thread that has one.
 */
package kr.co.welnonor.eform.document.control.image;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.type.enumtype.ImageSource;
import kr.co.welnonor.eform.type.enumtype.ImageType;

import org.apache.log4j.Logger;

public class CameraImageSave extends Thread {
    private final static Logger logger = Logger.getLogger(CameraImageSave.class);
    private byte[] imageBytes;
    private Handler handler;
    private AbstractCamera camera;

    public CameraImageSave(AbstractCamera camera, byte[] imageBytes){
        this.imageBytes = imageBytes;
        this.camera = camera;

        // Built here rather than in run so the handler belongs to the constructing thread, not
        // this worker.
        createHandler();
    }

    @Override
    public void run() {
        try {
            camera.createCacheFile(imageBytes, true);
        } catch (IOException e) {
            logger.error("CAMERA Data Compression fail control Id : [" + getId() + "]" + " errorMessage : [" + e.getMessage() + "]");
        }

        String saveImageFilePath = camera.getSaveImageFilePath();

        if(camera.getImageSource() == ImageSource.Path) {
            try {
                File imageFile = ImageDecoder.saveImageFile(imageBytes, saveImageFilePath, ImageType.Png, 100);
                logger.debug("사진 파일 생성 확인 : [" + imageFile.getAbsolutePath() + "]");
                // The value takes the path only once the file is written.
                camera.setValue(saveImageFilePath, true, true);
            } catch (Exception e) {
                logger.error("사진 파일 저장 중 오류" + e.getMessage(), e);
            }
        }
        else {
            // Non-path sources store this fixed marker as the value instead of a file path.
            camera.setValue("CLIP_CAMERA_CACHE", true, true);
        }

        // Sent whether or not saving succeeded, so the callback always runs after run ends.
        handler.sendEmptyMessage(0);
    }

    private void createHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Runs on the handler's thread, after the value has been set by run.
                camera.getActivity().onCameraImageSaved();
                camera.onLostFocus(camera.getTouchView(), false);
            }
        };
    }
}
