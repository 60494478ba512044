/*
 * Converts images between Base64 text, byte arrays and Android bitmaps, fits an image into a
 * target box according to a display mode, draws the fitted pixels onto a Canvas, and writes
 * bitmaps to files. The usual path runs from getImageData through convertByteArrayToImageData,
 * which removes the margins from the box and picks a per-mode helper. Each helper decodes a
 * downsampled bitmap with createBitmap and returns an ImageData holding a pixel array, PNG bytes
 * and sometimes a drawing offset. The public drawPixels later paints that array at location plus
 * padding plus offset. The only shared state is two static Paints.
 */
package kr.co.welnonor.eform.viewer.module.render.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.imagesave.SaveImageFailException;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageType;

import org.apache.log4j.Logger;

public class ImageCore {
    final static private Logger Log = Logger.getLogger(ImageCore.class);
    /**
     * Shared by every call to the public drawPixels that paints ImageData pixel arrays; the static
     * block below turns on bitmap filtering and dithering for it once, at class load.
     */
    final private static Paint whiteFillPaint = ShapeCore.getFillPaint(new Color(255, 255, 255, 255));
    /**
     * Used only by the private tile drawPixels when it copies the source tile onto the tile
     * canvas.
     */
    final private static Paint blackFillPaint = ShapeCore.getFillPaint(new Color(255, 0, 0, 0));
    static {
        whiteFillPaint.setFilterBitmap(true);
        whiteFillPaint.setDither(true);
    }

    /**
     * Returns null when the Base64 text could not be decoded, so callers must handle null as well
     * as an undecodable image.
     */
    public static Bitmap convertBase64ToBitmap(String base64, Context context) {
        byte[] bytes = convertBase64ToByteArray(base64, context);
        return bytes == null ? null : convertByteArrayToBitmap(bytes);
    }

    /**
     * Accepts either bare Base64 or a data URI such as "data:image/png;base64,AAAA", where the
     * part after the single comma is decoded. Text with two or more commas matches neither branch
     * and yields null. A null argument or bad Base64 throws inside the try, so the error is logged
     * and null is returned instead.
     */
    public static byte[] convertBase64ToByteArray(String base64, Context context) {
        byte[] imageBytes = null;
        try {
            String[] base64Datas = base64.split(",");
            if (base64Datas.length == 2) {
                imageBytes = Base64.decode(base64Datas[1], Base64.DEFAULT);
            } else if (base64Datas.length == 1) {
                imageBytes = Base64.decode(base64, Base64.DEFAULT);
            }
        } catch(Exception ex) {
            String errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0095);
            Log.error(String.format(errorMessage, ex.getMessage()), ex);
        }

        return imageBytes;
    }

    /**
     * Encodes as PNG; the quality value of 100 is ignored by Android for this lossless format.
     */
    public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    public static byte[] convertBitmapToByteArrayJPEG(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Returns whatever BitmapFactory gives, which is null for bytes it cannot decode; a null array
     * throws here.
     */
    public static Bitmap convertByteArrayToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Renders the matrix at one pixel per module and fits it like any other image. The stored
     * Base64 is the unscaled PNG, not the fitted pixels.
     */
    public static ImageData getImageData(BitMatrix bitMatrix, ImageDisplayMode imageDisplayMode, Size size, Margin margin) {
        byte[] bytes = getUnscaledPixels(bitMatrix);
        ImageData imageData = convertByteArrayToImageData(bytes, imageDisplayMode, size, margin);
        imageData.setImageBase64(Base64.encodeToString(bytes, Base64.NO_WRAP));
        return imageData;
    }

    /**
     * The Base64 kept on the result is the caller's original bytes, not the resized PNG that the
     * mode helper stores as the image bytes.
     */
    public static ImageData getImageData(byte[] bytes, ImageDisplayMode imageDisplayMode, Size size, Margin margin) {
        ImageData imageData = convertByteArrayToImageData(bytes, imageDisplayMode, size, margin);
        imageData.setImageBase64(Base64.encodeToString(bytes, Base64.NO_WRAP));
        return imageData;
    }

    /**
     * Only checks that the text decodes with default flags; it does not check that the bytes form
     * an image. Null and empty text give false.
     */
    public static boolean isBase64(String base64) {
        if (TextUtils.isEmpty(base64)) return false;
        try {
            Base64.decode(base64, Base64.DEFAULT);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Passes a dpi of 0, so no density is written into the JPEG header.
     */
    public static File saveImage(byte[] bytes, String filePath, ImageType imageType, int quality, Context context) throws SaveImageFailException {
        Bitmap bitmap = ImageCore.convertByteArrayToBitmap(bytes);
        return saveImage(bitmap, filePath, imageType, quality, 0, context);
    }

    /**
     * Overwrites fixed offsets in the JPEG produced by compress, so it expects the JFIF APP0
     * segment right after the start marker. Density is big-endian: 300 dpi becomes 0x01 then 0x2C
     * for both X and Y.
     */
    private static void setDpi(byte[] array, int dpi) {
        // JFIF header: density units (1 = dots per inch), then X and Y density
        array[13] = (byte) 0x01;
        array[14] = (byte) (dpi >> 8);
        array[15] = (byte) (dpi & 0xff);
        array[16] = (byte) (dpi >> 8);
        array[17] = (byte) (dpi & 0xff);
    }

    /**
     * Any ImageType other than Png is written as JPEG, and the dpi is applied only on that path.
     * Every failure, including the readability check after writing, is rethrown as
     * SaveImageFailException.
     */
    public static File saveImage(Bitmap bitmap, String filePath, ImageType imageType, int quality, int dpi, Context context) throws SaveImageFailException {
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] bytes;

            switch (imageType) {
                case Png:
                    bitmap.compress(CompressFormat.PNG, quality, bos);
                    bytes = bos.toByteArray();
                    break;
                default:
                    bitmap.compress(CompressFormat.JPEG, quality, bos);
                    bytes = bos.toByteArray();
                    if (dpi > 0) setDpi(bytes, dpi);
                    break;
            }

            FileOutputStream fos = new FileOutputStream(filePath);
            // Closing in finally keeps the file handle from leaking when the write throws.
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            bos.close();

            // A file that cannot be read back after writing counts as a failed save.
            File file = new File(filePath);
            if (!file.canRead()) {
                String errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0139);
                throw new Exception(String.format(errorMessage, filePath));
            }

            return file;
        } catch (Exception ex) {
            throw new SaveImageFailException(ex, context);
        }
    }

    /**
     * Stretches the view's drawable to the view's own width and height, drawn from the canvas
     * origin, so callers translate the canvas first if it must appear elsewhere.
     */
    public static void drawImageView(Canvas canvas, ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        drawable.setBounds(0, 0, imageView.getWidth(), imageView.getHeight());
        drawable.draw(canvas);
    }

    /**
     * The pixel array is drawn with a stride equal to the image width, so it must hold width times
     * height values. For example, location (10,20), padding left 5 and top 5, and a Zoom offset of
     * (0,25) place the image at (15,50).
     */
    public static void drawPixels(Canvas canvas, ImageData imageData, Location actualLocation, Margin actualPadding, Context context) {
        try {
            int[] pixels = imageData.getImagePixels();
            int stride = imageData.getSize().getIntegerWidth();
            double x = actualLocation.getX() + actualPadding.getLeft() + imageData.getOffsetX();
            double y = actualLocation.getY() + actualPadding.getTop() + imageData.getOffsetY();
            canvas.drawBitmap(pixels, 0, stride, (float) x, (float) y, imageData.getSize().getIntegerWidth(), imageData.getSize().getIntegerHeight(), true, whiteFillPaint);
        } catch (Throwable ex) {
            String errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0094);
            errorMessage = String.format(errorMessage, ex.getMessage());
            if (null != imageData) {
                if (null == imageData.getImagePixels()) {
                    errorMessage += "\n" + ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0094_log_02);
                }

                if (null == imageData.getSize()) {
                    errorMessage += "\n" + ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0094_log_03);
                }
            } else {
                errorMessage += "\n" + ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0094_log_01);
            }
            if (null == actualLocation) {
                errorMessage += "\n" + ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0094_log_04);
            }

            if (null == actualPadding) {
                errorMessage += "\n" + ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0094_log_05);
            }

            Log.error(errorMessage, ex);
        }
    }

    /**
     * Builds one opaque pixel per matrix cell with no scaling or quiet zone added, encodes it as
     * PNG, then recycles the temporary bitmap since only the bytes are kept.
     */
    private static byte[] getUnscaledPixels(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;

            for (int x = 0; x < width; x++) {
                // opaque black for set modules, opaque white otherwise
                pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bytes = convertBitmapToByteArray(bitmap);
        bitmap.recycle();
        return bytes;
    }

    /**
     * Margins shrink the box before fitting: a 300 by 200 target with horizontal margin 20 and
     * vertical margin 10 becomes 280 by 190. Any mode not listed yields null.
     */
    private static ImageData convertByteArrayToImageData(byte[] bytes, ImageDisplayMode imageDisplayMode, Size targetSize, Margin margin) {
        Size realTargetSize = new Size();
        realTargetSize.setSize(targetSize.getWidth() - margin.getHorizontalMargin(), targetSize.getHeight() - margin.getVerticalMargin());

        ImageData imageData = null;
        switch (imageDisplayMode) {
            case Tile:
                imageData = convertByteArrayToImageDataForTile(bytes, realTargetSize);
                break;
            case Stretch:
                imageData = convertByteArrayToImageDataForStretch(bytes, realTargetSize);
                break;
            case Center:
                imageData = convertByteArrayToImageDataForCenter(bytes, realTargetSize);
                break;
            case Zoom:
                imageData = convertByteArrayToImageDataForZoom(bytes, realTargetSize);
                break;
            case None:
                imageData = convertByteArrayToImageDataForNone(bytes, realTargetSize);
                break;
            default:
                imageData = null;
                break;
        }
        return imageData;
    }

    /**
     * Crops an oversized side around its middle and centres an undersized side with an offset. For
     * a 100 by 80 box and a 160 by 60 bitmap, inputX is 30 and the width is 100, while the height
     * stays 60 with outputY 10.
     */
    private static ImageData convertByteArrayToImageDataForCenter(byte[] bytes, Size targetSize) {
        Bitmap source = createBitmap(bytes, targetSize);
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int targetWidth = targetSize.getIntegerWidth();
        int targetHeight = targetSize.getIntegerHeight();

        int inputX = 0;
        int inputY = 0;
        int outputX = 0;
        int outputY = 0;
        int outputWidth = 0;
        int outputHeight = 0;

        if (targetWidth < sourceWidth) {
            inputX = (sourceWidth - targetWidth) / 2;
            outputWidth = targetWidth;
        } else {
            outputX = (targetWidth - sourceWidth) / 2;
            outputWidth = sourceWidth;
        }

        if (targetHeight < sourceHeight) {
            inputY = (sourceHeight - targetHeight) / 2;
            outputHeight = targetHeight;
        } else {
            outputY = (targetHeight - sourceHeight) / 2;
            outputHeight = sourceHeight;
        }

        int[] pixels = new int[outputWidth * outputHeight];
        // The stride equals outputWidth, so the array holds only the cropped window.
        source.getPixels(pixels, 0, outputWidth, inputX, inputY, outputWidth, outputHeight);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The stored bytes are the whole decoded bitmap, not just the cropped window held in the
        // pixel array.
        source.compress(CompressFormat.PNG, 100, outputStream);
        bytes = outputStream.toByteArray();
        source.recycle();

        ImageData imageData = new ImageData(pixels, outputWidth, outputHeight);
        imageData.setImageDisplayMode(ImageDisplayMode.Center);
        imageData.setImageByte(bytes);
        imageData.setOffsetX(outputX);
        imageData.setOffsetY(outputY);
        return imageData;
    }

    private static ImageData convertByteArrayToImageDataForNone(byte[] bytes, Size targetSize) {
        Bitmap source = createBitmap(bytes, targetSize);
        return getImageDataForDisplayModeNone(source, targetSize, bytes);
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept; a 50 by 50 bitmap in a 200 by
     * 100 box gets scales 4 and 2.
     */
    private static ImageData convertByteArrayToImageDataForStretch(byte[] bytes, Size targetSize) {
        Bitmap source = createBitmap(bytes, targetSize);
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int targetWidth = targetSize.getIntegerWidth();
        int targetHeight = targetSize.getIntegerHeight();

        float scaleX = (float) targetWidth / sourceWidth;
        float scaleY = (float) targetHeight / sourceHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        // Passing false turns off filtering, so scaling uses nearest-neighbour sampling.
        Bitmap resultBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, false);

        int[] pixels = new int[resultBitmap.getWidth() * resultBitmap.getHeight()];
        resultBitmap.getPixels(pixels, 0, resultBitmap.getWidth(), 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        resultBitmap.compress(CompressFormat.PNG, 100, outputStream);
        bytes = outputStream.toByteArray();
        source.recycle();
        resultBitmap.recycle();

        // The recorded size is the target size, while the pixel array's length comes from the
        // scaled bitmap.
        ImageData imageData = new ImageData(pixels, targetWidth, targetHeight);
        imageData.setImageDisplayMode(ImageDisplayMode.Stretch);
        imageData.setImageByte(bytes);
        return imageData;
    }

    /**
     * Repeats the bitmap from the top-left corner only when the box is wider or taller than it;
     * otherwise it falls back to the None handling, which clips the bitmap to the box.
     */
    private static ImageData convertByteArrayToImageDataForTile(byte[] bytes, Size targetSize) {
        Bitmap source = createBitmap(bytes, targetSize);
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getPixels(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        float targetWidth = targetSize.getWidth();
        float targetHeight = targetSize.getHeight();

        if (targetWidth > sourceWidth || targetHeight > sourceHeight) {
            int outputWidth = targetSize.getIntegerWidth();
            int outputHeight = targetSize.getIntegerHeight();
            Bitmap outputBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            Canvas outputCanvas = new Canvas(outputBitmap);

            // Tiles start at multiples of the bitmap size, and the canvas clips the last row and
            // column. A 250 by 120 box with a 100 by 50 tile draws at x 0, 100, 200 and y 0, 50,
            // 100, which makes nine tiles.
            for (int y = 0; y < outputHeight; y = y + sourceHeight) {
                for (int x = 0; x < outputWidth; x = x + sourceWidth) {
                    Location location = new Location();
                    location.setLocation(x, y);
                    Size size = new Size();
                    size.setSize(sourceWidth, sourceHeight);
                    drawPixels(outputCanvas, sourcePixels, location, size);
                }
            }

            int[] pixels = new int[outputBitmap.getWidth() * outputBitmap.getHeight()];
            outputBitmap.getPixels(pixels, 0, outputBitmap.getWidth(), 0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputBitmap.compress(CompressFormat.PNG, 100, outputStream);
            bytes = outputStream.toByteArray();
            source.recycle();
            outputBitmap.recycle();

            ImageData imageData = new ImageData(pixels, outputWidth, outputHeight);
            imageData.setImageDisplayMode(ImageDisplayMode.Tile);
            imageData.setImageByte(bytes);
            return imageData;
        }

        return getImageDataForDisplayModeNone(source, targetSize, bytes);
    }

    /**
     * Draws a pixel array whose stride equals the tile width, with alpha on, using the shared
     * black Paint.
     */
    private static void drawPixels(Canvas canvas, int[] pixels, Location location, Size size) {
        canvas.drawBitmap(pixels, 0, size.getIntegerWidth(), location.getX(), location.getY(), size.getIntegerWidth(), size.getIntegerHeight(), true, blackFillPaint);
    }

    /**
     * Uses the smaller of the two axis scales so the whole bitmap fits, then centres it with an
     * offset. A 400 by 100 bitmap in a 200 by 100 box gets scale 0.5, becomes 200 by 50, and is
     * offset by (0,25).
     */
    private static ImageData convertByteArrayToImageDataForZoom(byte[] bytes, Size targetSize) {
        Bitmap source = createBitmap(bytes, targetSize);
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int targetWidth = targetSize.getIntegerWidth();
        int targetHeight = targetSize.getIntegerHeight();

        float zoomScale = (float) targetWidth / (float) sourceWidth;
        zoomScale = zoomScale < (float) targetHeight / (float) sourceHeight ? zoomScale : (float) targetHeight / (float) sourceHeight;

        int x = (int) (((float) targetWidth - (float) sourceWidth * zoomScale) / 2);
        int y = (int) (((float) targetHeight - (float) sourceHeight * zoomScale) / 2);

        Matrix matrix = new Matrix();
        matrix.postScale(zoomScale, zoomScale);
        Bitmap resultBitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, false);

        int[] pixels = new int[resultBitmap.getWidth() * resultBitmap.getHeight()];
        resultBitmap.getPixels(pixels, 0, resultBitmap.getWidth(), 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        resultBitmap.compress(CompressFormat.PNG, 100, outputStream);
        bytes = outputStream.toByteArray();
        source.recycle();

        // The size comes from the scaled bitmap, so it matches the pixel array; the bitmap is
        // recycled only after its size has been read.
        ImageData imageData = new ImageData(pixels, resultBitmap.getWidth(), resultBitmap.getHeight());
        imageData.setImageDisplayMode(ImageDisplayMode.Zoom);
        imageData.setImageByte(bytes);
        imageData.setOffsetX(x);
        imageData.setOffsetY(y);
        resultBitmap.recycle();
        return imageData;
    }

    /**
     * First reads only the bounds, then decodes with a sample size equal to the smaller ratio of
     * image to box, truncated to an int. An 800 by 600 image for a 200 by 100 box gives min(4, 6)
     * = 4. An image smaller than the box gives 0, which the decoder treats as 1.
     */
    private static Bitmap createBitmap(byte[] bytes, Size targetSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int inSampleSize = (int) Math.min(imageWidth / targetSize.getWidth(), imageHeight / targetSize.getHeight());
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.inDither = false;
        options.outWidth = 100;
        options.outHeight = 100;

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Keeps the top-left part of the bitmap that fits in the box, with no scaling or offset. It
     * recycles the source bitmap it is given, so callers must not use that bitmap afterwards.
     */
    private static ImageData getImageDataForDisplayModeNone(Bitmap source, Size targetSize, byte[] originalImageBytes) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int outputWidth = targetSize.getIntegerWidth() < sourceWidth ? targetSize.getIntegerWidth() : sourceWidth;
        int outputHeight = targetSize.getIntegerHeight() < sourceHeight ? targetSize.getIntegerHeight() : sourceHeight;

        int[] pixels = new int[outputWidth * outputHeight];
        source.getPixels(pixels, 0, outputWidth, 0, 0, outputWidth, outputHeight);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Re-encodes the whole decoded bitmap as PNG, so the stored bytes are not the original
        // bytes passed in.
        source.compress(CompressFormat.PNG, 100, outputStream);
        byte[] bytes = outputStream.toByteArray();
        source.recycle();
        ImageData imageData = new ImageData(pixels, outputWidth, outputHeight);
        imageData.setImageDisplayMode(ImageDisplayMode.None);
        imageData.setImageByte(bytes);
        return imageData;
    }
}
