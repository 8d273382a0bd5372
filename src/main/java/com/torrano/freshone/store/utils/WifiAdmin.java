package com.torrano.freshone.store.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi operations of the store check-in: state, scan, the connected network, joining a network.
 */
public class WifiAdmin {
    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        // Uses the application context, so the manager kept in this object never refers to an
        // activity.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Whether Wi-Fi is switched on. */
    public boolean IsWifi() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (mWifiManager != null && !mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        if (mWifiManager != null) {
            mWifiManager.startScan();
        }
    }

    /**
     * Never returns null. A missing manager or missing scan results give an empty list.
     */
    public List<ScanResult> getWifiList() {
        List<ScanResult> list = mWifiManager == null ? null : mWifiManager.getScanResults();
        return list == null ? new ArrayList<ScanResult>() : list;
    }

    /** The MAC address (BSSID) of the access point connected to, "" when there is none. */
    public String getBSSID() {
        WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /** The SSID connected to, as the platform gives it (possibly in quotes), "" when none. */
    public String getConnectWifiSsid() {
        WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    /**
     * A configuration for ssid: type 1 open, 2 WEP, 3 WPA (password pwd).
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String pwd, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // The platform takes an SSID in double quotes. The name is wrapped here, so pass it
        // without quotes.
        config.SSID = "\"" + ssid + "\"";
        // Any type other than 1 or 2 falls through to WPA-PSK.
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.hiddenSSID = true;
            // A WEP key in double quotes is read as ASCII text rather than as hex digits.
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    /** Adds the network and connects to it; false when the platform refuses. */
    public boolean addNetwork(WifiConfiguration config) {
        if (mWifiManager == null) {
            return false;
        }
        // addNetwork returns -1 when refused. Passing true to enableNetwork disables the other
        // configured networks, so this one is joined.
        int netId = mWifiManager.addNetwork(config);
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }
}
