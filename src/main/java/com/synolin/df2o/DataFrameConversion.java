/*
 * Converts between objects and fixed-length byte frames by reflection over each class's declared
 * fields, skipping static fields and those marked @Ignore. toBytes serializes each remaining field
 * and concatenates the pieces. toObject walks the same fields and cuts consecutive slices whose
 * sizes come from getByteLength. Both walk fields in the order getDeclaredFields returns, so a
 * frame decodes correctly only when that order matches the one used to encode it. Byte order is
 * big-endian when the field or its class carries @BigEndian.
 */
package com.synolin.df2o;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.fastquery.bytes.ByteUtil;
import org.fastquery.bytes.StringByteUtil;

/**
 * 定长数据帧和实体之间的转换
 *
 */
public class DataFrameConversion {

    /**
     * Only static methods are offered, so instances are never created.
     */
    private DataFrameConversion() {
    }

    public static byte[] toBytes(Object o) {
        Class<?> clazz = o.getClass();
        // 大字节序列模式
        BigEndian classBigEndianAnn = clazz.getAnnotation(BigEndian.class);
        // 字段数组
        Field[] fields = clazz.getDeclaredFields();
        // The frame starts empty and each field's bytes are appended in turn, so the result length
        // is the sum of the per-field lengths.
        byte[] bytes = new byte[0];
        for (Field field : fields) {
            // 检查字段是否被设置为“忽略”标记
            if (field.getAnnotation(Ignore.class) != null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // 字符集标识
            CharSet charSetAnn = field.getAnnotation(CharSet.class);
            // 否是大字节序列模式
            BigEndian bigEndianAnn = field.getAnnotation(BigEndian.class);
            // 长度标识（Length注解里面的数字为有效长度）
            Length length = field.getAnnotation(Length.class);
            // 字符集名称
            String charsetName = null;
            // 指定的长度
            int byteLength = -1;
            // 补位字符
            byte fill = -1;
            // Without @CharSet the charset stays null and byteLength and fill keep -1; non-String,
            // non-array values ignore these.
            if (charSetAnn != null) {
                // 获取字符集
                charsetName = charSetAnn.value();
                byteLength = charSetAnn.btyeLength();
                fill = charSetAnn.fill();
            }

            Class<?> clazzField = field.getType();
            // 字符串字段必须标注@CharSet
            if (clazzField == String.class && charsetName == null) {
                throw new IllegalArgumentException(field + "该字段要么@Ignore,要么请标志@CharSet");
            }

            boolean bigEndian;
            // A class-level @BigEndian makes every field big-endian, whether or not the field
            // itself is annotated.
            if (bigEndianAnn == null && classBigEndianAnn == null) {
                bigEndian = false;
            } else {
                bigEndian = true;
            }

            // 反射获取值
            field.setAccessible(true);
            Object fieldVal;
            try {
                fieldVal = field.get(o);
            } catch (Exception e) {
                throw new IllegalArgumentException("不能获取" + field + "的值", e);
            }
            // Nulls are rejected because every non-ignored field must fill its fixed slot.
            if (fieldVal == null) {
                throw new IllegalArgumentException(field + "这个字段不能为null,要么用@Ignore忽略该字段");
            }
            // byte[]字段必须标注@Length，超出有效长度的部分被截掉
            if (clazzField == byte[].class) {
                if (length == null) {
                    throw new IllegalArgumentException(field + "该字段要么@Ignore,要么请标志@Length");
                }
                byteLength = length.value();
                // @Length is the number of bytes taken from the array; with @Length(4), a 6-byte
                // array writes its first 4 bytes, while a 3-byte array throws.
                if (((byte[]) fieldVal).length < byteLength) {
                    throw new IllegalArgumentException(String.format("这个字节数组的实际长度是:%s,而你在这个字段上放标识@Length(%s),@Length标识的长度不能大于实际长度!", ((byte[]) fieldVal).length, byteLength));
                }
            }

            bytes = ArrayUtils.addAll(bytes, toBytes(fieldVal, charsetName, byteLength, fill, bigEndian));
        }
        return bytes;
    }

    /**
     * Instances are built through the no-argument constructor and then filled field by field from
     * the frame.
     */
    public static <T> T toObject(byte[] bytes, Class<T> clazz) {
        T object;
        try {
            object = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz + "该实体必须提供不带参数的默认构造方法", e);
        }
        int startIndexInclusive = 0;
        int endIndexExclusive = 0;
        // 字段数组
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            // 如果这个字段被忽略，则跳过
            if (field.getAnnotation(Ignore.class) != null || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Each field's slice starts where the previous one ended; for fields int a then short
            // b, a reads bytes 0 to 4 and b reads bytes 4 to 6.
            startIndexInclusive = endIndexExclusive;
            endIndexExclusive += getByteLength(field);
            // If the frame is shorter than the running end, copyOfRange pads the slice with zeros,
            // and it throws once the start passes the frame's end.
            byte[] bs = Arrays.copyOfRange(bytes, startIndexInclusive, endIndexExclusive);
            Class<?> clazzField = field.getType();
            Object o;
            if (clazzField == String.class) {
                CharSet charSet = field.getAnnotation(CharSet.class);
                // The @CharSet annotation is present here because getByteLength already threw for
                // a String field without it.
                o = StringByteUtil.getString(bs, charSet.fill(), charSet.value());
            } else {
                // 是否设置了大字节序（字段或类上）
                if (field.getAnnotation(BigEndian.class) != null || clazz.getAnnotation(BigEndian.class) != null) {
                    // This uses the same field-or-class rule as encoding so that numbers decode
                    // with the byte order they were written in.
                    o = ByteUtil.toTBigEndian(bs, clazzField);
                } else {
                    o = ByteUtil.toT(bs, clazzField);
                }
            }
            field.setAccessible(true);
            try {
                field.set(object, o);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return object;
    }


    /**
     * 把对象转化为字节数组
     *
     * @param o           被转换的对象
     * @param charsetName 编码名称
     * @param byteLength  字节字段，获取其有效长度
     * @param fill        字符串用于填充字符数组的字节
     * @param bigEndian   是否大字节序
     * @return 字节数组
     */
    private static byte[] toBytes(Object o, String charsetName, int byteLength, byte fill, boolean bigEndian) {
        // 字符串
        if (o.getClass() == String.class) {
            // For Strings, byteLength is the @CharSet byte length and fill is its padding byte,
            // which toObject passes back when decoding.
            return StringByteUtil.getBytes((String) o, byteLength, fill, charsetName);
        }
        // 字节数组
        if (o.getClass() == byte[].class) {
            // The length check above ensures this yields exactly byteLength bytes.
            return ArrayUtils.subarray((byte[]) o, 0, byteLength);
        }


        // Primitive fields arrive here boxed, since Field.get wraps them.
        if (bigEndian) {
            return ByteUtil.toBytesBigEndian(o);
        } else {
            return ByteUtil.toBytes(o);
        }
    }

    /**
     * 获取字段对应字节的个数
     *
     * @param field 字段
     * @return 字节个数
     */
    public static int getByteLength(Field field) {
        Class<?> clazz = field.getType();
        // Each primitive slot has a fixed width, for example 2 bytes for char and 8 for long, and
        // boolean takes a single byte.
        if (clazz == char.class) {
            return Character.BYTES;
        } else if (clazz == double.class) {
            return Double.BYTES;
        } else if (clazz == float.class) {
            return Float.BYTES;
        } else if (clazz == int.class) {
            return Integer.BYTES;
        } else if (clazz == long.class) {
            return Long.BYTES;
        } else if (clazz == short.class) {
            return Short.BYTES;
        } else if (clazz == boolean.class) {
            return 1;
        } else if (clazz == byte.class) {
            return Byte.BYTES;
        } else if (clazz == byte[].class) {
            Length length = field.getAnnotation(Length.class);
            if (length == null) {
                throw new IllegalArgumentException(field + " 需要标注@Length,要么标识@Ignore");
            }
            // Arrays take exactly their @Length bytes, matching the truncation done when encoding.
            return length.value();
        } else if (clazz == String.class) {
            CharSet charSet = field.getAnnotation(CharSet.class);
            if (charSet == null) {
                throw new IllegalArgumentException(field + " 需要标注@CharSet,要么标识@Ignore");
            }
            // Strings take the fixed @CharSet byte length, whatever the text's actual length.
            return charSet.btyeLength();
        } else
            throw new IllegalArgumentException(field + " 不支持该类型");
    }

}
