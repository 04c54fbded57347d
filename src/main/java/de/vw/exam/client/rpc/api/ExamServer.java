/*
 * Client view of one server: its configuration, model and generator services, connection state and
 * signed-in user, plus remote queries that throw RemoteException or ExamException. ExamServerRepo
 * finds the implementation through ServiceLoader.
 */
package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.JobResultTO;

import java.rmi.RemoteException;
import java.util.Set;

/**
 * The server: its services and the signed-in user.
 */
public interface ExamServer {

    ModelConfig modelcfg();

    Modeler modeler();

    Generator generator();

    boolean isConnected();

    UserBrowserTO getCurrentUser();

    /** Name of the server's project, the project of the workspace. */
    String getProjectName() throws RemoteException, ExamException;

    /**
     * FunctionalRightHelper only tests this set with contains.
     */
    Set<FunctionalRight> getFunctionalRights() throws RemoteException, ExamException;

    /** The result of the server job with the given id, as returned by an operation. */
    JobResultTO getJobResult(int jobId) throws RemoteException, ExamException;
}
