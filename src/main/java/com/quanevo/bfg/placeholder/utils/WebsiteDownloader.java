/*
 * Copies a remote file into a local tree that mirrors the URL's path, and can follow links found
 * in it by regular expressions. `DownloadFile` maps the URL to a file under the root directory. It
 * reuses a copy younger than two days or fetches it over HTTP, writes fetched bytes to disk, and,
 * when asked, hands the text to `DownloadChildren`. `DownloadChildren` picks patterns by the URL's
 * ending and calls `DownloadFile` again for each resolved link. Patterns are compiled on first use
 * and kept in fields. `remoteUrlToLocalUri` maps a URL to its local copy if one exists.
 */
package com.quanevo.bfg.placeholder.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebsiteDownloader
{
    Pattern _imgLinkPattern;
    Pattern _stylesheetLinkPattern;
    Pattern _scriptLinkPattern;
    Pattern _urlInCss;
    String _wwwRootDir;

    /**
     * 60 * 60 * 24 * 2 = 172800 seconds, or two days; a local copy older than this is fetched
     * again.
     */
    static final long MaxCacheAgeSeconds = 60 * 60 * 24 * 2;

    WebsiteDownloader(String wwwRootDir)
    {
        _wwwRootDir = wwwRootDir;
    }

    /**
     * Appends the stream to `stream` in 10 KB chunks until read returns -1; the input stream is
     * left open.
     */
    public static void ReadBytes(InputStream is, ByteArrayOutputStream stream) throws IOException {
        byte[] bytes = new byte[10 * 1024];
        int readBytes;

        while ((readBytes = is.read(bytes)) != -1) {
            stream.write(bytes, 0, readBytes);
        }
    }
    /**
     * The whole response body is buffered in memory. The connection is disconnected even when
     * reading throws, and errors reach the caller as `IOException`.
     */
    public static void ReadUrl(URL url, ByteArrayOutputStream stream) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        try {
            InputStream is = new BufferedInputStream(connection.getInputStream());
            ReadBytes(is, stream);
        }finally {
            connection.disconnect();
        }
    }

    public static String remoteUrlToLocalUri(String url, String wwwDir)
    {
        try {
            URL urlObj = new URL(url);
            File f = new File(wwwDir, urlObj.getFile());
            if (f.exists())
                return f.toURI().toString();
        }catch(MalformedURLException e) {
            Log.e("App", "Exception: " + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Chooses link patterns by how the URL string ends. A URL that ends in a query string matches
     * none of these endings, and nothing is followed.
     */
    void DownloadChildren(URL url, String html) throws IOException, URISyntaxException {
        String sUrl = url.toString();
        if(sUrl.endsWith("css"))
        {
            // CSS: `url(...)` references are fetched but not scanned further.
            DownloadChildren(url, GetUrlInCss(), html, false);
        }
        else if(sUrl.endsWith("js")){
            // JS text is searched with the `<img>` pattern; the matches are fetched without
            // recursion.
            DownloadChildren(url, GetImageLinkPattern(), html, false);
        }else if(sUrl.endsWith("html"))
        {
            // Stylesheets and scripts are fetched with recursion on, so a CSS file's `url()`
            // references and a script's image tags are fetched one level deeper. Page images are
            // not scanned.
            DownloadChildren(url, GetStylesheetLinkPattern(), html, true);
            DownloadChildren(url, GetScriptLinkPattern(), html, true);
            DownloadChildren(url, GetImageLinkPattern(), html, false);
        }
    }

    void DownloadChildren(URL url, Pattern pattern, String html, boolean doDownloadChildren) throws IOException, URISyntaxException {
        Matcher m = pattern.matcher(html);
        while(m.find()) {
            String link = m.group(1);

            URL childUrl;
            try
            {
                // Links that cannot be resolved or turned into a URL, such as a relative link
                // against a non-hierarchical base, are skipped without logging.
                childUrl = url.toURI().resolve(link).toURL();
            }
            catch(Exception e){
                //URL is not valid, skipping it
                continue;
            }
            // The flag decides whether this child is itself scanned for further links. A child
            // that can't be fetched is skipped, so the rest of the page still arrives.
            try {
                DownloadFile(childUrl, doDownloadChildren);
            } catch (IOException e) {
                Log.e("App", "Exception: " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns the local file's path, or null if the URL's path lands outside the root. Fetch and
     * write errors for this file are thrown; errors for children are only logged.
     */
    String DownloadFile(URL url, boolean doDownloadChildren) throws IOException, URISyntaxException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        boolean fromLocalCopy = false;

        // `getFile` is the path plus any query string, so "?v=2" becomes part of the file name.
        File file = new File(_wwwRootDir, url.getFile());
        // The check runs before anything is fetched or written, so a path such as "/../x" that
        // canonicalises outside the root produces no network request and no file.
        if(!isInsideRootDir(file))
            return null;
        if(!file.exists())
        {
            // Parent directories must exist before `FileOutputStream` can create the file.
            new File(file.getParent()).mkdirs();

            ReadUrl(url, bos);
        }
        else
        {
            Date date = new Date();
            // Age of the local copy in seconds. For example, a copy written three days ago is
            // 259200 > 172800 seconds old and is fetched again; one written a day ago is 86400
            // seconds old and is read from disk.
            long lastModifiedSeconds = (date.getTime() - file.lastModified()) / 1000;

            if (lastModifiedSeconds > MaxCacheAgeSeconds) {
                ReadUrl(url, bos);
            }
            else
                try(FileInputStream is = new FileInputStream(file))
                {
                    ReadBytes(is, bos);
                    fromLocalCopy = true;
                }
        }

        // Only fetched contents are written, so a local copy keeps the time it was fetched at.
        if(!fromLocalCopy)
            try(FileOutputStream outputStream = new FileOutputStream(file))
            {
                bos.writeTo(outputStream);
            }

        if(doDownloadChildren)
        {
            // Content is decoded as UTF-8 whatever charset the server declared.
            String html = bos.toString(StandardCharsets.UTF_8.name());
            DownloadChildren(url, html);
        }
        return file.toString();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test.
     */
    private boolean isInsideRootDir(File file) throws IOException
    {
        // Appending "." and canonicalising yields the root directory itself, in normalised form.
        String root = new File(_wwwRootDir, ".").getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator stops sibling directories from passing: with root "/data/www",
        // the path "/data/www2/a" fails while "/data/www/a" passes.
        String rootPrefix = root.endsWith(File.separator) ? root : root + File.separator;
        return path.equals(root) || path.startsWith(rootPrefix);
    }

    Pattern GetImageLinkPattern()
    {
        if(_imgLinkPattern == null) {
            // Non-greedy match; only a double-quoted src is captured, so src='x' is not found.
            String basePattern = "<img.*?\\s+src\\s*=\\s*\"(.+?)\"";
            _imgLinkPattern = Pattern.compile(basePattern);
        }
        return _imgLinkPattern;
    }

    Pattern GetScriptLinkPattern()
    {
        if(_scriptLinkPattern == null) {
            // Requires src to be the first attribute after `<script`; a tag such as `<script
            // type=... src=...>` is not matched.
            String basePattern = "<script\\s+src\\s*=\\s*\"(.+?)\"";
            _scriptLinkPattern = Pattern.compile(basePattern);
        }
        return _scriptLinkPattern;
    }

    Pattern GetStylesheetLinkPattern()
    {
        if(_stylesheetLinkPattern == null) {
            // Requires rel="stylesheet" immediately before href, both in double quotes; the
            // reverse attribute order is not matched.
            String basePattern = "<link\\s+rel\\s*=\\s*\"stylesheet\"\\s+href\\s*=\\s*\"(.+?)\"";
            _stylesheetLinkPattern = Pattern.compile(basePattern);
        }
        return _stylesheetLinkPattern;
    }

    Pattern GetUrlInCss() {
        if(_urlInCss == null) {
            // Quotes are optional. For example, url('a.png'), url("a.png") and url(a.png) all
            // capture a.png, because the lazy group stops before an optional quote and the closing
            // parenthesis.
            String basePattern = "url\\s*\\(['\"]?(.+?)['\"]?\\)";
            _urlInCss = Pattern.compile(basePattern);
        }
        return _urlInCss;
    }
}
