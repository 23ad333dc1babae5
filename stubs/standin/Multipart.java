/*
 * Part of the server stand-ins: reads a multipart/form-data body into its parts.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Multipart {
    public final String name;
    public final String fileName;
    public final byte[] content;

    private Multipart(String name, String fileName, byte[] content) {
        this.name = name;
        this.fileName = fileName;
        this.content = content;
    }

    public static List<Multipart> parse(byte[] raw, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        List<Multipart> parts = new ArrayList<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.contains("name=\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String data = part.substring(headerEnd + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            parts.add(new Multipart(value(headers, "name=\""), value(headers, "filename=\""),
                    data.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private static String value(String headers, String key) {
        int start = headers.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        return headers.substring(start, headers.indexOf('"', start));
    }
}
