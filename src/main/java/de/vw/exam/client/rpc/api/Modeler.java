package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The model service: packages and model domains of the project.
 */
public interface Modeler {

    /** Deletes the model domains; returns the job id. */
    int deleteModelDomains(List<String> ids) throws RemoteException, ExamException;

    /** The element with the given database text of its full name. */
    ObjectTO findByFullname(String fullname) throws RemoteException, ExamException;

    /** parentId null: the project's packages; a package id: its model domains. */
    List<ObjectTO> getChildren(String parentId) throws RemoteException, ExamException;
}
