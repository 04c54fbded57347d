/*
 * Baseline contract: a configuration object with a plain String name and a VersionPickerKind type.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

public interface BaselineTO extends ConfigObjectTO, NamedTO {

    VersionPickerKind getBaselineType();

    void setBaselineType(VersionPickerKind baselineType);
}
