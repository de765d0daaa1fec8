/*
 * Holds one protobuf-lite message of eight fields and handles its wire encoding: text (1),
 * sequence (2), flags (3), repeated SensorSample results (4), repeated float scores (5), score
 * (6), label (7) and a nested KeyValueMessage extra (8). writeTo and getSerializedSize walk the
 * fields in the same order and skip any scalar or string left at its default, and
 * getSerializedSize caches its total. The protobuf runtime drives everything else through
 * dynamicMethod: it creates instances and builders, merges, freezes lists, parses a stream and
 * hands out the shared parser. A frozen default instance backs getDefaultInstance, the parser and
 * the Builder.
 */
package fun.calrania.thanos.sdk.comms;

import java.io.IOException;
import java.util.List;

public final class DetectionData extends com.google.protobuf.GeneratedMessageLite<DetectionData, DetectionData.Builder> implements DetectionDataOrBuilder {
  /**
   * Shared empty message that the static block freezes; IS_INITIALIZED, MERGE_FROM_STREAM and
   * GET_DEFAULT_INSTANCE return it, and the parser and each Builder are built from it.
   */
  private static final DetectionData DEFAULT_INSTANCE = new DetectionData();
  /**
   * Created lazily in GET_PARSER and volatile, so the double-checked lock there publishes a fully
   * built parser to other threads.
   */
  private static volatile com.google.protobuf.Parser<DetectionData> PARSER;
  /**
   * Changed only when a merge visit ORs in the other message's bits; no getter or encoder here
   * reads it.
   */
  private int bitField0;
  private int sequence_;
  private int flags_;
  /**
   * Repeated field 4; it starts as a shared empty list and is swapped for a mutable copy before
   * the first parsed element is added.
   */
  private com.google.protobuf.Internal.ProtobufList<SensorSample> results_;
  private com.google.protobuf.Internal.FloatList scores_;
  private float score_;
  private String text_;
  private String label_;
  /**
   * Null means field 8 is unset: the encoders skip it, while getExtra returns KeyValueMessage's
   * default instead.
   */
  private KeyValueMessage extra_;

  /**
   * Strings start empty and lists start as shared empty lists, so the isEmpty and size checks in
   * the encoders need no null test; only extra_ stays null.
   */
  private DetectionData() {
    this.text_ = "";
    this.results_ = emptyProtobufList();
    this.scores_ = emptyFloatList();
    this.label_ = "";
  }

  public String getText() {
    return this.text_;
  }

  public int getSequence() {
    return this.sequence_;
  }

  public int getFlags() {
    return this.flags_;
  }

  public List<SensorSample> getResultsList() {
    return this.results_;
  }

  public List<Float> getScoresList() {
    return this.scores_;
  }

  public float getScore() {
    return this.score_;
  }

  public String getLabel() {
    return this.label_;
  }

  public KeyValueMessage getExtra() {
    return this.extra_ == null ? KeyValueMessage.getDefaultInstance() : this.extra_;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    // Fills the size cache before writing; the returned value is not used here.
    this.getSerializedSize();
    if (!this.text_.isEmpty()) {
      output.writeString(1, this.getText());
    }

    if (this.sequence_ != 0) {
      output.writeInt32(2, this.sequence_);
    }

    if (this.flags_ != 0) {
      output.writeInt32(3, this.flags_);
    }

    for(int i = 0; i < this.results_.size(); ++i) {
      output.writeMessage(4, this.results_.get(i));
    }

    // Scores go out unpacked with one tag per value (45 = 5 << 3 | 5), the form that
    // getSerializedSize's five-bytes-per-score formula assumes.
    for(int i = 0; i < this.scores_.size(); ++i) {
      output.writeFloat(5, this.scores_.getFloat(i));
    }

    // An exact 0.0 score counts as unset and is not written; -0.0F also compares equal to 0.0F and
    // is skipped.
    if (this.score_ != 0.0F) {
      output.writeFloat(6, this.score_);
    }

    if (!this.label_.isEmpty()) {
      output.writeString(7, this.getLabel());
    }

    if (this.extra_ != null) {
      output.writeMessage(8, this.getExtra());
    }

  }

  @Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed; once the size is stored this method returns it unchanged,
    // so the fields must not change afterwards.
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if (!this.text_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.getText());
      }

      if (this.sequence_ != 0) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.sequence_);
      }

      if (this.flags_ != 0) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, this.flags_);
      }

      for(int i = 0; i < this.results_.size(); ++i) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, this.results_.get(i));
      }

      // field 5 is written unpacked: four bytes per value plus one tag byte
      size = size + 4 * this.getScoresList().size() + 1 * this.getScoresList().size();
      if (this.score_ != 0.0F) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(6, this.score_);
      }

      if (!this.label_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, this.getLabel());
      }

      if (this.extra_ != null) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(8, this.getExtra());
      }

      this.memoizedSerializedSize = size;
      return size;
    }
  }

  public static DetectionData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    // Becomes true when the input ends or skipField meets an end-group tag, which ends the parse
    // loop.
    boolean done = false;
    switch(method) {
      case NEW_MUTABLE_INSTANCE:
        return new DetectionData();
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
        // Freezes both repeated lists, so a later parse must copy a list before adding to it.
        this.results_.makeImmutable();
        this.scores_.makeImmutable();
        return null;
      case NEW_BUILDER:
        return new Builder();
      case VISIT:
        com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor)arg0;
        DetectionData other = (DetectionData)arg1;
        // For each scalar or string, the visitor gets whether each side holds a non-default value
        // and both values, and it returns the value to keep.
        this.text_ = visitor.visitString(!this.text_.isEmpty(), this.text_, !other.text_.isEmpty(), other.text_);
        this.sequence_ = visitor.visitInt(this.sequence_ != 0, this.sequence_, other.sequence_ != 0, other.sequence_);
        this.flags_ = visitor.visitInt(this.flags_ != 0, this.flags_, other.flags_ != 0, other.flags_);
        this.results_ = visitor.visitList(this.results_, other.results_);
        this.scores_ = visitor.visitFloatList(this.scores_, other.scores_);
        this.score_ = visitor.visitFloat(this.score_ != 0.0F, this.score_, other.score_ != 0.0F, other.score_);
        this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
        this.extra_ = visitor.visitMessage(this.extra_, other.extra_);
        // Presence bits are combined only when the visit is a merge.
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          this.bitField0 |= other.bitField0;
        }

        return this;
      case MERGE_FROM_STREAM:
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream)arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite)arg1;

        while(!done) {
          try {
            // A tag is field number << 3 | wire type, so 10 is field 1 length-delimited, 16 is
            // field 2 varint and 24 is field 3 varint; 0 means the input is used up.
            int tag = input.readTag();
            int length;
            if (tag != 0) {
              if (tag == 10) {
                this.text_ = input.readStringRequireUtf8();
              } else if (tag == 16) {
                this.sequence_ = input.readInt32();
              } else if (tag == 24) {
                this.flags_ = input.readInt32();
              } else if (tag == 34) {
                // results_ may still be the frozen empty list from construction or MAKE_IMMUTABLE,
                // so it is copied once before the first add.
                if (!this.results_.isModifiable()) {
                  this.results_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.results_);
                }

                this.results_.add(input.readMessage(SensorSample.parser(), extensionRegistry));
              } else {
                int oldLimit;
                if (tag == 42) {
                  // packed encoding of field 5
                  length = input.readRawVarint32();
                  // The limit confines reads to the declared byte length; the copy gets room for
                  // length / 4 more floats, e.g. 12 bytes on a list of 2 gives capacity 5.
                  oldLimit = input.pushLimit(length);
                  // The copy is made only if bytes remain, so a zero-length packed record leaves a
                  // frozen list untouched.
                  if (!this.scores_.isModifiable() && input.getBytesUntilLimit() > 0) {
                    int size = this.scores_.size();
                    this.scores_ = this.scores_.mutableCopyWithCapacity(size + length / 4);
                  }

                  while(input.getBytesUntilLimit() > 0) {
                    this.scores_.addFloat(input.readFloat());
                  }

                  // Restores the outer limit so that parsing continues after this packed record.
                  input.popLimit(oldLimit);
                } else if (tag == 45) {
                  // Tag 45 is the unpacked form of field 5, one float per record, the same form
                  // that writeTo emits.
                  if (!this.scores_.isModifiable()) {
                    this.scores_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(this.scores_);
                  }

                  this.scores_.addFloat(input.readFloat());
                } else if (tag == 53) {
                  // Tag 53 is field 6 as a fixed 32-bit float; 58 and 66 are fields 7 and 8, both
                  // length-delimited.
                  this.score_ = input.readFloat();
                } else if (tag == 58) {
                  this.label_ = input.readStringRequireUtf8();
                } else if (tag == 66) {
                  KeyValueMessage.Builder subBuilder = null;
                  // If field 8 appears more than once, the new value is merged onto the earlier
                  // one instead of replacing it.
                  if (this.extra_ != null) {
                    subBuilder = this.extra_.toBuilder();
                  }

                  this.extra_ = input.readMessage(KeyValueMessage.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(this.extra_);
                    this.extra_ = (KeyValueMessage)subBuilder.buildPartial();
                  }
                } else if (!input.skipField(tag)) {
                  done = true;
                }
              }
            } else {
              done = true;
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Parse failures surface as a RuntimeException that wraps an
            // InvalidProtocolBufferException carrying this partly filled message; a plain
            // IOException is converted to that type first.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException((new com.google.protobuf.InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
          }
        }

        return DEFAULT_INSTANCE;
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        // The second null test inside the lock stops two threads from each creating a parser.
        if (PARSER == null) {
          synchronized(DetectionData.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }

        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
  }

  static {
    // Freezes the default instance's lists once at class load, so shared users cannot add to them.
    DEFAULT_INSTANCE.makeImmutable();
  }

  /**
   * Seeded with DEFAULT_INSTANCE through the base constructor; its constructor is private, so
   * NEW_BUILDER in dynamicMethod creates it.
   */
  public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DetectionData, Builder> implements DetectionDataOrBuilder {
    private Builder() {
      super(DetectionData.DEFAULT_INSTANCE);
    }
  }
}
