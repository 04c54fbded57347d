package de.vw.exam.client.common.core.commands;

import org.eclipse.core.expressions.PropertyTester;

/** Base of the property testers of the client. */
public abstract class BasePropertyTester extends PropertyTester {
}
