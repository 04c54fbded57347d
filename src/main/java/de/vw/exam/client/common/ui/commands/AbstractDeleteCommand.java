/*
 * Holds the delete flow for handler subclasses. deleteElements builds a quoted, comma-separated
 * list of the objects' labels with getLabel and asks the user in a question dialog. On yes, it
 * hands the objects to the subclass's createDeleteJob and schedules that job, so the deletion
 * itself runs in the job.
 */
package de.vw.exam.client.common.ui.commands;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Deletes objects after the user confirmed it, in a job the subclass creates.
 */
public abstract class AbstractDeleteCommand<T> extends AbstractHandler {

    /**
     * Asks whether to delete the objects and, if so, schedules the delete job.
     *
     * @param extraMessage appended to the question
     */
    protected void deleteElements(ExecutionEvent event, List<T> objects, String extraMessage)
            throws ExecutionException {
        // An empty list returns before any dialog, so no question is asked and no job is created.
        if (objects.isEmpty()) {
            return;
        }
        StringBuilder labels = new StringBuilder();
        for (T obj : objects) {
            // The separator goes in only from the second label on: labels a and b give 'a', 'b'.
            labels.append(labels.length() > 0 ? ", " : "").append('\'').append(getLabel(obj)).append('\'');
        }
        // extraMessage follows the question mark with no space, so callers supply their own
        // leading space or line break.
        String question = "Do you really want to delete " + labels + "?" + extraMessage;
        // getActiveShellChecked throws ExecutionException when the event has no active shell;
        // answering No ends without creating a job.
        if (MessageDialog.openQuestion(HandlerUtil.getActiveShellChecked(event), "Delete", question)) {
            Job job = createDeleteJob("Delete " + labels, objects);
            // a user job: the user sees a refusal by the server
            job.setUser(true);
            job.schedule();
        }
    }

    /** The name of the object shown to the user. */
    protected abstract String getLabel(T obj);

    /** The job deleting the objects; message is its name. */
    protected abstract Job createDeleteJob(String message, List<T> objsToDelete);
}
