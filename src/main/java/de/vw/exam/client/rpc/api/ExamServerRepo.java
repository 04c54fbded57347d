/*
 * Holds the client's single ExamServer, found lazily through ServiceLoader with this enum's class
 * loader. get may return a disconnected server, getSafe also requires isConnected, and srv throws
 * ExamException where getSafe gives null.
 */
package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Gives access to the server; the implementation is found as a service of {@link ExamServer}.
 */
public enum ExamServerRepo {
    INSTANCE;

    /**
     * Cached once found; while no provider exists it stays null, and every get repeats the lookup.
     */
    private ExamServer server;

    /** The server, or null when none is available. */
    public synchronized ExamServer get() {
        if (server == null) {
            Iterator<ExamServer> it = ServiceLoader.load(ExamServer.class, ExamServerRepo.class.getClassLoader())
                    .iterator();
            if (it.hasNext()) {
                // Only the first provider found is used.
                server = it.next();
            }
        }
        return server;
    }

    /** The server when it is connected, else null. */
    public ExamServer getSafe() {
        ExamServer s = get();
        return s != null && s.isConnected() ? s : null;
    }

    /** The connected server; throws when there is none. */
    public ExamServer srv() throws ExamException {
        ExamServer s = getSafe();
        if (s == null) {
            throw new ExamException("No connection to the server");
        }
        return s;
    }
}
