package mining.app.zxing.camera;

/**
 * Called with a preview frame's raw bytes and their actual size.
 */
public interface PreviewFrameShotListener {

    /**
     * 预览点阵回调
     *
     * @param data     点阵数据
     * @param dataSize 预览效果数据实际的尺寸
     */
    void onPreviewFrame(byte[] data, Size dataSize);

}
