/*
 * Handles a single HTTP exchange on a socket that has already been accepted. The request is parsed
 * lazily: the first header or parameter getter reads the request line and headers, splits off the
 * query string, and reads a body of content-length bytes as form parameters. The response header
 * comes from the status, MIME type, content length and custom headers, or from a full header the
 * caller supplies. It is written once, when the output stream is first obtained. sendResponse then
 * copies the response stream and closes everything. Response settings must therefore be made
 * before getOutputStream or sendResponse. The 404 and 204 methods write fixed replies instead.
 */
package com.nortetix.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HttpServer {

    private static final Logger log = Logger.getLogger(HttpServer.class.getName());
    private Socket theSocket;
    /**
     * Keys are lowercased header names plus the request-line keys "method", "request", "protocol"
     * and "path".
     */
    private Map<String,String> headerMap = null;
    /**
     * Stays null until readRequest has parsed the request, and its null state is what lets
     * readRequest run once only.
     */
    private Map<String,String> parameterMap = null;
    /**
     * Zero leaves the socket's read timeout unchanged.
     */
    private int timeout = 0;
    private String responseHeader = null;
    private String mimeType;
    private InputStream responseStream;
    private long contentLength = 0;
    private BufferedInputStream in = null;
    private Map<String, String> customResponseHeaders;
    /**
     * Everything after "HTTP/1.1 " on the status line.
     */
    private String statusMessage = "200 OK";
    private boolean headersWritten;

    public HttpServer(Socket input) {
        theSocket = input;
    }

    public void setTimeout(int milliseconds) {
        timeout = milliseconds;
    }

    public Map getParameters() {
        readRequest();
        return parameterMap;
    }

    public Map<String,String> getHeaders() {
        readRequest();
        return headerMap;
    }

    /**
     * Both credential getters return empty strings when there is no authorization header or it has
     * no space.
     */
    public String getUsername() {
        return usernameAndPasswordForEncodedAuthHeader(getHeaders().get("authorization"))[0];
    }

    public String getPassword() {
        return usernameAndPasswordForEncodedAuthHeader(getHeaders().get("authorization"))[1];
    }

    /**
     * Lazily wraps the socket stream, but readRequest also assigns this field, so after parsing it
     * returns the stream the headers were read from.
     */
    public BufferedInputStream getInputStream() throws IOException {
        if (in == null) {
            in = new BufferedInputStream(theSocket.getInputStream());
        }
        return in;
    }

    public void setMimeType(String type) {
        mimeType = type;
    }

    public void setResponseStream(InputStream stream) {
        responseStream = stream;
    }

    public void setContentLength(long length) {
        contentLength = length;
    }

    /**
     * The content length is the byte count in the platform default charset, not the character
     * count. A character that encodes to several bytes adds more than one.
     */
    public void setResponseString(String response) {
        if (response == null) {
            response = "";
        }
        byte[] responseBytes = response.getBytes();
        setResponseStream(new ByteArrayInputStream(responseBytes));
        setContentLength(responseBytes.length);
    }

    /**
     * getOutputStream writes the header before any body bytes. The finally block closes the
     * response stream, the output and the socket even if copying fails.
     */
    public void sendResponse() throws IOException {
        OutputStream out = null;
        try {
            out = getOutputStream();
            if (responseStream != null) {
                IOUtils.writeInputToOutput(responseStream, out, 65536);
            }
        } finally {
            if (responseStream != null) {
                responseStream.close();
            }
            if (out != null) {
                out.close();
            }
            close();
        }
    }

    public void sendMissingResponse() throws IOException {
        OutputStream out = null;
        try {
            out = theSocket.getOutputStream();
            // A fixed reply with an empty body. It ignores the status, MIME type and custom
            // headers set on this object.
            String missingMessage = "HTTP/1.1 404 NotFound\r\n" +
                    "Connection: close\r\n" +
                    "Content-Type: text/html; charset=iso-8859-1\r\n" +
                    "Content-Length: 0" +
                    "\r\n" +
                    "\r\n";
            out.write(missingMessage.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
            close();
        }
    }

    public void sendNoResponse() throws IOException {
        OutputStream out = null;
        try {
            out = theSocket.getOutputStream();
            String noResponseMessage = "HTTP/1.1 204 No Response\r\n" +
                    "Content-Length: 0" +
                    "\r\n" +
                    "\r\n";
            out.write(noResponseMessage.getBytes());
        } finally {
            if (out != null) {
                out.close();
            }
            close();
        }
    }

    /**
     * Closes the buffered input first, if one was created, then the socket.
     */
    public void close() throws IOException {
        if (in != null) {
            in.close();
        }
        theSocket.close();
    }

    /**
     * The header goes out only on the first call. Later calls return the bare socket stream, so
     * header changes made after that are never sent.
     */
    public OutputStream getOutputStream() throws IOException {
        OutputStream out = theSocket.getOutputStream();
        if (!headersWritten) {
            out.write(responseHeader().getBytes());
            headersWritten = true;
        }
        return out;
    }

    /**
     * Unlike close(), this leaves the buffered input stream untouched.
     */
    public void closeSocket() throws IOException {
        theSocket.close();
    }

    /**
     * Replaces the generated header entirely. It must include the status line and the terminating
     * blank line, as main's value does.
     */
    public void setFullResponseHeader(String header) {
        responseHeader = header;
    }

    /**
     * A key set again replaces its earlier value. Keys are compared with exact case when the
     * default header checks for Content-Length or Content-Type.
     */
    public void setResponseHeader(String headerKey, String headerValue) {
        if (customResponseHeaders == null) {
            customResponseHeaders = new HashMap<String, String>();
        }
        customResponseHeaders.put(headerKey, headerValue);
    }

    public String getMethod() {
        return getHeaders().get("method");
    }

    public String getPath() {
        return getHeaders().get("path");
    }

    public String getRequest() {
        return getHeaders().get("request");
    }

    public String getProtocol() {
        return getHeaders().get("protocol");
    }


    private String responseHeader() {
        if (responseHeader != null) {
            return responseHeader;
        } else {
            return defaultResponseHeader();
        }
    }

    /**
     * Example: with contentLength 5 and nothing else set, this yields "HTTP/1.1 200
     * OK\r\nContent-Length: 5\r\nContent-Type: text/html\r\n\r\n". A zero length leaves out
     * Content-Length.
     */
    private String defaultResponseHeader() {
        StringBuilder response = new StringBuilder();
        response.append("HTTP/1.1 " + statusMessage + "\r\n");
        if (getCustomResponseHeader("Content-Length") == null && contentLength > 0) {
            response.append("Content-Length: " + contentLength + "\r\n");
        }
        if (getCustomResponseHeader("Content-Type") == null) {
            response.append("Content-Type: " + mimeType() + "\r\n");
        }

        if (customResponseHeaders != null) {
            for (Map.Entry<String,String> entry : customResponseHeaders.entrySet()) {
                String eachKey = entry.getKey();
                String eachValue = entry.getValue();
                response.append(eachKey + ": " + eachValue + "\r\n");
            }
        }
        response.append("\r\n");
        return response.toString();
    }


    /**
     * Stores only the number, so a code of 404 produces the status line "HTTP/1.1 404" with no
     * reason phrase.
     */
    public void setStatusCode(int code) {
        statusMessage = String.valueOf(code);
    }


    private Object getCustomResponseHeader(String s) {
        if (customResponseHeaders == null) {
            return null;
        } else {
            return customResponseHeaders.get(s);
        }
    }

    private String mimeType() {
        if (mimeType != null) {
            return mimeType;
        } else {
            return "text/html";
        }
    }

    /**
     * Runs its body once. I/O errors are logged and not thrown, so after a failure the header
     * getters can return null or a partly filled map. If the maps were already created, the
     * request is not read again.
     */
    private void readRequest() {
        if (parameterMap == null) {
            if (customResponseHeaders == null) {
                customResponseHeaders = new HashMap<String, String>();
            }
            try {
                if (timeout != 0) {
                    theSocket.setSoTimeout(timeout);
                }
                in = new BufferedInputStream(theSocket.getInputStream());
                readHeaders(in);
            } catch (SocketException err) {
                log.log(Level.WARNING, "Timed out waiting for socket!", err);
            } catch (InterruptedIOException err) {
                log.log(Level.WARNING, "Interrupted while waiting for socket!", err);
            } catch (IOException err) {
                log.log(Level.WARNING, "IOException while waiting for socket!", err);
            }
        }
    }

    private void readHeaders(BufferedInputStream stream) throws IOException {
        headerMap = new HashMap<String, String>();
        parameterMap = new HashMap<String, String>();
        // The header bytes collected with the blank-line delimiter are read back as text lines for
        // parsing.
        ByteArrayOutputStream headerBytes = new ByteArrayOutputStream(600);
        byte[] delimiter = "\r\n\r\n".getBytes();
        IOUtils.writeInputToOutput(stream, headerBytes, delimiter);

        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(headerBytes.toByteArray())));

        // Example: "GET /a?x=1 HTTP/1.1" gives method GET, request "/a?x=1", protocol "HTTP/1.1",
        // path "/a" and parameter x=1. A missing part throws IOException.
        String firstLine = reader.readLine();
        //Method GET or POST
        StringTokenizer st = new StringTokenizer(firstLine, " ");
        if (st.hasMoreTokens()) {
            headerMap.put("method", st.nextToken());
        } else {
            throw new IOException("No method specified in HTTP request: " + firstLine);
        }

        //Path of resource being accessed
        String request;
        if (st.hasMoreTokens()) {
            request = st.nextToken();
            headerMap.put("request", request);
        } else {
            throw new IOException("No path specified in HTTP request: " + firstLine);
        }

        //Version of the HTTP protocol
        if (st.hasMoreTokens()) {
            headerMap.put("protocol", st.nextToken());
        } else {
            throw new IOException("No protocol specified in HTTP request: " + firstLine);
        }

        //Query string and path
        int marker;
        if ((marker = request.indexOf('?')) == -1) {
            headerMap.put("path", request);
        } else {
            headerMap.put("path", request.substring(0,marker));

            String queryString = request.substring(marker + 1);
            addStringToParameterMap(queryString);
        }
        
        String eachKey = null;
        String eachLine;
        // Stops at the first empty line. A line starting with a tab continues the previous
        // header's value, with the tab dropped.
        while ((eachLine = reader.readLine()).length() > 0) {
            try {
                if (eachLine.startsWith("\t")) {
                    String partialValue = headerMap.get(eachKey);
                    headerMap.put(eachKey, partialValue + eachLine.substring(1));
                } else {
                    marker = eachLine.indexOf(':');
                    // A line with no colon makes substring throw, and the catch below logs and
                    // skips it. Keys are lowercased, so lookups such as "authorization" must use
                    // lowercase.
                    eachKey = eachLine.substring(0, marker).trim().toLowerCase();
                    String eachValue = eachLine.substring(marker + 1).trim();
                    headerMap.put(eachKey, eachValue);
                }
            } catch (StringIndexOutOfBoundsException e) {
                log.warning(e.toString() + " while reading this line: " + eachLine);
            }
        }
        
        //Post params
        String contentLengthString = headerMap.get("content-length");
        if (contentLengthString != null) {
            // Reads exactly content-length bytes and parses them as URL-encoded pairs into the
            // same map, so a body field overrides a query field of the same name.
            String postString = new String(stream.readNBytes(Integer.parseInt(contentLengthString)));
            addStringToParameterMap(postString);
        }
        
    }

    /**
     * Example: "a=1&b&a=2" yields a=2 and b="". The later duplicate wins, a key without '=' gets
     * an empty value, and empty segments between '&' are skipped by the tokenizer.
     */
    private void addStringToParameterMap(String queryString) {
        StringTokenizer st = new StringTokenizer(queryString, "&");
        while (st.hasMoreElements()) {
            String eachKey, eachValue;
            String argument = (String)st.nextElement();
            int marker;
            if ((marker = argument.indexOf('=')) == -1) {
                eachKey = IOUtils.decode(argument);
                eachValue = "";
            } else {
                eachKey = IOUtils.decode(argument.substring(0, marker));
                eachValue = IOUtils.decode(argument.substring(marker + 1));
            }
            parameterMap.put(eachKey, eachValue);
        }
    }

    /**
     * Accepts one connection on port 4060 and answers with a bare 204 header.
     */
    public static void main(String[] args) throws Exception {
        int whichPort = 4060;
        HttpServer server = new HttpServer(new ServerSocket(whichPort).accept());
        server.setFullResponseHeader("HTTP/1.1 204 No Response\r\n" + "\r\n");
        server.sendResponse();
    }

    /**
     * Decodes everything after the first space as Base64 and splits the result at its first colon.
     * A decoded "user:pa:ss" gives ["user", "pa:ss"], ":pw" gives [null, "pw"], and "user" gives
     * ["user", null]. A decoding failure is logged and leaves both values null.
     */
    public static String[] usernameAndPasswordForEncodedAuthHeader(String encodedAuth) {
        if (encodedAuth == null || encodedAuth.indexOf(' ') == -1) {
            return new String[]{"", ""};
        }
        encodedAuth = encodedAuth.substring(encodedAuth.indexOf(' ') + 1);
        String decodedAuth = "";
        try {
            decodedAuth = new String(Base64.getMimeDecoder().decode(encodedAuth));
        } catch (IllegalArgumentException err) {
            log.log(Level.WARNING, "Error while decoding basic auth header", err);
        }
        String username = null, password = null;
        StringTokenizer st = new StringTokenizer(decodedAuth, ":");
        // A decoded value of just ":" has no tokens, so the password stays null.
        if (decodedAuth.startsWith(":")) {
            if (st.hasMoreElements()) {
                password = decodedAuth.substring(1);
            }
        } else {
            if (st.hasMoreElements()) {
                username = st.nextToken();
            }
            if (st.hasMoreElements()) {
                password = decodedAuth.substring(username.length() + 1);
            }
        }
        return new String[]{username,password};
    }
}
