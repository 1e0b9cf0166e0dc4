package com.dortatia.sqflite.operation;

/**
 * An operation's arguments and the result it answers through.
 */
public abstract class CallContext {
    public abstract <T> T getArgument(String key);

    public abstract MethodResult getResult();

    /** Whether a batch goes on past this operation's error. */
    public boolean continueOnError() {
        return false;
    }
}
