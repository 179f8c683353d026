/*
 * Presents a cropped window of a camera frame's luminance plane without copying the frame up
 * front. Rows and the full matrix are copied out of yuvData on demand, using the crop's left and
 * top offsets and the full frame width as the row stride.
 */
package mining.app.zxing.decode;

import android.graphics.Rect;

import mining.app.zxing.camera.Size;

/**
 * 相机预览帧（YUV，前 width*height 字节为亮度）里扫描框部分的亮度。
 */
public class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, Size dataSize, Rect previewFrameRect) {
        // A null crop rectangle means the whole frame is decoded.
        this(yuvData, dataSize.width, previewFrameRect == null ? new Rect(0, 0, dataSize.width, dataSize.height) : previewFrameRect);
    }

    private PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, Rect rect) {
        super(rect.width(), rect.height());
        this.yuvData = yuvData;
        // This is the row stride of the full frame, not the crop width, and every offset into
        // yuvData uses it.
        this.dataWidth = dataWidth;
        this.left = rect.left;
        this.top = rect.top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // The caller's buffer is reused when it is large enough, which avoids an allocation for
        // every row.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // For a 1920-wide frame cropped at left 480 and top 202, row 0 starts at byte 202*1920+480
        // = 388320.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // A fresh array is built on every call, because the crop is not contiguous in yuvData.
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }
}
