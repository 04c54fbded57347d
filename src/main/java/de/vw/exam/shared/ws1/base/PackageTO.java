package de.vw.exam.shared.ws1.base;

/** A package of the project; it holds model domains. */
public interface PackageTO extends ModelElementTO {
}
