/*
 * Holds the result of one native request: body, status code, raw headers, message and two timing
 * values. It also keeps the date and session id, which are taken from the headers when they are
 * set. Fields start as empty strings, zero costs and code "200" until a setter overwrites them.
 */
package com.lorreno.opensdk.api.client;

import com.lorreno.opensdk.api.utils.BaseLogger;

public class HttpProxyResponse{
    private static final String TAG = "LCOpenApiClient_HttpProxyResponse";

    private String resp_content = "";
    private String resp_code = "200";
    private String resp_header = "";
    private String resp_msg = "";
    private String m_strSession = "";
    private String m_strDate = "";
    private int m_iSslCost = 0;
    private int m_iApiCost = 0;

    public void setRespContent(String respContent)
    {
        resp_content = respContent;
    }
    public void setRespCode(String respCode) {
        resp_code = respCode;
    }
    public void setRespHeader(String respHeader)
    {
        BaseLogger.d(TAG + " rspHeader : " + respHeader);
        resp_header = respHeader;
        // The offset 12 is the length of "x-pcs-date: ", and the value runs to the next CRLF;
        // "x-pcs-date: abc\r\n" gives "abc". Matching is case-sensitive.
        if (resp_header.contains("x-pcs-date: ")) {
            int iStart = resp_header.indexOf("x-pcs-date: ") + 12;
            int iEnd = resp_header.indexOf("\r\n", iStart);
            m_strDate = resp_header.substring(iStart, iEnd);
        }
        // x-hs-date is used only when no date is held yet; 11 is the length of "x-hs-date: ".
        if (m_strDate.length() <= 0 && resp_header.contains("x-hs-date: ")) {
            int iStart = resp_header.indexOf("x-hs-date: ") + 11;
            int iEnd = resp_header.indexOf("\r\n", iStart);
            m_strDate = resp_header.substring(iStart, iEnd);
        }
        // The offset 18 is the length of "x-pcs-session-id: ", and the id again ends at the next
        // CRLF.
        if (resp_header.contains("x-pcs-session-id: ")) {
            int iStart = resp_header.indexOf("x-pcs-session-id: ") + 18;
            int iEnd = resp_header.indexOf("\r\n", iStart);
            m_strSession = resp_header.substring(iStart, iEnd);
        }
    }
    public void setRespMsg(String respMsg)
    {
        resp_msg = respMsg;
    }
    public void setSslCost(int iSslCost)
    {
        m_iSslCost = iSslCost;
    }
    public void setApiCost(int iApiCost)
    {
        m_iApiCost = iApiCost;
    }

    public int getSslCost()
    {
        return m_iSslCost;
    }
    public int getApiCost()
    {
        return m_iApiCost;
    }

    /**
     * The stored string is parsed on each call: the default "200" gives 200, and a non-numeric
     * code throws NumberFormatException.
     */
    public int getRespCode() { return Integer.parseInt(resp_code); }
    public String getRespMsg()
    {
        return resp_msg;
    }
    public String getBody() {
        return resp_content;
    }
    public String getSessionId(){
        return m_strSession;
    }
    public String getDate(){
        return m_strDate;
    }

    @Override
    public String toString() {
        // Includes the full body and headers; HttpProxyRequest logs this string at debug level
        // after each successful request.
        return "HttpUrlConnectProxyResponse_inside{" +
                "resp_content='" + resp_content + '\'' +
                ", resp_code='" + resp_code + '\'' +
                ", resp_header='" + resp_header + '\'' +
                ", resp_msg='" + resp_msg + '\'' +
                ", m_strSession='" + m_strSession + '\'' +
                ", m_strDate='" + m_strDate + '\'' +
                ", m_iSslCost=" + m_iSslCost +
                ", m_iApiCost=" + m_iApiCost +
                '}';
    }
}
