package de.vw.exam.shared.ws1.types;

/** The full name of a model element: its parts from the project down to the element. */
public interface FullnameTO extends NameTO {
}
