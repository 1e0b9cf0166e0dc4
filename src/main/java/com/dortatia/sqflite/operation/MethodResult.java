package com.dortatia.sqflite.operation;

/**
 * Where an operation puts its outcome.
 */
public interface MethodResult {
    void setSuccess(Object result);

    void setError(String errorCode, String errorMessage, Object errorData);
}
