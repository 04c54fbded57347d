/*
 * Each constant carries its charset literal; VALUES is an unmodifiable list of all constants in
 * declaration order.
 */
package de.vw.exam.shared.ws1.basetypes;

import java.util.List;

/** The encoding of generated python files. */
public enum Encoding {
    UTF_8("UTF-8"), ISO_8859_1("ISO-8859-1"), CP1252("cp1252");

    public static final List<Encoding> VALUES = List.of(values());

    private final String literal;

    Encoding(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }
}
