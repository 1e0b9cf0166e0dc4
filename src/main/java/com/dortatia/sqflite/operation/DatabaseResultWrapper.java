/*
 * Adapts a Flutter MethodChannel.Result, together with a database and a logging flag, to the
 * ResultWrapper interface. Success and error calls go straight to the channel result, and the
 * database and flag are handed back exactly as the constructor received them.
 */
package com.dortatia.sqflite.operation;

import io.flutter.plugin.common.MethodChannel;

import com.dortatia.sqflite.SqfliteDatabase;

public class DatabaseResultWrapper extends ResultWrapper {
    private final MethodChannel.Result methodResult;
    private final SqfliteDatabase database;
    private final Boolean logEnabled;

    public DatabaseResultWrapper(MethodChannel.Result methodResult, SqfliteDatabase database, Boolean logEnabled) {
        this.methodResult = methodResult;
        this.database = database;
        this.logEnabled = logEnabled;
    }

    @Override
    public SqfliteDatabase getDatabase() {
        return database;
    }

    @Override
    public Boolean getLogEnabled() {
        return logEnabled;
    }

    @Override
    public void setError(String errorCode, String errorMessage, Object errorData) {
        methodResult.error(errorCode, errorMessage, errorData);
    }

    @Override
    public void setSuccess(Object result) {
        methodResult.success(result);
    }

    /**
     * Returns null for every key, because this wrapper has no call arguments to read from.
     */
    @Override
    public <T> T getArgument(String key) {
        return null;
    }
}
