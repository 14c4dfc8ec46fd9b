package com.torroria.appcore.browser;

/**
 * Wraps a piece of HTML from the server into a page that fits the phone's width.
 */
public final class HtmlMaker {
    private HtmlMaker() {
    }

    public static String buildHtml(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{margin:12px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + (body == null ? "" : body) + "</body></html>";
    }
}
