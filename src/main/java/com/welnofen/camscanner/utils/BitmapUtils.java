package com.welnofen.camscanner.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class BitmapUtils {
    public static Uri saveBitmapToGallery(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * A plain file path goes through the downscaling decode first. Content URIs, and files that
     * fail to decode, go through the content resolver.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        Bitmap bitmap;
        File file = new File(uri.getPath());
        if (file.exists()) {
            bitmap = decodeScaledBitmap(file.getAbsolutePath());
            // did the decode work
            if (bitmap == null) {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            }
        } else {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        }
        return bitmap;
    }

    /**
     * Fits the image into a 700x700 box keeping its aspect ratio, applies the EXIF rotation, then
     * round-trips it through JPEG at quality 85. For example, 2800x2100 (ratio 1.33) becomes 700 x
     * (700 / 2800 * 2100) = 700x525.
     */
    public static Bitmap decodeScaledBitmap(String fileName) {
        Bitmap bitmap = null;
        BitmapFactory.Options options;
        int inWidth;
        int inHeight;
        int width = 700;
        float maxHeight = width;
        float maxWidth = width;
        float bitmapRatio;
        // First decode with inJustDecodeBounds=true to check dimensions
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled; no pixels are
        // decoded.
        bitmap = BitmapFactory.decodeFile(fileName, options);
        inHeight = options.outHeight;
        inWidth = options.outWidth;

        bitmapRatio = (float) inWidth / (float) inHeight;
        float maxRatio = maxWidth / maxHeight;
        float scaledWidth = inWidth;
        float scaledHeight = inHeight;

        // An image within 700 in both dimensions keeps its size.
        if (inHeight > maxHeight || inWidth > maxWidth) {
            if (bitmapRatio < maxRatio) {
                //adjust width according to maxHeight
                scaledHeight = (int) maxHeight;
                scaledWidth = (int) (inWidth * (maxHeight / inHeight));
            } else if (bitmapRatio > maxRatio) {
                scaledHeight = (int) ((maxHeight / inWidth) * inHeight);
                scaledWidth = (int) maxWidth;
            } else {
                scaledHeight = (int) maxHeight;
                scaledWidth = (int) maxWidth;
            }
        }
        // Calculate sample size
        options.inSampleSize = calculateInSampleSize(options, (int) scaledWidth, (int) scaledHeight);
        // The second pass decodes pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        //Decode again with right options and sample size
        try {
            bitmap = BitmapFactory.decodeFile(fileName, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // A file that is no image gives no bitmap; loadBitmap then asks the content resolver.
        if (bitmap == null) {
            return null;
        }

        // Re-size bitmap to desired dimensions
        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(((int) scaledWidth), ((int) scaledHeight), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();

        }

        // outWidth and outHeight now hold the sampled size. For 2800x2100 at sample 4, that is
        // 700x525, so both ratios are 1.0.
        float ratioX = scaledWidth / (float) options.outWidth;
        float ratioY = scaledHeight / (float) options.outHeight;
        float middleX = scaledWidth / 2.0f;
        float middleY = scaledHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();

        // Scaling about the centre, with the bitmap drawn centred, makes it fill exactly
        // scaledWidth x scaledHeight.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);

        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

// check the rotation of the image and adjust if necessary
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(fileName);

            // Any other orientation, including a missing tag, leaves the image unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] byteArray = stream.toByteArray();

        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    /**
     * Starts from the smaller rounded ratio, then raises the sample until the pixels are at most
     * 2x the requested count. For 2800x2100 into 700x525, both ratios give 4, and 5,880,000 / 16 =
     * 367,500 stays under the 735,000 cap.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize;

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else {
            inSampleSize = 1;
        }

        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into the memory allocation limit.
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Each step divides the pixel count by inSampleSize squared.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
