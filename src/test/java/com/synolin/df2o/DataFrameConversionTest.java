/*
 * Checks that DataFrameConversion writes an object's instance fields, in declaration order, into
 * one byte frame and reads such a frame back into a new instance. Numbers go least significant
 * byte first unless @BigEndian marks the class or the field. Byte arrays take @Length bytes, and
 * strings take the @CharSet width, padded with its fill. Fields marked @Ignore and static fields
 * add nothing to the frame. getByteLength gives each field's width, and unsupported or malformed
 * input raises IllegalArgumentException.
 */
package com.synolin.df2o;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class DataFrameConversionTest {

    public static class Entity {
        static final long serialVersionUID = 1L;
        int number;
        short small;
        @Length(3)
        byte[] raw;
        @CharSet(value = "UTF-8", btyeLength = 6, fill = 32)
        String text;
        @Ignore
        String note;
    }

    @BigEndian
    public static class BigEntity {
        int number;
        short small;
    }

    public static class MixedEntity {
        int little;
        @BigEndian
        double big;
        @BigEndian
        char letter;
        boolean flag;
    }

    public static class Widths {
        char c;
        double d;
        float f;
        int i;
        long l;
        short s;
        boolean z;
        byte b;
        @Length(5)
        byte[] raw;
        @CharSet(value = "UTF-8", btyeLength = 7, fill = 0)
        String text;
    }

    public static class Bare {
        String text = "abc";
    }

    public static class Unmarked {
        byte[] raw = {1};
    }

    public static class Boxed {
        Integer number;
    }

    public static class NoDefault {
        int number;

        public NoDefault(int number) {
            this.number = number;
        }
    }

    /**
     * Built from entity(): 258 is 0x0102, giving 2,1,0,0; short 7 gives 7,0; raw is cut from four
     * bytes to 3; "abc" encodes to 97,98,99 and is padded to 6 bytes with fill 32.
     */
    private static final byte[] FRAME = {2, 1, 0, 0, 7, 0, 1, 2, 3, 97, 98, 99, 32, 32, 32};

    private static Entity entity() {
        Entity e = new Entity();
        e.number = 258;
        e.small = 7;
        // Four bytes against @Length(3), so encoding keeps only the first three.
        e.raw = new byte[]{1, 2, 3, 4};
        e.text = "abc";
        e.note = "skipped";
        return e;
    }

    @Test
    public void encodesLittleEndianWithCutAndFill() {
        assertArrayEquals(FRAME, DataFrameConversion.toBytes(entity()));
    }

    @Test
    public void decodesFrameDroppingFill() {
        // Decoding strips the trailing 32s from text, and note is absent from the frame so it
        // stays null.
        Entity e = DataFrameConversion.toObject(FRAME, Entity.class);
        assertEquals(258, e.number);
        assertEquals(7, e.small);
        assertArrayEquals(new byte[]{1, 2, 3}, e.raw);
        assertEquals("abc", e.text);
        assertNull(e.note);
    }

    @Test
    public void bigEndianOnClassAndOnField() {
        BigEntity big = new BigEntity();
        big.number = 258;
        big.small = 7;
        byte[] frame = DataFrameConversion.toBytes(big);
        // With the class marked, 258 written most significant byte first becomes 0,0,1,2, and 7
        // becomes 0,7.
        assertArrayEquals(new byte[]{0, 0, 1, 2, 0, 7}, frame);
        BigEntity back = DataFrameConversion.toObject(frame, BigEntity.class);
        assertEquals(258, back.number);
        assertEquals(7, back.small);

        MixedEntity mixed = new MixedEntity();
        mixed.little = 1;
        mixed.big = 1.5;
        mixed.letter = 'A';
        mixed.flag = true;
        frame = DataFrameConversion.toBytes(mixed);
        // int 1 stays little-endian as 1,0,0,0; double 1.5 is 0x3FF8000000000000, written
        // big-endian as 63,-8 then six zeros; 'A' big-endian is 0,65; true is the single byte 1.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 63, -8, 0, 0, 0, 0, 0, 0, 0, 65, 1}, frame);
        MixedEntity mixedBack = DataFrameConversion.toObject(frame, MixedEntity.class);
        assertEquals(1, mixedBack.little);
        assertEquals(1.5, mixedBack.big, 0);
        assertEquals('A', mixedBack.letter);
        assertEquals(true, mixedBack.flag);
    }

    @Test
    public void byteLengthOfEachType() throws Exception {
        String[] names = {"c", "d", "f", "i", "l", "s", "z", "b", "raw", "text"};
        // char and short take 2 bytes, float and int 4, double and long 8, boolean and byte 1; raw
        // and text take their annotated 5 and 7.
        int[] widths = {2, 8, 4, 4, 8, 2, 1, 1, 5, 7};
        for (int k = 0; k < names.length; k++) {
            assertEquals(names[k], widths[k], DataFrameConversion.getByteLength(Widths.class.getDeclaredField(names[k])));
        }
    }

    @Test
    public void rejectsBadInput() throws Exception {
        Entity nullText = entity();
        nullText.text = null;
        // A null string is rejected even though @CharSet fixes its width.
        assertThrows(IllegalArgumentException.class, () -> DataFrameConversion.toBytes(nullText));
        Entity shortRaw = entity();
        shortRaw.raw = new byte[]{1, 2};
        // An array shorter than @Length is rejected rather than filled.
        assertThrows(IllegalArgumentException.class, () -> DataFrameConversion.toBytes(shortRaw));
        // Bare's String has no @CharSet and Unmarked's array has no @Length, so neither field has
        // a width.
        assertThrows(IllegalArgumentException.class, () -> DataFrameConversion.toBytes(new Bare()));
        assertThrows(IllegalArgumentException.class, () -> DataFrameConversion.toBytes(new Unmarked()));
        assertThrows(IllegalArgumentException.class,
                () -> DataFrameConversion.getByteLength(Bare.class.getDeclaredField("text")));
        assertThrows(IllegalArgumentException.class,
                () -> DataFrameConversion.getByteLength(Unmarked.class.getDeclaredField("raw")));
        // A boxed Integer field is rejected, as is a class with no no-argument constructor to
        // build the instance from.
        assertThrows(IllegalArgumentException.class, () -> DataFrameConversion.toObject(new byte[4], Boxed.class));
        assertThrows(IllegalArgumentException.class, () -> DataFrameConversion.toObject(new byte[4], NoDefault.class));
    }
}
