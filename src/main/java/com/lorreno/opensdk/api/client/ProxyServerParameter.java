/*
 * Mutable holder for one proxy-server endpoint: host, port, protocol string, keep-alive flag, URI
 * prefix and access source, with paired getters and setters and a debug toString; no value is
 * validated.
 */
package com.lorreno.opensdk.api.client;

public final class ProxyServerParameter {
    private String Host;
    private int Port;
    private String Protocol;
    /**
     * KeepAlive defaults to 1, while Port starts at 0 and Host and Protocol at null until set.
     */
    private int KeepAlive = 1;
    /**
     * Public, so it can be assigned directly or through setUriPrefix; the default matches
     * ClientEnvironment's prefixUri default.
     */
    public String UriPrefix ="/openapi/";
    public String AccessSource = "lc";



    public String getHost() {
        return Host;
    }
    public void setHost(String host) {
        Host = host;
    }

    public int getPort() {
        return Port;
    }
    public void setPort(int port) {
        Port = port;
    }

    public String getProtocol() {
        return Protocol;
    }
    public void setProtocol(String protocol) {
        Protocol = protocol;
    }

    public int getKeepAlive() {
        return KeepAlive;
    }
    public void setKeepAlive(int keepAlive) {
        KeepAlive = keepAlive;
    }

    public String getUriPrefix() {
        return UriPrefix;
    }
    public void setUriPrefix(String uriprefix) {
        UriPrefix = uriprefix;
    }

    public String getAccessSource() {
        return AccessSource;
    }
    public void setAccessSource(String accesssource) {
        AccessSource = accesssource;
    }

    @Override
    public String toString() {
        return "ServerParameter{" +
                "AccessSource='" + AccessSource + '\'' +
                "Host='" + Host + '\'' +
                ", Port=" + Port +
                "UriPrefix='" + UriPrefix + '\'' +
                ", Protocol=" + Protocol +
                ", KeepAlive=" + KeepAlive +
                '}';
    }
}
