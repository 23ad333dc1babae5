/*
 * Holds mutable log-server settings: HTTPS flag, host, port and app key.
 */
package com.melrarix.dhtracelogger.bean

class ServerInfo {

    var isHttps = false
    var host: String = "log-server.example"
    var port: Int = 443
    var appKey: String = "YOUR_APP_KEY"
}
