package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigProviderUtil;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VCBranchBaselinesTO;
import de.vw.exam.shared.ws1.vcontrol.VCDomainBranchesTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides the information of a Domain and its related Versions (branches and baselines).
 */
public class DomainVersionContentProvider implements ITreeContentProvider {

	/**
	 * Both stay null until setModelConfiguration is called, and they are forwarded to every
	 * baseline request.
	 */
	private MCVersionConfigurationTO config;
	private EList<ObjectTO> objectPool;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] getElements(Object inputElement) {

		// The input is dispatched by type like any other parent, so an Object[] input yields the
		// top-level domain node.
		return getChildren(inputElement);

	}

	/**
	 * Get children of an element of the ConfigurationVersionView
	 * 
	 * @param parentElement
	 * @return children
	 */
	@Override
	public Object[] getChildren(Object parentElement) {
		// The order of checks decides the node kind; a String is taken as a domain id.
		if (parentElement instanceof Object[]) {
			return getChildrenCaseObjectArray(parentElement);
		} else if (parentElement instanceof VCMultipleDomains) {
			return getChildrenCaseVCMultipleDomains(parentElement);
		} else if (parentElement instanceof VCMultiBranch) {
			return getChildrenCaseVCMultiBranch(parentElement);
		} else if (parentElement instanceof String) {
			return requestBranchesByDomainId((String) parentElement);
		} else if (parentElement instanceof ModelDomainTO) {
			ModelDomainTO domain = (ModelDomainTO) parentElement;
			return requestBranchesByDomainId(domain.getId());
		} else if (parentElement instanceof BranchBrowserTO) {
			return getChildrenCaseVCBranchTO(parentElement);
		}
		return Empty.NO_OBJECT;

	}

	/**
	 * Provide baselines as children of a branches
	 * 
	 * @param parentElement
	 * @return
	 */
	private Object[] getChildrenCaseVCBranchTO(Object parentElement) {
		final BranchBrowserTO branch = (BranchBrowserTO) parentElement;
		try {
			final List<DomainBaselineBrowserTO> baselines = ExamServerRepo.INSTANCE.srv().modelcfg()
					.getBaselines(branch.getId(), this.config, this.objectPool, false);
			return baselines.toArray();
		} catch (RemoteException | ExamException e) {
			Log.logger(this).error("Requesting baselines from server failed", e);
			return Empty.NO_OBJECT;
		}
	}

	/**
	 * Add children of an array element to the view
	 * 
	 * @param parentElement
	 * @return
	 */
	private Object[] getChildrenCaseObjectArray(Object parentElement) {
		Object[] objArr = (Object[]) parentElement;
		// Several elements are shown as one VCMultipleDomains node; exactly one element is shown
		// as its domain directly. An empty array yields an empty tree.
		if (objArr.length != 1) {
			List<ModelDomainBrowserTO> vcDomains = new ArrayList<ModelDomainBrowserTO>();
			boolean domainNullOrInvisible = false;
			for (Object element : objArr) {
				ModelDomainBrowserTO vcDomain = ModelConfigProviderUtil.getVCDomain(element);

				// If any element maps to no domain or to a hidden one, nothing is shown at all.
				// Example: [A, B] both visible gives one node over A and B; [A, hidden B] gives an
				// empty tree.
				if (vcDomain == null || !vcDomain.isVisible()) {
					domainNullOrInvisible = true;
				} else {
					vcDomains.add(vcDomain);
				}
			}

			if (!domainNullOrInvisible && !vcDomains.isEmpty()) {
				return new Object[] { new VCMultipleDomains(vcDomains) };
			}

		} else {
			ModelDomainBrowserTO vcDomain = ModelConfigProviderUtil.getVCDomain(objArr[0]);
			if (vcDomain != null && vcDomain.isVisible()) {
				return new Object[] { vcDomain };
			}
		}
		return Empty.NO_OBJECT;
	}

	/**
	 * Add children of the VCMultipleDomains element to the view
	 * 
	 * @param parentElement
	 * @return
	 */
	private Object[] getChildrenCaseVCMultipleDomains(Object parentElement) {

		VCMultipleDomains multiDom = (VCMultipleDomains) parentElement;
		List<ModelDomainBrowserTO> domains = multiDom.getDomains();
		List<BranchBrowserTO> allBranches = new ArrayList<BranchBrowserTO>();
		List<String> domainIds = new ArrayList<String>();
		for (ModelDomainBrowserTO domain : domains) {
			domainIds.add(domain.getId());
		}
		// Only branch names present in every domain are kept. Example: A has main and dev and B
		// has main, so one VCMultiBranch holds A's main and B's main, and dev is dropped.
		List<VCDomainBranchesTO> domainBranches = requestMultipleBranchesByDomainIds(domainIds);
		List<String> inAllContainedBranches = new ArrayList<String>();
		for (VCDomainBranchesTO domainBranch : domainBranches) {

			for (BranchBrowserTO branch : domainBranch.getBranches()) {
				allBranches.add(branch);
				boolean branchContainedInAll = true;
				for (VCDomainBranchesTO db : domainBranches) {
					// Presence is tested on getNameText, while deduplication and grouping below
					// use getName.
					if (!elementContainedInListByName(branch, db.getBranches())) {
						branchContainedInAll = false;
					}
				}
				if (branchContainedInAll) {
					if (!inAllContainedBranches.contains(branch.getName())) {
						inAllContainedBranches.add(branch.getName());
					}
				}
			}
		}

		List<VCMultiBranch> multiBranches = new ArrayList<VCMultiBranch>();

		// Groups come out in the order their names first appear in the server response.
		for (String branchName : inAllContainedBranches) {
			VCMultiBranch multiBranch = new VCMultiBranch();
			for (BranchBrowserTO bra : allBranches) {
				if (bra.getName().equals(branchName)) {
					multiBranch.addBranch(bra);
				}
			}
			multiBranches.add(multiBranch);
		}
		return multiBranches.toArray();
	}

	/**
	 * Add children of the VCMultiBranch element to the view
	 * 
	 * @param parentElement
	 * @return
	 */
	private Object[] getChildrenCaseVCMultiBranch(Object parentElement) {

		VCMultiBranch multiBranch = (VCMultiBranch) parentElement;
		List<BranchBrowserTO> branches = multiBranch.getBranches();
		List<DomainBaselineBrowserTO> allBaselines = new ArrayList<DomainBaselineBrowserTO>();
		List<String> branchIds = new ArrayList<String>();
		for (BranchBrowserTO branch : branches) {
			branchIds.add(branch.getId());
		}
		// This is the same intersection as for branches, one level down: one VCMultiBaseline per
		// baseline name found under every selected branch.
		List<VCBranchBaselinesTO> branchBaselines = requestMultipleBaselinesByBranchIds(branchIds);
		List<String> inAllContainedBaselines = new ArrayList<String>();
		for (VCBranchBaselinesTO blist : branchBaselines) {

			for (DomainBaselineBrowserTO baseline : blist.getBaselines()) {
				allBaselines.add(baseline);
				boolean baselineContainedInAll = true;
				for (VCBranchBaselinesTO bbl : branchBaselines) {
					if (!elementContainedInListByName(baseline, bbl.getBaselines())) {
						baselineContainedInAll = false;
					}
				}
				if (baselineContainedInAll) {
					if (!inAllContainedBaselines.contains(baseline.getName())) {
						inAllContainedBaselines.add(baseline.getName());
					}
				}
			}
		}

		List<VCMultiBaseline> multiBaselines = new ArrayList<VCMultiBaseline>();

		for (String baselineName : inAllContainedBaselines) {
			VCMultiBaseline multiBaseline = new VCMultiBaseline();
			for (DomainBaselineBrowserTO bl : allBaselines) {
				if (bl.getName().equals(baselineName)) {
					multiBaseline.addBaseline(bl);
				}
			}
			multiBaselines.add(multiBaseline);
		}
		return multiBaselines.toArray();
	}

	/**
	 * Determines if an element is contained in a list
	 * 
	 * @param element
	 * @param list
	 * @return is element contained in list
	 */
	private boolean elementContainedInListByName(ObjectTO element, List<? extends ObjectTO> list) {
		for (ObjectTO o : list) {
			// Null entries and a null element never match.
			if (o != null && element != null) {
				if (o.getNameText().equals(element.getNameText())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Requests a list of branches from the server
	 * 
	 * @param domainId
	 * @return
	 */
	private Object[] requestBranchesByDomainId(final String domainId) {
		// A null id and a failed request both give an empty array; failures are only logged.
		if (domainId != null) {
			try {
				final List<BranchBrowserTO> branches = ExamServerRepo.INSTANCE.srv().modelcfg()
						.getBranches(domainId);
				return branches.toArray();
			} catch (RemoteException | ExamException e) {
				Log.logger(this).error("Requesting branches from server failed", e);
			}
		}
		return Empty.NO_OBJECT;
	}

	/**
	 * Requests branches of multiple domains
	 * 
	 * @param domainIds
	 * @return
	 */
	private List<VCDomainBranchesTO> requestMultipleBranchesByDomainIds(final List<String> domainIds) {
		// Returns an empty list when the input is null or the request fails.
		if (domainIds != null) {
			try {
				final List<VCDomainBranchesTO> branches = ExamServerRepo.INSTANCE.srv().modelcfg()
						.getBranches(domainIds);
				return branches;
			} catch (RemoteException | ExamException e) {
				Log.logger(this).error("Requesting branches from server failed", e);
			}
		}
		return Collections.<VCDomainBranchesTO>emptyList();
	}

	/**
	 * Requests baselines of multiple branches
	 * 
	 * @param branchIds
	 * @return
	 */
	private List<VCBranchBaselinesTO> requestMultipleBaselinesByBranchIds(final List<String> branchIds) {
		// Returns an empty list for a null or empty id list and on a failed request; an empty list
		// never reaches the server.
		if (branchIds != null && branchIds.size() != 0) {
			try {
				final List<VCBranchBaselinesTO> baselines = ExamServerRepo.INSTANCE.srv().modelcfg()
						.getBaselines(branchIds, this.config, this.objectPool, true);
				return baselines;
			} catch (RemoteException | ExamException e) {
				Log.logger(this).error("Requesting branches from server failed", e);
			}
		}
		return Collections.<VCBranchBaselinesTO>emptyList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getParent(Object element) {
		// Parents are not tracked, so the viewer cannot walk upward from an element.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		config = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasChildren(Object element) {
		// Everything except a baseline is reported as expandable without asking the server, so
		// expanding may reveal no children.
		if (element instanceof BaselineTO) {
			return false;
		}
		return true;
	}

	/**
	 * Sets configuration and object pool data.
	 * 
	 * @param mdlConfig
	 * @param ctoObjectPool
	 */
	public void setModelConfiguration(final MCVersionConfigurationTO mdlConfig,
			final EList<ObjectTO> ctoObjectPool) {
		this.config = mdlConfig;
		this.objectPool = ctoObjectPool;
	}

}
