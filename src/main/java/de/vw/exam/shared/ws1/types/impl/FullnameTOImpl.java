/*
 * A full name behaves exactly like a name and adds no state.
 */
package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.types.FullnameTO;

public class FullnameTOImpl extends NameTOImpl implements FullnameTO {
}
