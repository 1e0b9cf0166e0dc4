/*
 * Wraps an incoming Flutter MethodCall and its reply channel so that code written against
 * CallContext can read arguments from the call. It sends its outcome through a MethodResult that
 * forwards success and error straight to the Flutter result.
 */
package com.dortatia.sqflite.operation;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ForwardedMethodCall extends CallContext {
    final MethodCall call;
    final ForwardingResult result;

    /**
     * Inner class, so each forwarding result belongs to one call; it stores nothing, so each set
     * call replies at once.
     */
    class ForwardingResult implements MethodResult {
        final MethodChannel.Result delegate;

        ForwardingResult(MethodChannel.Result delegate) {
            this.delegate = delegate;
        }

        @Override
        public void setSuccess(Object result) {
            delegate.success(result);
        }

        @Override
        public void setError(String errorCode, String errorMessage, Object errorData) {
            delegate.error(errorCode, errorMessage, errorData);
        }
    }

    public ForwardedMethodCall(MethodCall call, MethodChannel.Result delegate) {
        this.call = call;
        this.result = new ForwardingResult(delegate);
    }

    @Override
    public <T> T getArgument(String key) {
        return call.argument(key);
    }

    @Override
    public MethodResult getResult() {
        return result;
    }
}
