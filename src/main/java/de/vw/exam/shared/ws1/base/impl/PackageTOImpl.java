/*
 * Concrete package TO; all state and behavior come from ModelElementTOImpl.
 */
package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.PackageTO;

public class PackageTOImpl extends ModelElementTOImpl implements PackageTO {
}
