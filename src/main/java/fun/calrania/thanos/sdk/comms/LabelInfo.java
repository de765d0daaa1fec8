/*
 * Protocol buffer lite message pairing a label string (field 1) with an int32 count (field 2). An
 * empty label and a zero count count as absent: they are neither written nor included in the size,
 * and getSerializedSize caches that size. The runtime's parse, merge, builder and parser requests
 * all go through dynamicMethod. Each of these starts from the frozen DEFAULT_INSTANCE.
 */
package fun.calrania.thanos.sdk.comms;

import java.io.IOException;

public final class LabelInfo extends com.google.protobuf.GeneratedMessageLite<LabelInfo, LabelInfo.LabelInfoBuilder> implements LabelInfoOrBuilder {
	private LabelInfo() {
		label_ = "";
	}

	private String label_;

	private int count_;

	/**
	 * Field order and default-skipping must match getSerializedSize. Example: label "ok" with
	 * count 3 writes 1 + 1 + 2 bytes for the string and 1 + 1 for the count, six bytes in all.
	 */
	@Override
	public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
		if (this.label_.length() != 0) {
			output.writeString(1, getLabel());
		}
		if (this.count_ != 0) {
			output.writeInt32(2, this.count_);
		}
	}

	/**
	 * A value of -1 in memoizedSerializedSize means not yet computed; the first call stores the
	 * sum and later calls reuse it.
	 */
	@Override
	public int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size != -1) return size;
		size = 0;
		if (this.label_.length() != 0) {
			size += com.google.protobuf.CodedOutputStream.computeStringSize(1, getLabel());
		}
		if (this.count_ != 0) {
			size += com.google.protobuf.CodedOutputStream
					.computeInt32Size(2, this.count_);
		}
		this.memoizedSerializedSize = size;
		return size;
	}

	public String getLabel() {
		return label_;
	}

	public int getCount() {
		return count_;
	}

	@Override
	protected final Object dynamicMethod(
			com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
			Object arg0, Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new LabelInfo();
			}
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			case MAKE_IMMUTABLE: {
				return null;
			}
			case NEW_BUILDER: {
				return new LabelInfoBuilder();
			}
			// With the merge visitor, other's label or count replaces this one only when it is
			// non-empty or non-zero.
			case VISIT: {
				com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
				LabelInfo other = (LabelInfo) arg1;
				this.label_ = visitor.visitString(label_.length() != 0,
						label_, other.label_.length() != 0,
						other.label_);
				this.count_ = visitor.visitInt((count_ != 0),
						count_, (other.count_ != 0), other.count_);
				com.google.protobuf.GeneratedMessageLite.MergeFromVisitor u = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
				return this;
			}
			// Tag 10 is field 1 as length-delimited UTF-8, and tag 16 is field 2 as a varint;
			// readStringRequireUtf8 rejects invalid UTF-8 with InvalidProtocolBufferException.
			// Other tags are skipped. Tag 0 marks end of input and ends the loop, after which
			// control falls through and returns DEFAULT_INSTANCE.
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
								String s = input.readStringRequireUtf8();

								label_ = s;
								break;
							}
							case 16: {

								count_ = input.readInt32();
								break;
							}
						}
					} catch (com.google.protobuf.InvalidProtocolBufferException e) {
						// The partly filled message is attached, so fields read before the failure
						// stay available.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (IOException e) {
						throw new RuntimeException(
								new com.google.protobuf.InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			// Double-checked locking on the volatile PARSER creates only one parser even when
			// first calls race.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (LabelInfo.class) {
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

	private static final LabelInfo DEFAULT_INSTANCE;

	static {
		// The instance is frozen before it is published, because builders and the parser start
		// from it.
		LabelInfo defaultInstance = new LabelInfo();
		defaultInstance.makeImmutable();
		DEFAULT_INSTANCE = defaultInstance;
	}

	public static LabelInfo getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static volatile com.google.protobuf.Parser<LabelInfo> PARSER;

	public static com.google.protobuf.Parser<LabelInfo> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	public static final class LabelInfoBuilder extends
			com.google.protobuf.GeneratedMessageLite.Builder<
					LabelInfo, LabelInfoBuilder> implements
			LabelInfoOrBuilder {
		/**
		 * Starting from DEFAULT_INSTANCE gives a new builder an empty label and a zero count.
		 */
		private LabelInfoBuilder() {
			super(DEFAULT_INSTANCE);
		}
	}
}
