/*
 * Runs in the background: asks the server for the configurations matching the text and the bar's
 * element kinds, then hands them to the bar on the UI thread unless canceled or the bar is gone.
 */
package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Searches the configurations of the bar's kinds whose name contains the text and shows them in the bar.
 */
public class QuickSearchConfigUpdateResultJob extends Job {

    private final QuickSearchBar bar;
    private final String text;

    public QuickSearchConfigUpdateResultJob(QuickSearchBar bar, String text) {
        super("Quick search for '" + text + "'");
        this.bar = bar;
        this.text = text;
        // A system job, kept out of the progress view.
        setSystem(true);
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        try {
            List<ConfigBrowserTO> found = ExamServerRepo.INSTANCE.srv().modelcfg().quickSearch(text, bar.getElementKinds());
            if (!monitor.isCanceled() && !bar.isDisposed()) {
                // Widgets may only be touched on the UI thread; showResults repeats the disposal
                // check, since the bar may be disposed before the queued call runs.
                bar.getDisplay().asyncExec(() -> bar.showResults(text, found));
            }
        } catch (RemoteException | ExamException e) {
            Log.logger(this).error("Quick search for '" + text + "' failed. " + e.getMessage(), e);
        }
        // A canceled job reports cancel even when its server call finished.
        return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
    }
}
