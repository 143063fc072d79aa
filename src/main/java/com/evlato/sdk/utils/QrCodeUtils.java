/*
 * Builds a QR code bitmap from a string and then shrinks it. createQrCode encodes the text with
 * UTF-8 and the highest error correction level, H. It paints the bit matrix into ARGB pixels and
 * passes the bitmap to compressBitmap. compressBitmap round-trips it through JPEG and decodes it
 * with a power-of-two sample size from calculateInSampleSize. Empty or null text and encoding
 * errors return null.
 */
package com.evlato.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    public static Bitmap createQrCode(String data,int width,int height){
        try {
            if(data==null||"".equals(data)) return null;//内容为空，不生成二维码图片
            QRCodeWriter writer = new QRCodeWriter();

            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");  // 内容所使用字符集
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);  // 设置二维码容错级别
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major layout: with width 300, the module at x=2, y=1 lands at index 1*300+2 =
            // 302. Set modules are opaque black, others opaque white.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xFF000000;
                    } else {
                        pixels[y * width + x] = 0xFFFFFFFF;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //将二维码图片进行压缩
            bitmap = compressBitmap(bitmap);
            return bitmap;
        }catch (WriterException e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Encodes to JPEG at quality 100 and reads only the bounds first to choose a sample size, then
     * decodes again at that size. The input bitmap is recycled, so callers must use only the
     * returned one.
     */
    public static Bitmap compressBitmap(Bitmap bitmap){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        //把bitmap转换成字节数组
        byte[] bitmapByte = bos.toByteArray();
        //只读取图片尺寸
        BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length, options);
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds= false;
        bitmap.recycle();
        bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length, options);
        return  bitmap;
    }
    /**
     * Doubles the sample size until both halved dimensions fit the request. For 3000x2000 against
     * 1024x1024: 1500x1000 gives 2, then 750x500 gives 4, and the loop stops, returning 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        int im_height = options.outHeight;
        int im_width = options.outWidth;
        int inSampleSize = 1;
        while (im_height > reqHeight || im_width > reqWidth) {
            im_height >>= 1;
            im_width >>= 1;
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }
}
