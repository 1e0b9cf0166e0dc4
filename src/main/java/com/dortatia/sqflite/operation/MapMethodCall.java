/*
 * Runs one operation described by a plain map of arguments, whose "method" key names the
 * operation, and captures its outcome in a ResultHolder instead of replying at once. After the
 * operation has set success or error on getResult(), the caller either sends that outcome through
 * a Flutter result with sendResponse or appends it to a shared list of batch results as a success
 * or error map. The continueOnError flag is only stored here for the caller to read.
 */
package com.dortatia.sqflite.operation;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapMethodCall extends CallContext {
    @Override
    public boolean continueOnError() {
        return continueOnError;
    }

    @Override
    public MethodResult getResult() {
        return result;
    }

    public String getMethod() {
        return (String)arguments.get("method");
    }

    @SuppressWarnings({"unchecked", "SameParameterValue"})
    public MapMethodCall(Map<String, Object> arguments, boolean continueOnError) {
        this.arguments = arguments;
        this.continueOnError = continueOnError;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getArgument(String key) {
        return (T) arguments.get(key);
    }


    /**
     * Keeps whatever was last written to each field and never clears the others, so a success
     * followed by an error leaves both values set.
     */
    public class ResultHolder implements MethodResult {
        Object successResult;
        String errorCode;
        String errorMessage;
        Object errorDetails;

        @Override
        public void setSuccess(Object result) {
            this.successResult = result;
        }

        @Override
        public void setError(String errorCode, String errorMessage, Object errorData) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorData;
        }

    }

    private final Map<String, Object> arguments;
    final ResultHolder result = new ResultHolder();
    final boolean continueOnError;



    // For batch
    public Map<String, Object> toErrorMap() {
        // Builds fresh maps on each call, shaped as {"error": {"code", "message", "data"}}.
        Map<String, Object> errorMap = new HashMap<>();
        Map<String, Object> error = new HashMap<>();
        errorMap.put("error", error);
        error.put("code", result.errorCode);
        error.put("message", result.errorMessage);
        error.put("data", result.errorDetails);
        return errorMap;
    }

    // For batch
    public Map<String, Object> toSuccessMap() {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", result.successResult);
        return resultMap;
    }

    // For single operation
    public void sendResponse(MethodChannel.Result methodResult) {
        // The outcome counts as an error only when errorCode is non-null; otherwise the stored
        // success value, which may be null, is sent.
        if (result.errorCode != null) {
            methodResult.error(result.errorCode, result.errorMessage, result.errorDetails);
        } else {
            methodResult.success(result.successResult);
        }
    }



    // For batch
    public void addSuccess(List<Map<String, Object>> results) {
        results.add(toSuccessMap());
    }

    // For batch
    public void addError(List<Map<String, Object>> results) {
        results.add(toErrorMap());
    }


}
