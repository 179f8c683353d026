/*
 * Common base that lets decoding accept either a camera frame or a bitmap as a ZXing luminance
 * source of fixed width and height.
 */
package mining.app.zxing.decode;

/**
 * 解码用的亮度数据来源：预览帧（PlanarYUVLuminanceSource）或图片（RGBLuminanceSource）。
 */
public abstract class LuminanceSource extends com.google.zxing.LuminanceSource {

    protected LuminanceSource(int width, int height) {
        super(width, height);
    }
}
