/*
 * Decodes a Base64 string by passing its default-charset bytes to a Base64Decoder, then trimming
 * the decoder's output array down to the byte count it reports.
 */
package cn.dalrelia;

public class Base64 {

    public static byte[] decode(String s, int i) {
        byte[] paramArrayOfByte = s.getBytes();
        int length = paramArrayOfByte.length;
        // The buffer holds 3 bytes per 4 input characters, so 8 characters give 6 bytes; padding
        // can make the real output shorter.
        Base64Decoder encoder = new Base64Decoder(2, new byte[3 * length / 4]);
        if (!encoder.process(paramArrayOfByte, 0, length, true))
            throw new IllegalArgumentException("bad base-64");
        byte[] buffer = null;
        // No need to copy the output if we filled the output buffer
        if (encoder.outputLength == encoder.output.length)
            buffer = encoder.output;
        else {
            buffer = new byte[encoder.outputLength];
            System.arraycopy(encoder.output, 0, buffer, 0, encoder.outputLength);
        }
        return buffer;
    }

    private Base64() {
    }

    static {
        Base64.class.desiredAssertionStatus();
    }
}
