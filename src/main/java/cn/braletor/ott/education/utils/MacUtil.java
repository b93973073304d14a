/*
 * Looks for each named interface first through NetworkInterface and then through its sysfs address
 * file, and only then scans all interfaces, stopping at the first non-empty result. Each source
 * returns "" instead of throwing, which is what lets the chain fall through to the next one. The
 * result is written into the shared AppConstant field as well as returned, and the report classes
 * read it from there.
 */
package cn.braletor.ott.education.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;

import cn.braletor.ott.education.AppConstant;

/**
 * Reads the box MAC address (wired first, then wireless, then any interface) into
 * AppConstant.macAddress, as upper-case "AA:BB:CC:DD:EE:FF".
 */
public class MacUtil {
    private static final MacUtil INSTANCE = new MacUtil();
    /** Used only when no interface gives a hardware address. */
    private static final String NO_MAC = "00:00:00:00:00:00";

    public static MacUtil getInstance() {
        return INSTANCE;
    }

    public String getLocalMacAddress() {
        String mac = fromInterface("eth0");
        if (mac.isEmpty()) mac = fromFile("/sys/class/net/eth0/address");
        if (mac.isEmpty()) mac = fromInterface("wlan0");
        if (mac.isEmpty()) mac = fromFile("/sys/class/net/wlan0/address");
        if (mac.isEmpty()) mac = fromAnyInterface();
        if (mac.isEmpty()) mac = NO_MAC;
        // Stored on every call, the all-zero fallback included.
        AppConstant.macAddress = mac;
        return mac;
    }

    private static String fromInterface(String name) {
        try {
            // getByName gives null for an absent interface, which format turns into ""; an
            // exception also gives "" here.
            return format(NetworkInterface.getByName(name));
        } catch (Throwable e) {
            return "";
        }
    }

    private static String fromAnyInterface() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                String mac = ni.isLoopback() ? "" : format(ni);
                if (!mac.isEmpty()) {
                    return mac;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String format(NetworkInterface ni) throws Exception {
        byte[] hw = ni == null ? null : ni.getHardwareAddress();
        if (hw == null || hw.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : hw) {
            if (sb.length() > 0) sb.append(':');
            // Masking with 0xff stops sign extension: byte -1 prints as "FF", not "FFFFFFFF".
            sb.append(String.format("%02X", b & 0xff));
        }
        String mac = sb.toString();
        // An all-zero address or this fixed placeholder counts as none, so the caller moves on to
        // the next source.
        return NO_MAC.equals(mac) || "02:00:00:00:00:00".equals(mac) ? "" : mac;
    }

    private static String fromFile(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // Upper-cased to match the "%02X" form that format produces; an empty, unreadable or
            // all-zero file gives "".
            return line == null || line.trim().isEmpty() || "00:00:00:00:00:00".equals(line.trim())
                    ? "" : line.trim().toUpperCase();
        } catch (Throwable e) {
            return "";
        }
    }
}
