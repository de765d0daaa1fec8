/*
 * Holds one frame result in protocol buffers lite form: a center Location, width, height, score
 * and an ExtraInfo. The getters return the shared default instance for an unset sub-message, so
 * they never return null. writeTo and getSerializedSize skip the same default-valued fields, so
 * the reported size matches the bytes written. dynamicMethod is the single entry the protobuf
 * runtime calls to create instances, builders and the parser, to merge one message into another,
 * and to parse a stream into this instance.
 */
package fun.calrania.thanos.sdk.comms;

import java.io.IOException;

public final class FrameResult extends
    com.google.protobuf.GeneratedMessageLite<FrameResult, FrameResult.Builder> implements
    FrameResultOrBuilder {
  private FrameResult() {
  }
  private Location center_;

  public Location getCenter() {
    return center_ == null ? Location.getDefaultInstance() : center_;
  }

  private float width_;

  public float getWidth() {
    return width_;
  }

  private float height_;

  public float getHeight() {
    return height_;
  }

  private float score_;

  public float getScore() {
    return score_;
  }

  private ExtraInfo extra_;

  public ExtraInfo getExtra() {
    return extra_ == null ? ExtraInfo.getDefaultInstance() : extra_;
  }

  // Fields equal to their defaults are not written.
  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    if (center_ != null) {
      output.writeMessage(1, getCenter());
    }
    // A float counts as unset when it equals 0F. Since -0F == 0F, negative zero is not written
    // either, while NaN is written.
    if (width_ != 0F) {
      output.writeFloat(2, width_);
    }
    if (height_ != 0F) {
      output.writeFloat(3, height_);
    }
    if (score_ != 0F) {
      output.writeFloat(4, score_);
    }
    if (extra_ != null) {
      output.writeMessage(5, getExtra());
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed, and any other value is returned as is. Fields must not
    // change after the first call, or the cached size goes stale.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (center_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, getCenter());
    }
    if (width_ != 0F) {
      size += com.google.protobuf.CodedOutputStream.computeFloatSize(2, width_);
    }
    if (height_ != 0F) {
      size += com.google.protobuf.CodedOutputStream.computeFloatSize(3, height_);
    }
    if (score_ != 0F) {
      size += com.google.protobuf.CodedOutputStream.computeFloatSize(4, score_);
    }
    if (extra_ != null) {
      size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, getExtra());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FrameResult();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        com.google.protobuf.GeneratedMessageLite.Visitor visitor =
            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
        FrameResult other = (FrameResult) arg1;
        // Each field reaches the visitor together with whether it is set on this and on other.
        // Floats use != 0F as the set test, and sub-messages use non-null.
        center_ = visitor.visitMessage(center_, other.center_);
        width_ = visitor.visitFloat(width_ != 0F, width_,
            other.width_ != 0F, other.width_);
        height_ = visitor.visitFloat(height_ != 0F, height_,
            other.height_ != 0F, other.height_);
        score_ = visitor.visitFloat(score_ != 0F, score_,
            other.score_ != 0F, other.score_);
        extra_ = visitor.visitMessage(extra_, other.extra_);
        com.google.protobuf.GeneratedMessageLite.MergeFromVisitor info =
            com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag is the field number shifted left three bits, ORed with the wire type. For
            // example, 10 is field 1 length-delimited and 21 is field 2 as a 32-bit value. Tag 0
            // means end of input.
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
                // If center is already set, the newly read Location is merged into it. Repeated
                // occurrences of field 1 therefore combine instead of the last one replacing the
                // first.
                Location.Builder subBuilder = null;
                if (center_ != null) {
                  subBuilder = center_.toBuilder();
                }
                center_ = input.readMessage(Location.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(center_);
                  center_ = subBuilder.buildPartial();
                }

                break;
              }
              case 21: {

                // For a float field, the last occurrence in the stream wins.
                width_ = input.readFloat();
                break;
              }
              case 29: {

                height_ = input.readFloat();
                break;
              }
              case 37: {

                score_ = input.readFloat();
                break;
              }
              case 42: {
                ExtraInfo.Builder subBuilder = null;
                if (extra_ != null) {
                  subBuilder = extra_.toBuilder();
                }
                extra_ = input.readMessage(ExtraInfo.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(extra_);
                  extra_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Parse errors escape as unchecked exceptions that carry this partly filled message.
          // Plain IO errors are first wrapped as InvalidProtocolBufferException.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER builds the parser once even when threads
        // race. The inner null check stops a second thread from replacing it.
        if (PARSER == null) {    synchronized (FrameResult.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final FrameResult DEFAULT_INSTANCE;
  static {
    // The default instance is frozen and shared by getDefaultInstance callers, every Builder and
    // the parser, so it must never be modified.
    DEFAULT_INSTANCE = new FrameResult();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static FrameResult getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<FrameResult> PARSER;

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        FrameResult, Builder> implements
      FrameResultOrBuilder {
    /**
     * The constructor is private, so builders come only from dynamicMethod's NEW_BUILDER case.
     * Each one starts from DEFAULT_INSTANCE.
     */
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

}
