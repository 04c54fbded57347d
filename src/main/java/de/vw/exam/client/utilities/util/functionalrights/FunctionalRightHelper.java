/*
 * Answers whether the current user holds a functional right by fetching the server's rights set
 * anew on every call and testing membership.
 */
package de.vw.exam.client.utilities.util.functionalrights;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import java.rmi.RemoteException;

/** The functional rights the server grants the current user. */
public final class FunctionalRightHelper {

    private FunctionalRightHelper() {
    }

    /** False without a server or when the rights cannot be read. */
    public static boolean hasFunctionalRight(FunctionalRight right) {
        // get rather than getSafe: a server that is not connected is still asked, and any
        // RemoteException or ExamException it raises is logged and answered with false.
        ExamServer server = ExamServerRepo.INSTANCE.get();
        if (server == null) {
            return false;
        }
        try {
            return server.getFunctionalRights().contains(right);
        } catch (RemoteException | ExamException e) {
            Log.logger(FunctionalRightHelper.class).error("Unable to read the functional rights.", e);
            return false;
        }
    }
}
