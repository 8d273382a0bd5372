package com.torrano.freshone.ens;

/**
 * The version to update to, handed to UpdateManager.showUpgradeDialog.
 */
public class UpdateInfo {

    /**
     * A version as text. Compare it as a number: as text, "10" sorts before "9".
     */
    private String versioncode;

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }
}
