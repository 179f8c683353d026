// Stand-in for the multi-channel packaging tool com.android.zgj.multiChannelPackageTool.MCPTool,
// which Maven Central does not serve. getChannelId reads the channel written into the APK's zip
// comment (UTF-8 text, then its byte length as a 2-byte little-endian number, then "MCPT");
// when the APK carries none, or cannot be read, the default is returned. The stand-in reads only
// a channel written as plain text, so the key is not used.
package com.android.zgj.multiChannelPackageTool;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public class MCPTool {
    private static final byte[] MAGIC = "MCPT".getBytes(Charset.forName("UTF-8"));

    public static String getChannelId(Context context, String mcptoolPassword, String defValue) {
        String channel = readChannel(new File(context.getApplicationInfo().sourceDir));
        return channel != null && channel.length() > 0 ? channel : defValue;
    }

    private static String readChannel(File apk) {
        if (!apk.isFile()) {
            return null;
        }
        try {
            RandomAccessFile file = new RandomAccessFile(apk, "r");
            try {
                byte[] comment = zipComment(file);
                if (comment == null || comment.length < MAGIC.length + 2) {
                    return null;
                }
                int end = comment.length - MAGIC.length;
                for (int i = 0; i < MAGIC.length; i++) {
                    if (comment[end + i] != MAGIC[i]) {
                        return null;
                    }
                }
                int length = (comment[end - 2] & 0xff) | ((comment[end - 1] & 0xff) << 8);
                int start = end - 2 - length;
                if (start < 0) {
                    return null;
                }
                return new String(comment, start, length, Charset.forName("UTF-8"));
            } finally {
                file.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The comment of the zip's end-of-central-directory record, or null without one. */
    private static byte[] zipComment(RandomAccessFile file) throws IOException {
        long size = file.length();
        int tail = (int) Math.min(size, 22 + 0xffff);
        byte[] buf = new byte[tail];
        file.seek(size - tail);
        file.readFully(buf);
        for (int i = tail - 22; i >= 0; i--) {
            if (buf[i] == 0x50 && buf[i + 1] == 0x4b && buf[i + 2] == 0x05 && buf[i + 3] == 0x06) {
                int commentLength = (buf[i + 20] & 0xff) | ((buf[i + 21] & 0xff) << 8);
                if (i + 22 + commentLength != tail) {
                    continue;
                }
                byte[] comment = new byte[commentLength];
                System.arraycopy(buf, i + 22, comment, 0, commentLength);
                return comment;
            }
        }
        return null;
    }
}
