// Stand-in for the Google Mobile Ads WebView helper (app.web.WebViewHelper).
package app.web;

public final class WebViewHelper {
}
