/*
 * Stand-in for the Baidu Yingyan trace SDK's history track request (not served by any registry).
 */
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseRequest;
import com.baidu.trace.model.ProcessOption;

public class HistoryTrackRequest extends BaseRequest {
    private ProcessOption processOption;
    private SupplementMode supplementMode;
    private boolean processed;

    public void setProcessOption(ProcessOption processOption) {
        this.processOption = processOption;
    }

    public void setSupplementMode(SupplementMode supplementMode) {
        this.supplementMode = supplementMode;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
