package com.melletra.m.framework.model;

/**
 * Common status part of every server reply, read by ResponseHelper to turn a failed reply into a ClientError.
 */
public interface IResult {

    /**
     * @return true when the server reports success
     */
    boolean getState();

    /**
     * @return the server's message for this reply
     */
    String getError();

    /**
     * @return the server's status code (0 = success)
     */
    int getCode();

    /**
     * @return the session/order number the server returned with this reply, if any
     */
    String getCodeno();
}
