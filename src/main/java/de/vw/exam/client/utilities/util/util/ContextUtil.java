/*
 * Activates a command context together with its ancestors, walking parent ids until a context has
 * no parent or is not defined.
 */
package de.vw.exam.client.utilities.util.util;

import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.commands.contexts.Context;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

/** Helpers for command contexts. */
public final class ContextUtil {

    private ContextUtil() {
    }

    /**
     * Activates the context and every parent context of it in the given service.
     *
     * @return the activation of the context itself
     */
    public static IContextActivation activateBranch(IContextService contextService, String contextId) {
        IContextActivation activation = contextService.activateContext(contextId);
        Context context = contextService.getContext(contextId);
        try {
            // isDefined is tested first, so getParentId, which throws NotDefinedException for
            // undefined contexts, is normally not reached for them.
            while (context.isDefined() && context.getParentId() != null) {
                contextService.activateContext(context.getParentId());
                context = contextService.getContext(context.getParentId());
            }
        } catch (NotDefinedException e) {
            // the chain ends at an undefined context
        }
        // Only the first activation is returned; the ancestors' activations are dropped, so
        // deactivating the result leaves them active.
        return activation;
    }
}
