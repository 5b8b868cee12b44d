/*
 * Tests HTTPConection against a local JDK HttpServer that send() starts afresh for each request.
 * The server's handler copies the raw query and body into m_strRequest and answers with the chosen
 * status and m_strReplyBody. The connection's callbacks store the reply in m_stReply and set
 * m_bFailed on failure. Each test sets its fields, calls send once, and then asserts on what was
 * recorded.
 */
package com.FenlaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.FenlaTec.API.HTTPConection;
import com.FenlaTec.Manager.ResourceManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Index 0 holds the query still percent-encoded, and index 1 holds the body read as
     * ISO-8859-1, which maps each byte to one char so that indexOf and length count bytes.
     */
    private final String[] m_strRequest = new String[2];
    /**
     * JUnit builds a new instance for each test, so this starts null, and send() waits for a
     * callback to fill it.
     */
    private HTTPConection.StResponseData m_stReply;
    private boolean m_bFailed;
    private String m_strReplyBody = "";

    /** HTTPConection: a query value with spaces, non-ASCII and & arrives intact, and every entity and file of one upload stands before the single closing boundary (slip 2). */
    @Test
    public void paramsAndFilesArriveIntact() throws Exception {
        HTTPConection.StRequestData stData = new HTTPConection.StRequestData();
        stData.m_strProtocol = "POST";
        stData.m_strContentType = HTTPConection.CONTENTTYPE_MULTIPART;
        stData.AddRequestParams("q", "a b&c=美咲");
        stData.AddPostEntiry("title", "Bob");
        for (int i = 1; i <= 3; i++) stData.AddFile("image" + i + ".jpeg", ("data" + i).getBytes());
        send(200, stData);
        assertFalse(m_bFailed);
        // substring(2) drops the "q=" prefix, so this holds only while q is the sole query
        // parameter.
        assertEquals("a b&c=美咲", URLDecoder.decode(m_strRequest[0].substring(2), "UTF-8"));
        // Takes the text after the first '=' of the multipart content type as the boundary and
        // forms the closing delimiter from it.
        String strEnd = "--" + HTTPConection.CONTENTTYPE_MULTIPART.split("=")[1] + "--\r\n";
        // indexOf finds the first occurrence, so it equals the length minus the delimiter only if
        // the closing delimiter appears once and nothing follows it.
        assertEquals(m_strRequest[1].length() - strEnd.length(), m_strRequest[1].indexOf(strEnd));
        assertTrue(m_strRequest[1].contains("Content-Disposition: form-data; name=\"title\"\r\n\r\nBob\r\n--"));
        for (int i = 1; i <= 3; i++) {
            // The trailing "\r\n--" shows that another delimiter follows each file's data, so no
            // file comes after the closing boundary.
            assertTrue(m_strRequest[1].contains("filename=\"image" + i + ".jpeg\"\r\nContent-Type: image/jpeg\r\n\r\ndata" + i + "\r\n--"));
        }
    }

    /** HTTPConection: a non-200 status calls onFailed with the status code set. */
    @Test
    public void non200StatusFails() throws Exception {
        send(503, new HTTPConection.StRequestData());
        assertTrue(m_bFailed);
        assertEquals(503, m_stReply.m_sStatusCode);
        assertEquals(HTTPConection.EnResult.enErrorHTTP, m_stReply.m_enResult);
    }

    /** HTTPConection: JSON null values become "", the letters null inside a string stay. */
    @Test
    public void onlyNullValuesBecomeEmpty() throws Exception {
        m_strReplyBody = "{\"a\":null,\"b\":\"annulled\",\"c\":[1, null]}";
        send(200, new HTTPConection.StRequestData());
        assertEquals("{\"a\":\"\",\"b\":\"annulled\",\"c\":[1, \"\"]}", m_stReply.m_strResult);
    }

    /** Sends the request to a server that records it and answers with the status, and waits for the callback. */
    private void send(int _sStatus, HTTPConection.StRequestData _stData) throws Exception {
        // Port 0 lets the OS choose a free port, and backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            m_strRequest[0] = exchange.getRequestURI().getRawQuery();
            // The delimiter "\\A" matches only at the start of input, so next() returns the whole
            // stream, and hasNext() is false for an empty body.
            Scanner body = new Scanner(exchange.getRequestBody(), "ISO-8859-1").useDelimiter("\\A");
            m_strRequest[1] = body.hasNext() ? body.next() : "";
            byte[] reply = m_strReplyBody.getBytes("UTF-8");
            // For the JDK server, a length of -1 means no body, while 0 would mean a chunked body
            // of unknown length.
            exchange.sendResponseHeaders(_sStatus, 0 == reply.length ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        ResourceManager.GetInstance().Initialize(App.GetApplicationInstance());
        HTTPConection http = new HTTPConection();
        http.setOnResponseCallBack(new HTTPConection.ResponseCallback() {
            public void onSuccess(HTTPConection.StResponseData _stData, HTTPConection _http) { m_stReply = _stData; }
            public void onFailed(HTTPConection.StResponseData _stData, HTTPConection _http) { m_stReply = _stData; m_bFailed = true; }
            public void onConnectionEnd(HTTPConection.StResponseData _stData, HTTPConection _http) { }
        });
        // The context "/" matches every path, so "/x" reaches the handler.
        http.RequestExecute("http://127.0.0.1:" + server.getAddress().getPort() + "/x", _stData);
        // onConnectionEnd leaves m_stReply null, so only onSuccess or onFailed ends the wait.
        Harness.idleUntil(() -> m_stReply != null);
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }
}
