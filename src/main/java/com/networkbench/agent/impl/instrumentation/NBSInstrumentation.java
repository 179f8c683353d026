/*
 * Runs the request on the given HttpClient and returns its response. IOException and
 * ClientProtocolException from execute propagate unchanged, and nothing is timed or recorded.
 */
package com.networkbench.agent.impl.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/**
 * Injected in place of HttpClient.execute. Calls straight through.
 */
public class NBSInstrumentation {

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request)
            throws IOException, ClientProtocolException {
        return httpClient.execute(request);
    }
}
