/*
 * Answers Eclipse expression property tests for configuration objects by sending the property name
 * to a private check on the receiver. Each check tests the receiver's runtime type and reads a
 * flag or field from the transfer object. A receiver of an unmatched type yields false, except in
 * isWriteable, which falls back to the active editor and then to true. Nothing is kept between
 * calls, and args and expectedValue are not read.
 */
package de.vw.exam.client.administration.configuration;

import de.vw.exam.client.common.core.commands.BasePropertyTester;
import de.vw.exam.client.common.editor.BaseAbstractExamEditor;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

import org.eclipse.ui.IEditorPart;

public class ConfigurationPropertyTester extends BasePropertyTester {

	/**
	 * These are the property names the switch in test matches; a name not listed here makes test
	 * return false.
	 */
	public static final String PROPERTY_CAN_REMOVE = "canRemove";
	public static final String PROPERTY_IS_WRITEABLE = "isWriteable";
	public static final String PROPERTY_IS_LOCKED = "isLocked";
	public static final String PROPERTY_CAN_MANAGE = "canManage";
	public static final String PROPERTY_IS_LATEST = "isLatest";
	public static final String PROPERTY_IS_RC_LOCKED = "isRCLocked";
	public static final String PROPERTY_IS_RELEASE_BASELINE_ASSIGNED = "isReleaseBaselineAssigned";

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 * java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(Object receiver, final String property, Object[] args,
			Object expectedValue) {

		// A switch on a String throws NullPointerException when property is null, so callers must
		// always pass a name.
		switch (property) {
		case PROPERTY_CAN_REMOVE:
			return checkCanRemove(receiver);
		case PROPERTY_IS_WRITEABLE:
			return isWriteable(receiver);
		case PROPERTY_IS_LATEST:
			return isLatest(receiver);
		case PROPERTY_IS_LOCKED:
			return isLocked(receiver);
		case PROPERTY_IS_RC_LOCKED:
			return isRCLocked(receiver);
		case PROPERTY_CAN_MANAGE:
			return canManage(receiver);
		case PROPERTY_IS_RELEASE_BASELINE_ASSIGNED:
			return isReleaseBaselineAssigned(receiver);
		default:
			return false;
		}
	}

	private static boolean checkCanRemove(Object receiver) {
		if (receiver instanceof MCConfigLineTO) {
			MCConfigLineTO lineTO = (MCConfigLineTO) receiver;
			// Removal is refused only when the line inherits a baseline but has none of its own:
			// inherited set and own null gives false, both set gives true, neither set gives true.
			return !((lineTO.getInheritedBaseline() != null) && (lineTO.getBaseline() == null));
		}
		return false;
	}

	private static boolean isWriteable(Object receiver) {
		// The active editor is looked up before the type check, but a ModelConfigBrowserTO
		// receiver takes precedence over the editor's flag. With neither, the result is true, so
		// unknown receivers count as writeable.
		IEditorPart editor = RCPTools.getActiveEditor();
		if (receiver instanceof ModelConfigBrowserTO) {
			return ((ModelConfigBrowserTO) receiver).isCanEdit();

		} else if (editor instanceof BaseAbstractExamEditor) {
			BaseAbstractExamEditor examEditor = (BaseAbstractExamEditor) editor;
			return examEditor.isWritable();
		}
		return true;
	}

	private static boolean isLatest(Object receiver) {
		if (receiver instanceof DomainBaselineBrowserTO) {
			DomainBaselineBrowserTO baseline = (DomainBaselineBrowserTO) receiver;
			// A switch on an enum throws NullPointerException if the baseline type is null. Any
			// kind other than the three latest variants falls through to false.
			switch (baseline.getBaselineType()) {
			case LATEST:
				return true;
			case LATEST_READONLY:
				return true;
			case LATEST_PUBLISHED:
				return true;
			default:
				break;
			}
		}
		return false;
	}

	private static boolean isLocked(Object receiver) {
		if (receiver instanceof DomainBaselineBrowserTO) {
			DomainBaselineBrowserTO baseline = (DomainBaselineBrowserTO) receiver;
			if (baseline.isLocked()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only these three browser types carry a manage flag; any other receiver cannot be managed.
	 */
	private static boolean canManage(Object receiver) {
		if (receiver instanceof DomainBaselineBrowserTO) {
			return ((DomainBaselineBrowserTO) receiver).isCanManage();
		} else if (receiver instanceof ModelDomainBrowserTO) {
			return ((ModelDomainBrowserTO) receiver).isCanManage();
		} else if (receiver instanceof BranchBrowserTO) {
			return ((BranchBrowserTO) receiver).isCanManage();
		}
		return false;
	}

	private static boolean isRCLocked(Object receiver) {
		if (receiver instanceof ReleaseConfigBrowserTO) {
			ReleaseConfigBrowserTO rc = (ReleaseConfigBrowserTO) receiver;
			if (rc.isLocked()) {
				return true;
			}
		}
		return false;
	}

	private static boolean isReleaseBaselineAssigned(Object receiver) {
		if (receiver instanceof MCConfigLineTO) {
			MCConfigLineTO lineTO = (MCConfigLineTO) receiver;
			DomainRefBaselineTO baseline = lineTO.getBaseline();
			// Only the line's own baseline is checked, not an inherited one; a null baseline gives
			// false.
			if (baseline != null
					&& baseline.getBaselineType() == VersionPickerKind.RELEASE_BASELINE) {
				return true;
			}

		}
		return false;
	}
}
