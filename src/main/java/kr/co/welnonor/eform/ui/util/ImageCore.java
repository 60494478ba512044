package kr.co.welnonor.eform.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import kr.co.welnonor.eform.ui.dialog.camera.identitycard.MosaicArea;

/**
 * Static helpers for camera capture bitmaps: byte conversion, rotation, mosaic and center crop.
 */
public class ImageCore {

    /**
     * Bitmap 형식을 Byte 배열로 변환하기 위함
     *
     * @param bitmap Bitmap
     * @return byte[] byte 배열
     */
    public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect and output size depends only
        // on the pixel content.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * byte 배열형식 Bitmap으로 변환하기 위함
     *
     * @param deviceCaptureImage Byte로 이루어진 이미지 값
     * @return Bitmap 형식의 이미지
     */
    public static Bitmap convertByteArrayToBitmap(byte[] deviceCaptureImage) {
        // BitmapFactory returns null when the bytes cannot be decoded, so callers must check the
        // result. A null array throws here.
        return BitmapFactory.decodeByteArray(deviceCaptureImage, 0, deviceCaptureImage.length);
    }

    /**
     * 모자이크 이미지를 가져오기 위함
     *
     * @param original        원본 이미지
     * @param pixelMultiplier 픽셀 멀티 플라이어 값 (픽셀의 크기)
     * @param mosaicAreaList  모자이크 영역 리스트
     * @return 모자이크 Bitmap
     */
    public static Bitmap getMosaicsBitmap(Bitmap original, double pixelMultiplier, ArrayList<MosaicArea> mosaicAreaList) {
        int width = original.getWidth();
        int height = original.getHeight();
        // The mosaic is drawn onto a copy. The original bitmap is only read and is not recycled.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawBitmap(original, 0, 0, null);
        Paint p = new Paint();
        // 픽셀화 시킬 구역의 사각형 나누기 개수(픽셀 하나의 크기), 25 -> 25 by 25
        double numberOfBox = pixelMultiplier == 0 ? width : (1 / pixelMultiplier);
        for (MosaicArea mosaicArea : mosaicAreaList) {
            RectF mosaicRectF = mosaicArea.getScaledRect();
            int startXValue = (int) mosaicRectF.left;
            int startYValue = (int) mosaicRectF.top;
            // This is the number of boxes across the area, not their size. A 110 px wide area with
            // 25 px boxes gives 4.4, so the loop draws 5 columns and the last box extends past the
            // area.
            double boxWidthSize = (mosaicRectF.width()) / numberOfBox;
            double boxHeightSize = (mosaicRectF.height()) / numberOfBox;
            for (int row = 0; row < boxHeightSize; row++) {
                for (int column = 0; column < boxWidthSize; column++) {
                    // 한 박스의 중앙 픽셀의 색을 얻어옴. (0.5 를 더하여 중앙을 얻어옴)
                    int horizontal = (int) (numberOfBox * (column + 0.5)) + startXValue;
                    int vertical = (int) (numberOfBox * (row + 0.5)) + startYValue;
                    int color;
                    // getPixel throws for coordinates outside the bitmap, so a sample point past
                    // the right or bottom edge uses the bitmap's center pixel instead.
                    if (horizontal < width && vertical < height) {
                        color = original.getPixel(horizontal, vertical);
                    } else {
                        color = original.getPixel(width / 2, height / 2);
                    }
                    p.setColor(color);
                    int left = (int) ((column * numberOfBox)) + startXValue;
                    int top = (int) ((row * numberOfBox)) + startYValue;
                    int right = (int) (((column + 1) * numberOfBox)) + startXValue;
                    int bottom = (int) (((row + 1) * numberOfBox)) + startYValue;
                    c.drawRect(left, top, right, bottom, p);
                }
            }
        }
        // Detaches the canvas from the result before the result is returned.
        c.setBitmap(null);
        return result;
    }

    /**
     * 자신의 화면 데이터에 따라 이미지를 얻어오기위해서, 이미지도 회전시킴
     *
     * @param deviceCaptureImage   이미지 정보
     * @param degree               회전시킬 이미지의 각도
     * @param isFlashUsingImageReq 플레쉬 사용여부
     * @return 회전한 이미지
     */
    public static byte[] rotateImage(byte[] deviceCaptureImage, int degree, boolean isFlashUsingImageReq) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(deviceCaptureImage, 0, deviceCaptureImage.length);
        return rotateImage(bitmap, degree, isFlashUsingImageReq);
    }

    /**
     * Device 화면 Orientation 상태에 따라 bitmap을 회전시켜주는 함수
     *
     * @param imageBitmap 원본 이미지
     * @param degree      회전 각도
     * @return byte[] 회전시킨 byte 배열
     */
    public static byte[] rotateImage(Bitmap imageBitmap, int degree, boolean isFlashUsingImageReq) {
        byte[] resultByte;
        if (isFlashUsingImageReq) {
            resultByte = getImageBytesOnBackCamera(imageBitmap, degree);
        } else {
            resultByte = getImageBytesOnBackCamera(imageBitmap, degree);
        }
        return resultByte;
    }


    /**
     * 전면 카메라 touchControlView Orientation 상태에 따라 bitmap을 회전시켜주는 함수
     *
     * @param imageBitmap 원본 이미지
     * @param degree      회전 각도
     * @return byte[] 회전시킨 byte 배열
     */
    private static byte[] getImageBytesOnFrontCamera(Bitmap imageBitmap, int degree) {
        byte[] returnData = null;
        if (degree == 0) {
            returnData = convertBitmapToByteArray(imageBitmap);
        } else {
            int originWidth = imageBitmap.getWidth();
            int originHeight = imageBitmap.getHeight();
            Matrix m = new Matrix();
            // 사진 정자세 계산
            if (degree % 90 % 2 == 1) {
                degree += 90;
            }
            m.postRotate(degree);
            // Rotating by 90 or 270 swaps width and height. Filtering smooths the resampled
            // pixels.
            Bitmap changedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, originWidth, originHeight, m, true);
            // From here on, the caller's bitmap is recycled and must not be drawn or read again.
            // With degree 0 it stays valid.
            imageBitmap.recycle();
            returnData = convertBitmapToByteArray(changedBitmap);
            changedBitmap.recycle();
        }
        return returnData;
    }


    /**
     * 후면 카메라 touchControlView Orientation 상태에 따라 bitmap을 회전시켜주는 함수
     *
     * @param imageBitmap 원본 이미지
     * @param degree      회전 각도
     * @return byte[] 회전시킨 byte 배열
     */
    private static byte[] getImageBytesOnBackCamera(Bitmap imageBitmap, int degree) {
        byte[] returnData = null;
        if (degree == 0) {
            returnData = convertBitmapToByteArray(imageBitmap);
        } else {
            int originWidth = imageBitmap.getWidth();
            int originHeight = imageBitmap.getHeight();
            Matrix m = new Matrix();
            m.postRotate(degree);
            // Rotating by 90 or 270 swaps width and height. Filtering smooths the resampled
            // pixels.
            Bitmap changedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, originWidth, originHeight, m, true);
            // From here on, the caller's bitmap is recycled and must not be used again. With
            // degree 0 it stays valid.
            imageBitmap.recycle();
            returnData = convertBitmapToByteArray(changedBitmap);
            changedBitmap.recycle();
        }
        return returnData;
    }

    /**
     * bitmap을 원하는 가로, 세로 크기로 중앙기준으로 자름
     *
     * @param source 소스 비트맵
     * @param width  자를 가로
     * @param height 자를 세로
     * @return 잘라낸 bitmap
     */
    public static Bitmap cropCenterBitmap(Bitmap source, int width, int height) {
        if (source == null) {
            return null;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // 이미지 크기가 자르고자 하는 이미지 크기보다 작은 경우
        if (sourceWidth < width && sourceHeight < height) {
            return source;
        }

        int startX = 0;
        int startY = 0;

        if (sourceWidth > width) {
            // Example: a 400x300 source cropped to 200x200 starts at (100, 50).
            startX = (sourceWidth - width) / 2;
        }
        if (sourceHeight > height) {
            startY = (sourceHeight - height) / 2;
        }
        // A 100x300 source with a 200x200 target keeps width 100 from x 0 and crops the height
        // starting at y 50.
        if (width > sourceWidth) {
            width = sourceWidth;
        }
        if (height > sourceHeight) {
            height = sourceHeight;
        }

        return Bitmap.createBitmap(source, startX, startY, width, height);
    }
}
