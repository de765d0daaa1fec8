package fun.calrania.thanos.sdk.comms;

import java.io.IOException;
import java.util.List;

/**
 * Message with eight fields numbered 1 to 8. Each scalar field is written only when it differs
 * from its zero or empty value, so default values never reach the wire.
 */
public final class DetectionData extends ufc70.ufc71.ufc71.ufc7b<DetectionData, DetectionData.Builder> implements DetectionDataOrBuilder {
  private static final DetectionData DEFAULT_INSTANCE = new DetectionData();
  private static volatile ufc70.ufc71.ufc71.ufc85<DetectionData> PARSER;
  private int bitField0;
  private int sequence_;
  private int flags_;
  private ufc70.ufc71.ufc71.ufc7d.ufc73<SensorSample> results_;
  private ufc70.ufc71.ufc71.ufc7d.ufc71_2 scores_;
  private float score_;
  private String text_;
  private String label_;
  private KeyValueMessage extra_;

  /**
   * Strings start empty rather than null, and the isEmpty checks in writing, sizing and merging
   * rely on that.
   */
  private DetectionData() {
    this.text_ = "";
    this.results_ = ﱻ();
    this.scores_ = ﱺ();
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

  /**
   * Never returns null: an unset extra yields the shared default instance. Writing and sizing test
   * the field itself, so the default is never sent.
   */
  public KeyValueMessage getExtra() {
    return this.extra_ == null ? KeyValueMessage.getDefaultInstance() : this.extra_;
  }

  @Override
  public void ﱰ(ufc70.ufc71.ufc71.ufc76 output) throws IOException {
    // The size is computed and cached before anything is written.
    this.ﱾ();
    if (!this.text_.isEmpty()) {
      output.ﱰ(1, this.getText());
    }

    if (this.sequence_ != 0) {
      output.ﱰ(2, this.sequence_);
    }

    if (this.flags_ != 0) {
      output.ﱰ(3, this.flags_);
    }

    for(int i = 0; i < this.results_.size(); ++i) {
      output.ﱰ(4, this.results_.get(i));
    }

    for(int i = 0; i < this.scores_.size(); ++i) {
      output.ﱰ(5, this.scores_.ﱲ(i));
    }

    // Java compares -0.0F equal to 0.0F, so negative zero is not written. NaN compares unequal to
    // 0.0F, so it is written.
    if (this.score_ != 0.0F) {
      output.ﱰ(6, this.score_);
    }

    if (!this.label_.isEmpty()) {
      output.ﱰ(7, this.getLabel());
    }

    if (this.extra_ != null) {
      output.ﱰ(8, this.getExtra());
    }

  }

  @Override
  public int ﱾ() {
    // -1 marks the size as not yet computed. Once cached, the size is returned unchanged, so the
    // fields must not change after the first call.
    int size = this.ﱲ;
    if (size != -1) {
      return size;
    } else {
      size = 0;
      if (!this.text_.isEmpty()) {
        size += ufc70.ufc71.ufc71.ufc76.ﱱ(1, this.getText());
      }

      if (this.sequence_ != 0) {
        size += ufc70.ufc71.ufc71.ufc76.ﱲ(2, this.sequence_);
      }

      if (this.flags_ != 0) {
        size += ufc70.ufc71.ufc71.ufc76.ﱲ(3, this.flags_);
      }

      for(int i = 0; i < this.results_.size(); ++i) {
        size += ufc70.ufc71.ufc71.ufc76.ﱱ(4, this.results_.get(i));
      }

      // field 5 is written unpacked: four bytes per value plus one tag byte
      size = size + 4 * this.getScoresList().size() + 1 * this.getScoresList().size();
      if (this.score_ != 0.0F) {
        size += ufc70.ufc71.ufc71.ufc76.ﱱ(6, this.score_);
      }

      if (!this.label_.isEmpty()) {
        size += ufc70.ufc71.ufc71.ufc76.ﱱ(7, this.getLabel());
      }

      if (this.extra_ != null) {
        size += ufc70.ufc71.ufc71.ufc76.ﱱ(8, this.getExtra());
      }

      this.ﱲ = size;
      return size;
    }
  }

  public static DetectionData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  protected final Object ﱰ(ufc70.ufc71.ufc71.ufc7b.ufc78 method, Object arg0, Object arg1) {
    boolean done = false;
    switch(method) {
      case NEW_MUTABLE_INSTANCE:
        return new DetectionData();
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
        this.results_.ﱱ();
        this.scores_.ﱱ();
        return null;
      case NEW_BUILDER:
        return new Builder();
      case VISIT:
        ufc70.ufc71.ufc71.ufc7b.ufc79 visitor = (ufc70.ufc71.ufc71.ufc7b.ufc79)arg0;
        DetectionData other = (DetectionData)arg1;
        // Presence is passed as "holds a non-default value", so a zero or empty value in other
        // counts as unset and cannot replace a value here.
        this.text_ = visitor.ﱰ(!this.text_.isEmpty(), this.text_, !other.text_.isEmpty(), other.text_);
        this.sequence_ = visitor.ﱰ(this.sequence_ != 0, this.sequence_, other.sequence_ != 0, other.sequence_);
        this.flags_ = visitor.ﱰ(this.flags_ != 0, this.flags_, other.flags_ != 0, other.flags_);
        this.results_ = visitor.ﱰ(this.results_, other.results_);
        this.scores_ = visitor.ﱰ(this.scores_, other.scores_);
        this.score_ = visitor.ﱰ(this.score_ != 0.0F, this.score_, other.score_ != 0.0F, other.score_);
        this.label_ = visitor.ﱰ(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
        this.extra_ = visitor.ﱰ(this.extra_, other.extra_);
        if (visitor == ufc70.ufc71.ufc71.ufc7b.ufc77.ﱰ) {
          this.bitField0 |= other.bitField0;
        }

        return this;
      case MERGE_FROM_STREAM:
        ufc70.ufc71.ufc71.ufc75 input = (ufc70.ufc71.ufc71.ufc75)arg0;
        ufc70.ufc71.ufc71.ufc78 extensionRegistry = (ufc70.ufc71.ufc71.ufc78)arg1;

        while(!done) {
          try {
            // Each tag is the field number times 8 plus the wire type. For example, 10 is field 1
            // length-delimited, 16 is field 2 varint, 45 is field 5 fixed32 and 53 is field 6
            // fixed32.
            int tag = input.ﱰ();
            int length;
            if (tag != 0) {
              if (tag == 10) {
                this.text_ = input.ﱵ();
              } else if (tag == 16) {
                this.sequence_ = input.ﱳ();
              } else if (tag == 24) {
                this.flags_ = input.ﱳ();
              } else if (tag == 34) {
                if (!this.results_.ﱰ()) {
                  this.results_ = ufc70.ufc71.ufc71.ufc7b.ﱰ(this.results_);
                }

                this.results_.add(input.ﱰ(SensorSample.parser(), extensionRegistry));
              } else {
                int oldLimit;
                // Field 5 is accepted both packed (42) and unpacked (45), so either form from a
                // sender parses.
                if (tag == 42) {
                  // packed encoding of field 5
                  length = input.ﱷ();
                  oldLimit = input.ﱳ(length);
                  if (!this.scores_.ﱰ() && input.ﱻ() > 0) {
                    int size = this.scores_.size();
                    // Each packed float takes four bytes, so a 12-byte run reserves room for 3
                    // more values.
                    this.scores_ = this.scores_.ﱰ(size + length / 4);
                  }

                  while(input.ﱻ() > 0) {
                    this.scores_.ﱰ(input.ﱲ());
                  }

                  // Restores the outer limit so reading continues after the packed run.
                  input.ﱴ(oldLimit);
                } else if (tag == 45) {
                  if (!this.scores_.ﱰ()) {
                    this.scores_ = ufc70.ufc71.ufc71.ufc7b.ﱰ(this.scores_);
                  }

                  this.scores_.ﱰ(input.ﱲ());
                } else if (tag == 53) {
                  this.score_ = input.ﱲ();
                } else if (tag == 58) {
                  this.label_ = input.ﱵ();
                } else if (tag == 66) {
                  KeyValueMessage.Builder subBuilder = null;
                  if (this.extra_ != null) {
                    subBuilder = this.extra_.ﱸ();
                  }

                  this.extra_ = input.ﱰ(KeyValueMessage.parser(), extensionRegistry);
                  // A repeated field 8 combines the earlier value with the newly read one instead
                  // of replacing it.
                  if (subBuilder != null) {
                    subBuilder.ﱱ(this.extra_);
                    this.extra_ = (KeyValueMessage)subBuilder.ﱳ();
                  }
                } else if (!input.ﱱ(tag)) {
                  done = true;
                }
              }
            } else {
              // Tag 0 never names a valid field, so it ends the loop.
              done = true;
            }
          } catch (ufc70.ufc71.ufc71.ufc7e e) {
            // Parse failures leave as a RuntimeException carrying this partly filled message.
            throw new RuntimeException(e.ﱰ(this));
          } catch (IOException e) {
            throw new RuntimeException((new ufc70.ufc71.ufc71.ufc7e(e.getMessage())).ﱰ(this));
          }
        }

        return DEFAULT_INSTANCE;
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        // Double-checked creation. PARSER is volatile so that other threads see a fully built
        // parser.
        if (PARSER == null) {
          synchronized(DetectionData.class) {
            if (PARSER == null) {
              PARSER = new ufc70.ufc71.ufc71.ufc7b.ufc71_2<>(DEFAULT_INSTANCE);
            }
          }
        }

        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
  }

  static {
    DEFAULT_INSTANCE.ﱶ();
  }

  public static final class Builder extends ufc70.ufc71.ufc71.ufc7b.ufc70_2<DetectionData, Builder> implements DetectionDataOrBuilder {
    private Builder() {
      super(DetectionData.DEFAULT_INSTANCE);
    }
  }
}
