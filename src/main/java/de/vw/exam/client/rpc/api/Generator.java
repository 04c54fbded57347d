package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;

import java.rmi.RemoteException;

/**
 * The generator service.
 */
public interface Generator {

    /** Starts the generation of a model configuration; returns the job id. */
    int startRebuildAll(String configId) throws RemoteException, ExamException;
}
