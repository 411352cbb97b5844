/*
 * Checks how DogParamsBody encodes its form fields and the sorted text that is built for signing.
 */
package com.branero.puppymoney.entity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import okio.Buffer;

/** How a request's form body is encoded before it goes to the server. */
public class DogParamsBodyTest {

    @Test
    public void bodyIsFormEncodedAndNamesItsOperation() throws Exception {
        // The space and "&" in the value show URL form encoding: a space becomes "+" and "&"
        // becomes "%26".
        DogParamsBody body = new DogParamsBody.Builder().add("OPT", "4").add("phone", "138 0000&1").build();
        Buffer sink = new Buffer();
        body.writeTo(sink);
        String text = sink.readUtf8();

        assertEquals("application/x-www-form-urlencoded", body.contentType().toString());
        assertEquals("4", body.getOpt());
        // The encoded text is ASCII, so its character count equals the byte count that
        // contentLength must report.
        assertEquals(text.length(), body.contentLength());
        assertEquals(body.toString(), text);
        assertEquals(true, text.contains("phone=138+0000%261"));
        assertEquals(true, text.contains("OPT=4"));
    }

    @Test
    public void signingTextIsSortedByName() {
        DogParamsBody.Builder builder = new DogParamsBody.Builder().add("b", "2").add("OPT", "5").add("a", "1");
        // "OPT" sorts first because uppercase letters come before lowercase in plain string order.
        assertEquals("OPT=5&a=1&b=2", builder.toJsonString());
    }
}
