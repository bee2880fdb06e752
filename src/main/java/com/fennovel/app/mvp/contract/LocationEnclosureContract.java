/*
 * Reads and updates one enclosure location frequency setting. The Model fetches it as a
 * RespEncPointFreq and saves a new int value. The View gets either the unwrapped PointFreq or a
 * plain success signal.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespEncPointFreq;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

public interface LocationEnclosureContract {
    interface LocationEnclosureView extends View{
        void getFencepointSuccess(RespEncPointFreq.PointFreq freq);
        void updateFencePointFreqSuccess();
        void networkError();
        void toLogin();
    }

    interface LocationEnclosureModel extends Model{
        void getFencePointFreq(ResponseListener<RespEncPointFreq> listener);
        void updateFencePointFreq(int encloseFreq,ResponseListener<Object> listener);
    }
}
