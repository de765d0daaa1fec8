/*
 * Holds twenty-four public static fields: two SharedTag, ten FieldRef and twelve MemberRef
 * objects, created when the class initializes. Each object carries the name of the field that
 * holds it. The FieldRef and MemberRef objects also carry this class's fully qualified name as
 * their owner. Code that reads a field after it is reassigned sees the new object, not the one
 * created here.
 */
package app.runtime.core.generated.values;

import app.runtime.refs.model.FieldRef;
import app.runtime.refs.model.MemberRef;
import app.runtime.tags.SharedTag;

/**
 * The table of shared constants. Its fields may be reassigned; app.constants.ConstantAliases keeps the
 * objects they held when it initialized. Nothing here refers back to ConstantAliases, so initializing
 * this class never runs into a half-initialized ConstantAliases.
 */
public final class ConstantTable {

    /**
     * Must stay above the ref fields: static initializers run in textual order, and this value is
     * computed during class initialization rather than being a compile-time constant.
     */
    private static final String OWNER = ConstantTable.class.getName();

    /**
     * Each tag is named after its field, so primaryTag.toString() returns "primaryTag".
     */
    public static SharedTag primaryTag = new SharedTag("primaryTag");
    public static SharedTag secondaryTag = new SharedTag("secondaryTag");
    /**
     * FieldRef.toString joins owner and name with a dot, giving
     * app.runtime.core.generated.values.ConstantTable.firstFieldRef here; MemberRef uses "#"
     * instead.
     */
    public static FieldRef firstFieldRef = new FieldRef(OWNER, "firstFieldRef");
    public static MemberRef firstMemberRef = new MemberRef(OWNER, "firstMemberRef");
    public static MemberRef secondMemberRef = new MemberRef(OWNER, "secondMemberRef");
    public static MemberRef thirdMemberRef = new MemberRef(OWNER, "thirdMemberRef");
    public static MemberRef fourthMemberRef = new MemberRef(OWNER, "fourthMemberRef");
    public static MemberRef fifthMemberRef = new MemberRef(OWNER, "fifthMemberRef");
    public static MemberRef sixthMemberRef = new MemberRef(OWNER, "sixthMemberRef");
    public static FieldRef secondFieldRef = new FieldRef(OWNER, "secondFieldRef");
    public static FieldRef thirdFieldRef = new FieldRef(OWNER, "thirdFieldRef");
    public static FieldRef fourthFieldRef = new FieldRef(OWNER, "fourthFieldRef");
    public static FieldRef fifthFieldRef = new FieldRef(OWNER, "fifthFieldRef");
    public static FieldRef sixthFieldRef = new FieldRef(OWNER, "sixthFieldRef");
    public static MemberRef seventhMemberRef = new MemberRef(OWNER, "seventhMemberRef");
    public static MemberRef eighthMemberRef = new MemberRef(OWNER, "eighthMemberRef");
    public static MemberRef ninthMemberRef = new MemberRef(OWNER, "ninthMemberRef");
    public static MemberRef tenthMemberRef = new MemberRef(OWNER, "tenthMemberRef");
    public static MemberRef eleventhMemberRef = new MemberRef(OWNER, "eleventhMemberRef");
    public static MemberRef twelfthMemberRef = new MemberRef(OWNER, "twelfthMemberRef");
    public static FieldRef seventhFieldRef = new FieldRef(OWNER, "seventhFieldRef");
    public static FieldRef eighthFieldRef = new FieldRef(OWNER, "eighthFieldRef");
    public static FieldRef ninthFieldRef = new FieldRef(OWNER, "ninthFieldRef");
    public static FieldRef tenthFieldRef = new FieldRef(OWNER, "tenthFieldRef");

    /**
     * Never instantiated; the class exists only for its static fields.
     */
    private ConstantTable() {
    }
}
