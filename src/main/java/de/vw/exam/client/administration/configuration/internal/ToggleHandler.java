/*
 * Handler for commands that have a toggle state: each run flips the state and returns null;
 * listeners on that state, such as DomainBrowserView, react to the change.
 */
package de.vw.exam.client.administration.configuration.internal;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/** Flips the toggle state (RegistryToggleState) of the command it handles. */
public class ToggleHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		HandlerUtil.toggleCommandState(event.getCommand());
		return null;
	}
}
