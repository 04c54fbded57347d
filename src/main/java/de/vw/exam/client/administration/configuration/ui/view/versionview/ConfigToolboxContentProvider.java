/*
 * Builds the tree content for a toolbox of domains, branches and baselines. A ConfigToolboxRoot
 * yields its domain list, domain nodes are expanded by the inherited domain-browser logic, and
 * branch nodes are expanded by asking the server for their baselines. setConfig must be called
 * before any branch is expanded so that the request carries the current version configuration and
 * object pool; until then both are null.
 */
package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.client.administration.configuration.ui.view.domainbrowser.MCDomainBrowserContentProvider;
import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;

public class ConfigToolboxContentProvider extends MCDomainBrowserContentProvider {
	private MCVersionConfigurationTO config = null;
	private EList<ObjectTO> objectPool = null;

	/**
	 * Constructor
	 * 
	 * @param objectsToShow
	 * @param showInvisible
	 */
	public ConfigToolboxContentProvider(final Set<ElementKind> objectsToShow, boolean showInvisible) {
		super(objectsToShow, showInvisible);
	}

	@Override
	public Object[] getChildren(final Object parentElement) {
		if (parentElement instanceof ConfigToolboxRoot) {
			// The root's children are exactly its stored domain list, so an empty list gives an
			// empty tree.
			return ((ConfigToolboxRoot) parentElement).getRootElements().toArray();
		}
		if (parentElement instanceof ModelDomainBrowserTO) {
			return super.getChildren(parentElement);
		}
		if (parentElement instanceof BranchTO) {
			return getBaselines((BranchTO) parentElement);
		}
		return IFilteredWorkbenchAdapter.NO_CHILDREN;
	}

	private Object[] getBaselines(BranchTO branch) {
		try {
			final List<DomainBaselineBrowserTO> baselines = ExamServerRepo.INSTANCE.srv().modelcfg()
					.getBaselines(branch.getId(), this.config, this.objectPool, false);
			return baselines.toArray();
		} catch (RemoteException | ExamException e) {
			Log.logger(this).error("Requesting baselines from server failed", e);
			return IFilteredWorkbenchAdapter.NO_CHILDREN;
		}
	}

	@Override
	public boolean hasChildren(final Object element) {
		// Answers by type alone, with no server call, so every branch shows an expand arrow even
		// when it has no baselines, while baselines and all other elements are leaves.
		return (element instanceof ConfigToolboxRoot) || (element instanceof ModelDomainBrowserTO)
				|| (element instanceof BranchTO);
	}

	public void setConfig(MCVersionConfigurationTO configuration, EList<ObjectTO> pool) {
		this.config = configuration;
		this.objectPool = pool;
	}
}
