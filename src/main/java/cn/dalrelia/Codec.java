/*
 * Holds an output byte buffer and the count of bytes in it that are in use.
 */
package cn.dalrelia;

abstract class Codec {
    public byte[] output;
    public int outputLength;
}
