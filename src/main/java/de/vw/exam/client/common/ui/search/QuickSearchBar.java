/*
 * Each edit of the text cancels the previous search job and, unless the trimmed text is empty,
 * builds a new job from the configured job class by reflection and schedules it 200 ms later. The
 * job calls showResults back on the UI thread, which drops answers for text no longer in the field
 * and shows or hides the result table. Choosing a row that is a browser object passes it to every
 * registered listener.
 */
package de.vw.exam.client.common.ui.search;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * A search field: typing part of a name lists the matching configurations of the set kinds below the
 * field; choosing one tells the listeners.
 */
public class QuickSearchBar extends Composite {

    private final IWorkbenchPartSite site;
    private final Text text;
    private final TableViewer results;
    /**
     * A copy-on-write list, so a listener may be added while the listeners are being notified; the
     * loop then walks the earlier snapshot.
     */
    private final List<QuickSearchListener> listeners = new CopyOnWriteArrayList<QuickSearchListener>();
    private Set<ElementKind> elementKinds;
    private Class<? extends QuickSearchConfigUpdateResultJob> jobClass = QuickSearchConfigUpdateResultJob.class;
    /**
     * The last job scheduled; the next edit cancels it, so a burst of keystrokes within the 200 ms
     * delay leads to one search.
     */
    private Job job;

    /**
     * @param site the site of the view, which shows the search running
     * @param style style of the search field
     */
    public QuickSearchBar(Composite parent, IWorkbenchPartSite site, int style) {
        super(parent, SWT.NONE);
        this.site = site;
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);
        text = new Text(this, style | SWT.SEARCH | SWT.ICON_CANCEL);
        text.setMessage("Quick search");
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        text.addModifyListener(e -> search());

        results = new TableViewer(this, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
        GridData resultData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // Reserves six rows of height; further results scroll.
        resultData.heightHint = results.getTable().getItemHeight() * 6;
        results.getControl().setLayoutData(resultData);
        results.setContentProvider(ArrayContentProvider.getInstance());
        results.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
        results.addSelectionChangedListener(e -> {
            Object chosen = ((IStructuredSelection) e.getSelection()).getFirstElement();
            if (chosen instanceof BrowserObjectTO) {
                for (QuickSearchListener listener : listeners) {
                    listener.onSelected((BrowserObjectTO) chosen);
                }
            }
        });
        // The field starts empty, so this passes the text check and hides the table until a search
        // returns.
        showResults("", null);
    }

    /** The kinds of the configurations searched. */
    public void setElementKinds(Set<ElementKind> kinds) {
        elementKinds = kinds;
    }

    public Set<ElementKind> getElementKinds() {
        return elementKinds;
    }

    /** The job class searching; it has a constructor (QuickSearchBar, String text). */
    public void setUpdateResultJob(Class<? extends QuickSearchConfigUpdateResultJob> jobClass) {
        this.jobClass = jobClass;
    }

    public void addQuickSearchListener(QuickSearchListener listener) {
        listeners.add(listener);
    }

    private void search() {
        if (job != null) {
            job.cancel();
        }
        String searched = text.getText().trim();
        if (searched.isEmpty()) {
            showResults("", null);
            return;
        }
        try {
            // getConstructor finds public constructors only, so a job class without a public
            // (QuickSearchBar, String) constructor ends in the logged error below and no search
            // runs.
            job = jobClass.getConstructor(QuickSearchBar.class, String.class).newInstance(this, searched);
            // The site's progress service ties the job to the view's progress indication; without
            // the service the job is scheduled directly with the same delay.
            IWorkbenchSiteProgressService progress = site.getService(IWorkbenchSiteProgressService.class);
            if (progress != null) {
                progress.schedule(job, 200);
            } else {
                job.schedule(200);
            }
        } catch (ReflectiveOperationException e) {
            Log.logger(this).error("Creating the quick search job failed.", e);
        }
    }

    /** Shows the configurations found for the text, if it is still the one searched; null hides the list. */
    public void showResults(String searched, List<?> found) {
        // isDisposed guards calls queued before the bar was disposed; the text check drops stale
        // answers, e.g. a result for "ab" arriving after the user typed "abc" is ignored.
        if (isDisposed() || !searched.equals(text.getText().trim())) {
            return;
        }
        results.setInput(found);
        // Null hides the table and excludes it from the grid layout, so it takes no space instead
        // of leaving a blank.
        boolean visible = found != null;
        ((GridData) results.getControl().getLayoutData()).exclude = !visible;
        results.getControl().setVisible(visible);
        // The bar's height changes with the table, so the parent is laid out again, children
        // included.
        getParent().layout(true, true);
    }
}
