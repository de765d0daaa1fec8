/*
 * Re-exports, under the same names, the tag, field-reference and member-reference values held by
 * ConstantTable, so code can reach them through this class. Each field is read once when this
 * class is initialized, which first triggers ConstantTable's own initialization.
 */
package app.constants;

import app.runtime.core.generated.values.ConstantTable;
import app.runtime.refs.model.FieldRef;
import app.runtime.refs.model.MemberRef;
import app.runtime.tags.SharedTag;

/**
 * Holds only static aliases and no instance state; final prevents subclassing.
 */
public final class ConstantAliases {
    /**
     * These are object references, not compile-time constants, so callers read them at run time,
     * and any later reassignment in ConstantTable would not show here.
     */
    public static final SharedTag primaryTag = ConstantTable.primaryTag;
    public static final SharedTag secondaryTag = ConstantTable.secondaryTag;
    /**
     * Numbering counts each type separately; this is the first FieldRef, while firstMemberRef is
     * the first MemberRef.
     */
    public static final FieldRef firstFieldRef = ConstantTable.firstFieldRef;
    public static final MemberRef firstMemberRef = ConstantTable.firstMemberRef;
    public static final MemberRef secondMemberRef = ConstantTable.secondMemberRef;
    public static final MemberRef thirdMemberRef = ConstantTable.thirdMemberRef;
    public static final MemberRef fourthMemberRef = ConstantTable.fourthMemberRef;
    public static final MemberRef fifthMemberRef = ConstantTable.fifthMemberRef;
    public static final MemberRef sixthMemberRef = ConstantTable.sixthMemberRef;
    public static final FieldRef secondFieldRef = ConstantTable.secondFieldRef;
    public static final FieldRef thirdFieldRef = ConstantTable.thirdFieldRef;
    public static final FieldRef fourthFieldRef = ConstantTable.fourthFieldRef;
    public static final FieldRef fifthFieldRef = ConstantTable.fifthFieldRef;
    public static final FieldRef sixthFieldRef = ConstantTable.sixthFieldRef;
    /**
     * MemberRef numbering resumes at seventh after the field aliases above.
     */
    public static final MemberRef seventhMemberRef = ConstantTable.seventhMemberRef;
    public static final MemberRef eighthMemberRef = ConstantTable.eighthMemberRef;
    public static final MemberRef ninthMemberRef = ConstantTable.ninthMemberRef;
    public static final MemberRef tenthMemberRef = ConstantTable.tenthMemberRef;
    public static final MemberRef eleventhMemberRef = ConstantTable.eleventhMemberRef;
    public static final MemberRef twelfthMemberRef = ConstantTable.twelfthMemberRef;
    /**
     * FieldRef numbering likewise resumes at seventh.
     */
    public static final FieldRef seventhFieldRef = ConstantTable.seventhFieldRef;
    public static final FieldRef eighthFieldRef = ConstantTable.eighthFieldRef;
    public static final FieldRef ninthFieldRef = ConstantTable.ninthFieldRef;
    public static final FieldRef tenthFieldRef = ConstantTable.tenthFieldRef;
}
