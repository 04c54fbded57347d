package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.common.ui.controls.ElementListFieldEditor;
import de.vw.exam.client.common.ui.dialog.configuration.ModelConfigSelectionDialog;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * A wizard page for the new ModelConfiguration wizard. This page prompts the user for
 * the parent ModelConfigurations.
 */
public class ModelCfgInheritanceWizardPage extends GridWizardPage {

  /**
   * Null until createPageContent has run; getParents accounts for that.
   */
  private ElementListFieldEditor<ModelConfigurationTO> listFieldEditor;

  private String title;

  /**
   * Create a column composite for a ModelConfiguration wizard page.
   * 
   * @param title a title for this page
   */
  public ModelCfgInheritanceWizardPage(final String title) {
    super(title);
    this.title = title;
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.page.GridWizardPage#createPageContent (org.eclipse.swt.widgets.Composite)
   */
  protected void createPageContent(final Composite grid) {
    // Empty name, page title as label; built as not ordered and as the first such list.
    listFieldEditor = new ParentMdlCfgListFieldEditor("", title, grid, false, true);
  }

  /**
   * A special ListFieldEditor that prompts the user for ModelConfigurations instead
   * of his own business objects.
   */
  private final class ParentMdlCfgListFieldEditor
      extends ElementListFieldEditor<ModelConfigurationTO> {

    ParentMdlCfgListFieldEditor(final String name, final String labelText,
        final Composite parent, final boolean isOrdered, final boolean isFirstSuchList) {
      super(name, labelText, parent, isOrdered, isFirstSuchList);
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.vw.exam.client.common.ui.controls.ListFieldEditor#selectElements()
     */
    protected List<ModelConfigurationTO> selectElements() {

      ModelConfigSelectionDialog dlg = 
        new ModelConfigSelectionDialog(ModelCfgInheritanceWizardPage.this.getShell(), true);
      dlg.setTitle("Select parent ModelConfigurations");
      dlg.setMessage("ModelConfigurations:");
      // Candidate parents come from the default EXAM project.
      dlg.setInput(ProjectHelperExam.getDefaultEXAMProject());

      // Parents already in the list are excluded, so the same parent cannot be added twice.
      List<ModelConfigurationTO> chosenParents = getObjectList();
      dlg.setExcluded(chosenParents);

      int dlgResult = dlg.open();
      if (dlgResult == Window.OK) {
        Object[] selection = dlg.getResult();
        // Cancel and an empty selection both give an empty list, never null.
        if (selection == null || selection.length == 0) {
          return Collections.emptyList();
        }
        List<ModelConfigurationTO> result = new ArrayList<ModelConfigurationTO>();
        for (Object object : selection) {
          // Results that are not ModelConfigurationTO are dropped without notice.
          if (object instanceof ModelConfigurationTO) {
            result.add((ModelConfigurationTO)object);
          }
        }
        return result;
      }
      return Collections.emptyList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.vw.exam.client.common.ui.controls.ListFieldEditor#elementsAdded (java.util.List)
     */
    protected void elementsAdded(final List<ModelConfigurationTO> addedObjects) {
      super.elementsAdded(addedObjects);
      // Runs the page's modify handling with no event after parents were added.
      modifyText(null);

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.vw.exam.client.common.ui.controls.ListFieldEditor#elementsRemoved (java.util.List)
     */
    protected void elementsRemoved(final List<ModelConfigurationTO> removedObjects) {
      super.elementsRemoved(removedObjects);
      // Same modify handling after parents were removed.
      modifyText(null);
    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.page.GridWizardPage#checkConstraint 
   * (org.eclipse.swt.events.ModifyEvent)
   */
  protected boolean checkConstraint(final ModifyEvent e) {
    return true;
  }

  /**
   * @return the parents a {@link List} of the parents
   */
  public List<ModelConfigurationTO> getParents() {
    // If the page was never shown there is no editor, so no parents are sent with the new
    // configuration.
    if (listFieldEditor == null) {
      return Collections.emptyList();
    }
    return listFieldEditor.getObjectList();
  }
}
