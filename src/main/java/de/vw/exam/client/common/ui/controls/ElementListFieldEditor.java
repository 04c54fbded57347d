/*
 * Builds an editable list field: a label spanning two columns, a multi-select table of the
 * elements, and a column of buttons. Add asks the subclass through selectElements and passes only
 * elements not yet in the list to elementsAdded. Remove passes the selected elements to
 * elementsRemoved. Up and Down exist only for ordered lists and move a single selected element by
 * one place. The elements list is both the viewer's input and the one state all these actions
 * change, so each change ends in a refresh.
 */
package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A list of elements with Add and Remove buttons (and Up and Down when ordered); the subclass lets
 * the user choose the elements to add.
 */
public abstract class ElementListFieldEditor<T> {

    /**
     * Changed in place and never replaced, because the viewer holds this very list as its input;
     * viewer.refresh then shows each change.
     */
    private final List<T> elements = new ArrayList<T>();
    private final TableViewer viewer;

    /**
     * @param name the name of the edited list, kept as the list control's data
     * @param isOrdered whether the user orders the elements; otherwise they are sorted by label
     * @param isFirstSuchList false to leave space above the list, separating it from the one before
     */
    protected ElementListFieldEditor(String name, String labelText, Composite parent, boolean isOrdered,
            boolean isFirstSuchList) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(2, false));
        GridData areaData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Every list except the first gets 10 pixels of space above it.
        areaData.verticalIndent = isFirstSuchList ? 0 : 10;
        area.setLayoutData(areaData);
        Label label = new Label(area, SWT.NONE);
        label.setText(labelText);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        viewer = new TableViewer(area, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
        viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        viewer.getControl().setData(name);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        viewer.setLabelProvider(new BrowserWorkbenchAdapterLabelProvider());
        // ViewerComparator sorts only the displayed rows by label; the elements list keeps
        // insertion order, and getObjectList returns that order.
        if (!isOrdered) {
            viewer.setComparator(new ViewerComparator());
        }
        viewer.setInput(elements);

        Composite buttons = new Composite(area, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        createButton(buttons, "Add...", () -> {
            List<T> added = new ArrayList<T>(selectElements());
            // removeAll relies on equals to drop elements already in the list; if the user picks
            // only existing elements, nothing is added and no hook is called.
            added.removeAll(elements);
            if (!added.isEmpty()) {
                elementsAdded(added);
            }
        });
        createButton(buttons, "Remove", () -> {
            List<T> removed = selected();
            if (!removed.isEmpty()) {
                elementsRemoved(removed);
            }
        });
        if (isOrdered) {
            createButton(buttons, "Up", () -> move(-1));
            createButton(buttons, "Down", () -> move(1));
        }
    }

    private void createButton(Composite parent, String text, Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                action.run();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<T> selected() {
        // A new list, so hooks can change the elements list without touching the list they were
        // given.
        return new ArrayList<T>(((IStructuredSelection) viewer.getSelection()).toList());
    }

    /** Moves the single selected element one place up (-1) or down (1). */
    private void move(int step) {
        List<T> sel = selected();
        // Only a single selection can move; with zero or several selected elements, index is -1
        // and nothing happens.
        int index = sel.size() == 1 ? elements.indexOf(sel.get(0)) : -1;
        // Keeps the target position inside the list: at index 0 a step of -1 gives -1, and at the
        // last index a step of 1 gives size, so the top and bottom elements stay put.
        if (index >= 0 && index + step >= 0 && index + step < elements.size()) {
            // Removing first shifts later elements left, so inserting at index + step lands one
            // place over: for [a, b, c] with b at 1 and step 1, remove gives [a, c] and add at 2
            // gives [a, c, b].
            elements.add(index + step, elements.remove(index));
            viewer.refresh();
        }
    }

    /** Lets the user choose elements to add; never null. */
    protected abstract List<T> selectElements();

    /** Adds the elements to the list. */
    protected void elementsAdded(List<T> addedObjects) {
        // Subclasses may override this hook; an override that does not call super leaves both the
        // list and the viewer unchanged.
        elements.addAll(addedObjects);
        viewer.refresh();
    }

    /** Removes the elements from the list. */
    protected void elementsRemoved(List<T> removedObjects) {
        elements.removeAll(removedObjects);
        viewer.refresh();
    }

    /** The elements of the list, in their order. */
    public List<T> getObjectList() {
        // A copy, so callers cannot change the list the viewer shows.
        return new ArrayList<T>(elements);
    }
}
