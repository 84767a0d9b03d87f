/*
 * Checks RequestParamsUtils on a GET whose parameters sit in the query and on a POST whose
 * parameters sit in a form body. For each request, getParams reads the parameters back, and
 * generateSignParamsRequest rebuilds the request with the signed map in place of the old values.
 */
package com.privoza.tlt.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class RequestParamsUtilsTest {

    @Test
    public void getAndPostParamsAreReadAndSignedParamsReplaceTheOldOnes() {
        Request get = new Request.Builder().url("http://localhost/api?a=1&sign=old").build();
        Map<String, String> sign = new LinkedHashMap<>();
        sign.put("a", "1");
        sign.put("sign", "NEW");
        // The old sign value is replaced, not kept beside the new one. The encoded query follows
        // the map's insertion order, so a LinkedHashMap is needed for the exact string check
        // below.
        Request signed = RequestParamsUtils.generateSignParamsRequest(get, sign);
        assertEquals(sign, RequestParamsUtils.getParams(signed));
        assertEquals("a=1&sign=NEW", signed.url().encodedQuery());

        Request post = new Request.Builder().url("http://localhost/api")
                .post(new FormBody.Builder().add("b", "x y").build()).build();
        Map<String, String> expected = new HashMap<>();
        // Form values come back still percent-encoded: "x y" is read as "x%20y".
        expected.put("b", "x%20y");
        assertEquals(expected, RequestParamsUtils.getParams(post));
        Request postSigned = RequestParamsUtils.generateSignParamsRequest(post, sign);
        assertEquals(sign, RequestParamsUtils.getParams(postSigned));

        // an empty sign map leaves the request as it was
        assertSame(post, RequestParamsUtils.generateSignParamsRequest(post, new HashMap<>()));
    }
}
