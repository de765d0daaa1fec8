/*
 * Decodes a JPEG from an Android resource, a file or a byte array into a Bitmap before the
 * BitmapImage constructor runs, so all BitmapImage behaviour applies to the decoded pixels. A
 * decoding failure is only logged. The image then wraps a null bitmap, which BitmapImage reports
 * as -1 sizes and null results.
 */
package fun.calrania.thanos.sdk.api.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import fun.calrania.thanos.sdk.Strings;

import java.io.File;

/**
 * 将 Jpeg 格式图片解码成 Bitmap 的图片
 */
public class JpegImage extends BitmapImage {


    /**
     * 将 Jpeg 资源图片转换为Bitmap
     *
     * @param context    {@link Context}
     * @param resourceId 图片资源id
     */
    public JpegImage(Context context, int resourceId) {
        // The helper is static because it must run inside the super call, before this object
        // exists.
        super(createBitmap(context, resourceId));
    }

    /**
     * 将 Jpeg 图片文件转换为Bitmap
     *
     * @param file 图片文件
     */
    public JpegImage(File file) {
        super(createBitmap(file));
    }

    /**
     * 将 Jpeg 图片字节数组转换为Bitmap
     *
     * @param buff 图片字节数组
     */
    public JpegImage(byte[] buff) {
        super(createBitmap(buff));
    }

    private static Bitmap createBitmap(Context context, int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            Log.e(Strings.resolve(""), Strings.resolve("") + resourceId + Strings.resolve(""));
        }
        return bitmap;
    }

    private static Bitmap createBitmap(File file) {
        // Only the path is used for decoding; the file name is used just in the log message.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            Log.e(Strings.resolve(""), Strings.resolve("") + file.getName() + Strings.resolve(""));
        }
        return bitmap;
    }

    private static Bitmap createBitmap(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            Log.e(Strings.resolve(""), Strings.resolve(""));
        }
        return bitmap;
    }

}
