// STAND-IN for the maker's recognition/translation server, which cannot be had (see the README).
package stubs.server;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the maker's recognition server (see StandInServer): reads and writes
 * protobuf messages field by field, for the messages that have no getters (DeviceConfig) or no
 * builder (the reply messages SensorSample, FrameResult, CharacterData, DetectionData, ClientState,
 * TranslationResponse).
 */
final class Wire {
    private Wire() {
    }

    /** The top-level fields of a message; a field given more than once keeps its last value. */
    static Fields read(byte[] message) {
        Fields f = new Fields();
        try {
            CodedInputStream in = CodedInputStream.newInstance(message);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                int number = WireFormat.getTagFieldNumber(tag);
                switch (WireFormat.getTagWireType(tag)) {
                    case WireFormat.WIRETYPE_VARINT:
                        f.values.put(number, in.readInt64());
                        break;
                    case WireFormat.WIRETYPE_LENGTH_DELIMITED:
                        f.values.put(number, in.readByteArray());
                        break;
                    default:
                        in.skipField(tag);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f;
    }

    static final class Fields {
        private final Map<Integer, Object> values = new HashMap<>();

        boolean has(int number) {
            return values.containsKey(number);
        }

        byte[] bytes(int number) {
            Object v = values.get(number);
            return v instanceof byte[] ? (byte[]) v : null;
        }

        int int32(int number) {
            Object v = values.get(number);
            return v instanceof Long ? (int) (long) (Long) v : 0;
        }
    }

    /** Writes one message; fields come out in the order they are given. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final CodedOutputStream out = CodedOutputStream.newInstance(bytes);

        Out string(int number, String value) {
            try {
                if (value != null && !value.isEmpty()) out.writeString(number, value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        Out int32(int number, int value) {
            try {
                if (value != 0) out.writeInt32(number, value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        Out float32(int number, float value) {
            try {
                if (value != 0f) out.writeFloat(number, value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        /** A length-delimited field: a nested message's bytes, or a bytes field. */
        Out bytes(int number, byte[] value) {
            try {
                out.writeByteArray(number, value);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return this;
        }

        byte[] toBytes() {
            try {
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        }
    }
}
