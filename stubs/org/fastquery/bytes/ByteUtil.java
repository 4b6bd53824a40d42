/*
 * A small working replacement for the outside library org.fastquery.bytes, which no package
 * registry here serves; it holds only the members that this project calls.
 */
package org.fastquery.bytes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Primitive values to and from their bytes.
 */
public class ByteUtil {

    private ByteUtil() {
    }

    /**
     * A boxed primitive as its bytes, least significant byte first.
     */
    public static byte[] toBytes(Object o) {
        return toBytes(o, ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * A boxed primitive as its bytes, most significant byte first.
     */
    public static byte[] toBytesBigEndian(Object o) {
        return toBytes(o, ByteOrder.BIG_ENDIAN);
    }

    /**
     * Little-endian bytes as a boxed value of the primitive class; a byte[] as it is.
     */
    public static <T> T toT(byte[] bytes, Class<T> clazz) {
        return toT(bytes, clazz, ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Big-endian bytes as a boxed value of the primitive class; a byte[] as it is.
     */
    public static <T> T toTBigEndian(byte[] bytes, Class<T> clazz) {
        return toT(bytes, clazz, ByteOrder.BIG_ENDIAN);
    }

    private static byte[] toBytes(Object o, ByteOrder order) {
        ByteBuffer buffer;
        if (o instanceof Character) {
            buffer = ByteBuffer.allocate(Character.BYTES).order(order).putChar((Character) o);
        } else if (o instanceof Short) {
            buffer = ByteBuffer.allocate(Short.BYTES).order(order).putShort((Short) o);
        } else if (o instanceof Integer) {
            buffer = ByteBuffer.allocate(Integer.BYTES).order(order).putInt((Integer) o);
        } else if (o instanceof Long) {
            buffer = ByteBuffer.allocate(Long.BYTES).order(order).putLong((Long) o);
        } else if (o instanceof Float) {
            buffer = ByteBuffer.allocate(Float.BYTES).order(order).putFloat((Float) o);
        } else if (o instanceof Double) {
            buffer = ByteBuffer.allocate(Double.BYTES).order(order).putDouble((Double) o);
        } else if (o instanceof Boolean) {
            buffer = ByteBuffer.allocate(1).put((byte) ((Boolean) o ? 1 : 0));
        } else if (o instanceof Byte) {
            buffer = ByteBuffer.allocate(Byte.BYTES).put((Byte) o);
        } else {
            throw new IllegalArgumentException(o.getClass() + " is not supported");
        }
        return buffer.array();
    }

    @SuppressWarnings("unchecked")
    private static <T> T toT(byte[] bytes, Class<T> clazz, ByteOrder order) {
        if (clazz == byte[].class) {
            return (T) bytes;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(order);
        Object o;
        if (clazz == char.class) {
            o = buffer.getChar();
        } else if (clazz == short.class) {
            o = buffer.getShort();
        } else if (clazz == int.class) {
            o = buffer.getInt();
        } else if (clazz == long.class) {
            o = buffer.getLong();
        } else if (clazz == float.class) {
            o = buffer.getFloat();
        } else if (clazz == double.class) {
            o = buffer.getDouble();
        } else if (clazz == boolean.class) {
            o = buffer.get() != 0;
        } else if (clazz == byte.class) {
            o = buffer.get();
        } else {
            throw new IllegalArgumentException(clazz + " is not supported");
        }
        return (T) o;
    }
}
