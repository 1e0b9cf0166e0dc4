package com.dortatia.sqflite.operation;

import com.dortatia.sqflite.SqfliteDatabase;

/**
 * An operation on a database that is its own result.
 */
public abstract class ResultWrapper extends CallContext implements MethodResult {
    @Override
    public MethodResult getResult() {
        return this;
    }

    public abstract SqfliteDatabase getDatabase();

    public abstract Boolean getLogEnabled();
}
