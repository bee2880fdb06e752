/*
 * Serves a home screen that lists enclosures. The Model loads the list, one enclosure's details,
 * an auto report result and a video count, and it can delete an enclosure or flip its switch. Most
 * View callbacks receive the whole ResponseObject rather than unwrapped data. Each listener-based
 * request has a matching success method and a matching error method.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.resp.RespAutoReport;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.entitys.resp.RespEnclosuresList;
import com.fennovel.app.entitys.resp.VideoBaseInfo;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;
import com.fennovel.basesevice.http.response.ResponseObject;

public interface HomeFragmentContract {
    interface HomeFragmentView extends View{
        void enclosuresSuccess(ResponseObject<RespEnclosuresList> response);
        void deleteEnclosureSuccess(int position,ResponseObject<Object> response);
        void checkEncloSwitchSuccess(RespEnclosuresList.EnclosureSimple enclosure, int position, ResponseObject<Object> response);
        void encloseuresError();
        void deleteEnclosureError();
        void getEnclosureDetailError();
        void checkEncloSwitchError();
        void getEnclosureDetailSuccess(RespEnclosureInfo enclosuresInfo);
        void reportReslutError();
        void reportResultSuccess(ResponseObject<RespAutoReport> response);
        void videoNumSuccess(ResponseObject<VideoBaseInfo> response);
        void videoNumError();
    }

    interface HomeFragmentModel extends Model{
        void getEnclosureDetail(Integer enclosureId, ResponseListener<RespEnclosureInfo> listener);
        void getAutoReportResult(ResponseListener<RespAutoReport> listener);
        void getEnclosuresList(ResponseListener<RespEnclosuresList> listener);
        /**
         * Takes a list position besides the id; deleteEnclosureSuccess also carries a position,
         * which ties the result to one row.
         */
        void deleteEnclosure(int enclosureId, int position, ResponseListener<Object> listener);
        void checkEncloSwitch(RespEnclosuresList.EnclosureSimple enclosureSimple, int position, ResponseListener<Object> listener);
        void getHomeVideoNum(ResponseListener<VideoBaseInfo> listener);
        /**
         * These two flash ring calls take no listener, and no View method receives their outcome.
         */
        void getFlashRingLimit();
        void refreshFlashRing();
    }
}
