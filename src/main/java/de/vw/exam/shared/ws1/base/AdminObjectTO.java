package de.vw.exam.shared.ws1.base;

/** A user or a group. */
public interface AdminObjectTO extends NamedTO {
}
