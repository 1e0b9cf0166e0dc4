/*
 * Unit tests for the classes that carry a database call's arguments and outcome. They cover a
 * map-backed call that records its outcome both for batch results and for a final reply, a call
 * forwarded from a MethodCall, and a wrapper that pairs a reply with a database and a log flag.
 */
package com.dortatia.sqflite.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dortatia.sqflite.SqfliteDatabase;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class OperationsTest {
    @Test
    public void mapMethodCallKeepsItsOutcomeForTheBatch() {
        Map<String, Object> args = new HashMap<>();
        args.put("method", "insert");
        args.put("sql", "x");
        MapMethodCall call = new MapMethodCall(args, false);
        assertEquals("insert", call.getMethod());
        assertEquals("x", call.getArgument("sql"));

        List<Map<String, Object>> results = new ArrayList<>();
        call.getResult().setSuccess(7L);
        call.addSuccess(results);
        assertEquals(Collections.singletonMap("result", 7L), results.get(0));

        call.getResult().setError("sqlite_error", "no such table", "x");
        call.addError(results);
        Map<?, ?> error = (Map<?, ?>) results.get(1).get("error");
        assertEquals("sqlite_error", error.get("code"));
        assertEquals("no such table", error.get("message"));
        assertEquals("x", error.get("data"));

        // With both outcomes set, sendResponse answers the error, because the later setError is
        // what the reply carries.
        DartExecutor.Reply reply = new DartExecutor.Reply();
        call.sendResponse(reply);
        assertEquals("sqlite_error", reply.errorCode);
    }

    @Test
    public void aSingleSuccessIsAnsweredAsSuccess() {
        MapMethodCall call = new MapMethodCall(new HashMap<>(), false);
        call.getResult().setSuccess(3L);
        DartExecutor.Reply reply = new DartExecutor.Reply();
        call.sendResponse(reply);
        assertEquals(3L, reply.value);
        assertNull(reply.errorCode);
    }

    @Test
    public void aBatchThatContinuesOnErrorKeepsEveryOutcome() {
        List<Map<String, Object>> results = new ArrayList<>();
        MapMethodCall succeeded = new MapMethodCall(new HashMap<>(), true);
        succeeded.getResult().setSuccess(1L);
        succeeded.addSuccess(results);
        MapMethodCall failed = new MapMethodCall(new HashMap<>(), true);
        failed.getResult().setError("sqlite_error", "constraint", null);
        failed.addError(results);
        assertEquals(2, results.size());
        assertEquals(1L, results.get(0).get("result"));
        assertEquals("constraint", ((Map<?, ?>) results.get(1).get("error")).get("message"));
    }

    @Test
    public void forwardedCallAndWrapperHandOnToTheirResult() {
        DartExecutor.Reply reply = new DartExecutor.Reply();
        ForwardedMethodCall call = new ForwardedMethodCall(
            new MethodCall("query", Collections.singletonMap("sql", "y")), reply);
        assertEquals("y", call.getArgument("sql"));
        call.getResult().setSuccess(1);
        assertEquals(1, reply.value);
        call.getResult().setError("e", "m", null);
        assertEquals("m", reply.errorMessage);

        SqfliteDatabase database = new SqfliteDatabase();
        DartExecutor.Reply wrapped = new DartExecutor.Reply();
        DatabaseResultWrapper wrapper = new DatabaseResultWrapper(wrapped, database, true);
        assertSame(database, wrapper.getDatabase());
        assertTrue(wrapper.getLogEnabled());
        wrapper.getResult().setSuccess("ok");
        assertEquals("ok", wrapped.value);
        wrapper.getResult().setError("c", "m2", null);
        assertEquals("m2", wrapped.errorMessage);
    }
}
