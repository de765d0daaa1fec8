/*
 * Protocol buffer lite message holding a byte payload, a name and five int32 settings, with a
 * builder that sets them. Serialization writes only fields that differ from their defaults (empty
 * bytes, empty string, zero), and getSerializedSize caches its total in memoizedSerializedSize.
 * The protobuf runtime calls dynamicMethod with a MethodToInvoke code to parse, merge, create
 * builders and get the parser. The frozen DEFAULT_INSTANCE is the starting point for new builders
 * and for the lazily created parser. Builders copy the wrapped instance before each set, so a
 * message already built is not changed later.
 */
package fun.calrania.thanos.sdk.comms;

import java.io.IOException;

public final class DeviceConfig extends com.google.protobuf.GeneratedMessageLite<DeviceConfig, DeviceConfig.DeviceConfigBuilder> implements DeviceConfigOrBuilder {
	/**
	 * The empty string and ByteString.EMPTY set here are the values that writeTo and
	 * getSerializedSize treat as absent.
	 */
	private DeviceConfig() {
		payload_ = com.google.protobuf.ByteString.EMPTY;
		name_ = "";
	}

	/**
	 * Wire field numbers follow declaration order: payload 1, name 2, mode 3, channel 4, threshold
	 * 5, timeout 6, priority 7.
	 */
	private com.google.protobuf.ByteString payload_;

	private String name_;

	private int mode_;

	private int channel_;

	private int threshold_;

	private int timeout_;

	private int priority_;

	/**
	 * Fields are written in field-number order, and a zero or empty value is skipped, so a message
	 * holding only defaults serializes to zero bytes. Each branch must match getSerializedSize,
	 * because the library sizes its output from that value before calling this.
	 */
	@Override
	public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
		if (!this.payload_.isEmpty()) {
			output.writeBytes(1, this.payload_);
		}
		if (this.name_.length() != 0) {
			output.writeString(2, getName());
		}
		if (this.mode_ != 0) {
			output.writeInt32(3, this.mode_);
		}
		if (this.channel_ != 0) {
			output.writeInt32(4, this.channel_);
		}
		if (this.threshold_ != 0) {
			output.writeInt32(5, this.threshold_);
		}
		if (this.timeout_ != 0) {
			output.writeInt32(6, this.timeout_);
		}
		if (this.priority_ != 0) {
			output.writeInt32(7, this.priority_);
		}
	}

	/**
	 * A value of -1 in memoizedSerializedSize means not yet computed; the first call stores the
	 * sum and later calls return it. Example: mode 5 alone costs computeInt32Size(3, 5) = 1 tag
	 * byte + 1 value byte = 2, while a negative int32 is sign-extended and costs 10 value bytes.
	 */
	@Override
	public int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size != -1) return size;
		size = 0;
		if (!this.payload_.isEmpty()) {
			size += com.google.protobuf.CodedOutputStream
					.computeBytesSize(1, this.payload_);
		}
		// String size counts tag, length prefix and UTF-8 bytes, so name "ab" adds 1 + 1 + 2 = 4.
		if (this.name_.length() != 0) {
			size += com.google.protobuf.CodedOutputStream.computeStringSize(2, getName());
		}
		if (this.mode_ != 0) {
			size += com.google.protobuf.CodedOutputStream
					.computeInt32Size(3, this.mode_);
		}
		if (this.channel_ != 0) {
			size += com.google.protobuf.CodedOutputStream
					.computeInt32Size(4, this.channel_);
		}
		if (this.threshold_ != 0) {
			size += com.google.protobuf.CodedOutputStream
					.computeInt32Size(5, this.threshold_);
		}
		if (this.timeout_ != 0) {
			size += com.google.protobuf.CodedOutputStream
					.computeInt32Size(6, this.timeout_);
		}
		if (this.priority_ != 0) {
			size += com.google.protobuf.CodedOutputStream
					.computeInt32Size(7, this.priority_);
		}
		this.memoizedSerializedSize = size;
		return size;
	}

	public String getName() {
		return name_;
	}

	/**
	 * Any MethodToInvoke code without a case here reaches the UnsupportedOperationException at the
	 * end.
	 */
	@Override
	protected final Object dynamicMethod(
			com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
			Object arg0, Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new DeviceConfig();
			}
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			// No repeated or nested fields exist that would need freezing, so nothing is done
			// here.
			case MAKE_IMMUTABLE: {
				return null;
			}
			case NEW_BUILDER: {
				return new DeviceConfigBuilder();
			}
			// Each visit call is told whether this and other hold a non-default value; with the
			// merge visitor a non-default value in other replaces this one, so a merge never
			// clears a field back to zero or empty.
			case VISIT: {
				com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
				DeviceConfig other = (DeviceConfig) arg1;
				this.payload_ = visitor.visitByteString(
						payload_ != com.google.protobuf.ByteString.EMPTY,
						payload_, other.payload_ != com.google.protobuf.ByteString.EMPTY,
						other.payload_);
				this.name_ = visitor.visitString(name_.length() != 0,
						name_, other.name_.length() != 0,
						other.name_);
				this.mode_ = visitor.visitInt((mode_ != 0),
						mode_, (other.mode_ != 0), other.mode_);
				this.channel_ = visitor.visitInt((channel_ != 0),
						channel_, (other.channel_ != 0), other.channel_);
				this.threshold_ = visitor.visitInt((threshold_ != 0),
						threshold_, (other.threshold_ != 0), other.threshold_);
				this.timeout_ = visitor.visitInt((timeout_ != 0),
						timeout_, (other.timeout_ != 0), other.timeout_);
				this.priority_ = visitor.visitInt((priority_ != 0),
						priority_, (other.priority_ != 0), other.priority_);
				com.google.protobuf.GeneratedMessageLite.MergeFromVisitor u = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
				return this;
			}
			// Reads tag by tag until readTag returns 0 at end of input or skipField returns false
			// on an end-group tag. A tag is (field number << 3) | wire type, so 10 is field 1
			// length-delimited and 24 is field 3 varint. Unknown fields are skipped, and if a
			// field number repeats the last value read wins.
			case MERGE_FROM_STREAM: {
				com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
				com.google.protobuf.ExtensionRegistryLite extensionRegistry =
						(com.google.protobuf.ExtensionRegistryLite) arg1;
				boolean done = false;
				while (!done) {
					try {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							default: {
								if (!input.skipField(tag)) {
									done = true;
								}
								break;
							}
							case 10: {

								payload_ = input.readBytes();
								break;
							}
							case 18: {
								String s = input.readStringRequireUtf8();

								name_ = s;
								break;
							}
							case 24: {

								mode_ = input.readInt32();
								break;
							}
							case 32: {

								channel_ = input.readInt32();
								break;
							}
							case 40: {

								threshold_ = input.readInt32();
								break;
							}
							case 48: {

								timeout_ = input.readInt32();
								break;
							}
							case 56: {

								priority_ = input.readInt32();
								break;
							}
						}
					} catch (com.google.protobuf.InvalidProtocolBufferException e) {
						// The partly filled message is attached to the exception, so what was read
						// before the failure stays available.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (IOException e) {
						throw new RuntimeException(
								new com.google.protobuf.InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
			}
			// Also reached by fall-through when the parse loop ends, so a stream merge returns
			// DEFAULT_INSTANCE.
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			// Double-checked locking on the volatile PARSER creates one parser per class even when
			// first calls race.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (DeviceConfig.class) {
						if (PARSER == null) {
							PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
						}
					}
				}
				return PARSER;
			}
		}
		throw new UnsupportedOperationException();
	}

	private static final DeviceConfig DEFAULT_INSTANCE;

	static {
		// makeImmutable runs before the instance is published, since newBuilder and the parser
		// both start from this shared object.
		DeviceConfig defaultInstance = new DeviceConfig();
		defaultInstance.makeImmutable();
		DEFAULT_INSTANCE = defaultInstance;
	}

	public static DeviceConfig getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static volatile com.google.protobuf.Parser<DeviceConfig> PARSER;

	public static com.google.protobuf.Parser<DeviceConfig> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	/**
	 * Each setter calls copyOnWrite before changing the wrapped instance, so a message returned by
	 * an earlier build keeps its values.
	 */
	public static final class DeviceConfigBuilder extends
			com.google.protobuf.GeneratedMessageLite.Builder<
					DeviceConfig, DeviceConfigBuilder> implements
			DeviceConfigOrBuilder {
		private DeviceConfigBuilder() {
			super(DEFAULT_INSTANCE);
		}

		public DeviceConfigBuilder setMode(int value) {
			copyOnWrite();
			((DeviceConfig) this.instance).setMode(value);
			return this;
		}

		public DeviceConfigBuilder setName(String value) {
			copyOnWrite();
			((DeviceConfig) this.instance).setName(value);
			return this;
		}

		public DeviceConfigBuilder setPayload(com.google.protobuf.ByteString value) {
			copyOnWrite();
			((DeviceConfig) this.instance).setPayload(value);
			return this;
		}

		public DeviceConfigBuilder setChannel(int value) {
			copyOnWrite();
			((DeviceConfig) this.instance).setChannel(value);
			return this;
		}

		public DeviceConfigBuilder setThreshold(int value) {
			copyOnWrite();
			((DeviceConfig) this.instance).setThreshold(value);
			return this;
		}

		public DeviceConfigBuilder setTimeout(int value) {
			copyOnWrite();
			((DeviceConfig) this.instance).setTimeout(value);
			return this;
		}

		public DeviceConfigBuilder setPriority(int value) {
			copyOnWrite();
			((DeviceConfig) this.instance).setPriority(value);
			return this;
		}
	}

	private void setMode(int value) {
		this.mode_ = value;
	}

	/**
	 * Null is rejected because writeTo and getSerializedSize call length() on name_ with no null
	 * check.
	 */
	private void setName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.name_ = value;
	}

	/**
	 * Null is rejected because writeTo, getSerializedSize and the merge code call isEmpty or
	 * compare payload_ without a null check.
	 */
	private void setPayload(com.google.protobuf.ByteString value) {
		if (value == null) {
			throw new NullPointerException();
		}
		this.payload_ = value;
	}

	private void setChannel(int value) {
		this.channel_ = value;
	}

	private void setThreshold(int value) {
		this.threshold_ = value;
	}

	private void setTimeout(int value) {
		this.timeout_ = value;
	}

	private void setPriority(int value) {
		this.priority_ = value;
	}

	/**
	 * A builder taken from the default instance starts with every field at its default.
	 */
	public static DeviceConfigBuilder newBuilder() {
		return (DeviceConfigBuilder) DEFAULT_INSTANCE.toBuilder();
	}
}
