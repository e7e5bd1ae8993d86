/*
 * Static helpers that read unsigned integers, fixed-point numbers, ISO 639 language codes and
 * four-character codes from a ByteBuffer. Each one consumes its bytes from the buffer's current
 * position. The byte-by-byte readers take the most significant byte first, and unsigned values are
 * widened to a larger Java type so they come out non-negative.
 */
package com.sollanex.iso;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class IsoTypeReader
{
    public static long readUInt32(ByteBuffer bb)
    {
        long l = bb.getInt();
        // getInt is signed; adding 2^32 maps, for example, -1 to 4294967295.
        if (l < 0L) l += 4294967296L;
        return l;
    }

    public static int readUInt24(ByteBuffer bb)
    {
        int result = 0;
        // The two high bytes are shifted up 8 and the low byte added, so bytes 01 02 03 give
        // 0x010203 = 66051.
        result += IsoTypeReader.readUInt16(bb) << 8;
        result += IsoTypeReader.toUnsigned(bb.get());
        return result;
    }

    public static int readUInt16(ByteBuffer bb)
    {
        int result = 0;
        result += IsoTypeReader.toUnsigned(bb.get()) << 8;
        result += IsoTypeReader.toUnsigned(bb.get());
        return result;
    }

    public static int readUInt8(ByteBuffer bb)
    {
        int result = IsoTypeReader.toUnsigned(bb.get());
        return result;
    }

    public static String readString(ByteBuffer bb, int length)
    {
        // bb.get throws BufferUnderflowException if fewer than length bytes remain.
        byte[] bytes = new byte[length];
        bb.get(bytes);
        return StringCodec.decode(bytes);
    }

    public static long readUInt64(ByteBuffer bb)
    {
        long result = 0L;
        result += (readUInt32(bb) << 32);
        // A high word of 2^31 or more makes the shifted value negative, so values at or above 2^63
        // are rejected.
        if (result < 0L) throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");

        result += readUInt32(bb);
        return result;
    }

    public static double readFixedPoint1616(ByteBuffer bb)
    {
        byte[] b = new byte[4];
        bb.get(b);
        int result = 0;
        result |= b[0] << 24 & -16777216;
        result |= b[1] << 16 & 16711680;
        result |= b[2] << 8 & 65280;
        result |= b[3] & 255;
        // The int is signed, with 16 integer and 16 fraction bits: 0x00018000 gives 1.5, and a set
        // top bit gives a negative value.
        return result / 65536.0D;
    }

    public static double readFixedPoint2162(ByteBuffer bb)
    {
        byte[] b = new byte[4];
        bb.get(b);
        int result = 0;
        result |= b[0] << 24 & -16777216;
        result |= b[1] << 16 & 16711680;
        result |= b[2] << 8 & 65280;
        result |= b[3] & 255;
        // Signed, with 2 integer bits and 30 fraction bits: 0x40000000 gives 1.0.
        return result / 1073741824.0D;
    }

    public static float readFixedPoint88(ByteBuffer bb)
    {
        byte[] b = new byte[2];
        bb.get(b);
        short result = 0;
        result = (short)(result | b[0] << 8 & 65280);
        result = (short)(result | b[1] & 255);
        // Signed 8.8 format: 0x0180 gives 1.5.
        return result / 256.0F;
    }

    public static String readIso639(ByteBuffer fc)
    {
        int bits = IsoTypeReader.readUInt16(fc);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Three 5-bit fields, first letter highest, and bit 15 is ignored. Adding 96 maps
            // 1..26 to 'a'..'z', so 0x15C7 gives e, n, g.
            int c = bits >> 5 * (2 - i) & 31;
            result.append((char)(c + 96));
        }
        return result.toString();
    }

    public static String readFourCC(ByteBuffer bb)
    {
        byte[] codes = new byte[4];
        bb.get(codes);
        try
        {
            // ISO-8859-1 maps each byte to exactly one char and is a standard charset, so the
            // catch is not expected to fire.
            return new String(codes, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static int toUnsigned(byte i)
    {
        // Negative bytes wrap into 128..255, for example -1 becomes 255.
        return i < 0 ? i + 256 : i;
    }
}
