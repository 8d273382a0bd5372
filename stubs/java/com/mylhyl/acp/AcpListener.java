// Small replacement for the Acp runtime-permission library (com.mylhyl.acp), which can't be had here: the answer to a request.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
