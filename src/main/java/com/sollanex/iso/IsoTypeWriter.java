/*
 * Counterpart to IsoTypeReader: writes unsigned integers, fixed-point values, ISO 639 codes and
 * four-character codes into a ByteBuffer at its position. The byte-by-byte writers put the most
 * significant byte first. Out-of-range numbers are masked or truncated rather than rejected. Longs
 * are range-checked only by assertions, which run only when enabled, and language strings must
 * encode to exactly three bytes.
 */
package com.sollanex.iso;

import java.nio.ByteBuffer;

public final class IsoTypeWriter
{
    public static void writeUInt64(ByteBuffer bb, long u)
    {
        assert (u >= 0L) : "The given long is negative";
        bb.putLong(u);
    }

    public static void writeUInt32(ByteBuffer bb, long u)
    {
        assert ((u >= 0L) && (u <= 4294967296L)) : "The given long is not in the range of uint32 (" + u + ")";
        // The cast keeps the low 32 bits, so 4294967295 is written as FF FF FF FF.
        bb.putInt((int) u);
    }

    public static void writeUInt24(ByteBuffer bb, int u)
    {
        // Only the low 24 bits survive, so 0x01020304 writes 02 03 04.
        int u1 = u & 16777215;
        IsoTypeWriter.writeUInt16(bb, u1 >> 8);
        IsoTypeWriter.writeUInt8(bb, u1);
    }

    public static void writeUInt16(ByteBuffer bb, int u)
    {
        int u1 = u & 65535;
        IsoTypeWriter.writeUInt8(bb, u1 >> 8);
        IsoTypeWriter.writeUInt8(bb, u1 & 255);
    }

    public static void writeUInt8(ByteBuffer bb, int u)
    {
        bb.put((byte)(u & 255));
    }

    public static void writeFixedPoint1616(ByteBuffer bb, double v)
    {
        // Scaled by 2^16 and truncated toward zero, so 1.5 becomes 0x00018000 and is written as 00
        // 01 80 00.
        int result = (int)(v * 65536.0D);
        bb.put((byte)((result & 0xFF000000) >> 24));
        bb.put((byte)((result & 0xFF0000) >> 16));
        bb.put((byte)((result & 0xFF00) >> 8));
        bb.put((byte)result);
    }

    public static void writeFixedPoint2162(ByteBuffer bb, double v)
    {
        // Scaled by 2^30, so 1.0 becomes 0x40000000.
        int result = (int)(v * 1073741824.0D);
        bb.put((byte)((result & 0xFF000000) >> 24));
        bb.put((byte)((result & 0xFF0000) >> 16));
        bb.put((byte)((result & 0xFF00) >> 8));
        bb.put((byte)result);
    }

    public static void writeFixedPoint88(ByteBuffer bb, double v)
    {
        // Scaled by 2^8, so 1.5 becomes 0x0180 and is written as 01 80.
        short result = (short)(int)(v * 256.0D);
        bb.put((byte)((result & 0xFF00) >> 8));
        bb.put((byte)result);
    }

    public static void writeIso639(ByteBuffer bb, String language) {
        // The check counts bytes in the platform default charset, not characters.
        if (language.getBytes().length != 3) {
            throw new IllegalArgumentException("\"" + language + "\" language string isn't exactly 3 characters long!");
        }
        int bits = 0;

        for (int i = 0; i < 3; i++) {
            // For e, n, g: (5<<10)+(14<<5)+7 = 0x15C7, the value readIso639 decodes back.
            bits += (language.getBytes()[i] - 96 << 5 * (2 - i));
        }
        IsoTypeWriter.writeUInt16(bb, bits);
    }

    public static void writeFourCC(ByteBuffer bb, String fourcc)
    {
        bb.put(StringCodec.encode(fourcc));
    }
}
