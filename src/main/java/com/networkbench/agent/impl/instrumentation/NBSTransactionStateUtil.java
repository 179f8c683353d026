/*
 * Records HTTP request and response details from HttpURLConnection and Apache HttpClient calls
 * into an NBSTransactionState, then hands finished transactions to the collector. On the request
 * side, the URL is split at the first '?'. Marker and cross-process id headers are stamped onto
 * the request, and a "name=value&..." string is built from the configured URL-param rules whose
 * url equals the stored URL. On the response side, the helpers record the status code, the
 * app-data header and the byte count. They either wrap the response entity or end the transaction
 * at once, reporting errors with headers and body. Because the rules are matched against
 * transactionState.getUrl(), the URL must be set before params are processed.
 */
package com.networkbench.agent.impl.instrumentation;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.api.model.TransactionData;
import com.networkbench.agent.impl.config.ConfigurationData;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogManager;
import com.networkbench.agent.impl.data.http.HttpTransaction;
import com.networkbench.agent.impl.data.HttpErrorReporter;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSContentBufferingResponseEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpRequestEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpResponseEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpResponseEntityWrapperImpl;
import com.networkbench.agent.impl.instrumentation.io.NBSCountingInputStream;
import com.networkbench.agent.impl.util.TransactionCollector;
import com.networkbench.agent.impl.util.UrlRules;
import com.networkbench.agent.impl.util.AgentImpl;
import com.networkbench.agent.impl.util.CrossProcessConfig;
import com.networkbench.agent.impl.util.ResponseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.params.HttpParams;

/**
 * Stateless holder of static helpers; every per-request value lives in the NBSTransactionState
 * passed in, and the URL-param rules come from the default HarvestConfiguration.
 */
public class NBSTransactionStateUtil {
    /**
     * Shared logger; debug and verbose calls below trace header values, params and response
     * bodies.
     */
    private static final AgentLog log = AgentLogManager.getAgentLog();

    public static void setUrlAndCarrier(NBSTransactionState transactionState, HttpURLConnection conn) {
        String urlString = conn.getURL().toString();
        String urlParams = null;

        if (urlString.contains("?")) {
            int paramIndex = urlString.indexOf("?");
            urlParams = urlString.substring(paramIndex + 1);
            urlString = urlString.substring(0, paramIndex);
        }

        transactionState.setUrl(urlString);
        transactionState.setUrlParams(urlParams);
        // The carrier is read from the agent at call time, so it reflects the network active when
        // the request is set up.
        transactionState.setCarrier(NBSAgent.getActiveNetworkCarrier());
    }

    /**
     * Stamps the processed-marker header on the connection and, only when a cross-process id
     * exists and the feature is enabled, an encoded id header. Each call draws a fresh random, so
     * the encoded value differs per request; unlike the HttpClient path, the random is not stored
     * on a transaction.
     */
    public static void setCrossProcessHeader(HttpURLConnection conn) {
        String xTingyunId = CrossProcessConfig.getInstance().getCrossProcessId();
        if (conn != null) {
            conn.setRequestProperty("X-Tingyun-Processed", "true");
        }
        if (!TextUtils.isEmpty(xTingyunId) && CrossProcessConfig.getInstance().isCrossProcessEnabled()) {
            int random = CrossProcessConfig.nextRandomInt();
            String xId = CrossProcessConfig.encodeId(xTingyunId, random);
            conn.setRequestProperty("X-Tingyun-Id", xId);
        }
    }

    /**
     * Maps a method name case-insensitively onto RequestMethodType, for example "post" becomes
     * POST. Any name not listed, such as "PATCH", falls back to GET, and requestmethod must be
     * non-null because toUpperCase is called on it.
     */
    public static void setRequestMethod(NBSTransactionState transaction, String requestmethod) {
        if (requestmethod.toUpperCase().equals("OPTIONS")) {
            transaction.setRequestMethod(RequestMethodType.OPTIONS);
        } else if (requestmethod.toUpperCase().equals("GET")) {
            transaction.setRequestMethod(RequestMethodType.GET);
        } else if (requestmethod.toUpperCase().equals("HEAD")) {
            transaction.setRequestMethod(RequestMethodType.HEAD);
        } else if (requestmethod.toUpperCase().equals("POST")) {
            transaction.setRequestMethod(RequestMethodType.POST);
        } else if (requestmethod.toUpperCase().equals("PUT")) {
            transaction.setRequestMethod(RequestMethodType.PUT);
        } else if (requestmethod.toUpperCase().equals("DELETE")) {
            transaction.setRequestMethod(RequestMethodType.DELETE);
        } else if (requestmethod.toUpperCase().equals("TRACE")) {
            transaction.setRequestMethod(RequestMethodType.TRACE);
        } else {
            transaction.setRequestMethod(RequestMethodType.GET);
        }
    }

    /**
     * Despite its name this returns nothing; it sets the transaction's method from the request's
     * class with instanceof checks. A null request or any class not listed here is recorded as
     * GET.
     */
    public static void getHttpClientRequest(NBSTransactionState transaction, HttpRequest httpRequest) {
        if (httpRequest instanceof HttpOptions) {
            transaction.setRequestMethod(RequestMethodType.OPTIONS);
        } else if (httpRequest instanceof HttpGet) {
            transaction.setRequestMethod(RequestMethodType.GET);
        } else if (httpRequest instanceof HttpHead) {
            transaction.setRequestMethod(RequestMethodType.HEAD);
        } else if (httpRequest instanceof HttpPost) {
            transaction.setRequestMethod(RequestMethodType.POST);
        } else if (httpRequest instanceof HttpPut) {
            transaction.setRequestMethod(RequestMethodType.PUT);
        } else if (httpRequest instanceof HttpDelete) {
            transaction.setRequestMethod(RequestMethodType.DELETE);
        } else if (httpRequest instanceof HttpTrace) {
            transaction.setRequestMethod(RequestMethodType.TRACE);
        } else {
            transaction.setRequestMethod(RequestMethodType.GET);
        }
    }

    /**
     * Builds formatted params for an HttpClient request from the configured rules: for HttpGet it
     * looks up queryParams names in the request's HttpParams, for HttpPost the requestParams
     * names, and for both it adds matching headers. Query-string pairs are merged only for
     * HttpPost.
     */
    private static void urlConnUrlParams(NBSTransactionState transaction, HttpRequest httpRequest, String urlParams) {
        String xTingyunId = CrossProcessConfig.getInstance().getCrossProcessId();
        if (httpRequest != null) {
            httpRequest.addHeader("X-Tingyun-Processed", "true");
        }
        // The random used to encode the id is saved on the transaction together with the header it
        // produced.
        if (!TextUtils.isEmpty(xTingyunId)) {
            if (CrossProcessConfig.getInstance().isCrossProcessEnabled()) {
                int random = CrossProcessConfig.nextRandomInt();
                String xId = CrossProcessConfig.encodeId(xTingyunId, random);
                transaction.setTyIdRandomInt(random);
                httpRequest.setHeader("X-Tingyun-Id", xId);
            }
        }
        HttpParams params;
        StringBuilder headerStr = new StringBuilder();
        StringBuilder urlParamStr = new StringBuilder();
        ArrayList<ConfigurationData.UrlParam> urlPararrayList = HarvestConfiguration.getDefaultHarvestConfiguration().getUrlParamArray();
        if (urlPararrayList == null) {
            log.debug("url params is null");
        } else {
            if (urlPararrayList != null) {
                for (ConfigurationData.UrlParam urlParam : urlPararrayList) {
                    // Rules match only when their url equals the stored URL exactly, which
                    // excludes the query string because it was split off earlier.
                    if (urlParam.url.equals(transaction.getUrl())) {
                        if (httpRequest instanceof HttpGet) {
                            if (httpRequest.getParams() != null) {
                                if (urlParam.queryParams != null) {
                                    params = httpRequest.getParams();
                                    // Each comma-separated name is looked up in HttpParams and
                                    // cast to String; names with no value are skipped, and each
                                    // hit is appended as "name=value&".
                                    String[] paramsArray = urlParam.queryParams.split(",");
                                    for (String item : paramsArray) {
                                        String value = (String) params.getParameter(item);
                                        if (value != null) {
                                            headerStr.append(item).append("=").append(value);
                                            headerStr.append("&");
                                        }
                                    }
                                }
                            }
                        } else if (httpRequest instanceof HttpPost) {
                            if (httpRequest.getParams() != null) {
                                if (urlParam.requestParams != null) {
                                    params = httpRequest.getParams();
                                    String[] paramsArray = urlParam.requestParams.split(",");
                                    if (params != null) {
                                        for (String item : paramsArray) {
                                            String value = (String) params.getParameter(item);
                                            if (value != null) {
                                                headerStr.append(item).append("=").append(value);
                                                headerStr.append("&");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Header names are compared case-sensitively with getName, and every
                        // request header with that name is appended, so a repeated header yields
                        // repeated pairs.
                        if (!TextUtils.isEmpty(urlParam.headers)) {
                            String[] headerArray = urlParam.headers.split(",");
                            for (String header : headerArray) {
                                Header[] requestHeaders = httpRequest.getAllHeaders();
                                for (Header requestHeader : requestHeaders) {
                                    if (requestHeader.getName().equals(header)) {
                                        headerStr.append(header).append("=").append(requestHeader.getValue());
                                        headerStr.append("&");
                                    }
                                }
                            }
                        }
                    }

                }
                // Removes the trailing '&' left by the append loops, so "a=1&" becomes "a=1".
                if (headerStr.length() > 0) {
                    headerStr.setLength(headerStr.length() - 1);
                }
                if (urlParams != null && httpRequest instanceof HttpPost) {
                    // Query pairs are parsed by splitting on '&' and then '='.
                    String[] urlsArray = urlParams.split("&");

                    for (String str : urlsArray) {
                        if (str != null) {
                            String[] urlsArrayTwo = str.split("=");

                            if (urlsArrayTwo != null && (urlsArrayTwo.length == 2)) {
                                // A query pair is skipped when "name=" already occurs in the
                                // collected string, found by substring search, so values taken
                                // from params or headers win over the query string.
                                int paramindex = headerStr.indexOf(urlsArrayTwo[0] + "=");
                                if (paramindex < 0) {

                                    for (ConfigurationData.UrlParam urlParam : urlPararrayList) {

                                        if (urlParam.url.equals(transaction.getUrl())) {
                                            if (urlParam.queryParams != null) {

                                                String[] sString = urlParam.queryParams.split(",");
                                                for (String item : sString) {
                                                    if (item.equals(urlsArrayTwo[0])) {
                                                        String value = urlsArrayTwo[1];
                                                        urlParamStr.append(item).append("=").append(value);
                                                        urlParamStr.append("&");
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }

                }
                // Trims the trailing '&' of the query part before it is joined onto the other
                // part.
                if (urlParamStr.length() > 0) {
                    urlParamStr.setLength(urlParamStr.length() - 1);
                }
                if (urlParamStr.length() > 0) {
                    headerStr.append("&").append(urlParamStr);
                }
                // Only a non-empty result is stored, so an earlier formatted value survives when
                // nothing matched.
                if (headerStr.length() > 0) {
                    transaction.setFormattedUrlParams(headerStr.toString());
                }
            }
        }
    }

    /**
     * Builds the formatted params for an HttpURLConnection transaction from query pairs and
     * request properties named by the matching rules. The hasParseUrlParams flag is set first, so
     * later calls for the same transaction do nothing even if they would find more.
     */
    public static void processUrlParams(NBSTransactionState transactionState, HttpURLConnection conn) {
        StringBuilder headerStr;
        if (!transactionState.hasParseUrlParams) {
            transactionState.hasParseUrlParams = true;
            String url = transactionState.getUrl();
            String urlParams = transactionState.getUrlParams();
            ArrayList<ConfigurationData.UrlParam> urlPararrayList = HarvestConfiguration.getDefaultHarvestConfiguration().getUrlParamArray();

            if (urlPararrayList != null) {
                headerStr = new StringBuilder();

                // Query names listed in queryParams are captured first. For example, with rule
                // queryParams "a,c" and params "a=1&b=2&c", only "a=1&" is appended: "b" is not
                // listed and "c" has no '=' part.
                if (urlParams != null) {
                    String[] urlsArray = urlParams.split("&");

                    for (String str : urlsArray) {
                        if (str != null) {
                            String[] urlsArrayTwo = str.split("=");

                            // Only pieces that split into exactly two parts are used, so "flag",
                            // "k=" and "a=b=c" are all ignored.
                            if (urlsArrayTwo != null && (urlsArrayTwo.length == 2)) {
                                for (ConfigurationData.UrlParam urlParam : urlPararrayList) {
                                    if (urlParam.url.equals(url)) {
                                        if (urlParam.queryParams != null) {

                                            String[] sString = urlParam.queryParams.split(",");
                                            for (String item : sString) {
                                                if (item.equals(urlsArrayTwo[0])) {
                                                    String value = urlsArrayTwo[1];
                                                    headerStr.append(item).append("=").append(value);
                                                    headerStr.append("&");
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                // Header capture uses a second pass over the rules, after all query pairs have
                // been added.
                for (ConfigurationData.UrlParam urlParam : urlPararrayList) {
                    if (urlParam.url.equals(url)) {
                        if (!TextUtils.isEmpty(urlParam.headers)) {
                            String[] headerArray = urlParam.headers.split(",");
                            for (String header : headerArray) {
                                // Header values come from the connection's request properties. A
                                // name is skipped when its value is empty or "name=" already
                                // appears in the string, so a query pair with the same name takes
                                // precedence.
                                String property = conn.getRequestProperty(header);
                                if (!TextUtils.isEmpty(property)
                                        && !headerStr.toString().contains(header + "=")) {
                                    headerStr.append(header).append("=").append(property);
                                    headerStr.append("&");
                                }
                            }
                        }
                    }
                }
                // Trims the trailing '&' and stores the result; for example "a=1&User-Agent=x&" is
                // stored as "a=1&User-Agent=x".
                if (headerStr.length() > 0) {
                    headerStr.setLength(headerStr.length() - 1);
                    transactionState.setFormattedUrlParams(headerStr.toString());
                }
            }
        }
    }

    /**
     * Reads response data from an HttpURLConnection into the transaction: app data, formatted
     * params, byte count and status code. It also triggers processUrlParams, which reads the
     * request properties on the connection.
     */
    public static void inspectAndInstrumentResponse(NBSTransactionState transactionState, HttpURLConnection conn) {
        String header = conn.getHeaderField("X-Tingyun-Tx-Data");
        if (header != null) {
            // Only a non-empty app-data header is stored; a missing or empty one leaves earlier
            // app data in place.
            if (!"".equals(header)) {
                log.debug("header:" + header);
                transactionState.setAppData(header);
            }
        }
        processUrlParams(transactionState, conn);

        // getContentLength returns -1 when the length is unknown, so only values of 0 or more are
        // recorded as bytes received.
        int contentLength = conn.getContentLength();

        if (contentLength >= 0) {
            transactionState.setBytesReceived(contentLength);
        }
        log.debug("content length:" + contentLength);
        // Starts from the status already on the transaction, so if getResponseCode throws, that
        // earlier value is written back unchanged.
        int responseCode = transactionState.getStatusCode();
        try {
            responseCode = conn.getResponseCode();
        } catch (IOException | NullPointerException ex) {
        } catch (Exception ex) {
        }
        transactionState.setStatusCode(responseCode);

    }

    /**
     * Instruments an HttpClient request sent with an explicit host and returns the same request
     * object. A null request is returned as-is and leaves the transaction untouched.
     */
    public static HttpRequest inspectAndInstrument(NBSTransactionState transactionState, HttpHost httpHost, HttpRequest httpRequest) {
        if (httpRequest != null) {
            RequestLine requestLine = httpRequest.getRequestLine();
            String uri = null;
            String urlParams = null;
            // When the request line is null, uri stays null and a null URL is stored.
            if (requestLine != null) {
                uri = requestLine.getUri();
                // Splits the request-line URI at its first '?' just as setUrlAndCarrier does for
                // connections.
                if (uri.contains("?")) {
                    int paramIndex = uri.indexOf("?");
                    urlParams = uri.substring(paramIndex + 1);
                    uri = uri.substring(0, paramIndex);
                }
            }
            transactionState.setUrl(uri);
            transactionState.setUrlParams(urlParams);
            transactionState.setHttpLibType(HttpLibType.HttpClient);
            // Must follow setUrl because processParamsAndHeader matches the rules against
            // transaction.getUrl(); calling it earlier would match nothing.
            processParamsAndHeader(transactionState, httpRequest, urlParams);
            transactionState.setCarrier(NBSAgent.getActiveNetworkCarrier());
            // The request entity is wrapped last, after headers and params have been read from the
            // original request.
            wrapRequestEntity(transactionState, httpRequest);
        }
        return httpRequest;
    }

    /**
     * Same instrumentation for an HttpUriRequest. It additionally passes the method name from
     * getMethod to setMethodType, and it falls back to the full URI when there is no request line.
     */
    public static HttpUriRequest inspectAndInstrument(NBSTransactionState transactionState, HttpUriRequest httpUriRequest) {
        if (httpUriRequest != null) {
            RequestLine requestLine = httpUriRequest.getRequestLine();
            String uri = null;
            String urlParams = null;
            if (requestLine != null) {
                uri = requestLine.getUri();
                if (uri.contains("?")) {
                    int paramIndex = uri.indexOf("?");
                    urlParams = uri.substring(paramIndex + 1);
                    uri = uri.substring(0, paramIndex);
                }
            } else {
                // In this fallback the URI string is stored whole, query included, and urlParams
                // stays null, so no query pairs are captured.
                uri = httpUriRequest.getURI().toString();
            }
            transactionState.setUrl(uri);
            transactionState.setCarrier(NBSAgent.getActiveNetworkCarrier());
            transactionState.setMethodType(httpUriRequest.getMethod());
            transactionState.setUrlParams(urlParams);
            transactionState.setHttpLibType(HttpLibType.HttpClient);
            processParamsAndHeader(transactionState, httpUriRequest, urlParams);
            wrapRequestEntity(transactionState, httpUriRequest);
        }
        return httpUriRequest;
    }

    /**
     * Records the method, stamps the marker and cross-process headers, and builds formatted params
     * for HttpClient requests. GET and POST both use requestParams names from HttpParams, then
     * matching headers, then queryParams names from the query string.
     */
    private static void processParamsAndHeader(NBSTransactionState transaction, HttpRequest httpRequest, String urlParams) {
        StringBuilder headerStr = new StringBuilder();
        StringBuilder urlParamStr = new StringBuilder();
        getHttpClientRequest(transaction, httpRequest);

        if (httpRequest != null) {
            // setHeader replaces any existing marker header rather than adding a second one.
            httpRequest.setHeader("X-Tingyun-Processed", "true");
            String xTingyunId = CrossProcessConfig.getInstance().getCrossProcessId();
            if (!TextUtils.isEmpty(xTingyunId)) {
                if (CrossProcessConfig.getInstance().isCrossProcessEnabled()) {
                    int random = CrossProcessConfig.nextRandomInt();
                    String xId = CrossProcessConfig.encodeId(xTingyunId, random);
                    // Keeps the random used for this request's id header on the transaction.
                    transaction.setTyIdRandomInt(random);
                    httpRequest.setHeader("X-Tingyun-Id", xId);
                }
            }
        }
        ArrayList<ConfigurationData.UrlParam> urlParamArrayList = HarvestConfiguration.getDefaultHarvestConfiguration().getUrlParamArray();
        if (urlParamArrayList == null) {
            log.debug("url params is null");
        } else {
            if (urlParamArrayList != null) {
                for (ConfigurationData.UrlParam urlParam : urlParamArrayList) {
                    if (urlParam.url.equals(transaction.getUrl())) {
                        log.verbose("urlParam.url.equals(transaction.getUrl()) is true");
                        // Only HttpPost and HttpGet contribute HttpParams values; other request
                        // types still get header capture below.
                        if ((httpRequest instanceof HttpPost) || (httpRequest instanceof HttpGet)) {
                            if (httpRequest.getParams() != null) {
                                if (urlParam.requestParams != null) {
                                    HttpParams params = httpRequest.getParams();
                                    String[] paramsArray = urlParam.requestParams.split(",");
                                    if (params != null) {
                                        for (String item : paramsArray) {
                                            String value = (String) params.getParameter(item);
                                            if (value != null) {
                                                headerStr.append(item).append("=").append(value);
                                                headerStr.append("&");
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(urlParam.headers)) {
                            String[] headerArray = urlParam.headers.split(",");
                            for (String header : headerArray) {
                                Header[] requestHeaders = httpRequest.getAllHeaders();
                                // getAllHeaders is null-checked before iterating; matching uses
                                // the exact header name, case-sensitive.
                                if (requestHeaders != null) {
                                    for (Header requestHeader : requestHeaders) {
                                        if (requestHeader.getName().equals(header)) {
                                            headerStr.append(header).append("=").append(requestHeader.getValue());
                                            headerStr.append("&");
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                if (headerStr.length() > 0) {
                    headerStr.setLength(headerStr.length() - 1);
                }
                // Query pairs are merged for both GET and POST here, and a pair is skipped when
                // its "name=" already appears in the params/header part.
                if (urlParams != null) {
                    if (httpRequest instanceof HttpPost || httpRequest instanceof HttpGet) {
                        String[] urlsArray = urlParams.split("&");
                        for (String str : urlsArray) {
                            if (str != null) {
                                String[] urlsArrayTwo = str.split("=");
                                if ((urlsArrayTwo != null) && (urlsArrayTwo.length == 2)) {
                                    int paramindex = headerStr.indexOf(urlsArrayTwo[0] + "=");

                                    if (paramindex < 0) {
                                        for (ConfigurationData.UrlParam urlParam : urlParamArrayList) {
                                            if (urlParam.url.equals(transaction.getUrl())) {
                                                if (urlParam.queryParams != null) {

                                                    String[] sString = urlParam.queryParams.split(",");
                                                    for (String item : sString) {
                                                        if (item.equals(urlsArrayTwo[0])) {
                                                            String value = urlsArrayTwo[1];
                                                            urlParamStr.append(item).append("=").append(value);
                                                            urlParamStr.append("&");
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                if (urlParamStr.length() > 0) {
                    urlParamStr.setLength(urlParamStr.length() - 1);
                }
                // Joins the two parts with '&' only when both are non-empty. For example,
                // "Accept=x" and "id=5" give "Accept=x&id=5", and an empty header part gives just
                // "id=5".
                if (urlParamStr.length() > 0) {
                    if (headerStr.length() > 0) {
                        headerStr.append("&").append(urlParamStr);
                    } else {
                        headerStr.append(urlParamStr);
                    }
                }
                if (headerStr.length() > 0) {
                    transaction.setFormattedUrlParams(headerStr.toString());
                    log.verbose("requestUrlParams......" + headerStr.toString());
                }
            }
        }
    }

    /**
     * Replaces a non-null entity of an entity-enclosing request (such as POST or PUT) with an
     * NBSHttpRequestEntityImpl built from the original entity and the transaction. Requests
     * without an entity are left as they are.
     */
    private static void wrapRequestEntity(NBSTransactionState transactionState, HttpRequest httpRequest) {
        if (httpRequest instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest requestWithEntity = (HttpEntityEnclosingRequest) httpRequest;
            if (requestWithEntity.getEntity() != null) {
                requestWithEntity.setEntity(new NBSHttpRequestEntityImpl(requestWithEntity.getEntity(), transactionState));
            }
        }
    }

    /**
     * Records status and app data from an HttpClient response. It then either replaces the entity
     * with an instrumented one that carries the expected length, or, when there is no entity, ends
     * and records the transaction right away. The same response object is returned.
     */
    public static HttpResponse inspectAndInstrument(NBSTransactionState transactionState, HttpResponse httpResponse) {
        transactionState.setStatusCode(httpResponse.getStatusLine().getStatusCode());
        Header[] headers = httpResponse.getHeaders("X-Tingyun-Tx-Data");
        log.debug("get X-Tingyun-Tx-Data");
        if (headers != null) {
            // Only the first app-data header is used, and only when its value is non-empty.
            if (headers.length > 0 && !"".equals(headers[0].getValue())) {
                log.debug("header:" + headers[0].getValue());
                transactionState.setAppData(headers[0].getValue());
            }
        }

        Header[] cl = httpResponse.getHeaders("Content-Length");
        if (cl != null && cl.length > 0) {
            try {
                // The first Content-Length header is parsed. A value like "abc" throws
                // NumberFormatException, which is logged; the entity is then left unwrapped and
                // bytes received stays as it was.
                long contentLength = Long.parseLong(cl[0].getValue());
                transactionState.setBytesReceived(contentLength);
                HttpEntity originalEntity = httpResponse.getEntity();
                // With a length header but no entity, bytes received is reset to 0 and the
                // transaction is recorded here, since there is no entity to wrap.
                if (originalEntity == null) {
                    httpResponse.setEntity(null);
                    transactionState.setBytesReceived(0L);
                    addTransactionAndErrorData(transactionState, httpResponse);
                } else if (originalEntity instanceof HttpEntityWrapper) {
                    httpResponse.setEntity(new NBSHttpResponseEntityWrapperImpl(httpResponse, transactionState, contentLength));
                } else {
                    httpResponse.setEntity(new NBSHttpResponseEntityImpl(httpResponse, transactionState, contentLength));
                }
            } catch (NumberFormatException e) {
                log.error("Failed to parse content length: " + e.toString());
            }
        } else if (httpResponse.getEntity() != null) {
            // content length unknown
            if (httpResponse.getEntity() instanceof HttpEntityWrapper) {
                // Without a Content-Length header, -1 is passed as the expected length.
                httpResponse.setEntity(new NBSHttpResponseEntityWrapperImpl(httpResponse, transactionState, -1L));
            } else {
                httpResponse.setEntity(new NBSHttpResponseEntityImpl(httpResponse, transactionState, -1L));
            }
        } else {
            // No length header and no entity: the transaction is ended with zero bytes received.
            transactionState.setBytesReceived(0L);
            addTransactionAndErrorData(transactionState, httpResponse);
        }

        return httpResponse;
    }

    /**
     * Records a bare status code with zero bytes received and passes the code back to the caller
     * unchanged.
     */
    public static int inspectAndInstrument(NBSTransactionState transactionState, int code) {
        transactionState.setStatusCode(code);
        transactionState.setBytesReceived(0L);
        return code;
    }

    /**
     * Joins the current thread's stack frames, one per line with a newline after each, up to
     * NBSAgent.getStackTraceLimit() frames. The limit is checked after a frame is appended, so a
     * limit of 0 or 1 still yields one frame, and a limit of 5 yields five.
     */
    public static String getSanitizedStackTrace() {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackTraceElements = java.lang.Thread.currentThread().getStackTrace();
        int i = 0;
        while (true) {
            if (i >= stackTraceElements.length) {
                break;
            }
            sb.append(stackTraceElements[i].toString());
            if (i <= stackTraceElements.length - 1) {
                sb.append("\n");
            }
            i++;
            if (i >= NBSAgent.getStackTraceLimit()) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Maps a failed request's exception to a numeric code stored as both error and status code,
     * with the exception text as the message. For example, UnknownHostException gives 901, and any
     * unlisted exception gives -1.
     */
    public static void setErrorCodeFromException(NBSTransactionState transactionState, Exception ex) {
        String stackTrace = getSanitizedStackTrace();

        // Checks run in order and the first match wins, so an exception matching several types
        // gets the code of the earliest branch.
        if (ex instanceof UnknownHostException) {
            transactionState.setErrorCode(901, ex.toString());
            transactionState.setStatusCode(901);
        } else if (ex instanceof SocketTimeoutException || ex instanceof ConnectTimeoutException) {
            transactionState.setErrorCode(903, ex.toString());
            transactionState.setStatusCode(903);
        } else if (ex instanceof ConnectException) {
            transactionState.setErrorCode(902, ex.toString());
            transactionState.setStatusCode(902);
        } else if (ex instanceof MalformedURLException) {
            transactionState.setErrorCode(900, ex.toString());
            transactionState.setStatusCode(900);
        } else if (ex instanceof SSLException) {
            transactionState.setErrorCode(908, ex.toString());
            transactionState.setStatusCode(908);
        } else if (ex instanceof HttpResponseException) {
            HttpResponseException httpResEx = (HttpResponseException) ex;
            transactionState.setStatusCode(httpResEx.getStatusCode());

        } else if (ex instanceof ClientProtocolException) {
            transactionState.setErrorCode(904, ex.toString());
            transactionState.setStatusCode(904);
            // The stack trace is built for every exception but logged only for
            // ClientProtocolException.
            log.debug(stackTrace);
        } else if (ex instanceof AuthenticationException) {
            transactionState.setErrorCode(907, ex.toString());
            transactionState.setStatusCode(907);
        } else {
            transactionState.setErrorCode(-1, ex.toString());
            transactionState.setStatusCode(-1);
        }
    }

    /**
     * Ends the transaction and, if its URL passes the filter rules, adds it to
     * TransactionCollector. For error transactions it also reports the URL, params, response
     * headers, buffered body text and exception message. Any exception is caught and logged, so
     * instrumentation failures never reach the app's HTTP call.
     */
    private static void addTransactionAndErrorData(NBSTransactionState transactionState, HttpResponse response) {
        try {
            AgentImpl agentImpl = NBSAgent.getImpl();

            // Without an agent or harvest configuration the transaction is not ended and nothing
            // is recorded.
            if (agentImpl == null) {
                return;
            }
            HarvestConfiguration harvestConfiguration = agentImpl.getHarvestConfiguration();
            if (harvestConfiguration == null) {
                return;
            }
            // end() produces the TransactionData snapshot that all later fields are read from; a
            // null snapshot stops processing.
            TransactionData transactionData = transactionState.end();
            if (transactionData == null) {
                log.error("HttpResponseEntityWrapperImpl transactionData is null!");
                return;
            }
            // URLs rejected by the configured filter mode and rules are dropped without being
            // recorded or reported.
            boolean mode = UrlRules.isUrlAllowed(transactionData.getUrl(), harvestConfiguration.getUrlFilterMode(), harvestConfiguration.getUrlRules());

            if (!mode) {
                return;
            }
            if (transactionState.isError()) {
                // An error whose URL and status match an ignore rule is rewritten to status 200
                // and error code 0, on both the state and the snapshot, before the HttpTransaction
                // is built.
                boolean result = UrlRules.isIgnoredError(transactionData.getUrl(), transactionData.getStatusCode(), harvestConfiguration.getIgnoreErrRules());
                if (result) {
                    transactionState.setStatusCode(200);
                    transactionData.setStatusCode(200);
                    transactionData.setErrorCode(0);
                }
            }
            // Built from the snapshot after any ignore-rule rewrite, so ignored errors are
            // collected as successes.
            HttpTransaction httpTransaction = new HttpTransaction(transactionData.getUrl(), transactionData.getStatusCode(), transactionData.getErrorCode(), transactionData.getBytesSent(), transactionData.getBytesReceived(), transactionData.getDnsTime(),
                    transactionData.getConnectTime(), transactionData.getSslTime(), transactionData.getDuration(), transactionData.getRequestMethod(),
                    transactionData.getAppData(), transactionData.getCarrier(), transactionData.getHttpLibType(), transactionData.getFirstPacketTime(), transactionData.getResponseTime(), transactionData.getIpAddress());
            TransactionCollector.addTransaction(httpTransaction);
            if (transactionState.isError()) {
                StringBuilder resBody = new StringBuilder();
                try {
                    HttpEntity entity = response.getEntity();
                    // The entity is replaced on the response with a buffering entity so its
                    // content can be read here while the response keeps a usable entity.
                    if (entity != null && !(entity instanceof NBSHttpRequestEntityImpl)) {
                        entity = new NBSContentBufferingResponseEntityImpl(entity);
                        response.setEntity(entity);
                    }

                    InputStream is = entity == null ? null : entity.getContent();
                    // Body text is captured only when getContent yields an NBSCountingInputStream;
                    // otherwise a warning is logged and the body is reported empty.
                    if (is instanceof NBSCountingInputStream) {
                        resBody.append(((NBSCountingInputStream) is).getBufferAsString());
                    } else {
                        log.warn("Unable to wrap content stream for entity");
                    }
                } catch (IllegalStateException ex) {
                    log.warn(ex.toString());
                } catch (IOException ex) {
                    log.warn(ex.toString());
                }

                Map<String, Object> params = ResponseUtil.getResponseHeaders(response);
                // Content-Length in the reported headers is set to the transaction's
                // bytes-received count, whatever the server header said.
                params.put("Content-Length", transactionState.getBytesReceived());
                log.debug("response body content:" + resBody.toString());
                String err = "";
                // err is the transaction's exception text, or an empty string when none was
                // recorded.
                if (transactionState.getException() != null) {
                    err = transactionState.getException();
                }
                log.debug("error message:" + err);

                HttpErrorReporter.reportError(transactionData.getUrl(), transactionState.getFormattedUrlParams(), transactionState.getUrlParams(), transactionData.getStatusCode(),
                        resBody.toString(), params, err, transactionData.getRequestMethod(), transactionData.getHttpLibType());
            }

        } catch (Exception ex) {
            // Any failure while recording or reporting is logged here and swallowed.
            log.logException("addTransactionAndErrorData", ex);
        }
    }

    @Deprecated
    void noOp() {}
}
