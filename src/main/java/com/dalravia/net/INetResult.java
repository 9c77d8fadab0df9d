/*
 * Receives IDao request outcomes by request code: success, failure, server error or no network.
 */
package com.dalravia.net;

public interface INetResult {
    void onNoConnet();

    void onRequestSuccess(int reqCode);

    void onRequestFailed(int reqCode, String msg);

    void onRequestError(int reqCode, String k, String msg);

}
