/*
 * Contract for sending a GoRequest and returning its ExecutorResponse, plus a switch that governs
 * server certificate checking.
 */
package com.dralanor.gohttp.executor;

import com.dralanor.gohttp.GoRequest;
import com.dralanor.gohttp.exception.GoRequestException;
import com.dralanor.gohttp.exception.GoRequestServerException;

public interface GoRequestExecutor {

    public ExecutorResponse execute(GoRequest request) throws GoRequestException, GoRequestServerException, InterruptedException;

    public void setValidateCertificates(boolean validateCertificates);
}
