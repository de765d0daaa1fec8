/*
 * Protocol buffer lite message combining a nested Location (field 1), a float speed (field 2) and
 * a nested KeyValueMessage status (field 3). Nested fields stay null when unset, and the getters
 * return each type's default instance instead, so callers never see null. writeTo and
 * getSerializedSize test the raw fields to decide what is present. When parsing meets a nested
 * field already held, it merges the new value into the old one. The frozen DEFAULT_INSTANCE seeds
 * builders and the lazily created parser.
 */
package fun.calrania.thanos.sdk.comms;

import java.io.IOException;

public final class SensorSample extends com.google.protobuf.GeneratedMessageLite<SensorSample, SensorSample.SensorSampleBuilder> implements SensorSampleOrBuilder {
	private SensorSample() {
	}

	private Location location;

	private float speed;

	private KeyValueMessage status;

	/**
	 * An unset nested field is skipped, but one set to an empty message still writes its tag and a
	 * zero length. A speed of -0.0 compares equal to 0F and is not written, while NaN is.
	 */
	@Override
	public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
		if (this.location != null) {
			output.writeMessage(1, getLocation());
		}
		if (this.speed != 0F) {
			output.writeFloat(2, this.speed);
		}
		if (this.status != null) {
			output.writeMessage(3, getStatus());
		}
	}

	/**
	 * A nested message costs tag + length prefix + its own size, so a 5-byte Location adds 1 + 1 +
	 * 5 = 7; a non-zero float always adds 1 + 4 = 5.
	 */
	@Override
	public int getSerializedSize() {
		int size = this.memoizedSerializedSize;
		if (size != -1) return size;
		size = 0;
		if (this.location != null) {
			size += com.google.protobuf.CodedOutputStream
					.computeMessageSize(1, getLocation());
		}
		if (this.speed != 0F) {
			size += com.google.protobuf.CodedOutputStream
					.computeFloatSize(2, this.speed);
		}
		if (this.status != null) {
			size += com.google.protobuf.CodedOutputStream
					.computeMessageSize(3, getStatus());
		}
		this.memoizedSerializedSize = size;
		return size;
	}

	/**
	 * Because this returns the shared default when unset, an unset location and an empty one look
	 * the same to callers; only the null check on the field tells them apart.
	 */
	public Location getLocation() {
		return location == null ? Location.getDefaultInstance() : location;
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * Like getLocation, this hides whether status was ever set.
	 */
	public KeyValueMessage getStatus() {
		return status == null ? KeyValueMessage.getDefaultInstance() : status;
	}

	@Override
	protected final Object dynamicMethod(
			com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
			Object arg0, Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new SensorSample();
			}
			case IS_INITIALIZED: {
				return DEFAULT_INSTANCE;
			}
			case MAKE_IMMUTABLE: {
				return null;
			}
			case NEW_BUILDER: {
				return new SensorSampleBuilder();
			}
			// visitMessage receives the nested messages themselves, null when unset; with the
			// merge visitor, a non-zero speed in other replaces this one.
			case VISIT: {
				com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
				SensorSample other = (SensorSample) arg1;
				this.location = visitor.visitMessage(location, other.location);
				this.speed = visitor.visitFloat((speed != 0F),
						speed, (other.speed != 0F), other.speed);
				this.status = visitor.visitMessage(status, other.status);
				com.google.protobuf.GeneratedMessageLite.MergeFromVisitor u = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
				return this;
			}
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
							// Tag 10 is field 1, length-delimited. If a location is already held,
							// the newly read one is merged into a builder of the old one and
							// rebuilt, so two occurrences of field 1 combine field by field; the
							// second does not replace the first.
							case 10: {
								Location.Builder subBuilder = null;
								if (location != null) {
									subBuilder = location.toBuilder();
								}
								location = input.readMessage(Location.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(location);
									location = subBuilder.buildPartial();
								}
								break;
							}
							// Tag 21 is field 2 with wire type 5, a fixed 4-byte float.
							case 21: {

								speed = input.readFloat();
								break;
							}
							// Tag 26 is field 3, length-delimited, and merges with any status
							// already held, in the same way as location.
							case 26: {
								KeyValueMessage.Builder subBuilder = null;
								if (status != null) {
									subBuilder = status.toBuilder();
								}
								status = input.readMessage(KeyValueMessage.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(status);
									status = subBuilder.buildPartial();
								}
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
			// Also reached by fall-through when the parse loop ends, so a stream merge returns
			// DEFAULT_INSTANCE.
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			// Double-checked locking on the volatile PARSER creates only one parser even when
			// first calls race.
			case GET_PARSER: {
				if (PARSER == null) {
					synchronized (SensorSample.class) {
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

	private static final SensorSample DEFAULT_INSTANCE;

	static {
		// The instance is frozen before it is published, because builders and the parser start
		// from it.
		SensorSample defaultInstance = new SensorSample();
		defaultInstance.makeImmutable();
		DEFAULT_INSTANCE = defaultInstance;
	}

	public static SensorSample getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private static volatile com.google.protobuf.Parser<SensorSample> PARSER;

	public static com.google.protobuf.Parser<SensorSample> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	public static final class SensorSampleBuilder extends
			com.google.protobuf.GeneratedMessageLite.Builder<
					SensorSample, SensorSampleBuilder> implements
			SensorSampleOrBuilder {
		/**
		 * Starting from DEFAULT_INSTANCE gives a new builder no location, zero speed and no
		 * status.
		 */
		private SensorSampleBuilder() {
			super(DEFAULT_INSTANCE);
		}
	}
}
