/*
 * Replacement for the JCE codec's writer (the library is not part of this project). Each value is
 * written as its tag (a varint), a type byte and the payload: whole numbers and booleans as 8
 * bytes, float and double as 4 and 8, strings and byte arrays as a length and the bytes, lists as
 * a count and each element under tag 0, maps as a count and each key under tag 0 and value under
 * tag 1, a struct as its fields and an end mark. Fields go in ascending tag order.
 */
package com.duowan.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    static final int INT = 0, FLOAT = 1, DOUBLE = 2, STRING = 3, BYTES = 4, LIST = 5, MAP = 6, STRUCT = 7, END = 8;

    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();
    private final DataOutputStream mOut = new DataOutputStream(mBytes);

    public byte[] toByteArray() {
        return mBytes.toByteArray();
    }

    public void write(boolean value, int tag) {
        write(value ? 1L : 0L, tag);
    }

    public void write(long value, int tag) {
        head(tag, INT);
        // Always 8 bytes here; the library writes the narrowest width that holds the value, and a
        // zero as its type alone.
        io(value);
    }

    public void write(float value, int tag) {
        head(tag, FLOAT);
        io(value);
    }

    public void write(double value, int tag) {
        head(tag, DOUBLE);
        io(value);
    }

    public void write(String value, int tag) {
        write(value.getBytes(StandardCharsets.UTF_8), tag, STRING);
    }

    public void write(byte[] value, int tag) {
        write(value, tag, BYTES);
    }

    public void write(Collection<?> value, int tag) {
        head(tag, LIST);
        io(value.size());
        for (Object element : value) {
            write(element, 0);
        }
    }

    public void write(Map<?, ?> value, int tag) {
        head(tag, MAP);
        io(value.size());
        for (Map.Entry<?, ?> entry : value.entrySet()) {
            write(entry.getKey(), 0);
            write(entry.getValue(), 1);
        }
    }

    public void write(JceStruct value, int tag) {
        head(tag, STRUCT);
        value.writeTo(this);
        head(0, END);
    }

    /** Writes a value of a collection or a map by its own type. */
    public void write(Object value, int tag) {
        if (value instanceof Boolean) {
            write((boolean) (Boolean) value, tag);
        } else if (value instanceof Float) {
            write((float) (Float) value, tag);
        } else if (value instanceof Double) {
            write((double) (Double) value, tag);
        } else if (value instanceof Number) {
            write(((Number) value).longValue(), tag);
        } else if (value instanceof String) {
            write((String) value, tag);
        } else if (value instanceof byte[]) {
            write((byte[]) value, tag);
        } else if (value instanceof Collection) {
            write((Collection<?>) value, tag);
        } else if (value instanceof Map) {
            write((Map<?, ?>) value, tag);
        } else if (value instanceof JceStruct) {
            write((JceStruct) value, tag);
        } else {
            throw new IllegalArgumentException("no JCE type for " + value);
        }
    }

    private void write(byte[] bytes, int tag, int type) {
        head(tag, type);
        io(bytes.length);
        mBytes.write(bytes, 0, bytes.length);
    }

    private void head(int tag, int type) {
        // A varint tag plus a full type byte here; the library packs a tag under 15 and the type
        // into one byte and adds a second byte for larger tags, so neither side can read the
        // other's bytes.
        for (int t = tag; ; t >>>= 7) {
            if ((t & ~0x7f) == 0) {
                mBytes.write(t);
                break;
            }
            mBytes.write((t & 0x7f) | 0x80);
        }
        mBytes.write(type);
    }

    private void io(Object value) {
        try {
            if (value instanceof Long) {
                mOut.writeLong((Long) value);
            } else if (value instanceof Integer) {
                mOut.writeInt((Integer) value);
            } else if (value instanceof Float) {
                mOut.writeFloat((Float) value);
            } else {
                mOut.writeDouble((Double) value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
