/*
 * Encodes a bitmap as PNG or JPEG at quality 100 on a worker thread and writes it to path/fileName
 * plus extension, creating directories as needed. It then sends the handler a Message whose obj is
 * the encoded bytes. The message is sent whether or not the file write succeeded, so its arrival
 * alone does not mean the file exists.
 */
package kr.co.welnonor.eform.ui.dialog.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.welnonor.eform.ui.enumtype.CameraSaveImageFormat;

/**
 * 카메라로 찍은 사진을 해당 Path로 Thread 기법으로 저장
 *
 */
public class CameraSaveThread extends Thread {

    private Handler saveHandler = null;
    private Bitmap bitmap = null;
    private CameraSaveImageFormat cameraSaveImageFormat = null;
    /**
     * The directory path; fileName gets its extension appended in run().
     */
    private String path = "";
    private String fileName = "";

    /**
     * Thread 기반 이미지 저장 클래스
     *
     * @param handler            : handler
     * @param bitmap             : 비트맵
     * @param CameraSaveFormat   : 카메라 사진 저장 파일 포맷
     * @param CameraImageSaveFullPath : 이미지 저장 Full Path
     * @param fileName           : 파일명
     */
    public CameraSaveThread(Handler handler, Bitmap bitmap, CameraSaveImageFormat CameraSaveFormat, String CameraImageSaveFullPath, String fileName) {
        super();
        this.saveHandler = handler;
        this.bitmap = bitmap;
        this.cameraSaveImageFormat = CameraSaveFormat;
        this.path = CameraImageSaveFullPath;
        this.fileName = fileName;
    }

    public void run() {
        Message msg = new Message();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();

        // If the format is neither PNG nor JPG, no extension is added, nothing is encoded, and an
        // empty file is written.
        if (cameraSaveImageFormat == CameraSaveImageFormat.PNG) {
            fileName += ".png";
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
        } else if (cameraSaveImageFormat == CameraSaveImageFormat.JPG) {
            fileName += ".jpg";
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
        }
        byte[] data = bs.toByteArray();

        try {
            File file = new File(path);
            // mkdirs' result is not checked; if the directory cannot be made, the FileOutputStream
            // constructor throws and the error is caught below.
            if (!file.exists()) file.mkdirs();

            File saveFileName = new File(file, fileName);

            // obj is set before writing, so the handler receives the bytes even if the write
            // fails.
            msg.obj = data;
            FileOutputStream fos = new FileOutputStream(saveFileName);
            try {
                fos.write(data);
                fos.flush();
            } finally {
                // Closing in finally releases the file even when write or flush throws.
                fos.close();
            }

        } catch (IOException e) {
            Log.e("CameraSaveThread", e.getMessage());
        }


        // Sent from the worker thread; the handler delivers it on its own looper.
        saveHandler.sendMessage(msg);
    }
}
