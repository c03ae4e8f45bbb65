// Stands in for ttnet's network probes: DNS, ICMP (or the JDK's TCP echo fallback), HTTP GET and UDP, on a host or URL, and the report of monitor events to the app's ttnet adapter.
package com.bytedance.ttnet.diagnosis;

import com.bytedance.ttnet.cronet.a_2;

import org.chromium.CronetDependManager;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;

final class Probe {
    static final int HTTP_GET = 0x01;
    static final int ICMP_PING = 0x02;
    static final int UDP_PING = 0x40;

    private Probe() {
    }

    /** One target ("host", "host:port" or a URL): its addresses, then each probe the bits ask for, with times in ms. */
    static JSONObject run(String target, int detect, int timeoutMs) throws Exception {
        JSONObject report = new JSONObject().put("target", target);
        URI uri = URI.create(target.contains("://") ? target : "http://" + target);
        String host = uri.getHost();
        int timeout = timeoutMs > 0 ? timeoutMs : 5000;
        long start = System.nanoTime();
        InetAddress[] addresses;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            return report.put("dns", new JSONObject().put("error", String.valueOf(e)));
        }
        JSONArray ips = new JSONArray();
        for (InetAddress address : addresses) {
            ips.put(address.getHostAddress());
        }
        report.put("dns", new JSONObject().put("ips", ips).put("ms", ms(start)));
        if ((detect & ICMP_PING) != 0) {
            start = System.nanoTime();
            boolean reachable = addresses[0].isReachable(timeout);
            report.put("ping", new JSONObject().put("reachable", reachable).put("ms", ms(start)));
        }
        if ((detect & HTTP_GET) != 0) {
            start = System.nanoTime();
            JSONObject http = new JSONObject();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                http.put("status", connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                http.put("error", String.valueOf(e));
            }
            report.put("http", http.put("ms", ms(start)));
        }
        if ((detect & UDP_PING) != 0) {
            start = System.nanoTime();
            JSONObject udp = new JSONObject();
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(timeout);
                socket.connect(new InetSocketAddress(addresses[0], uri.getPort() > 0 ? uri.getPort() : 80));
                socket.send(new DatagramPacket(new byte[]{0}, 1));
                socket.receive(new DatagramPacket(new byte[512], 512));
                udp.put("reachable", true);
            } catch (PortUnreachableException e) {
                udp.put("reachable", true).put("port_closed", true);
            } catch (SocketTimeoutException e) {
                udp.put("reachable", false);
            }
            report.put("udp", udp.put("ms", ms(start)));
        }
        return report;
    }

    private static long ms(long startNanos) {
        return (System.nanoTime() - startNanos) / 1_000_000;
    }

    /** Hands a report to the app's ttnet adapter as a monitor event, when one is registered. */
    static void monitor(String logType, JSONObject report) {
        a_2 adapter = CronetDependManager.inst().getAdapter();
        if (adapter != null) {
            adapter.sendAppMonitorEvent(report.toString(), logType);
        }
    }
}
