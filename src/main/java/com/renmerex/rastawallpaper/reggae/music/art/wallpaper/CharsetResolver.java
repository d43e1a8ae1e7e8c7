package com.renmerex.rastawallpaper.reggae.music.art.wallpaper;

import java.io.IOException;
import java.net.URLConnection;

final class CharsetResolver {
    /**
     * The charset= parameter of Content-Type is used, matched case-insensitively. A
     * Content-Encoding header names a compression such as gzip, not a charset, and is not used. A null connection or an empty value falls back to
     * currentCharset.
     */
    static String resolveCharset(URLConnection connection, String currentCharset) throws IOException {
        String encoding = null;

        if (null != connection) {

            String charsetTag = "charset=";

            String contentType = connection.getContentType();
            if (null != contentType) {
                String[] values = contentType.split(";");
                for (String value : values) {
                    value = value.trim();

                    if (value.toLowerCase().startsWith(charsetTag)) {
                        // The value is returned as written, including any quotes.
                        encoding = value.substring(charsetTag.length());
                        break;
                    }
                }
            }

            if (null != encoding && !"".equals(encoding)) {
                return encoding;
            }
        }

        return currentCharset;
    }
}
