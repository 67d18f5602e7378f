/*
 * Fetches a URL with the Apache HTTP client and writes the response body to a local file,
 * returning whether the copy finished. downloadFile first calls detectProxy, which may set the
 * proxyHost field. It then builds a fresh client with createHttpClient, applies the proxy if one
 * was set, and shuts the client down when done. Failures of any kind are printed and reported as
 * false rather than thrown.
 */
package com.gardatec.imagecache;

import android.content.Context;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.gardatec.base.net.SslSocketFactoryProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpDownloader
{
    /**
     * Stays null unless detectProxy finds a system proxy while Wi-Fi is not connected; nothing
     * here resets it, so on a reused instance it lasts across calls.
     */
    private HttpHost proxyHost = null;

    public HttpClient createHttpClient()
    {
        HttpParams httpParams = new BasicHttpParams();
        // Connecting may take up to 20 seconds and each wait for data up to 60 seconds; redirects
        // are followed.
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);
        HttpClientParams.setRedirecting(httpParams, true);

        DefaultHttpClient httpClient;

        try
        {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // HTTPS on port 443 uses the socket factory from the shared provider and plain HTTP
            // uses port 80; a single-connection manager serves the client.
            schemeRegistry.register(new Scheme("https", SslSocketFactoryProvider.getSocketFactory(), 443));
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            SingleClientConnManager connectionManager = new SingleClientConnManager(
                    httpParams, schemeRegistry);

            httpClient = new DefaultHttpClient(connectionManager, httpParams);
        }
        catch (Exception e)
        {
            // If building the custom registry fails, the client falls back to the library's
            // default schemes but keeps the same timeouts.
            httpClient = new DefaultHttpClient(httpParams);
        }
        return httpClient;
    }

    // The system proxy is used only when no Wi-Fi connection is up.
    public void detectProxy(Context context)
    {
        boolean isWifiConnected = false;
        String proxyHostname = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();

        try
        {
            if (context != null)
            {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // The assignment inside the condition records whether Wi-Fi is enabled; an enabled
                // radio whose IP address is 0 is treated as not connected.
                if (isWifiConnected = wifiManager.isWifiEnabled())
                {
                    WifiInfo wifi = wifiManager.getConnectionInfo();
                    if (wifi.getIpAddress() == 0)
                    {
                        isWifiConnected = false;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        // A proxy is set only when Wi-Fi is not connected and the system reports a host. An
        // exception while querying Wi-Fi leaves the flag as last assigned, which is false if
        // isWifiEnabled itself threw.
        if (!isWifiConnected && proxyHostname != null)
        {
            proxyHost = new HttpHost(proxyHostname, proxyPort);
        }
    }

    public boolean downloadFile(Context context, String url, String filename)
    {
        boolean success = false;
        FileOutputStream fo = null;
        InputStream inputStream = null;
        HttpClient client = null;
        HttpResponse response = null;
        // A null url or filename returns false before any network work.
        if (url == null || filename == null)
        {
            return success;
        }

        detectProxy(context);
        try
        {
            client = createHttpClient();
            if (proxyHost != null)
            {
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        proxyHost);
            }

            HttpGet request = new HttpGet(url);
            response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            // Only 200 and 206 count; any other status returns false and writes nothing.
            if (status == 200 || status == 206)
            {
                inputStream = response.getEntity().getContent();
                if (inputStream != null)
                {
                    File file = new File(filename);
                    // An existing file or directory at the target path is deleted so the copy
                    // starts from an empty file.
                    if (file.exists() || file.isDirectory())
                    {
                        file.delete();
                    }

                    file.createNewFile();

                    fo = new FileOutputStream(file);

                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Copies in 1 KB chunks until read returns -1 at end of stream; success is set
                    // only after the loop completes.
                    while ((len = inputStream.read(buffer)) > 0)
                    {
                        fo.write(buffer, 0, len);
                    }

                    success = true;
                }
            }
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        catch (SocketTimeoutException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Shutting down the connection manager releases the client's one connection; stream
            // close errors are ignored so they cannot change the result.
            if (client != null)
            {
                client.getConnectionManager().shutdown();
            }
            try
            {
                if (fo != null)
                {
                    fo.close();
                }
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch (IOException e)
            {

            }
        }
        return success;
    }
}
