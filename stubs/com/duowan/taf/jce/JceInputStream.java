/*
 * Replacement for the JCE codec's reader (the library is not part of this project), for what
 * JceOutputStream writes. Each read looks for its tag among the fields of the current struct; a
 * missing optional field gives the default passed in (null for lists, maps and structs), a missing
 * required one throws. Lists, maps and structs are read by the template objects passed in: a list
 * with one sample element, a map with one sample entry, a struct instance.
 */
package com.duowan.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JceInputStream {
    private final ByteBuffer mBuf;

    public JceInputStream(byte[] data) {
        mBuf = ByteBuffer.wrap(data);
    }

    public boolean read(boolean value, int tag, boolean required) {
        return read(value ? 1L : 0L, tag, required) != 0;
    }

    public byte read(byte value, int tag, boolean required) {
        return (byte) read((long) value, tag, required);
    }

    public short read(short value, int tag, boolean required) {
        return (short) read((long) value, tag, required);
    }

    public int read(int value, int tag, boolean required) {
        return (int) read((long) value, tag, required);
    }

    public long read(long value, int tag, boolean required) {
        // Numbers are always read as 8 bytes here, where the library reads whatever width the
        // writer chose for the value, and a stored zero has no payload at all.
        return seek(tag, required) ? ((Number) payload(mBuf.get(), 0L)).longValue() : value;
    }

    public float read(float value, int tag, boolean required) {
        return seek(tag, required) ? ((Number) payload(mBuf.get(), value)).floatValue() : value;
    }

    public double read(double value, int tag, boolean required) {
        return seek(tag, required) ? ((Number) payload(mBuf.get(), value)).doubleValue() : value;
    }

    public String read(String value, int tag, boolean required) {
        return seek(tag, required) ? (String) payload(mBuf.get(), "") : value;
    }

    public byte[] read(byte[] value, int tag, boolean required) {
        return seek(tag, required) ? (byte[]) payload(mBuf.get(), value) : value;
    }

    public JceStruct read(JceStruct template, int tag, boolean required) {
        return seek(tag, required) ? (JceStruct) payload(mBuf.get(), template) : null;
    }

    /** A list, a map or a boxed value, read by its template. */
    public <T> Object read(T template, int tag, boolean required) {
        return seek(tag, required) ? payload(mBuf.get(), template) : null;
    }

    /** Places the buffer at the type byte of the field with this tag, if the struct has it. */
    private boolean seek(int tag, boolean required) {
        while (mBuf.hasRemaining()) {
            int start = mBuf.position();
            int found = varint();
            int type = mBuf.get(mBuf.position());
            if (type == JceOutputStream.END || found > tag) {
                mBuf.position(start);
                break;
            }
            if (found == tag) {
                return true;
            }
            payload(mBuf.get(), null);
        }
        if (required) {
            // A missing required field throws IllegalStateException here; the library throws its
            // JceDecodeException instead.
            throw new IllegalStateException("required field " + tag + " is missing");
        }
        return false;
    }

    private int varint() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = mBuf.get() & 0xff;
            value |= (b & 0x7f) << shift;
            if (b < 0x80) {
                return value;
            }
        }
    }

    /** Reads one payload of the type; a null template skips it. */
    private Object payload(int type, Object template) {
        switch (type) {
            case JceOutputStream.INT:
                return box(mBuf.getLong(), template);
            case JceOutputStream.FLOAT:
                return template instanceof Double ? (double) mBuf.getFloat() : (Object) mBuf.getFloat();
            case JceOutputStream.DOUBLE:
                return template instanceof Float ? (float) mBuf.getDouble() : (Object) mBuf.getDouble();
            case JceOutputStream.STRING:
            case JceOutputStream.BYTES: {
                byte[] bytes = new byte[mBuf.getInt()];
                mBuf.get(bytes);
                return type == JceOutputStream.STRING ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case JceOutputStream.LIST: {
                int count = mBuf.getInt();
                Object sample = first(template);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    varint();
                    list.add(payload(mBuf.get(), sample));
                }
                return list;
            }
            case JceOutputStream.MAP: {
                int count = mBuf.getInt();
                Map.Entry<?, ?> sample = template instanceof Map && !((Map<?, ?>) template).isEmpty() ? ((Map<?, ?>) template).entrySet().iterator().next() : null;
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < count; i++) {
                    varint();
                    Object key = payload(mBuf.get(), sample != null ? sample.getKey() : null);
                    varint();
                    map.put(key, payload(mBuf.get(), sample != null ? sample.getValue() : null));
                }
                return map;
            }
            case JceOutputStream.STRUCT: {
                JceStruct struct = null;
                if (template instanceof JceStruct) {
                    try {
                        struct = (JceStruct) template.getClass().getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    struct.readFrom(this);
                }
                // skips the fields this struct did not read, then its end mark
                while (true) {
                    varint();
                    int fieldType = mBuf.get();
                    if (fieldType == JceOutputStream.END) {
                        return struct;
                    }
                    payload(fieldType, null);
                }
            }
            default:
                // An unknown type throws IllegalStateException here rather than the library's
                // JceDecodeException.
                throw new IllegalStateException("unknown JCE type " + type);
        }
    }

    private static Object first(Object template) {
        if (template instanceof Collection && !((Collection<?>) template).isEmpty()) {
            Iterator<?> it = ((Collection<?>) template).iterator();
            return it.next();
        }
        return null;
    }

    private static Object box(long value, Object template) {
        if (template instanceof Integer) {
            return (int) value;
        } else if (template instanceof Short) {
            return (short) value;
        } else if (template instanceof Byte) {
            return (byte) value;
        } else if (template instanceof Boolean) {
            return value != 0;
        }
        return value;
    }
}
