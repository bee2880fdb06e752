/*
 * Drives creating or editing one enclosure. For an existing id, the Model loads the enclosure's
 * details and its linked yaks, or saves a name, a remark and a point list. It can also add a new
 * enclosure from a ReqNewEnclosure request.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.entitys.resp.RespConnectYaks;
import com.fennovel.app.entitys.resp.RespEnclosureInfo;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public interface EditEncloInfoContract {
    interface EditEncloInfoView extends View{
        void enclosureInfoSuccess(RespEnclosureInfo respEnclosureInfo);
        void networkError();
        /**
         * Separate outcome for an enclosure that already exists, distinct from networkError.
         */
        void existEnclosure();
        void enclosureYaksSuccess(List<RespConnectYaks.ConnectYaks> enclosureYaks);
        void eidtEnclosureSuccess();
        void addNewEnclosureSuccess();
        void toLogin();
    }

    interface EditEncloInfoModel extends Model{
        void getEnclosureInfo(int id, ResponseListener<RespEnclosureInfo> listener);
        void getEnclosureYaks(int id, ResponseListener<RespConnectYaks> listener);
        void addNewEnclosure(ReqNewEnclosure addNewEnclosure, ResponseListener<Object> listener);
        void editEnclosure(int id,String enclosureName,String enclosureRemark,List<ReqNewEnclosure.Point> points, ResponseListener<Object> listener);
    }
}
